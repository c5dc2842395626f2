/*
 * Exercises the my tab of MainActivity, the profile screen StudentMsgActivity, the edit form
 * StudentUpdateActivity, the settings screen and the web page screen under Robolectric. Most tests
 * log in through Backend, build an activity, click views by id and wait for server replies, then
 * check shown text, toasts, started intents and shared preferences. info() reads the profile back
 * from the server to confirm what the form sent. reply() reaches the form's private handlers by
 * reflection to feed them bodies a server reply could carry. The test instance subscribes to
 * EventBus only in the logout test, to capture the NotLogin_bean, and unregisters after every
 * test.
 */
package lanvetia.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.Scanner;

import javax.imageio.ImageIO;

import lanvetia.com.myapplication.activity.LoginActivity;
import lanvetia.com.myapplication.activity.StudentMsgActivity;
import lanvetia.com.myapplication.activity.StudentSetActivity;
import lanvetia.com.myapplication.activity.StudentUpdateActivity;
import lanvetia.com.myapplication.activity.eventbean.NotLogin_bean;
import lanvetia.com.myapplication.activity.webview.WebViewShowActivity;

/** The my tab, the child's profile, editing it, settings and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Last NotLogin_bean received through on(); it stays null unless this instance is registered,
     * which only the logout test does.
     */
    private NotLogin_bean event;

    @Subscribe
    public void on(NotLogin_bean e) {
        event = e;
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Runs the tasks queued on the main looper, so posted handler messages and fragment work
     * finish before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the my tab of MainActivity. */
    private static MainActivity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab3).performClick();
        // Idling lets the tab switch queued by the click complete before the caller looks up views
        // of the my page.
        idle();
        return main;
    }

    /** The extras StudentUpdateActivity is started with, as its callers put them. */
    private static Intent form(String name, String birth, int sex) {
        // The portrait extra holds the placeholder text that a new user's name also shows; sex 0
        // checks student_head1 and 1 checks student_head, as the tests below expect.
        return new Intent(app(), StudentUpdateActivity.class).putExtra("intent_studentname", name)
                .putExtra("intent_studentbirth", birth).putExtra("intent_studentportraiturl", "暂未设置")
                .putExtra("intent_studentsex", sex);
    }

    /** StudentMsgActivity once the user info has arrived, and the intent its name row starts. */
    private static Intent rowIntent(StudentMsgActivity msg) throws Exception {
        // An empty sex text means the user info has not been shown yet; a row click before that
        // opens nothing, as the unknown-token test shows.
        Backend.waitFor(() -> !text(msg, R.id.student_sex).isEmpty());
        msg.findViewById(R.id.students_msg_rv_englishname).performClick();
        return shadowOf(msg).getNextStartedActivity();
    }

    /** The saved user's profile as the server holds it. */
    private static JSONObject info() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.kidlearn.example/v3/ai_kid/user/info").openConnection();
        // The token is read from the preference file and key that the logout test checks for the
        // token.
        c.setRequestProperty("token", app().getSharedPreferences("用户token", 0).getString("token", ""));
        // The \\A delimiter makes next() return the whole reply body as one token, which is parsed
        // before its data object is returned.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next()).getJSONObject("data");
        }
    }

    @Test
    public void myTabShowsTheUserAndOpensItsPages() throws Exception {
        Backend.saveToken(Backend.login("13800000002"));
        MainActivity main = myTab();
        // The name comes from the server, so the test waits for it instead of reading it right
        // after setup; the preference check then shows the fragment also caches it.
        Backend.waitFor(() -> text(main, R.id.fpoint_name).equals("Ben"));
        assertEquals("Ben", app().getSharedPreferences("sp", 0).getString("englishName", ""));
        for (int id : new int[]{R.id.fc_rv_wallet, R.id.fc_rv_alreadybuy}) {
            // Comparing with the toast from before the click proves this click made a new toast,
            // rather than an earlier one matching the text.
            Toast before = ShadowToast.getLatestToast();
            main.findViewById(id).performClick();
            assertNotSame(before, ShadowToast.getLatestToast());
            assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        }
        main.findViewById(R.id.fc_rv_set).performClick();
        assertEquals(StudentSetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.b_fciv4).performClick();
        assertEquals(StudentMsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the tab's view made again, as on a return from the back stack, registers once more
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment my = fragments.findFragmentById(R.id.main_content);
        // Detaching and attaching with commitNow destroys and recreates the fragment's view at
        // once; the fragment must stay registered with EventBus and show the name again.
        fragments.beginTransaction().detach(my).commitNow();
        fragments.beginTransaction().attach(my).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(my));
        Backend.waitFor(() -> text(main, R.id.fpoint_name).equals("Ben"));
    }

    @Test
    public void profileShowsTheUserAndEveryRowOpensTheFormWithItsValues() throws Exception {
        Backend.saveToken(Backend.login("13800000001"));
        StudentMsgActivity msg = Robolectric.buildActivity(StudentMsgActivity.class).setup().get();
        // rowIntent waits for the data, so the text checks below see the server values.
        Intent form = rowIntent(msg);
        assertEquals("Anna", text(msg, R.id.student_english_name));
        assertEquals("女", text(msg, R.id.student_sex));
        assertEquals("2016-05-20", text(msg, R.id.student_birthday));
        assertEquals(View.GONE, msg.findViewById(R.id.student_msg_btn1).getVisibility());
        assertEquals("已被邀请", text(msg, R.id.student_ak));
        assertEquals(StudentUpdateActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("Anna", form.getStringExtra("intent_studentname"));
        assertEquals("2016-05-20", form.getStringExtra("intent_studentbirth"));
        assertEquals("https://api.backend.example/img/avatar-anna.png", form.getStringExtra("intent_studentportraiturl"));
        // A default of -1 makes a missing sex extra fail instead of passing as 0.
        assertEquals(1, form.getIntExtra("intent_studentsex", -1));
        assertEquals("已邀请", form.getStringExtra("intent_activation_key"));
        // getNextStartedActivity removes each intent as it is read, so every click's intent is
        // checked on its own; each of these views must open the form with the same values.
        for (int id : new int[]{R.id.student_msg_head, R.id.student_msg_iv1, R.id.student_msg_iv2, R.id.student_msg_iv3,
                R.id.student_msg_iv4, R.id.students_msg_rv_head, R.id.students_msg_rv_sex, R.id.students_msg_rv_birth,
                R.id.students_msg_ak}) {
            msg.findViewById(id).performClick();
            assertEquals("Anna", shadowOf(msg).getNextStartedActivity().getStringExtra("intent_studentname"));
        }
    }

    @Test
    public void unknownTokenOnTheProfileOpensLogin() throws Exception {
        Backend.saveToken("no-such-token");
        StudentMsgActivity msg = Robolectric.buildActivity(StudentMsgActivity.class).setup().get();
        // The token check is answered asynchronously, so the wait ends once the activity finishes
        // on the failed reply.
        Backend.waitFor(msg::isFinishing);
        assertEquals("登录失效 请重新登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(msg).getNextStartedActivity().getComponent().getClassName());
        msg.findViewById(R.id.students_msg_rv_englishname).performClick(); // no user info came: the row opens nothing
        assertNull(shadowOf(msg).getNextStartedActivity());
    }

    @Test
    public void firstFormUploadsThePickedPhotoAndOpensTheMainScreen() throws Exception {
        // A new phone gives an account without a profile, so the form is opened in its first-login
        // state with the fromlogin extra.
        Backend.saveToken(Backend.login(Backend.newPhone()));
        StudentUpdateActivity form = Robolectric.buildActivity(StudentUpdateActivity.class,
                form("暂未设置", "2010-01-01", 0).putExtra("fromlogin", "fromlogin")).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.update_camera).getVisibility());
        assertTrue(((RadioButton) form.findViewById(R.id.student_head1)).isChecked());
        RecyclerView grid = form.findViewById(R.id.student_update_rv1);
        // The avatar grid gets its adapter only once its data arrives; six avatars in three
        // columns are expected.
        Backend.waitFor(() -> grid.getAdapter() != null);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The DATA column of the inserted row names the file behind the Uri; the test creates that
        // file so the form has a real image to decode.
        Uri picked = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        // 400 by 300 pixels of random colour; the fixed seed gives the same picture on every run.
        Random random = new Random(1);
        for (int x = 0; x < 400; x++) for (int y = 0; y < 300; y++) image.setRGB(x, y, random.nextInt());
        Cursor row = app().getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        row.close();
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        form.findViewById(R.id.student_update_iv2).performClick();
        // The click must start a pick for result; receiveResult then hands the Uri back as a
        // gallery would.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Backend.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) form.findViewById(R.id.student_update_iv2)).getDrawable()).getBitmap();
        // The 400 by 300 picture is shown as 200 by 200, so the form crops and scales it before
        // display.
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());

        ((EditText) form.findViewById(R.id.student_english_name)).setText("Max");
        form.findViewById(R.id.student_update_next).performClick();
        Backend.waitFor(form::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The first form save records the user type in preferences.
        assertEquals("普通用户", app().getSharedPreferences("usertype", 0).getString("登录成功用户类型", ""));
        JSONObject data = info();
        assertEquals("Max", data.getString("englishName"));
        // The server is expected to store the upload as a jpg under its uploads path, although a
        // png was picked.
        assertTrue(data.getString("studentPortraitUrl").matches("https://api.kidlearn.example/uploads/.*\\.jpg"));
    }

    /** Hands a reply body to one of the form's handlers, as its request's callback would. */
    private static void reply(StudentUpdateActivity form, String handler, String body) throws Exception {
        // The handler is looked up by its field name, so renaming that field in
        // StudentUpdateActivity makes this helper throw NoSuchFieldException.
        java.lang.reflect.Field field = StudentUpdateActivity.class.getDeclaredField(handler);
        field.setAccessible(true);
        Message message = new Message();
        message.obj = body;
        ((Handler) field.get(form)).sendMessage(message);
        // sendMessage only queues the message; idling runs the handler so the caller can assert
        // its toast.
        idle();
    }

    @Test
    public void unreadableRepliesCountAsFailedAndLeaveTheFormOpen() throws Exception {
        StudentUpdateActivity form = Robolectric.buildActivity(StudentUpdateActivity.class, form("Kim", "2015-03-04", 0)).setup().get();
        // Bodies that are not JSON, here an HTML error page and an empty string, must be handled
        // as failures without crashing the form.
        reply(form, "headersuccessful", "<html>502 Bad Gateway</html>");
        assertEquals("头像上传失败", ShadowToast.getTextOfLatestToast());
        reply(form, "headerUpdatesuccessful", "");
        assertEquals("用户修改信息失败,请重试.", ShadowToast.getTextOfLatestToast());
        reply(form, "handler4", "<html>502 Bad Gateway</html>");
        // handler4 gets both non-JSON and an empty JSON object; neither may finish the form.
        reply(form, "handler4", "{}");
        assertFalse(form.isFinishing());
    }

    @Test
    public void settingsShowThePhoneThePagesAndTheDialogs() {
        // commit stores the phone synchronously before the screen is built, and the screen must
        // show it.
        app().getSharedPreferences("sp", 0).edit().putString("phone", "13800000002").commit();
        StudentSetActivity set = Robolectric.buildActivity(StudentSetActivity.class).setup().get();
        assertEquals("13800000002", text(set, R.id.student_name));
        set.findViewById(R.id.student_set_phoneuser).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        set.findViewById(R.id.rv_privacy).performClick();
        // The viewing code extra picks the page: 2 for the privacy row and 1 for the agreement
        // row; the default 0 would fail both checks.
        assertEquals(2, shadowOf(set).getNextStartedActivity().getIntExtra("用户查看码", 0));
        set.findViewById(R.id.rv_agreement).performClick();
        Intent page = shadowOf(set).getNextStartedActivity();
        assertEquals(WebViewShowActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("用户查看码", 0));
        set.findViewById(R.id.guanyu).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The about dialog's text is gathered from its whole view tree and must include the
        // version string.
        assertTrue(dialogText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("v1.0"));
    }

    /** The texts of a view tree, one a line. */
    private static String dialogText(View v) {
        // A TextView ends the descent; a view that is neither a TextView nor a group adds nothing,
        // because the loop condition fails at once.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(dialogText(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    @Test
    public void webPageLoadsTheAgreementForOneAndThePrivacyTextOtherwise() {
        WebViewShowActivity agreement = Robolectric.buildActivity(WebViewShowActivity.class,
                new Intent(app(), WebViewShowActivity.class).putExtra("用户查看码", 1)).setup().get();
        // Code 1 loads the agreement resource string as the URL, and code 2 loads the privacy
        // text.
        assertEquals(agreement.getString(R.string.agreement),
                shadowOf((WebView) agreement.findViewById(R.id.web_viewshow_wv1)).getLastLoadedUrl());
        WebViewShowActivity privacy = Robolectric.buildActivity(WebViewShowActivity.class,
                new Intent(app(), WebViewShowActivity.class).putExtra("用户查看码", 2)).setup().get();
        assertEquals(privacy.getString(R.string.privacytext),
                shadowOf((WebView) privacy.findViewById(R.id.web_viewshow_wv1)).getLastLoadedUrl());
    }

    @Test
    public void invitationKeyMustBeLettersAndDigitsAndKnownToTheServer() throws Exception {
        Backend.saveToken(Backend.login(Backend.newPhone()));
        StudentUpdateActivity form = Robolectric.buildActivity(StudentUpdateActivity.class, form("Kim", "2015-03-04", 0)).setup().get();
        EditText key = form.findViewById(R.id.activation_key);
        // KIDS-24 fails the letters-and-digits check and gets the format toast; NOPE99 passes it
        // but the server refuses it; KIDS2024 is accepted.
        key.setText("KIDS-24");
        form.findViewById(R.id.student_update_next).performClick();
        assertEquals("格式错误的邀请码", ShadowToast.getTextOfLatestToast());
        key.setText("NOPE99");
        form.findViewById(R.id.student_update_next).performClick();
        Backend.waitFor(() -> "用户修改信息失败,请重试.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        key.setText("KIDS2024");
        form.findViewById(R.id.student_update_next).performClick();
        Backend.waitFor(form::isFinishing);
        // An accepted key sets the student type to 1 on the server, while the birth date from the
        // intent is kept.
        assertEquals(1, info().getInt("studentType"));
        assertEquals("2015-03-04", info().getString("studentBirth"));
    }

    @Test
    public void birthDateFillsTheThreeSpinners() {
        StudentUpdateActivity form = Robolectric.buildActivity(StudentUpdateActivity.class,
                form("Anna", "2016-05-20", 1).putExtra("intent_activation_key", "已邀请")).setup().get();
        // The birth date string is split into year, month and day, each selected in its own
        // spinner, with month and day as two digits.
        assertEquals("2016", ((Spinner) form.findViewById(R.id.student_update_sp1)).getSelectedItem());
        assertEquals("05", ((Spinner) form.findViewById(R.id.student_update_sp2)).getSelectedItem());
        assertEquals("20", ((Spinner) form.findViewById(R.id.student_update_sp3)).getSelectedItem());
        // Sex 1 checks student_head, while sex 0 checked student_head1 in the first-login test.
        assertTrue(((RadioButton) form.findViewById(R.id.student_head)).isChecked());
        assertEquals("Anna", text(form, R.id.student_english_name));
        // An existing key appears as the field's hint.
        assertEquals("已邀请", ((EditText) form.findViewById(R.id.activation_key)).getHint().toString());
    }

    @Test
    public void clipSquareBitmapCropsWideAndTallPicturesToSquares() {
        Bitmap wide = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        // A 300 by 150 input comes out 150 by 150, its shorter side, and the input bitmap is
        // recycled; the 300 by 400 input comes out 200 by 200.
        Bitmap out = StudentUpdateActivity.ClipSquareBitmap(wide, 200, 300);
        assertEquals(150, out.getWidth());
        assertEquals(150, out.getHeight());
        assertTrue(wide.isRecycled());
        Bitmap tall = StudentUpdateActivity.ClipSquareBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), 200, 300);
        assertEquals(200, tall.getWidth());
        assertEquals(200, tall.getHeight());
    }

    @Test
    public void editedProfileReachesTheServerAndIsShownAgain() throws Exception {
        Backend.saveToken(Backend.login(Backend.newPhone()));
        MainActivity main = myTab();
        // The my tab stores englishName once the user info arrives, so waiting on the preference
        // ensures the placeholder check sees the loaded name.
        Backend.waitFor(() -> app().getSharedPreferences("sp", 0).contains("englishName"));
        assertEquals("暂未设置", text(main, R.id.fpoint_name));
        StudentMsgActivity msg = Robolectric.buildActivity(StudentMsgActivity.class).setup().get();
        StudentUpdateActivity form = Robolectric.buildActivity(StudentUpdateActivity.class, rowIntent(msg)).setup().get();
        ((EditText) form.findViewById(R.id.student_english_name)).setText("Zoe");
        ((RadioButton) form.findViewById(R.id.student_head)).setChecked(true);
        ((Spinner) form.findViewById(R.id.student_update_sp1)).setSelection(4, false);
        ((Spinner) form.findViewById(R.id.student_update_sp2)).setSelection(6, false);
        ((Spinner) form.findViewById(R.id.student_update_sp3)).setSelection(8, false);
        // Idling lets work queued by the selections run before the save reads them.
        idle();
        form.findViewById(R.id.student_update_next).performClick();
        Backend.waitFor(form::isFinishing);
        Backend.waitFor(() -> text(msg, R.id.student_english_name).equals("Zoe")); // through the broadcast
        // Checking student_head is expected to show this sex text on the profile.
        assertEquals("女", text(msg, R.id.student_sex));
        assertEquals("2014-07-09", text(msg, R.id.student_birthday));
        Backend.waitFor(() -> text(main, R.id.fpoint_name).equals("Zoe")); // through ApointRefreshBean 2000
    }

    @Test
    public void logoutRemovesOnlyTheToken() throws Exception {
        Backend.saveToken("token-ben");
        app().getSharedPreferences("sp", 0).edit().putString("phone", "13800000002").putString("englishName", "Ben").commit();
        StudentSetActivity set = Robolectric.buildActivity(StudentSetActivity.class).setup().get();
        // Registering only after the screen is built means the event captured is the one the
        // logout click posts.
        EventBus.getDefault().register(this);
        set.findViewById(R.id.student_set_over).performClick();
        assertFalse(app().getSharedPreferences("用户token", 0).contains("token"));
        // Only the token is removed: sp still holds both entries written above, phone and
        // englishName.
        assertEquals(2, app().getSharedPreferences("sp", 0).getAll().size());
        // Logout posts a NotLogin_bean with code 101, the code that makes MainActivity finish in
        // LaunchTest.
        assertEquals(101, event.getCode());
        assertTrue(set.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }
}
