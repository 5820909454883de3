package com.brilalor.marketplace.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brilalor.marketplace.MarketplaceFeaturedApp;

/**
 * View that is responsible to representation of a {@link com.brilalor.marketplace.MarketplaceFeaturedApp} in the layout.
 */
public class FeaturedAppView extends RoundCornersImageView {

  private MarketplaceFeaturedApp mFeaturedApp;

  /**
   * Interface definition for callbacks to be invoked when a download of an app is triggered by the user.
   */
  public static interface OnDownloadClickListener {

    /**
     * Notifies the tap of an app by the user.<br/>
     * @param app the {@link com.brilalor.marketplace.MarketplaceFeaturedApp} that identifies the app to download.
     */
    void onFeaturedAppDownloadClicked(final MarketplaceFeaturedApp app);
  }

  private OnDownloadClickListener mOnDownloadClickListener;

  private View.OnClickListener mOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (null != mOnDownloadClickListener && null != mFeaturedApp) {
        mOnDownloadClickListener.onFeaturedAppDownloadClicked(mFeaturedApp);
      }
    }
  };

  public FeaturedAppView(Context context) {
    this(context, null);
  }

  public FeaturedAppView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FeaturedAppView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The whole view is the tap target; it reports only after an app has been stored and a
    // listener set.
    setOnClickListener(mOnClickListener);
  }

  /**
   * Called when a featured app is displayed in the view so to keep the set data for later retrieval in onClickListener.
   * @param app the {@link com.brilalor.marketplace.MarketplaceFeaturedApp} to store.
   */
  public void storeDisplayedApp(final MarketplaceFeaturedApp app) {
    // Stored only for the click callback; this does not change what the view shows.
    mFeaturedApp = app;
  }

  /**
   * Setup a callback to be invoked when the user taps the view while a featured app is stored.
   * @param listener callback to be invoked.
   */
  public void setOnDownloadClickListener(OnDownloadClickListener listener) {
    mOnDownloadClickListener = listener;
  }
}
