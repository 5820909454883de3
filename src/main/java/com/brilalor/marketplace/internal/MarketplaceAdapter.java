package com.brilalor.marketplace.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brilalor.marketplace.MarketplaceApp;
import com.brilalor.marketplace.MarketplaceStyle;
import com.brilalor.marketplace.R;
import com.brilalor.marketplace.internal.view.AppView;

import java.util.ArrayList;

/**
 * List adapter for the apps list presented in fragments.<br/>
 * This adapter doesn't carry data "per see" but allocates views and fills them for the list so loads only what it is displayed at a moment.<br/>
 * The data container is {@link MarketplaceApp}.
 */
public class MarketplaceAdapter extends BaseAdapter {

  private MarketplaceStyle mStyle;
  private Typeface mAppViewTypeface;
  private ArrayList<MarketplaceApp> mItems;
  private AppIconDisplayRequest mAppIconDisplayRequest;
  private AppView.OnDownloadClickListener mDownloadClickListener;
  private final LayoutInflater mInflater;

  /**
   * View type values must stay within 0..getViewTypeCount()-1, since the list uses them to index
   * its recycled-view pools.
   */
  private static final int ITEM_VIEW = 1;
  private static final int ITEM_SPACE = 0;

  // variables used for auto-height grid header
  private int mHeaderHeight;
  /**
   * Count of blank spacer cells placed before the first app; with two columns, positions 0 and 1
   * are spacers and position 2 maps to mItems index 0.
   */
  private int mHeaderCells;

  public MarketplaceAdapter(final Context context, final AppView.OnDownloadClickListener downloadClickListener, final AppIconDisplayRequest iconDisplayRequest) {
    if (null == downloadClickListener || null == iconDisplayRequest) {
      throw new IllegalArgumentException("Both listeners are required for this adapter to be created");
    }
    mInflater = LayoutInflater.from(context);
    mDownloadClickListener = downloadClickListener;
    mAppIconDisplayRequest = iconDisplayRequest;
  }

  public void setAppViewTypeface(Typeface typefaceForAppView) {
    mAppViewTypeface = typefaceForAppView;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // Spacer cells are counted only when a list is present, so a null list yields zero rows even
    // after setHeaderInfo.
    return mItems == null ? 0 : mItems.size() + mHeaderCells;
  }

  @Override
  public int getItemViewType(int position) {
    return position < mHeaderCells ? ITEM_SPACE : ITEM_VIEW;
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public MarketplaceApp getItem(int position) {
    // Spacer positions give a negative index and return null; the rest shift down by mHeaderCells,
    // e.g. with 2 spacers position 5 maps to index 3.
    final int index = position - mHeaderCells;
    if (index < 0) {
      return null;
    }
    return mItems.get(index);
  }

  @Override
  public boolean isEnabled(int position) {
    // Spacer cells are disabled so they cannot be selected or clicked.
    return position >= mHeaderCells;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View vh = null;
    if (getItemViewType(position) == ITEM_SPACE) {
      if (null == convertView) {
        // A plain View is enough for a spacer; its height comes entirely from the layout params
        // set below.
        convertView = new View(parent.getContext());
      }
      // Layout params are reapplied even on reused views, so a height change from setHeaderInfo
      // reaches recycled spacers.
      convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeaderHeight));
      vh = convertView;
    }
    else {
      final AppView appView;
      if (null == convertView) {
        appView = (AppView) mInflater.inflate(R.layout.mp__item_appview, parent, false);
        vh = appView; // no view holder pattern
        // Typeface and listener are applied only on inflation, so a typeface set later reaches
        // only newly inflated views.
        appView.setTypeface(mAppViewTypeface);
        appView.setOnDownloadClickListener(mDownloadClickListener);
      }
      else {
        appView = (AppView) convertView;
        vh = appView; // no view holder pattern
      }

      final MarketplaceApp app = getItem(position);
      appView.fill(app);
      // Called on every bind, recycled or not, so the icon request can replace whatever image the
      // reused view held.
      mAppIconDisplayRequest.displayAppIcon(appView.getIconView(), app);

      if (null != mStyle) {
        int color = mStyle.getTitleTextColor();
        // Integer.MAX_VALUE is treated as "no color set" and leaves the view's current color.
        if (Integer.MAX_VALUE != color) {
          appView.setTitleTextColor(color);
        }
        color = mStyle.getDescriptionTextColor();
        if (Integer.MAX_VALUE != color) {
          appView.setDescriptionTextColor(color);
        }
      }

      final boolean drawBottom = true;
      // Only the first row of apps gets a top divider: with 2 spacers, positions 2 and 3 give
      // offsets 0 and 1, both below 2.
      final boolean drawTop = (position - mHeaderCells) < mHeaderCells;
      // Only in the two-column case, even positions (the left column, since spacers fill positions
      // 0 and 1) draw a right divider as the column separator.
      final boolean drawRight = mHeaderCells == 2 ? (position % 2 == 0) : false;
      final boolean drawLeft = false;
      appView.drawDividers(drawLeft, drawTop, drawRight, drawBottom);
    }
    return vh;
  }

  /**
   * Sets the apps list to be used in the adapter.
   * @param apps the new apps list.
   */
  public void setAppsList(final ArrayList<MarketplaceApp> apps) {
    // The old list is emptied before being replaced, so a null or empty argument leaves mItems
    // empty rather than keeping stale apps.
    if (null != mItems && 0 != mItems.size()) {
      mItems.clear();
    }
    if (null != apps && apps.size() > 0) {
      // A copy is taken so later changes to the caller's list do not alter the adapter contents.
      mItems = new ArrayList<MarketplaceApp>(apps);
    }
    notifyDataSetChanged();
  }

  /**
   * Sets the items header info used in {@link android.widget.AbsListView#setAdapter(ListAdapter)} to give the illusion that the grid has an auto height header but is simply a header of {@link android.widget.GridView}
   * to be able to compute height of grid elements properly.
   * @param height the height of a row in the grid.
   * @param cells the cells displayed per row in the grid.
   */
  public void setHeaderInfo(final int height, final int cells) {
    mHeaderHeight = height;
    // cells is both the spacer count and the column count used for divider decisions.
    mHeaderCells = cells;
    notifyDataSetChanged();
  }

  /**
   * Sets the style to use for apps presentation in grid through this adapter.
   * If null, default style attributes are used.
   * @param style style to use.
   */
  public void setStyle(final MarketplaceStyle style) {
    // No notifyDataSetChanged here, so a new style shows only on views bound afterwards.
    mStyle = style;
  }

  /**
   * Retrieves the marketplace style used in the library.
   * @return the style, null if not set.
   */
  public MarketplaceStyle getStyle() {
    return mStyle;
  }

  /**
   * Interface that provides control over loading and displaying an app's icon image into an {@link android.widget.ImageView} in the Grid View.
   */
  public static interface AppIconDisplayRequest {
    /**
     * Callback that enables icon image loading and displaying into an {@link android.widget.ImageView}.
     * @param view the target {@link android.widget.ImageView} to display in.
     * @param app the {@link MarketplaceApp} from which the icon url should be used in displaying the icon image.
     */
    void displayAppIcon(final ImageView view, final MarketplaceApp app);
  }
}
