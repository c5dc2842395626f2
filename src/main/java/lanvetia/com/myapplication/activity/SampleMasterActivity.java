/*
 * Full-screen screen that fills a ScrollPickerView with three date labels, for today, tomorrow and
 * the day after, and shows the tag of the selected item in a toast when it is tapped. onCreate
 * sets the layout, initView attaches a vertical LinearLayoutManager, and then initData builds the
 * labels and the adapter. onResume and onPause report the session to the Umeng analytics agent.
 */
package lanvetia.com.myapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lanvetia.com.myapplication.R;
import lanvetia.com.myapplication.adapter.ScrollPickerAdapter;
import lanvetia.com.myapplication.studyLocal.ScrollPickerView;

public class SampleMasterActivity extends AppCompatActivity {

	private ScrollPickerView mScrollPickerView;
	/**
	 * Captured once when the activity is constructed, so the labels show the date from that moment
	 * even if the screen stays open past midnight.
	 */
	private Calendar calendar=Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_sample_master);
		initView();
		initData();
	}

	private void initView() {
		mScrollPickerView = findViewById(R.id.scroll_picker_view);
		mScrollPickerView.setLayoutManager(new LinearLayoutManager(this));
	}

	private void initData() {
		final List<String> datas = new ArrayList<>();
		// roll over month ends correctly for the following days
		Calendar tomorrow = (Calendar) calendar.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		Calendar dayAfter = (Calendar) calendar.clone();
		dayAfter.add(Calendar.DAY_OF_MONTH, 2);
		// MONTH counts from zero, so 1 is added, and the sum is worked out before the strings
		// join; for example, January 31 becomes 1月31 今天, and the day after tomorrow becomes 2月2
		// 后天.
		datas.add(1+calendar.get(Calendar.MONTH)+"月"+calendar.get(Calendar.DAY_OF_MONTH)+" 今天");
		datas.add(1+tomorrow.get(Calendar.MONTH)+"月"+tomorrow.get(Calendar.DAY_OF_MONTH)+" 明天");
		datas.add(1+dayAfter.get(Calendar.MONTH)+"月"+dayAfter.get(Calendar.DAY_OF_MONTH)+" 后天");

		ScrollPickerAdapter.ScrollPickerAdapterBuilder<String> builder = new ScrollPickerAdapter.ScrollPickerAdapterBuilder<>(this);
		ScrollPickerAdapter adapter = builder.setDataList(datas)
				.selectedItemOffset(1)
				.visibleItemNumber(3)
				.setDivideLineColor("#E5E5E5")
				.setItemViewProvider(null)
				.setOnClickListener(new ScrollPickerAdapter.OnClickListener() {
					@Override
					public void onSelectedItemClicked(View view) {
						String tag = (String) view.getTag();
						// A selected view without a tag produces no toast.
						if (tag != null) {
							Toast.makeText(SampleMasterActivity.this, tag, Toast.LENGTH_SHORT).show();
						}
					}
				})
				.build();
		mScrollPickerView.setAdapter(adapter);
	}
	@Override public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
