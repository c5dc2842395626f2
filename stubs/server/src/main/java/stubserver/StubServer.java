// Stand-in backend for tests/runs: one process answering every host name the app calls
// (http and ws on 127.0.0.1:80, https and wss on :443), routed by path; the host is ignored.
// Usage: java -cp <classes:lib/*> stubserver.StubServer <keystore.p12> <password> <dataDir>
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.http.MultiPart;
import org.eclipse.jetty.http.MultiPartConfig;
import org.eclipse.jetty.http.MultiPartFormData;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.*;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.Fields;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeHandler;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

public class StubServer extends Handler.Abstract {
    final Store store;
    final Lessons lessons;
    final Path data;

    StubServer(Store store, Lessons lessons, Path data) {
        this.store = store;
        this.lessons = lessons;
        this.data = data;
    }

    public static void main(String[] a) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String ks = a.length > 0 ? a[0] : System.getProperty("stub.keystore");
        String pw = a.length > 1 ? a[1] : System.getProperty("stub.password");
        Path data = Path.of(a.length > 2 ? a[2] : System.getProperty("stub.data", "stubs/server/data"));
        Server server = new Server();
        ServerConnector http = new ServerConnector(server);
        http.setHost("127.0.0.1");
        http.setPort(Integer.getInteger("stub.http.port", 80));
        SslContextFactory.Server ssl = new SslContextFactory.Server();
        ssl.setKeyStorePath(ks);
        ssl.setKeyStorePassword(pw);
        ssl.setKeyStoreType("PKCS12");
        HttpConfiguration conf = new HttpConfiguration();
        conf.addCustomizer(new SecureRequestCustomizer(false));
        ServerConnector https = new ServerConnector(server, new SslConnectionFactory(ssl, "http/1.1"), new HttpConnectionFactory(conf));
        https.setHost("127.0.0.1");
        https.setPort(Integer.getInteger("stub.https.port", 443));
        server.addConnector(http);
        server.addConnector(https);
        Store store = new Store(data);
        Lessons lessons = new Lessons(store);
        WebSocketUpgradeHandler ws = WebSocketUpgradeHandler.from(server, c -> {
            c.setIdleTimeout(Duration.ofHours(2));
            c.addMapping("/v2/ws/student/*", lessons);
        });
        ws.setHandler(new StubServer(store, lessons, data));
        server.setHandler(ws);
        server.start();
        System.out.println("stub server up: http :" + http.getLocalPort() + ", https :" + https.getLocalPort());
        server.join();
    }

    @Override
    public boolean handle(Request req, Response res, Callback cb) throws Exception {
        String path = Request.getPathInContext(req), m = req.getMethod();
        System.out.println(m + " " + req.getHttpURI().getHost() + path);
        if (path.startsWith("/img/") && path.endsWith(".png"))
            return bytes(res, cb, "image/png", store.picture(path.substring(5, path.length() - 4)));
        if (path.startsWith("/uploads/"))
            return bytes(res, cb, path.endsWith(".png") ? "image/png" : "image/jpeg", store.files.get(path.substring(9)));
        if (path.startsWith("/files/") && path.indexOf('/', 7) < 0 && Files.isRegularFile(data.resolve(path.substring(7))))
            return bytes(res, cb, path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", Files.readAllBytes(data.resolve(path.substring(7))));
        if (path.matches("/(agreement|privacy|intro)\\.html")) {
            var p = store.seed.getAsJsonObject("pages").getAsJsonArray(path.substring(1, path.length() - 5));
            return html(res, cb, 200, page(p.get(0).getAsString(), "<p>" + esc(p.get(1).getAsString()) + "</p>"));
        }
        if (path.startsWith("/v2/report/")) return report(res, cb, path.substring(11));
        if (path.equals("/ios/cf/dish_list.php")) {
            Fields q = Request.extractQueryParameters(req);
            JsonObject o = new JsonObject();
            o.add("data", store.feed(num(q.getValue("limit"), 10), num(q.getValue("page"), 1)));
            return json(res, cb, o);
        }
        if (path.startsWith("/stub/lesson/") && m.equals("POST")) {
            String[] p = path.split("/"); // "", stub, lesson, appointId, code
            return json(res, cb, p.length == 5 ? lessons.trigger(p[3], num(p[4], 0), body(req)) : Store.reply(4000, "bad path", null));
        }
        if (path.equals("/v3/ai_kid/user/login") && m.equals("POST")) return json(res, cb, store.login(body(req)));

        String key = m + " " + path;
        boolean api = key.matches("GET /v2/(appoint|course/next|ad|user/content|user/info)|(PUT|POST) /v2/appoint"
                + "|GET /v3/ai_kid/user/info|POST /v3/ai_kid/user/(student_info|photo_upload)");
        if (!api) return html(res, cb, 404, page("Not found", "<p>" + esc(key) + "</p>"));
        String token = req.getHeaders().get("token");
        JsonObject u = store.user(token == null ? "" : token);
        if (u == null) return json(res, cb, Store.reply(6002, "token invalid, please log in again", null));
        switch (key) {
            case "GET /v2/appoint": return json(res, cb, store.appointInfo(u));
            case "PUT /v2/appoint": return json(res, cb, store.book(u, body(req)));
            case "POST /v2/appoint": return json(res, cb, store.cancel(u, body(req)));
            case "GET /v2/course/next": return json(res, cb, store.nextClass(u));
            case "GET /v2/ad": return json(res, cb, Store.ok(store.seed.get("ad")));
            case "GET /v2/user/content": return json(res, cb, store.content(u));
            case "POST /v3/ai_kid/user/student_info": return json(res, cb, store.update(u, body(req)));
            case "POST /v3/ai_kid/user/photo_upload": return json(res, cb, upload(req));
            default: return json(res, cb, store.info(u)); // user info, v2 and v3
        }
    }

    JsonObject upload(Request req) throws Exception {
        String type = req.getHeaders().get(HttpHeader.CONTENT_TYPE);
        if (type == null || !type.startsWith("multipart/form-data")) return Store.reply(4000, "multipart/form-data expected", null);
        MultiPartFormData.Parts parts = MultiPartFormData.getParts(req, req, type, new MultiPartConfig.Builder()
                .location(Files.createTempDirectory("stub-upload")).maxPartSize(10 << 20).maxMemoryPartSize(10 << 20).build());
        MultiPart.Part file = parts.getFirst("file");
        if (file == null || file.getLength() == 0) return Store.reply(4000, "no file part", null);
        ByteBuffer b = Content.Source.asByteBuffer(file.getContentSource());
        byte[] bytes = new byte[b.remaining()];
        b.get(bytes);
        String name = file.getFileName() == null ? "" : file.getFileName().toLowerCase();
        JsonObject o = Store.reply(2000, "uploaded", null);
        o.addProperty("data", store.upload(name.endsWith(".png") ? ".png" : ".jpg", bytes));
        return o;
    }

    boolean report(Response res, Callback cb, String id) {
        JsonObject[] r = store.report(id);
        if (r == null) return html(res, cb, 404, page("Report not found", "<p>No report " + esc(id) + "</p>"));
        String name = Store.s(r[0], "englishName"), date = Store.s(r[1], "date");
        String body = "<p>Course: " + esc(Store.s(r[2], "courseName")) + "</p><p>Date: " + date + "</p><p>Score: " + r[1].get("score")
                + "</p><p>Words: " + esc(Store.s(r[2], "wordsPoints")) + "</p><p>Sentences: " + esc(Store.s(r[2], "sentencePoints")) + "</p>"
                + "<button onclick=\"window.Toast.postMessage(location.href)\">Share</button>";
        return html(res, cb, 200, page(name + " " + date + " learning report", body));
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                + "</title></head><body style=\"font-family:sans-serif\"><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static int num(String v, int dflt) {
        try { return Integer.parseInt(v); } catch (Exception e) { return dflt; }
    }

    static JsonObject body(Request req) throws Exception {
        String s = Content.Source.asString(req, StandardCharsets.UTF_8);
        try { return JsonParser.parseString(s).getAsJsonObject(); } catch (Exception e) { return new JsonObject(); }
    }

    static boolean json(Response res, Callback cb, JsonObject o) {
        res.getHeaders().put(HttpHeader.CONTENT_TYPE, "application/json;charset=utf-8");
        Content.Sink.write(res, true, o.toString(), cb);
        return true;
    }

    static boolean html(Response res, Callback cb, int status, String s) {
        res.setStatus(status);
        res.getHeaders().put(HttpHeader.CONTENT_TYPE, "text/html;charset=utf-8");
        Content.Sink.write(res, true, s, cb);
        return true;
    }

    static boolean bytes(Response res, Callback cb, String type, byte[] b) {
        if (b == null) return html(res, cb, 404, page("Not found", ""));
        res.getHeaders().put(HttpHeader.CONTENT_TYPE, type);
        res.write(true, ByteBuffer.wrap(b), cb);
        return true;
    }
}
