/*
 * Shows a loading dialog, then asks the server at the baseapoint address whether the saved token
 * is still accepted, and routes the user by the answer. onCreate reads the token from shared
 * preferences and starts GetApoint, whose Volley request sends it as a header. A reply passes
 * through Apointhandler on the main thread: code 2000 opens MainActivity, 6002 opens
 * LoginActivity, and 4000 and 5000 show a toast. A transport error opens NotNetActivity instead,
 * and each path that opens another screen finishes this one, so onDestroy closes the dialog.
 */
package lanvetia.com.myapplication.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import lanvetia.com.myapplication.MainActivity;
import lanvetia.com.myapplication.R;
import lanvetia.com.myapplication.activity.attend.LoadingWhiteDialog;
import lanvetia.com.myapplication.bean.ApointBean;

public class PrePareActivity extends AppCompatActivity {
    /**
     * Endpoint read from string resources in onCreate, before GetApoint starts and reads it.
     */
    String baseapoint;
    /**
     * Saved token, or an empty string when none has been stored; GetApoint sends it as it is.
     */
    String token;
    LoadingWhiteDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_pre_pare);
        baseapoint=getResources().getString(R.string.baseapoint);
        SharedPreferences sharedPreferences=getSharedPreferences("用户token",MODE_PRIVATE);
        token=sharedPreferences.getString("token","");
        // The dialog stays up until this activity is destroyed, so a reply code other than the
        // ones handled below leaves it showing.
        loadingDialog=new LoadingWhiteDialog(PrePareActivity.this,1);
        loadingDialog.setMessage("加载中");
        loadingDialog.show();
        new GetApoint().start();
    }

    /**
     * Only builds and queues the request; Volley runs it on its own threads and calls the
     * listeners back on the main thread, so this thread ends right after the add.
     */
    class GetApoint extends Thread{
        @Override
        public void run() {
            super.run();
            RequestQueue requestQueue= Volley.newRequestQueue(PrePareActivity.this);
            StringRequest stringRequest=new StringRequest(Request.Method.GET, baseapoint, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Message message=new Message();
                    message.obj=response.toString();
                    Apointhandler.sendMessage(message);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any error opens NotNetActivity, whatever its message: no network, a timeout
                    // or a failed reply. The loading dialog then closes with this screen.
                    Log.d("NotnetException","没有网络");
                    Intent intent = new Intent(PrePareActivity.this, NotNetActivity.class);
                    startActivity(intent);
                    finish();
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> headers=new HashMap<>();
                    // The token goes in a header named token; an empty token is sent as an empty
                    // header.
                    headers.put("token",token);
                    return headers;
                }
            };
            // The queue's threads stop once its one request has finished.
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            requestQueue.add(stringRequest);
        }
    }
    @SuppressLint("HandlerLeak")
    Handler Apointhandler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String msgmessage=msg.obj.toString();
            // The reply body must be JSON that Gson can map to ApointBean, and only its code field
            // is read here.
            ApointBean apointBean=new Gson().fromJson(msgmessage,ApointBean.class);
            int code=apointBean.getCode();
            // Only 2000 lets the user into the app; the other handled codes either keep the user
            // here with a toast or send them to log in again.
            if (code==2000) {
                Intent intent = new Intent(PrePareActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }else if (code==5000){
                Toast.makeText(PrePareActivity.this,"服务器错误",Toast.LENGTH_SHORT).show();
            }else if (code==4000){
                Toast.makeText(PrePareActivity.this,"请求参数有误",Toast.LENGTH_SHORT).show();
            }else if (code==6002){
                Toast.makeText(PrePareActivity.this,"登录失效 请重新登陆",Toast.LENGTH_SHORT).show();
                Intent intent= new Intent(PrePareActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity, whichever path
        // finished it.
        if (loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
}
