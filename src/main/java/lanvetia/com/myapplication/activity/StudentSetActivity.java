/*
 * Settings screen that shows the stored phone number and gives each row its action: log out,
 * placeholder toasts, web pages for the privacy policy and the user agreement, and three
 * information dialogs. onCreate inflates the layout, then calls initid to bind every view field,
 * and only then attaches the listeners, because they all use those fields. Logging out removes the
 * token from the "用户token" preferences and opens LoginActivity. It also posts a NotLogin_bean with
 * code 101 on the default EventBus so any subscriber can react. onResume and onPause report page
 * sessions to the analytics agent.
 */
package lanvetia.com.myapplication.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import lanvetia.com.myapplication.R;
import lanvetia.com.myapplication.activity.eventbean.NotLogin_bean;
import lanvetia.com.myapplication.activity.webview.WebViewShowActivity;
import lanvetia.com.myapplication.socket.CustomDialog;

public class StudentSetActivity extends AppCompatActivity {

    /**
     * View fields are filled by initid and stay null until onCreate has called it.
     */
    ImageView mIvupdateTitleBarBack;
    RelativeLayout student_set_over;
    ImageView student_set_intent;
    TextView student_name;
    RelativeLayout student_set_phoneuser;
    RelativeLayout student_set_command;
    //隐私协议
    RelativeLayout rv_privacy;
    //用户协议
    RelativeLayout rv_agreement;
    /**
     * Each of these three rows opens one of the dialogs below. feedback is bound to the
     * rv_feedback id, not an id matching its name.
     */
    RelativeLayout guanyu;
    RelativeLayout gongzhonghao;
    RelativeLayout feedback;

    /**
     * Returns this package's versionName, or null if the package lookup fails.
     */
    private String getVersionName() {
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(this.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The version text is read from the package manager each time the dialog opens, so it follows
     * the installed build. The only button just dismisses the dialog.
     */
    private void showGuanyuDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("超萌AI英语，当前版本号为 v" + getVersionName());
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Same one-button dialog pattern as showGuanyuDialog, but with a fixed message. Nothing is
     * stored or launched.
     */
    private void showGongzhonghaoDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("请搜索微信公众号：超萌AI英语 \n 更多英语资讯尽在其中！");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Same fixed-text dialog pattern, here showing the support contact details.
     */
    private void showFeedbackDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("超萌AI英语 \n 官方邮箱: support@mail.example \n 官方QQ: 10000");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies its own back button (mIvupdateTitleBarBack), which finishes the
        // activity, so the default action bar is hidden.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_student_set);
        // Must follow setContentView, because findViewById searches the inflated layout. Called
        // earlier, every field would stay null and the setOnClickListener calls below would throw.
        initid();
        mIvupdateTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
//        退出登录
        student_set_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(StudentSetActivity.this, "退出", Toast.LENGTH_SHORT).show();
                // commit() writes synchronously, so the token is already gone before LoginActivity
                // starts and reads the preferences.
                SharedPreferences mSharedPreferences = getSharedPreferences("用户token", MODE_PRIVATE);
                SharedPreferences.Editor mEdit = mSharedPreferences.edit();
                mEdit.remove("token");
                mEdit.commit();
                finish();
                Intent it = new Intent(StudentSetActivity.this, LoginActivity.class);
                startActivity(it);
                // finish() only schedules destruction, so this code still runs. The event with
                // code 101 reaches the EventBus subscribers after the login screen has been
                // requested.
                NotLogin_bean notLogin_bean = new NotLogin_bean();
                notLogin_bean.setCode(101);
                EventBus.getDefault().post(notLogin_bean);
            }
        });
//        展示用户手机号码
        SharedPreferences sp = getSharedPreferences("sp", MODE_PRIVATE);
        String phone = sp.getString("phone","");
        if (!phone.equals("")){
            student_name.setText(phone);
        }else {
            student_name.setText("");
        }
        // Both rows only show a placeholder toast and start nothing.
        student_set_phoneuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(StudentSetActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
            }
        });
        student_set_command.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(StudentSetActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
            }
        });

//        隐私政策
        rv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentSetActivity.this, WebViewShowActivity.class);
                // The "用户查看码" extra tells WebViewShowActivity which document to show. This row
                // passes 2 and the agreement row passes 1.
                intent.putExtra("用户查看码",2);
                startActivity(intent);
            }
        });

//        用户协议
        rv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudentSetActivity.this, WebViewShowActivity.class);
                intent.putExtra("用户查看码",1);
                startActivity(intent);
            }
        });

        guanyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGuanyuDialog();
            }
        });
        gongzhonghao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGongzhonghaoDialog();
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFeedbackDialog();
            }
        });
    }

    /**
     * Each id must exist in activity_student_set, otherwise its field stays null and the listener
     * setup in onCreate fails.
     */
    private void initid() {
        mIvupdateTitleBarBack = findViewById(R.id.mIvupdateTitleBarBack);
        student_set_over = findViewById(R.id.student_set_over);
        student_set_intent = findViewById(R.id.student_set_intent);
        student_name = findViewById(R.id.student_name);
        student_set_phoneuser = findViewById(R.id.student_set_phoneuser);
        student_set_command = findViewById(R.id.student_set_command);
        rv_privacy = findViewById(R.id.rv_privacy);
        rv_agreement = findViewById(R.id.rv_agreement);
        guanyu = findViewById(R.id.guanyu);
        gongzhonghao = findViewById(R.id.gongzhonghao);
        feedback = findViewById(R.id.rv_feedback);
    }

    /**
     * 友盟统计,页面
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
