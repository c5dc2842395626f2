/*
 * Shows the user's profile page: a name and avatar filled from a user-info request, and rows that
 * open the settings or student-info screens or show a not-yet-available toast. The request needs a
 * token, which arrives as a sticky String event on EventBus. The first such event starts the
 * GetUserMsg thread, whose Volley reply goes through userhandler to fill the name and avatar or
 * send the user back to login. An in-app broadcast carrying a successful edit result starts the
 * request again. onCreateView registers the receiver and the EventBus subscription, and
 * onDestroyView removes both, so the two must stay paired.
 */
package lanvetia.com.myapplication.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lanvetia.com.myapplication.R;
import lanvetia.com.myapplication.activity.LoginActivity;
import lanvetia.com.myapplication.activity.StudentMsgActivity;
import lanvetia.com.myapplication.activity.StudentSetActivity;
import lanvetia.com.myapplication.bean.StudentSuccessBean;
import lanvetia.com.myapplication.bean.UserMsgBean;

//我的
public class FragmentC extends Fragment {
    String basedev;
    String basehead;
    RelativeLayout fc_rv_alreadybuy,fc_rv_wallet,fc_rv_set,fc_rv_msg;
    ImageView fciv8,fciv4,fciv7;
    TextView fctv1;
    /**
     * The last String received by onEvent; GetUserMsg sends it as the token header.
     */
    String token;
    GetMsg myReceiver;
    /**
     * True until the first non-null token starts a fetch. It is a fragment field, so it stays
     * false when the view is created again.
     */
    boolean msgflag=true;
    /**
     * Raw JSON from the last broadcast's studentmsg extra.
     */
    String studentmsg;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout_ attributes on the layout's root element are
        // not applied from the container.
        View view=inflater.inflate(R.layout.fragmentc,null);
        //名字和头像
        fctv1=view.findViewById(R.id.fctv1);
        fciv4=view.findViewById(R.id.fciv4);
        //礼物
        fciv7=view.findViewById(R.id.fciv7);
        //已购
        fc_rv_alreadybuy=view.findViewById(R.id.fc_rv_alreadybuy);
        //钱包
        fc_rv_wallet=view.findViewById(R.id.fc_rv_wallet);
        fc_rv_set=view.findViewById(R.id.fc_rv_set);
        //编辑按钮
        fciv8=view.findViewById(R.id.fciv8);
        //儿童信息
        fc_rv_msg=view.findViewById(R.id.fc_rv_msg);

        basedev=getResources().getString(R.string.basedev);
        basehead=getResources().getString(R.string.basehead);
        //监听编辑按钮
        fciv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), StudentSetActivity.class);
                startActivity(intent);
            }
        });
        // The local avatar shows until a user-info reply with a portrait URL replaces it.
        fciv4.setImageResource(R.mipmap.default_avatar);

        inithead();

        /*
          礼物列表
         */
        fciv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),StudentMsgActivity.class);
                startActivity(intent);
            }
        });
        //设置广播
        myReceiver = new GetMsg();
        IntentFilter m_Filter = new IntentFilter();
        m_Filter.addAction("BROADCAST_ACTION");
        // RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts, and only those whose
        // action matches BROADCAST_ACTION exactly.
        ContextCompat.registerReceiver(getActivity(), myReceiver, m_Filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        //开启eventBus3
        EventBus.getDefault().register(this);

        /**
         * 已购
         */
        fc_rv_alreadybuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "暂未开放此功能", Toast.LENGTH_SHORT).show();
            }
        });
        //设置
        fc_rv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),StudentSetActivity.class);
                startActivity(intent);
            }
        });
        //钱包
        fc_rv_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "暂未开放此功能", Toast.LENGTH_SHORT).show();
            }
        });
        //儿童信息
        fc_rv_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),StudentMsgActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Because the subscription is sticky, registering in onCreateView delivers the latest posted
     * String at once. Example: the first view gets a token, msgflag flips to false and one fetch
     * starts; a later view gets the same sticky token but starts no fetch. A null token changes
     * nothing beyond clearing the field.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(String str){
        token=str;
        if(token!=null){
            if(msgflag){
                msgflag=false;
                new GetUserMsg().start();
            }

        }
    }

    private void inithead() {
    }
    @Override
    public void onDestroyView() {
        // Unregisters from the same activity and the same default EventBus that onCreateView
        // registered with, so a view created again registers once more.
        super.onDestroyView();
        //注销广播
        getActivity(). unregisterReceiver(myReceiver);
        //EventBus3 注册注销
        EventBus.getDefault().unregister(this);
    }

    /**
     * Filled from the last successful user-info reply.
     */
    String englishName;//英文名字
    String studentPortraitUrl;//学生头像地址

    //获取基本信息的线程
    class GetUserMsg extends Thread{
        @Override
        public void run() {
            super.run();
            // A new queue is made per run and needs a non-null context, so the fragment must be
            // attached when this starts.
            RequestQueue queue = Volley.newRequestQueue(getContext());
            // basehead supplies the URL scheme, and basedev is spliced into the host name right
            // after api.
            String httpurl = basehead + "://api" + basedev + ".backend.example/v2/user/info";
            //StringRequest是一个请求字符串的请求类
            StringRequest stringRequest = new StringRequest(Request.Method.GET, httpurl, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Message message=new Message();
                    message.obj=s.toString();
                    // The reply body goes to userhandler as one String in msg.obj.
                    userhandler.sendMessage(message);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed request is only logged, so the name and avatar keep their current
                    // values.
                    Log.d("数据", volleyError.getMessage() + "");
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    // The server reads the token from a header named token rather than from the
                    // URL.
                    HashMap<String, String> map = new HashMap();
                    map.put("token",token);
                    return map;
                }
            };

            // The queue's threads stop once its one request has finished.
            queue.addRequestFinishedListener(request -> queue.stop());
            queue.add(stringRequest);
        }
    }
    /**
     * 上面是传递token下面获取个人信息
     */
    @SuppressLint("HandlerLeak")
    Handler userhandler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            String st=msg.obj.toString();
            Gson gson=new Gson();
            UserMsgBean userMsgBean=gson.fromJson(st,UserMsgBean.class);
            int code=userMsgBean.getCode();
            if(code==2000){
                UserMsgBean.DataBean dataBean=userMsgBean.getData();
                englishName=dataBean.getEnglishName();
                studentPortraitUrl=dataBean.getStudentPortraitUrl();
                // An empty English name shows placeholder text instead of a blank label.
                if(englishName.equals("")){
                    fctv1.setText("暂未设置");
                }else {
                    fctv1.setText(englishName);
                }

                if(studentPortraitUrl.equals("")){
                    //用本地图片
                    fciv4.setImageResource(R.mipmap.default_avatar);
                }else{
                    //用网络图片, Glide库加载圆形头像
                    Glide.with(getContext()).load(studentPortraitUrl).apply(new RequestOptions().bitmapTransform(new CircleCrop())).into(fciv4);
                }

            }else if (code==6002){
               Toast.makeText(getContext(), "登录失效 请重新登陆", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                // Finishing the activity means Back from the login screen does not return to this
                // expired page.
                getActivity().finish();
            }
        }
    };
    //添加广播
    class GetMsg extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            studentmsg=intent.getStringExtra("studentmsg");
            //判断一下是否是修改了信息
            Gson gson=new Gson();
            StudentSuccessBean studentSuccessBean=gson.fromJson(studentmsg, StudentSuccessBean.class);
            if(studentSuccessBean!=null && studentSuccessBean.getCode()==2000){
                //如果是成功修改则重新获取信息
                new GetUserMsg().start();
            }
        }
    }

}
