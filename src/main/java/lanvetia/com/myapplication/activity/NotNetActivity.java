/*
 * Only shows the activity_not_net layout full screen with the action bar hidden; it has no logic
 * of its own.
 */
package lanvetia.com.myapplication.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import lanvetia.com.myapplication.R;

/**
 * Shown when the entry screen's request to the backend fails.
 */
public class NotNetActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_not_net);
    }
}
