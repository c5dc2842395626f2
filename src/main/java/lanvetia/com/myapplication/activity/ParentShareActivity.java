/*
 * Fetches a JSON feed on a background thread and shows each item's picture and id in a two-column
 * staggered grid. The thread reads the whole response into one string and sends it to
 * sharehandler. sharehandler runs on the main thread, parses the text with MBean.dataOf, wraps
 * each entry as a MyBean and sets a new MAdapter_share. A failed request is only printed, and the
 * grid is left with no adapter.
 */
package lanvetia.com.myapplication.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import lanvetia.com.myapplication.R;
import lanvetia.com.myapplication.adapter.MAdapter_share;
import lanvetia.com.myapplication.bean.MBean;
import lanvetia.com.myapplication.bean.MyBean;
import lanvetia.com.myapplication.staggeredSetting.StaggeredDividerItemDecoration;

/**
 * 家长分享: the whole share list, from the same feed as FragmentA's share row.
 */
public class ParentShareActivity extends AppCompatActivity {
    RecyclerView parent_share_rv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_parent_share);
        parent_share_rv=findViewById(R.id.parent_share_rv);
        parent_share_rv.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        parent_share_rv.addItemDecoration(new StaggeredDividerItemDecoration(this,5));
        new Thread(){
            @Override
            public void run() {
                try {
                    HttpURLConnection httpURLConnection=(HttpURLConnection) new URL("http://www.qubaobei.com/ios/cf/dish_list.php?stage_id=1&limit=10&page=1").openConnection();
                    BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    StringBuffer stringBuffer=new StringBuffer();
                    // readLine strips line breaks, so the appended lines are joined with nothing
                    // between them.
                    for (String s=bufferedReader.readLine();s!=null;s=bufferedReader.readLine()){
                        stringBuffer.append(s);
                    }
                    bufferedReader.close();
                    httpURLConnection.disconnect();
                    Message message=new Message();
                    message.obj=stringBuffer.toString();
                    // Views may only be changed on the main thread, so the text is handed to the
                    // handler instead of being bound here.
                    sharehandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    Handler sharehandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArrayList<MyBean> sharelist=new ArrayList<>();
            // An empty or unreadable body, or one without a data list, leaves the list empty.
            List<MBean.DataBean> dataBeans=MBean.dataOf(msg.obj.toString());
            // A null list returns before any adapter is set, so the grid stays blank.
            if (dataBeans==null){
                return;
            }
            for (int i=0;i<dataBeans.size();i++){
                sharelist.add(new MyBean(dataBeans.get(i).getPic(),dataBeans.get(i).getId()));
            }
            // A fresh adapter is set each time a message arrives; onCreate starts one request, so
            // this normally happens once per screen.
            parent_share_rv.setAdapter(new MAdapter_share(ParentShareActivity.this,sharelist));
        }
    };
}
