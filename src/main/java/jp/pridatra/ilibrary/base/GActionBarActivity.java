/*
 * Keeps a list of ad slots, each pairing a layout view id with an ad URL, a translucency flag and
 * its own GAdNetworkView, and drives them from the activity lifecycle. onCreate makes the empty
 * list, so addAdView works only after super.onCreate has run. onStart shows or hides every slot
 * through refreshAd; onResume turns on JavaScript in each slot's WebView and asks for a window
 * redraw half a second later; onDestroy releases the ad views. Analytics tracking starts in
 * onStart and ends in onStop.
 */
package jp.pridatra.ilibrary.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.pridatra.ilibrary.ad.GAdNetworkView;
import jp.pridatra.ilibrary.doc.GDocAdInfo;
import jp.pridatra.ilibrary.google.GGoogleAnalyticsV2;

/**
 * AdNetwork を適用したActionBarActivity
 *
 */
public class GActionBarActivity extends ActionBarActivity {

	/**
	 * 自分のコンテキスト
	 */
	public	ActionBarActivity		mcsActivity = null;

	/**
	 * 広告情報
	 */
	private ArrayList<GDocAdInfo> maryAdInfo = null;

	/**
	 * 広告ビューを表示するか
	 */
	private boolean	mbAdVisible	= true;

	/**
	 * アドネットワークを毎回リフレッシュするかどうかのフラグ
	 */
	private boolean	mbRefleash		= false;

	/**
	 *
	 * Add Ad Network View
	 * @param viewid
	 * @param strAdURL
	 */
	public void addAdView(int viewid,String strAdURL) {
		addAdView(viewid, strAdURL, false);
	}

	/**
	 * The view id must name a LinearLayout in the current content view, because refreshAd and
	 * destroyAd cast findViewById to that type; maryAdInfo is still null before onCreate, so an
	 * earlier call throws NullPointerException.
	 */
	public void addAdView(int viewid,String strAdURL, boolean bTrance) {

		GDocAdInfo dDoc = new GDocAdInfo();
		dDoc.mnViewID = viewid;
		dDoc.mstrAdURL = strAdURL;
		dDoc.mbTrancelation = bTrance;

		dDoc.mcsAdView = new GAdNetworkView(this);

		maryAdInfo.add(dDoc);
	}

	/**
	 * アドネットワークを毎回リフレッシュするかどうかのフラグを設定します。
	 * @param bRefleash
	 */
	public void setRefleashAdFlag(boolean bRefleash) {
		mbRefleash = bRefleash;
	}

	/**
	 * アドネットワークをリフレッシュします。
	 */
	public void refreshAd() {

		// When ads are visible, each slot's view renders its URL into its LinearLayout and is
		// passed mbRefleash; otherwise that layout is set to GONE so it takes no space.
		for(GDocAdInfo dDoc : maryAdInfo) {
			if(mbAdVisible) {
				dDoc.mcsAdView.setTrans(dDoc.mbTrancelation);
				dDoc.mcsAdView.dispAdNetwork(this,
					(LinearLayout)findViewById(dDoc.mnViewID),
					dDoc.mstrAdURL,
					mbRefleash);

			}
			else
			{
				((LinearLayout)findViewById(dDoc.mnViewID)).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * アドネットワークを無効化します。
	 */
	public void destroyAd() {

		// Only slots whose view already holds a WebView are torn down; the rest are skipped.
		for(GDocAdInfo dDoc : maryAdInfo) {
			if(dDoc.mcsAdView != null && dDoc.mcsAdView.getWebView() != null) {
				dDoc.mcsAdView.onDestroy((LinearLayout)findViewById(dDoc.mnViewID));
			}
		}
	}

	/**
	 * OncreateEvent
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcsActivity = this;

		maryAdInfo = new ArrayList<GDocAdInfo>();
	}

	/**
	 * OnResumeEvent
	 */
	@SuppressLint("SetJavaScriptEnabled")
    @Override
	protected void onResume() {
		super.onResume();

		// in onResume() call
        if (maryAdInfo.size() > 0) {
            for (int i = 0; i < maryAdInfo.size(); i++) {
                if (maryAdInfo.get(i).mcsAdView.getWebView() != null) {
                    maryAdInfo.get(i).mcsAdView.getWebView().getSettings().setJavaScriptEnabled(true);
                }
            }
        }


		// invalidate the decor view after a short delay
		mhHandler = new Handler();
		// The whole decor view is invalidated 500 ms after resume, so the window is redrawn once
		// the ad WebViews have had time to update.
		mhHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					((GActionBarActivity)GActionBarActivity.this)
								.getWindow().getDecorView().invalidate();
				}
			}, 500);

	}

	/**
	 * 再描画用のハンドラ
	 */
	private Handler mhHandler = null;

	/**
	 * In onRestart() call
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * In onStart() call
	 */
	@Override
	protected void onStart() {
		super.onStart();

        // Google Tracking 開始
		GGoogleAnalyticsV2.startTracking(mcsActivity);

		// アドネットワーク設定
		refreshAd();
	}

	/**
	 * OnPauseEvent
	 */
	@Override
	protected void onPause() {
		super.onPause();

        if (maryAdInfo.size() > 0) {
            for (int i = 0; i < maryAdInfo.size(); i++) {
                if (maryAdInfo.get(i).mcsAdView.getWebView() != null) {
                    // Do Nothing
                }
            }
        }
	}

	/**
	 * OnStopEvent
	 */
	@Override
	protected void onStop() {
		super.onStop();
        // Google Tracking
        GGoogleAnalyticsV2.endTracking(mcsActivity);
	}

	/**
	 * OnDestroyEvent
	 */
	@Override
	protected void onDestroy() {
		// call destroy content in activity destroy
        mhHandler = null;
        // Ad views are released before the base activity's own teardown.
        destroyAd();
        super.onDestroy();
	}
}
