/*
 * Lets several binders share one row layout. The subclass inflates the row, and binderFor picks
 * the first registered SharedViewBinder that accepts an item to bind into that row's view.
 * Registration order decides which binder wins when several accept the same item.
 */
package ignis.appstore.internal.multibinderadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * One view type shared by several binders: the subclass creates the row, and the first registered
 * SharedViewBinder that supports an item binds it. Binders may be registered at any time.
 */
public abstract class SharedViewMultiBinder {

    private final ArrayList<SharedViewBinder<?>> binders = new ArrayList<>(2);

    public abstract BinderViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater);

    public void registerSharedViewBinder(SharedViewBinder<?> binder) {
        binders.add(binder);
    }

    /** The registered binder that supports the item, or null. */
    SharedViewBinder<?> binderFor(Object item) {
        for (int i = 0; i < binders.size(); i++) {
            if (binders.get(i).isSupportedForBind(item)) {
                return binders.get(i);
            }
        }
        // Returning null makes the adapter treat this multi-binder as not supporting the item.
        return null;
    }

    public interface SharedViewBinder<T> {
        boolean isSupportedForBind(Object any);

        void bindView(View view, T model);
    }
}
