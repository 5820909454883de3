/*
 * Dispatches RecyclerView items to binders of three kinds, all kept in one list. An item's view
 * type is the index of the first binder in that list that supports it, so registration order
 * decides ties and must not change once view holders exist. createViewHolder maps the index back
 * to its binder, and bindViewHolder repeats the search on the item.
 */
package ignis.appstore.internal.multibinderadapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Gives each added binder a view type, in the order they were added, and hands an item to the
 * first binder that supports it: a TypeViewBinder by the item's class, an ObjectViewBinder by its
 * own check, a SharedViewMultiBinder when one of its shared binders supports the item.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MultiViewBinderAdapter {

    private final ArrayList<Object> binders = new ArrayList<>(8);

    public void addViewBinder(SharedViewMultiBinder binder) {
        binders.add(binder);
    }

    public void addViewBinder(TypeViewBinder binder) {
        binders.add(binder);
    }

    public void addViewBinder(ObjectViewBinder binder) {
        binders.add(binder);
    }

    public int getItemViewType(Object item) {
        for (int i = 0; i < binders.size(); i++) {
            if (supports(binders.get(i), item)) {
                return i;
            }
        }
        // An item that no binder supports is an error, not a silent skip.
        throw new IllegalArgumentException("No view binder for " + item);
    }

    public BinderViewHolder createViewHolder(ViewGroup parent, int viewType, LayoutInflater inflater) {
        Object binder = binders.get(viewType);
        if (binder instanceof SharedViewMultiBinder) {
            return ((SharedViewMultiBinder) binder).createViewHolder(parent, inflater);
        } else if (binder instanceof TypeViewBinder) {
            return ((TypeViewBinder) binder).createViewHolder(parent, inflater);
        }
        // Anything that is neither a shared nor a type binder is taken as an ObjectViewBinder,
        // which holds because only the three addViewBinder overloads fill the list.
        return ((ObjectViewBinder) binder).createViewHolder(parent, inflater);
    }

    public void bindViewHolder(BinderViewHolder holder, Object item) {
        // The binder is found again from the item, not from the holder. For example, with binders
        // [A, B] that both accept the item, A binds it, the same binder that made the holder, as
        // long as the item is unchanged.
        Object binder = binders.get(getItemViewType(item));
        if (binder instanceof SharedViewMultiBinder) {
            ((SharedViewMultiBinder.SharedViewBinder) ((SharedViewMultiBinder) binder).binderFor(item))
                    .bindView(holder.itemView, item);
        } else if (binder instanceof TypeViewBinder) {
            ((TypeViewBinder) binder).bindViewHolder(holder, item);
        } else {
            ((ObjectViewBinder) binder).bindViewHolder(holder, item);
        }
    }

    // A shared binder counts as supporting an item when any of its registered binders accepts it.
    // A type binder matches by isInstance, so subclasses of a listed type match too.
    private static boolean supports(Object binder, Object item) {
        if (binder instanceof SharedViewMultiBinder) {
            return ((SharedViewMultiBinder) binder).binderFor(item) != null;
        } else if (binder instanceof TypeViewBinder) {
            for (Class<?> type : ((TypeViewBinder<?>) binder).getSupportedTypes()) {
                if (type.isInstance(item)) {
                    return true;
                }
            }
            return false;
        }
        return ((ObjectViewBinder) binder).isSupported(item);
    }
}
