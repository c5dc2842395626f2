/*
 * RecyclerView adapter that shows one Fresco SimpleDraweeView per MyBean, with the image set from
 * the bean's getTu value. The row count follows the list size. The list is stored as passed,
 * without a copy, so later changes to it show once the adapter is notified.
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

public class MAdapter extends RecyclerView.Adapter<MAdapter.MAdapter_hang> {
    Context context;
    ArrayList<MyBean> arrayList;
    public MAdapter( Context context,ArrayList<MyBean> arrayList) {
        this.context=context;
        this.arrayList=arrayList;
    }

    @NonNull
    @Override
    public MAdapter_hang onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.hang_interact,null);
        return new MAdapter_hang(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MAdapter_hang holder, int position) {
        // The getTu string is handed to Fresco as an image URI for this row's view.
        holder.interact_sd1.setImageURI(arrayList.get(position).getTu());
    }

    @Override
    public int getItemCount() {

        return arrayList.size();
    }

    /**
     * Caches the single image view so binding does not repeat the findViewById lookup.
     */
    class MAdapter_hang extends RecyclerView.ViewHolder{
        SimpleDraweeView interact_sd1;
        public MAdapter_hang(@NonNull View view) {
            super(view);
            interact_sd1 = view.findViewById(R.id.interact_sd1);
        }
    }
}
