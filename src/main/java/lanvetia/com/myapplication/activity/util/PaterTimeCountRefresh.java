package lanvetia.com.myapplication.activity.util;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import lanvetia.com.myapplication.R;

/**
 * The home card's countdown in the last minute before a booked class. Each tick shows the time
 * left as mm:ss in abouttv; at the end the countdown views are hidden and the course name and the
 * button come back, the button saying the class can start.
 */
public class PaterTimeCountRefresh extends CountDownTimer {

    private TextView abouttv;
    private TextView aboutclasstv;
    private TextView aboutclasstdatetv;
    private TextView fpoint_tv;
    private RelativeLayout fpoint_comeapoint;
    private TextView englishtest;

    public PaterTimeCountRefresh(long millisInFuture, long countDownInterval, TextView abouttv, TextView aboutclasstv,
                                 TextView aboutclasstdatetv, TextView fpoint_tv, RelativeLayout fpoint_comeapoint, TextView englishtest) {
        super(millisInFuture, countDownInterval);
        this.abouttv = abouttv;
        this.aboutclasstv = aboutclasstv;
        this.aboutclasstdatetv = aboutclasstdatetv;
        this.fpoint_tv = fpoint_tv;
        this.fpoint_comeapoint = fpoint_comeapoint;
        this.englishtest = englishtest;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounded up, so a 60000 ms countdown starts at 01:00 and the last tick shows 00:01.
        long seconds = (millisUntilFinished + 999) / 1000;
        abouttv.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        abouttv.setVisibility(View.GONE);
        aboutclasstv.setVisibility(View.GONE);
        aboutclasstdatetv.setVisibility(View.GONE);
        englishtest.setVisibility(View.VISIBLE);
        fpoint_comeapoint.setBackgroundResource(R.drawable.head_newcomeapoint);
        fpoint_tv.setText("去上课吧!");
        fpoint_comeapoint.setVisibility(View.VISIBLE);
    }
}
