/*
 * Shows a web ad inside a caller-supplied LinearLayout. dispAdNetwork hides the layout when there
 * is no network or the camouflage preference is set. Otherwise it creates and loads a GWebView
 * once, and on later calls only resumes timers, redraws, and reloads if an error was recorded or a
 * refresh was requested. The inner client shares mbError with this class and sends links opened
 * after a tap to the browser. onDestroy detaches the view from the layout and releases it.
 */
package apps.ignisamerica.cleaner.ignislibrary.ad;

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

import apps.ignisamerica.cleaner.ignislibrary.innerlib.GLibPreferences;
import apps.ignisamerica.cleaner.ignislibrary.view.GWebView;
import apps.ignisamerica.cleaner.utils.DeviceUtils;
import apps.ignisamerica.cleaner.utils.IntentUtils;

public class GAdNetworkView {
	private GWebView		mGWebView			= null;
	private Activity		mActivity			= null;
	/**
	 * Read only when the web view is created, so setTrans must be called before the first
	 * dispAdNetwork to take effect.
	 */
	private boolean			mbTrans				= false;
	/**
	 * Set by GAdWebViewClient on host-lookup or connect errors and cleared by the next
	 * dispAdNetwork that reloads.
	 */
	private boolean			mbError				= false;
	private boolean			mbNoNetworkGone		= true;
	
	/**
	 * 端末がネットワーク接続していないに、広告を表示しない時に使用。
	 * @param bNoNetworkGone default : true ット接続していないときに、Viewを非表示にする。
	 */
	public void setNoNetworkGone(boolean bNoNetworkGone) {
		// Affects only the offline or camouflage branch; when false, the layout's visibility is
		// left as it was.
		mbNoNetworkGone = bNoNetworkGone;
	}

	/**
	 * WebViewの背景を透過させる場合に使用
	 * @param bTrans true:透過　false:透過させない(default)
	 */
	public void setTrans(boolean bTrans) {
		mbTrans = bTrans;
	}
	
	/**
	 * webviewのwebviewを返す。
	 * @return webviewのwebview
	 */
	public WebView getWebView() {
		if ( mGWebView != null ) {
			// Stays null until dispAdNetwork has run the connected branch at least once.
			return mGWebView.getWebView();
		} else {
			return null;
		}
	}
	
	/** コンストラクタ */
	public GAdNetworkView(Activity csActivity) {
		this.mActivity = csActivity;
	}
	
	/**
	 * 広告表示を行う
	 * @param csActivity 親Activity情報
	 * @param llAdView 広告を表示するLinearLayout
	 * @param strWebURL webviewに表示する広告ネットワークのURL
	 */
	public void dispAdNetwork(Activity csActivity, LinearLayout llAdView, String strWebURL) {
		// A recorded connection error still causes a reload even though refresh is false here.
		dispAdNetwork(csActivity, llAdView, strWebURL, false );
	}

	/**
	 * 広告表示を行う
	 * @param csActivity 親Activity情報
	 * @param llAdView 広告を表示するLinearLayout
	 * @param strWebURL webviewに表示する広告ネットワークのURL
	 * @param bRefleash True:リロードする False:リロードしない(default)
	 */
	@SuppressLint({ "NewApi", "InlinedApi" })
	public void dispAdNetwork(Activity csActivity, LinearLayout llAdView, String strWebURL, boolean bRefleash) {
		
		// Camouflage is checked through a fresh GLibPreferences on every call, so a changed flag
		// takes effect on the next call.
		if ( !DeviceUtils.isNetWorkConnected(csActivity) || new GLibPreferences(csActivity).getCamouflageFlag() ) {
			
			if ( mbNoNetworkGone ) {
				//レイアウト上の位置を保つため、GONEではなくINVISIBLEにする。
				llAdView.setVisibility(View.INVISIBLE);
			}
		} else {
			llAdView.setVisibility(View.VISIBLE);
			
			// A new view is also built when the layout has no children, e.g. after onDestroy
			// removed them, because mGWebView is not cleared there.
			if (mGWebView == null || 0 == llAdView.getChildCount() ) {
				
				mGWebView = new GWebView(csActivity, 0);
				
				mGWebView.setVerticalScrollBar(View.GONE);
				mGWebView.setHorizontalScrollbar(View.GONE);
				// Transparency and the software layer are applied only at creation; changing
				// mbTrans later has no effect on an existing view.
				if ( mbTrans ) {
					//背景透過
					mGWebView.getWebView().setBackgroundColor(Color.argb(0, 0, 0, 0));
					//広告ハードウェアアクセラレーションを無効
					if (11 <= Build.VERSION.SDK_INT) {
						mGWebView.getWebView().setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
					}
				}
				mGWebView.getWebView().loadUrl(strWebURL);
				//Webview内でのアプリへ飛ぶリンクの許可
				mGWebView.getWebView().setWebViewClient(new GAdWebViewClient(mGWebView.getWebView(), csActivity));
				llAdView.addView(mGWebView.getView());
				
			} else {
				// WebView.resumeTimers() is process-wide and resumes timers for every WebView in
				// the app, not just this one.
				mGWebView.getWebView().resumeTimers();
				llAdView.invalidate();
				mGWebView.getWebView().invalidate();
				// Example: after ERROR_HOST_LOOKUP, the next call reloads once and clears mbError,
				// so later calls only redraw.
				if ( mbError || bRefleash ) {
					mbError = false;
					mGWebView.getWebView().reload();
				}
			}
		}
	}
	
	public void onDestroy(LinearLayout llAdView) {
		if ( mGWebView != null ) {
			// Views are removed from the layout before the GWebView is released, and the now-empty
			// layout makes the next dispAdNetwork build a new view.
			if ( llAdView != null && 0 < llAdView.getChildCount() ) {
				llAdView.removeAllViews();
			}
			mGWebView.release();
		}
	}
	
	/**
	 * タッチ後の遷移先URLはブラウザで開く。
	 * ・エラーの場合はエラー時の処理を行う。
	 */
	private class GAdWebViewClient extends WebViewClient {
		private Activity	mcsActivity = null;
		/**
		 * Set when a touch ends; the next navigation or resource load after a tap is sent to the
		 * browser, and the flag is then cleared. Loads without a prior tap stay in the WebView.
		 */
		private boolean 	mbTouch		= false;
		
		public GAdWebViewClient(WebView wvView, Activity csActivity) {
			mcsActivity = csActivity;
			
			wvView.setOnTouchListener( new View.OnTouchListener() {

				public boolean onTouch(View view, MotionEvent event) {
					
					switch ( event.getAction() ) {
					case MotionEvent.ACTION_UP:
						mbTouch = true;
						break;
					}
					
					// Returning false leaves the touch to the WebView's normal handling.
					return false;
				}
			
			} );
		}
		
		/**
		 * リンク先を変えるときは、プロトコル書き換え
		 * @param strURL
		 * @return
		 */
		private String changeURL(String strURL) {
			String strLink = strURL;

			if ( strLink.startsWith("app://") ) {
				strLink = strLink.replace("app://", "http://");
			} else if ( strLink.startsWith("jump://") ) {
				strLink = strLink.replace("jump://", "http://");
			}
			
			return strLink;
		}
		
		@Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean bRet = false;
			
			// Without a preceding tap this returns false, so the WebView loads the URL itself,
			// such as redirects inside the ad.
			if ( mbTouch ) {
				view.stopLoading();
				mbTouch = false;
				IntentUtils.execIntentBrowser(mcsActivity, changeURL(url));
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
			
			// Resource loads also check the tap flag, so the first resource requested after a tap
			// is opened in the browser even if no page navigation happens.
			if ( mbTouch ) {
				wv.stopLoading();
				mbTouch = false;
				IntentUtils.execIntentBrowser(mcsActivity, changeURL(url));
			} else {
				super.onLoadResource(wv, url);
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		
		
		@Override	
		public void onReceivedError (WebView view, int errorCode,  String description, String failingUrl) {
			// Only host-lookup and connect failures set mbError; other errors never trigger the
			// reload in dispAdNetwork.
			switch ( errorCode )
			{

				case WebViewClient.ERROR_HOST_LOOKUP:	//	ERROR_HOST_LOOKUP 	= -2;		// The host's IP address could not be found	HOSTとの接続失敗
				case WebViewClient.ERROR_CONNECT:		//	ERROR_CONNECT 	= -6;				// Failed to connect to the server
					mbError = true;
					break;
				default :
					break;
			}
		}
		
	}

}
