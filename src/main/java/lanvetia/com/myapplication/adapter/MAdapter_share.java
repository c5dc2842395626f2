/*
 * RecyclerView adapter that shows each MyBean's text on a card. The card background and its header
 * strip get a random tint of red, blue or yellow. The tint is chosen once, when a view holder is
 * built, not on each bind, so a recycled holder keeps its color for whatever row it shows later.
 */
package lanvetia.com.myapplication.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Random;

import lanvetia.com.myapplication.R;
import lanvetia.com.myapplication.bean.MyBean;

public class MAdapter_share extends RecyclerView.Adapter<MAdapter_share.MAdapter_share_hang> {
    Context context;
    ArrayList<MyBean> arrayList;
    /**
     * Shared by every holder of this adapter. Each holder construction appends three more entries
     * to it.
     */
    ArrayList<Integer> colorarry=new ArrayList<>();
    ArrayList<Integer> headercolorarry=new ArrayList<>();
    public MAdapter_share(Context context, ArrayList<MyBean> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
    }

    @NonNull
    @Override
    public MAdapter_share_hang onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.hang_parentshare,null);
        return new MAdapter_share_hang(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MAdapter_share_hang holder, int position) {
        holder.parent_tv2.setText(arrayList.get(position).getWen());
    }

    @Override
    public int getItemCount() {

        return arrayList.size();
    }

    class MAdapter_share_hang extends RecyclerView.ViewHolder{

        TextView parent_tv2;
        RelativeLayout share_rl1;
        View share_view;
        public MAdapter_share_hang(@NonNull View view) {
            super(view);

            parent_tv2 = view.findViewById(R.id.parent_tv2);
            share_rl1 = view.findViewById(R.id.share_rl1);
            share_view = view.findViewById(R.id.share_view);

            Random rand = new Random();

            // The card tints use alpha 10 out of 255, and the matching header tints below use
            // alpha 100, so the header shows the same hue much more strongly.
            int a = Color.argb(10, 255, 89, 88);//红
            int b = Color.argb(10, 63, 120, 255);//蓝
            int c = Color.argb(10, 255, 167, 37);//黄
            int aa = Color.argb(100, 255, 89, 88);//红
            int ba = Color.argb(100,63, 120, 255);//蓝
            int ca = Color.argb(100,255, 167, 37);//黄

            colorarry.add(a);
            colorarry.add(b);
            colorarry.add(c);
            headercolorarry.add(aa);
            headercolorarry.add(ba);
            headercolorarry.add(ca);
            // colorIndex is 0, 1 or 2, and the same index reads both lists, so the card and header
            // always share a hue. Only the first three entries are ever read, and the copies
            // appended by later holders go unused.
            int colorIndex = rand.nextInt(3);
            share_rl1.setBackgroundColor(colorarry.get(colorIndex));
            share_view.setBackgroundColor(headercolorarry.get(colorIndex));
        }
    }
}
