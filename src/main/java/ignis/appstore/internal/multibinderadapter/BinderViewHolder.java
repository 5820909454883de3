/*
 * A bare ViewHolder with no view references of its own, so binders work directly on itemView.
 */
package ignis.appstore.internal.multibinderadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The view holder of every row; the binders find their views in itemView.
 */
public class BinderViewHolder extends RecyclerView.ViewHolder {
    public BinderViewHolder(View itemView) {
        super(itemView);
    }
}
