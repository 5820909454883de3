/*
 * A LinearLayout that fills itself with one WebView showing an ad page, configurable from layout
 * XML through the unprefixed "url" and "transparent" attributes. load records the page URL.
 * WebClient keeps loads of that URL inside the view and hands every other URL to an ACTION_VIEW
 * intent. Connection and host-lookup errors set hasError, and reload(false) reloads only while
 * that flag is set.
 */
package jp.pridatra.ilibrary.ad;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import jp.pridatra.ilibrary.file.GFilePath;

public class GAdView extends LinearLayout {
    /**
     * Both attributes are read with a null namespace, so the XML attribute is written without a
     * prefix, as url="..." rather than with a namespace prefix.
     */
    public static final String XML_ATTR_URL = "url";
    public static final String XML_ATTR_TRANSPARENT = "transparent";

    private WebView webView;
    private boolean hasError = false;
    /**
     * Null until load is called; reload does nothing until then.
     */
    private String url;

    public GAdView(Context context) {
        super(context);
        init();
    }

    public GAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs before the attributes are read, so load and setTransparent already have a
        // WebView to act on.
        init();
        String url = attrs.getAttributeValue(null, XML_ATTR_URL);
        if (!TextUtils.isEmpty(url)) {
            load(url);
        }
        boolean transparent = attrs.getAttributeBooleanValue(null, XML_ATTR_TRANSPARENT, false);
        // Only true changes the background; false keeps the WebView's default instead of forcing
        // white.
        if (transparent) {
            setTransparent(transparent);
        }
    }

    private void init() {
        webView = newWebView();
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void load(String url) {
        webView.loadUrl(url);
        this.url = url;
    }

    public void reload(boolean force) {
        if (!TextUtils.isEmpty(url)) {
            webView.invalidate();
            invalidate();
            // The non-short-circuit | gives the same result as || for two booleans. With force
            // false and no recorded error, the view is only redrawn.
            if (hasError | force) {
                hasError = false;
                webView.reload();
            }
        }
    }

    public void setTransparent(boolean isTransparent) {
        setAdBackgroundColor(isTransparent ? Color.TRANSPARENT : Color.WHITE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setAdBackgroundColor(int color) {
        webView.setBackgroundColor(color);
        // Any color that is not fully opaque, for example alpha 128, switches to a software layer
        // on API 11 and up, where setLayerType exists. An opaque color leaves the layer type as it
        // was.
        if (Color.alpha(color) != 255 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView newWebView() {
        WebView webView = new WebView(getContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The database storage path is the app's databases directory as returned by GFilePath.
        settings.setDatabasePath(GFilePath.getDatabasesDirPath(getContext()));

        // On older Android versions, CookieSyncManager must be created before cookies are synced.
        // Each new GAdView accepts cookies and drops the expired ones.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(getContext());
        cookieSyncManager.startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeExpiredCookie();

        webView.setWebViewClient(new WebClient());

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        return webView;
    }

    private class WebClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret;
            // A load of the URL given to load is left to default handling, so the WebView loads it
            // itself. Any other URL, such as a link tapped in the ad, goes to another app.
            if (GAdView.this.url.equals(url)) {
                ret = super.shouldOverrideUrlLoading(view, url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // FLAG_ACTIVITY_NEW_TASK is needed because getContext() need not be an Activity,
                // and starting an activity from a non-Activity context without it fails.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                    ret = true;
                } catch (ActivityNotFoundException e) {
                    // When no app handles the URL, default handling returns false, so the WebView
                    // opens it itself.
                    ret = super.shouldOverrideUrlLoading(view, url);
                }
            }
            return ret;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            switch (errorCode) {
                // ERROR_CONNECT falls through to ERROR_HOST_LOOKUP, so both set hasError; every
                // other code leaves it unchanged.
                case ERROR_CONNECT:
                    //接続に失敗
                case ERROR_HOST_LOOKUP:
                    //サーバーまたはプロキシーのホスト名の検索に失敗
                    hasError = true;
                    break;
                case ERROR_FAILED_SSL_HANDSHAKE:
                    //SSL ハンドシェイクに失敗
                    break;
                case ERROR_AUTHENTICATION:
                    //ユーザー認証に失敗
                    break;
                case ERROR_BAD_URL:
                    //不正な URL
                    break;
                case ERROR_FILE:
                    //一般的なファイルエラー
                    break;
                case ERROR_FILE_NOT_FOUND:
                    //ファイルが見つからない
                    break;
                case ERROR_IO:
                    //サーバーに対する読み取りまたは書き込み操作の失敗
                    break;
                case ERROR_PROXY_AUTHENTICATION:
                    //プロキシーでユーザー認証に失敗
                    break;
                case ERROR_REDIRECT_LOOP:
                    //リダイレクト先に許容値を超える数のリダイレクトが含まれる
                    break;
                case ERROR_TIMEOUT:
                    //接続がタイムアウト
                    break;
                case ERROR_UNKNOWN:
                    //未知のエラー
                    break;
                case ERROR_UNSUPPORTED_AUTH_SCHEME:
                    //ユーザー認証のスキームをサポートしていない
                    break;
                case ERROR_UNSUPPORTED_SCHEME:
                    //URIのスキームがサポートされていない
                    break;
            }
        }
    }
}
