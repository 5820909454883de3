/*
 * A LinearLayout holding a single WebView that shows an ad page. init builds the WebView with
 * JavaScript, DOM storage, database and cookies enabled, and attaches a client that opens links in
 * the browser. The layout attributes "url" and "transparent" load a page and clear the background
 * at inflation. reload only redraws unless a connection error was recorded or a reload is forced.
 * The inner client reads mUrl and writes hasError of this view.
 */
package apps.ignisamerica.cleaner.ignislibrary.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import apps.ignisamerica.cleaner.ignislibrary.FilePath;
import apps.ignisamerica.cleaner.utils.IntentUtils;

/**
 * 広告用のWebViewの管理を行うLayout
 * 
 * 全てのWebViewには必ずclientがセットされる。
 * 
 * 下記のメソッドを準備
 * #load(String url)
 * #reload(boolean)
 * 
 * レイアウト上で設定できるattrについて
 * #url → 背景のURL
 * #transparent → 背景透過（Viewの色も透過）させるかさせないか
 * 
 * レイアウト上で設定できないことを行うときのために
 * #setXXX()を用意している
 * 
 *
 */
public class GAdView extends LinearLayout {
	
	public static final String XML_ATTR_URL = "url";
	public static final String XML_ATTR_TRANSPARENT = "transparent";
	
	/**
	 * Set by load; reload does nothing while it is empty, and the client compares navigation URLs
	 * against it.
	 */
	private String mUrl;
	private WebView mWebView;
	/**
	 * Set by WebClient on connect or host-lookup errors; cleared when reload reloads.
	 */
	private boolean hasError = false;
	
	public GAdView(Context context) {
		super(context);
		init();
	}
	
	public GAdView(Context context, AttributeSet attrs) {
		super( context, attrs );

		init();
		
		// A null namespace matches an unprefixed attribute, i.e. url="..." written without a
		// namespace in the layout XML.
		String url = attrs.getAttributeValue(null, XML_ATTR_URL);
		if( !TextUtils.isEmpty(url) ){
			load(url);
		}
		
		// Defaults to false when the attribute is absent, leaving the background unchanged.
		boolean transparent = attrs.getAttributeBooleanValue(null, XML_ATTR_TRANSPARENT, false);
		if( transparent ){
			setTransparent( transparent );
		}
	}

	private void init() {
		mWebView = newWebView();
		addView(mWebView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/** 広告ページをロードする */
	public void load(String url) {
		mWebView.loadUrl(url);
		mUrl = url;
	}
	
	/** 広告ページを再描画し、エラー時または強制指定時はリロードする */
	public void reload(boolean force){
		if( !TextUtils.isEmpty(mUrl) ){
			mWebView.invalidate();
			invalidate();
			// The non-short-circuit | gives the same result as || for two booleans.
			if (hasError | force) {
				hasError = false;
				mWebView.reload();
			}
		}
	}
	
	/**
	 * Viewの背景を透過させるか否か
	 * @param isTransparent true で透過させる
	 */
	public void setTransparent( boolean isTransparent ){
		// 0 is fully transparent black; 0xFFFFFFFF is opaque white.
		int color = isTransparent ? 0 : 0XFFFFFFFF;
		setAdBackgroundColor( color );
	}
	

	/**
	 * 背景の色をセットする
	 * @param color 背景色
	 */
	public void setAdBackgroundColor( int color ){
		mWebView.setBackgroundColor( color );
		// Any alpha below 255, e.g. Color.argb(128, 0, 0, 0), switches the WebView to a software
		// layer on API 11 and later; an opaque color leaves the current layer type unchanged and
		// does not switch it back.
		if( Color.alpha(color) != 0XFF ){
			if (11 <= Build.VERSION.SDK_INT) {
				mWebView.setLayerType( WebView.LAYER_TYPE_SOFTWARE, null);
			}
		}
	}
	
	/**
	 * 新たなWebViewを設定します
	 */
	private WebView newWebView() {

		WebView webView = new WebView( getContext() );
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled( true );
		settings.setDomStorageEnabled( true );
		settings.setAllowFileAccess( true );
		settings.setBuiltInZoomControls( false );
		settings.setDatabaseEnabled( true );
		settings.setJavaScriptCanOpenWindowsAutomatically( true );
		// WebView database storage is placed in the app's databases directory, as resolved by
		// FilePath.
		settings.setDatabasePath( FilePath.getDatabasesDirPath( getContext() ) );

		CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance( getContext() );
		cookieSyncManager.startSync();
		// CookieManager is a process-wide singleton, so accepting cookies here applies to every
		// WebView in the app, and expired cookies are removed each time a GAdView is built.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeExpiredCookie();

		// Attaching the client here means every WebView this class creates has one.
		webView.setWebViewClient( new WebClient( webView ) );
		
		webView.setVerticalScrollBarEnabled( false );
		webView.setHorizontalScrollBarEnabled( false );

		return webView;
	}
	
	/**
	 * @return WebView の Settings を取得します
	 */
	public WebSettings getWebSettings(){
		return mWebView.getSettings();
	}
	
	/** 広告内リンクをクリックしたときに実行されるクライアント */
	private class WebClient extends WebViewClient {
		
		/**
		 * Set when a touch ends; it makes the next resource load go to the browser and is cleared
		 * by the next navigation or resource load.
		 */
		private boolean mTouch = false;
		
		public WebClient(WebView webView) {
			
			webView.setOnTouchListener( new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						mTouch = true;
						break;
					}
					return false;
				}
			});
		}
		
		/**
		 * 置換情報をもとにリンク先URLを再構築する
		 * @param url
		 * @return
		 */
		private String changeUrl(String url) {
			String linkUrl = url;
			if (linkUrl.startsWith("app://")) {
				linkUrl = linkUrl.replace("app://", "http://");
			} else if (linkUrl.startsWith("jump://")) {
				linkUrl = linkUrl.replace("jump://", "http://");
			}
			return linkUrl;
		}
		
		//広告リンククリック時のハンドリング
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Unlike GAdNetworkView, the tap only stops the current load here; the decision below
			// does not depend on it.
			if( mTouch ){
				//クリックイベントを無視
				view.stopLoading();
				mTouch = false;
			}
			
			boolean b;
			//ロード済みのURLと、これからロードされるURLが同じ場合は、通常のロード処理
			if( mUrl.equals(url) ){
				b = super.shouldOverrideUrlLoading(view, url);
				
			}else{
				try {
					// If no activity can handle the URL, the default super result lets the WebView
					// load it itself.
					IntentUtils.execIntentBrowser(getContext(), changeUrl(url));
					b = true;
					
				} catch (ActivityNotFoundException ex) {	//リンク先URIに対応したアプリが存在しない場合
					//通常のロード処理に戻す
					b = super.shouldOverrideUrlLoading(view, url);
				}
			}
			return b;
		}
		
		//リソースがロードされるときのハンドリング
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			// The first resource load after a tap is redirected to the browser; if no app can
			// handle it, the load falls back to default handling.
			if( mTouch ){
				//クリックイベントを無視
				view.stopLoading();
				mTouch = false;
				
				try{
					IntentUtils.execIntentBrowser(getContext(), changeUrl(url));
					
				} catch (ActivityNotFoundException ex) {	//リンク先URIに対応したアプリが存在しない場合
					//通常のロード処理に戻す
					super.onLoadResource(view, url);
				}
					
				
			}else{
				super.onLoadResource(view, url);
			}
		}
		
		//エラー時のハンドリング
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			
			// Only connect and host-lookup failures set hasError, so only they make a plain
			// reload(false) reload the page.
			switch (errorCode) {
				case WebViewClient.ERROR_CONNECT:		// = -6;				// Failed to connect to the server
				case WebViewClient.ERROR_HOST_LOOKUP:	// = -2;		//	// The host's IP address could not be found	HOSTとの接続失敗
					hasError = true;
					break;
					
				default:
					break;
			}
		}
	}
	
}
