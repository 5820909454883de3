/*
 * Builds an app-exit dialog with an ad, choosing at random, by weights stored in preferences,
 * between an ad rectangle in a WebView-style view, an Exchanger finish screen and an ImobileSdkAd
 * full-screen ad. The constructor inflates the rectangle layout and starts its ad load at once.
 * When IDs are given, it also registers and starts the ImobileSdkAd spot and preloads Exchanger,
 * so content is ready before dispAppEndDialogAdRectangle runs. dispWebView shows the prepared view
 * and then inflates a fresh one, so each call shows the view made by the call before it. If the
 * Exchanger screen can't be shown, its listener falls back to the WebView dialog or finishes the
 * activity.
 */
package jp.pridatra.ilibrary.ad;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.metaps.Exchanger;
import com.metaps.ExchangerListener;

import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.pridatra.ilibrary.R;
import jp.pridatra.ilibrary.innerlib.GLibPreferences;
import jp.pridatra.ilibrary.utils.GAlertDialog;
import jp.pridatra.ilibrary.utils.GWeightedRandom;

public class GEndDialog {
	/**
	 * Keys added to the weighted pick; dispAppEndDialogAdRectangle compares the chosen key against
	 * these values.
	 */
	private static final int AD_END_WEBVIEW = 0;
	private static final int AD_END_METAPS = 1;
	private static final int AD_END_DIRECTTAP = 2;
	private static final int AD_END_IMOBILE = 3;
	
	/** 表示アドビュー */
	private GAdNetworkView mGAdView = null;
	/**
	 * Layout holding the ad rectangle and message; replaced after every dispWebView call.
	 */
	private View mcsView = null;
	/**
	 * An empty string means no WebView ad; its emptiness, with mstrExchangerID, decides which ad
	 * paths are allowed.
	 */
	private String mstrURL = "";
	/**
	 * An empty string means Exchanger was not started and its finish screen is only chosen when a
	 * URL is also set.
	 */
	private String mstrExchangerID = "";
	/**
	 * Kept for dispImobile, whose close listener finishes this activity rather than the one passed
	 * to dispImobile.
	 */
	private Activity mcsActivity = null;
	/**
	 * Empty when no ImobileSdkAd spot was registered by the constructor.
	 */
	private String mstrImobileSpotID = "";
	
	/**
	 * Ad rectangle only; the empty Exchanger and ImobileSdkAd IDs skip their SDK setup.
	 */
	public GEndDialog(Activity csActivity, String strURL){
		this(csActivity, strURL, "", "", "", "");
	}

	public GEndDialog(Activity csActivity, String strURL, String strExchangerID){
		this(csActivity, strURL, strExchangerID, "", "", "");
	}

	/**
	 * strExchangerID and strImbSpot must not be null, since length() and isEmpty() are called on
	 * them.
	 */
	public GEndDialog(Activity csActivity, String strURL, String strExchangerID,
			String strImbPub, String strImbMedia,
			String strImbSpot){
		
		mstrExchangerID = strExchangerID;
		mstrURL = strURL;
		mcsActivity = csActivity;
		mstrImobileSpotID= strImbSpot;
		
		// Registering and starting the spot here lets dispImobile later show it with showAdForce.
		if(mstrImobileSpotID.length() > 0){
			ImobileSdkAd.registerSpot(csActivity, strImbPub, strImbMedia, strImbSpot);
			ImobileSdkAd.start(strImbSpot);
		}
		
		//ビューの作成
        LayoutInflater csinflater = (LayoutInflater)csActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so it can be handed to the dialog in dispWebView.
        mcsView = (View) csinflater.inflate(R.layout.r_view_end_rectangle, null);
        //テーブルレイアウトをコントロール
        mGAdView = new GAdNetworkView(csActivity);
		// The ad load starts now, well before any dialog is shown.
		mGAdView.dispAdNetwork(csActivity, (LinearLayout)mcsView.findViewById(R.id.llEndRectangle), strURL);
		
		if(mstrExchangerID.isEmpty() == false){
			//メタップス事前読み込み
			Exchanger.start(csActivity, strExchangerID, 2, false);	
		}
	}
	
	public GEndDialog(Activity csActivity, String strURL,  
			String strImbPub, String strImbMedia,
			String strImbSpot){
		this(csActivity, strURL, "", strImbPub, strImbMedia, strImbSpot);
		
	}

	
	/**
	 * アプリエンドダイアログにアドタイアンドを保持して表示する
	 * @param csActivity	表示先のアクティビティ
	 * @param csListener	ダイアログ表示後の処理
	 */
	public void dispAppEndDialogAdRectangle(Activity csActivity, DialogInterface.OnClickListener csListener){
		//表示する広告を設定の比率より抽出
		GWeightedRandom<Integer> rand = new GWeightedRandom<Integer>();

		//軽量webviewも加える
		rand.add(AD_END_WEBVIEW, new GLibPreferences(csActivity).getEndAdWebviewRating());
		rand.add(AD_END_METAPS, new GLibPreferences(csActivity).getEndAdMetapsRating());
		rand.add(AD_END_DIRECTTAP, new GLibPreferences(csActivity).getEndAdDirectTapRating());
		rand.add(AD_END_IMOBILE, new GLibPreferences(csActivity).getEndAdImobileRating());
		
		// Integer result so a null pick can be told apart from key 0.
		Integer nChoice = rand.choice();
		
		// With no pick, the WebView dialog is preferred, then the Exchanger screen; with neither
		// configured the activity is finished with no dialog.
		if(nChoice == null){
			if(!mstrURL.isEmpty()){
				dispWebView(csActivity, csListener);
			}else{
				if(!mstrExchangerID.isEmpty()){
					dispMetaps(csActivity);
				}else{
					//強制終了
					csActivity.finish();
				}
			}
		}else{
			// The pick is only honoured when both URL and Exchanger ID are set; with only a URL,
			// for example, the WebView dialog is shown whatever key was picked.
			if(!mstrURL.isEmpty() && !mstrExchangerID.isEmpty()){
				if(nChoice == AD_END_WEBVIEW){
					dispWebView(csActivity, csListener);
				}else if(nChoice == AD_END_METAPS){
					dispMetaps(csActivity);
				}else if(nChoice == AD_END_DIRECTTAP){
					dispDirectTap(csActivity);
				}else if(nChoice == AD_END_IMOBILE){
					dispImobile(csActivity);
				}
			}else if(!mstrURL.isEmpty() && mstrExchangerID.isEmpty()){
				dispWebView(csActivity, csListener);
			}else if(mstrURL.isEmpty() && !mstrExchangerID.isEmpty()){
				dispMetaps(csActivity);
			}else{
				//強制終了
				csActivity.finish();
			}
		}
	}
	
	/**
	 * Passes the host's teardown to ImobileSdkAd, whether or not a spot was registered.
	 */
	public void onDestroyEndDialog(){
		ImobileSdkAd.activityDestory();
	}
	
	/**
	 * csListener receives the dialog's button clicks; the caller decides what each button does.
	 */
	protected void dispWebView(Activity csActivity, DialogInterface.OnClickListener csListener){
    	TextView m_Message = (TextView)mcsView.findViewById(R.id.tvMessage);
    	m_Message.setText(csActivity.getString(R.string.rlib_str_app_end_msg));

		//カモフラージュ判定
		if(new GLibPreferences(csActivity).getCamouflageFlag()){
			//カモフラ有効の場合、広告部分を消す
	    	((LinearLayout)mcsView.findViewById(R.id.llEndRectangle)).setVisibility(View.GONE);
	    	((ProgressBar)mcsView.findViewById(R.id.progressBar1)).setVisibility(View.GONE);
		}

		//アラートダイアログ表示
		GAlertDialog csDialog = new GAlertDialog(csActivity);
		csDialog.editViewDialog(csActivity, 
				csActivity.getString(R.string.rlib_str_app_end_title), 
				0,
				GAlertDialog.G_ALERT_MSG_SEL_TYPE_APP_END, 
				mcsView, 
				csListener);
		
		//ビューの再作成
  		LayoutInflater csinflater = (LayoutInflater)csActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // The shown view now has the dialog as its parent, and an Android view can't be added to a
        // second parent, so the next call needs this fresh view with its own ad load started.
        mcsView = (View)csinflater.inflate(R.layout.r_view_end_rectangle, null);
        
        //テーブルレイアウトをコントロール
        mGAdView = new GAdNetworkView(csActivity);
		mGAdView.dispAdNetwork(csActivity, (LinearLayout)mcsView.findViewById(R.id.llEndRectangle), mstrURL);
	}
	
	/**
	 * Only onShowNotPossible does work; the other callbacks are left empty.
	 */
	private void dispMetaps(Activity csActivity){
		//メタップスアプリエンドダイアログ
		Exchanger.showFinishScreen(csActivity, new ExchangerListener() {
			
			@Override
			public void onStartWaiting(Activity activity) {
			}
			
			@Override
			public void onShow(Activity activity) {
			}
			
			@Override
			public boolean onShowNotPossible(Activity activity, int cause) {
				//広告が取得できなかったのでwebviewのエンドダイアログを表示
				if(!mstrURL.isEmpty()){				
					// Final copy so the inner click listener can finish the activity the SDK
					// passed in.
					final Activity gActivity = activity;
					// The fallback dialog finishes the activity only on the positive button; other
					// buttons leave it running.
					dispWebView(activity, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
					    	//ポジティブ時
					    	if(which == DialogInterface.BUTTON_POSITIVE){
								gActivity.finish();
					    	}
						}
					});
				}else{
					activity.finish();
				}
				return true;
			}
			
			@Override
			public void onDismiss(Activity activity, int cause) {
			
			}
		}, true);
	
	}
	
	protected void dispDirectTap(Activity csActivity){
		
	}
	
	protected void dispImobile(Activity csActivity){
		// With no spot ID nothing is shown and the activity is simply finished.
		if(mstrImobileSpotID.length() > 0){
			// Uses the constructor's activity rather than csActivity, and finishes that same
			// activity once the ad is closed.
			ImobileSdkAd.showAdForce(mcsActivity, mstrImobileSpotID, new ImobileSdkAdListener(){

				@Override
				public void onAdCloseCompleted() {
					mcsActivity.finish();
				}
				
			});
			
		}else{
			//強制終了
			csActivity.finish();
		}
	}
	
	/**
	 * アプリエンドダイアログ表示
	 * @param csContext		コンテキスト
	 * @param csListener	ダイアログ表示後の処理
	 */
	public void dispAppEndDialog(Context csContext, DialogInterface.OnClickListener csListener){
		
		// A plain message box with no ad, independent of anything the constructor prepared.
		GAlertDialog csDialog = new GAlertDialog(csContext);
		csDialog.messageBox(csContext, csContext.getString(R.string.rlib_str_app_end_msg), 
				csContext.getString(R.string.rlib_str_app_end_title), 
				GAlertDialog.G_ALERT_MSG_SEL_TYPE_APP_END, 				
				csListener);
	}
	
	public String getUrl(){
		return mstrURL;
	}
	public String getExchangerId(){
		return mstrExchangerID;
	}
}
