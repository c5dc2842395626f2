/*
 * Robolectric tests that drive MakeClassActivity against a running backend and a lesson stub. Each
 * test logs in a fresh user, either picks times and books or starts the activity with join extras,
 * then waits for it to start AttendActivity. Stub calls push lesson messages by code (1012, 1015,
 * 3008) into the socket. The booking is then read back through the booking API, or the effects on
 * both screens are checked. Shared state is the static MakeClassActivity.client and loadingDialog,
 * which the tests poll.
 */
package lanvetia.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import lanvetia.com.myapplication.activity.MakeClassActivity;
import lanvetia.com.myapplication.activity.attend.AttendActivity;
import lanvetia.com.myapplication.studyLocal.ScrollPickerView;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Booking a class, joining it over the lesson socket, and the class room. */
@RunWith(RobolectricTestRunner.class)
public class ClassBookingTest {
    /**
     * Intent extra keys, as MakeClassActivity and AttendActivity read them; they must match the
     * app's keys exactly.
     */
    private static final String COURSE = "\u9884\u7ea6id";
    private static final String JOIN = "\u957f\u8fde\u63a5\u4e0a\u8bfe";
    private static final String ROOM = "\u623f\u95f4\u53f7";
    /**
     * The booking endpoint; a PUT with a courseId and an appointTime in epoch millis creates a
     * booking and returns its appointId.
     */
    private static final String APPOINT = "https://api.lessonhub.example/v2/appoint";

    /** Sends a request with the user's token header and returns the reply's data. */
    private static JSONObject api(String token, String url, String put) throws Exception {
        Request.Builder request = new Request.Builder().url(url).header("token", token);
        if (put != null) {
            request.put(RequestBody.create(MediaType.parse("application/json"), put));
        }
        return new JSONObject(new OkHttpClient().newCall(request.build()).execute().body().string()).getJSONObject("data");
    }

    /**
     * A new phone number each time gives a user with no earlier bookings, so a booking the test
     * reads back can only be its own; the token is saved where the activity reads it.
     */
    private static String freshUser() throws Exception {
        String token = Backend.login(Backend.newPhone());
        Backend.saveToken(token);
        return token;
    }

    /**
     * The third extra's key is JOIN with a suffix; together the three extras make the activity
     * join the lesson instead of showing the picker. setup() runs create, start and resume.
     */
    private static MakeClassActivity join(String course, String appointId) {
        Intent intent = new Intent().putExtra(COURSE, course).putExtra(JOIN, appointId).putExtra(JOIN + "\u4e86", "\u4e0a\u8bfe\u4e86");
        return Robolectric.buildActivity(MakeClassActivity.class, intent).setup().get();
    }

    /**
     * getNextStartedActivity consumes the intent, so a second call in the same test would not see
     * it again.
     */
    private static Intent classRoom(MakeClassActivity activity) throws InterruptedException {
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(AttendActivity.class.getName(), room.getComponent().getClassName());
        return room;
    }

    /**
     * Formats a date in the Shanghai zone, the zone the booking times are checked in. The long
     * literal keeps days * millis from overflowing int; day(1) is tomorrow's date as yyyy-MM-dd.
     */
    private static String day(int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /**
     * With the pickers left on their first rows, the booking is for today at 10:00, and the room
     * id is "room-" followed by the appointId.
     */
    @Test
    public void bookingTheFirstRowsReachesTheClassRoom() throws Exception {
        String token = freshUser();
        MakeClassActivity activity = Robolectric.buildActivity(MakeClassActivity.class, new Intent().putExtra(COURSE, "c1")).setup().get();
        TextView teacher = activity.findViewById(R.id.make_class_tv1);
        TextView words = activity.findViewById(R.id.make_class_word);
        Backend.waitFor(() -> "Lily".equals(teacher.getText().toString()));
        assertEquals("hello, hi, bye, friend", words.getText().toString());
        activity.findViewById(R.id.make_class_btn2).performClick();
        Intent room = classRoom(activity);
        JSONObject appoint = api(token, "https://api.sample-service.example/v2/appoint", null).getJSONObject("appoint");
        assertEquals("room-" + appoint.getString("appointId"), room.getStringExtra(ROOM));
        assertEquals(day(0) + "T10:00:00.000", appoint.getString("appointTime"));
        activity.findViewById(R.id.mIvappointclass).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void joiningOpensTheClassRoomWhichShowsGiftsAndClosesTheSocket() throws Exception {
        String token = freshUser();
        // appointTime is sent as the current epoch millis in a string, so the class is due at
        // once.
        String appointId = api(token, APPOINT, "{\"courseId\":\"c1\",\"appointTime\":\"" + System.currentTimeMillis() + "\"}").getString("appointId");
        MakeClassActivity activity = join("c1", appointId);
        Intent room = classRoom(activity);
        ActivityController<AttendActivity> attend = Robolectric.buildActivity(AttendActivity.class, room).setup();
        assertTrue(((TextView) attend.get().findViewById(R.id.attend_room)).getText().toString().endsWith("room-" + appointId));
        // Two gifts arrive through the stub; the credit view sums them, 7 + 5 = 12, and the test
        // waits for text ending in "12".
        Backend.call("POST", "http://127.0.0.1/stub/lesson/" + appointId + "/1015", "{\"credit\":7}");
        Backend.call("POST", "http://127.0.0.1/stub/lesson/" + appointId + "/1015", "{\"credit\":5}");
        TextView credit = attend.get().findViewById(R.id.attend_credit);
        Backend.waitFor(() -> credit.getText().toString().endsWith("12"));
        // Destroying the class room also finishes the booking screen and closes the static socket
        // client; both are checked.
        attend.pause().stop().destroy();
        assertTrue(activity.isFinishing());
        Backend.waitFor(() -> MakeClassActivity.client.isClosed());
    }

    @Test
    public void lessonStartingBeforeTheTeacherAcceptsStillOpensTheRoomAndLeavingClosesTheSocket() throws Exception {
        String token = freshUser();
        String appointId = api(token, APPOINT, "{\"courseId\":\"c1\",\"appointTime\":\"" + System.currentTimeMillis() + "\"}").getString("appointId");
        Intent intent = new Intent().putExtra(COURSE, "c1").putExtra(JOIN, appointId).putExtra(JOIN + "\u4e86", "\u4e0a\u8bfe\u4e86");
        ActivityController<MakeClassActivity> controller = Robolectric.buildActivity(MakeClassActivity.class, intent).setup();
        // the socket is open once the waiting message shows; the teacher accepts a second later
        Backend.waitFor(() -> MakeClassActivity.loadingDialog != null && MakeClassActivity.loadingDialog.isShowing());
        // Code 1012 is pushed while the activity still waits for the teacher.
        Backend.call("POST", "http://127.0.0.1/stub/lesson/" + appointId + "/1012", "{}");
        classRoom(controller.get());
        controller.pause().stop().destroy();
        Backend.waitFor(() -> MakeClassActivity.client.isClosed());
    }

    @Test
    public void backLeavesTheBookingScreen() throws Exception {
        freshUser();
        MakeClassActivity activity = Robolectric.buildActivity(MakeClassActivity.class, new Intent().putExtra(COURSE, "c1")).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * This seed user's course c3 has no teacher, so the activity shows a toast and finishes
     * without ever opening a class room.
     */
    @Test
    public void courseWithoutTeacherClosesTheScreen() throws Exception {
        Backend.saveToken(Backend.login("13800000003"));
        MakeClassActivity activity = join("c3", "a2002");
        Backend.waitFor(activity::isFinishing);
        assertEquals("\u5f53\u524d\u6682\u65e0\u8001\u5e08", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void teacherLeavingClosesBothScreens() throws Exception {
        String token = freshUser();
        String appointId = api(token, APPOINT, "{\"courseId\":\"c1\",\"appointTime\":\"" + System.currentTimeMillis() + "\"}").getString("appointId");
        MakeClassActivity activity = join("c1", appointId);
        AttendActivity attend = Robolectric.buildActivity(AttendActivity.class, classRoom(activity)).setup().get();
        // Code 3008, pushed after the room opened, finishes both activities.
        Backend.call("POST", "http://127.0.0.1/stub/lesson/" + appointId + "/3008", "{}");
        Backend.waitFor(activity::isFinishing);
        assertTrue(attend.isFinishing());
    }

    @Test
    public void pickedRowsAreBookedAsTheirTimestamp() throws Exception {
        String token = freshUser();
        MakeClassActivity activity = Robolectric.buildActivity(MakeClassActivity.class, new Intent().putExtra(COURSE, "c1")).setup().get();
        // The second row of each picker: tomorrow, 11 o'clock, 15 minutes.
        for (int id : new int[]{R.id.scroll_picker_view, R.id.scroll_picker_view1, R.id.scroll_picker_view2}) {
            ScrollPickerView picker = activity.findViewById(id);
            picker.scrollBy(0, picker.getChildAt(0).getHeight());
            // ScrollPickerView snaps to whole rows when scrolling stops; the loop waits until the
            // top child's top is exactly 0.
            Backend.waitFor(() -> picker.getChildAt(0).getTop() == 0);
            picker.getChildAt(0).performClick();
        }
        activity.findViewById(R.id.make_class_btn2).performClick();
        classRoom(activity);
        JSONObject appoint = api(token, "https://api.sample-service.example/v2/appoint", null).getJSONObject("appoint");
        // Second rows read as tomorrow at 11:15, stored as day(1) plus "T11:15:00.000".
        assertEquals(day(1) + "T11:15:00.000", appoint.getString("appointTime"));
    }
}
