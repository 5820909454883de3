/*
 * Decides support from the item itself, unlike TypeViewBinder's class match; bindViewHolder
 * receives only items it accepted.
 */
package ignis.appstore.internal.multibinderadapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Creates and binds the rows of the items that it says it supports.
 */
public interface ObjectViewBinder<T> {
    boolean isSupported(Object item);

    BinderViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater);

    void bindViewHolder(BinderViewHolder holder, T item);
}
