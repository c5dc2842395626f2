/*
 * Builds a discover page with a top banner image, three lists of dish entries fetched over HTTP,
 * and a share popup with a five-star row. onCreateView starts the interacthttp thread and, through
 * loadfar2, the talkhttp and sharehttp threads. Each thread reads one whole response body and
 * sends it as a Message to its own handler. That handler is bound to the looper of the thread that
 * constructs the fragment, turns the body into MyBean items and sets one RecyclerView's layout
 * manager and adapter. The three threads run independently, so the lists can fill in any order.
 * The popup dims the activity window through backgroundAlpha and restores it on close.
 */
package lanvetia.com.myapplication.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import lanvetia.com.myapplication.R;
import lanvetia.com.myapplication.activity.ParentShareActivity;
import lanvetia.com.myapplication.adapter.MAdapter;
import lanvetia.com.myapplication.adapter.MAdapter_share;
import lanvetia.com.myapplication.adapter.MAdapter_talk;
import lanvetia.com.myapplication.bean.MBean;
import lanvetia.com.myapplication.bean.MyBean;
import lanvetia.com.myapplication.staggeredSetting.StaggeredDividerItemDecoration;

/**
 * Discover tab with three lists, each filled by its own thread and handler pair. farv1 uses
 * interacthttp and handler, farv2 uses talkhttp and handler2, and farv3 uses sharehttp and
 * handler3.
 */
public class FragmentA extends Fragment {
    /**
     * Both are assigned in onCreateView before any fetch thread starts, so handler and handler2
     * find them set; each becomes a horizontal list.
     */
    RecyclerView farv1,farv2;
    /**
     * Filled by handler3 as a two-column vertical staggered grid.
     */
    RecyclerView farv3;
    String basedev;
    String basehead;
    TextView text_more;
    ImageView fa_share;
    //微信分享的popuwinowd
    PopupWindow mPopWindow;
    /**
     * Views of the share popup, looked up again each time the share icon is tapped, so they always
     * point at the newest popup.
     */
    RelativeLayout weichat_rl1;
    ImageView weichat_star1,weichat_star2,weichat_star3,weichat_star4,weichat_star5;
    ImageView weichatshare_iv2,weichatshare_iv3;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout_ attributes on the layout's root element are
        // not applied from the container.
        View view=inflater.inflate(R.layout.fragmenta,null);
        SimpleDraweeView sd1=view.findViewById(R.id.sd1);
        farv1=view.findViewById(R.id.farv1);
        farv2=view.findViewById(R.id.farv2);
        farv3=view.findViewById(R.id.farv3);
        text_more=view.findViewById(R.id.text_more);
        fa_share=view.findViewById(R.id.fa_share);

        basedev=getResources().getString(R.string.basedev);
        basehead=getResources().getString(R.string.basehead);

        //加载顶部图片
        sd1.setImageURI("res://lanvetia.com.myapplication/" + R.mipmap.fragmenta_top);
        //加载第一个
        String u1="http://www.qubaobei.com/ios/cf/dish_list.php?stage_id=1&limit=10&page=1";
        // The request runs on its own thread because Android throws NetworkOnMainThreadException
        // for network I/O on the main thread; the result comes back through handler.
        new interacthttp(u1).start();

        //加载第二第三个 互动 分享
        loadfar2();

        //进入全部  分享界面
        text_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full share screen with no extras.
                Intent intent=new Intent(getContext(), ParentShareActivity.class);
                startActivity(intent);
            }
        });
        //分享
        fa_share.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {
                // 渲染布局文件,但并没有安置在xml  就是用inflate  加载的
                final   View contextView = LayoutInflater.from(getContext()).inflate(R.layout.weichatshare, null);
                // 创建PopupWindow 对象
                mPopWindow = new PopupWindow(contextView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                mPopWindow.setContentView(contextView);
                weichat_rl1=contextView.findViewById(R.id.weichat_rl1);
                weichatshare_iv2=contextView.findViewById(R.id.weichatshare_iv2);
                weichatshare_iv3=contextView.findViewById(R.id.weichatshare_iv3);
                weichat_star1=contextView.findViewById(R.id.weichat_star1);
                weichat_star2=contextView.findViewById(R.id.weichat_star2);
                weichat_star3=contextView.findViewById(R.id.weichat_star3);
                weichat_star4=contextView.findViewById(R.id.weichat_star4);
                weichat_star5=contextView.findViewById(R.id.weichat_star5);
                // 设置好参数之后再show
                backgroundAlpha(0.4f);
                View view=   LayoutInflater.from(getContext()).inflate(R.layout.fragmenta,null);
                // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the
                // window.
                mPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                // This runs on every dismissal, including Back, so the window alpha goes back to 1
                // even when the cancel row is not used.
                mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    // 在dismiss中恢复透明度
                    public void onDismiss() {
                        backgroundAlpha(1f);
                        mPopWindow.dismiss();
                    }
                });
                // The stars behave as a rating: tapping star k sets stars 2 to k to weichat_star
                // and the rest to weichat_nullstar. For example, tapping the third star fills the
                // second and third and empties the fourth and fifth. The first star's image is
                // never changed here, so tapping it leaves only the first star as the layout drew
                // it.
                weichat_star1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        weichat_star2.setImageResource(R.mipmap.weichat_nullstar);
                        weichat_star3.setImageResource(R.mipmap.weichat_nullstar);
                        weichat_star4.setImageResource(R.mipmap.weichat_nullstar);
                        weichat_star5.setImageResource(R.mipmap.weichat_nullstar);
                    }
                });
                weichat_star2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        weichat_star2.setImageResource(R.mipmap.weichat_star);
                        weichat_star3.setImageResource(R.mipmap.weichat_nullstar);
                        weichat_star4.setImageResource(R.mipmap.weichat_nullstar);
                        weichat_star5.setImageResource(R.mipmap.weichat_nullstar);
                    }
                });
                weichat_star3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        weichat_star2.setImageResource(R.mipmap.weichat_star);
                        weichat_star3.setImageResource(R.mipmap.weichat_star);
                        weichat_star4.setImageResource(R.mipmap.weichat_nullstar);
                        weichat_star5.setImageResource(R.mipmap.weichat_nullstar);
                    }
                });
                weichat_star4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        weichat_star2.setImageResource(R.mipmap.weichat_star);
                        weichat_star3.setImageResource(R.mipmap.weichat_star);
                        weichat_star4.setImageResource(R.mipmap.weichat_star);
                        weichat_star5.setImageResource(R.mipmap.weichat_nullstar);
                    }
                });
                // The fifth star fills all of stars 2 to 5, the highest rating.
                weichat_star5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        weichat_star2.setImageResource(R.mipmap.weichat_star);
                        weichat_star3.setImageResource(R.mipmap.weichat_star);
                        weichat_star4.setImageResource(R.mipmap.weichat_star);
                        weichat_star5.setImageResource(R.mipmap.weichat_star);
                    }
                });
                //最下面的取消按钮
                weichat_rl1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Alpha is restored before dismissing; the dismiss listener then sets it
                        // to 1 again, which changes nothing.
                        backgroundAlpha(1f);
                        mPopWindow.dismiss();
                    }
                });
                //微信朋友圈
                weichatshare_iv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This only shows a toast naming the target; nothing is shared.
                        Toast.makeText(getContext(), "微信朋友圈", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        return view;
    }
    //<editor-fold desc="popu-window的背景透明">
    public void backgroundAlpha(float bgAlpha) {
        // The alpha attribute fades the whole activity window, not just this fragment: 0.4f leaves
        // it at 40% opacity behind the popup and 1f restores it. Editing lp alone does nothing
        // until setAttributes hands it back to the window. getActivity() must be non-null, so this
        // only works while the fragment is attached.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }
    //</editor-fold>

    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A new list is built per message, so each reply replaces farv1's content rather than
            // adding to it.
            ArrayList<MyBean> farlist=new ArrayList<>();
            super.handleMessage(msg);
            // msg.obj holds the full response body with its line breaks dropped. readLine strips
            // the line terminators and the lines are appended with no separator. Gson still parses
            // JSON in this form.
            // An empty or unreadable body, or one without a data list, leaves the list as it is.
            List<MBean.DataBean> dataBeans=MBean.dataOf(msg.obj.toString());
            if (dataBeans==null){
                return;
            }
            for (int i=0;i<dataBeans.size();i++){

                // Only the picture and id of each entry are kept, in the order the response lists
                // them.
                farlist.add(new MyBean(dataBeans.get(i).getPic(),dataBeans.get(i).getId()));

            }
            //创建适配器
            MAdapter mAdapter=new MAdapter(getContext(),farlist);
            LinearLayoutManager linearLayoutManager1=new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
            //开始设置布局
            farv1.setLayoutManager(linearLayoutManager1);
            //铺上适配器
            farv1.setAdapter(mAdapter);
        }
    };
    /**
     * Holds the connection opened by the most recent interacthttp run.
     */
    HttpURLConnection httpURLConnection;
    /**
     * A one-shot thread that fetches the body at u and hands it to handler; each start() needs a
     * new instance.
     */
    class interacthttp extends Thread{
        String u;
        public interacthttp(String u) {
            this.u=u;
        }

        @Override
        public void run() {
            super.run();
            try {
                URL url=new URL(u);
                httpURLConnection= (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");

                // For an HTTP error status HttpURLConnection throws here, so the catch below runs
                // and no message is sent.
                InputStream inputStream=httpURLConnection.getInputStream();
                // InputStreamReader without a charset uses the platform default, which is UTF-8 on
                // Android.
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer stringBuffer=new StringBuffer();
                String s=null;
                //判断是否为空
                while (true){
                    // readLine returns null only at end of stream, which ends the loop.
                    s=bufferedReader.readLine();
                    if(s==null){
                        break;
                    }
                    stringBuffer.append(s);
                }
                bufferedReader.close();
                httpURLConnection.disconnect();
                //把结果交给主线程
                Message message=new Message();
                // The whole body goes to the main thread as one String in msg.obj.
                message.obj=stringBuffer.toString();
                handler.sendMessage(message);
            } catch (Exception e) {
                // On any failure the stack trace is printed and no message is sent, so farv1 keeps
                // whatever it showed before, empty on first load.
                e.printStackTrace();
            }

        }
    }
    //加载第二第三个 互动 分享
    private void loadfar2(){
        //加载第二个,互动
        String u2="http://www.qubaobei.com/ios/cf/dish_list.php?stage_id=1&limit=10&page=1";
        // All three requests use the same URL, so the second and third lists show the same
        // entries, each from its own request.
        new talkhttp(u2).start();
        // 加载第三个,分享
        String u3="http://www.qubaobei.com/ios/cf/dish_list.php?stage_id=1&limit=10&page=1";
        new sharehttp(u3).start();
    }

    /**
     * Holds the connection opened by the most recent talkhttp run.
     */
    HttpURLConnection httpURLConnection2;
    //第二个网络请求
    @SuppressLint("HandlerLeak")
    Handler handler2=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            ArrayList<MyBean> talklist=new ArrayList<>();
            super.handleMessage(msg);
            // An empty or unreadable body, or one without a data list, leaves the list as it is.
            List<MBean.DataBean> dataBeans=MBean.dataOf(msg.obj.toString());
            if (dataBeans==null){
                return;
            }
            for (int i=0;i<dataBeans.size();i++){
                talklist.add(new MyBean(dataBeans.get(i).getPic(),dataBeans.get(i).getId()));
            }
            //创建适配器
            MAdapter_talk mAdapter_talk=new MAdapter_talk(getContext(),talklist);
            // Horizontal and not reversed, so the first entry sits at the left.
            LinearLayoutManager linearLayoutManager2=new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
            //开始设置布局
            farv2.setLayoutManager(linearLayoutManager2);
            //铺上适配器
            farv2.setAdapter(mAdapter_talk);
        }
    };
    /**
     * Same steps as interacthttp, using httpURLConnection2 and posting to handler2.
     */
    class talkhttp extends Thread{
        String u;
        public talkhttp(String u) {
            this.u=u;
        }
        @Override
        public void run() {
            super.run();
            try {
                URL url=new URL(u);
                httpURLConnection2= (HttpURLConnection) url.openConnection();
                httpURLConnection2.setRequestMethod("GET");

                InputStream inputStream=httpURLConnection2.getInputStream();
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer stringBuffer=new StringBuffer();
                String s=null;
                //判断是否为空
                while (true){
                    s=bufferedReader.readLine();
                    if(s==null){
                        break;
                    }
                    stringBuffer.append(s);
                }
                bufferedReader.close();
                httpURLConnection2.disconnect();
                //把结果交给主线程
                Message message=new Message();
                message.obj=stringBuffer.toString();
                // On failure nothing is posted and farv2 stays as it was.
                handler2.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Holds the connection opened by the most recent sharehttp run.
     */
    HttpURLConnection httpURLConnection3;
    //第三个网络请求
    @SuppressLint("HandlerLeak")
    Handler handler3=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            ArrayList<MyBean> sharelist=new ArrayList<>();
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (getActivity()==null){
                return;
            }
            // An empty or unreadable body, or one without a data list, leaves the list as it is.
            List<MBean.DataBean> dataBeans=MBean.dataOf(msg.obj.toString());
            if (dataBeans==null){
                return;
            }
            for (int i=0;i<dataBeans.size();i++){
                sharelist.add(new MyBean(dataBeans.get(i).getPic(),dataBeans.get(i).getId()));
            }
            //创建适配器
            MAdapter_share mAdapter_share=new MAdapter_share(getContext(),sharelist);
            //动态加载瀑布流
            StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
            //添加item间距
            farv3.addItemDecoration(new StaggeredDividerItemDecoration(getContext(),5));
            //开始设置布局
            farv3.setLayoutManager(staggeredGridLayoutManager);
            //铺上适配器
            farv3.setAdapter(mAdapter_share);
        }
    };
    /**
     * Same steps as interacthttp, using httpURLConnection3 and posting to handler3.
     */
    class sharehttp extends Thread{
        String u;
        public sharehttp(String u) {
            this.u=u;
        }
        @Override
        public void run() {
            super.run();
            try {
                URL url=new URL(u);
                httpURLConnection3= (HttpURLConnection) url.openConnection();
                httpURLConnection3.setRequestMethod("GET");

                InputStream inputStream=httpURLConnection3.getInputStream();
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer stringBuffer=new StringBuffer();
                String s=null;
                //判断是否为空
                while (true){
                    s=bufferedReader.readLine();
                    if(s==null){
                        break;
                    }
                    stringBuffer.append(s);
                }
                bufferedReader.close();
                httpURLConnection3.disconnect();
                //把结果交给主线程
                Message message=new Message();
                message.obj=stringBuffer.toString();
                // On failure nothing is posted and farv3 stays as it was.
                handler3.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    private void showShare() {
    }
}
