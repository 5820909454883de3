/*
 * A support-library fragment base that keeps a list of ad slots and drives them through the
 * fragment lifecycle. Each slot pairs a layout ID, an ad URL, a transparency flag and its own
 * GAdNetworkView. onCreate creates the list, onStart starts analytics tracking and calls
 * refreshAd, and refreshAd posts work that fills each slot's LinearLayout inside the fragment
 * view, or hides it when ads are switched off. onResume and onPause switch JavaScript on and off
 * in each slot's WebView, onDestroy tears the ad views down, and setAdUrl swaps a slot's URL.
 */
package jp.pridatra.ilibrary.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.pridatra.ilibrary.ad.GAdNetworkView;
import jp.pridatra.ilibrary.doc.GDocAdInfo;
import jp.pridatra.ilibrary.google.GGoogleAnalyticsV2;

/**
 * フラグメント用クラス.独自にクラス継承できる.
 *
 *
 */
public class GFragment extends Fragment {
    public Activity mcsActivity = null; /** アクティビティ */
    public FragmentActivity mcsFragmentActivity = null; /** フラグメントアクティビティ */
    public Fragment mcsFragment = null; /** フラグメント */
    public View mSelfView = null; /** 自身のView */
    private ArrayList<GDocAdInfo> maryAdInfo = null; /** 広告URLのリスト */
    private boolean mbAdVisible = true; /** 広告表示フラグ */
    /**
     * Created when the fragment is constructed, so posted tasks run on that thread's looper.
     */
    private Handler mHandler = new Handler(); /** ハンドラ */

    /**
     * フラグメントが生きているかどうかのチェック
     *
     * @return true:生きてる
     */
    public boolean isFragmentUIActive() {
        // True only while the fragment is attached and is neither being detached nor removed.
        return isAdded() && !isDetached() && !isRemoving();
    }

    /**
     * ViewのIDから広告表示エリアを追加 ただし、表示していいパターン（設定基準）はそのまま
     *
     * @param viewid 表示IDリソース
     * @param strAdURL 表示するURL
     */
    public void addAdView(int viewid, String strAdURL) {
        // Call only after onCreate, because the list is created there. The view ID must name a
        // LinearLayout inside the fragment's view, since refreshAd and destroyAd cast the
        // looked-up view.
        GDocAdInfo dDoc = new GDocAdInfo();
        dDoc.mnViewID = viewid;
        dDoc.mstrAdURL = strAdURL;
        dDoc.mcsAdView = new GAdNetworkView(getActivity());
        maryAdInfo.add(dDoc);
    }

    /**
     * ViewのIDから広告表示エリアを追加
     *
     * @param viewid 表示IDリソース
     * @param strAdURL 表示するURL
     * @param bTrance 透過フラグ
     */
    public void addAdView(int viewid, String strAdURL, boolean bTrance) {
        // Same as the two-argument form, but also stores the transparency flag, which the other
        // form leaves at GDocAdInfo's default.
        GDocAdInfo dDoc = new GDocAdInfo();
        dDoc.mnViewID = viewid;
        dDoc.mstrAdURL = strAdURL;
        dDoc.mbTrancelation = bTrance;
        dDoc.mcsAdView = new GAdNetworkView(getActivity());
        maryAdInfo.add(dDoc);
    }

    /**
     * 広告表示フラグの変更(タブ使用以外は使用しないでください。不具合が発生する可能性があります)
     *
     * @param bAdVisible 広告表示フラグ(true:表示 false:非表示)
     */
    public void setAdVisible(boolean bAdVisible) {
        // Read only when refreshAd's posted task runs, so a change shows on the next refreshAd.
        mbAdVisible = bAdVisible;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maryAdInfo = new ArrayList<GDocAdInfo>();
        // Both fields hold the same activity, kept for subclasses and for the ad calls.
        mcsActivity = getActivity();
        mcsFragmentActivity = getActivity();
        mcsFragment = this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 広告の表示処理
     */
    public void refreshAd() {
        // The view is captured now and used later by the posted task, so it must already exist;
        // onStart comes after the view is created.
        mSelfView = getView();
        // Posting defers ad loading until the current lifecycle callback has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (GDocAdInfo dDoc : maryAdInfo) {
                    if (mbAdVisible) {
                        dDoc.mcsAdView.setTrans(dDoc.mbTrancelation);
                        dDoc.mcsAdView.dispAdNetwork(mcsActivity, (LinearLayout) mSelfView.findViewById(dDoc.mnViewID), dDoc.mstrAdURL);
                    } else {
                        ((LinearLayout) mSelfView.findViewById(dDoc.mnViewID)).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 広告の終了処理
     */
    public void destroyAd() {
        // Uses the mSelfView stored by refreshAd, and skips slots whose ad view never created a
        // WebView.
        for (GDocAdInfo dDoc : maryAdInfo) {
            if (dDoc.mcsAdView != null && dDoc.mcsAdView.getWebView() != null) {
                dDoc.mcsAdView.onDestroy((LinearLayout) mSelfView.findViewById(dDoc.mnViewID));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (maryAdInfo.size() > 0) {
            for (int i = 0; i < maryAdInfo.size(); i++) {
                // JavaScript is re-enabled on resume, undoing onPause.
                if (maryAdInfo.get(i).mcsAdView.getWebView() != null) {
                    maryAdInfo.get(i).mcsAdView.getWebView().getSettings().setJavaScriptEnabled(true);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GGoogleAnalyticsV2.startTracking(mcsActivity);
        refreshAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (maryAdInfo.size() > 0) {
            for (int i = 0; i < maryAdInfo.size(); i++) {
                if (maryAdInfo.get(i).mcsAdView.getWebView() != null) {
                    maryAdInfo.get(i).mcsAdView.getWebView().getSettings().setJavaScriptEnabled(false);

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyAd();
    }

    /**
     * Every slot with a matching ID gets the new URL. The WebView reloads only when the URL
     * actually changed, for example from null to a new URL; an identical URL causes no reload.
     */
    public void setAdUrl(int viewId, String url) {
        for (GDocAdInfo item : maryAdInfo) {
            if (item.mnViewID == viewId) {
                if (item.mstrAdURL == null || !item.mstrAdURL.equals(url)) {
                    item.mstrAdURL = url;
                    if (item.mcsAdView != null && item.mcsAdView.getWebView() != null) {
                        item.mcsAdView.getWebView().loadUrl(item.mstrAdURL);
                    }
                }
            }
        }
        // Runs on every call, even when no slot matched or no URL changed.
        refreshAd();
    }
}
