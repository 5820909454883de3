/*
 * Shows one title header followed by a list of apps, with each item's view type and binding
 * resolved by a MultiViewBinderAdapter. The constructor wires a header binder plus mini and large
 * multi-binders into that adapter. It then adds the IgnisApp-specific shared binders to the two
 * multi-binders. Content is only ever replaced wholesale, through setDatasetItems.
 */
package ignis.appstore.internal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ignis.appstore.internal.model.AppColors;
import ignis.appstore.internal.model.IgnisApp;
import ignis.appstore.internal.model.LocalizedStrings;
import ignis.appstore.internal.multibinderadapter.BinderViewHolder;
import ignis.appstore.internal.multibinderadapter.MultiViewBinderAdapter;
import ignis.appstore.internal.multibinderadapter.SharedViewMultiBinder;
import ignis.appstore.internal.viewbinder.HeaderWithTitleViewBinder;
import ignis.appstore.internal.viewbinder.IgnisAppLargeViewBinder;
import ignis.appstore.internal.viewbinder.IgnisAppMiniViewBinder;
import ignis.appstore.internal.viewbinder.LargeViewMultiBinder;
import ignis.appstore.internal.viewbinder.MiniViewMultiBinder;
import ignis.appstore.internal.viewbinder.binderdata.HeaderWithTitle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter for showing our own apps page.
 */
public class IgnisPageRecyclerViewAdapter extends RecyclerView.Adapter<BinderViewHolder> {

  private final List<Object> dataset = new ArrayList<>(6);
  private final MultiViewBinderAdapter adapter = new MultiViewBinderAdapter();

  /**
   * Read once from the localized strings at construction and reused for the header every time the
   * dataset is replaced.
   */
  private String localizedHeaderTitle;

  public IgnisPageRecyclerViewAdapter(LocalizedStrings strings, AppColors appColors) {
    localizedHeaderTitle = strings.ignis_apps;

    final HeaderWithTitleViewBinder headerWithTitleViewBinder = new HeaderWithTitleViewBinder();
    final SharedViewMultiBinder miniViewMultiBinder = MiniViewMultiBinder.withStyle(appColors.card);
    final LargeViewMultiBinder largeViewMultiBinder = new LargeViewMultiBinder(appColors.card);
    adapter.addViewBinder(headerWithTitleViewBinder);
    adapter.addViewBinder(miniViewMultiBinder);
    adapter.addViewBinder(largeViewMultiBinder);

    largeViewMultiBinder.registerSharedViewBinder(
        new IgnisAppLargeViewBinder(appColors, strings));
    miniViewMultiBinder.registerSharedViewBinder(IgnisAppMiniViewBinder.withDefaultIcons());
  }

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

  /**
   * Rebuilds the list from scratch, and clearing first means no old header or app survives. The
   * header always lands at index 0, with the apps after it in the collection's iteration order.
   * Three apps give an item count of four, and an empty collection leaves only the header.
   * notifyDataSetChanged is used because every position may have changed.
   */
  public void setDatasetItems(Collection<? extends IgnisApp> appList) {
    dataset.clear();
    dataset.add(0, new HeaderWithTitle(localizedHeaderTitle));
    dataset.addAll(appList);
    notifyDataSetChanged();
  }
}
