/*
 * Shows the signed-in student's profile (English name, sex, birthday, portrait and invite status)
 * and opens StudentUpdateActivity to edit it. onCreate binds the views, reads the token from
 * shared preferences, registers GetMsg for BROADCAST_ACTION and starts GetUserMsg. GetUserMsg
 * fetches the profile with OkHttp and hands the body to userhandler on the main thread.
 * userhandler parses it, stores the fields and fills the views, or sends the user to LoginActivity
 * on code 6002. A broadcast carrying code 2000 repeats the fetch, and onDestroy unregisters the
 * receiver and drops pending handler messages.
 */
package lanvetia.com.myapplication.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import lanvetia.com.myapplication.R;
import lanvetia.com.myapplication.bean.StudentSuccessBean;
import lanvetia.com.myapplication.bean.UserMsgBean;

public class StudentMsgActivity extends AppCompatActivity {

    ImageView mIvTitleBarBack;
    TextView activation_key;
    /**
     * Last JSON string received by GetMsg.
     */
    String studentmsg;
    private String token;
    /**
     * Copied from the last 2000 reply by userhandler and passed on by jumpUpdataInfo; a studentSex
     * of 0 shows as 男 and any other value as 女, while a studentType of 1 marks the student as
     * invited.
     */
    int studentSex, studentType;
    /**
     * Holds whatever getStudentBirth returns; jumpUpdataInfo casts it to String, so a non-null
     * birthday must be a string there.
     */
    Object studentBirth;
    /**
     * An empty englishName or studentPortraitUrl means the value is not set, and both this screen
     * and the intent extras then use a placeholder.
     */
    String englishName, studentPortraitUrl;
    RelativeLayout students_msg_rv_englishname, students_msg_rv_head, students_msg_rv_sex,
            students_msg_rv_birth, students_msg_ak;
    ImageView student_msg_head, student_msg_iv1, student_msg_iv2, student_msg_iv3, student_head,student_msg_iv4;
    TextView student_english_name, student_sex, student_birthday;
    Button student_msg_btn1, student_msg_btn2, student_msg_btn3;
    String basedev, basehead;
    GetMsg myReceiver;
    private SharedPreferences sharedPreferencesphone;
    private SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_student_msg);
        // initid must run first, since every listener below is attached to a view it looks up.
        initid();
        mIvTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Ten views, five images and five rows, all open the same edit screen through
        // jumpUpdataInfo.
        student_msg_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpUpdataInfo();
            }
        });
        student_msg_iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpUpdataInfo();
            }
        });
        student_msg_iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpUpdataInfo();
            }
        });
        student_msg_iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpUpdataInfo();
            }
        });
        students_msg_rv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpUpdataInfo();
            }
        });
        students_msg_rv_englishname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpUpdataInfo();
            }
        });
        students_msg_rv_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpUpdataInfo();
            }
        });
        students_msg_rv_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpUpdataInfo();
            }
        });
        students_msg_ak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpUpdataInfo();
            }
        });
        student_msg_iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpUpdataInfo();
            }
        });
        // PrePareActivity reads this same preferences file; the token is read once here and reused
        // by every GetUserMsg run.
        sharedPreferencesphone = getSharedPreferences("用户token", Context.MODE_PRIVATE);
        editor = sharedPreferencesphone.edit();
        token = sharedPreferencesphone.getString("token","");
        myReceiver = new GetMsg();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION");
        // Paired with unregisterReceiver in onDestroy. If either side is removed, the receiver
        // keeps a reference to this activity, or unregister throws IllegalArgumentException. It is
        // not exported, so only this app's broadcasts reach GetMsg.
        ContextCompat.registerReceiver(this, myReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // First fetch; the views keep their layout defaults until its reply is handled.
        new GetUserMsg().start();
    }

    /**
     * Reads the fields set by userhandler. Until a 2000 response has filled them, a tap opens
     * nothing.
     */
    private void jumpUpdataInfo() {
        if (englishName == null) {
            return;
        }
        Intent intent=new Intent(StudentMsgActivity.this,StudentUpdateActivity.class);
        intent.putExtra("msghead","");
        if (englishName.equals("")){
            // An empty name is sent as placeholder text and a null birthday as 2010-01-01, so the
            // edit screen always gets a value for each.
            intent.putExtra("intent_studentname","暂未设置");
        }else{
            intent.putExtra("intent_studentname",englishName);
        }
        if (studentBirth==null){
            intent.putExtra("intent_studentbirth","2010-01-01");
        }else{
            intent.putExtra("intent_studentbirth",(String)studentBirth);
        }
        if (studentPortraitUrl.equals("")) {
            intent.putExtra("intent_studentportraiturl", "暂未设置");
        }else{
            intent.putExtra("intent_studentportraiturl", studentPortraitUrl);
        }
        if (studentSex==0){
            intent.putExtra("intent_studentsex",0);
        }else{
            intent.putExtra("intent_studentsex",studentSex);
        }
        // The activation key extra is sent only for studentType 1; for any other type the edit
        // screen receives no such extra.
        if (studentType==1) {
            intent.putExtra("intent_activation_key", "已邀请");
        }
        startActivity(intent);
    }

    private void initid() {
        mIvTitleBarBack = findViewById(R.id.mIvTitleBarBack);
        student_msg_head = findViewById(R.id.student_msg_head);
        student_msg_iv1 = findViewById(R.id.student_msg_iv1);
        student_msg_iv2 = findViewById(R.id.student_msg_iv2);
        student_msg_iv3 = findViewById(R.id.student_msg_iv3);
        student_msg_iv4=findViewById(R.id.student_msg_iv4);
        student_english_name = findViewById(R.id.student_english_name);
        student_sex = findViewById(R.id.student_sex);
        student_birthday = findViewById(R.id.student_birthday);
        student_msg_btn1 = findViewById(R.id.student_msg_btn1);
        student_msg_btn2 = findViewById(R.id.student_msg_btn2);
        student_msg_btn3 = findViewById(R.id.student_msg_btn3);
        student_head = findViewById(R.id.student_head);
        students_msg_rv_head = findViewById(R.id.students_msg_rv_head);
        students_msg_rv_englishname = findViewById(R.id.students_msg_rv_englishname);
        students_msg_rv_sex = findViewById(R.id.students_msg_rv_sex);
        students_msg_ak = findViewById(R.id.students_msg_ak);
        students_msg_rv_birth = findViewById(R.id.students_msg_rv_birth);
        activation_key=findViewById(R.id.student_ak);
        basedev=getResources().getString(R.string.basedev);
        basehead=getResources().getString(R.string.basehead);
    }

    /**
     * Expects a studentmsg extra holding JSON that maps to StudentSuccessBean; any code other than
     * 2000 is ignored.
     */
    class GetMsg extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            studentmsg = intent.getStringExtra("studentmsg");
            Log.d("StudentMsg_studentMsg",studentmsg);
            StudentSuccessBean studentSuccessBean=new Gson().fromJson(studentmsg,StudentSuccessBean.class);
            int code=studentSuccessBean.getCode();
            if (code==2000){
                new GetUserMsg().start();
            }
        }
    }
    /**
     * Only enqueues the call; OkHttp runs it and its callbacks on its own threads, so this thread
     * ends at once and the callbacks must not touch views.
     */
    class GetUserMsg extends Thread{

        @Override
        public void run() {
            super.run();
            OkHttpClient okHttpClient=new OkHttpClient();
            Request request=new Request.Builder()
                    .addHeader("Content-Type","application/json")
                    .addHeader("token",token)
                    .url("https://api.sample-service.example/v3/ai_kid/user/info").get().build();
            Call call=okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("NotnetException",e.getMessage()+"");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // OkHttp calls onResponse for any HTTP reply, not just successful ones. The
                    // body is read on OkHttp's thread, and only its text is passed to userhandler.
                    String mResponseBody=response.body().string();
                    Message message=new Message();
                    message.arg1=0;
                    message.obj=mResponseBody;
                    userhandler.sendMessage(message);
                }
            });
        }
    }
    /**
     * Built in a field initializer on the main thread, so handleMessage runs there and may update
     * views.
     */
    @SuppressLint("HandlerLeak")
    Handler userhandler=new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String userMsg=(String)msg.obj;
            UserMsgBean userMsgBean;
            try {
                userMsgBean = new Gson().fromJson(userMsg, UserMsgBean.class);
            } catch (JsonSyntaxException e) {
                return;
            }
            // An empty or unreadable body leaves the screen unchanged.
            if (userMsgBean == null) {
                return;
            }
            int code=userMsgBean.getCode();
            Log.d("StudentMsgActivity_请求成功",userMsg);
            // On 2000 every stored field is overwritten from data, and jumpUpdataInfo reads those
            // fields later.
            if (code==2000){
                UserMsgBean.DataBean dataBean = userMsgBean.getData();
                englishName = dataBean.getEnglishName();
                studentBirth = dataBean.getStudentBirth();
                studentPortraitUrl = dataBean.getStudentPortraitUrl();
                studentSex = dataBean.getStudentSex();
                studentType=dataBean.getStudentType();
                Log.d("性别", studentSex + "");
                // An empty name keeps the layout's text in place.
                if (!englishName.equals("")) {
                    student_english_name.setText(englishName);
                }
                // A known birthday also hides student_msg_btn1 to student_msg_btn3.
                if (studentBirth!=null){
                    Log.d("是多大",studentBirth+"");
                    student_birthday.setText(studentBirth.toString());
                    student_msg_btn1.setVisibility(View.GONE);
                    student_msg_btn2.setVisibility(View.GONE);
                    student_msg_btn3.setVisibility(View.GONE);
                }
                if (studentSex == 0) {
                    Log.d("性别", studentSex + "");
                    student_sex.setText("男");
                } else {
                    Log.d("性别啊", studentSex + "");
                    student_sex.setText("女");
                }
                // An empty URL falls back to the bundled default avatar; otherwise Glide loads the
                // URL and crops it to a circle.
                if (studentPortraitUrl.equals("")) {
                    student_head.setImageResource(R.mipmap.default_avatar);
                }else{
                    Glide.with(StudentMsgActivity.this)
                            .load(studentPortraitUrl)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(student_head);
                }
                if (studentType==1){
                    activation_key.setText("已被邀请");
                }
            }else if (code==6002){
                Toast.makeText(StudentMsgActivity.this,"登录失效 请重新登陆",Toast.LENGTH_SHORT).show();
                Intent intent= new Intent(StudentMsgActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Each resume and pause is reported to the Umeng analytics agent.
     */
    @Override public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
        // Drops replies still queued for userhandler, so none is handled after the views are gone.
        userhandler.removeCallbacksAndMessages(null);
    }
}
