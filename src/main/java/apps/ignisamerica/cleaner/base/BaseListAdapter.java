/*
 * Holds the list behind an adapter and an inflater for subclasses' rows; setData swaps the list
 * and redraws.
 */
package apps.ignisamerica.cleaner.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over an ArrayList, which may be null until data is set. Subclasses supply
 * getItemId and getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;
    private ArrayList<T> mItems;

    protected BaseListAdapter(Context context, ArrayList<T> items) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public T getItem(int position) {
        // Precondition: position is within 0..getCount()-1; a null list is not checked here.
        return mItems.get(position);
    }

    public ArrayList<T> getData() {
        // Returns the held list itself, so edits to it show only after notifyDataSetChanged.
        return mItems;
    }

    public void setData(ArrayList<T> items) {
        mItems = items;
        notifyDataSetChanged();
    }
}
