/*
 * Drives the startup and login screens under Robolectric and checks which screen each path opens.
 * The launch helper builds PrePareActivity and the logIn helper builds LoginActivity with a phone
 * typed in; both wait until that activity has started another and return the intent, which the
 * tests compare by class name. A token stored with Backend.saveToken before launch decides between
 * the main screen and login. A fresh phone from Backend.newPhone decides between the profile form
 * and the main screen. The tests also read shared preferences, toasts and the EventBus sticky
 * event that a login leaves behind.
 */
package lanvetia.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lanvetia.com.myapplication.activity.LoginActivity;
import lanvetia.com.myapplication.activity.PrePareActivity;
import lanvetia.com.myapplication.activity.StudentUpdateActivity;
import lanvetia.com.myapplication.activity.eventbean.NotLogin_bean;
import lanvetia.com.myapplication.fragment.Fragment_Point;

/** The launch check, logging in and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Intent launch() throws InterruptedException {
        PrePareActivity activity = Robolectric.buildActivity(PrePareActivity.class).setup().get();
        assertEquals(R.style.AppTheme, activity.getApplicationInfo().theme);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // peekNextStartedActivity leaves the intent queued, so the wait can check it repeatedly
        // and the return line still receives it; getNextStartedActivity removes it.
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent logIn(String phone) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
        ((Button) activity.findViewById(R.id.login_btn)).performClick();
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void knownTokenOpensMainActivityOnTheHomeTab() throws Exception {
        // Backend.login gives a token for an existing phone, so the start check sees a valid
        // login; the next test saves a made-up token instead and expects login.
        Backend.saveToken(Backend.login("13800000002"));
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof Fragment_Point);
    }

    @Test
    public void unknownTokenOpensLoginActivity() throws Exception {
        Backend.saveToken("no-such-token");
        assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("登录失效 请重新登陆", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstLoginOpensTheProfileFormAndALaterOneTheMainScreen() throws Exception {
        String phone = Backend.newPhone();
        Intent first = logIn(phone);
        assertEquals(StudentUpdateActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("fromlogin", first.getStringExtra("fromlogin"));
        String token = org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("用户token", 0).getString("token", "");
        // The token the login stored in preferences must match the String posted as a sticky
        // event, which EventBus keeps for subscribers that register later.
        assertEquals(token, EventBus.getDefault().getStickyEvent(String.class));
        // Logging in again with the same phone is expected to go straight to MainActivity and to
        // store the phone in preferences.
        Intent again = logIn(phone);
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(phone, org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("sp", 0).getString("phone", ""));
    }

    @Test
    public void emptyPhoneOnlyToasts() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        ((Button) controller.get().findViewById(R.id.login_btn)).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().isFinishing());
        // Null means the click started no activity at all.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void logoutEventClosesMainActivity() throws Exception {
        Backend.saveToken(Backend.login("13800000002"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotLogin_bean bean = new NotLogin_bean();
        // Code 101 is also the code the logout in ProfileTest posts; MainActivity is expected to
        // finish on it.
        bean.setCode(101);
        EventBus.getDefault().post(bean);
        assertTrue(main.isFinishing());
    }
}
