/*
 * Displays the home page as a mixed list of plain objects, where a MultiViewBinderAdapter resolves
 * each item's view type, view holder and binding. The constructor builds three shared
 * multi-binders styled with the card color and registers them. Further binders arrive through the
 * register methods or are added to the multi-binders returned by the getters. Every dataset edit
 * is followed by the RecyclerView notify call for the same positions, which keeps getItemCount and
 * the view's cached rows consistent.
 */
package ignis.appstore.internal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ignis.appstore.internal.model.AppColors;
import ignis.appstore.internal.multibinderadapter.BinderViewHolder;
import ignis.appstore.internal.multibinderadapter.MultiViewBinderAdapter;
import ignis.appstore.internal.multibinderadapter.ObjectViewBinder;
import ignis.appstore.internal.multibinderadapter.SharedViewMultiBinder;
import ignis.appstore.internal.multibinderadapter.TypeViewBinder;
import ignis.appstore.internal.viewbinder.LargeViewMultiBinder;
import ignis.appstore.internal.viewbinder.MiniViewMultiBinder;

import java.util.ArrayList;
import java.util.List;

public final class HomePageRecyclerViewAdapter extends RecyclerView.Adapter<BinderViewHolder>
    implements Adapter {

  /**
   * Holds the items in display order, so RecyclerView position n is dataset index n.
   */
  private final ArrayList<Object> dataset = new ArrayList<>(16);
  private final MultiViewBinderAdapter adapter = new MultiViewBinderAdapter();
  private final SharedViewMultiBinder miniViewMultiBinder;
  private final SharedViewMultiBinder miniNonRecyclingViewMultiBinder;
  private final SharedViewMultiBinder largeViewMultiBinder;

  public HomePageRecyclerViewAdapter(AppColors appColors) {
    miniViewMultiBinder = MiniViewMultiBinder.withStyle(appColors.card);
    miniNonRecyclingViewMultiBinder =
        MiniViewMultiBinder.nonRecyclingViewsWithStyle(appColors.card);
    largeViewMultiBinder = new LargeViewMultiBinder(appColors.card);

    adapter.addViewBinder(miniViewMultiBinder);
    adapter.addViewBinder(miniNonRecyclingViewMultiBinder);
    adapter.addViewBinder(largeViewMultiBinder);
  }

  /**
   * The viewType here is a value that getItemViewType returned for some item, so the
   * MultiViewBinderAdapter can map it back to the registered binder that produced it.
   */
  @Override public BinderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final Context context = parent.getContext();
    final LayoutInflater inflater = LayoutInflater.from(context);
    return adapter.createViewHolder(parent, viewType, inflater);
  }

  @Override public void onBindViewHolder(BinderViewHolder holder, int position) {
    adapter.bindViewHolder(holder, dataset.get(position));
  }

  @Override public int getItemCount() {
    return dataset.size();
  }

  @Override public int getItemViewType(int position) {
    return adapter.getItemViewType(dataset.get(position));
  }

  @Override public SharedViewMultiBinder getMiniViewMultiBinder() {
    return miniViewMultiBinder;
  }

  @Override public SharedViewMultiBinder getMiniNonRecyclingViewMultiBinder() {
    return miniNonRecyclingViewMultiBinder;
  }

  @Override public SharedViewMultiBinder getLargeViewMultiBinder() {
    return largeViewMultiBinder;
  }

  @Override public void registerTypeViewBinder(TypeViewBinder typeViewBinder) {
    adapter.addViewBinder(typeViewBinder);
  }

  @Override public void registerObjectViewBinder(ObjectViewBinder objectViewBinder) {
    adapter.addViewBinder(objectViewBinder);
  }

  @Override public void add(Object object, int position) {
    dataset.add(position, object);
    notifyItemInserted(position);
  }

  @Override public void remove(int position) {
    dataset.remove(position);
    notifyItemRemoved(position);
  }

  /**
   * Removing and re-inserting at the same index leaves the size unchanged. A single
   * notifyItemChanged is therefore reported, and the row is rebound in place instead of animated
   * out and back in.
   */
  @Override public void replace(Object newObject, int position) {
    dataset.remove(position);
    dataset.add(position, newObject);
    notifyItemChanged(position);
  }

  /**
   * The count notified is objects.size(). Adding three objects at position 5 reports positions 5
   * to 7 as inserted, and an empty list reports zero items.
   */
  @Override public void addRange(List<?> objects, int position) {
    dataset.addAll(position, objects);
    notifyItemRangeInserted(position, objects.size());
  }

  @Override public void removeRange(int positionFrom, int positionTo_inclusive) {
    // Each removal shifts the following items down, so always remove at positionFrom.
    for (int i = positionFrom; i <= positionTo_inclusive; i++) {
      dataset.remove(positionFrom);
    }
    // With positionFrom 2 and positionTo_inclusive 4, the loop removes three times and this
    // evaluates to 4 - 2 + 1 = 3, which matches the number removed.
    final int itemCount = positionTo_inclusive - positionFrom + 1;
    notifyItemRangeRemoved(positionFrom, itemCount);
  }
}
