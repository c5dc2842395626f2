/*
 * Shows either a WebView or a built-in default view, chosen by a string extra. When the extra
 * "课程介绍没有web页" equals "有web页", the default view is hidden, JavaScript is enabled and the URL from
 * the extra "显示" loads in the WebView. Otherwise the WebView is hidden and the default view stays.
 */
package lanvetia.com.myapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import lanvetia.com.myapplication.R;

/**
 * 课程介绍: the ad card's page in a WebView, or the built-in intro when the card has no page.
 */
public class CourseActivity extends AppCompatActivity {
    WebView course_wv;
    View course_default;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_course);
        course_wv=findViewById(R.id.course_wv);
        course_default=findViewById(R.id.course_default);
        // equals is called on the literal, so a missing extra (null) takes the else branch.
        if ("有web页".equals(getIntent().getStringExtra("课程介绍没有web页"))){
            course_default.setVisibility(View.GONE);
            course_wv.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            course_wv.setWebViewClient(new WebViewClient());
            course_wv.loadUrl(getIntent().getStringExtra("显示"));
        }else {
            course_wv.setVisibility(View.GONE);
        }
    }
}
