/*
 * ListView adapter that renders unit names in the level_item layout, coloring the selected row red
 * and the others grey. Rows are recycled through a ViewHolder kept in each view's tag. The adapter
 * holds the selection as an index.
 */
package lanvetia.com.myapplication.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import lanvetia.com.myapplication.R;

public class UnitAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> levelarry;
    /**
     * Defaults to 0, so the first unit is highlighted until selectedItemPosition is called.
     */
    private int selectedPositon = 0;

    public UnitAdapter(Context context, ArrayList<String> levelarry) {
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

        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.level_item, null);
            viewHolder.level_tv = convertView.findViewById(R.id.level_tv);
            viewHolder.level_view = convertView.findViewById(R.id.level_view);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Both colors are set on every call so that a recycled row does not keep the highlight
        // from the position it showed before.
        if(position == selectedPositon){
            viewHolder.level_tv.setTextColor(Color.parseColor("#FF5958"));
        }else{
            viewHolder.level_tv.setTextColor(Color.parseColor("#757575"));
        }
        viewHolder.level_tv.setText(levelarry.get(position).toString());
        return convertView;
    }
    /**
     * Only records the index. The list must be redrawn, for example with notifyDataSetChanged,
     * before the new highlight appears.
     */
    public void selectedItemPosition(int selectedPositon){
        this.selectedPositon = selectedPositon;

    }
    public final class ViewHolder {
        public View level_view;
        public TextView level_tv;
    }
}
