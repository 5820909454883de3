/*
 * Makes the RecyclerView lay out rows beyond the visible area by enlarging the extra layout space
 * by a chosen number of pages. A page is the view's height minus its vertical padding.
 */
package apps.ignisamerica.cleaner.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CacheLinearLayoutManager extends LinearLayoutManager {

    /**
     * Multiple of one page to lay out off-screen. It may be fractional: 1.5 with a 800px page
     * gives 1200px extra.
     */
    private final float pagesToCache;

    public CacheLinearLayoutManager(Context context, float pagesToCache) {
        super(context);
        this.pagesToCache = pagesToCache;
    }

    public CacheLinearLayoutManager(Context context, int orientation, boolean reverseLayout, float pagesToCache) {
        super(context, orientation, reverseLayout);
        this.pagesToCache = pagesToCache;
    }

    public CacheLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, float pagesToCache) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.pagesToCache = pagesToCache;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        int onePageSize = getHeight() - getPaddingTop() - getPaddingBottom();
        // While a scroll to a target position is pending, exactly one page is returned and
        // pagesToCache is ignored.
        if (state.hasTargetScrollPosition()) {
            return onePageSize;
        } else {
            // The cast truncates, so 0.3 pages of 100px gives 30px and any fraction of a pixel is
            // dropped.
            return (int) (onePageSize * pagesToCache);
        }
    }

}
