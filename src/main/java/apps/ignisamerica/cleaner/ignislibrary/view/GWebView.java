/*
 * Builds a WebView inside a layout picked by a progress style. It ties page-load progress to an
 * optional horizontal bar, an optional progress overlay and, for every style except big, the
 * activity's title-bar spinner. The constructor inflates the layout, finds the views by id, and
 * enables JavaScript, DOM storage, file access, databases and script-opened windows. It also turns
 * on cookies and installs both clients. Callers add getView() to their layout and load pages
 * through getWebView(). release() detaches the clients and destroys the WebView, after which
 * getWebView() returns null.
 */
package apps.ignisamerica.cleaner.ignislibrary.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import apps.ignisamerica.cleaner.R;

public class GWebView {

    /**
     * Progress styles for the constructor; each one selects a different layout file.
     */
    public static final int G_WEBVIEW_PROGRESS_STYLE_NONE = 0;
    public static final int G_WEBVIEW_PROGRESS_STYLE_BIG = 1;
    public static final int G_WEBVIEW_PROGRESS_STYLE_SMALL = 2;

    private WebView mwvWebView = null;

    private View mvView = null;
    private ProgressBar mpbHorizen = null;
    private RelativeLayout mrlProgress = null;
    private Activity mcsActivity = null;
    private int mnProgressType = G_WEBVIEW_PROGRESS_STYLE_BIG;

    /**
     * Created with the default constructor, so it is bound to the looper of the thread that builds
     * this object. It is used to hide the progress overlay after a page finishes.
     */
    public Handler mhCircle = new Handler();

    /**
     * Leaves HTTP auth requests and resource loads without any action and passes page start and
     * page finish to the default client.
     */
    public static class GWebViewClient extends WebViewClient
    {
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView wv, String url)
        {
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

        }
    }

    /**
     * One of the three style constants chooses the layout. findViewById returns null when that
     * layout lacks an id, which is why the progress callback checks the bar and the overlay for
     * null.
     */
    public GWebView(Activity csActivity, int nProgressType) {
        WebSettings set;

        mcsActivity = csActivity;
        mnProgressType = nProgressType;

        LayoutInflater csinflater = (LayoutInflater)mcsActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (nProgressType) {
            case G_WEBVIEW_PROGRESS_STYLE_NONE:
                mvView = csinflater.inflate(R.layout.r_web_view_pbnone, null);
                break;
            case G_WEBVIEW_PROGRESS_STYLE_BIG:
                mvView = csinflater.inflate(R.layout.r_web_view_pbbig, null);
                break;
            case G_WEBVIEW_PROGRESS_STYLE_SMALL:
                mvView = csinflater.inflate(R.layout.r_web_view_pbsmall, null);
                break;
            default:
                break;
        }

        mwvWebView = (WebView)mvView.findViewById(R.id.wvWeb);
        mpbHorizen = (ProgressBar)mvView.findViewById(R.id.pb_horizen);

        mrlProgress = (RelativeLayout)mvView.findViewById(R.id.rl_progress_bar);

        set = mwvWebView.getSettings();
        set.setJavaScriptEnabled(true);
        set.setDomStorageEnabled(true);
        set.setAllowFileAccess(true);

        mwvWebView.getSettings().setBuiltInZoomControls(false);

        set.setDatabaseEnabled(true);

        set.setJavaScriptCanOpenWindowsAutomatically(true);

        // Starts cookie syncing, accepts cookies for loaded pages and drops cookies that have
        // already expired.
        CookieSyncManager.createInstance(mcsActivity);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().removeExpiredCookie();

        mwvWebView.setWebViewClient(new GWebViewClient());

        mwvWebView.setWebChromeClient(new WebChromeClient() {
            // At 100 the overlay is hidden 100 ms later and the spinner is turned off. Below 100
            // the overlay is shown and the spinner is turned on. Only styles other than big touch
            // the spinner. For example, progress 40, 80, 100 keeps the overlay visible until about
            // 100 ms after the callback for 100.
            public void onProgressChanged(WebView view, int newProgress) {

                if (mpbHorizen != null) {
                    mpbHorizen.setProgress(newProgress);
                }

                if (newProgress == 100) {
                    if (mrlProgress != null) {
                        // The worker thread only posts to mhCircle, so the visibility change
                        // itself runs on the handler's thread.
                        new Thread(new Runnable() {
                            public void run() {
                                mhCircle.postDelayed(new Runnable() {
                                    public void run() {
                                        mrlProgress.setVisibility(View.GONE);
                                    }
                                }, 100);
                            }
                        }).start();
                    }

                    if (mnProgressType != G_WEBVIEW_PROGRESS_STYLE_BIG) {
                        mcsActivity.setProgressBarIndeterminateVisibility(false);
                    }

                } else {
                    if (mrlProgress != null) {
                        mrlProgress.setVisibility(View.VISIBLE);
                    }
                    if (mnProgressType != G_WEBVIEW_PROGRESS_STYLE_BIG) {
                        mcsActivity.setProgressBarIndeterminateVisibility(true);
                    }
                }
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants 5 * 1024 * 1024 = 5,242,880 bytes each time a page's database exceeds its
                // quota.
                quotaUpdater.updateQuota(5 * 1024 * 1024);
            }
        });
    }

    public View getView() {
        return mvView;
    }

    public WebView getWebView() {
        return (mwvWebView);
    }

    /**
     * Replaces the activity whose title-bar spinner the progress callback toggles.
     */
    public void setActivity(Activity csActivity) {
        mcsActivity = csActivity;
    }

    /**
     * Clears the click listener and both clients before destroy, so the WebView no longer calls
     * back into this object. A second call does nothing, because the field is null afterwards.
     */
    public void release() {
        if (mwvWebView != null) {
            if (mwvWebView != null) {
                mwvWebView.setOnClickListener(null);
            }
            if (mwvWebView != null) {
                mwvWebView.setWebViewClient(null);
            }
            if (mwvWebView != null) {
                mwvWebView.setWebChromeClient(null);
            }
            if (mwvWebView != null) {
                mwvWebView.destroy();
            }

            mwvWebView = null;
        }
    }

    /**
     * Any value other than View.GONE, including INVISIBLE, takes the else branch and enables the
     * scroll bar.
     */
    public void setVerticalScrollBar(int nVisible) {
        if (nVisible == View.GONE) {
            mwvWebView.setHorizontalScrollbarOverlay(true);
            mwvWebView.setVerticalScrollBarEnabled(false);
        } else {
            mwvWebView.setHorizontalScrollbarOverlay(false);
            mwvWebView.setVerticalScrollBarEnabled(true);
        }
    }

    /**
     * As above, only View.GONE disables the bar; every other value enables it.
     */
    public void setHorizontalScrollbar(int nVisible) {
        if (nVisible == View.GONE) {
            mwvWebView.setVerticalScrollbarOverlay(true);
            mwvWebView.setHorizontalScrollBarEnabled(false);
        } else {
            mwvWebView.setVerticalScrollbarOverlay(false);
            mwvWebView.setHorizontalScrollBarEnabled(true);
        }
    }
}
