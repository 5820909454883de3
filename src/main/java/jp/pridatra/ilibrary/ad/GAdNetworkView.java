/*
 * Shows an ad page in a GWebView inside a caller's LinearLayout and sends taps to the external
 * browser. dispAdNetwork builds the GWebView on first use, or after onDestroy has emptied the
 * layout. On later calls it resumes the GWebView, and reloads it if GAdWebViewClient recorded a
 * connection error or the caller asks for a refresh. The client flags each finger lift, and the
 * next URL or resource load after it is stopped and opened in the browser. With no network, or
 * when getCamouflageFlag is set, the layout is hidden unless setNoNetworkGone(false) was called.
 */
package jp.pridatra.ilibrary.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import jp.pridatra.ilibrary.innerlib.GLibPreferences;
import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GOtherIntent;
import jp.pridatra.ilibrary.view.GWebView;

/**
 * 広告をWebViewで表示し、<br>
 * クリックした時だけブラウザへ飛ばすクラス<br>
 */
public class GAdNetworkView {
	private GWebView  		mGWebView 						= null;
   	private Activity		mActivity 						= null;
   	/**
   	 * When true, a newly built GWebView gets a fully transparent background; this has no effect on
   	 * one that already exists.
   	 */
   	private boolean			mbTrans							= false;
   	/**
   	 * Written by GAdWebViewClient.onReceivedError, then read and cleared by the next dispAdNetwork
   	 * call.
   	 */
   	private boolean			mbError							= false;
   	private boolean			mbNoNetworkGone					= true;

   	
   	public GAdNetworkView(Activity csActivity){
   		mActivity = csActivity;
   	}

	public void setNoNetworkGone(boolean bNoNetworkGone){
        mbNoNetworkGone = bNoNetworkGone;
    }
   	
	public void setTrans(boolean bTrans){
        mbTrans = bTrans;
    }

    public WebView getWebView(){
		// Returns null until dispAdNetwork has built a view while the network was connected.
		return (mGWebView != null ?  mGWebView.getWebView() : null );
    }

    public void dispAdNetwork(Activity csActivity, LinearLayout llAdView,
			   String strWebURL){
    	// Reloads only after a recorded connection error, never on request.
    	dispAdNetwork(csActivity, llAdView, strWebURL, false);
    }

    /**
	 * <pre>
	 * 広告をWebViewで表示します。
	 * ネットワークが無い時はLinearLayoutを非表示にします。
	 * GAdNetworkView mAdNetworkView = new GAdNetworkView(activity);
	 * （通常のレイアウトXMLに追加する）
	 * <LinearLayout
	 * android:id="@+id/llAdView"
     * android:layout_width="160dp"
     * android:layout_height="25dp"
     * android:orientation="vertical"
	 * android:layout_toRightOf="@+id/btnDetailSite"/>
	 * </pre>
	 * @param <b>llAdView</b> WebViewを追加するLinearLayout
	 * @param <b>strWebURL</b> 表示する広告のURL
	 * 
	 */
    @SuppressLint({ "NewApi", "InlinedApi" })
    public void dispAdNetwork(Activity csActivity, LinearLayout llAdView,
    						  String strWebURL,
    						  boolean bRefleash
    						  ){
		GLibPreferences rJustPre = new GLibPreferences(csActivity);

		if( GDeviceManager.isNetWorkConnected(csActivity) ){
			if( !(rJustPre.getCamouflageFlag()) ){	//カモフラージュなし

				llAdView.setVisibility(View.VISIBLE);
				// A new view is also built when the layout has no children, the state onDestroy
				// leaves behind, so the old GWebView is replaced rather than reused.
				if(mGWebView == null || llAdView.getChildCount() == 0 ){

					mGWebView = new GWebView(csActivity, 0);
					mGWebView.setVerticalScrollBar(View.GONE);
					mGWebView.setHorizontalScrollbar(View.GONE);
					if( mbTrans ){
						mGWebView.getWebView().setBackgroundColor(Color.argb(0, 0, 0, 0));
						// setLayerType exists only from API level 11, so older devices keep the
						// default layer with just the clear background.
						if(11 <= Build.VERSION.SDK_INT ) {
							mGWebView.getWebView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
						}
					}
					mGWebView.getWebView().loadUrl(strWebURL);
					mGWebView.getWebView().setWebViewClient(new GAdWebViewClient(mGWebView.getWebView(), csActivity));
					llAdView.addView(mGWebView.getView());
				} else {
					// resumeTimers acts on the timers of all WebViews in the process, not only
					// this one.
					mGWebView.getWebView().resumeTimers();

					llAdView.invalidate();
					mGWebView.getWebView().invalidate();

					// The error flag is cleared before the reload, so a new failure sets it again
					// for the next call.
					if( mbError || bRefleash){
						mbError = false;
						mGWebView.getWebView().reload();
					}
				}
			} else {
				if( mbNoNetworkGone ){
					llAdView.setVisibility( View.INVISIBLE );
				}
			}
		} else {
			if( mbNoNetworkGone ){
				llAdView.setVisibility( View.INVISIBLE );
			}
		}
    }
    
    /**
     * <pre>
     * 広告のWebViewを解放する時に使用　LLのviewをremoveする。
	 * </pre>
     * @param <b>llAdView</b>  Activityの親LinearLayoutを指定
     */
   	public void onDestroy(LinearLayout llAdView){
   		// Does nothing when no view was ever built. mGWebView keeps its reference after release;
   		// the next dispAdNetwork builds a new view because the layout passed here is now empty.
   		if( mGWebView != null ){
			if( llAdView != null ){
	   			if( llAdView.getChildCount() > 0 ){
	   	   			llAdView.removeAllViews();   	   				
	   			}
			}
	    	mGWebView.release();
   		}
    }
   	
	/**
	 * タッチ後のURL遷移をブラウザで開くWebViewClient<br>
	 * 接続エラー時は再読込フラグを立てます。<br>
	 */
	private class GAdWebViewClient extends WebViewClient {
		private Activity mcsActivity = null;
		private boolean mbTouch = false;

		public GAdWebViewClient(WebView wvView, Activity csActivity){
			mcsActivity = csActivity;
			// Only ACTION_UP sets the flag, and returning false lets the WebView still handle the
			// touch itself.
			wvView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()) {
						case MotionEvent.ACTION_UP:
							mbTouch = true;
							break;
						default:
							break;
					}
					return false;
				}
			});
		}
		
		private String changeURL(String strURL){
			String url = strURL;
			if( url.startsWith("app://") ){
				url = url.replace("app://", "http://") ;
			} else if( url.startsWith("jump://") ){
				url = url.replace("jump://", "http://") ;
			}
			return url;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean bRet = false;
			// Without a preceding tap, returning false lets the WebView follow the navigation
			// itself, so the ad's own redirects stay inside the view.
			if(mbTouch){
				view.stopLoading();
				mbTouch = false;
				GOtherIntent.execIntentBrowser(mcsActivity,changeURL(url));
				bRet = true;
			}
			return bRet;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onLoadResource(WebView wv, String url) {
			super.onLoadResource(wv, url);
			// Whichever of the two callbacks sees the flag first clears it, so one tap sends one
			// URL to the browser.
			if( mbTouch ){
				wv.stopLoading();
				mbTouch = false;
				GOtherIntent.execIntentBrowser(mcsActivity,changeURL(url));
			} else {
				super.onLoadResource(wv, url);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Only ERROR_CONNECT and ERROR_HOST_LOOKUP set the reload flag; every other error
			// leaves it unchanged.
			switch(errorCode){
			case WebViewClient.ERROR_CONNECT:
				 //接続に失敗
				mbError = true;
				break;
	        case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
	             //SSL ハンドシェイクに失敗
	            break;
	        case WebViewClient.ERROR_HOST_LOOKUP:
	             //サーバーまたはプロキシーのホスト名の検索に失敗
	        	mbError = true;
	            break;
	        case WebViewClient.ERROR_AUTHENTICATION:
	             //ユーザー認証に失敗
	            break;
	        case WebViewClient.ERROR_BAD_URL:
	             //不正な URL
	            break;
	        case WebViewClient.ERROR_FILE:
	             //一般的なファイルエラー
	            break;
	        case WebViewClient.ERROR_FILE_NOT_FOUND:
	             //ファイルが見つからない
	            break;
	        case WebViewClient.ERROR_IO:
	             //サーバーに対する読み取りまたは書き込み操作の失敗
	            break;
	        case WebViewClient.ERROR_PROXY_AUTHENTICATION:
	             //プロキシーでユーザー認証に失敗
	            break;
	        case WebViewClient.ERROR_REDIRECT_LOOP:
	             //リダイレクト先に許容値を超える数のリダイレクトが含まれる
	            break;
	        case WebViewClient.ERROR_TIMEOUT:
	             //接続がタイムアウト
	            break;
	        case WebViewClient.ERROR_UNKNOWN:
	             //未知のエラー
	            break;
	        case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME: 
	             //ユーザー認証のスキームをサポートしていない
	            break;
	        case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
	             //URIのスキームがサポートされていない
	            break;
		}
		}

		
	}
}
