/*
 * RecyclerView adapter that shows one Fresco SimpleDraweeView per MyBean in the hang_talkenglish
 * layout, with the image set from the bean's getTu value. The row count follows the size of the
 * list passed in, and that list is stored without a copy.
 */
package lanvetia.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import lanvetia.com.myapplication.R;
import lanvetia.com.myapplication.bean.MyBean;

public class MAdapter_talk extends RecyclerView.Adapter<MAdapter_talk.MAdapter_talk_hang> {
    Context context;
    ArrayList<MyBean> arrayList;
    public MAdapter_talk( Context context, ArrayList<MyBean> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
    }

    @NonNull
    @Override
    public MAdapter_talk_hang onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.hang_talkenglish,null);
        return new MAdapter_talk_hang(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MAdapter_talk_hang holder, int position) {
        // Only the image is bound here, so no text from the bean appears in this row.
        holder.interact_sd1.setImageURI(arrayList.get(position).getTu());


    }

    @Override
    public int getItemCount() {

        // An empty list gives zero rows, and onBindViewHolder is then never called.
        return arrayList.size();
    }

    class MAdapter_talk_hang extends RecyclerView.ViewHolder{
        SimpleDraweeView interact_sd1;
        public MAdapter_talk_hang(@NonNull View view) {
            super(view);
            interact_sd1 = view.findViewById(R.id.interact_sd1);
        }
    }
}
