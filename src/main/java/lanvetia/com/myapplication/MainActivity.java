/*
 * Shows one of three tab fragments in main_content and closes itself when a logout event arrives.
 * The three TextView tabs and the fragments array share an index, so tab i shows fragments[i].
 * showTab marks only the chosen tab as selected and swaps the content. The fragments are built
 * once, with the activity, and reused on every switch. The activity registers with the default
 * EventBus at the end of onCreate and unregisters in onDestroy, so onNotLogin can run only between
 * those two calls.
 */
package lanvetia.com.myapplication;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lanvetia.com.myapplication.activity.eventbean.NotLogin_bean;
import lanvetia.com.myapplication.fragment.FragmentA;
import lanvetia.com.myapplication.fragment.Fragment_Point;
import lanvetia.com.myapplication.fragment.Fragment_my;

/**
 * Hosts the three tabs: the class card, discover and my. Closes when the user logs out.
 */
public class MainActivity extends AppCompatActivity {
    TextView main_tab1,main_tab2,main_tab3;
    /**
     * The order must match the tabs: index 0 is Fragment_Point, which onCreate shows first.
     */
    Fragment[] fragments={new Fragment_Point(),new FragmentA(),new Fragment_my()};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        main_tab1=findViewById(R.id.main_tab1);
        main_tab2=findViewById(R.id.main_tab2);
        main_tab3=findViewById(R.id.main_tab3);
        final TextView[] tabs={main_tab1,main_tab2,main_tab3};
        for (int i=0;i<tabs.length;i++){
            // The anonymous listener can only capture an effectively final value, so each pass
            // copies i and each listener keeps its own index.
            final int index=i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tabs,index);
                }
            });
        }
        showTab(tabs,0);
        EventBus.getDefault().register(this);
    }

    private void showTab(TextView[] tabs,int index) {
        for (int i=0;i<tabs.length;i++){
            tabs[i].setSelected(i==index);
        }
        // replace removes whatever fragment main_content held, so only the chosen tab's fragment
        // stays attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content,fragments[index]).commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotLogin(NotLogin_bean event) {
        // Any other code is ignored and the screen stays open.
        if (event.getCode()==101){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
