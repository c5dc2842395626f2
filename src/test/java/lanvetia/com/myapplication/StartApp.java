/*
 * Launches one activity from system properties, then steps the Robolectric main looper in 50 ms
 * slices. While it does, it follows every activity the current one starts, until nothing new has
 * happened for three seconds or the time limit runs out. find turns short class names into
 * Activity classes for both the first intent and each followed intent. print then walks the final
 * window's view tree.
 */
package lanvetia.com.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (build/start.sh), not a test: Robolectric hosts the app the way Android would.
 * It launches start.activity with start.extras, follows the activities it opens until the network
 * answers settle, then prints the resumed activity, its toasts and visible texts and saves a
 * screenshot when native graphics are on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The activity name may be short or fully qualified, because find tries several package
        // prefixes; with no property set, the name is PrePareActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), find(System.getProperty("start.activity", "PrePareActivity")));
        // Extras are separated by ';' and read as key=value, split at the first '='; entries
        // without '=' are skipped, so an empty property adds nothing.
        for (String extra : System.getProperty("start.extras", "").split(";")) {
            if (extra.contains("=")) {
                String key = extra.substring(0, extra.indexOf('=')), value = extra.substring(extra.indexOf('=') + 1);
                // At most nine digits always fit in an int. So "level=3" becomes int 3, while
                // "id=1234567890" (ten digits) or "name=Anna" stay strings.
                if (value.matches("-?\\d{1,9}")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        // setup() drives the activity through create, start and resume, so its first screen and
        // any startActivity calls made there exist before the loop.
        Activity activity = Robolectric.buildActivity(find(intent.getComponent().getClassName()), intent).setup().get();
        int toasts = 0;
        // Both limits use wall-clock time: end is now plus start.seconds (default 20) seconds, and
        // quietSince is moved forward on every toast or opened activity.
        long quietSince = System.currentTimeMillis(), end = quietSince + Long.getLong("start.seconds", 20) * 1000;
        // Settled: nothing opened or toasted for three seconds.
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 3000) {
            // idleFor advances the paused main looper's clock and runs the tasks that become due.
            // The real sleep lets background threads, such as network replies, make progress
            // between steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            // Only the latest toast's text is printed, so two toasts shown within one 50 ms step
            // print once, with the second text.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                quietSince = System.currentTimeMillis();
            }
            // getNextStartedActivity consumes the intent; an intent without a component is
            // dropped. The previous activity is not paused or destroyed here, and only the newest
            // one is tracked.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("opens: " + next.getComponent().getShortClassName());
                activity = Robolectric.buildActivity(find(next.getComponent().getClassName()), next).setup().get();
                quietSince = System.currentTimeMillis();
            }
        }
        System.out.println("resumed activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // The screenshot needs the NATIVE graphics mode. The bitmap takes the decor view's
        // laid-out size and the view draws itself into it.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory and named after the activity, so a
            // later run with the same final activity overwrites it.
            String file = "target/screenshot-" + activity.getClass().getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        } else {
            System.out.println("no screenshot: Robolectric's native graphics runtime could not load on this machine");
        }
    }

    /**
     * The prefixes are tried in order, starting with "" so fully qualified names work as they are.
     * For example, "StudyActivity" fails twice and resolves under ".activity.". A class that
     * exists but is not an Activity makes asSubclass throw rather than trying further.
     */
    private static Class<? extends Activity> find(String name) throws ClassNotFoundException {
        for (String prefix : new String[]{"", "lanvetia.com.myapplication.", "lanvetia.com.myapplication.activity.",
                "lanvetia.com.myapplication.activity.attend.", "lanvetia.com.myapplication.activity.webview."}) {
            try {
                return Class.forName(prefix + name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name);
    }

    /**
     * isShown is false when the view or any ancestor is not visible, so the return skips the whole
     * hidden subtree. Text is printed depth-first in child order, including buttons and edit
     * fields since they are TextViews.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
