/*
 * Shows the signed-in student's profile panel. When its view is created it reads a stored token,
 * wires taps to other screens or to placeholder toasts, and starts two background threads that
 * fetch data with that token. The profile reply (OkHttp) comes back through userhandler, which
 * fills in the name and avatar and caches the name in preferences. The content reply (Volley)
 * comes back through Contenthandler, which toasts on error codes. An ApointRefreshBean event with
 * code 2000 runs the profile fetch again, and onDestroyView undoes the EventBus registration and
 * clears queued handler messages.
 */
package lanvetia.com.myapplication.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lanvetia.com.myapplication.R;
import lanvetia.com.myapplication.activity.StudentMsgActivity;
import lanvetia.com.myapplication.activity.StudentSetActivity;
import lanvetia.com.myapplication.bean.ApointRefreshBean;
import lanvetia.com.myapplication.bean.ContentBean;
import lanvetia.com.myapplication.bean.UserMsgBean;

public class Fragment_my extends Fragment {


    RelativeLayout fc_rv_set;
    RelativeLayout fc_rv_wallet;
    RelativeLayout fc_rv_alreadybuy;
    ImageView b_fciv4;

    TextView fpoint_student;
    TextView fpoint_name;
    TextView fpoint_sentence;
    TextView fpoint_word;
    TextView fpoint_day;

    /**
     * Read from preferences in onCreateView before either fetch starts and sent as the "token"
     * header by both requests; it is an empty string when nothing was stored.
     */
    String token;
    /**
     * Endpoint for GetContent, loaded from string resources in onCreateView before that thread is
     * started.
     */
    String basecontent;
    String basedev;
    String basehead;

    /**
     * Both hold values from the most recent successful profile reply.
     */
    String englishName;
    String studentPortraitUrl;

    /**
     * GetUserMsg's OkHttp callback runs off the main thread, so it posts the raw JSON here; the
     * no-argument Handler binds to the looper of the thread that constructs the fragment, and that
     * is where the views get updated.
     */
    @SuppressLint("HandlerLeak")
    Handler userhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            // msg.obj is the whole response body as a string, parsed into UserMsgBean.
            String obj = msg.obj.toString();
            UserMsgBean userMsgBean = new Gson().fromJson(obj, UserMsgBean.class);
            int code = userMsgBean.getCode();
            // Only code 2000 changes the screen; any other code is ignored without a message.
            if(code==2000){
                UserMsgBean.DataBean data = userMsgBean.getData();
                int membershipPoints = data.getMembershipPoints();
                englishName=data.getEnglishName();
                studentPortraitUrl=data.getStudentPortraitUrl();
                // An empty name shows placeholder text, and that same text is cached under
                // "englishName" in the "sp" preferences so later readers see what is shown.
                if(englishName.equals("")){
                    try{
                        fpoint_name.setText("暂未设置");
                        SharedPreferences sharedPreferences = getContext().getSharedPreferences("sp", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("englishName", "暂未设置");
                        editor.commit();
                    }catch (Exception e){
                        Log.d("名字获取失败",e.getMessage());
                    }
                }else{
                    try{
                        fpoint_name.setText(englishName);
                        SharedPreferences sharedPreferences = getContext().getSharedPreferences("sp", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("englishName", englishName);
                        editor.commit();
                    }catch (Exception e){
                        Log.d("名字获取失败",e.getMessage());
                    }
                }
                // An empty URL falls back to the bundled default avatar; otherwise Glide loads the
                // picture and crops it to a circle.
                if(studentPortraitUrl.equals("")){
                    b_fciv4.setImageResource(R.mipmap.default_avatar);
                }else{
                    Glide.with(getContext()).load(studentPortraitUrl)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()) ).into(b_fciv4);
                }
            }
        }
    };


    /**
     * Works like userhandler, but for GetContent's Volley replies.
     */
    @SuppressLint("HandlerLeak")
    Handler Contenthandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            String data = msg.obj.toString();
            ContentBean contentBean = new Gson().fromJson(data, ContentBean.class);
            int code = contentBean.getCode();
            // On 2000 the figures are read from the reply; 5000 and 4000 each show a toast, and
            // any other code does nothing.
            if(code==2000){
                ContentBean.DataBean resultdata = contentBean.getData();
                int sentenceNum = resultdata.getSentenceNum();
                int actionScore = resultdata.getActionScore();
                int wordsNum = resultdata.getWordsNum();
                int masteryRatio = resultdata.getMasteryRatio();
                int stickDays = resultdata.getStickDays();

            }else if(code==5000){
                Toast.makeText(getContext(),"服务器错误",Toast.LENGTH_SHORT).show();
            }else if(code==4000){
                Toast.makeText(getContext(),"请求参数有误",Toast.LENGTH_SHORT).show();
            }
        }
    };



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the XML root's layout params are not applied against a container.
        View view = inflater.inflate(R.layout.fragmentmy, null);
        // Views must be bound before the listeners and handlers below use them.
        initId(view);
        addView();
        // Read before GetContent starts, because that thread reads basecontent.
        basecontent=getResources().getString(R.string.basecontent);
        basedev=getResources().getString(R.string.basedev);
        basehead=getResources().getString(R.string.basehead);
        // Registering here pairs with the unregister in onDestroyView, so each view creation
        // registers exactly once.
        EventBus.getDefault().register(this);
        //这是存token的
        SharedPreferences token_sharedPreferences = getContext().getSharedPreferences("用户token", Context.MODE_PRIVATE);
        token=token_sharedPreferences.getString("token","");

        fc_rv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), StudentSetActivity.class);
                startActivity(intent);
            }
        });
        fc_rv_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "敬请期待", Toast.LENGTH_SHORT).show();
            }
        });
        fc_rv_alreadybuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "敬请期待", Toast.LENGTH_SHORT).show();
            }
        });
        // The two fetches run at the same time and may answer in either order; each reply goes to
        // its own handler, so the order does not matter.
        GetContent getContent=new GetContent();
        getContent.start();
        //请求用户当前的信息 确定积分
        GetUserMsg getUserMsg=new GetUserMsg();
        getUserMsg.start();

        b_fciv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), StudentMsgActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Builds a new Volley queue on each run; Volley sends the request on its own threads and
     * delivers the listeners on the main thread, so this thread only sets things up and ends.
     */
    class GetContent extends Thread{
        @Override
        public void run() {
            super.run();
            //答题总数 总得分  总词汇量  累计连胜天数 字词掌握率
            RequestQueue queue= Volley.newRequestQueue(getContext());
            StringRequest request=new StringRequest(com.android.volley.Request.Method.GET,
                    basecontent,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Message message=new Message();
                            message.obj=response;
                            Log.d("请求数据",response.toString());
                            Contenthandler.sendMessage(message);
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("请求报告状态",""+error.getMessage());
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String,String> map=new HashMap<>();
                    map.put("token",token);
                    return map;
                }
            };
            // The queue's threads stop once its one request has finished.
            queue.addRequestFinishedListener(finished -> queue.stop());
            // Enqueues and returns immediately; the reply arrives later through the listener
            // above.
            queue.add(request);
        }
    }






    private void addView() {
    }
    /**
     * Binds only the views that the listeners and userhandler touch; onCreateView calls it before
     * wiring anything.
     */
    private void initId(View view) {
        fc_rv_set=view.findViewById(R.id.fc_rv_set);
        fc_rv_wallet=view.findViewById(R.id.fc_rv_wallet);
        fc_rv_alreadybuy=view.findViewById(R.id.fc_rv_alreadybuy);
        b_fciv4=view.findViewById(R.id.b_fciv4);
        fpoint_name = view.findViewById(R.id.fpoint_name);

    }
    /**
     * EventBus calls this on the main thread; only code 2000 starts a new profile fetch, which
     * updates the screen through userhandler as on first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//表示只去主线程中接受
    public void onGetRegresh(ApointRefreshBean event) {
        int code=event.getCode();
        if(code==2000){
            GetUserMsg getUserMsg=new GetUserMsg();
            getUserMsg.start();
        }
    }
    /**
     * OkHttp's enqueue runs the call on OkHttp's own dispatcher threads, so this thread just
     * builds and enqueues the request, and the callback hands the body to userhandler instead of
     * touching views.
     */
    class GetUserMsg extends Thread{
        @Override
        public void run() {
            super.run();
            OkHttpClient client=new OkHttpClient();
            Request getuserhamorequest = new Request.Builder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("token",token)
                    .url("https://api.learning.example/v3/ai_kid/user/info")
                    .get()
                    .build();
            Call callforGetUserHamoRequest = client.newCall(getuserhamorequest);
            callforGetUserHamoRequest.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure is only logged; the name and avatar keep whatever they
                    // last showed.
                    Log.d("NotnetException",e.getMessage()+"");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole body into memory and closes it; an IOException here
                    // propagates out of the callback to OkHttp.
                    String data = response.body().string();
                    Message message=new Message();
                    message.arg1=0;
                    message.obj=data;
                    userhandler.sendMessage(message);
                }
            });
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so no events reach this fragment after its
        // view is destroyed, and a view created again registers once more.
        EventBus.getDefault().unregister(this);
        // Drops replies already queued for either handler; replies that arrive after this still
        // pass through each handler's getActivity check.
        userhandler.removeCallbacksAndMessages(null);
        Contenthandler.removeCallbacksAndMessages(null);
    }

}
