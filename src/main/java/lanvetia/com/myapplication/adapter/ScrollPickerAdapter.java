package lanvetia.com.myapplication.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lanvetia.com.myapplication.studyLocal.ScrollPickerView;

/**
 * The rows of a ScrollPickerView, made by ScrollPickerAdapterBuilder. Empty rows are added before
 * and after the data so every item can reach the selected row, which is selectedItemOffset rows
 * below the top of the visible ones. Each data row is tagged with its item; a tap on the selected
 * row calls OnClickListener.onSelectedItemClicked with that row.
 */
public class ScrollPickerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<T> dataList = new ArrayList<>();
    private int selectedItemOffset;
    private int visibleItemNumber = 3;
    private String divideLineColor = "#E5E5E5";
    private ItemViewProvider itemViewProvider;
    private OnClickListener onClickListener;
    private int itemHeight;

    private ScrollPickerAdapter(Context context) {
        this.context = context;
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        ((ScrollPickerView) recyclerView).setPicker(itemHeight, visibleItemNumber, selectedItemOffset, Color.parseColor(divideLineColor));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (itemViewProvider != null) {
            view = itemViewProvider.createView(parent);
        } else {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setPadding(itemHeight / 3, 0, itemHeight / 3, 0);
            view = textView;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int index = position - selectedItemOffset;
        T item = index >= 0 && index < dataList.size() ? dataList.get(index) : null;
        holder.itemView.setTag(item);
        if (holder.itemView instanceof TextView) {
            ((TextView) holder.itemView).setText(item == null ? "" : item.toString());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker snaps rows to whole row heights, so the selected row's top is
                // selectedItemOffset rows down.
                if (onClickListener != null && Math.round((float) v.getTop() / itemHeight) == selectedItemOffset) {
                    onClickListener.onSelectedItemClicked(v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size() + visibleItemNumber - 1;
    }

    public interface OnClickListener {
        void onSelectedItemClicked(View v);
    }

    /**
     * Makes a row view in place of the default text row.
     */
    public interface ItemViewProvider {
        View createView(ViewGroup parent);
    }

    public static class ScrollPickerAdapterBuilder<T> {

        private ScrollPickerAdapter<T> adapter;

        public ScrollPickerAdapterBuilder(Context context) {
            adapter = new ScrollPickerAdapter<>(context);
        }

        /**
         * Generic in its own E, so that a chain begun with new ScrollPickerAdapterBuilder<>(...)
         * takes the data's item type from here.
         */
        @SuppressWarnings("unchecked")
        public <E> ScrollPickerAdapterBuilder<E> setDataList(List<E> dataList) {
            ScrollPickerAdapterBuilder<E> builder = (ScrollPickerAdapterBuilder<E>) this;
            builder.adapter.dataList = dataList;
            return builder;
        }

        public ScrollPickerAdapterBuilder<T> selectedItemOffset(int selectedItemOffset) {
            adapter.selectedItemOffset = selectedItemOffset;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> visibleItemNumber(int visibleItemNumber) {
            adapter.visibleItemNumber = visibleItemNumber;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setDivideLineColor(String divideLineColor) {
            adapter.divideLineColor = divideLineColor;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setItemViewProvider(ItemViewProvider itemViewProvider) {
            adapter.itemViewProvider = itemViewProvider;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setOnClickListener(OnClickListener onClickListener) {
            adapter.onClickListener = onClickListener;
            return this;
        }

        public ScrollPickerAdapter<T> build() {
            return adapter;
        }
    }
}
