package lanvetia.com.myapplication.studyLocal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical picker list. Its ScrollPickerAdapter sets the row height, how many rows show, which of
 * them is the selected one and the colour of the two lines around it. The view is exactly that
 * many rows high, and when a scroll stops it settles on whole rows.
 */
public class ScrollPickerView extends RecyclerView {

    private int itemHeight;
    private int visibleItemNumber;
    private int selectedItemOffset;
    private Paint linePaint = new Paint();

    public ScrollPickerView(@NonNull Context context) {
        super(context);
    }

    public ScrollPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPicker(int itemHeight, int visibleItemNumber, int selectedItemOffset, int divideLineColor) {
        this.itemHeight = itemHeight;
        this.visibleItemNumber = visibleItemNumber;
        this.selectedItemOffset = selectedItemOffset;
        linePaint.setColor(divideLineColor);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (itemHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(itemHeight * visibleItemNumber, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (itemHeight > 0) {
            float top = itemHeight * selectedItemOffset;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && itemHeight > 0 && getChildCount() > 0) {
            // The first child is the top row; its top is 0 or above the view. Scroll to the
            // nearer whole row.
            int top = getChildAt(0).getTop();
            if (top != 0) {
                smoothScrollBy(0, -top > itemHeight / 2 ? itemHeight + top : top);
            }
        }
    }
}
