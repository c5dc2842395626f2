/*
 * Plays one video full screen. onCreate sets up the JCVideoPlayerStandard with the resourcesUrl
 * extra, passes the courseId extra as the player's extra argument, and starts playback. Back first
 * gives the player a chance to handle the key, onPause releases every player, and onDestroy posts
 * MessageEvent(200) on the default EventBus.
 */
package lanvetia.com.myapplication.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import lanvetia.com.myapplication.R;
import lanvetia.com.myapplication.bean.MessageEvent;

/**
 * Plays the course video at resourcesUrl. Closing it asks the home card for the next class.
 */
public class PlayActivity extends AppCompatActivity {
    JCVideoPlayerStandard play_video;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_play);
        play_video=findViewById(R.id.play_video);
        play_video.setUp(getIntent().getStringExtra("resourcesUrl"),JCVideoPlayer.SCREEN_LAYOUT_NORMAL,getIntent().getStringExtra("courseId"));
        play_video.startVideo();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player used the key itself, for example by leaving full
        // screen; the activity then stays open.
        if (JCVideoPlayer.backPress()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback when the screen is left; coming back does not restart
        // it, because startVideo runs only in onCreate.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new MessageEvent(200));
    }
}
