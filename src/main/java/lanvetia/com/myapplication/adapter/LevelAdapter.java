/*
 * ListView adapter that renders a list of level names. It marks one selected row in red and shows
 * a lock icon on every row except the first. Rows are recycled through a ViewHolder kept in each
 * row's tag, and getView reads the selected index on every call.
 */
package lanvetia.com.myapplication.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lanvetia.com.myapplication.R;

public class LevelAdapter extends BaseAdapter{
    Context context;
    ArrayList<String> levelarry;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is selected until it is
     * changed.
     */
    private int selectedPositon = 0;

    public LevelAdapter(Context context, ArrayList<String> levelarry) {
        this.context = context;
        this.levelarry=levelarry;
    }

    @Override
    public int getCount() {
        return levelarry.size();
    }

    @Override
    public Object getItem(int position) {
        return levelarry.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A row is inflated and its child views cached in the tag only when no recycled view is
        // offered. Otherwise the cached holder is reused, which skips the findViewById lookups.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.level_item, null);
            viewHolder.level_tv = convertView.findViewById(R.id.level_tv);
            viewHolder.level_view = convertView.findViewById(R.id.level_view);
            viewHolder.lock_1500 = convertView.findViewById(R.id.lock_1500);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Both branches set visibility because a recycled row may still carry the lock state of
        // another position.
        if (position==0){
            viewHolder.lock_1500.setVisibility(View.GONE);
        }else {
            viewHolder.lock_1500.setVisibility(View.VISIBLE);
        }

        if(position == selectedPositon){
            viewHolder.level_tv.setTextColor(Color.parseColor("#FF5958"));
        }else{
            viewHolder.level_tv.setTextColor(Color.parseColor("#757575"));
        }
        viewHolder.level_tv.setText(levelarry.get(position).toString());
        return convertView;
    }
    /**
     * Only stores the index. The new color appears once the caller redraws the list, for example
     * with notifyDataSetChanged.
     */
    public void selectedItemPosition(int selectedPositon){
        this.selectedPositon = selectedPositon;

    }
    public final class ViewHolder {
        public View level_view;
        public TextView level_tv;
        public ImageView lock_1500;
    }
}
