package lanvetia.com.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Random;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Test helper: users on the stand-in backend (stubs/server) and waiting for the app's network. */
public final class Backend {
    private Backend() {
    }

    /** A phone number the backend has not seen yet. */
    public static String newPhone() {
        return "139" + (10000000 + new Random().nextInt(89999999));
    }

    /** Logs a phone in at the backend and returns its token. */
    public static String login(String phone) throws Exception {
        JSONObject reply = new JSONObject(call("POST", "https://api.kidlearn.example/v3/ai_kid/user/login",
                new JSONObject().put("phone", phone).toString()));
        return reply.getJSONObject("data").getString("token");
    }

    /** Saves a token where the app reads it. */
    public static void saveToken(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences("用户token", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
    }

    /** Sends a request to the backend and returns the body. */
    public static String call(String method, String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
        }
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
