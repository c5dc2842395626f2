/*
 * Lets a student choose a booking time for a course, submits it over HTTP, and then keeps a
 * WebSocket open while waiting for the class to begin. onCreate builds the whole screen in code,
 * with sizes scaled from the screen width. It fills three scroll pickers (date, hour, minute),
 * whose selections live in build_string, buid_string2 and build_string3, and starts a GET that
 * fills the course card. The confirm button turns those three strings into a millisecond timestamp
 * and PUTs it. A 2000 reply starts a second GET, and an appointment status of 1 there makes
 * longconect open the socket. Socket message codes then drive the shared loading dialog, EventBus
 * posts and the jump to AttendActivity. client and loadingDialog are static, so every instance of
 * this screen shares them.
 */
package lanvetia.com.myapplication.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import lanvetia.com.myapplication.R;
import lanvetia.com.myapplication.activity.animallayout.PropertionUtil;
import lanvetia.com.myapplication.activity.attend.AttendActivity;
import lanvetia.com.myapplication.activity.attend.LoadingDialog;
import lanvetia.com.myapplication.activity.eventbean.Attengifbean;
import lanvetia.com.myapplication.activity.eventbean.Close_bean;
import lanvetia.com.myapplication.activity.eventbean.NotFindTeacher_bean;
import lanvetia.com.myapplication.activity.eventbean.Pointidbean_event;
import lanvetia.com.myapplication.activity.eventbean.code_3008_bean;
import lanvetia.com.myapplication.adapter.ScrollPickerAdapter;
import lanvetia.com.myapplication.bean.ApointBean;
import lanvetia.com.myapplication.bean.CourseBean;
import lanvetia.com.myapplication.bean.CourseId;
import lanvetia.com.myapplication.bean.GetMsgBean;
import lanvetia.com.myapplication.bean.GetMsgBean_1015;
import lanvetia.com.myapplication.bean.GetMsgBean_3001;
import lanvetia.com.myapplication.bean.OnMakeBean;
import lanvetia.com.myapplication.bean.RefershLevelBean;
import lanvetia.com.myapplication.bean.SubscribeBean;
import lanvetia.com.myapplication.font.levelfont;
import lanvetia.com.myapplication.studyLocal.ScrollPickerView;

public class MakeClassActivity extends AppCompatActivity
{
    RelativeLayout makeclasszong;
    /**
     * Permissions that checkpermission walks in array order; the same array is handed to
     * requestPermissions with request code 101.
     */
    private static String[] strings = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    RelativeLayout makeclassblack;
    ImageView mIvappointclass;
    TextView mTvTitleappointBarText;
    /**
     * Year put in front of the chosen month-day when the timestamp is built; it is recomputed on
     * every confirm press, so a year rollover between presses is picked up.
     */
    int localyear;
    long timelongtime;
    int widthPixels;

    int heightPixels;
    SimpleDraweeView make_class_sd1;
    SimpleDraweeView make_class_sd2;
    CircleImageView make_class_iv1;
    TextView make_class_tv1;
    TextView make_class_tv2;
    TextView make_class_tv3;
    TextView make_class_tv4;
    TextView make_class_word;
    TextView make_class_sentence;

    Button make_class_btn1;
    RelativeLayout.LayoutParams make_class_btn1layoutParams;
    RelativeLayout.LayoutParams make_class_btn2layoutParams;

    Paint mPaint;
    ScrollPickerAdapter.ScrollPickerAdapterBuilder<String> builder;
    private ScrollPickerView mScrollPickerView;

    private ScrollPickerView mScrollPickerView1;
    private ScrollPickerView mScrollPickerView2;
    ArrayList mDataList;
    ScrollPickerAdapter.ScrollPickerAdapterBuilder<String> builder2;
    ScrollPickerAdapter.ScrollPickerAdapterBuilder<String> builder3;

    Paint nPaint;

    Button make_class_btn2;

    /**
     * Display density taken from the activity's resources; it is passed with widthPixels to
     * PropertionUtil.getmargin_left for every design size in addView.
     */
    float scale;
    PopupWindow popWnd;
    /**
     * The base* strings are loaded from string resources by initid and are the only source of the
     * HTTP scheme, host pieces, API version, WebSocket scheme and the appointment GET address, so
     * initid must run before any request or socket is built.
     */
    String basedev;
    String basehead;
    String basev;
    String baselong;
    String basewebsocket;
    String baseapoint;
    JCVideoPlayerStandard jps;
    ImageView subscribe_mp4_close;
    ImageView make_class_close;
    ImageView makeclass_bf;
    boolean conectflag = true;
    CourseBean.DataBean.ListBean.AppointBean appoint;
    /**
     * Set to false by initData_hour when the current hour is one of the picker's hours; otherwise
     * it stays true.
     */
    boolean nowhourbl = true;
    private PropertionUtil propertionUtil;

    boolean longconectflag = true;
    Boolean isPlayResume = true;
    private levelfont level = new levelfont();

    // 获取预约信息后刷新课程展示
    @SuppressLint("HandlerLeak")
    Handler ApointUserhandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // msg.obj holds the raw response body that GetApointUser forwards; Gson maps it onto
            // ApointBean before the code is checked.
            String s = msg.obj.toString();
            ApointBean apointBean = new Gson().fromJson(s, ApointBean.class);
            int code = apointBean.getCode();
            // Only 2000 updates views; 5000 and 4000 just show a toast, 6002 also leaves for
            // LoginActivity, and any other code does nothing.
            if (code == 2000)
            {
                if (apointBean.getData() != null)
                {
                    ApointBean.DataBean apointdata = apointBean.getData();
                    if (apointdata != null)
                    {
                        String teacher = apointdata.getTeacher();
                        String courseCover = apointdata.getCourseCover();
                        // The same cover URL feeds both drawee views; the left one is the wide
                        // card and the right one the square, semi-transparent copy laid out in
                        // addView.
                        make_class_sd2.setImageURI(Uri.parse(courseCover));
                        make_class_sd1.setImageURI(Uri.parse(courseCover));
                        make_class_tv1.setText(teacher);
                        // When either points field is null, the matching TextView keeps the sample
                        // text set in addView.
                        if (apointdata.getWordsPoints() != null)
                        {
                            String wordsPoints = apointdata.getWordsPoints();
                            make_class_word.setText(wordsPoints);
                        }
                        if (apointdata.getSentencePoints() != null)
                        {
                            String sentencePoints = apointdata.getSentencePoints();
                            make_class_sentence.setText(sentencePoints);
                        }
                    }
                }
            } else if (code == 5000)
            {
                Toast.makeText(MakeClassActivity.this, "\u670d\u52a1\u5668\u9519\u8bef", Toast.LENGTH_SHORT).show();
            } else if (code == 4000)
            {
                Toast.makeText(MakeClassActivity.this, "\u8bf7\u6c42\u53c2\u6570\u6709\u8bef", Toast.LENGTH_SHORT).show();
            } else if (code == 6002)
            {
                Toast.makeText(MakeClassActivity.this, "\u767b\u5f55\u5931\u6548 \u8bf7\u91cd\u65b0\u767b\u9646", Toast.LENGTH_SHORT).show();
                // Finishing after starting LoginActivity keeps this screen off the back stack, so
                // Back from login does not return to a screen with a dead token.
                Intent intent = new Intent(MakeClassActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }

        }
    };
    /**
     * Written on every successful GetApoint reply that carries an appoint object, whatever its
     * status, so it can hold the id of an appointment that never opened a socket.
     */
    String appointId;
    // 预约状态为1时建立长连接
    @SuppressLint("HandlerLeak")
    Handler Apointhandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            String s = msg.obj.toString();
            ApointBean apointBean = new Gson().fromJson(s, ApointBean.class);
            int code = apointBean.getCode();
            if (code == 2000)
            {
                if (apointBean.getData() != null)
                {
                    ApointBean.DataBean apointdata = apointBean.getData();
                    if (apointdata != null)
                    {
                        // A 2000 reply without an appoint object shows a failure toast; a present
                        // appoint with a status other than 1 changes nothing on screen and shows
                        // no toast.
                        if (apointdata.getAppoint() != null)
                        {
                            int status = apointdata.getAppoint().getStatus();
                            ApointBean.DataBean.AppointBean appoint = apointdata.getAppoint();
                            appointId = appoint.getAppointId();
                            if (status == 1)
                            {
                                appointId = appoint.getAppointId();
                                // The appointment id becomes the longpoint path segment of the
                                // socket URI. closeclicentloading must come after longconect,
                                // because longconect replaces the static loadingDialog and the
                                // cancel listener has to go on that new dialog.
                                longconect(appointId, class_courseId);
                                closeclicentloading();
                            }

                        } else
                        {
                            Toast.makeText(MakeClassActivity.this, "\u9884\u7ea6\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if (code == 5000)
            {
                Toast.makeText(MakeClassActivity.this, "\u670d\u52a1\u5668\u9519\u8bef", Toast.LENGTH_SHORT).show();
            } else if (code == 4000)
            {
                Toast.makeText(MakeClassActivity.this, "\u8bf7\u6c42\u53c2\u6570\u6709\u8bef", Toast.LENGTH_SHORT).show();
            }

        }
    };
    SubscribeBean.DataBean.ListBean.CourseBean course;
    String teacher;
    String usertype;
    String build_string;
    String buid_string2;
    String build_string3;
    String build_string_one;
    String btn2_format;
    String currents_status;
    String appointId_status;
    String class_teacherSex;
    RefershLevelBean.DataBean.AppointBean appoint_status;
    String currents;
    levelfont levelfont;
    RefershLevelBean.DataBean.AppointBean makeclassappoint;
    String makeclassappointId;
    int makeclassstatus_status;
    RelativeLayout vipclass;
    String courseCover;
    String courseId;
    String courseIdbtn2;
    String introVideo;
    String stime;


    // 预约成功后通知列表刷新并关闭页面
    @SuppressLint("HandlerLeak")
    Handler onmakehandler_status = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            String s = msg.obj.toString();
            Gson gson = new Gson();
            OnMakeBean onMake = gson.fromJson(s, OnMakeBean.class);
            int code = onMake.getCode();
            // On 2000 the list screen is told which index to refresh through Pointidbean_event
            // before this screen closes; any other code is ignored with no toast or log.
            if (code == 2000)
            {
                Toast.makeText(MakeClassActivity.this, "\u9884\u7ea6\u6210\u529f", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new Pointidbean_event(intent_classnum));
                finish();
            }
        }
    };
    // 预约成功后再查询预约信息
    @SuppressLint("HandlerLeak")
    Handler onmakehandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Gson gson = new Gson();
            String s = msg.obj.toString();
            OnMakeBean onMake = gson.fromJson(s, OnMakeBean.class);
            int code = onMake.getCode();
            // A 2000 booking reply does not open the socket directly; GetApoint reads the
            // appointment back first, and only its status decides whether longconect runs.
            if (code == 2000)
            {
                new GetApoint().start();
            } else
            {
                Log.d("\u9884\u7ea6\u72b6\u6001", "\u9884\u7ea6\u5931\u8d25");
            }
        }
    };
    String class_teacher;
    String class_teacherPortrait;
    String appointTime;
    String class_courseId;
    String class_courseName;
    String longpoint;
    long locallong;
    String tokenmsg;
    String class_courseCover;
    String class_introVideo;
    String class_teachingStyle;
    int courseLevel;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        // 内容延伸到透明状态栏下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        getSupportActionBar().hide();
        setContentView(R.layout.activity_make_class);
        // Pixel width and height come from the application resources; widthPixels is the base that
        // PropertionUtil scales every design size against.
        DisplayMetrics p = getApplicationContext().getResources().getDisplayMetrics();
        widthPixels = p.widthPixels;
        heightPixels = p.heightPixels;
        scale = this.getResources().getDisplayMetrics().density;
        propertionUtil = new PropertionUtil();
        // Order matters: initid fills the base strings, addViewinitid finds the container, and
        // addView creates the views and sets their ids. The later lookups by id and the picker
        // setup then find those views.
        initid();
        addViewinitid();
        addView();
        addViewafterinitid();
        // init must run before the pickers are filled because it creates the timer and the paints;
        // the initView* calls attach a LinearLayoutManager to each picker before the initData*
        // calls give it an adapter and a default selection.
        init();
        initView();
        initData();
        initView_hour();
        initData_hour();
        initView_minute();
        initData_minute();
        // One listener instance serves both the top-left arrow and the panel close icon, and both
        // only finish the activity.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        mIvappointclass.setOnClickListener(close);
        make_class_close.setOnClickListener(close);
        make_class_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker only lists month-day, so the year is inferred. Today's label begins
                // with month 12 and a chosen label begins with month 1 only when the pick crosses
                // New Year, and then 1 is added; month 10 or 11 labels do not match because their
                // second character is a digit.
                localyear = getYear() + (build_string.startsWith("1\u6708") && !getmoutianMD(0).startsWith("1\u6708") ? 1 : 0);
                try {
                    // split(" ")[0] drops the relative-day label after the space. Year, year
                    // literal, month-day, a space, the hour item and the minute item then match
                    // dateToStamp's pattern; hour item 10 and minute item 15 give 10:15 local
                    // time. A ParseException is only printed and no request is sent.
                    new Makeonclass(dateToStamp(localyear + "\u5e74" + build_string.split(" ")[0] + " " + buid_string2 + build_string3)).start();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // The token is read once into this field for the Volley headers; Makeonclass and
        // longconect read it again from the same preferences on each call.
        tokenmsg = getSharedPreferences("\u7528\u6237token", MODE_PRIVATE).getString("token", "");
        // The GET for the course card goes to the fixed baseapoint address with the token header,
        // so it does not need the intent extras read below.
        new GetApointUser().start();
        // Registering here delivers any sticky CourseId at once and lets Close_bean events close
        // the screen; onDestroy unregisters.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        class_courseId = intent.getStringExtra("\u9884\u7ea6id");
        longpoint = intent.getStringExtra("\u957f\u8fde\u63a5\u4e0a\u8bfe");
        String upcourse = intent.getStringExtra("\u957f\u8fde\u63a5\u4e0a\u8bfe\u4e86");
        // The socket is opened straight from the intent only when the third extra equals a fixed
        // marker string; the second extra is then used as the appointment segment of the URI.
        if (upcourse != null && upcourse.equals("\u4e0a\u8bfe\u4e86"))
        {
            longconect(longpoint, class_courseId);
        }
        // When no socket was opened above, this can only attach a cancel listener to a dialog left
        // in the static field by an earlier screen, or do nothing when that field is null.
        closeclicentloading();
    }

    private void addViewafterinitid() {
        // Looks the two title-bar views up again by id after addView has attached views that carry
        // these ids.
        mTvTitleappointBarText = findViewById(R.id.mTvTitleappointBarText);
        mIvappointclass = findViewById(R.id.mIvappointclass);
    }


    private void addViewinitid() {
        makeclasszong = findViewById(R.id.makeclasszong);
    }

    // 用代码构建预约页面，尺寸按屏幕宽度等比换算
    private void addView() {

        // Added first to the container, so it is drawn behind every later child, because
        // RelativeLayout draws children in the order they are added.
        makeclassblack = new RelativeLayout(this);
        RelativeLayout.LayoutParams Blackparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        makeclassblack.setLayoutParams(Blackparams);
        makeclassblack.setBackgroundColor(Color.parseColor("#000000"));

        mIvappointclass = new ImageView(this);
        // Each size is a design value passed through PropertionUtil.getmargin_left with the screen
        // width and density, then turned into pixels by Dp2Px; the same two-step conversion
        // repeats for every view below.
        float mIvappointclassmargin_top = propertionUtil.getmargin_left(widthPixels, scale, 23);
        float mIvappointclassmargin_left = propertionUtil.getmargin_left(widthPixels, scale, 16);
        float mIvappointclasswigth = propertionUtil.getmargin_left(widthPixels, scale, 24);
        float mIvappointclassheight = propertionUtil.getmargin_left(widthPixels, scale, 21.2f);

        int mIvappointclass_left = Dp2Px(this, mIvappointclassmargin_left);
        int mIvappointclass_top = Dp2Px(this, mIvappointclassmargin_top);
        int mIvappointclass_wigth = Dp2Px(this, mIvappointclasswigth);
        int mIvappointclass_height = Dp2Px(this, mIvappointclassheight);
        RelativeLayout.LayoutParams mIvappointclassparams = getLayout(mIvappointclass_wigth, mIvappointclass_height);
        mIvappointclassparams.setMargins(mIvappointclass_left, mIvappointclass_top, 0, 0);
        // Ids are set on views made in code so that findViewById, and RIGHT_OF rules for the
        // pickers, can find them later.
        mIvappointclass.setId(R.id.mIvappointclass);
        mIvappointclass.setImageResource(R.mipmap.start_jiantou);
        mIvappointclass.setScaleType(ImageView.ScaleType.FIT_XY);
        mIvappointclass.setLayoutParams(mIvappointclassparams);

        mTvTitleappointBarText = new TextView(this);
        float mTvTitleappointBarTextmargin_top = propertionUtil.getmargin_left(widthPixels, scale, 23);
        float mTvTitleappointBarTextmargin_left = propertionUtil.getmargin_left(widthPixels, scale, 156);

        int mTvTitleappointText_top = Dp2Px(this, mTvTitleappointBarTextmargin_top);
        int mTvTitleappointText_left = Dp2Px(this, mTvTitleappointBarTextmargin_left);
        RelativeLayout.LayoutParams mTvTitleappointBarText_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvTitleappointBarText_params.setMargins(mTvTitleappointText_left, mTvTitleappointText_top, 0, 0);
        mTvTitleappointBarText.setId(R.id.mTvTitleappointBarText);
        mTvTitleappointBarText.setText("\u9884\u7ea6\u4e0a\u8bfe");
        mTvTitleappointBarText.setTextColor(Color.parseColor("#FFFFFF"));
        mTvTitleappointBarText.setTextSize(16);
        mTvTitleappointBarText.setLayoutParams(mTvTitleappointBarText_params);
        // The rule is added after setLayoutParams, but it changes the same params object before
        // any layout pass, so it still applies.
        mTvTitleappointBarText_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);


        make_class_sd1 = new SimpleDraweeView(this);
        float make_class_sd1margin_top = propertionUtil.getmargin_left(widthPixels, scale, 76);
        float make_class_sd1margin_left = propertionUtil.getmargin_left(widthPixels, scale, 16);
        float make_class_sd1wigth = propertionUtil.getmargin_left(widthPixels, scale, 184);
        float make_class_sd1height = propertionUtil.getmargin_left(widthPixels, scale, 138);
        int make_class_sd1_left = Dp2Px(this, make_class_sd1margin_left);
        int make_class_sd1_top = Dp2Px(this, make_class_sd1margin_top);
        int make_class_sd1_wigth = Dp2Px(this, make_class_sd1wigth);
        int make_class_sd1_height = Dp2Px(this, make_class_sd1height);
        make_class_sd1.setId(R.id.make_class_sd1);
        make_class_sd1.setImageResource(R.mipmap.notcover);
        make_class_sd1.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams make_class_sd1params = new RelativeLayout.LayoutParams(make_class_sd1_wigth, make_class_sd1_height);
        make_class_sd1params.setMargins(make_class_sd1_left, make_class_sd1_top, 0, 0);
        make_class_sd1.setLayoutParams(make_class_sd1params);
        // Corner radius 23 for the cover is set on a fresh hierarchy; the progress image is set
        // after setHierarchy but still applies because the view holds that same hierarchy object.
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadius(23);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
        hierarchy.setRoundingParams(roundingParams);
        make_class_sd1.setHierarchy(hierarchy);
        hierarchy.setProgressBarImage(R.drawable.loadcover_head);

        make_class_sd2 = new SimpleDraweeView(this);
        float make_class_sd2margin_top = propertionUtil.getmargin_left(widthPixels, scale, 76);
        float make_class_sd2margin_left = propertionUtil.getmargin_left(widthPixels, scale, 221);
        float make_class_sd2wigth = propertionUtil.getmargin_left(widthPixels, scale, 138);
        float make_class_sd2height = propertionUtil.getmargin_left(widthPixels, scale, 138);
        int make_class_sd2_left = Dp2Px(this, make_class_sd2margin_left);
        int make_class_sd2_top = Dp2Px(this, make_class_sd2margin_top);
        int make_class_sd2_wigth = Dp2Px(this, make_class_sd2wigth);
        int make_class_sd2_height = Dp2Px(this, make_class_sd2height);
        make_class_sd2.setId(R.id.make_class_sd2);
        make_class_sd2.setImageResource(R.mipmap.notcover);
        make_class_sd2.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams make_class_sd2params = new RelativeLayout.LayoutParams(make_class_sd2_wigth, make_class_sd2_height);
        make_class_sd2params.setMargins(make_class_sd2_left, make_class_sd2_top, 0, 0);
        make_class_sd2.setLayoutParams(make_class_sd2params);
        make_class_sd2.setAlpha(140);
        RoundingParams roundingParams2 = new RoundingParams();
        roundingParams2.setCornersRadius(23);
        GenericDraweeHierarchy hierarchy2 = new GenericDraweeHierarchyBuilder(getResources()).build();
        hierarchy2.setRoundingParams(roundingParams2);
        make_class_sd2.setHierarchy(hierarchy2);
        hierarchy2.setProgressBarImage(R.drawable.loadcover_head);

        ImageView iv_bf = new ImageView(this);
        float iv_bf_margin_top = propertionUtil.getmargin_left(widthPixels, scale, 34);
        float iv_bf_margin_left = propertionUtil.getmargin_left(widthPixels, scale, 34);
        float iv_bf_wigth = propertionUtil.getmargin_left(widthPixels, scale, 128);
        float iv_bf_height = propertionUtil.getmargin_left(widthPixels, scale, 273);
        int iv_bf_margintop = Dp2Px(this, iv_bf_margin_top);
        int iv_bf_margin_bottom = Dp2Px(this, iv_bf_margin_left);
        int iv_bf_wigth2 = Dp2Px(this, iv_bf_wigth);
        int iv_bf_height2 = Dp2Px(this, iv_bf_height);
        iv_bf.setImageResource(R.mipmap.bf);
        iv_bf.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams bfparams = new RelativeLayout.LayoutParams(iv_bf_margintop, iv_bf_margin_bottom);
        bfparams.setMargins(iv_bf_height2, iv_bf_wigth2, 0, 0);
        iv_bf.setLayoutParams(bfparams);

        TextView tv_bf = new TextView(this);
        float tv_bf_margin_top = propertionUtil.getmargin_left(widthPixels, scale, 190);
        float tv_bf_margin_left = propertionUtil.getmargin_left(widthPixels, scale, 229);
        int tv_bf_margintop = Dp2Px(this, tv_bf_margin_left);
        int tv_bf_margin_bottom = Dp2Px(this, tv_bf_margin_top);
        tv_bf.setText("\u8bfe\u7a0b\u7b80\u4ecb");
        tv_bf.setTextColor(Color.parseColor("#F5F5F5"));
        tv_bf.setTextSize(12F);
        RelativeLayout.LayoutParams bftextparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bftextparams.setMargins(tv_bf_margintop, tv_bf_margin_bottom, 0, 0);
        tv_bf.setLayoutParams(bftextparams);

        TextView tv_bf2 = new TextView(this);
        float tv_bf_margin_top2 = propertionUtil.getmargin_left(widthPixels, scale, 190);
        float tv_bf_margin_left2 = propertionUtil.getmargin_left(widthPixels, scale, 319);
        int tv_bf_margintop2 = Dp2Px(this, tv_bf_margin_top2);
        int tv_bf_margin_bottom2 = Dp2Px(this, tv_bf_margin_left2);
        tv_bf2.setText("00:23");
        tv_bf2.setTextColor(Color.parseColor("#F5F5F5"));
        tv_bf2.setTextSize(12F);
        RelativeLayout.LayoutParams bftextparams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bftextparams2.setMargins(tv_bf_margin_bottom2, tv_bf_margintop2, 0, 0);
        tv_bf2.setLayoutParams(bftextparams2);

        // Round avatar with a bundled default image, placed at design offset 234 beside the
        // teacher name.
        make_class_iv1 = new CircleImageView(this);
        float make_class_iv1margin_top = propertionUtil.getmargin_left(widthPixels, scale, 234);
        float make_class_iv1margin_left = propertionUtil.getmargin_left(widthPixels, scale, 16);
        float make_class_iv1wigth = propertionUtil.getmargin_left(widthPixels, scale, 40);
        float make_class_iv1height = propertionUtil.getmargin_left(widthPixels, scale, 40);
        int make_class_iv1_left = Dp2Px(this, make_class_iv1margin_left);
        int make_class_iv1_top = Dp2Px(this, make_class_iv1margin_top);
        int make_class_iv1_wigth = Dp2Px(this, make_class_iv1wigth);
        int make_class_iv1_height = Dp2Px(this, make_class_iv1height);
        make_class_iv1.setId(R.id.make_class_iv1);
        RelativeLayout.LayoutParams make_class_iv1_params = new RelativeLayout.LayoutParams(make_class_iv1_wigth, make_class_iv1_height);
        make_class_iv1_params.setMargins(make_class_iv1_left, make_class_iv1_top, 0, 0);
        make_class_iv1.setLayoutParams(make_class_iv1_params);
        make_class_iv1.setImageResource(R.mipmap.newteacher);


        // Sample name shown until ApointUserhandler writes the teacher returned by the server.
        make_class_tv1 = new TextView(this);
        float make_class_tv1margin_top = propertionUtil.getmargin_left(widthPixels, scale, 235);
        float make_class_tv1margin_left = propertionUtil.getmargin_left(widthPixels, scale, 64);
        int make_class_tv1_left = Dp2Px(this, make_class_tv1margin_left);
        int make_class_tv1_top = Dp2Px(this, make_class_tv1margin_top);
        make_class_tv1.setText("Anna");
        make_class_tv1.setTextSize(14);
        make_class_tv1.setTextColor(Color.parseColor("#FFFFFF"));
        RelativeLayout.LayoutParams make_class_tv1_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        make_class_tv1_params.setMargins(make_class_tv1_left, make_class_tv1_top, 0, 0);
        make_class_tv1.setLayoutParams(make_class_tv1_params);
        make_class_tv1.setId(R.id.make_class_tv1);

        make_class_tv2 = new TextView(this);
        float make_class_tv2margin_top = propertionUtil.getmargin_left(widthPixels, scale, 257);
        float make_class_tv2margin_left = propertionUtil.getmargin_left(widthPixels, scale, 64);
        int make_class_tv2_left = Dp2Px(this, make_class_tv2margin_left);
        int make_class_tv2_top = Dp2Px(this, make_class_tv2margin_top);
        make_class_tv2.setText("\u4e3b\u8bb2\u8001\u5e08");
        make_class_tv2.setTextSize(12);
        make_class_tv2.setTextColor(Color.parseColor("#7F7F7F"));
        RelativeLayout.LayoutParams make_class_tv2_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        make_class_tv2_params.setMargins(make_class_tv2_left, make_class_tv2_top, 0, 0);
        make_class_tv2.setLayoutParams(make_class_tv2_params);


        // Small tag box behind the word label; its size comes from design values 40 by 24 and it
        // sits at design offset 315, level with the word text.
        RelativeLayout word_layout = new RelativeLayout(this);
        float make_class_wordmargin_top = propertionUtil.getmargin_left(widthPixels, scale, 315);
        float make_class_wordmargin_left = propertionUtil.getmargin_left(widthPixels, scale, 16);
        float make_class_wordwigth = propertionUtil.getmargin_left(widthPixels, scale, 40);
        float make_class_wordheight = propertionUtil.getmargin_left(widthPixels, scale, 24);
        int make_class_word_left = Dp2Px(this, make_class_wordmargin_left);
        int make_class_word_top = Dp2Px(this, make_class_wordmargin_top);
        int make_class_word_wigth = Dp2Px(this, make_class_wordwigth);
        int make_class_word_height = Dp2Px(this, make_class_wordheight);
        word_layout.setBackgroundResource(R.drawable.make_class_word);
        RelativeLayout.LayoutParams make_class_word_params = new RelativeLayout.LayoutParams(make_class_word_wigth, make_class_word_height);
        make_class_word_params.setMargins(make_class_word_left, make_class_word_top, 0, 0);
        word_layout.setLayoutParams(make_class_word_params);
        // mutate() gives this view its own copy of the drawable state, so lowering alpha to 120 of
        // 255 does not fade other users of the same resource.
        word_layout.getBackground().mutate().setAlpha(120);

        TextView tv_make_class_word = new TextView(this);
        tv_make_class_word.setText("\u5355\u8bcd");
        tv_make_class_word.setTextColor(Color.parseColor("#3F78FF"));
        tv_make_class_word.setTextSize(12F);
        RelativeLayout.LayoutParams tv_make_class_word_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv_make_class_word_params.setMargins(0, 0, 0, 0);
        tv_make_class_word.setLayoutParams(tv_make_class_word_params);
        tv_make_class_word_params.addRule(RelativeLayout.CENTER_IN_PARENT);

        make_class_word = new TextView(this);
        float make_class_word2margin_top = propertionUtil.getmargin_left(widthPixels, scale, 315);
        float make_class_word2margin_left = propertionUtil.getmargin_left(widthPixels, scale, 64);
        int make_class_word2_left = Dp2Px(this, make_class_word2margin_left);
        int make_class_word2_top = Dp2Px(this, make_class_word2margin_top);
        RelativeLayout.LayoutParams make_class_word_params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        make_class_word_params2.setMargins(make_class_word2_left, make_class_word2_top, 0, 0);
        make_class_word.setLayoutParams(make_class_word_params2);
        // Sample words shown until a reply carries a non-null words field.
        make_class_word.setText("pumpkin pepper patato carrot onion corn\nbeans");
        make_class_word.setTextSize(14);
        make_class_word.setTextColor(Color.parseColor("#FFFFFF"));
        make_class_word.setId(R.id.make_class_word);


        RelativeLayout sentence_layout = new RelativeLayout(this);
        float make_class_sentencemargin_top = propertionUtil.getmargin_left(widthPixels, scale, 369);
        float make_class_sentencemargin_left = propertionUtil.getmargin_left(widthPixels, scale, 16);
        float make_class_sentencewigth = propertionUtil.getmargin_left(widthPixels, scale, 40);
        float make_class_sentenceheight = propertionUtil.getmargin_left(widthPixels, scale, 24);
        int make_class_sentence_left = Dp2Px(this, make_class_sentencemargin_left);
        int make_class_sentence_top = Dp2Px(this, make_class_sentencemargin_top);
        int make_class_sentence_wigth = Dp2Px(this, make_class_sentencewigth);
        int make_class_sentence_height = Dp2Px(this, make_class_sentenceheight);
        sentence_layout.setBackgroundResource(R.drawable.make_class_sentence);
        RelativeLayout.LayoutParams make_class_sentence_params = new RelativeLayout.LayoutParams(make_class_sentence_wigth, make_class_sentence_height);
        make_class_sentence_params.setMargins(make_class_sentence_left, make_class_sentence_top, 0, 0);
        sentence_layout.setLayoutParams(make_class_sentence_params);
        sentence_layout.getBackground().mutate().setAlpha(120);

        TextView tv_make_class_sentence = new TextView(this);
        tv_make_class_sentence.setText("\u53e5\u578b");
        tv_make_class_sentence.setTextColor(Color.parseColor("#FF5958"));
        tv_make_class_sentence.setTextSize(12F);
        RelativeLayout.LayoutParams tv_make_class_sentence_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv_make_class_sentence_params.setMargins(0, 0, 0, 0);
        tv_make_class_sentence.setLayoutParams(tv_make_class_sentence_params);
        tv_make_class_sentence_params.addRule(RelativeLayout.CENTER_IN_PARENT);


        // Sample sentence that ApointUserhandler replaces only when the sentence field is
        // non-null.
        make_class_sentence = new TextView(this);
        float make_class_sentence2margin_top = propertionUtil.getmargin_left(widthPixels, scale, 367);
        float make_class_sentence2margin_left = propertionUtil.getmargin_left(widthPixels, scale, 64);
        int make_class_sentence2_left = Dp2Px(this, make_class_sentence2margin_left);
        int make_class_sentence2_top = Dp2Px(this, make_class_sentence2margin_top);
        RelativeLayout.LayoutParams make_class_sentence_params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        make_class_sentence_params2.setMargins(make_class_sentence2_left, make_class_sentence2_top, 0, 0);
        make_class_sentence.setLayoutParams(make_class_sentence_params2);
        make_class_sentence.setText("We have some interesting words to learn\ntoday.");
        make_class_sentence.setTextSize(14);
        make_class_sentence.setTextColor(Color.parseColor("#FFFFFF"));
        make_class_sentence.setId(R.id.make_class_sentence);


        RelativeLayout nrv_book = new RelativeLayout(this);
        int nrv_book_height2 = Dp2Px(this, (propertionUtil.getmargin_left(widthPixels, scale, 248)));
        // Bottom sheet that holds the title, close icon, three pickers and two buttons; its height
        // comes from design value 248 and ALIGN_PARENT_BOTTOM pins it to the screen bottom.
        RelativeLayout nrv_book2 = new RelativeLayout(this);
        RelativeLayout.LayoutParams nrv_book_params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, nrv_book_height2);
        nrv_book2.setLayoutParams(nrv_book_params2);
        nrv_book2.setBackgroundColor(Color.parseColor("#FFFFFF"));
        nrv_book2.setBackgroundResource(R.drawable.head_makeclasswhite);
        nrv_book_params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


        TextView tv_nrv_book2 = new TextView(this);
        int marginup2 = Dp2Px(this, propertionUtil.getmargin_left(widthPixels, scale, 7));
        RelativeLayout.LayoutParams tv_nrv_book_params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_nrv_book_params2.setMargins(0, marginup2, 0, 0);
        tv_nrv_book2.setLayoutParams(tv_nrv_book_params2);
        tv_nrv_book_params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_nrv_book2.setTextColor(Color.parseColor("#222222"));
        tv_nrv_book2.setText("\u9884\u7ea6\u4e0a\u8bfe\u65f6\u95f4");
        tv_nrv_book2.setTextSize(16F);
        make_class_close = new ImageView(this);
        float make_class_closemarginup = propertionUtil.getmargin_left(widthPixels, scale, 5);
        float make_class_closemarginleft = propertionUtil.getmargin_left(widthPixels, scale, 335);
        float make_class_closewight = propertionUtil.getmargin_left(widthPixels, scale, 24);
        float make_class_closeheight = propertionUtil.getmargin_left(widthPixels, scale, 24);

        int make_class_closemargin_leftinit = Dp2Px(this, make_class_closewight);
        int make_class_closeHeightinit = Dp2Px(this, make_class_closeheight);

        int make_class_closemargin_leftint = Dp2Px(this, make_class_closemarginleft);
        int make_class_closemarginup2int = Dp2Px(this, make_class_closemarginup);

        make_class_close.setId(R.id.make_class_close);
        RelativeLayout.LayoutParams make_class_params2 = new RelativeLayout.LayoutParams(
                make_class_closemargin_leftinit, make_class_closeHeightinit);
        make_class_params2.setMargins(
                make_class_closemargin_leftint,
                make_class_closemarginup2int,
                0,
                0
        );
        make_class_close.setLayoutParams(make_class_params2);
        make_class_close.setImageResource(R.mipmap.guanbi);


        // 日期、小时、分钟三个滚动选择器
        mScrollPickerView = new ScrollPickerView(this);
        float mScrollPickerViewmargin_left = propertionUtil.getmargin_left(widthPixels, scale, 66);
        float mScrollPickerViewmargin_top = propertionUtil.getmargin_left(widthPixels, scale, 45);
        int mScrollPickerView_left = Dp2Px(this, mScrollPickerViewmargin_left);
        int mScrollPickerView_top = Dp2Px(this, mScrollPickerViewmargin_top);
        mScrollPickerView.setId(R.id.scroll_picker_view);
        RelativeLayout.LayoutParams mScrollPickerView_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mScrollPickerView_params.setMargins(mScrollPickerView_left, mScrollPickerView_top, 0, 0);
        mScrollPickerView.setLayoutParams(mScrollPickerView_params);


        mScrollPickerView1 = new ScrollPickerView(this);
        mScrollPickerView1.setId(R.id.scroll_picker_view1);
        RelativeLayout.LayoutParams mScrollPickerView_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mScrollPickerView_params1.setMargins(0, mScrollPickerView_top, 0, 0);
        mScrollPickerView1.setLayoutParams(mScrollPickerView_params1);
        // RIGHT_OF reads getId(), so the anchor's id must already be set; this is why setId comes
        // before building each next picker's params.
        mScrollPickerView_params1.addRule(RelativeLayout.RIGHT_OF, mScrollPickerView.getId());


        mScrollPickerView2 = new ScrollPickerView(this);
        mScrollPickerView2.setId(R.id.scroll_picker_view2);
        RelativeLayout.LayoutParams mScrollPickerView_params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mScrollPickerView_params2.setMargins(0, mScrollPickerView_top, 0, 0);
        mScrollPickerView2.setLayoutParams(mScrollPickerView_params2);
        mScrollPickerView_params2.addRule(RelativeLayout.RIGHT_OF, mScrollPickerView1.getId());

        // Left button in the bottom sheet, design size 127 by 42 at offset 188; it gets no click
        // listener in this code.
        make_class_btn1 = new Button(this);
        float make_class_btn1marginup = propertionUtil.getmargin_left(widthPixels, scale, 188);
        float make_class_btn1marginleft = propertionUtil.getmargin_left(widthPixels, scale, 16);
        float make_class_btn1wight = propertionUtil.getmargin_left(widthPixels, scale, 127);
        float make_class_btn1height = propertionUtil.getmargin_left(widthPixels, scale, 42);

        int make_class_btn1marginleftint = Dp2Px(this, make_class_btn1wight);
        int make_class_btn1heightint = Dp2Px(this, make_class_btn1height);

        int make_class_btn1marginleft2int = Dp2Px(this, make_class_btn1marginleft);
        int make_class_btn1marginup2int = Dp2Px(this, make_class_btn1marginup);
        make_class_btn1.setBackgroundResource(R.drawable.make_class_level);
        make_class_btn1layoutParams = new RelativeLayout.LayoutParams(
                make_class_btn1marginleftint, make_class_btn1heightint);
        make_class_btn1layoutParams.setMargins(make_class_btn1marginleft2int, make_class_btn1marginup2int, 0, 0);
        make_class_btn1.setLayoutParams(make_class_btn1layoutParams);
        make_class_btn1.setId(R.id.make_class_btn1);
        make_class_btn1.setText("VIP\u76f4\u63a5\u4e0a\u8bfe");
        make_class_btn1.setTextSize(16);
        make_class_btn1.setTextColor(Color.parseColor("#FF5958"));

        // Confirm button; its click listener, added in onCreate, builds the timestamp from the
        // three picker strings.
        make_class_btn2 = new Button(this);
        float make_class_btn2marginup = propertionUtil.getmargin_left(widthPixels, scale, 188);
        float make_class_btn2marginleft = propertionUtil.getmargin_left(widthPixels, scale, 159);
        float make_class_btn2wight = propertionUtil.getmargin_left(widthPixels, scale, 200);
        float make_class_btn2height = propertionUtil.getmargin_left(widthPixels, scale, 42);

        int make_class_btn2marginleftint = Dp2Px(this, make_class_btn2wight);
        int make_class_btn2heightint = Dp2Px(this, make_class_btn2height);

        int make_class_btn2marginleft2int = Dp2Px(this, make_class_btn2marginleft);
        int make_class_btn2marginup2int = Dp2Px(this, make_class_btn2marginup);
        make_class_btn2.setBackgroundResource(R.drawable.make_classyes_shape);
        make_class_btn2layoutParams = new RelativeLayout.LayoutParams(
                make_class_btn2marginleftint, make_class_btn2heightint);
        make_class_btn2layoutParams.setMargins(make_class_btn2marginleft2int, make_class_btn2marginup2int, 0, 0);
        make_class_btn2.setLayoutParams(make_class_btn2layoutParams);
        make_class_btn2.setId(R.id.make_class_btn2);
        make_class_btn2.setText("\u786e\u5b9a\u4e0a\u8bfe\u65f6\u95f4");
        make_class_btn2.setTextColor(Color.parseColor("#FFFFFF"));
        make_class_btn2.setTextSize(16F);


        // The order of addView calls sets the drawing order, so the black backdrop goes first and
        // the bottom sheet last, on top of the card area.
        makeclasszong.addView(makeclassblack);
        makeclasszong.addView(mIvappointclass);
        makeclasszong.addView(mTvTitleappointBarText);
        makeclasszong.addView(make_class_sd1);
        makeclasszong.addView(make_class_sd2);
        makeclasszong.addView(iv_bf);
        makeclasszong.addView(tv_bf);
        makeclasszong.addView(tv_bf2);
        makeclasszong.addView(make_class_iv1);
        makeclasszong.addView(make_class_tv1);
        makeclasszong.addView(make_class_tv2);
        makeclasszong.addView(word_layout);
        makeclasszong.addView(sentence_layout);
        makeclasszong.addView(make_class_word);
        makeclasszong.addView(make_class_sentence);
        makeclasszong.addView(nrv_book2);


        word_layout.addView(tv_make_class_word);
        sentence_layout.addView(tv_make_class_sentence);
        nrv_book2.addView(tv_nrv_book2);
        nrv_book2.addView(make_class_close);
        nrv_book2.addView(mScrollPickerView);
        nrv_book2.addView(mScrollPickerView1);
        nrv_book2.addView(mScrollPickerView2);
        nrv_book2.addView(make_class_btn1);
        nrv_book2.addView(make_class_btn2);
    }

    /**
     * dp转px
     *
     * @param context 上下文
     * @param dpValue dp值
     * @return px值
     */
    public static int Dp2Px(Context context, float dpValue)
    {
        // Reads the density itself, so callers only pass dp values. Adding 0.5 before the int cast
        // rounds to the nearest pixel for positive input: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public RelativeLayout.LayoutParams getLayout(int wigth, int height)
    {
        return new RelativeLayout.LayoutParams(wigth, height);
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public int checkpermission() {
        // 逐个检查相机、录音、读写权限
        for (int i = 0; i < strings.length; i++) {
            int result = ActivityCompat.checkSelfPermission(this, strings[i]);
            if (result == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(MakeClassActivity.this, "\u8bf7\u68c0\u67e5\u76f8\u673a\u3001\u5f55\u97f3\u3001\u8bfb\u5199\u7b49\u6743\u9650\u662f\u5426\u6253\u5f00,\u672a\u6253\u5f00\u4e0d\u80fd\u6b63\u5e38\u4e0a\u8bfe!", Toast.LENGTH_SHORT).show();
                return -1;
            } else if (result == PackageManager.PERMISSION_GRANTED) {
                continue;
            } else {
                requestPermissions(strings, 101);
                return 1;
            }
        }
        return 1;
    }

    List<String> mDataList_hour;

    private void initData_minute() {
        // Four quarter-hour entries (0, 15, 30 and 45, each followed by the minute literal) match
        // the mm part of dateToStamp's pattern.
        List<String> mDataList1 = new ArrayList<>();
        List<String> mDataList2 = new ArrayList<>();
        mDataList2.add(0 + "\u5206");
        mDataList2.add(15 + "\u5206");
        mDataList2.add(30 + "\u5206");
        mDataList2.add(45 + "\u5206");

        mDataList1.addAll(mDataList2);

        // Defaults to the first entry, so confirming without tapping the minute picker books
        // minute 0.
        build_string3 = mDataList1.get(0);
        builder3 = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<>(this)
                .setDataList(mDataList1)
                .selectedItemOffset(0)
                .visibleItemNumber(3)
                .setDivideLineColor("#E5E5E5")
                .setItemViewProvider(null)
                .setOnClickListener(new ScrollPickerAdapter.OnClickListener() {
                    @Override
                    public void onSelectedItemClicked(View v) {

                        // The adapter's item tag is read as the entry's text; a null tag leaves
                        // the stored minute unchanged, and this callback is the only place the
                        // selection is updated.
                        String data = (String) v.getTag();
                        if (null != data) {
                            build_string3 = data;
                            Toast.makeText(MakeClassActivity.this, data, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        ScrollPickerAdapter scrollPickerAdapter3 = builder3.build();
        mScrollPickerView2.setAdapter(scrollPickerAdapter3);
    }

    private void initView_minute() {
        // Looks the minute picker up again by the id set in addView and gives it a vertical
        // LinearLayoutManager before initData_minute attaches the adapter.
        mScrollPickerView2 = findViewById(R.id.scroll_picker_view2);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        mScrollPickerView2.setLayoutManager(linearLayoutManager3);
    }

    /**
     * Captured when the activity is constructed, so the hour read in initData_hour is the hour at
     * screen creation and is not refreshed later.
     */
    private Calendar calendar = Calendar.getInstance();
    int hourint;

    private void initData_hour() {
        mDataList_hour = new ArrayList<>();
        List<String> mDataList2 = new ArrayList<>();
        // 可预约时段为10点到20点
        for (int i = 10; i <= 20; i++) {
            mDataList2.add(i + "\u70b9");
        }
        mDataList_hour.addAll(mDataList2);
        int nowhour = calendar.get(Calendar.HOUR_OF_DAY);
        // Finds where the current hour sits in the list; at 14:xx the entry 14 is at index 4, so
        // hourint becomes 4 and nowhourbl false. Before 10 or after 20 no entry matches and both
        // keep their values.
        for (int i = 0; i < mDataList_hour.size(); i++) {
            if (mDataList_hour.get(i).equals(nowhour + "\u70b9")) {
                nowhourbl = false;
                hourint = i;
            }

        }
        // The default is always the first hour, 10, whatever hourint found, so a press without
        // tapping books 10 o'clock.
        buid_string2 = mDataList_hour.get(0);
        builder2 = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<>(this)
                .setDataList(mDataList_hour)
                .selectedItemOffset(0)
                .visibleItemNumber(3)
                .setDivideLineColor("#E5E5E5")
                .setItemViewProvider(null)
                .setOnClickListener(new ScrollPickerAdapter.OnClickListener() {
                    @Override
                    public void onSelectedItemClicked(View v) {

                        String data = (String) v.getTag();
                        if (null != data) {
                            // As with the other pickers, the hour changes only when the selected
                            // item is clicked, not when the list is just scrolled.
                            buid_string2 = data;
                            Toast.makeText(MakeClassActivity.this, data, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        ScrollPickerAdapter scrollPickerAdapter2 = builder2.build();
        mScrollPickerView1.setAdapter(scrollPickerAdapter2);
    }

    private void initView_hour() {
        // Attaches the layout manager to the hour picker created in addView, located again by its
        // id.
        mScrollPickerView1 = findViewById(R.id.scroll_picker_view1);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        mScrollPickerView1.setLayoutManager(linearLayoutManager2);
    }

    private void initView() {
        // Same setup for the date picker; it must run after addView has put a view with this id
        // into the hierarchy.
        mScrollPickerView = findViewById(R.id.scroll_picker_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mScrollPickerView.setLayoutManager(linearLayoutManager);
    }

    private void initData() {

        // 今天、明天、后天三个可选日期
        List<String> mDataList = new ArrayList<>();
        // Each entry is a month-day string, a space, then a relative-day label; onCreate splits on
        // that space, so the month-day part itself must contain no space.
        mDataList.add(getmoutianMD(0) + " \u4eca\u5929");
        mDataList.add(getmoutianMD(1) + " \u660e\u5929");
        mDataList.add(getmoutianMD(2) + " \u540e\u5929");


        // Defaults to today's entry, so an untouched picker books a time today.
        build_string = mDataList.get(0);
        builder = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<>(this)
                .setDataList(mDataList)
                .selectedItemOffset(0)
                .visibleItemNumber(3)
                .setDivideLineColor("#E5E5E5")
                .setItemViewProvider(null)
                .setOnClickListener(new ScrollPickerAdapter.OnClickListener() {
                    @Override
                    public void onSelectedItemClicked(View v) {

                        String data = (String) v.getTag();
                        if (null != data) {
                            // Stores the whole label including the relative-day suffix; only the
                            // part before the space reaches the timestamp.
                            build_string = data;
                            Toast.makeText(MakeClassActivity.this, data, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        ScrollPickerAdapter scrollPickerAdapter = builder.build();
        mScrollPickerView.setAdapter(scrollPickerAdapter);
    }

    /**
     * 获取今天之后第n天的月日
     *
     * @param days 相对今天的天数
     * @return 格式化后的日期，出错时为空串
     */
    public static String getmoutianMD(int days) {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("M\u6708dd\u65e5");
        // Adding days on a GregorianCalendar rolls month and year over correctly. M prints the
        // month without padding and dd pads the day to two digits, so month 3 day 5 gives 3, the
        // month literal, 05 and the day literal.
        Calendar nowDay = new GregorianCalendar();
        nowDay.setTime(date);
        String currendDay = null;
        try {
            nowDay.add(Calendar.DATE, days);
            currendDay = dateFormat.format(nowDay.getTime());
            return currendDay;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    private void initid()
    {
        // Six string resources; each later URL or URI is glued together from these, so an empty
        // resource yields a malformed address rather than a failure here.
        basedev = this.getResources().getString(R.string.basedev);
        basehead = this.getResources().getString(R.string.basehead);
        basev = this.getResources().getString(R.string.basev);
        baselong = this.getResources().getString(R.string.baselong);
        basewebsocket = this.getResources().getString(R.string.basewebsocket);
        baseapoint = this.getResources().getString(R.string.baseapoint);
    }

    int makeclassstatus;

    private void init() {
        // Creates the timer and an empty list, then two fill paints with centred text, one in the
        // gold colour resource and one in the unselected-text colour resource.
        timer = new Timer();
        mDataList = new ArrayList<>();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(ContextCompat.getColor(this, R.color.color_gold));

        nPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nPaint.setStyle(Paint.Style.FILL);
        nPaint.setTextAlign(Paint.Align.CENTER);
        nPaint.setColor(ContextCompat.getColor(this, R.color.color_text_unselected));

    }

    String courseid3;

    /**
     * Sticky subscription: a CourseId posted before this screen registered is still delivered, at
     * registration time in onCreate, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CourseId courseId) {
        courseid3 = courseId.getCourseid().toString();
    }

    /*
     * 把"yyyy-MM-dd HH:mm"格式的时间转为时间戳
     * @param s
     * @return
     * @throws ParseException
     */
    public static String localdateToStamp(String s) throws ParseException {
        String res;
        // Parses in the device's default time zone; the result is epoch milliseconds as a decimal
        // string, and input not matching the pattern throws ParseException to the caller.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        res = String.valueOf(ts);
        return res;
    }

    /*
     * 把中文年月日时分格式的时间转为时间戳
     * @param s
     * @return
     * @throws ParseException
     */
    public static String dateToStamp(String s) throws ParseException {
        String res;
        // Expects the exact string built by the confirm button: year, month, day, then hour and
        // minute, each followed by its literal. Parsing uses the default time zone, so the same
        // picker choice gives different epoch values in different zones.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH\u70b9mm\u5206");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        res = String.valueOf(ts);
        return res;
    }

    /*
     * 把毫秒时间戳转为"yyyy-MM-dd HH:mm"
     */

    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // s must be decimal epoch milliseconds, otherwise a NumberFormatException is thrown.
        // Formatting uses the default time zone and drops seconds.
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismissing a dialog still showing when its activity is destroyed avoids a leaked-window
        // error, since the static dialog was created with this activity's context.
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }

        EventBus.getDefault().unregister(this);
        // Dropping queued messages means a late HTTP reply cannot update views or start a request
        // after the screen is gone; replies still in flight could post later.
        ApointUserhandler.removeCallbacksAndMessages(null);
        Apointhandler.removeCallbacksAndMessages(null);
        onmakehandler_status.removeCallbacksAndMessages(null);
        onmakehandler.removeCallbacksAndMessages(null);
        // The lesson socket closes with the screen, so no message reaches a destroyed activity.
        if (client != null && !client.isClosed())
        {
            client.close();
        }

    }

    /**
     * 获取当前年份
     *
     * @return 当前年份
     */
    public static int getYear()
    {
        // Reads the year from a new Calendar on each call, so it reflects the current date and the
        // default time zone.
        Calendar date = Calendar.getInstance();
        return date.get(Calendar.YEAR);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Close_bean close_bean)
    {
        int code = close_bean.getCode();
        // Only code 101 closes the socket, dismisses the dialog and finishes; any other code is
        // ignored.
        if (code == 101)
        {
            if (MakeClassActivity.client != null && !client.isClosed())
            {
                client.close();
            }
            if (client != null && !client.isClosed())
            {
                client.close();
            }
            if (loadingDialog != null && loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
            finish();
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The analytics session calls are paired between onResume and onPause so each visit to
        // this screen is timed.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        // Stops any playing intro video when the screen leaves the foreground, so audio does not
        // continue behind another screen.
        JCVideoPlayer.releaseAllVideos();

    }

    @Override
    public void onBackPressed()
    {
        // Back closes the socket. A fullscreen video takes the press; otherwise the screen
        // finishes.
        if (client != null && !client.isClosed())
        {
            client.close();
        }

        if (JCVideoPlayer.backPress())
        {
            return;
        }
        super.onBackPressed();

    }

    /**
     * Static, so it outlives this instance and is shared by every MakeClassActivity; longconect
     * replaces it, and onError, Close_bean handling, Back and onDestroy all close whatever it
     * currently holds.
     */
    public static JWebSocketClient client;
    Intent intent;
    int intent_classnum;
    /**
     * Static and rebuilt by each longconect call with the calling activity as its context;
     * showLoading, the socket branches and onDestroy all act on whichever dialog it holds at that
     * moment.
     */
    public static LoadingDialog loadingDialog;
    Timer timer;

    // 取消加载框时断开长连接并关闭页面
    public void closeclicentloading()
    {
        // With no dialog this does nothing. Cancelling closes the socket and finishes the screen
        // only while the socket is open; if it is already closed, cancel just dismisses the dialog
        // and the screen stays.
        if (loadingDialog!=null){
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    if (client != null && !client.isClosed()){
                        client.close();
                        finish();
                    }
                }
            });
        }
    }

    public void longconect(String longpoint, String class_courseId) {
        try {
            // A new dialog is created on every call and replaces the static one, so listeners
            // attached to an older dialog no longer matter.
            loadingDialog = new LoadingDialog(this, 1);
            SharedPreferences preferences = getSharedPreferences("\u7528\u6237token", MODE_PRIVATE);
            String tokenmsg = preferences.getString("token", "");
            // Path segments in order: the student marker, a true flag, the course id, the token,
            // the appointment id and a closing true flag; scheme and host come from the base
            // resource strings.
            URI uri = URI.create(this.basewebsocket + "://" + this.baselong + this.basedev + ".lessonhub.example" + "/" + this.basev + "/ws/student/true/" + class_courseId
                    + "/" + tokenmsg + "/" + longpoint + "/true");

            // The anonymous subclass overrides only onMessage and onOpen; close and error handling
            // come from JWebSocketClient.
            client = new JWebSocketClient(uri) {
                @Override
                public void onMessage(final String message) {
                    Log.e("JWebSocketClientService", "\u6536\u5230\u7684\u6d88\u606f\uff1a" + message);
                    Gson gson = new Gson();
                    // onMessage runs on the socket's reader thread, so only parsing happens here;
                    // every UI effect is posted to the main thread.
                    GetMsgBean getMsgBean = gson.fromJson(message, GetMsgBean.class);
                    final int code = getMsgBean.getCode();
                    // Each message posts two UI runnables, one through the showLoading thread and
                    // one below; their order on the main thread is not fixed, so code in each must
                    // not rely on the other having run.
                    new showLoading(code).start();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 1001 and 1002 do nothing here because showLoading handles them; an
                            // empty branch keeps them out of the chain below.
                            if (code == 1001 || code == 1002) {
                            }else if (code == 3001) {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                // The refresh event goes out before AttendActivity starts. The
                                // room id is read from the same message re-parsed as
                                // GetMsgBean_3001, and the display extra starts at 0.
                                EventBus.getDefault().post(new Pointidbean_event(intent_classnum));
                                GetMsgBean_3001 getMsgBean_3001 = gson.fromJson(message, GetMsgBean_3001.class);
                                GetMsgBean_3001.DataBean data = getMsgBean_3001.getData();
                                String roomId = data.getRoomId();
                                // 老师接单后进入上课页面
                                intent = new Intent(MakeClassActivity.this, AttendActivity.class);
                                intent.putExtra("\u623f\u95f4\u53f7", roomId);
                                intent.putExtra("\u4e0b\u6807", intent_classnum);
                                intent.putExtra("\u663e\u793a", 0);
                                startActivity(intent);
                            } else if (code == 3008) {
                                // 3008 closes the socket here; showLoading's branch for the same
                                // code also posts a sticky code_3008_bean and finishes the screen.
                                if (client != null && !client.isClosed()) {
                                    client.close();
                                }

                            }else if (code == 1012 && intent != null){
                                // Before a 3001 there is no class screen intent yet, so 1012
                                // changes nothing then.
                                intent.putExtra("\u663e\u793a", 1);
                            }else if (code == 1015){
                                // The same message is re-parsed as GetMsgBean_1015 and its combo,
                                // credit and section id are forwarded as one Attengifbean event to
                                // any subscriber.
                                GetMsgBean_1015 attengifbean = gson.fromJson(message, GetMsgBean_1015.class);
                                GetMsgBean_1015.DataBean data = attengifbean.getData();
                                boolean combo = data.getCombo();
                                int credit = data.getCredit();
                                int sectionId = data.getSectionId();
                                Attengifbean attengifbean1=new Attengifbean(combo,credit,sectionId);
                                EventBus.getDefault().post(attengifbean1);
                            }else if (code == 3009) {
                                if (client != null && !client.isClosed()){
                                    client.close();
                                }
                                Toast.makeText(MakeClassActivity.this, "\u60a8\u7684\u8d26\u53f7\u5df2\u7ecf\u5904\u4e8e\u4e0a\u8bfe\u72b6\u6001", Toast.LENGTH_SHORT).show();
                            }
                            // Runs for every message whatever its code, lighting a locked, dark
                            // screen so the change is seen.
                            checkLockAndShowNotification(message);

                        }
                    });
                }
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    super.onOpen(handshakedata);
                    Log.e("JWebSocketClientService", "websocket\u8fde\u63a5\u6210\u529f");
                }
            };
            // The blocking connect runs on its own thread; longconect returns at once and the
            // dialog appears only when the first message reaches showLoading.
            connect();
        } catch (Exception e) {
            // URI building or socket setup errors end here with only a stack trace: no socket is
            // opened and the user gets no message.
            e.printStackTrace();
        }
    }

    /**
     * 设置窗口背景透明度
     *
     * @param bgAlpha 0.0 到 1.0
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // FLAG_DIM_BEHIND is set and the window alpha becomes bgAlpha; 1.0 is fully opaque and 0.0
        // fully transparent.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    class GetApointUser extends Thread {
        @Override
        public void run() {
            super.run();
            // Volley delivers onResponse on the main thread; the body still goes through
            // ApointUserhandler as msg.obj, which keeps all response handling in one place.
            RequestQueue requestqueue = Volley.newRequestQueue(MakeClassActivity.this);
            StringRequest stringrequest = new StringRequest(com.android.volley.Request.Method.GET, baseapoint, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Message m = new Message();
                    m.obj = s.toString();
                    ApointUserhandler.sendMessage(m);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A network or HTTP error is only logged, so the card keeps its bundled cover
                    // and sample text.
                    Log.d("\u6570\u636e", volleyError.getMessage() + "");
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> hashmap = new HashMap<>();
                    // Uses the token field set in onCreate just before this thread starts; it is
                    // empty when no token was stored.
                    hashmap.put("token", tokenmsg);
                    return hashmap;
                }
            };
            // The queue's threads stop once its one request has finished.
            requestqueue.addRequestFinishedListener(request -> requestqueue.stop());
            requestqueue.add(stringrequest);
        }
    }

    /**
     * 在子线程中阻塞式建立websocket连接
     */
    private void connect() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // connectBlocking waits for the handshake on this worker thread; a failed
                    // connect is reported through onError rather than thrown here.
                    client.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 锁屏且屏幕熄灭时短暂点亮屏幕
     */
    private void checkLockAndShowNotification(String msg) {
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Acts only when the keyguard is up and the screen is off; any other state leaves power
        // alone.
        if (km.inKeyguardRestrictedInputMode()) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!pm.isScreenOn()) {
                @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pm.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright"
                );
                // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; releasing
                // at once leaves the normal timeout to turn it off again.
                wl.acquire();
                wl.release();
            }
        }
    }

    /**
     * 收到websocket消息时更新加载框
     */
    class showLoading extends Thread {
        /**
         * Socket message code copied in by the constructor; the worker thread only hops to the
         * main thread, where the dialog work runs.
         */
        int Code;

        public showLoading(int code) {
            Code = code;
        }
        @Override
        public void run() {
            super.run();
            MakeClassActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // The dialog is given the waiting text and shown before any code check, so a
                    // code with no branch here leaves it visible with that text.
                    loadingDialog.setMessage("\u7b49\u5f85\u54cd\u5e94\u4e2d");
                    try {
                        loadingDialog.show();
                        // 1001 notifies listeners with a NotFindTeacher_bean, closes the dialog
                        // and finishes the screen; the socket is not closed in this branch.
                        if (Code == 1001) {
                            Toast.makeText(MakeClassActivity.this, "\u5f53\u524d\u6682\u65e0\u8001\u5e08", Toast.LENGTH_SHORT).show();
                            NotFindTeacher_bean notFindTeacher_bean = new NotFindTeacher_bean();
                            notFindTeacher_bean.setTeacherid("\u6682\u65e0\u8001\u5e08");
                            EventBus.getDefault().post(notFindTeacher_bean);
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            finish();
                        } else if (Code == 1002) {
                            loadingDialog.setMessage("\u7b49\u5f85\u8001\u5e08\u786e\u8ba4\u4e2d");
                        } else if (Code == 3001) {
                            loadingDialog.setMessage("\u8001\u5e08\u63a5\u5355\u5566");
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } else if (Code == 3008) {
                            loadingDialog.setMessage("\u8001\u5e08\u79bb\u5f00\u4e86");
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            if (client != null && !client.isClosed()) {
                                client.close();
                            }
                            code_3008_bean bean = new code_3008_bean();
                            bean.setCode(3008);
                            EventBus.getDefault().postSticky(bean);
                            finish();
                        } else if (Code == 1012) {
                            loadingDialog.setMessage("\u8981\u5f00\u59cb\u55bd");
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    String s1;
    public class JWebSocketClient extends WebSocketClient {
        public JWebSocketClient(URI serverUri) {
            // Draft_6455 selects the RFC 6455 framing, the standard WebSocket protocol.
            super(serverUri, new Draft_6455());
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            Log.e("JWebSocketClient", "onOpen()");
        }

        @Override
        public void onMessage(String message) {
            Log.e("JWebSocketClient", "onMessage()");
        }
        @Override
        public void onClose(int code, String reason, boolean remote) {
            Log.e("JWebSocketClient", "onClose()");
            Log.e("JWebSocketClient", "--" + reason);
            Log.e("JWebSocketClient", "--" + code);
        }

        @Override
        public void onError(Exception ex) {
            // Any error closes whatever socket the static field holds at that moment, and onClose
            // then logs the code and reason.
            if (client != null && !client.isClosed()) {
                client.close();
            }
        }
    }

    class GetApoint extends Thread {
        @Override
        public void run() {
            super.run();
            // Same GET as GetApointUser, but the reply goes to Apointhandler, which reads the
            // appointment status instead of filling the card.
            RequestQueue requestqueue = Volley.newRequestQueue(MakeClassActivity.this);
            StringRequest stringrequest = new StringRequest(com.android.volley.Request.Method.GET, baseapoint, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Message m = new Message();
                    m.obj = s.toString();
                    Apointhandler.sendMessage(m);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.d("\u6570\u636e", volleyError.getMessage() + "");
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> hashmap = new HashMap<>();
                    // Sends the token field read in onCreate, not a fresh read from preferences as
                    // Makeonclass does.
                    hashmap.put("token", tokenmsg);
                    return hashmap;
                }
            };
            // The queue's threads stop once its one request has finished.
            requestqueue.addRequestFinishedListener(request -> requestqueue.stop());
            requestqueue.add(stringrequest);
        }
    }

    class Makeonclass extends Thread {

        String timelong;

        public Makeonclass(String timelong) {
            this.timelong = timelong;
        }

        @Override
        public void run() {
            super.run();
            final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            // The body carries the course id from the intent and the appointment time as the
            // millisecond string from dateToStamp; a JSONException is only printed, leaving
            // whatever fields were already added.
            JSONObject postdata = new JSONObject();
            try {
                postdata.put("courseId", class_courseId);
                postdata.put("appointTime", this.timelong);
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClient okhttpclient = new OkHttpClient();
            RequestBody requestbody = RequestBody.create(mediaType, String.valueOf(postdata));
            SharedPreferences preferences = getSharedPreferences("\u7528\u6237token", MODE_PRIVATE);
            String tokenmsg = preferences.getString("token", "");
            // A PUT with the token header; scheme and host come from basehead and basedev, and the
            // path is fixed.
            Request request = new Request.Builder().addHeader("token", tokenmsg).addHeader("Content-Type", "application/json").url(basehead + "://api" + basedev + ".lessonhub.example/v2/appoint").put(requestbody).build();
            okhttpclient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) { }
                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    Message message = new Message();
                    // OkHttp calls this on its own worker thread, so the body is read here and
                    // handed to onmakehandler, which runs on the main thread.
                    message.obj = response.body().string();
                    onmakehandler.sendMessage(message);
                }
            });
        }
    }

    class Makeonclass_status extends Thread {

        String timelong;

        /**
         * Holds the millisecond timestamp for the request below.
         */
        public Makeonclass_status(String timelong) {
            this.timelong = timelong;
        }

        @Override
        public void run() {
            // Sends the same PUT as Makeonclass; only what happens with the reply differs.
            super.run();
            final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            JSONObject postdata = new JSONObject();
            try {
                postdata.put("courseId", class_courseId);
                postdata.put("appointTime", this.timelong);
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClient okhttpclient = new OkHttpClient();
            RequestBody requestbody = RequestBody.create(mediaType, String.valueOf(postdata));
            SharedPreferences preferences = getSharedPreferences("\u7528\u6237token", MODE_PRIVATE);
            String tokenmsg = preferences.getString("token", "");
            Request request = new Request.Builder().addHeader("token", tokenmsg).addHeader("Content-Type", "application/json").url(basehead + "://api" + basedev + ".lessonhub.example/v2/appoint").put(requestbody).build();
            okhttpclient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Unlike Makeonclass, a network failure here is logged under the
                    // booking-status tag.
                    Log.d("\u9884\u7ea6\u72b6\u6001", e.getMessage() + "");
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    Message message = new Message();
                    message.obj = response.body().string();
                    // Its reply goes to onmakehandler_status, which on 2000 shows a toast, posts
                    // the refresh event and finishes, instead of reading the appointment back.
                    onmakehandler_status.sendMessage(message);
                }
            });
        }
    }



}
