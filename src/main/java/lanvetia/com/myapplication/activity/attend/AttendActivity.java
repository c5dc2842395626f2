/*
 * Shows the room number from the intent and a running credit total, driven by EventBus events.
 * Each Attengifbean adds its credit to credit, which starts at 0, and redraws the total. A
 * code_3008_bean is removed and closes the screen; because it is sticky, this also covers one
 * posted before the screen registered. onDestroy unregisters and posts a Close_bean with code 101.
 */
package lanvetia.com.myapplication.activity.attend;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lanvetia.com.myapplication.R;
import lanvetia.com.myapplication.activity.eventbean.Attengifbean;
import lanvetia.com.myapplication.activity.eventbean.Close_bean;
import lanvetia.com.myapplication.activity.eventbean.code_3008_bean;

/**
 * 上课页面 for the room the teacher opened. Closing it tells MakeClassActivity to close its socket.
 */
public class AttendActivity extends AppCompatActivity {
    TextView attend_room;
    TextView attend_credit;
    int credit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_attend);
        attend_room=findViewById(R.id.attend_room);
        attend_credit=findViewById(R.id.attend_credit);
        attend_room.setText("房间号: "+getIntent().getStringExtra("房间号"));
        // A pending sticky code_3008_bean is delivered during this call, so the screen can finish
        // right away.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGift(Attengifbean event) {
        credit+=event.getCredit();
        attend_credit.setText("奖励: "+credit);
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onTeacherLeft(code_3008_bean event) {
        // Removed first, so the same sticky event does not close the next AttendActivity as soon
        // as it registers.
        EventBus.getDefault().removeStickyEvent(event);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Close_bean close_bean=new Close_bean();
        close_bean.setCode(101);
        EventBus.getDefault().post(close_bean);
    }
}
