/*
 * Full-screen viewer for one study report. It loads the report into a WebView at the base URL
 * resource followed by the report id from the launching intent, and titles it with the student's
 * English name and date. JavaScript in the page can call Toast.postMessage, which shares the same
 * report link to WeChat Moments through the open SDK. regToWx creates and registers the API client
 * in onCreate and re-registers it on each WeChat refresh broadcast until onDestroy unregisters the
 * receiver. onResume and onPause resume and pause the WebView and its timers, and report the page
 * to the analytics agent.
 */
package lanvetia.com.myapplication.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import lanvetia.com.myapplication.R;

public class StudyActivity extends AppCompatActivity {

    ImageView study_iv1;
    TextView study_tv1;

    /**
     * Intent extras. reportid_intent is used both in the loaded URL and in the shared link.
     */
    String reportid_intent;
    String reportid_intent_englishname;
    String reportid_intent_date;
    /**
     * Joined to the report id with no separator. For example, a base ending in "report/" and the
     * id "42" give ".../report/42".
     */
    String basearepot;
    private IWXAPI api;
    private BroadcastReceiver refreshReceiver;
    /**
     * Used for createWXAPI and for every registerApp call, including the ones made on refresh
     * broadcasts.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//        隐藏顶部状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
//        隐藏顶部标题栏
        getSupportActionBar().hide();
        setContentView(R.layout.activity_study);
        basearepot = getResources().getString(R.string.basearepot);
        initid();
        // Runs before loadWeb, so api exists before any page script can reach postMessage and
        // share_wx_friendwoodlina.
        regToWx();

//        获取学习id
        Intent it = getIntent();
        reportid_intent = it.getStringExtra("reportid_intent");
        reportid_intent_englishname = it.getStringExtra("reportid_intent_englishname");
        reportid_intent_date = it.getStringExtra("reportid_intent_date");

        // Looked up here rather than in initid. It must be set before loadWeb and before onResume,
        // which calls methods on it.
        webView = findViewById(R.id.study_wv);
        loadWeb(reportid_intent);
        study_tv1.setText(reportid_intent_englishname+"  "+reportid_intent_date+"的学习报告");
        study_iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StudyActivity.this.finish();
            }
        });
    }

    private void initid() {
        study_iv1 = findViewById(R.id.study_iv1);
        study_tv1 = findViewById(R.id.study_tv1);
    }

    private void loadWeb(String reportid_intent) {
        //加载学习报告页面
        WebSettings webSettings = webView.getSettings();
        //允许js
        webSettings.setJavaScriptEnabled(true);
        // Lets an https report page load http resources on API 21 and above. Older versions skip
        // this setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 设置5.0以及以上，http以及https混合时允许从https中加载http资源
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //允许加载网络图片
        webSettings.setBlockNetworkImage(false);
        //支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient());
        // Exposes AndroidtoJs to the page as the JavaScript object "Toast", so the page calls
        // window.Toast.postMessage(...). Only methods annotated with @JavascriptInterface are
        // reachable.
        webView.addJavascriptInterface(new AndroidtoJs(), "Toast");
        webView.loadUrl(basearepot+reportid_intent);
    }

    /**
     * js传参数的方式进行交互
     */
    public class AndroidtoJs {

        /**
         * java 方法 供js调用
         * @param file_url
         */
        @JavascriptInterface
        public void postMessage(String file_url){
            // The WebView invokes this on a background thread, not the main thread. file_url is
            // only logged, and the share always uses the report URL.
            Log.d("调用js点击事件",file_url);
//        加载分享
            share_wx_friendwoodlina();
        }
    }

//    朋友圈分享
    public void share_wx_friendwoodlina() {
//            判断微信版本是否支持朋友圈分享
        final int wxSdkVersion = api.getWXAppSupportAPI();
        // getWXAppSupportAPI gives the API level of the installed WeChat. If it is below this
        // threshold, no request is built and only the toast below is shown.
        if (wxSdkVersion >= 553779201) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = basearepot+reportid_intent;//分享链接地址
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "超萌AI英语 "; // 标题
            String text = "5-8岁少儿英语启蒙"; // 内容
            msg.description = text;

            // The asset icon is decoded to a bitmap, then re-encoded as PNG into thumbData. PNG is
            // lossless, so the quality value 100 has no effect.
            InputStream is = null;
            try
            { // 加载分享的icon图片
                is = getAssets().open("roundstart_icon1.png");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            Bitmap bmp = BitmapFactory.decodeStream(is);
            try
            {
                is.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            msg.thumbData = output.toByteArray(); // 设置的icon

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds tells separate share requests apart.
            req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
            req.message = msg;
            // 发送到朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        } else {
            Toast.makeText(this, "系统版本过低", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The true argument asks the SDK to check the app signature. registerApp then ties the app id
     * to this client.
     */
    private void regToWx() {
//          initialize
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
//          weixin key registering
        api.registerApp(APP_ID);

        // Registers the app id again whenever WeChat broadcasts a refresh, until onDestroy.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(APP_ID);
            }
        };
        // Registered with the activity context. onDestroy must unregister it, or the receiver
        // leaks with the activity.
        registerReceiver(refreshReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // pauseTimers and resumeTimers act on all WebViews in the process, not only this one. They
        // are paired across onPause and onResume so the timers restart when the page returns.
        webView.resumeTimers();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        webView.onPause();
        webView.pauseTimers();
    }
}
