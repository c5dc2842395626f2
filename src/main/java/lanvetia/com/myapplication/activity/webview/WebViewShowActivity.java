/*
 * Full-screen page that loads one web address into an embedded WebView, chosen by an intent extra,
 * and reports resume and pause events to the Umeng analytics agent. onCreate must call init to
 * find the WebView before loadweb uses it.
 */
package lanvetia.com.myapplication.activity.webview;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

import lanvetia.com.myapplication.R;

/**
 * webview展示页面
 */
public class WebViewShowActivity extends AppCompatActivity {
    WebView web_viewshow_wv1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏顶部状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_web_view_show);
        init();
        // An extra value of 1 loads the agreement string resource. Any other value loads the
        // privacy string, including the default 0 used when the extra is absent.
        int viewCode = getIntent().getIntExtra("用户查看码", 0);
        if (viewCode==1){
            //协议
            loadweb(getResources().getString(R.string.agreement));
        }else {
            //隐私
            loadweb(getResources().getString(R.string.privacytext));
        }
    }
    private void loadweb(String val) {
        web_viewshow_wv1.getSettings().setJavaScriptEnabled(true);
        web_viewshow_wv1.setWebViewClient(new WebViewClient());  //使网页不调用第三方浏览器
        web_viewshow_wv1.loadUrl(val);
    }
    private void init() {
        web_viewshow_wv1= findViewById(R.id.web_viewshow_wv1);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each onResume report pairs with the onPause report below, so the agent sees when this
        // page starts and stops being shown.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
