package lanvetia.com.myapplication.staggeredSetting;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the items of a grid: half the spacing on every side of each item, so neighbours are one
 * spacing apart.
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int halfSpacing;

    /**
     * @param spacingDp the space between two items, in dp
     */
    public StaggeredDividerItemDecoration(Context context, int spacingDp) {
        halfSpacing = (int) (spacingDp * context.getResources().getDisplayMetrics().density / 2 + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
