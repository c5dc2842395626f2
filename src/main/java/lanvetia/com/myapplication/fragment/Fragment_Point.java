/*
 * Shows a student's home screen, partly inflated from a layout and partly built in code, and fills
 * it from several server calls that send a token read from shared preferences. Each call is
 * started from a short-lived Thread through OkHttp or Volley, and most of them hand the raw JSON
 * body to a matching Handler, which parses it with Gson, returns early once the fragment has no
 * activity, and updates views held in fields. The appointment reply sets the action button and,
 * for a future appointment, starts a one-second java.util.Timer that calls startclass until the
 * start is one minute away, then hands over to a PaterTimeCountRefresh countdown. EventBus events,
 * a non-exported broadcast receiver and pull-to-refresh start the loads again, and onDestroyView
 * cancels the timers, unregisters both listeners and clears the queues of four handlers.
 */
package lanvetia.com.myapplication.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import anet.channel.util.StringUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import lanvetia.com.myapplication.R;
import lanvetia.com.myapplication.activity.CourseActivity;
import lanvetia.com.myapplication.activity.LoginActivity;
import lanvetia.com.myapplication.activity.NotNetActivity;
import lanvetia.com.myapplication.activity.PlayActivity;
import lanvetia.com.myapplication.activity.RequestPointClassActivity;
import lanvetia.com.myapplication.activity.StudentMsgActivity;
import lanvetia.com.myapplication.activity.animallayout.PropertionUtil;
import lanvetia.com.myapplication.activity.attend.LoadingWhiteDialog;
import lanvetia.com.myapplication.activity.eventbean.Pointidbean_event;
import lanvetia.com.myapplication.activity.util.PaterTimeCountRefresh;
import lanvetia.com.myapplication.activity.util.ToastUtils;
import lanvetia.com.myapplication.adapter.ScrollPickerAdapter;
import lanvetia.com.myapplication.bean.ApointBean;
import lanvetia.com.myapplication.bean.ApointRefreshBean;
import lanvetia.com.myapplication.bean.BroadBean;
import lanvetia.com.myapplication.bean.ContentBean;
import lanvetia.com.myapplication.bean.MessageEvent;
import lanvetia.com.myapplication.bean.NextClassBean;
import lanvetia.com.myapplication.bean.OnMakeBean;
import lanvetia.com.myapplication.bean.RefershBean;
import lanvetia.com.myapplication.bean.StudentSuccessBean;
import lanvetia.com.myapplication.bean.UserMsgBean;
import lanvetia.com.myapplication.font.levelfont;
import lanvetia.com.myapplication.studyLocal.ScrollPickerView;

/**
 * Views are kept in fields because the handlers, timer tasks and threads below update them long
 * after onCreateView has returned. Several fields found by initid in the layout are replaced by
 * views that addView builds in code.
 */
public class Fragment_Point extends Fragment {
    private RelativeLayout fpoint_rv;
    private ImageView fpoint_iv;
    private RelativeLayout fpoint_cover;
    private LoadingWhiteDialog loadingWhiteDialog;
    private SimpleDraweeView incom_center_banner_iv_base;
    private SimpleDraweeView incom_center_banner_iv_round;
    private TextView leveltv_2;
    private TextView fpoint_name;
    private ImageView fbpoint_head;
    private TextView integral;
    private TextView aboutclasstdatetv;
    private TextView aboutclasstv;
    private TextView abouttv;
    /**
     * Request URLs read from string resources in onCreateView; the request threads read them when
     * they run, so they must be set before any load is started.
     */
    private String basecontent;
    private String baseapoint;
    private SwipeRefreshLayout fpointrf;
    private RelativeLayout fpoint_rvzong;
    /**
     * Read once in onCreateView from the "用户token" preferences and sent as the "token" header by
     * every request except Makeonclass_status, which reads the preference again. An empty string
     * is sent when nothing is stored.
     */
    private String token;
    private String englishName;
    private SharedPreferences sharedPreferencesphone;
    private String studentPortraitUrl;
    private PopupWindow mPopWindow;
    /**
     * The appointment start as "yyyy-MM-dd HH:mm" text, set by Apointhandler. startclass reads it
     * again on every tick, so a newer appointment reply changes what the running timer compares
     * against.
     */
    private String s;
    private String basedev;
    private ImageView getclass_close;
    private Button getclass_btn1;
    private float scale;
    private String build_string;
    private String buid_string2;
    private String build_string3;
    private ScrollPickerAdapter.ScrollPickerAdapterBuilder<String> builder;
    private ScrollPickerAdapter.ScrollPickerAdapterBuilder<String> builder2;
    private ScrollPickerAdapter.ScrollPickerAdapterBuilder<String> builder3;
    private ScrollPickerView mScrollPickerView;
    private ScrollPickerView mScrollPickerView1;
    private ScrollPickerView mScrollPickerView2;
    /**
     * Hour labels built by initData_hour; hourint is the index of the current hour in it, and
     * nowhourbl turns false only when that hour is in the list.
     */
    private List<String> mDataList_hour;
    private int hourint;
    private String day;
    private SharedPreferences.Editor editor;
    private boolean conectflag = true;
    private boolean nowhourbl = true;
    private String resourcesUrl;
    /**
     * Created with the fragment and never reset, so initData_hour reads the hour of creation, not
     * the hour at the moment it runs.
     */
    private Calendar calendar = Calendar.getInstance();

    private boolean longconectflag = true;
    private long locallong;
    private long timelongtime;
    private String build_string_one;
    private String longconect;
    private int localyear;
    private String year;
    private levelfont level = new levelfont();
    private PropertionUtil propertionUtil;
    private int widthPixels;
    private int heightPixels;
    private String basehead;
    private String btn2_format;
    /**
     * Registered on the host activity in onCreateView and unregistered from it in onDestroyView;
     * both calls need this same instance.
     */
    GetMsg myReceiver;
    private TextView englishtest;
    private TextView firsttest;
    /**
     * Kept so childertimer can add a rule to englishtest's layout after addView has returned.
     */
    private RelativeLayout.LayoutParams englishtest_layoutParams;
    private TextView level_1500_classtv;
    private TextView level_1500_classknowtv;
    private TextView level_1500_agetv;
    private RelativeLayout fpoint_comeapoint;
    private TextView fpoint_tv;
    private RelativeLayout level_1500_classrv;
    private ImageView level_1500_backup;
    private ImageView level_1500_class;
    /**
     * The one-minute countdown started by refershabout; held here only so onDestroyView can cancel
     * it. timerStop does not touch it.
     */
    private PaterTimeCountRefresh patertimer;
    private ImageView level_1500_book;
    private ImageView level_1500_arena;
    private String baseaad;
    private String currents_status;
    private String s1;
    private ImageView teacher_head;
    ImageView teacheriv;
    TextView teachernametv;
    private TextView testteachername;
    private String basenextclass;
    /**
     * timer and task form the once-a-second check made by childertimer. timerStop cancels timer
     * and sets it to null, which is how the code tells whether a check is running.
     */
    private TimerTask task;
    private Timer timer;
    private RelativeLayout testteachernamerv;
    private String moth;
    private String stime;
    /**
     * Set from the appointment reply; cancelpoint takes its id as a constructor argument instead
     * of reading this field.
     */
    private String appointId;
    /**
     * Written by both Apointhandler and NextClasshandler, so whichever reply arrives last decides
     * the course that jumpNext opens and that Makeonclass_status books.
     */
    private String courseId;

    /**
     * The three runtime permissions checkpermission tests, in that order; the first one found
     * denied ends the check.
     */
    private static String[] strings =
            {Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

    /**
     * Runs on the main thread for a Pointidbean_event. The countdown texts are hidden and the
     * course name shown before the appointment is reloaded, so the screen does not show stale
     * times while the reply is pending. Subscriptions only work between the register in
     * onCreateView and the unregister in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Pointidbean_event event) {
        abouttv.setVisibility(View.GONE);
        aboutclasstdatetv.setVisibility(View.GONE);
        englishtest.setVisibility(View.VISIBLE);
        aboutclasstv.setVisibility(View.GONE);

        new GetApoint().start();
    }

    /**
     * Only code 2000 reloads the user name and avatar; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRegresh(ApointRefreshBean event) {
        if (event.getCode() == 2000) {
            new GetUserMsg().start();
        }
    }

    /**
     * Only code 200 reloads the next-class card; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if (event.getCode() == 200) {
            new GetNextClass().start();
        }
    }


    /**
     * Receives the reply to the Makeonclass_status booking request. Only code 2000 is handled: a
     * toast saying the booking succeeded, a fresh appointment load, the window alpha put back to 1
     * and the popup dismissed. Other codes change nothing and show nothing. onDestroyView does not
     * clear this handler's queue.
     */
    @SuppressLint("HandlerLeak")
    Handler onmakehandler_status = new Handler() {//得到预约状态
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            // msg.obj is the response body string exactly as OkHttp returned it; a body that is
            // not valid JSON makes Gson throw on the main thread.
            String s = msg.obj.toString();
            Gson gson = new Gson();
            OnMakeBean onMakeBean = gson.fromJson(s, OnMakeBean.class);
            int code = onMakeBean.getCode();
            if (code == 2000) {
                Toast.makeText(getContext(), "预约成功", Toast.LENGTH_SHORT).show();

                // The new appointment is loaded before the views are switched, so Apointhandler
                // will later replace the countdown texts made visible below.
                new GetApoint().start();
                // mPopWindow must be non-null when a booking succeeds, or dismiss throws a
                // NullPointerException.
                backgroundAlpha(1f);
                mPopWindow.dismiss();
                abouttv.setVisibility(View.VISIBLE);
                aboutclasstdatetv.setVisibility(View.VISIBLE);
                englishtest.setVisibility(View.GONE);
                aboutclasstv.setVisibility(View.VISIBLE);

            }
        }
    };

    /**
     * Receives the GetBoard reply for the course introduction card. Each of title, subtitle,
     * abstract and image falls back to a built-in text or the level_1500_class image when the
     * server sends null, so the card always shows something. msg.arg1 tells a silent refresh, 0,
     * from a tap on the card, 1.
     */
    @SuppressLint("HandlerLeak")
    Handler Gethandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            String s = msg.obj.toString();
            Gson gson = new Gson();
            BroadBean broadBean = gson.fromJson(s, BroadBean.class);
            int code = broadBean.getCode();
            // Codes other than 2000, 5000 and 4000 leave the card as it was and show no message.
            if (code == 2000) {
                BroadBean.DataBean data = broadBean.getData();
                Object title = data.getTitle();
                if (title == null) {
                    level_1500_classtv.setText("课程介绍");
                } else {
                    level_1500_classtv.setText(title.toString());
                }
                Object subTitle = data.getSubTitle();
                if (subTitle == null) {
                    level_1500_classknowtv.setText("了解超萌AI英语");
                } else {
                    level_1500_classknowtv.setText(subTitle.toString());
                }
                Object adAbstract = data.getAdAbstract();
                if (adAbstract == null) {
                    level_1500_agetv.setText("5-8岁少儿英语启蒙");
                } else {
                    level_1500_agetv.setText(adAbstract.toString());
                }
                Object img = data.getImg();
                if (img == null) {
                    level_1500_class.setImageResource(R.mipmap.level_1500_class);
                } else {
                    // Glide is tied to the activity, which the check at the top of this method has
                    // shown to be present.
                    Glide.with(getActivity()).load(img.toString()).into(level_1500_class);
                }
                // arg1 is 1 only for GetBoard(1), started by the card's click listener, so the
                // refreshes from onCreateView and pull-to-refresh never open a page.
                if (msg.arg1 == 1) {
                    Object contentPageUrl = data.getContentPageUrl();
                    // CourseActivity gets two extras: under the key "课程介绍没有web页" the value
                    // "没有web页" with "默认" under "显示" when no page URL came back, else "有web页" with
                    // the URL under "显示".
                    if (contentPageUrl == null) {
                        Intent intent = new Intent(getContext(), CourseActivity.class);
                        intent.putExtra("课程介绍没有web页", "没有web页");
                        intent.putExtra("显示", "默认");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), CourseActivity.class);
                        intent.putExtra("课程介绍没有web页", "有web页");
                        intent.putExtra("显示", contentPageUrl.toString());
                        startActivity(intent);
                    }

                }
            } else if (code == 5000) {
                // Server error toast; 4000 below shows a bad-parameters toast. Any other code is
                // ignored.
                Toast.makeText(getContext(), "服务器错误", Toast.LENGTH_SHORT).show();
            } else if (code == 4000) {
                Toast.makeText(getContext(), "请求参数有误", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Receives the GetApoint reply and decides the appointment card. With code 2000 and data,
     * appointActionStatus picks one of three layouts, values 1, 2 and 3; any other value leaves
     * the card unchanged. With code 2000 and no data, a placeholder is shown and the check timer
     * stopped. Code 6002 sends the user back to login.
     */
    @SuppressLint("HandlerLeak")
    Handler Apointhandler = new Handler() {//得到预约状态
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            String json = msg.obj.toString();
            Gson gson = new Gson();
            // Gson leaves missing fields at their defaults, so an absent appointActionStatus reads
            // as 0 and matches none of the branches below.
            ApointBean appointBean = gson.fromJson(json, ApointBean.class);
            Log.e("avatar", "AppointBean" + appointBean.toString());

            int code = appointBean.getCode();
            if (code == 2000) {
                // Null data means the placeholder in the else branch: the "notcover" image and
                // "敬请期待" (coming soon).
                if (appointBean.getData() != null) {

                    ApointBean.DataBean data = appointBean.getData();
                    int appointActionStatus = data.getAppointActionStatus();
                    if (appointActionStatus == 1) {
                        if (data != null) {
                            // Only this branch stores courseId; branches 2 and 3 keep the previous
                            // value, which may come from NextClasshandler.
                            courseId = data.getCourseId();
                            String courseName = data.getCourseName();
                            if (courseName != null) {
                                englishtest.setText(courseName);
                            }
                            // The cover string goes straight to Uri.parse and Fresco's
                            // SimpleDraweeView loads it.
                            String courseCover = data.getCourseCover();
                            Uri uri = Uri.parse(courseCover);
                            incom_center_banner_iv_base.setImageURI(uri);
                            int courseLevel = data.getCourseLevel();

                            // The remainder by 1000 picks the label. For courseLevel 2003: 2003 %
                            // 1000 = 3, the first digit is "2", so "Level 2-3". For 1000 the
                            // remainder is 0 and the "名师首课" label is shown. Only the first
                            // character is used, so 12005 gives "Level 1-5".
                            int i = courseLevel % 1000;
                            if (i != 0) {
                                String s2 = courseLevel + "";
                                String substring = s2.substring(0, 1);
                                leveltv_2.setText("Level " + substring + "-" + i);
                            } else {
                                leveltv_2.setText("名师首课");
                            }
                            // No appointment object means nothing is booked: the button reads
                            // "点我约课" (tap to book) and any running check is stopped.
                            if (data.getAppoint() != null) {
                                int status = data.getAppoint().getStatus();

                                ApointBean.DataBean.AppointBean appoint = data.getAppoint();
                                // appointId is stored from the appointment whatever its status;
                                // status 1 alone leads to the time handling below.
                                appointId = appoint.getAppointId();
                                if (status == 1) {//说明还有预约
                                    //需要倒计时
                                    String appointTime = data.getAppoint().getAppointTime();
                                    // converTime turns the server time into "yyyy-MM-dd HH:mm", 16
                                    // characters, in GMT+8. The three substrings below rely on
                                    // that exact length: for 16 characters they are the ranges
                                    // 0-4, 5-7 and 8-10, that is year, month and day.
                                    s = converTime(appointTime, TimeZone.getTimeZone("GMT+8"));
                                    year = s.substring(0, s.length() - 12);
                                    moth = s.substring(5, s.length() - 9);
                                    day = s.substring(8, s.length() - 6);

                                    // The card first shows the booked state with "取消预约" (cancel
                                    // booking); the else branch below switches it to "去上课吧!" (go
                                    // to class) when the start has already come.
                                    fpoint_comeapoint.setBackgroundResource(R.drawable.head_newnocomeappoint);
                                    fpoint_tv.setText("取消预约");
                                    // The current time is cut to the minute with the same pattern
                                    // as s, so both timestamps are whole minutes and can be
                                    // compared directly.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    Date date = new Date(System.currentTimeMillis());
                                    String currentTimeText = sdf.format(date);

                                    Long start_long = getTimestamp(s);
                                    Long now_long = getTimestamp(currentTimeText);
                                    // Both values are whole minutes. With a start at 19:15 and a
                                    // current time of 19:15:40 they are equal, the test fails, and
                                    // the card shows "去上课吧!" instead of a countdown.
                                    if (now_long < start_long) {
                                        // Stopping first keeps a single Timer: startsc creates a
                                        // new one and overwrites the field, so without this a
                                        // second appointment reply would leave the earlier timer
                                        // ticking with no reference left to cancel it.
                                        timerStop();
                                        aboutclasstdatetv.setText(moth + "-" + day);
                                        // Characters 10 to 16 are " HH:mm", the time of day with
                                        // its leading space.
                                        abouttv.setText(s.substring(10, 16));
                                        // startsc only hops to the UI thread and starts the
                                        // once-a-second check; the countdown itself begins later,
                                        // from startclass.
                                        startsc();
                                    } else {
                                        // Reached when the start minute has come or passed; no
                                        // timer is started, so a stale check from before stays
                                        // stopped only if an earlier reply stopped it.
                                        fpoint_comeapoint.setBackgroundResource(R.drawable.head_newcomeapoint);
                                        fpoint_tv.setText("去上课吧!");
                                    }

                                } else {//说明没有预约,显示点我约课
                                    // Any status other than 1 is shown as nothing booked.
                                    fpoint_comeapoint.setBackgroundResource(R.drawable.head_newcomeapoint);
                                    fpoint_tv.setText("点我约课");
                                    timerStop();
                                }

                            } else {//没有预约,需要不往后走了
                                fpoint_comeapoint.setBackgroundResource(R.drawable.head_newcomeapoint);
                                fpoint_tv.setText("点我约课");
                                timerStop();
                            }
                        }
                    } else if (appointActionStatus == 2) {//获取新课
                        // Branch 2: the course name and cover are shown, and both the level label
                        // and the button read "获取新课" (get new course). courseId and the timer are
                        // left as they were.
                        String courseName = data.getCourseName();
                        if (courseName != null) {
                            englishtest.setText(courseName);
                        }
                        String courseCover = data.getCourseCover();
                        Uri uri = Uri.parse(courseCover);
                        incom_center_banner_iv_base.setImageURI(uri);
                        fpoint_comeapoint.setBackgroundResource(R.drawable.head_newcomeapoint);
                        leveltv_2.setText("获取新课");
                        fpoint_tv.setText("获取新课");

                    } else if (appointActionStatus == 3) {
                        // Branch 3: the cover, name and level label are shown as in branch 1, with
                        // the "not yet booked" background and the text "点击约课" (tap to book).
                        // courseId is not stored here.
                        String courseCover = data.getCourseCover();
                        Uri uri = Uri.parse(courseCover);
                        incom_center_banner_iv_base.setImageURI(uri);
                        String courseName = data.getCourseName();
                        if (courseName != null) {
                            englishtest.setText(courseName);
                        }
                        // Same level label rule as branch 1: 3007 gives "Level 3-7", a multiple of
                        // 1000 gives "名师首课".
                        int courseLevel = data.getCourseLevel();
                        int i = courseLevel % 1000;
                        if (i != 0) {
                            String s2 = courseLevel + "";
                            String substring = s2.substring(0, 1);
                            leveltv_2.setText("Level " + substring + "-" + i);
                        } else {
                            leveltv_2.setText("名师首课");
                        }
                        fpoint_comeapoint.setBackgroundResource(R.drawable.head_newnocomeappoint);
                        incom_center_banner_iv_base.setScaleType(ImageView.ScaleType.FIT_XY);
                        fpoint_tv.setText("点击约课");

                    }
                } else {
                    // The placeholder also resets the scale type to FIT_XY so the local "notcover"
                    // image fills the banner.
                    incom_center_banner_iv_base.setImageResource(R.mipmap.notcover);
                    incom_center_banner_iv_base.setScaleType(ImageView.ScaleType.FIT_XY);
                    leveltv_2.setText("敬请期待");

                    fpoint_comeapoint.setBackgroundResource(R.drawable.head_newnocomeappoint);
                    fpoint_tv.setText("点击约课");
                    englishtest.setText("敬请期待");
                    timerStop();
                }

            } else if (code == 5000) {
                // Server error toast; 4000 below shows a bad-parameters toast; unknown codes
                // change nothing.
                Toast.makeText(getContext(), "服务器错误", Toast.LENGTH_SHORT).show();
            } else if (code == 4000) {
                Toast.makeText(getContext(), "请求参数有误", Toast.LENGTH_SHORT).show();
            } else if (code == 6002) {
                Toast.makeText(getContext(), "登录失效 请重新登陆", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);

                // An expired login, code 6002, finishes the host activity after starting
                // LoginActivity. The user-info handler, userhandler, starts LoginActivity but does
                // not finish.
                getActivity().finish();
            }
        }
    };
    /**
     * Receives the GetUserMsg reply. On code 2000 it shows the English name and a circle-cropped
     * avatar, using "暂未设置" (not set yet) and the default avatar when the server sends empty
     * strings. Code 6002 opens LoginActivity.
     */
    @SuppressLint("HandlerLeak")
    Handler userhandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }

            // The cast holds because GetUserMsg always puts the body string in msg.obj.
            String flag = (String) msg.obj;
            Gson gson = new Gson();
            UserMsgBean userMsgBean = gson.fromJson(flag, UserMsgBean.class);
            int code = userMsgBean.getCode();
            Log.d("StudentMsgActivity_请求成功", flag);

            if (code == 2000) {
                UserMsgBean.DataBean data = userMsgBean.getData();
                englishName = data.getEnglishName();
                studentPortraitUrl = data.getStudentPortraitUrl();
                // An empty name is compared with equals, so the server must send a string, not
                // null, for the name.
                if (englishName.equals("")) {
                    fpoint_name.setText("暂未设置");
                } else {
                    fpoint_name.setText(englishName);
                }
                if (studentPortraitUrl.equals("")) {
                    fbpoint_head.setImageResource(R.mipmap.default_avatar);
                } else {
                    // CircleCrop runs as a Glide transformation, so the avatar image file itself
                    // does not need to be round.
                    Glide.with(getActivity()).load(studentPortraitUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(fbpoint_head);
                }
            } else if (code == 6002) {
                Toast.makeText(getActivity(), "登录失效 请重新登陆", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Opens PlayActivity for courseId with resourcesUrl in a Bundle. Only NextClasshandler sets
     * resourcesUrl, so until a next-class reply with a course has arrived, a tap shows the "暂未解锁"
     * (not unlocked yet) toast instead.
     */
    private void jumpNext() {
        // isNotBlank is false for null as well as for empty or whitespace text, so both fields
        // must hold real values.
        if (StringUtils.isNotBlank(courseId)
                && StringUtils.isNotBlank(resourcesUrl)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("courseId", courseId);
            bundle.putString("resourcesUrl", resourcesUrl);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), PlayActivity.class);
            startActivity(intent);
        } else {
            ToastUtils.showToast("暂未解锁");
        }
    }

    /**
     * Builds the screen and starts all loads. The order matters: screen size, density and
     * propertionUtil must exist before addView, which sizes every built view from them; initid
     * must run before addView, which uses fpoint_cover, fpoint_iv, integral and the banner views
     * found there; addViewinitid must follow addView, because leveltv_2 only exists once addView
     * has built it. The token must be read before any request thread starts.
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // widthPixels drives every size computed in addView; heightPixels is stored but sizes are
        // derived from width.
        DisplayMetrics metric = getContext().getApplicationContext().getResources().getDisplayMetrics();
        widthPixels = metric.widthPixels;
        heightPixels = metric.heightPixels;
        //设备像素比
        scale = getResources().getDisplayMetrics().density;
        // Must be created before addView, which calls getmargin_left on it for each size.
        propertionUtil = new PropertionUtil();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        // Inflated without a parent, so the root's own layout attributes are not applied from the
        // container; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragmentpoint, null);
        basecontent = getResources().getString(R.string.basecontent);
        baseapoint = getResources().getString(R.string.baseapoint);
        baseaad = getResources().getString(R.string.baseaad);
        basenextclass = getResources().getString(R.string.basenextclass);
        // addView later replaces aboutclasstv, aboutclasstdatetv, abouttv and fpoint_tv with the
        // views it builds, so only the other lookups here stay in use.
        initid(view);

        addView(view);
        addViewinitid(view);

        // basedev and basehead are only read later, when cancelpoint and Makeonclass_status build
        // their URLs.
        basedev = getResources().getString(R.string.basedev);
        basehead = getResources().getString(R.string.basehead);
        // The token is read once here; a new login only reaches these requests when the view is
        // created again.
        sharedPreferencesphone = getContext().getSharedPreferences("用户token", Context.MODE_PRIVATE);
        editor = sharedPreferencesphone.edit();
        token = sharedPreferencesphone.getString("token", "");
        // Registered before the loads start, so events posted while the first replies are pending
        // are still received.
        EventBus.getDefault().register(this);
        // The four loads run at the same time and their replies come back in any order.
        // Apointhandler and NextClasshandler both write courseId, englishtest, the banner and
        // leveltv_2, so the later of the two decides what is shown.
        new GetUserMsg().start();
        new GetApoint().start();
        new GetBoard(0).start();
        // nextClass also shows the loading dialog, which stays up until the next-class reply or
        // its error.
        nextClass();
        myReceiver = new GetMsg();
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION");
        // The receiver is registered on the host activity and must be unregistered on the same
        // activity, as onDestroyView does. It is not exported, so only this app's broadcasts
        // reach GetMsg.
        ContextCompat.registerReceiver(getActivity(), myReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The current year is read once when the view is created.
        localyear = getYear();
        // The refresh spinner cycles through the three colour resources.
        fpointrf.setColorSchemeResources(R.color.blue, R.color.red, R.color.black);
        fpointrf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is kept on, the appointment checker stopped, and the reload delayed
                // 1.5 s on a background thread. The reload then runs on the UI thread, only while
                // the fragment is still attached to an activity.
                if (fpointrf.isRefreshing()) {
                    fpointrf.setRefreshing(true);
                    timerStop();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1500);
                                // The fragment may have left its activity during the delay; then
                                // nothing is reloaded.
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isAdded()) {
                                            SwipeRefersh();
                                        }
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
        // A tap reloads the card data and, through arg1 1, opens CourseActivity once the reply
        // arrives, so nothing opens while offline.
        level_1500_classrv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new GetBoard(1).start();
            }
        });
        fbpoint_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StudentMsgActivity.class);
                startActivity(intent);

            }
        });

        level_1500_backup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RequestPointClassActivity.class);
                startActivity(intent);
            }
        });
        // Must run after addView, because englishtest is created there.
        setfontType();
        // Whatever text fpoint_tv shows, a tap here only calls jumpNext; cancelpoint and
        // Makeonclass_status are not started from this listener.
        fpoint_comeapoint.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                jumpNext();
            }
        });
        // The arena and book tiles only show a "暂未开放" (not open yet) toast.
        level_1500_arena.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "暂未开放", Toast.LENGTH_SHORT).show();
            }
        });
        level_1500_book.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "暂未开放", Toast.LENGTH_SHORT).show();
            }
        });
        // The returned view is what the framework attaches; all views built by addView already
        // hang under it.
        return view;
    }


    /**
     * 获取下一课
     */
    private void nextClass() {

        // One dialog is created and reused for every later call, including pull-to-refresh.
        if (loadingWhiteDialog == null) {
            loadingWhiteDialog = new LoadingWhiteDialog(getActivity(), 1);
        }

        // Dismissed by NextClasshandler, or by the Volley error listener when the request fails.
        loadingWhiteDialog.show();

        new GetNextClass().start();
    }

    /**
     * Checks the three permissions in order. The first one found denied shows a toast and returns
     * -1 without asking; when the loop passes all three it returns 1. checkSelfPermission reports
     * granted or denied, and request code 101 is what onRequestPermissionsResult would receive if
     * permissions were requested.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public int checkpermission() {
        int i = 0;
        while (true) {
            if (i < strings.length) {
                String permission = strings[i];
                int j = ActivityCompat.checkSelfPermission(getContext(), permission);
                // A denied permission ends the check at once, so later permissions in the array
                // are not tested.
                if (j == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getContext(), "请检查相机、录音、读写等权限是否打开,未打开不能正常上课!", Toast.LENGTH_SHORT).show();
                    return -1;
                }
                if (j != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                i++;
            } else {
                // Every permission checked as granted ends here with 1.
                return 1;
            }
        }
        requestPermissions(strings, 101);
        return 1;
    }

    /**
     * 将字符串转为时间戳
     */
    public static String dateToStamp(String s) throws ParseException {
        // Parses text such as "yyyy年MM月dd日 HH点mm分" in the device's default time zone and returns
        // the epoch milliseconds as a decimal string. Text that does not match the pattern throws
        // ParseException to the caller.
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        res = String.valueOf(ts);
        return res;
    }

    /**
     * 将字符串转为时间戳
     */
    public static String localdateToStamp(String s) throws ParseException {
        // Same as dateToStamp for the "yyyy-MM-dd HH:mm" pattern; the result is the epoch
        // milliseconds in decimal, in the default time zone.
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        res = String.valueOf(ts);
        return res;
    }

    /**
     * 将时间戳转为字符串
     */
    public static String stampToDate(String s) {
        // The reverse of localdateToStamp: decimal epoch milliseconds become "yyyy-MM-dd HH:mm" in
        // the default time zone, with seconds dropped. "60000" gives the minute after the epoch in
        // that zone.
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The Long constructor throws NumberFormatException for text that is not a decimal
        // integer, and a null argument also throws.
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }


    /**
     * Runs after addView, so these lookups find views that addView built and attached under
     * fpoint_cover and fpoint_rvzong by id: teacher_head is teacheriv, leveltv_2 is the level
     * badge text.
     */
    private void addViewinitid(View inflate) {
        teacher_head = inflate.findViewById(R.id.teacher_head);

        // This is the only place leveltv_2 is assigned; the handlers write the level label through
        // it.
        leveltv_2 = inflate.findViewById(R.id.leveltv_2);
        level_1500_classrv = inflate.findViewById(R.id.level_1500_classrv);
        level_1500_backup = inflate.findViewById(R.id.level_1500_backup);


    }

    /**
     * Builds the appointment card overlay, the teacher badge, the level badge and the lower tiles
     * in code. Each size is a design number passed through propertionUtil.getmargin_left with the
     * screen width and density and then through Dp2Px. Views are created first and attached at the
     * end; the id based rules BELOW and the later lookups in addViewinitid need the setId calls
     * made here.
     */
    @SuppressLint("Range")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void addView(View inflate) {
        float width = propertionUtil.getmargin_left(widthPixels, scale, 343);
        // Height is also computed from widthPixels, so the banner's height follows the screen
        // width, not the screen height.
        float height = propertionUtil.getmargin_left(widthPixels, scale, 260);

        // One LayoutParams object is shared by both banner views. The CENTER_HORIZONTAL rule added
        // below therefore applies to both.
        RelativeLayout.LayoutParams layoutParams = getLayout(Dp2Px(getContext(), width), Dp2Px(getContext(), height));
        // The banner views must be children of a RelativeLayout, since they are given
        // RelativeLayout.LayoutParams.
        incom_center_banner_iv_base.setLayoutParams(layoutParams);
        incom_center_banner_iv_round.setLayoutParams(layoutParams);
        // Adding the rule after setLayoutParams still works, because both views hold this same
        // object and the rules are read at layout time.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // aboutclasstv, aboutclasstdatetv and abouttv start hidden; they are shown by
        // childertimer, refershabout or onmakehandler_status when an appointment is pending.
        aboutclasstv = new TextView(getContext());
        float mba_leftxx = propertionUtil.getmargin_left(widthPixels, scale, 30);
        float v_xld = propertionUtil.getmargin_left(widthPixels, scale, 145);
        int marginbottomxx = Dp2Px(getContext(), v_xld);
        int left_mba = Dp2Px(getContext(), mba_leftxx);
        RelativeLayout.LayoutParams layoutParams00 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams00.setMargins(left_mba, marginbottomxx, 0, 0);
        // The fixed texts on these three views only hold the place until Apointhandler or the
        // countdown sets real values.
        aboutclasstv.setText("即将上课");
        aboutclasstv.setTextSize(16);
        aboutclasstv.setTextColor(Color.parseColor("#FFFFFF"));
        aboutclasstv.setLayoutParams(layoutParams00);
        aboutclasstv.setId(R.id.aboutclasstv);
        aboutclasstv.setVisibility(View.GONE);

        aboutclasstdatetv = new TextView(getContext());
        float mba_leftxx2 = propertionUtil.getmargin_left(widthPixels, scale, 212);
        float v_xld2 = propertionUtil.getmargin_left(widthPixels, scale, 66);
        int marginbottomxx2 = Dp2Px(getContext(), v_xld2);
        int left_mba2 = Dp2Px(getContext(), mba_leftxx2);
        RelativeLayout.LayoutParams layoutParams001 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams001.setMargins(left_mba2, marginbottomxx2, 0, 0);
        aboutclasstdatetv.setText("03-27 19:15");
        aboutclasstdatetv.setTextSize(20);
        aboutclasstdatetv.setTextColor(Color.parseColor("#FFFFFF"));
        aboutclasstdatetv.setLayoutParams(layoutParams001);
        aboutclasstdatetv.setId(R.id.aboutclasstdatetv);
        aboutclasstdatetv.setVisibility(View.GONE);

        // abouttv shows the class time at size 80; Apointhandler writes " HH:mm" into it.
        abouttv = new TextView(getContext());
        float mba_leftxx3 = propertionUtil.getmargin_left(widthPixels, scale, 133);
        float v_xld3 = propertionUtil.getmargin_left(widthPixels, scale, 75);
        int marginbottomxx3 = Dp2Px(getContext(), v_xld3);
        int left_mba3 = Dp2Px(getContext(), mba_leftxx3);
        RelativeLayout.LayoutParams layoutParams002 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams002.setMargins(left_mba3, marginbottomxx3, 0, 0);
        abouttv.setText("00:23");
        abouttv.setTextSize(80);
        abouttv.setTextColor(Color.parseColor("#FFFFFF"));
        abouttv.setLayoutParams(layoutParams002);
        abouttv.setId(R.id.abouttv);
        abouttv.setVisibility(View.GONE);


        // englishtest shows the course name and is visible by default; the countdown branches hide
        // it.
        englishtest = new TextView(getContext());
        float mba_left5 = propertionUtil.getmargin_left(widthPixels, scale, 84);

        int left_mba5 = Dp2Px(getContext(), mba_left5);
        // These params are kept in a field, unlike the others, because childertimer adds a rule to
        // them later.
        englishtest_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        englishtest_layoutParams.setMargins(0, left_mba5, 0, 0);
        englishtest.setLayoutParams(englishtest_layoutParams);

        englishtest.setText("English Test");
        englishtest.setTextSize(40);
        englishtest.setTextColor(Color.parseColor("#FFFFFF"));
        englishtest_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);


        // firsttest starts hidden.
        firsttest = new TextView(getContext());
        float mba_left6 = propertionUtil.getmargin_left(widthPixels, scale, 129);

        int left_mba6 = Dp2Px(getContext(), mba_left6);
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams6.setMargins(0, left_mba6, 0, 0);
        firsttest.setLayoutParams(layoutParams6);

        firsttest.setText("首课水平测试");
        firsttest.setTextSize(24);
        firsttest.setTextColor(Color.parseColor("#FFFFFF"));
        layoutParams6.addRule(RelativeLayout.CENTER_HORIZONTAL);

        firsttest.setVisibility(View.GONE);


        // The action button: a RelativeLayout whose background the handlers swap to signal booked
        // or free, with fpoint_tv centred inside it.
        fpoint_comeapoint = new RelativeLayout(getContext());
        float wof = propertionUtil.getmargin_left(widthPixels, scale, 168);
        float hof = propertionUtil.getmargin_left(widthPixels, scale, 38);
        float v_xld_key = propertionUtil.getmargin_left(widthPixels, scale, 198);
        float mba_left_key = propertionUtil.getmargin_left(widthPixels, scale, 174);


        int marginbottom_key = Dp2Px(getContext(), v_xld_key);
        int widthkey = Dp2Px(getContext(), wof);
        int hofkey = Dp2Px(getContext(), hof);
        int left_mba7 = Dp2Px(getContext(), mba_left_key);
        // Width and height both come from the design numbers, 168 by 38 before scaling.
        RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(widthkey, hofkey);
        layoutParams7.setMargins(left_mba7, marginbottom_key, 0, 0);

        // This first background is only seen until an appointment or next-class reply replaces it.
        fpoint_comeapoint.setBackgroundResource(R.drawable.student_update_next);
        fpoint_comeapoint.setLayoutParams(layoutParams7);
        fpoint_comeapoint.setId(R.id.fpoint_comeapoint);


        fpoint_tv = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams_fpointtv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fpoint_tv.setTextColor(Color.parseColor("#FFFFFF"));
        fpoint_tv.setTextSize(12);
        fpoint_tv.setText("点我上课");
        fpoint_tv.setLayoutParams(layoutParams_fpointtv);
        // CENTER_IN_PARENT centres the label inside fpoint_comeapoint, its parent.
        layoutParams_fpointtv.addRule(RelativeLayout.CENTER_IN_PARENT);
        fpoint_tv.setId(R.id.fpoint_tv);

        // A thin white divider, one design unit high, centred across the card.
        RelativeLayout fpointview = new RelativeLayout(getContext());
        float wofpointview = propertionUtil.getmargin_left(widthPixels, scale, 311);
        float hofpointview = propertionUtil.getmargin_left(widthPixels, scale, 1);
        float v_dis = propertionUtil.getmargin_left(widthPixels, scale, 176);

        int marg_dis = Dp2Px(getContext(), v_dis);
        int pointviewwidth = Dp2Px(getContext(), wofpointview);
        int pointviewhof = Dp2Px(getContext(), hofpointview);
        RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(pointviewwidth, pointviewhof);
        layoutParams8.setMargins(0, marg_dis, 0, 0);
        fpointview.setId(R.id.fpoint_view);
        fpointview.setBackgroundColor(Color.parseColor("#FFFFFF"));
        fpointview.setLayoutParams(layoutParams8);
        layoutParams8.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // mutate gives this view its own copy of the drawable, so setting alpha 130 of 255 does
        // not change the colour elsewhere.
        fpointview.getBackground().mutate().setAlpha(130);

        // A grey circle background holding the teacher avatar teacheriv centred inside it.
        RelativeLayout fpoint_tvxx = new RelativeLayout(getContext());
        float wofpointxx = propertionUtil.getmargin_left(widthPixels, scale, 40);
        float hofpointxx = propertionUtil.getmargin_left(widthPixels, scale, 40);
        float leftofpointxx = propertionUtil.getmargin_left(widthPixels, scale, 53);
        float topofpointxx = propertionUtil.getmargin_left(widthPixels, scale, 196);


        int topofpointxx_xx = Dp2Px(getContext(), topofpointxx);
        int leftofpointxx_xx = Dp2Px(getContext(), leftofpointxx);
        int widthofpointxx_xx = Dp2Px(getContext(), wofpointxx);
        int hofpointxx_xx = Dp2Px(getContext(), hofpointxx);
        final RelativeLayout.LayoutParams layoutParamsxx = new RelativeLayout.LayoutParams(widthofpointxx_xx, hofpointxx_xx);
        fpoint_tvxx.setBackgroundResource(R.drawable.headcirclegrey);
        layoutParamsxx.setMargins(leftofpointxx_xx, topofpointxx_xx, 0, 0);
        fpoint_tvxx.setLayoutParams(layoutParamsxx);


        // Default teacher image; NextClasshandler replaces it with a circle-cropped avatar when
        // the server sends one.
        teacheriv = new ImageView(getContext());
        float wofpointTeahcer = propertionUtil.getmargin_left(widthPixels, scale, 37);
        float hofpointTeahcer = propertionUtil.getmargin_left(widthPixels, scale, 37);

        int widthofpointTeahcer_TeaCher = Dp2Px(getContext(), wofpointTeahcer);
        int hofpointTeahcer_TeaCher = Dp2Px(getContext(), hofpointTeahcer);
        final RelativeLayout.LayoutParams layoutParamsteacher = new RelativeLayout.LayoutParams(widthofpointTeahcer_TeaCher, hofpointTeahcer_TeaCher);
        teacheriv.setLayoutParams(layoutParamsteacher);
        // The id lets addViewinitid find this view as teacher_head.
        layoutParamsteacher.addRule(RelativeLayout.CENTER_IN_PARENT);
        teacheriv.setImageResource(R.mipmap.newteacher);
        teacheriv.setId(R.id.teacher_head);


//老师姓名和级别部分
        testteachernamerv = new RelativeLayout(getContext());
        // Sizes and margins of the grey box holding the "Teacher" label and the teacher name.
        float xwof = propertionUtil.getmargin_left(widthPixels, scale, 60);
        float xxr = propertionUtil.getmargin_left(widthPixels, scale, 34);
        float xxl = propertionUtil.getmargin_left(widthPixels, scale, 83);
        float xxt = propertionUtil.getmargin_left(widthPixels, scale, 199);


        int xxh_11 = Dp2Px(getContext(), xxr);
        int l_xxx = Dp2Px(getContext(), xxl);
        int t_xxx = Dp2Px(getContext(), xxt);
        int xx_xx = Dp2Px(getContext(), xwof);
        final RelativeLayout.LayoutParams layoutParams_xf = new RelativeLayout.LayoutParams(xx_xx, xxh_11);
        layoutParams_xf.setMargins(l_xxx, t_xxx, 0, 0);
        testteachernamerv.setLayoutParams(layoutParams_xf);
        testteachernamerv.setBackgroundResource(R.drawable.headrectgrey);


        // The "Teacher" caption; its id is the anchor for the name's BELOW rule.
        TextView xxe = new TextView(getContext());
        float xxahr = propertionUtil.getmargin_left(widthPixels, scale, 0.2f);
        float xhar = propertionUtil.getmargin_left(widthPixels, scale, 8);

        int xxh_tes = Dp2Px(getContext(), xxahr);
        int atop_s = Dp2Px(getContext(), xhar);
        final RelativeLayout.LayoutParams layoutParamstextlt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamstextlt.setMargins(atop_s, xxh_tes, 0, 0);
        xxe.setLayoutParams(layoutParamstextlt);
        xxe.setText("Teacher");
        xxe.setTextSize(10);
        xxe.setTextColor(Color.parseColor("#776556"));
        // Must be set before layout, since teachernametv's BELOW rule points to this id inside the
        // same parent.
        xxe.setId(R.id.level_1500_Teacher);


        //teachernametv,level_1500_TeacherName
        teachernametv = new TextView(getContext());
        // The name starts as fixed text; NextClasshandler overwrites it only when the server sends
        // a non-null name.
        float xhar_xx = propertionUtil.getmargin_left(widthPixels, scale, 8);
        int atop_ss = Dp2Px(getContext(), xhar_xx);
        final RelativeLayout.LayoutParams layoutParams_name = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_name.setMargins(atop_ss, 0, 0, 0);
        teachernametv.setLayoutParams(layoutParams_name);
        teachernametv.setText("Lily");
        // BELOW needs the id set on xxe above, and both text views must stay in
        // testteachernamerv.
        layoutParams_name.addRule(RelativeLayout.BELOW, R.id.level_1500_Teacher);
        teachernametv.setTextSize(14);
        teachernametv.setTextColor(Color.parseColor("#776556"));
        // With this id the teacher name can be found by lookups, though no field here reads it by
        // id.
        teachernametv.setId(R.id.level_1500_TeacherName);


//表示名字和level级别部分
        RelativeLayout fpoint_level = new RelativeLayout(getContext());
        // Size and position of the level badge, a level_1500 image with the level text centred
        // near its top.
        float xxpro = propertionUtil.getmargin_left(widthPixels, scale, 149);
        float xxkong = propertionUtil.getmargin_left(widthPixels, scale, 35);
        float yyy = propertionUtil.getmargin_left(widthPixels, scale, 212);
        float xxtop_title = propertionUtil.getmargin_left(widthPixels, scale, 23);
        int xx_p = Dp2Px(getContext(), xxkong);
        int x_top_p = Dp2Px(getContext(), xxpro);
        int t1_x_p = Dp2Px(getContext(), xxtop_title);
        int y_x_p = Dp2Px(getContext(), yyy);

        final RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(x_top_p, xx_p);


        fpoint_level.setBackgroundResource(R.mipmap.level_1500);
        layoutParam1.setMargins(y_x_p, t1_x_p, 0, 0);
        fpoint_level.setLayoutParams(layoutParam1);

        // The badge text; its id makes it leveltv_2 once addViewinitid runs, and the handlers then
        // replace the fixed text.
        TextView xxe_level = new TextView(getContext());
        float ahXX = propertionUtil.getmargin_left(widthPixels, scale, 4);
        int aAH = Dp2Px(getContext(), ahXX);
        xxe_level.setText("LEVEL 1-1");
        xxe_level.setTextColor(Color.parseColor("#FFFFFF"));
        xxe_level.setTextSize(12);
        final RelativeLayout.LayoutParams layoutParam_xxx = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParam_xxx.setMargins(0, aAH, 0, 0);
        xxe_level.setLayoutParams(layoutParam_xxx);
        layoutParam_xxx.addRule(RelativeLayout.CENTER_HORIZONTAL);
        xxe_level.setId(R.id.leveltv_2);


        // fpoint_iv and integral come from the inflated layout; only their margins are changed
        // here.
        float ahYY = propertionUtil.getmargin_left(widthPixels, scale, 288);
        float ahZZ = propertionUtil.getmargin_left(widthPixels, scale, 54);
        int aAH_YY = Dp2Px(getContext(), ahYY);
        int aAH_ZZ = Dp2Px(getContext(), ahZZ);
        // The cast requires fpoint_iv's parent in the layout to be a RelativeLayout; another
        // parent type would throw ClassCastException here.
        final RelativeLayout.LayoutParams layoutParams_keyfont = (RelativeLayout.LayoutParams) fpoint_iv.getLayoutParams();
        layoutParams_keyfont.setMargins(aAH_YY, aAH_ZZ, 0, 0);
        fpoint_iv.setLayoutParams(layoutParams_keyfont);

        float PPfont = propertionUtil.getmargin_left(widthPixels, scale, 320);
        float PPfont_top = propertionUtil.getmargin_left(widthPixels, scale, 57);
        int aAH_PPfont = Dp2Px(getContext(), PPfont);
        int aAH_PPfont_top = Dp2Px(getContext(), PPfont_top);
        // The same parent rule holds for integral.
        final RelativeLayout.LayoutParams PPfontLayoutParam = (RelativeLayout.LayoutParams) integral.getLayoutParams();
        PPfontLayoutParam.setMargins(aAH_PPfont, aAH_PPfont_top, 0, 0);
        integral.setLayoutParams(PPfontLayoutParam);


        // The course introduction card: replaces the field assigned by the layout lookup and holds
        // the image and the three text lines that Gethandler fills.
        level_1500_classrv = new RelativeLayout(getContext());
        float aAHP = propertionUtil.getmargin_left(widthPixels, scale, 343);
        float lqrtopo = propertionUtil.getmargin_left(widthPixels, scale, 123);
        float lctop = propertionUtil.getmargin_left(widthPixels, scale, 15);

        int aAHP123 = Dp2Px(getContext(), aAHP);
        int lqrtopo123 = Dp2Px(getContext(), lqrtopo);
        int lctop123 = Dp2Px(getContext(), lctop);
        // 343 by 123 design units, the same width as the backup tile and the banner, so their
        // edges line up.
        final RelativeLayout.LayoutParams layoutParamsCLASS = getLayout(aAHP123, lqrtopo123);
        layoutParamsCLASS.setMargins(0, lctop123, 0, 0);
        level_1500_classrv.setLayoutParams(layoutParamsCLASS);
        layoutParamsCLASS.addRule(RelativeLayout.CENTER_HORIZONTAL);
        level_1500_classrv.setId(R.id.level_1500_classrv);

        // MATCH_PARENT with FIT_XY stretches the image over the whole card whatever its own size.
        level_1500_class = new ImageView(getContext());
        float aAHP_clasImg = propertionUtil.getmargin_left(widthPixels, scale, 343);
        float lqrtopo_imgcl = propertionUtil.getmargin_left(widthPixels, scale, 123);

        int aAHP123_imgcl = Dp2Px(getContext(), aAHP_clasImg);
        int lqrtopo123_imgcl = Dp2Px(getContext(), lqrtopo_imgcl);
        // The image takes the card's full size; the card's own params set the real dimensions.
        final RelativeLayout.LayoutParams layoutParamsCLASS_img = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsCLASS_img.setMargins(0, 0, 0, 0);
        level_1500_class.setLayoutParams(layoutParamsCLASS_img);
        level_1500_class.setImageResource(R.mipmap.level_1500_class);
        level_1500_class.setId(R.id.level_1500_class);
        level_1500_class.setScaleType(ImageView.ScaleType.FIT_XY);


        // Title, subtitle and age lines use fixed margins inside the card, so they keep their
        // places when Gethandler changes their text.
        level_1500_classtv = new TextView(getContext());
        float aAHP_14 = propertionUtil.getmargin_left(widthPixels, scale, 5);
        float aAHP_stop = propertionUtil.getmargin_left(widthPixels, scale, 78);

        int aAHP14 = Dp2Px(getContext(), aAHP_14);
        int aTop = Dp2Px(getContext(), aAHP_stop);
        final RelativeLayout.LayoutParams layoutParamstv_class = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamstv_class.setMargins(aTop, aAHP14, 0, 0);
        level_1500_classtv.setLayoutParams(layoutParamstv_class);
        level_1500_classtv.setText("课程介绍");
        level_1500_classtv.setTextColor(Color.parseColor("#F48E2A"));
        level_1500_classtv.setTextSize(16);


        // Default subtitle text; Gethandler replaces it when the server sends one.
        level_1500_classknowtv = new TextView(getContext());
        float aAHP_41 = propertionUtil.getmargin_left(widthPixels, scale, 42);
        float aAHP_KNOWLF = propertionUtil.getmargin_left(widthPixels, scale, 22);

        int aAHP41 = Dp2Px(getContext(), aAHP_41);
        int aKNOW_LF = Dp2Px(getContext(), aAHP_KNOWLF);
        final RelativeLayout.LayoutParams layoutParamstv_knokclass = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamstv_knokclass.setMargins(aKNOW_LF, aAHP41, 0, 0);
        level_1500_classknowtv.setLayoutParams(layoutParamstv_knokclass);
        level_1500_classknowtv.setText("了解超萌AI英语");
        level_1500_classknowtv.setTextColor(Color.parseColor("#FFFFFF"));
        level_1500_classknowtv.setTextSize(22);

        // Default age line; Gethandler replaces it when the server sends an abstract.
        level_1500_agetv = new TextView(getContext());
        float aAHP_78 = propertionUtil.getmargin_left(widthPixels, scale, 78);
        float aAHP_KNOWLF99 = propertionUtil.getmargin_left(widthPixels, scale, 22);

        int aAHP78 = Dp2Px(getContext(), aAHP_78);
        int aKNOW_LF99 = Dp2Px(getContext(), aAHP_KNOWLF99);
        final RelativeLayout.LayoutParams layoutParamstv_age = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamstv_age.setMargins(aKNOW_LF99, aAHP78, 0, 0);
        level_1500_agetv.setLayoutParams(layoutParamstv_age);
        level_1500_agetv.setText("5-8岁少儿英语启蒙");
        level_1500_agetv.setTextColor(Color.parseColor("#FFFFFF"));
        level_1500_agetv.setTextSize(14);


        // The tile under the intro card; its tap opens RequestPointClassActivity.
        level_1500_backup = new ImageView(getContext());
        float aAHP_backw = propertionUtil.getmargin_left(widthPixels, scale, 343);
        float aAHP_backh = propertionUtil.getmargin_left(widthPixels, scale, 60);
        float aAHP_backtop = propertionUtil.getmargin_left(widthPixels, scale, 10);

        int aAHP_backw123 = Dp2Px(getContext(), aAHP_backw);
        int aAHP_backh0p0 = Dp2Px(getContext(), aAHP_backh);
        int aAHP_backtopp = Dp2Px(getContext(), aAHP_backtop);
        final RelativeLayout.LayoutParams layoutParamsbackup = getLayout(aAHP_backw123, aAHP_backh0p0);
        layoutParamsbackup.setMargins(0, aAHP_backtopp, 0, 0);
        level_1500_backup.setLayoutParams(layoutParamsbackup);
        level_1500_backup.setImageResource(R.mipmap.level_1500_backup);
        level_1500_backup.setId(R.id.level_1500_backup);
        layoutParamsbackup.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // BELOW only works while level_1500_classrv and this tile share the parent fpoint_rvzong,
        // as the addView calls at the end make them.
        layoutParamsbackup.addRule(RelativeLayout.BELOW, R.id.level_1500_classrv);
        level_1500_backup.setScaleType(ImageView.ScaleType.FIT_XY);


        // Book and arena tiles sit side by side under the backup tile, 130 by 93 design units
        // each, separated only by their left margins, 38 and 207.
        level_1500_book = new ImageView(getContext());
        float aAHP_bookw = propertionUtil.getmargin_left(widthPixels, scale, 130);
        float aAHP_bookh = propertionUtil.getmargin_left(widthPixels, scale, 93);
        float aAHP_bookleft = propertionUtil.getmargin_left(widthPixels, scale, 38);
        float aAHP_booktop = propertionUtil.getmargin_left(widthPixels, scale, 20);

        int aAHP_bookw123 = Dp2Px(getContext(), aAHP_bookw);
        int aAHP_bookh0p0 = Dp2Px(getContext(), aAHP_bookh);
        int aAHP_bookleft_ll = Dp2Px(getContext(), aAHP_bookleft);
        int aAHP_booktop_ll = Dp2Px(getContext(), aAHP_booktop);

        final RelativeLayout.LayoutParams layoutParamsbook = getLayout(aAHP_bookw123, aAHP_bookh0p0);
        layoutParamsbook.setMargins(aAHP_bookleft_ll, aAHP_booktop_ll, 0, 0);
        level_1500_book.setLayoutParams(layoutParamsbook);
        level_1500_book.setImageResource(R.mipmap.level_1500_book);
        level_1500_book.setId(R.id.level_1500_book);
        // Both tiles anchor on the backup tile's id, so removing it or its id would stack them at
        // the top.
        layoutParamsbook.addRule(RelativeLayout.BELOW, R.id.level_1500_backup);
        level_1500_book.setScaleType(ImageView.ScaleType.FIT_XY);


        // Same size and top margin as the book tile; only the left margin differs.
        level_1500_arena = new ImageView(getContext());
        float aAHP_arenaw = propertionUtil.getmargin_left(widthPixels, scale, 130);
        float aAHP_arenah = propertionUtil.getmargin_left(widthPixels, scale, 93);
        float aAHP_arenaleft = propertionUtil.getmargin_left(widthPixels, scale, 207);
        float aAHP_arenatop = propertionUtil.getmargin_left(widthPixels, scale, 20);

        int aAHP_arenaw123 = Dp2Px(getContext(), aAHP_arenaw);
        int aAHP_arenah0p0 = Dp2Px(getContext(), aAHP_arenah);
        int aAHP_arenaleft_ll = Dp2Px(getContext(), aAHP_arenaleft);
        int aAHP_arenatop_ll = Dp2Px(getContext(), aAHP_arenatop);

        final RelativeLayout.LayoutParams layoutParamsarena = getLayout(aAHP_arenaw123, aAHP_arenah0p0);
        // Left margin 207 places this tile to the right of the book tile.
        layoutParamsarena.setMargins(aAHP_arenaleft_ll, aAHP_arenatop_ll, 0, 0);
        level_1500_arena.setLayoutParams(layoutParamsarena);
        level_1500_arena.setImageResource(R.mipmap.level_1500_arena);
        level_1500_arena.setId(R.id.level_1500_arena);
        layoutParamsarena.addRule(RelativeLayout.BELOW, R.id.level_1500_backup);
        level_1500_arena.setScaleType(ImageView.ScaleType.FIT_XY);


        // fpoint_cover draws its children in the order added, so later views such as englishtest
        // and the countdown texts appear over the earlier ones where they overlap.
        fpoint_cover.addView(fpoint_comeapoint);
        // The label must be added to fpoint_comeapoint for its CENTER_IN_PARENT rule to centre it
        // on the button.
        fpoint_comeapoint.addView(fpoint_tv);

        fpoint_cover.addView(testteachernamerv);
        testteachernamerv.addView(xxe);
        testteachernamerv.addView(teachernametv);

        fpoint_cover.addView(fpoint_tvxx);
        fpoint_cover.addView(fpointview);


        fpoint_tvxx.addView(teacheriv);
        // The level badge is attached here, and its text view at the end of this method.
        fpoint_cover.addView(fpoint_level);
        fpoint_cover.addView(aboutclasstv);
        fpoint_cover.addView(aboutclasstdatetv);
        fpoint_cover.addView(abouttv);
        fpoint_cover.addView(englishtest);
        fpoint_cover.addView(firsttest);
        // The card's children are added after the card itself is attached; only the order within
        // each parent affects drawing.
        fpoint_rvzong.addView(level_1500_classrv);
        level_1500_classrv.addView(level_1500_class);
        level_1500_classrv.addView(level_1500_classtv);
        level_1500_classrv.addView(level_1500_classknowtv);

        level_1500_classrv.addView(level_1500_agetv);
        fpoint_rvzong.addView(level_1500_backup);
        fpoint_rvzong.addView(level_1500_book);
        fpoint_rvzong.addView(level_1500_arena);
        // Attaching xxe_level here is what makes it findable as leveltv_2 by addViewinitid.
        fpoint_level.addView(xxe_level);


    }

    /**
     * Looks up the views defined in the fragmentpoint layout; views missing from it are left null.
     */
    private void initid(View inflate) {

        fpoint_rv = inflate.findViewById(R.id.fpoint_rv);
        fpoint_iv = inflate.findViewById(R.id.fpoint_iv);
        fpoint_cover = inflate.findViewById(R.id.fpoint_cover);
        incom_center_banner_iv_base = inflate.findViewById(R.id.incom_center_banner_iv_base);
        incom_center_banner_iv_round = inflate.findViewById(R.id.incom_center_banner_iv_round);
        fpoint_name = inflate.findViewById(R.id.fpoint_name);
        fbpoint_head = inflate.findViewById(R.id.fbpoint_head);
        integral = inflate.findViewById(R.id.integral);
        fpoint_rvzong = inflate.findViewById(R.id.fpoint_rvzong);
        fpointrf = inflate.findViewById(R.id.fpointrf);
        aboutclasstdatetv = inflate.findViewById(R.id.aboutclasstdatetv);
        aboutclasstv = inflate.findViewById(R.id.aboutclasstv);
        abouttv = inflate.findViewById(R.id.abouttv);
        fpoint_tv = inflate.findViewById(R.id.fpoint_tv);

    }


    /**
     * Converts dp to pixels and rounds to nearest by adding 0.5 before truncating: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    public static int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Only creates LayoutParams; callers add margins and rules to the returned object.
     */
    public RelativeLayout.LayoutParams getLayout(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }


    /**
     * Loads the course introduction card. code is the caller's intent: 0 to refresh only, any
     * other value to also open CourseActivity once the reply is in.
     */
    class GetBoard extends Thread {
        int code;

        public GetBoard(int code) {
            this.code = code;
        }

        @Override
        public void run() {
            super.run();
            // enqueue runs the call on OkHttp's own threads, so this Thread only builds and queues
            // the request.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .addHeader("Content-Type", "application/json")  //添加请求头信息
                    .addHeader("token", token)
                    .url(baseaad)
                    .get()
                    .build();
            //new call
            Call call = client.newCall(request);
            //请求加入调度 回调
            call.enqueue(new Callback() {
                // A failure is only logged; the card keeps whatever it showed before.
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("NotnetException", e.getMessage() + "");
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    // onResponse runs on an OkHttp thread; passing a Message to Gethandler is what
                    // moves the view updates to the handler's thread. The handlers bind to the
                    // looper of the thread that constructs the fragment, which must be the main
                    // thread.
                    Message message = new Message();
                    // Any code other than 0 is sent as 1, so GetBoard(2) also opens the page.
                    if (code == 0) {
                        message.arg1 = 0;
                    } else {
                        message.arg1 = 1;
                    }
                    // The HTTP status is not checked here: any body, error or not, goes to
                    // Gethandler for parsing.
                    message.obj = response.body().string();
                    Gethandler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Loads the appointment state. Volley already runs the network work on its own threads and
     * delivers onResponse on the main thread; the reply still goes through Apointhandler.
     * getContext() is read on this worker thread, so the fragment must still be attached when it
     * runs.
     */
    class GetApoint extends Thread {
        @Override
        public void run() {
            super.run();

            //获取请求队列
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            // A new request queue is built for each call and stopped by the finished listener
            // below, so no queue outlives its single request.
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, baseapoint, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // The body is passed on unchanged for Apointhandler to parse.
                    Message msg = new Message();
                    msg.obj = s.toString();
                    Apointhandler.sendMessage(msg);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.d("数据", volleyError.getMessage() + "");
                }
            }) {
                // Only the token header is sent; the Volley request adds no other headers here.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", token);
                    return params;
                }
            };
            // The queue's threads stop once its one request has finished.
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            // The finished listener is registered before the request is added, so even a very
            // quick finish still stops the queue.
            requestQueue.add(stringRequest);
        }
    }


    /**
     * 获取上课信息
     */
    class GetNextClass extends Thread {
        /**
         * Loads the next class. The loading dialog shown by nextClass is dismissed on the error
         * path here and on the success path by NextClasshandler, so it never stays up after the
         * request ends.
         */
        @Override
        public void run() {
            super.run();
            //获取请求队列
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            // Same queue handling as GetApoint: one queue per request, stopped when it finishes.
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, basenextclass,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {

                            Message msg = new Message();
                            msg.obj = s.toString();
                            NextClasshandler.sendMessage(msg);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Volley calls this on the main thread, so the dialog can be dismissed
                            // directly.
                            if (loadingWhiteDialog != null && loadingWhiteDialog.isShowing()) {
                                loadingWhiteDialog.dismiss();
                            }
                            Log.d("数据", volleyError.getMessage() + "");
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", token);
                    return params;
                }
            };
            // The queue's threads stop once its one request has finished.
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Receives the GetContent reply; codes 5000 and 4000 show toasts and others are ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler Contenthandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            // Parsed the same way as the other handlers; a body that is not JSON makes Gson throw
            // on the main thread.
            String s = msg.obj.toString();
            Gson gson = new Gson();
            ContentBean contentBean_me = gson.fromJson(s, ContentBean.class);
            int code = contentBean_me.getCode();
            if (code == 2000) {
                ContentBean.DataBean data = contentBean_me.getData();
                data.getSentenceNum();
                data.getActionScore();
                data.getWordsNum();
                data.getMasteryRatio();
                data.getStickDays();


            } else if (code == 5000) {
                Toast.makeText(getContext(), "服务器错误", Toast.LENGTH_SHORT).show();
            } else if (code == 4000) {
                Toast.makeText(getContext(), "请求参数有误", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Receives the GetNextClass reply. The dialog is dismissed before anything is parsed, so it
     * goes away on every reply, even error codes. With code 2000 and a course, it stores courseId
     * and resourcesUrl for jumpNext and fills the card, level label and teacher.
     */
    @SuppressLint("HandlerLeak")
    Handler NextClasshandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            // Done before parsing so a bad body still does not leave the dialog showing.
            if (loadingWhiteDialog != null && loadingWhiteDialog.isShowing()) {
                loadingWhiteDialog.dismiss();
            }
            String nextClass = msg.obj.toString();
            Log.e("avatar", "nextClass=====" + nextClass);
            Gson gson = new Gson();
            NextClassBean nextClassBean = gson.fromJson(nextClass, NextClassBean.class);
            Log.e("avatar", "nextClassBean" + nextClassBean.toString());
            int code = nextClassBean.getCode();
            if (code == 2000) {
                Log.e("NextClassBean", nextClassBean.toString());
                NextClassBean.DataBean data = nextClassBean.getData();
                // When there is no data or a blank courseId, the previous courseId and
                // resourcesUrl are kept, not cleared, so jumpNext may still open the course loaded
                // earlier.
                if (data == null || !StringUtils.isNotBlank(data.getCourseId())) {
                    incom_center_banner_iv_base.setImageResource(R.mipmap.notcover);
                    incom_center_banner_iv_base.setScaleType(ImageView.ScaleType.FIT_XY);

                    fpoint_comeapoint.setBackgroundResource(R.drawable.head_newnocomeappoint);
                    englishtest.setText("暂未解锁");
                } else {
                    // Overwrites the courseId that Apointhandler may have set, if this reply
                    // arrives later.
                    courseId = data.getCourseId();
                    // The only place resourcesUrl is set; jumpNext needs it to open PlayActivity.
                    resourcesUrl = data.getResourcesUrl();
                    String courseName = data.getCourseName();
                    if (courseName != null) {
                        englishtest.setText(courseName);
                    }
                    String courseCover = data.getCourseCover();
                    Uri uri = Uri.parse(courseCover);
                    incom_center_banner_iv_base.setImageURI(uri);
                    int courseLevel = data.getCourseLevel();
                    // Unlike the appointment card, this label uses the whole level and the
                    // sequence number, as the comment below explains.
                    int courseSeq = data.getCourseSeq();
                    int i = courseLevel % 1000;
                    if (i != 0) {
                        // The remainder by 1000 only chooses between the two labels. The text
                        // itself uses the whole courseLevel and courseSeq, so level 2003 with seq
                        // 4 shows "Level 2003-4". The appointment card's label in Apointhandler is
                        // built differently.
                        leveltv_2.setText("Level " + courseLevel + "-" + courseSeq);
                    } else {
                        leveltv_2.setText("名师首课");
                    }
                    // A null name or avatar keeps what the teacher badge showed before.
                    if (data.getTeacherName() != null) {
                        teachernametv.setText(data.getTeacherName());
                    }
                    if (data.getTeacherAvatar() != null) {
                        Log.e("avatar", "avatar=======" + data.getTeacherAvatar());
                        Glide.with(getActivity()).load(data.getTeacherAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(teacheriv);
                    }
                }
            } else if (code == 5000) {
                Toast.makeText(getContext(), "服务器错误", Toast.LENGTH_SHORT).show();
            } else if (code == 4000) {
                Toast.makeText(getContext(), "请求参数有误", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Loads content figures for Contenthandler. On a Volley error, only a message exactly equal to
     * one fixed unknown-host text opens NotNetActivity and finishes the host activity; every other
     * error is ignored. A null message makes equals throw, which the catch turns into a log line.
     */
    class GetContent extends Thread {
        @Override
        public void run() {
            super.run();
            //获取请求队列
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            // Same per-request queue handling as the other Volley loads.
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, basecontent, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Message msg = new Message();
                    msg.obj = s.toString();
                    Contenthandler.sendMessage(msg);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    try {
                        // The comparison is on the whole message text, so any change in wording or
                        // host name stops the match.
                        if (volleyError.getMessage().equals("java.net.UnknownHostException: Unable to resolve host \"api.appserver.example\": No address associated with hostname")) {
                            Intent intent = new Intent(getContext(), NotNetActivity.class);
                            startActivity(intent);
                            getActivity().finish();

                        }
                    } catch (Exception e) {
                        Log.d("NotnetException", "没有网络");
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", token);
                    return params;
                }
            };
            // The queue's threads stop once its one request has finished.
            requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Needs getContext() and englishtest, so it must run after addView.
     */
    private void setfontType() {
        Typeface finalType = level.getlevelfont(getContext());
        englishtest.setTypeface(finalType);


    }

    /**
     * Cancels an appointment by POSTing its id with status 0. Only code 2000 changes the screen,
     * back to the unbooked "点我约课" button with the check timer stopped; failures and other codes
     * are logged or ignored.
     */
    class cancelpoint extends Thread {
        String string;

        public cancelpoint(String string) {
            this.string = string;
        }

        @Override
        public void run() {
            super.run();
            // The body is JSON with "appointId" and "status" keys.
            MediaType type = MediaType.parse("application/json; charset=utf-8");
            org.json.JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appointId", string);
                jsonObject.put("status", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The URL is built from basehead as the scheme and basedev inside the host name, both
            // read in onCreateView.
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(type, String.valueOf(jsonObject));
            Request request = new Request.Builder()
                    .addHeader("token", token)
                    .addHeader("Content-Type", "application/json")
                    .url(basehead + "://api" + basedev + ".appserver.example/v2/appoint")
                    .post(body)
                    .build();
            // The reply is parsed here on the OkHttp thread; only the view changes go to the UI
            // thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("取消预约", e.getMessage() + "");
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    Message message = new Message();
                    String s = response.body().string();
                    Gson gson = new Gson();
                    RefershBean refershBean = gson.fromJson(s, RefershBean.class);
                    int code = refershBean.getCode();
                    // Only a 2000 reply switches the button back; other codes leave the booked
                    // view in place.
                    if (code == 2000) {
                        // getActivity() must be non-null when the reply arrives for runOnUiThread
                        // to be reached.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fpoint_comeapoint.setBackgroundResource(R.drawable.head_newcomeapoint);
                                fpoint_tv.setText("点我约课");
                                timerStop();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Books courseId at the given appointTime with a PUT to the same endpoint that cancelpoint
     * POSTs to. The reply goes to onmakehandler_status, which reloads the appointment on success.
     */
    class Makeonclass_status extends Thread {
        String timelong;

        public Makeonclass_status(String timelong) {
            this.timelong = timelong;
        }

        @Override
        public void run() {
            super.run();
            MediaType type = MediaType.parse("application/json; charset=utf-8");
            org.json.JSONObject jsonObject = new JSONObject();
            // courseId is read when the thread runs, so a reply that changes it in between changes
            // which course is booked.
            try {
                jsonObject.put("courseId", courseId);
                jsonObject.put("appointTime", timelong);
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(type, String.valueOf(jsonObject));
            // The token is read again from preferences here rather than from the token field.
            String userToken = getContext().getSharedPreferences("用户token", Context.MODE_PRIVATE).getString("token", "");
            Request request = new Request.Builder()
                    .addHeader("token", userToken)
                    .addHeader("Content-Type", "application/json")
                    .url(basehead + "://api" + basedev + ".appserver.example/v2/appoint")
                    .put(body)
                    .build();
            // Failures are only logged; onmakehandler_status is not told, so the popup stays open.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("预约状态", e.getMessage() + "");
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    Message message = new Message();
                    message.obj = response.body().string();
                    onmakehandler_status.sendMessage(message);
                }
            });
        }
    }

    /**
     * Loads the student's name and avatar for userhandler; its URL is a fixed string, not a string
     * resource like the other loads.
     */
    class GetUserMsg extends Thread {
        @Override
        public void run() {
            super.run();
            OkHttpClient client = new OkHttpClient();
            // The same Content-Type and token headers as GetBoard.
            Request request = new Request.Builder()
                    .addHeader("Content-Type", "application/json")  //添加请求头信息
                    .addHeader("token", token)
                    .url("https://api.appserver.example/v3/ai_kid/user/info")
                    .get()
                    .build();
            //new call
            Call call = client.newCall(request);
            //请求加入调度 回调
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("NotnetException", e.getMessage() + "");
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    // The body is passed on unchanged for userhandler to parse; the HTTP status is
                    // not checked.
                    String flag = response.body().string();
                    Message msg = new Message();
                    msg.arg1 = 0;
                    msg.obj = flag;
                    userhandler.sendMessage(msg);
                }
            });

        }
    }


    /**
     * Receives "BROADCAST_ACTION" broadcasts from this app. The "studentmsg" extra is JSON; code
     * 2000 reloads the user name and avatar, other codes do nothing.
     */
    class GetMsg extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra must be present and hold JSON for the Gson parse below.
            String studentmsg = intent.getStringExtra("studentmsg");
            Log.d("StudentMsg_studentMsg", studentmsg);
            Gson gson = new Gson();
            StudentSuccessBean studentSuccessBean = gson.fromJson(studentmsg, StudentSuccessBean.class);
            int code = studentSuccessBean.getCode();
            if (code == 2000) {
                new GetUserMsg().start();
            }


        }
    }


    /**
     * Only calls super; nothing is reloaded on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts the final countdown: hides the button and course name, shows the countdown texts and
     * starts a PaterTimeCountRefresh for downtimerlong milliseconds ticking every 1000 ms. It is
     * started from startclass on the Timer thread; this Thread only hops to the UI thread.
     */
    class refershabout extends Thread {
        long downtimerlong;

        public refershabout(long downtimerlong) {
            this.downtimerlong = downtimerlong;
        }

        @Override
        public void run() {
            super.run();
            // getActivity() must be non-null here; the view work runs on the UI thread because
            // views can only be changed there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fpoint_comeapoint.setVisibility(View.GONE);
                    fpoint_tv.setText("倒计时");
                    englishtest.setVisibility(View.GONE);
                    abouttv.setVisibility(View.VISIBLE);
                    aboutclasstdatetv.setVisibility(View.VISIBLE);
                    // PaterTimeCountRefresh gets the remaining milliseconds, a 1000 ms interval
                    // and every view the countdown changes. It is kept in patertimer so onDestroyView
                    // can cancel it.
                    patertimer = new PaterTimeCountRefresh(downtimerlong, 1000, abouttv, aboutclasstv, aboutclasstdatetv, fpoint_tv, fpoint_comeapoint, englishtest);
                    patertimer.start();
                }
            });


        }
    }

    /**
     * 将时间转换为时间戳
     */
    public Long getTimestamp(String time) {

        // Parses "yyyy-MM-dd HH:mm" in the default time zone into epoch milliseconds. Text that
        // does not parse returns null after printing the stack trace; startclass unboxes the
        // result inside its try, so a null there is caught and printed.
        Long timeStemp = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {

            // parse reads only from the start of the text and ignores extra characters after the
            // minutes.
            timeStemp = sdf.parse(time).getTime();

        } catch (ParseException e) {

            e.printStackTrace();

        }
        return timeStemp;
    }

    /**
     * Turns a server time such as "yyyy-MM-dd'T'HH:mm:ss.SSS" into "yyyy-MM-dd HH:mm". Parse and
     * format use the same zone, so the wall-clock time is kept and only cut: a time of
     * 19:15:42.000 becomes "19:15". Null input gives the current time in mTimeZone; text that does
     * not parse gives the current time in the device's zone.
     */
    @SuppressLint("SimpleDateFormat")
    public String converTime(String timestamp, TimeZone mTimeZone) {

        long currentTime = 0;

        // parse reads only from the start, so a suffix after the milliseconds, such as a zone
        // letter, is ignored rather than rejected.
        SimpleDateFormat formatter_xx = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS");
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date date;
        if (timestamp == null) {
            date = new Date(System.currentTimeMillis());
            currentTime = date.getTime();
        } else {

            try {
                // The zone is set before parsing so the text is read as mTimeZone's wall-clock
                // time.
                formatter_xx.setTimeZone(mTimeZone);
                date = formatter_xx.parse(timestamp);
                currentTime = date.getTime();
            } catch (Exception e) {
                // A parse failure falls back to the current time, formatted in the default zone
                // instead of mTimeZone.
                date = new Date(System.currentTimeMillis());
                currentTime = date.getTime();
                formatter2.setTimeZone(TimeZone.getDefault());
                return formatter2.format(currentTime);
            }

        }

        // Formatting in the same zone used for parsing gives back the original wall-clock time,
        // minus seconds and milliseconds.
        formatter2.setTimeZone(mTimeZone);
        return formatter2.format(currentTime);
    }


    /**
     * Starts the once-a-second check on the UI thread: shows the "即将上课" (class starting soon)
     * texts, hides the course name and schedules a new Timer. The previous timer must be stopped
     * first, as Apointhandler does, because the field is overwritten.
     */
    class childertimer extends Thread {
        @Override
        public void run() {
            super.run();
            // getActivity() must be non-null when this runs.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    abouttv.setVisibility(View.VISIBLE);
                    aboutclasstdatetv.setVisibility(View.VISIBLE);
                    englishtest.setVisibility(View.GONE);
                    aboutclasstv.setVisibility(View.VISIBLE);
                    englishtest_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // java.util.Timer runs its task on its own background thread, so startclass
                    // does not run on the UI thread.
                    timer = new java.util.Timer();
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            startclass();
                        }
                    };
                    // Delay 0 and period 1000 ms: the first check runs at once, then every second
                    // until timerStop cancels it.
                    timer.schedule(task, 0, 1000);
                }
            });

        }
    }

    /**
     * 每秒检查是否已到上课前一分钟
     */
    public void startsc() {
        // Only starts childertimer; the check itself begins once that thread has posted to the UI
        // thread.
        new childertimer().start();
    }

    /**
     * Called every second on the Timer thread. Both times are whole minutes, so the difference is
     * a multiple of 60000 and the window below matches only when the current minute is exactly one
     * before the start. With a start at 19:15 and now 19:14:05 the difference is 60000, so a
     * 60-second countdown starts. Outside the window nothing happens and the timer keeps ticking.
     */
    public void startclass() {
        String time = "";

        try {
            // The current time is cut to the minute with the same pattern as s so both values can
            // be compared.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = new Date(System.currentTimeMillis());
            time = sdf.format(date);


            // Reads the field s at each tick, so a newer appointment reply takes effect on the
            // next check.
            long start_long = getTimestamp(s);
            long time_now = getTimestamp(time);
            // Positive while the start is still ahead; 0 or below once the start minute has come.
            long downtimerlong = start_long - time_now;


            // Only 60000 passes, since a difference of 0 is excluded and smaller positive values
            // cannot occur between whole minutes.
            if (downtimerlong <= 60000 && downtimerlong > 0) {
                downTimer(start_long, time_now);
                // Cancelling from inside the timer's own task is allowed; the current run finishes
                // and no later run starts.
                timerStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 开启倒计时
     */
    public void downTimer(long start_long, long time_now) {
        // The countdown length is the whole-minute difference, here always 60000 ms, not the exact
        // time left in seconds.
        long downtimerlong = start_long - time_now;
        new refershabout(downtimerlong).start();
    }

    /**
     * 停止定时器
     */
    public void timerStop() {
        // Setting the field to null lets a later timerStop call do nothing and lets childertimer
        // create a fresh Timer. The PaterTimeCountRefresh countdown is not stopped here.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs on the UI thread after the pull-to-refresh delay. The spinner is turned off before the
     * loads are started, so it does not wait for the replies; the same four loads as onCreateView
     * follow.
     */
    public void SwipeRefersh() {
        // Turning the spinner off at once means a failed reload shows no sign on the spinner.
        fpointrf.setRefreshing(false);
        new GetUserMsg().start();
        // Reloading the appointment starts the one-minute checker again.
        new GetApoint().start();
        new GetBoard(0).start();
        nextClass();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, from 0.0 for fully clear to 1.0 for opaque;
        // getActivity() must be non-null.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Everything onCreateView starts or registers is released with its view, so a view
        // created again registers once more without a duplicate. Both timers are cancelled so
        // no tick reaches the views after destroy.
        if (timer != null) {
            timer.cancel();
        }

        if (patertimer != null) {
            patertimer.cancel();
        }

        // Must be the same activity that onCreateView registered myReceiver with, or
        // unregisterReceiver throws IllegalArgumentException.
        getActivity().unregisterReceiver(myReceiver);
        EventBus.getDefault().unregister(this);
        // Replies already queued for these four handlers are dropped; onmakehandler_status and
        // NextClasshandler keep theirs.
        userhandler.removeCallbacksAndMessages(null);
        Apointhandler.removeCallbacksAndMessages(null);
        Contenthandler.removeCallbacksAndMessages(null);
        Gethandler.removeCallbacksAndMessages(null);
    }

    /**
     * The given view must contain scroll_picker_view, or findViewById returns null and
     * setLayoutManager throws.
     */
    private void initView(View view) {
        mScrollPickerView = view.findViewById(R.id.scroll_picker_view);
        mScrollPickerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * The given view must contain scroll_picker_view1 for the hour picker.
     */
    private void initView_hour(View view) {
        mScrollPickerView1 = view.findViewById(R.id.scroll_picker_view1);
        mScrollPickerView1.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * The given view must contain scroll_picker_view2 for the minute picker.
     */
    private void initView_minute(View view) {
        mScrollPickerView2 = view.findViewById(R.id.scroll_picker_view2);
        mScrollPickerView2.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Day picker entries for today, tomorrow and the day after, as "M月dd日" followed by the Chinese
     * word for that day. initView must run first so mScrollPickerView exists.
     */
    private void initData() {
        List<String> dataList = new ArrayList<>();
        dataList.add(getmoutianMD(0) + " 今天");
        dataList.add(getmoutianMD(1) + " 明天");
        dataList.add(getmoutianMD(2) + " 后天");
        // Three items are visible at a time with the selection at offset 0; tapping the selected
        // item shows its tag as a toast.
        builder = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<>(getContext())
                .setDataList(dataList)
                .selectedItemOffset(0)
                .visibleItemNumber(3)
                .setDivideLineColor("#E5E5E5")
                .setItemViewProvider(null)
                .setOnClickListener(new ScrollPickerAdapter.OnClickListener() {
                    @Override
                    public void onSelectedItemClicked(View view) {
                        String object = (String) view.getTag();
                        if (object != null) {
                            Toast.makeText(getContext(), object, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        ScrollPickerAdapter adapter = builder.build();
        mScrollPickerView.setAdapter(adapter);
    }

    /**
     * Hour picker entries "10点" to "19点", ten hours. The current hour of the calendar field is
     * looked up in them: at hour 14, "14点" is at index 4, so hourint becomes 4 and nowhourbl
     * false. Outside those hours both keep their earlier values.
     */
    private void initData_hour() {
        mDataList_hour = new ArrayList<>();

        List<String> dataList = new ArrayList<>();
        // The loop bound is inclusive, so the last hour shown is 19.
        for (int i = 10; i <= 19; i++) {
            dataList.add(i + "点");
        }
        mDataList_hour.addAll(dataList);

        // calendar was created with the fragment, so this is the hour at creation, not the current
        // hour.
        int i1 = calendar.get(Calendar.HOUR_OF_DAY);
        for (int i = 0; i < mDataList_hour.size(); i++) {
            if (mDataList_hour.get(i).equals(i1 + "点")) {
                nowhourbl = false;
                hourint = i;
            }

        }


        // Same picker settings as the day picker; initView_hour must run first.
        builder2 = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<>(getContext())
                .setDataList(mDataList_hour)
                .selectedItemOffset(0)
                .visibleItemNumber(3)
                .setDivideLineColor("#E5E5E5")
                .setItemViewProvider(null)
                .setOnClickListener(new ScrollPickerAdapter.OnClickListener() {
                    @Override
                    public void onSelectedItemClicked(View view) {
                        String object = (String) view.getTag();
                        if (object != null) {
                            Toast.makeText(getContext(), object, Toast.LENGTH_SHORT).show();

                        }
                    }
                });
        ScrollPickerAdapter adapter = builder2.build();

        mScrollPickerView1.setAdapter(adapter);


    }

    /**
     * Minute picker entries in quarter hours: 0, 15, 30 and 45 with the "分" suffix.
     * initView_minute must run first.
     */
    private void initData_minute() {
        List<String> dataList = new ArrayList<>();
        List<String> dataList2 = new ArrayList<>();
        dataList2.add("0分");
        dataList2.add("15分");
        dataList2.add("30分");
        dataList2.add("45分");


        dataList.addAll(dataList2);

        // Same picker settings as the other two pickers.
        builder3 = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<>(getContext())
                .setDataList(dataList)
                .selectedItemOffset(0)
                .visibleItemNumber(3)
                .setDivideLineColor("#E5E5E5")
                .setItemViewProvider(null)
                .setOnClickListener(new ScrollPickerAdapter.OnClickListener() {
                    @Override
                    public void onSelectedItemClicked(View view) {
                        String object = (String) view.getTag();
                        if (object != null) {
                            Toast.makeText(getContext(), object, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        ScrollPickerAdapter adapter = builder3.build();
        mScrollPickerView2.setAdapter(adapter);
    }

    /**
     * Returns the date amount days from now as "M月dd日". Calendar.add rolls over month and year
     * ends, so 2 days from the last day of a month gives the 2nd of the next month. The month has
     * no leading zero and the day always has two digits.
     */
    public static String getmoutianMD(int amount) {
        Date date = new Date();

        // "M" prints 3 for March, while "dd" prints 05 for the fifth day.
        SimpleDateFormat sdf = new SimpleDateFormat("M月dd日");

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        String s = "";
        try {
            // Negative amounts give past days.
            calendar.add(calendar.DATE, amount);
            date = calendar.getTime();
            s = sdf.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * 返回当前系统时间的年
     *
     * @return
     */
    public static int getYear() {

        // A new Calendar is built on each call, so the year follows the current time and the
        // default time zone.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);

    }

}
