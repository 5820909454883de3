/*
 * The activity counterpart of the fragment ad base, keeping the same list of ad slots but looking
 * each layout up with the activity's own findViewById. refreshAd runs directly on the calling
 * thread and passes a reload flag set through setRefleashAdFlag. onStart and onStop pair analytics
 * start and end tracking. onResume enables JavaScript in the ad WebViews and schedules a
 * whole-window redraw after 500 ms, and onDestroy tears the ad views down.
 */
package jp.pridatra.ilibrary.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.pridatra.ilibrary.ad.GAdNetworkView;
import jp.pridatra.ilibrary.doc.GDocAdInfo;
import jp.pridatra.ilibrary.google.GGoogleAnalyticsV2;

/**
 * アクティビティ用クラス.
 *
 *
 */
public class GFragmentActivity extends FragmentActivity {
    /** アクティビティ */
    public FragmentActivity mcsActivity = null;
    /** 広告URLのリスト */
    private ArrayList<GDocAdInfo> maryAdInfo = null;
    /** 広告表示フラグ */
    private boolean mbAdVisible = true;
    /** リロードフラグ */
    private boolean mbRefleash = false;
    /** ハンドラ */
    private Handler mhHandler = null;

    /**
     * ViewのIDから広告表示エリアを追加
     * ただし、表示していいパターン（設定基準）はそのまま
     *
     * @param viewid 表示IDリソース
     * @param strAdURL 表示するURL
     */
    public void addAdView(final int viewid, final String strAdURL) {
        // Delegates with transparency off.
        addAdView(viewid, strAdURL, false);
    }

    /**
     * ViewのIDから広告表示エリアを追加
     *
     * @param viewid 表示IDリソース
     * @param strAdURL 表示するURL
     * @param bTrance 透過フラグ
     */
    public void addAdView(final int viewid, final String strAdURL, boolean bTrance) {
        GDocAdInfo dDoc = new GDocAdInfo();
        dDoc.mnViewID = viewid;
        dDoc.mstrAdURL = strAdURL;
        dDoc.mbTrancelation = bTrance;
        // Each slot gets its own ad view bound to this activity.
        dDoc.mcsAdView = new GAdNetworkView(this);
        maryAdInfo.add(dDoc);
    }

    /**
     * 広告の画面更新フラグのセット
     *
     * @param bRefleash true リロード
     */
    public void setRefleashAdFlag(boolean bRefleash) {
        // Read only inside refreshAd, so set it before onStart or before calling refreshAd
        // yourself.
        mbRefleash = bRefleash;
    }

    /**
     * 広告の表示処理
     */
    public void refreshAd() {
        // Runs synchronously, so every slot's LinearLayout must already be in the content view;
        // subclasses set content in onCreate, before onStart calls this.
        for (GDocAdInfo dDoc : maryAdInfo) {
            if (mbAdVisible) {
                dDoc.mcsAdView.setTrans(dDoc.mbTrancelation);
                dDoc.mcsAdView.dispAdNetwork(
                        this,
                        (LinearLayout) findViewById(dDoc.mnViewID),
                        dDoc.mstrAdURL,
                        mbRefleash);
            } else {
                ((LinearLayout) findViewById(dDoc.mnViewID)).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 広告の終了処理
     */
    public void destroyAd() {
        for (GDocAdInfo dDoc : maryAdInfo) {
            if (dDoc.mcsAdView != null && dDoc.mcsAdView.getWebView() != null) {
                dDoc.mcsAdView.onDestroy((LinearLayout) findViewById(dDoc.mnViewID));
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcsActivity = this;
        // The list is created here, so addAdView must come after super.onCreate.
        maryAdInfo = new ArrayList<GDocAdInfo>();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (maryAdInfo.size() > 0) {
            for (int i = 0; i < maryAdInfo.size(); i++) {
                if (maryAdInfo.get(i).mcsAdView.getWebView() != null) {
                    maryAdInfo.get(i).mcsAdView.getWebView().getSettings().setJavaScriptEnabled(true);
                }
            }
        }

        // A fresh handler on each resume posts one invalidate of the decor view 500 ms later,
        // forcing the whole window to redraw.
        mhHandler = new Handler();
        mhHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getWindow().getDecorView().invalidate();
            }
        }, 500);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with endTracking in onStop.
        GGoogleAnalyticsV2.startTracking(mcsActivity);
        refreshAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (maryAdInfo.size() > 0) {
            for (int i = 0; i < maryAdInfo.size(); i++) {
                if (maryAdInfo.get(i).mcsAdView.getWebView() != null) {
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        GGoogleAnalyticsV2.endTracking(mcsActivity);
    }

    @Override
    protected void onDestroy() {
        // The ad teardown runs before super.onDestroy, and the handler reference is dropped first.
        mhHandler = null;
        destroyAd();
        super.onDestroy();
    }
}
