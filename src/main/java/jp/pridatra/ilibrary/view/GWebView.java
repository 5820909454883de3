/*
 * Builds a layout holding a WebView and an optional progress area, picking the layout by progress
 * style. It sets up the WebView for JavaScript, DOM and database storage, file access and cookies.
 * A chrome client copies load progress into the bar, shows the progress area while loading and
 * hides it 100 ms after reaching 100. For styles other than BIG it also switches the activity's
 * indeterminate indicator. Callers place getView() in their UI and load pages through
 * getWebView(). release() ends use, and the scroll-bar setters need it not yet called, since they
 * read the WebView field without a null check.
 */
package jp.pridatra.ilibrary.view;

import android.annotation.SuppressLint;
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

import jp.pridatra.ilibrary.R;
import jp.pridatra.ilibrary.file.GFilePath;

/****************************************************************************
 
	クラス概要：ＵＩコントロール／ＷＥＢビュー
 
****************************************************************************/
public class GWebView {
	
    private WebView mwvWebView=null;
    private View mvView=null;
    private ProgressBar mpbHorizen=null;
    private RelativeLayout mrlProgress=null;
    private Activity mcsActivity=null;
    private int mnProgressType=1;
    public static final int G_WEBVIEW_PROGRESS_STYLE_NONE=0;
    public static final int G_WEBVIEW_PROGRESS_STYLE_BIG=1;
    public static final int G_WEBVIEW_PROGRESS_STYLE_SMALL=2;

    @SuppressLint({ "SetJavaScriptEnabled", "SdCardPath" })
	public GWebView(final Activity csActivity, final int nProgressType) {
    	mcsActivity = csActivity;
        mnProgressType = nProgressType;
        
        // レイアウトを作成する
        LayoutInflater csinflater = (LayoutInflater) mcsActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // nProgressType must be one of the three style constants. Otherwise mvView stays null and
        // the lookups below throw a NullPointerException.
        switch(nProgressType) {
        case G_WEBVIEW_PROGRESS_STYLE_NONE:
            mvView = csinflater.inflate(R.layout.r_web_view_pbnone, null);
        	break;
        case G_WEBVIEW_PROGRESS_STYLE_BIG:
            mvView = csinflater.inflate(R.layout.r_web_view_pbbig, null);
        	break;
        case G_WEBVIEW_PROGRESS_STYLE_SMALL:
            mvView = csinflater.inflate(R.layout.r_web_view_pbsmall, null);
            break;
        }
        
        // WEBビュー+プログレスバー
        mwvWebView = (WebView)mvView.findViewById(R.id.wvWeb);
        // These lookups give null when the inflated layout has no such id, so the chrome client
        // checks both fields before using them.
        mpbHorizen = (ProgressBar)mvView.findViewById(R.id.pb_horizen);
        mrlProgress = (RelativeLayout)mvView.findViewById(R.id.rl_progress_bar);
        
        // MARK: セッティング
        WebSettings settings = mwvWebView.getSettings();
        settings.setJavaScriptEnabled(true);										// javascript
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);											// file
        settings.setBuiltInZoomControls(false);										// ズーム
        settings.setDatabaseEnabled(true);											// DATA
        settings.setJavaScriptCanOpenWindowsAutomatically(true);					// javascripにてWindow OPEN
        settings.setDatabasePath(GFilePath.getDatabasesDirPath(mcsActivity));
        // createInstance must come before getInstance, which throws IllegalStateException if no
        // instance exists yet.
        CookieSyncManager.createInstance(mcsActivity);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().removeExpiredCookie();


        mwvWebView.setWebViewClient(new GWebViewClient());

        // WebViewがプログレス値を更新する事を許可する
        mwvWebView.setWebChromeClient(new WebChromeClient() {
             @Override
             public void onProgressChanged(WebView webView, int newProgress) {
                 // webViewの読み込みに合わせてProgressDialogの値を更新する
                 if(mpbHorizen!=null){
                	 mpbHorizen.setProgress(newProgress);
                 }
                 // At 100 the area is hidden through mhCircle, so the visibility change runs on
                 // the thread whose Looper that handler is bound to, 100 ms later. The extra
                 // thread only posts the task.
                 if(newProgress == 100) {
                     // 読み込み完了時は非表示にする
                	 if(mrlProgress!=null){
                    	 new Thread(new Runnable(){
                	        public void run(){
                	        	mhCircle.postDelayed(new Runnable() {
                            	    @Override
                            		public void run() {
                            			mrlProgress.setVisibility(View.GONE);
                            		}
                            	 },100);
                	        }
                    	 }).start();
                	 }
                	 // Every style except BIG (value 1) also switches the activity's title-bar
                	 // indeterminate indicator, on while loading and off at completion.
                	 if(mnProgressType!=1){
                         mcsActivity.setProgressBarIndeterminateVisibility(false);
                	 }
                 } else {
                     // ロード中は表示する
                	 if(mrlProgress!=null){
                    	 mrlProgress.setVisibility(View.VISIBLE);
                	 }
                	 if(mnProgressType!=1){
                    	 mcsActivity.setProgressBarIndeterminateVisibility(true);
                	 }
                 }
             }
             @Override
             public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                 // 5MBに変更
                 quotaUpdater.updateQuota(5 * 1024 * 1024);
             }
        });
                    
     }
    public View getView() { return mvView; }
    public WebView getWebView() { return mwvWebView; };
    /**
     * Replaces the activity that the chrome client uses to switch the indeterminate indicator.
     */
    public void setActivity(Activity csActivity) { mcsActivity = csActivity; };
    
    /**
     * Detaches the listener and both clients before destroying the WebView. Nulling the field
     * makes any later call do nothing.
     */
    public void release() {
	    if( mwvWebView!=null){
	    	if(mwvWebView!=null){mwvWebView.setOnClickListener(null);};
	    	if(mwvWebView!=null){mwvWebView.setWebViewClient(null);};
	        if(mwvWebView!=null){mwvWebView.setWebChromeClient(null);};
	        if(mwvWebView!=null){
	        	mwvWebView.destroy();
	        };
	        mwvWebView = null;
	    }
    }
    
    /**
     * View.GONE turns the vertical bar off and sets horizontal scroll bars to overlay the content.
     * Any other value turns the vertical bar on and turns the overlay off.
     */
    public void setVerticalScrollBar(int nVisible) {
        if(nVisible == View.GONE){
        	mwvWebView.setHorizontalScrollbarOverlay(true);
        	mwvWebView.setVerticalScrollBarEnabled(false);
        } else {
        	mwvWebView.setHorizontalScrollbarOverlay(false);
        	mwvWebView.setVerticalScrollBarEnabled(true);
        }
    }

    /**
     * Mirrors setVerticalScrollBar: View.GONE turns the horizontal bar off and sets vertical
     * scroll bars to overlay. Any other value reverses both settings.
     */
    public void setHorizontalScrollbar(int nVisible) {
        if(nVisible == View.GONE){
        	mwvWebView.setVerticalScrollbarOverlay(true);
        	mwvWebView.setHorizontalScrollBarEnabled(false);
        } else {
        	mwvWebView.setVerticalScrollbarOverlay(false);
        	mwvWebView.setHorizontalScrollBarEnabled(true);
        }
    }
    
    
    /**
     * Passes page start and finish to the base class. Resource loads and HTTP auth requests get
     * empty bodies, so proceed and cancel are never called on the auth handler.
     */
    public static class GWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onLoadResource (WebView wv, String url) {
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        }
    }
    /**
     * The field initializer runs during construction, so this handler is bound to the constructing
     * thread's Looper. That thread needs a Looper, or creating the Handler throws.
     */
    public Handler mhCircle = new Handler();
}
