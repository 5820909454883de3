/*
 * Creates view holders for featured cards by inflating the featured layout and tinting its
 * CardView root with a colour fixed at construction. The actual binding is left to
 * SharedViewMultiBinder.
 */
package ignis.appstore.internal.viewbinder;

import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ignis.appstore.R;
import ignis.appstore.internal.multibinderadapter.BinderViewHolder;
import ignis.appstore.internal.multibinderadapter.SharedViewMultiBinder;

public class LargeViewMultiBinder extends SharedViewMultiBinder {

    private final int cardBackgroundColor;

    public LargeViewMultiBinder(int cardBackgroundColor) {
        this.cardBackgroundColor = cardBackgroundColor;
    }

    @Override
    public BinderViewHolder createViewHolder(ViewGroup parent, LayoutInflater li) {
        // The cast on the next line requires this layout's root to be a CardView.
        View view = li.inflate(R.layout.ignisappstore_ad_featured_view, parent, false);
        ((CardView)view).setCardBackgroundColor(cardBackgroundColor);
        return new BinderViewHolder(view);
    }
}
