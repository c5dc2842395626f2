/*
 * Logs in with a phone number. The button reads the trimmed number, a Login thread posts it as
 * JSON, and the OkHttp callback passes the raw body to loginhandler on the main thread. The
 * handler checks for code 2000, stores the token and the phone in two SharedPreferences files, and
 * posts the token as a sticky EventBus event. It then opens StudentUpdateActivity with placeholder
 * profile extras when firstLogin is true, or MainActivity otherwise, and finishes. The phone field
 * is shared by the click and the later handler, so it holds the number from the most recent click.
 */
package lanvetia.com.myapplication.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.IOException;

import lanvetia.com.myapplication.MainActivity;
import lanvetia.com.myapplication.R;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 手机号登录: saves the token where every screen reads it, then opens the profile form on a
 * first login or MainActivity otherwise.
 */
public class LoginActivity extends AppCompatActivity {
    EditText login_phone;
    Button login_btn;
    String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);
        login_phone=findViewById(R.id.login_phone);
        login_btn=findViewById(R.id.login_btn);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone=login_phone.getText().toString().trim();
                // Only an empty entry is refused here; because of trim, an entry of only spaces
                // counts as empty.
                if (phone.equals("")){
                    Toast.makeText(LoginActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                }else {
                    new Login().start();
                }
            }
        });
    }

    /**
     * The thread only builds the request; enqueue sends it on OkHttp's own threads, so run returns
     * at once.
     */
    class Login extends Thread{
        @Override
        public void run() {
            super.run();
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("phone",phone);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toString());
            Request request=new Request.Builder()
                    .url("https://api.kidlearn.example/v3/ai_kid/user/login")
                    .post(requestBody)
                    .build();
            new OkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed request is only logged; no toast is shown and the button can be
                    // pressed again.
                    Log.d("NotnetException",e.getMessage()+"");
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    Message message=new Message();
                    // string() reads the whole body on the OkHttp thread; the text goes through
                    // the handler because views may only be touched on the main thread.
                    message.obj=response.body().string();
                    loginhandler.sendMessage(message);
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    Handler loginhandler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                JSONObject jsonObject=new JSONObject(msg.obj.toString());
                // Any other code shows 登录失败 and stops; a body that is not JSON, or that lacks a
                // field read below, ends in the catch and is only printed.
                if (jsonObject.getInt("code")!=2000){
                    Toast.makeText(LoginActivity.this,"登录失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject data=jsonObject.getJSONObject("data");
                String token=data.getString("token");
                // commit writes synchronously, so the token is stored before the next screen
                // starts and reads it.
                getSharedPreferences("用户token",MODE_PRIVATE).edit().putString("token",token).commit();
                getSharedPreferences("sp",MODE_PRIVATE).edit().putString("phone",phone).commit();
                // Posted as sticky, so a subscriber that registers later still receives the token.
                EventBus.getDefault().postSticky(token);
                Intent intent;
                // On a first login the profile form opens with fromlogin set and default name,
                // birth date, portrait and sex 0 as its starting values.
                if (data.getBoolean("firstLogin")){
                    intent=new Intent(LoginActivity.this,StudentUpdateActivity.class);
                    intent.putExtra("fromlogin","fromlogin");
                    intent.putExtra("intent_studentname","暂未设置");
                    intent.putExtra("intent_studentbirth","2010-01-01");
                    intent.putExtra("intent_studentportraiturl","暂未设置");
                    intent.putExtra("intent_studentsex",0);
                }else {
                    intent=new Intent(LoginActivity.this,MainActivity.class);
                }
                startActivity(intent);
                // Finishing removes the login screen, so Back from the next screen does not return
                // here.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
