/*
 * Exercises the study report screen, the date picker on SampleMasterActivity, and the level and
 * unit list adapters under Robolectric. Report tests build StudyActivity through report() and then
 * call its "Toast" JavaScript interface through postMessage, the way a page would. The share test
 * first installs a fake WeChat package that the SDK accepts, so the same call leads to a started
 * WeChat intent instead of a toast. Picker tests read row tags after layout; the adapter tests
 * bind rows with and without a recycled view.
 */
package lanvetia.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lanvetia.com.myapplication.activity.SampleMasterActivity;
import lanvetia.com.myapplication.activity.StudyActivity;
import lanvetia.com.myapplication.adapter.LevelAdapter;
import lanvetia.com.myapplication.adapter.UnitAdapter;

/** The study report with its WeChat share, the date picker sample, level and unit rows. */
@RunWith(RobolectricTestRunner.class)
public class StudyReportTest {
    /**
     * The URL the activity must load from its report id and that postMessage hands back to the
     * bridge as the link to share.
     */
    private static final String REPORT = "https://api.backend.example/v2/report/r1001";

    /**
     * The title assertion expects the name, two spaces, the date and the report suffix built from
     * these extras.
     */
    private ActivityController<StudyActivity> report() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyActivity.class)
                .putExtra("reportid_intent", "r1001")
                .putExtra("reportid_intent_englishname", "Anna")
                .putExtra("reportid_intent_date", "2026-12-14");
        return Robolectric.buildActivity(StudyActivity.class, intent).setup();
    }

    /** Calls the page's window.Toast.postMessage the way WebView does: on its own JavaBridge thread. */
    private static void postMessage(StudyActivity activity) throws InterruptedException {
        // The object the activity registered under the JavaScript name "Toast", read back from the
        // shadow WebView.
        StudyActivity.AndroidtoJs bridge = (StudyActivity.AndroidtoJs) shadowOf((WebView) activity.findViewById(R.id.study_wv)).getJavascriptInterface("Toast");
        Thread javaBridge = new Thread(() -> {
            // The bridge thread gets its own looper, because a Handler or Toast created on a
            // thread without one throws.
            Looper.prepare();
            bridge.postMessage(REPORT);
        }, "JavaBridge");
        javaBridge.start();
        // join waits until postMessage has returned; idle then runs whatever it posted to the main
        // thread, such as a toast or a startActivity, before the assertions look.
        javaBridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void studyReportShowsTheTitledReportPageAndItsShareToastsWithoutWeChat() throws Exception {
        ActivityController<StudyActivity> controller = report();
        StudyActivity activity = controller.get();
        assertEquals("Anna  2026-12-14的学习报告", ((TextView) activity.findViewById(R.id.study_tv1)).getText().toString());
        WebView web = activity.findViewById(R.id.study_wv);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(REPORT, shadowOf(web).getLastLoadedUrl());
        assertTrue(Backend.call("GET", REPORT, null).contains("window.Toast.postMessage"));

        // With no WeChat package installed, the share ends in the "系统版本过低" toast and starts no
        // activity.
        postMessage(activity);
        assertEquals("系统版本过低", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.study_iv1).performClick();
        assertTrue(activity.isFinishing());
        // Once destroyed, no receiver for the WeChat refresh action may remain registered on the
        // application.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.intentFilter.hasAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")));
    }

    @Test
    public void shareSendsTheReportLinkFromTheIntentToTheWeChatTimeline() throws Exception {
        // WeChat as the SDK accepts it: its certificate (kept in the SDK's WXApiImplComm) and a timeline-capable version
        String sdkClass;
        // ISO-8859-1 maps every byte to exactly one char, so the class bytes can be scanned by the
        // regex without any byte being replaced.
        try (InputStream in = WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class")) {
            sdkClass = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(sdkClass);
        assertTrue(cert.find());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Signature(String) takes hex text, so the matched run of hex digits is used as the
        // certificate directly.
        wechat.signatures = new Signature[]{new Signature(cert.group())};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 553779201);
        // After installPackage, the package manager reports this package, with its signature and
        // meta-data, to the SDK's checks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        StudyActivity activity = report().get();
        postMessage(activity);
        // The SDK's send arrives as an activity started in the com.tencent.mm package. Req(Bundle)
        // rebuilds the request from its extras, so scene, link, title and thumbnail can be
        // checked.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(REPORT, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The expected title ends with a space.
        assertEquals("超萌AI英语 ", req.message.title);
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void pickerShowsTodayTomorrowAndTheDayAfterAndTheSelectedRowToastsItsTag() {
        SampleMasterActivity activity = Robolectric.buildActivity(SampleMasterActivity.class).setup().get();
        // idle runs the layout and scroll work the activity posted, so the picker's children exist
        // before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView picker = activity.findViewById(R.id.scroll_picker_view);
        // a blank row, the three days, a blank row; three rows show and the middle one is selected
        assertEquals(5, picker.getAdapter().getItemCount());
        assertEquals(3, picker.getChildCount());
        int rowHeight = picker.getChildAt(0).getHeight();
        assertEquals(rowHeight * 3, picker.getHeight());
        assertNull(picker.getChildAt(0).getTag());
        assertTrue(((String) picker.getChildAt(1).getTag()).endsWith(" 今天"));
        assertTrue(((String) picker.getChildAt(2).getTag()).endsWith(" 明天"));

        // A click on a row other than the middle one shows no toast; only the selected row toasts
        // its tag.
        picker.getChildAt(2).performClick();
        assertNull(ShadowToast.getLatestToast());
        picker.getChildAt(1).performClick();
        assertEquals(picker.getChildAt(1).getTag(), ShadowToast.getTextOfLatestToast());

        // Scrolling two row heights moves the middle slot from 今天 to 后天. With rows 100 px tall,
        // the scroll is 200 px and y = 150 falls inside the middle row's 100 to 200 band.
        picker.scrollBy(0, rowHeight * 2);
        View selected = picker.findChildViewUnder(1, rowHeight * 1.5f);
        assertTrue(((String) selected.getTag()).endsWith(" 后天"));
        selected.performClick();
        assertEquals(selected.getTag(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerDatesRollOverTheMonthEnd() throws Exception {
        ActivityController<SampleMasterActivity> controller = Robolectric.buildActivity(SampleMasterActivity.class);
        // The private calendar is set through reflection after construction but before setup, so
        // onCreate builds the rows from 28 February 2025.
        Field field = SampleMasterActivity.class.getDeclaredField("calendar");
        field.setAccessible(true);
        ((Calendar) field.get(controller.get())).set(2025, Calendar.FEBRUARY, 28);
        RecyclerView picker = controller.setup().get().findViewById(R.id.scroll_picker_view);
        ArrayList<Object> tags = new ArrayList<>();
        // Positions 1 to 3 are bound into fresh holders directly, skipping the blank rows at 0 and
        // 4 and not depending on layout. 2025 is not a leap year, so the day after 28 February is
        // 1 March.
        for (int position = 1; position <= 3; position++) {
            RecyclerView.ViewHolder row = picker.getAdapter().createViewHolder(picker, 0);
            picker.getAdapter().bindViewHolder(row, position);
            tags.add(row.itemView.getTag());
        }
        assertEquals(Arrays.asList("2月28 今天", "3月1 明天", "3月2 后天"), tags);
    }

    @Test
    public void levelAndUnitRowsShowTheFirstRowSelectedAndLockAllButTheFirstLevel() {
        // A plain Activity is enough as the adapters' context and as the parent for the rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        ArrayList<String> names = new ArrayList<>(Arrays.asList("Level 1", "Level 2", "Level 3"));
        LevelAdapter levels = new LevelAdapter(activity, names);
        for (int i = 0; i < 3; i++) {
            View row = levels.getView(i, null, list);
            assertEquals(names.get(i), ((TextView) row.findViewById(R.id.level_tv)).getText().toString());
            // The first level is selected by default: red text and the lock hidden. Every other
            // level shows grey text with the lock visible.
            assertEquals(Color.parseColor(i == 0 ? "#FF5958" : "#757575"), ((TextView) row.findViewById(R.id.level_tv)).getCurrentTextColor());
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.lock_1500).getVisibility());
        }
        // A unit row away from the selected first position is grey; its lock is not checked here.
        View unit = new UnitAdapter(activity, names).getView(1, null, list);
        assertEquals("Level 2", ((TextView) unit.findViewById(R.id.level_tv)).getText().toString());
        assertEquals(Color.parseColor("#757575"), ((TextView) unit.findViewById(R.id.level_tv)).getCurrentTextColor());
    }

    @Test
    public void selectedRowTurnsRedAfterSelectedItemPositionAndRecycledRowsFollow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        ArrayList<String> names = new ArrayList<>(Arrays.asList("Level 1", "Level 2", "Level 3"));
        LevelAdapter levels = new LevelAdapter(activity, names);
        UnitAdapter units = new UnitAdapter(activity, names);
        // Both rows are created while position 0 is selected; the selection then moves to 2 before
        // either row is reused.
        View levelRow = levels.getView(0, null, list);
        View unitRow = units.getView(0, null, list);
        levels.selectedItemPosition(2);
        units.selectedItemPosition(2);
        // the row that showed the red first level is reused for the newly selected third one, then for the first again
        assertEquals(Color.parseColor("#FF5958"), ((TextView) levels.getView(2, levelRow, list).findViewById(R.id.level_tv)).getCurrentTextColor());
        assertEquals(View.VISIBLE, levelRow.findViewById(R.id.lock_1500).getVisibility());
        assertEquals(Color.parseColor("#757575"), ((TextView) levels.getView(0, levelRow, list).findViewById(R.id.level_tv)).getCurrentTextColor());
        assertEquals(View.GONE, levelRow.findViewById(R.id.lock_1500).getVisibility());
        assertEquals(Color.parseColor("#FF5958"), ((TextView) units.getView(2, unitRow, list).findViewById(R.id.level_tv)).getCurrentTextColor());
        assertEquals(Color.parseColor("#757575"), ((TextView) units.getView(0, unitRow, list).findViewById(R.id.level_tv)).getCurrentTextColor());
    }
}
