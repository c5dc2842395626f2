/*
 * Robolectric tests of the home tab's card (Fragment_Point) and the pages it opens, run against
 * seed users on the backend. home() builds MainActivity and waits until every placeholder text has
 * been replaced. Tests then read and drive the fragment's private views, handlers and timer by
 * reflection, hand it crafted replies, post EventBus events and broadcasts, or trigger
 * pull-to-refresh. One test also watches Volley request threads and uncaught exceptions, to check
 * that leaving the tab stops its work.
 */
package lanvetia.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkDispatcher;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import lanvetia.com.myapplication.activity.CourseActivity;
import lanvetia.com.myapplication.activity.PlayActivity;
import lanvetia.com.myapplication.activity.RequestPointClassActivity;
import lanvetia.com.myapplication.activity.StudentMsgActivity;
import lanvetia.com.myapplication.activity.attend.LoadingWhiteDialog;
import lanvetia.com.myapplication.activity.eventbean.Pointidbean_event;
import lanvetia.com.myapplication.bean.ApointRefreshBean;
import lanvetia.com.myapplication.fragment.Fragment_Point;

/** The home tab's cards, the course intro, playing a course, the request-class page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private ActivityController<MainActivity> main;
    /**
     * The home fragment, looked up again whenever the tab is recreated, because field() reads from
     * this instance.
     */
    private Fragment_Point point;

    @After
    public void close() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /** MainActivity for a seed user, once the user info, booking, ad and next-class replies are in. */
    private void home(String token) throws Exception {
        Backend.saveToken(token);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        point = (Fragment_Point) main.get().getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Each condition waits for a placeholder to go: the name, the button, the intro title and
        // the loading dialog each show a default until their own reply lands, and the replies
        // arrive in any order.
        Backend.waitFor(() -> !text("fpoint_name").equals("暂未设置") && !text("fpoint_tv").equals("点我上课")
                && !text("level_1500_classtv").equals("课程介绍") && !((LoadingWhiteDialog) field("loadingWhiteDialog")).isShowing());
    }

    /**
     * Reflective errors become AssertionError, so a renamed field fails the test by name instead
     * of with a checked exception.
     */
    private Object field(String name) {
        try {
            java.lang.reflect.Field f = Fragment_Point.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(point);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private String text(String view) {
        return ((TextView) field(view)).getText().toString();
    }

    private View view(String name) {
        return (View) field(name);
    }

    /** Hands a crafted reply to one of the fragment's handlers, as its request thread would. */
    private void reply(String handler, String json, int arg1) {
        Message msg = new Message();
        msg.obj = json;
        msg.arg1 = arg1;
        ((Handler) field(handler)).sendMessage(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the recorded start, so each call sees only starts made since the last call.
     */
    private Intent nextStarted() {
        return shadowOf(main.get()).getNextStartedActivity();
    }

    /**
     * The booking times are written in GMT+8, so the test builds them in that zone whatever the
     * machine's zone is.
     */
    private static String gmt8(String pattern, long t) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date(t));
    }

    @Test
    public void homeCardFillsFromTheServerAndOpensItsPages() throws Exception {
        home("token-anna");
        assertEquals("Anna", text("fpoint_name"));
        // booked c2 for two days ahead: 取消预约, the booked date and time, the checker running
        Backend.waitFor(() -> text("teachernametv").equals("Tom"));
        assertEquals("取消预约", text("fpoint_tv"));
        // The date shows as MM-dd and the time as a leading space followed by HH:mm.
        assertTrue(text("aboutclasstdatetv").matches("\\d\\d-\\d\\d") && text("abouttv").matches(" \\d\\d:\\d\\d"));
        // The timer field is the booking checker; it is non-null once a booked time is known.
        Backend.waitFor(() -> field("timer") != null && view("aboutclasstdatetv").getVisibility() == View.VISIBLE);
        assertEquals("My Colors", text("englishtest"));
        assertEquals("Course intro", text("level_1500_classtv"));
        assertEquals("About the AI English class", text("level_1500_classknowtv"));
        assertEquals("English for kids aged 5-8", text("level_1500_agetv"));
        // The first line and the course name must use different typefaces.
        assertNotEquals(((TextView) field("firsttest")).getTypeface(), ((TextView) field("englishtest")).getTypeface());

        view("fbpoint_head").performClick();
        assertEquals(StudentMsgActivity.class.getName(), nextStarted().getComponent().getClassName());
        view("level_1500_backup").performClick();
        assertEquals(RequestPointClassActivity.class.getName(), nextStarted().getComponent().getClassName());
        view("level_1500_book").performClick();
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        // Resetting makes sure the next assertion sees a new toast rather than the first one
        // again.
        ShadowToast.reset();
        view("level_1500_arena").performClick();
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeCardReloadsOnItsEventsTheBroadcastAndPullToRefresh() throws Exception {
        home("token-anna");
        ((TextView) field("fpoint_name")).setText("x");
        ApointRefreshBean refreshBean = new ApointRefreshBean();
        refreshBean.setCode(2000);
        EventBus.getDefault().post(refreshBean);
        Backend.waitFor(() -> text("fpoint_name").equals("Anna"));

        ((TextView) field("fpoint_name")).setText("x");
        // The broadcast's studentmsg extra carries a reply with code 2000, which makes the card
        // reload the user info.
        main.get().sendBroadcast(new Intent("BROADCAST_ACTION").putExtra("studentmsg", "{\"code\":2000}"));
        Backend.waitFor(() -> text("fpoint_name").equals("Anna"));

        ((TextView) field("fpoint_tv")).setText("x");
        // The course name shows at once, before the reloaded booking reply sets the button.
        EventBus.getDefault().post(new Pointidbean_event(1));
        assertEquals(View.VISIBLE, view("englishtest").getVisibility());
        Backend.waitFor(() -> text("fpoint_tv").equals("取消预约"));

        Backend.waitFor(() -> field("timer") != null);
        Thread.sleep(500); // every earlier reload has landed
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) field("fpointrf");
        ((TextView) field("fpoint_name")).setText("x");
        ((TextView) field("level_1500_classtv")).setText("x");
        ((TextView) field("fpoint_tv")).setText("x");
        refresh.setRefreshing(true);
        // setRefreshing(true) does not call the listener, so the private listener is fetched and
        // called by hand, as a pull gesture would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh stops the booking checker before anything reloads, and the checker starts
        // again once the booking reply is back.
        assertNull(field("timer"));
        Backend.waitFor(() -> !refresh.isRefreshing() && text("fpoint_name").equals("Anna")
                && text("level_1500_classtv").equals("Course intro"));
        // the booking is reloaded too, and its checker runs again
        Backend.waitFor(() -> text("fpoint_tv").equals("取消预约") && field("timer") != null);
    }

    @Test
    public void homeCardTakesOnlyThisAppsBroadcastAndRegistersOnceWhenItsViewIsMadeAgain() throws Exception {
        home("token-anna");
        FragmentManager fragments = main.get().getSupportFragmentManager();
        // Detach and attach destroy and recreate the fragment's view, so any registration made
        // while the view is created would be made twice.
        fragments.beginTransaction().detach(point).commitNow();
        fragments.beginTransaction().attach(point).commitNow();
        List<ShadowApplication.Wrapper> receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("BROADCAST_ACTION")).collect(Collectors.toList());
        assertEquals(1, receivers.size());
        // Masking with the flag checks that the receiver was registered not exported, whatever
        // other flags it carries.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, receivers.get(0).flags & Context.RECEIVER_NOT_EXPORTED);
        assertTrue(EventBus.getDefault().isRegistered(point));
    }

    /** The Volley request threads alive now. */
    private static Set<Thread> requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).collect(Collectors.toSet());
    }

    @Test
    public void leavingTheHomeTabWhileItLoadsOrRefreshesCrashesNothingAndStopsItsRequestThreads() throws Exception {
        // Threads alive before the test are excluded, so only threads started here must end.
        Set<Thread> earlier = requestThreads(); // left by earlier tests whose replies were never delivered
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Crashes on background threads do not fail the test by themselves, so they are gathered
        // and asserted at the end.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Backend.saveToken("token-anna");
            main = Robolectric.buildActivity(MainActivity.class).setup();
            main.get().findViewById(R.id.main_tab3).performClick(); // the home tab's replies are still on their way
            main.get().getSupportFragmentManager().executePendingTransactions();
            // Waits until every request thread this test started has ended, which shows the
            // fragment stopped its queue when it left.
            Backend.waitFor(() -> earlier.containsAll(requestThreads()));

            main.get().findViewById(R.id.main_tab1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            point = (Fragment_Point) main.get().getSupportFragmentManager().findFragmentById(R.id.main_content);
            Backend.waitFor(() -> text("fpoint_name").equals("Anna"));
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) field("fpointrf");
            refresh.setRefreshing(true);
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
            main.get().findViewById(R.id.main_tab2).performClick(); // within the refresh's 1.5 s delay
            shadowOf(Looper.getMainLooper()).idle();
            // Two seconds outlasts the 1.5 s delay, so a delayed callback has had time to run
            // against the removed view.
            Thread.sleep(2000);
            Backend.waitFor(() -> earlier.containsAll(requestThreads()));
        } finally {
            // Restoring the earlier handler in finally keeps crash capture out of later tests,
            // even when a wait fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing the list's text to "[]" makes a failure print the crashes themselves.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void cardButtonOpensTheNextClassInPlayActivity() throws Exception {
        home("token-ben");
        view("fpoint_comeapoint").performClick();
        Intent play = nextStarted();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("c1", play.getStringExtra("courseId"));
        assertEquals("https://api.backend.example/files/lesson.mp4", play.getStringExtra("resourcesUrl"));
    }

    @Test
    public void adCardFetchesAgainAndOpensTheIntroPage() throws Exception {
        home("token-ben");
        view("level_1500_classrv").performClick();
        Backend.waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent intent = nextStarted();
        assertEquals(CourseActivity.class.getName(), intent.getComponent().getClassName());
        // This extra's value tells CourseActivity to load the intro address in its WebView and
        // hide the default view.
        assertEquals("有web页", intent.getStringExtra("课程介绍没有web页"));
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        assertEquals(View.GONE, course.findViewById(R.id.course_default).getVisibility());
        assertEquals("https://api.backend.example/intro.html",
                shadowOf((android.webkit.WebView) course.findViewById(R.id.course_wv)).getLastLoadedUrl());
    }

    @Test
    public void playActivityPlaysTheCourseAndClosingReloadsTheNextClass() throws Exception {
        home("token-anna");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("courseId", "c2").putExtra("resourcesUrl", "https://api.backend.example/files/lesson.mp4");
        ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        JCVideoPlayerStandard player = play.get().findViewById(R.id.play_video);
        assertEquals("https://api.backend.example/files/lesson.mp4", player.url);
        assertEquals("c2", player.titleTextView.getText().toString());
        assertSame(player, JCVideoPlayerManager.getCurrentJcvd());
        // Pausing releases the player: no current player remains and its state returns to normal.
        play.pause();
        assertNull(JCVideoPlayerManager.getCurrentJcvd());
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        ((TextView) field("teachernametv")).setText("x");
        // Closing the player makes the home card reload the next class, shown by teachernametv
        // going from "x" back to the server value.
        play.stop().destroy();
        Backend.waitFor(() -> text("teachernametv").equals("Tom"));
    }

    @Test
    public void requestClassPageClosesOnItsBackArrow() {
        RequestPointClassActivity page = Robolectric.buildActivity(RequestPointClassActivity.class).setup().get();
        page.findViewById(R.id.study_iv1).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void courseToBookShowsItsLevelAndThePrompt() throws Exception {
        home("token-ben");
        assertEquals("点击约课", text("fpoint_tv"));
        assertEquals("名师首课", text("leveltv_2"));
        String course = "{\"code\":2000,\"data\":{\"appointActionStatus\":3,\"courseName\":\"Animals\",\"courseCover\":\"\",\"courseLevel\":%d}}";
        // courseLevel 2003 shows as "Level 2-3" and 2000 as "名师首课"; the next-class reply shows the
        // raw level and seq, 2003 and 4, as "Level 2003-4".
        reply("Apointhandler", String.format(course, 2003), 0);
        assertEquals("Level 2-3", text("leveltv_2"));
        reply("Apointhandler", String.format(course, 2000), 0);
        assertEquals("名师首课", text("leveltv_2"));
        reply("NextClasshandler", "{\"code\":2000,\"data\":{\"courseId\":\"c9\",\"courseCover\":\"\",\"courseLevel\":2003,\"courseSeq\":4}}", 0);
        assertEquals("Level 2003-4", text("leveltv_2"));
    }

    @Test
    public void lockedCourseOffersANewCourseAndTheButtonStaysLocked() throws Exception {
        home("token-dana");
        assertEquals("获取新课", text("fpoint_tv"));
        assertEquals("获取新课", text("leveltv_2"));
        // A locked course opens nothing and only shows a toast.
        view("fpoint_comeapoint").performClick();
        assertNull(nextStarted());
        assertEquals("暂未解锁", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courseWithoutPendingBookingAndNoCourseAtAll() throws Exception {
        home("token-ben");
        // A booking with status 0 and no booking at all both leave the prompt "点我约课"; a reply with
        // no data falls back to "敬请期待".
        reply("Apointhandler", "{\"code\":2000,\"data\":{\"appointActionStatus\":1,\"courseId\":\"c1\",\"courseCover\":\"\","
                + "\"courseLevel\":1000,\"appoint\":{\"appointId\":\"a1\",\"status\":0}}}", 0);
        assertEquals("点我约课", text("fpoint_tv"));
        reply("Apointhandler", "{\"code\":2000,\"data\":{\"appointActionStatus\":1,\"courseId\":\"c1\",\"courseCover\":\"\",\"courseLevel\":1000}}", 0);
        assertEquals("点我约课", text("fpoint_tv"));
        reply("Apointhandler", "{\"code\":2000}", 0);
        assertEquals("敬请期待", text("englishtest"));
        assertEquals("敬请期待", text("leveltv_2"));
        assertEquals("点击约课", text("fpoint_tv"));
    }

    @Test
    public void bookingInTheNextMinuteCountsDownAndShowsTheButtonAgain() throws Exception {
        home("token-ben");
        // Keeps at least ten seconds before the next minute: at 55 s past it sleeps 5 s, to the
        // next minute's start.
        if (System.currentTimeMillis() % 60000 > 50000) { // leave the minute time to start the checker in
            Thread.sleep(60000 - System.currentTimeMillis() % 60000);
        }
        // The booking is set for the next minute at second 0, so it is between 10 and 60 seconds
        // away, and the countdown reads "00:ss" or "01:00".
        String at = gmt8("yyyy-MM-dd'T'HH:mm:00.000", System.currentTimeMillis() + 60000);
        reply("Apointhandler", "{\"code\":2000,\"data\":{\"appointActionStatus\":1,\"courseId\":\"c1\",\"courseCover\":\"\","
                + "\"courseLevel\":1000,\"appoint\":{\"appointId\":\"a1\",\"status\":1,\"appointTime\":\"" + at + "\"}}}", 0);
        Backend.waitFor(() -> text("fpoint_tv").equals("倒计时"));
        assertEquals(View.GONE, view("fpoint_comeapoint").getVisibility());
        assertTrue(text("abouttv").matches("0[01]:\\d\\d"));
        // Advancing the main looper's clock by 61 s passes the booking time at most 60 s ahead, so
        // the checker switches the card to the join prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("去上课吧!", text("fpoint_tv"));
        assertEquals(View.VISIBLE, view("fpoint_comeapoint").getVisibility());
        assertEquals(View.GONE, view("abouttv").getVisibility());
        assertEquals(View.VISIBLE, view("englishtest").getVisibility());
    }

    @Test
    public void adCardWithMissingFieldsShowsItsOwnIntro() throws Exception {
        home("token-ben");
        // With only a subtitle, the card keeps its own title and age line, and arg1 1 opens the
        // intro page at once with the default view and no WebView.
        reply("Gethandler", "{\"code\":2000,\"data\":{\"subTitle\":\"Only a subtitle\"}}", 1);
        assertEquals("课程介绍", text("level_1500_classtv"));
        assertEquals("Only a subtitle", text("level_1500_classknowtv"));
        assertEquals("5-8岁少儿英语启蒙", text("level_1500_agetv"));
        Intent intent = nextStarted();
        assertEquals("没有web页", intent.getStringExtra("课程介绍没有web页"));
        assertEquals("默认", intent.getStringExtra("显示"));
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, course.findViewById(R.id.course_default).getVisibility());
        assertEquals(View.GONE, course.findViewById(R.id.course_wv).getVisibility());
    }
}
