// Stand-in backend for tests/runs: the in-memory state (users, courses, bookings, lessons) seeded
// from data/seed.json, and the JSON replies built from it. Not the app's real backend.
package stubserver;

import com.google.gson.*;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.List;

class Store {
    static final TimeZone GMT8 = TimeZone.getTimeZone("GMT+8");
    final JsonObject seed;
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> courses = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>(), pics = new HashMap<>();
    int seq = 3000;

    Store(Path data) throws Exception {
        seed = JsonParser.parseString(Files.readString(data.resolve("seed.json"))).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("courses")) courses.add(e.getAsJsonObject());
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("studentId", "s" + (users.size() + 1));
            for (JsonElement l : u.getAsJsonArray("lessons")) {
                JsonObject lo = l.getAsJsonObject();
                lo.addProperty("date", fmt("yyyy-MM-dd", now + lo.remove("day").getAsLong() * 86400000L));
            }
            JsonObject a = u.getAsJsonObject("appoint");
            if (a != null) { // whole quarter hours, as the app's pickers offer
                long t = now + a.remove("inMinutes").getAsLong() * 60000L;
                a.addProperty("appointTime", fmt("yyyy-MM-dd'T'HH:mm:ss.SSS", t - t % 900000L));
                a.addProperty("studentId", u.get("studentId").getAsString());
                a.add("classId", JsonNull.INSTANCE);
            }
            users.add(u);
        }
    }

    static String fmt(String pattern, long t) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(GMT8);
        return f.format(new Date(t));
    }

    static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement data) { return reply(2000, "success", data == null ? JsonNull.INSTANCE : data); }

    static String s(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }

    synchronized JsonObject user(String token) {
        for (JsonObject u : users) if (!token.isEmpty() && s(u, "token").equals(token)) return u;
        return null;
    }

    JsonObject course(String id) {
        for (JsonObject c : courses) if (s(c, "courseId").equals(id)) return c;
        return null;
    }

    /** The user's course: the first in seed order that has no finished lesson. */
    JsonObject current(JsonObject u) {
        Set<String> done = new HashSet<>();
        for (JsonElement l : u.getAsJsonArray("lessons")) done.add(s(l.getAsJsonObject(), "courseId"));
        for (JsonObject c : courses) if (!done.contains(s(c, "courseId"))) return c;
        return null;
    }

    synchronized JsonObject login(JsonObject body) {
        String phone = s(body, "phone");
        if (!phone.matches("1\\d{10}")) return reply(4000, "bad phone number", null);
        JsonObject data = new JsonObject();
        for (JsonObject u : users) if (s(u, "phone").equals(phone)) {
            data.addProperty("token", s(u, "token"));
            data.addProperty("firstLogin", false);
            return ok(data);
        }
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("studentId", "s" + (users.size() + 1));
        u.addProperty("englishName", "");
        u.addProperty("studentPortraitUrl", "");
        u.add("studentBirth", JsonNull.INSTANCE);
        u.addProperty("studentSex", 0);
        u.addProperty("studentType", 0);
        u.addProperty("membershipPoints", 0);
        u.add("lessons", new JsonArray());
        users.add(u);
        data.addProperty("token", s(u, "token"));
        data.addProperty("firstLogin", true);
        return ok(data);
    }

    synchronized JsonObject info(JsonObject u) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"englishName", "studentPortraitUrl", "studentBirth", "studentSex", "studentType", "membershipPoints", "studentId"})
            d.add(k, u.get(k));
        return ok(d);
    }

    synchronized JsonObject update(JsonObject u, JsonObject b) {
        String birth = s(b, "studentBirth"), key = s(b, "activationKey");
        if (!birth.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) return reply(4000, "bad studentBirth", null);
        String[] ymd = birth.split("-");
        birth = String.format("%s-%02d-%02d", ymd[0], Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        if (!key.isEmpty() && !seed.getAsJsonArray("invitationKeys").contains(new JsonPrimitive(key)))
            return reply(4000, "unknown activationKey", null);
        u.addProperty("englishName", s(b, "englishName"));
        u.addProperty("studentBirth", birth);
        u.addProperty("studentSex", "1".equals(s(b, "studentSex")) ? 1 : 0);
        if (b.has("studentPortraitUrl")) u.addProperty("studentPortraitUrl", s(b, "studentPortraitUrl"));
        if (!key.isEmpty()) u.addProperty("studentType", 1);
        return info(u);
    }

    synchronized JsonObject appointInfo(JsonObject u) {
        JsonObject c = current(u);
        if (c == null) return ok(null);
        JsonObject d = c.deepCopy();
        JsonObject a = u.getAsJsonObject("appoint");
        boolean booked = a != null && s(a, "courseId").equals(s(c, "courseId"));
        d.addProperty("appointActionStatus", c.get("lock").getAsInt() == 1 ? 2 : booked ? 1 : 3);
        if (booked) d.add("appoint", a.deepCopy());
        return ok(d);
    }

    synchronized JsonObject book(JsonObject u, JsonObject b) {
        JsonObject c = course(s(b, "courseId"));
        if (c == null || c != current(u)) return reply(4000, "course not open for booking", null);
        if (c.get("lock").getAsInt() == 1) return reply(4000, "course locked", null);
        Long t = parseTime(s(b, "appointTime"));
        if (t == null) return reply(4000, "bad appointTime", null);
        JsonObject a = new JsonObject();
        a.addProperty("appointId", "a" + (++seq));
        a.addProperty("courseId", s(c, "courseId"));
        a.addProperty("studentId", s(u, "studentId"));
        a.add("classId", JsonNull.INSTANCE);
        a.addProperty("appointTime", fmt("yyyy-MM-dd'T'HH:mm:ss.SSS", t));
        a.addProperty("status", 1);
        u.add("appoint", a);
        return ok(a.deepCopy());
    }

    /** Epoch milliseconds, or a date-time text read in GMT+8. */
    static Long parseTime(String v) {
        if (v.matches("\\d{10,13}")) return Long.parseLong(v) * (v.length() == 10 ? 1000 : 1);
        for (String p : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy\u5e74MM\u6708dd\u65e5 HH\u70b9mm\u5206"}) {
            SimpleDateFormat f = new SimpleDateFormat(p);
            f.setTimeZone(GMT8);
            f.setLenient(false);
            try { return f.parse(v).getTime(); } catch (Exception ignored) { }
        }
        return null;
    }

    synchronized JsonObject cancel(JsonObject u, JsonObject b) {
        JsonObject a = u.getAsJsonObject("appoint");
        if (a == null || !s(a, "appointId").equals(s(b, "appointId")) || a.get("status").getAsInt() != 1)
            return reply(4000, "no such booking", null);
        if (!"0".equals(s(b, "status"))) return reply(4000, "only status 0 (cancel) is accepted", null);
        a.addProperty("status", 0);
        return ok(a.deepCopy());
    }

    synchronized JsonObject nextClass(JsonObject u) {
        JsonObject c = current(u);
        if (c == null || c.get("lock").getAsInt() == 1) return ok(null);
        JsonObject d = new JsonObject();
        for (String k : new String[]{"courseId", "courseName", "courseCover", "courseLevel", "courseSeq", "resourcesUrl"}) d.add(k, c.get(k));
        if (!s(c, "teacher").isEmpty()) {
            d.add("teacherName", c.get("teacher"));
            d.add("teacherAvatar", c.get("teacherPortrait"));
        }
        return ok(d);
    }

    synchronized JsonObject content(JsonObject u) {
        int words = 0, sentences = 0, score = 0, stick = 0;
        Set<String> done = new HashSet<>();
        TreeSet<String> days = new TreeSet<>();
        JsonArray ls = u.getAsJsonArray("lessons");
        for (JsonElement e : ls) {
            JsonObject l = e.getAsJsonObject(), c = course(s(l, "courseId"));
            score += l.get("score").getAsInt();
            days.add(s(l, "date"));
            if (c != null && done.add(s(c, "courseId"))) {
                words += s(c, "wordsPoints").split(",").length;
                sentences += s(c, "sentencePoints").split("/").length;
            }
        }
        // days in a row, counted back from the latest lesson day
        for (String d = days.isEmpty() ? null : days.last(); d != null && days.contains(d); stick++)
            d = fmt("yyyy-MM-dd", parseTime(d + " 12:00") - 86400000L);
        JsonObject d = new JsonObject();
        d.addProperty("sentenceNum", sentences);
        d.addProperty("actionScore", score);
        d.addProperty("wordsNum", words);
        d.addProperty("masteryRatio", ls.size() == 0 ? 0 : score / ls.size());
        d.addProperty("stickDays", stick);
        return ok(d);
    }

    /** A teacher's 3008 ends the lesson: the booking is done and a lesson with a new report is added. */
    synchronized void finish(JsonObject u, JsonObject a, int gifts) {
        a.addProperty("status", 2);
        JsonObject l = new JsonObject();
        l.add("courseId", a.get("courseId"));
        l.addProperty("reportId", "r" + (++seq));
        l.addProperty("date", fmt("yyyy-MM-dd", System.currentTimeMillis()));
        l.addProperty("score", Math.min(100, 60 + 10 * gifts));
        u.getAsJsonArray("lessons").add(l);
    }

    synchronized void addPoints(JsonObject u, int credit) {
        u.addProperty("membershipPoints", u.get("membershipPoints").getAsInt() + credit);
    }

    synchronized JsonArray feed(int limit, int page) {
        JsonArray all = seed.getAsJsonArray("feed"), out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * limit); i < all.size() && i < page * limit; i++) out.add(all.get(i));
        return out;
    }

    /** [user, lesson, course] of a report id, or null. */
    synchronized JsonObject[] report(String id) {
        for (JsonObject u : users)
            for (JsonElement e : u.getAsJsonArray("lessons"))
                if (s(e.getAsJsonObject(), "reportId").equals(id))
                    return new JsonObject[]{u, e.getAsJsonObject(), course(s(e.getAsJsonObject(), "courseId"))};
        return null;
    }

    synchronized String upload(String ext, byte[] bytes) {
        String name = "u" + (++seq) + ext;
        files.put(name, bytes);
        return "https://api.kidlearn.example/uploads/" + name;
    }

    /** A placeholder picture: one solid rectangle in the seed's colour with its label. */
    synchronized byte[] picture(String name) throws Exception {
        if (pics.containsKey(name)) return pics.get(name);
        JsonArray p = seed.getAsJsonObject("pictures").getAsJsonArray(name);
        if (p == null) return null;
        int w = p.get(2).getAsInt(), h = p.get(3).getAsInt();
        Color bg = Color.decode(p.get(0).getAsString());
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(bg);
        g.fillRect(0, 0, w, h);
        try { // text needs fonts; without them the picture stays a plain rectangle
            boolean light = bg.getRed() * 299 + bg.getGreen() * 587 + bg.getBlue() * 114 > 150000;
            g.setColor(light ? Color.BLACK : Color.WHITE);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.min(h / 4, 32)));
            FontMetrics fm = g.getFontMetrics();
            String label = p.get(1).getAsString();
            g.drawString(label, (w - fm.stringWidth(label)) / 2, (h + fm.getAscent() - fm.getDescent()) / 2);
        } catch (Throwable ignored) { }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        pics.put(name, out.toByteArray());
        return out.toByteArray();
    }
}
