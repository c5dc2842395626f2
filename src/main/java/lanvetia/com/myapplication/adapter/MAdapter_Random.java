/*
 * RecyclerView adapter whose rows show a circle-cropped image and a caption from MyRandomBean
 * items, with images loaded by Glide. Each bind reads the bean at the row's position for both the
 * image and the text.
 */
package lanvetia.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import lanvetia.com.myapplication.R;
import lanvetia.com.myapplication.bean.MyRandomBean;

public class MAdapter_Random extends RecyclerView.Adapter<MAdapter_Random.MAdapter_Random_hang> {
    Context context;
    ArrayList<MyRandomBean> arrayList;
    public MAdapter_Random( Context context, ArrayList<MyRandomBean> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
    }

    @NonNull
    @Override
    public MAdapter_Random_hang onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.hang_student_update,null);
        return new MAdapter_Random_hang(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MAdapter_Random_hang holder, int position) {

        // CircleCrop makes Glide crop the loaded image into a circle before it is placed in the
        // ImageView.
        Glide.with(context).load(arrayList.get(position).getTu()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.student_update_iv1);
        holder.student_update_tv1.setText(arrayList.get(position).getWen());
    }

    @Override
    public int getItemCount() {

        // The row count is fixed at 6 and does not follow the list, so the bound list needs at
        // least six items. With only four, for example, binding position 4 calls arrayList.get(4)
        // and throws IndexOutOfBoundsException.
        return 6;
    }

    class MAdapter_Random_hang extends RecyclerView.ViewHolder{
        ImageView student_update_iv1;
        TextView student_update_tv1;
        public MAdapter_Random_hang(@NonNull View view) {
            super(view);
            student_update_iv1 = view.findViewById(R.id.student_update_iv1);
            student_update_tv1 = view.findViewById(R.id.student_update_tv1);
        }
    }
}
