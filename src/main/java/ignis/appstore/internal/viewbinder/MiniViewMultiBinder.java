/*
 * Creates view holders for compact cards by inflating the mini layout and tinting its CardView
 * root. Depending on how it was built, each holder is also marked non-recyclable. Instances come
 * only from the two static factories, which fix the card colour and the recycling choice.
 */
package ignis.appstore.internal.viewbinder;

import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ignis.appstore.R;
import ignis.appstore.internal.multibinderadapter.BinderViewHolder;
import ignis.appstore.internal.multibinderadapter.SharedViewMultiBinder;

public final class MiniViewMultiBinder extends SharedViewMultiBinder {

    private final int cardBackgroundColor;
    private final boolean recycleViews;

    /**
     * Private so callers must choose a recycling mode through the named factories.
     */
    private MiniViewMultiBinder(int cardBackgroundColor, boolean recycleViews) {
        this.cardBackgroundColor = cardBackgroundColor;
        this.recycleViews = recycleViews;
    }

    public static SharedViewMultiBinder withStyle(int cardColor) {
        return new MiniViewMultiBinder(cardColor, true);
    }

    /**
     * For lists whose item views must not be reused across positions.
     */
    public static SharedViewMultiBinder nonRecyclingViewsWithStyle(int cardColor) {
        return new MiniViewMultiBinder(cardColor, false);
    }

    @Override
    public BinderViewHolder createViewHolder(ViewGroup parent, LayoutInflater li) {
        View view = li.inflate(R.layout.ignisappstore_ad_mini_view, parent, false);
        ((CardView)view).setCardBackgroundColor(cardBackgroundColor);

        BinderViewHolder binderViewHolder = new BinderViewHolder(view);
        // RecyclerView will not put these holders in its pool, so each one keeps the view it was
        // first bound to until it is discarded.
        if (!recycleViews) {
            binderViewHolder.setIsRecyclable(false);
        }

        return binderViewHolder;
    }
}
