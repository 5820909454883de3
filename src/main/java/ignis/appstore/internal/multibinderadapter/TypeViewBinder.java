/*
 * Chosen by class: the adapter tests each supported type with isInstance, so subclasses match too,
 * and an empty array never matches.
 */
package ignis.appstore.internal.multibinderadapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Creates and binds the rows of the items whose class is one of the supported types.
 */
public interface TypeViewBinder<T> {
    Class<? extends T>[] getSupportedTypes();

    BinderViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater);

    void bindViewHolder(BinderViewHolder holder, T item);
}
