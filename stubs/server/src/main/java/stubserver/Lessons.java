// Stand-in backend for tests/runs: the lesson WebSocket, playing the teacher's side for a booked
// student. Not the real lesson service.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.server.ServerUpgradeRequest;
import org.eclipse.jetty.websocket.server.ServerUpgradeResponse;
import org.eclipse.jetty.websocket.server.WebSocketCreator;

import java.util.Map;
import java.util.concurrent.*;

public class Lessons implements WebSocketCreator {
    final Store store;
    final long delay = Long.getLong("stub.teacherDelayMs", 1000);
    final Map<String, Student> open = new ConcurrentHashMap<>(); // appointId -> connected student
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "teacher");
        t.setDaemon(true);
        return t;
    });

    Lessons(Store store) { this.store = store; }

    @Override
    public Object createWebSocket(ServerUpgradeRequest req, ServerUpgradeResponse res, Callback cb) {
        // /v2/ws/student/true/<courseId>/<token>/<appointId>/true
        return new Student(Request.getPathInContext(req).split("/"));
    }

    static void send(Session s, int code, String msg, JsonElement data) {
        s.sendText(Store.reply(code, msg, data).toString(), org.eclipse.jetty.websocket.api.Callback.NOOP);
    }

    static void end(Session s, int code, String msg) {
        send(s, code, msg, null);
        s.close(1000, msg, org.eclipse.jetty.websocket.api.Callback.NOOP);
    }

    public class Student implements Session.Listener.AutoDemanding {
        final String[] p;
        Session session;
        JsonObject user, appoint;
        int gifts;

        Student(String[] p) { this.p = p; }

        @Override
        public void onWebSocketOpen(Session s) {
            session = s;
            if (p.length != 9) { end(s, 4000, "bad lesson path"); return; }
            user = store.user(p[6]);
            if (user == null) { end(s, 6002, "token invalid"); return; }
            synchronized (store) {
                appoint = user.getAsJsonObject("appoint");
                if (appoint == null || !Store.s(appoint, "appointId").equals(p[7]) || !Store.s(appoint, "courseId").equals(p[5])
                        || appoint.get("status").getAsInt() != 1) { end(s, 4000, "no such booking"); return; }
            }
            JsonObject c = store.course(p[5]);
            if (Store.s(c, "teacher").isEmpty()) { end(s, 1001, "no teacher for this course"); return; }
            for (Student o : open.values())
                if (o.user == user) { end(s, 3009, "this account is already in class"); return; }
            open.put(p[7], this);
            send(s, 1002, "waiting for the teacher", null);
            timer.schedule(() -> {
                if (open.get(p[7]) == this) {
                    JsonObject d = new JsonObject();
                    d.addProperty("roomId", "room-" + p[7]);
                    d.addProperty("teacher", Store.s(c, "teacher"));
                    send(s, 3001, "teacher accepted", d);
                }
            }, delay, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onWebSocketClose(int code, String reason) { open.remove(p.length == 9 ? p[7] : "", this); }
    }

    /** POST /stub/lesson/<appointId>/<code>: the teacher's side sends 1012, 1015 (a gift) or 3008 (left). */
    JsonObject trigger(String appointId, int code, JsonObject body) {
        Student st = open.get(appointId);
        if (st == null) return Store.reply(4000, "no student connected for " + appointId, null);
        if (code == 1015) {
            JsonObject d = new JsonObject();
            d.addProperty("combo", body.has("combo") && body.get("combo").getAsBoolean());
            d.addProperty("credit", body.has("credit") ? body.get("credit").getAsInt() : 10);
            d.addProperty("sectionId", body.has("sectionId") ? body.get("sectionId").getAsInt() : 1);
            store.addPoints(st.user, d.get("credit").getAsInt());
            st.gifts++;
            send(st.session, 1015, "gift", d);
        } else if (code == 1012) {
            send(st.session, 1012, "class is starting", null);
        } else if (code == 3008) {
            store.finish(st.user, st.appoint, st.gifts);
            open.remove(appointId, st);
            end(st.session, 3008, "teacher left");
        } else {
            return Store.reply(4000, "only 1012, 1015 and 3008 can be sent", null);
        }
        return Store.ok(null);
    }
}
