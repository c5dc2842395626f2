/*
 * Full-screen page with no action bar that shows the activity_request_point_class layout; tapping
 * study_iv1 finishes it and returns to the previous screen.
 */
package lanvetia.com.myapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import lanvetia.com.myapplication.R;

public class RequestPointClassActivity extends AppCompatActivity {
    ImageView study_iv1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The activity's theme must provide an action bar, or this call has nothing to hide.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_request_point_class);
        study_iv1=findViewById(R.id.study_iv1);
        study_iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
