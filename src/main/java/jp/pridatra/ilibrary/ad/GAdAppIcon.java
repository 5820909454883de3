/*
 * Shows app-icon ads in caller-supplied ImageViews and TextViews, using an XML list fetched over
 * HTTP. RAsyncAppInfo downloads and parses the list in the background. It stores each entry's
 * title, description, package name, URL and image key in preferences under keys suffixed with the
 * ad ID, and stores the entry count under a total key. When a handler is set, onPostExecute posts
 * to mhDispAppImages, which fills the views from those preferences and starts the image downloads.
 * Views are matched to ads by their tags: an Integer ad ID before binding, and the stored image
 * key string after it.
 */
package jp.pridatra.ilibrary.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

import jp.pridatra.ilibrary.GImageCache;
import jp.pridatra.ilibrary.async.GAsyncDownLoadImage;
import jp.pridatra.ilibrary.base.GAsyncTask;
import jp.pridatra.ilibrary.doc.GDocAppImageInfo;
import jp.pridatra.ilibrary.doc.GDocHttpRequest;
import jp.pridatra.ilibrary.doc.GDocHttpResponse;
import jp.pridatra.ilibrary.http.GHttpRequest;
import jp.pridatra.ilibrary.innerlib.GLibPreferences;
import jp.pridatra.ilibrary.innerlib.GLibXmlParser;
import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GOtherIntent;
import jp.pridatra.ilibrary.utils.GPreferences;

/**
 * アプリアイコン広告を表示するクラス<br>
 * アプリアイコンをXMLで取得して表示します。
 */
public class GAdAppIcon {
	public final static int APP_IMAGE_TYPE_ON	= 0;
	public final static int APP_IMAGE_TYPE_OFF	= 1;
	public final static int APP_IMAGE_TYPE_NEW	= 2;
	private Context 		mcsContext					= null;
	private GPreferences		mcsRPre					= null;
	private String			mstrJsonURL 				= "";
	/**
	 * Holds the most recent task only; each fetch replaces it, so RPreReadStatus reports the
	 * latest run.
	 */
	private RAsyncAppInfo	masyncDownload				= null;
	private GHttpRequest	mHttpRequest				= null;
	private boolean			mbClickListener				= false;

	/**
	 * Target for the completion message. It is set only by RIgnisDownloadAppImage and never
	 * cleared, so later RPreReadAppInfo runs also refresh the views bound earlier.
	 */
	private Handler		m_hHandle					= null; 

	/**
	 * Index n of the title and description arrays belongs to the ImageView at index n, so those
	 * arrays must be at least as long as the ImageView array.
	 */
	private ImageView[] 	mivImagesInTagID			= null;
	private TextView[]	 	mtvTitleInTagID				= null;
	private TextView[]	 	mtvDiscriptionInTagID		= null;

	/**
	 * コンストラクタ
	 * @param csContext
	 */
	public GAdAppIcon(final Context csContext){
		mcsContext = csContext;
		mcsRPre = new GPreferences(mcsContext, "preiLibrary", Context.MODE_PRIVATE);
		mHttpRequest = new GHttpRequest();
	}
	/**
	 * IgnisAdhost取得の画像POST広告を表示します<br>
	 * @param strJsonURL JSONファイルのURL
	 * @param ivImagesInTagID 
	 * @param tvTitleInTagID
	 * @param tvDiscriptionInTagID
	 * @param bClickListenr
	 */
	public void RIgnisDispAdAppIcon(String strJsonURL,
				 ImageView [] ivImagesInTagID,
				 TextView [] tvTitleInTagID,
				 TextView [] tvDiscriptionInTagID,
				 boolean bClickListenr){
		RIgnisSetAdAppIcon(strJsonURL, ivImagesInTagID, tvTitleInTagID, tvDiscriptionInTagID, bClickListenr);
	}
	
	/**
	 * IgnisAdhost取得の画像POST広告を表示します<br>
	 * @param strJsonURL JSONファイルのURL
	 * @param ivImagesInTagID 
	 * @param tvTitleInTagID
	 * @param bClickListenr
	 */
	public void RIgnisDispAdAppIcon(String strJsonURL,
				 ImageView [] ivImagesInTagID,
				 TextView [] tvTitleInTagID,
				 boolean bClickListenr){
		// Passing null descriptions makes the handler leave description views untouched.
		RIgnisSetAdAppIcon(strJsonURL, ivImagesInTagID, tvTitleInTagID, null, bClickListenr);
	}
	public void RIgnisSetAdAppIcon(String strJsonURL,
									ImageView [] ivImagesInTagID,
									TextView [] tvTitleInTagID,
									TextView [] tvDiscriptionInTagID,
									boolean bClickListenr){
		GLibPreferences rJustPre = new GLibPreferences(mcsContext);

		// When this flag is set, nothing is stored, bound or downloaded.
		if( !(rJustPre.getCamouflageFlag()) ){ //カモフラージュなし
			mivImagesInTagID			= ivImagesInTagID;
			mtvTitleInTagID				= tvTitleInTagID;
			mtvDiscriptionInTagID		= tvDiscriptionInTagID;
			mbClickListener				= bClickListenr;

			// Each ImageView's tag must be an Integer ad ID here; views already bound by an earlier
			// download (String image key tag) are skipped, and a null or other tag throws before
			// the download is started.
			for (int nIndex = 0; nIndex < mivImagesInTagID.length; nIndex++) {
				Object objTag = mivImagesInTagID[nIndex].getTag();
				if( objTag instanceof String ){
					continue;
				}
				int nID = (Integer)objTag;
				// Views whose ad image is already in GImageCache are shown at once from the
				// preferences of an earlier run; others stay unchanged until the handler runs.
				// Example: tag 3 looks up the cache under the string stored at
				// "pre_key_ignis_app_image_on_3".
				if( GImageCache.getImage(mcsRPre.getPreferencesStr(String.format("pre_key_ignis_app_image_on_%d",nID), "")) != null){
					if( bClickListenr){
						mivImagesInTagID[nIndex].setOnClickListener(new OnClickAppImage(nID));
					}
					mivImagesInTagID[nIndex].setImageBitmap(GImageCache.getImage(mcsRPre.getPreferencesStr(String.format("pre_key_ignis_app_image_on_%d",nID), "")));
					if( mtvTitleInTagID != null ){
						mtvTitleInTagID[nIndex].setText( mcsRPre.getPreferencesStr(String.format("pre_key_ignis_app_image_title_%d",nID), ""));
					}
				}
			}

			// The list is fetched again after the cache pass, however many views that pass filled.
			RIgnisDownloadAppImage(strJsonURL, mhDispAppImages);
		}
	}
	/**
	 * JSONファイルをロードしてストレージにキャッシュする<br>
	 * 画像数が多い場合に虚弱なGPUだとUIの挙動がおかしくなることがあるので、<br>
	 * スプラッシュ画面やロゴ表示画面で行い、{@link GAdAppIcon#GetAdCount}が終了したかを確認してから表示してください。<br>
	 * 画像キャッシュはメモリにあるので容量は枯渇させないように使用すること。<br>
	 * @param strJsonURL JSONファイルのURL
	 */
	public void RPreReadAppInfo(String strJsonURL){
		// Unlike RIgnisDownloadAppImage, this leaves m_hHandle as it is, so views are bound only
		// if an earlier RIgnisSetAdAppIcon call installed the handler.
		mstrJsonURL = strJsonURL;

		masyncDownload = new RAsyncAppInfo();
		masyncDownload.execute();
	}
	/**
	 * JSONファイルのロードが終了したかの確認する<br>
	 * スプラッシュ画面やロゴ表示画面で使用してください。<br>
	 * @return AsyncTask.Status 実行している状態
	 */
	public AsyncTask.Status RPreReadStatus(){
		// Reports FINISHED when no task was ever started, so a splash screen polling this does not
		// wait before the first fetch.
		AsyncTask.Status status = AsyncTask.Status.FINISHED;
		if( masyncDownload != null){
			status = masyncDownload.getStatus();
		}
		return status;
	}

	/**
	 * キャッシュされたデータ件数を取得する<br>
	 * JSONファイルのロードが終了したかの確認で使用してください。<br>
	 */
	public int GetAdCount(){
		// Stays 0 until a run parses a list, then holds the size of the latest parsed list, which
		// may itself be 0.
		return mcsRPre.getPreferencesInt("pre_key_ignis_app_image_total_item_count", 0);
	}

	/**
	 * IgnisAdhost取得の画像POST広告の情報を取得します<br>
	 * @param strJsonURL JSONファイルのURL
	 * @param mh 終了時のHandler
	 */
	private void RIgnisDownloadAppImage(String strJsonURL, Handler mh){
		mstrJsonURL = strJsonURL;
		// A null handler keeps the previous one.
		if( mh != null ){
			m_hHandle = mh;
		}

			masyncDownload = new RAsyncAppInfo();
			masyncDownload.execute();
	}
	/**
	 * 画像をImageViewに設定する
	 * @param ivImageInTagURL
	 */
	private void SetAppImage(ImageView ivImageInTagURL){
		// The registered and displayed image sizes get the same value, and no thumbnail is made.
		GAsyncDownLoadImage dl = new GAsyncDownLoadImage(mcsContext, ivImageInTagURL, null, 0, null);
		dl.setMemRegImageSize(144);
		dl.setDispImageSize(144);
		dl.setThumbnailFlag(false);
		dl.execute();
	}
	
	/**
	 * APP画像用のXMLを取得する
	 * @param csContext
	 * @return XML
	 */
	private InputStream GetXmlAppImageInfo(Context csContext){
		GDocHttpRequest dRequest = new GDocHttpRequest(csContext, mstrJsonURL, null, null);
		GDocHttpResponse dRespons = mHttpRequest.httpRequestExecute(dRequest, 1);
		return mHttpRequest.getInputStremFromResponseInfo(dRespons);
	}

	/**
	 * アフィリエイト用情報をXMLから取得してプリファレンスに保存するクラス
	 */
	private class RAsyncAppInfo extends GAsyncTask<String, Void, Integer> {

		public RAsyncAppInfo(){
		}

		@Override protected void onPreExecute() {
		}

		/**
		 * Returns 0 on success or when no stream came back, and -1 when offline or cancelled;
		 * onPostExecute does not read the result.
		 */
		@Override protected Integer doInBackground(String... params) {
			int nRet = 0;
			if( GDeviceManager.isNetWorkConnected(mcsContext.getApplicationContext())){
				InputStream strXML = GetXmlAppImageInfo(mcsContext.getApplicationContext());
				
				// Cancellation is checked once, after the request and before parsing, so a cancel
				// during parsing still writes the preferences.
				if( isCancelled()){
					nRet = -1;
				} else {
					if( strXML != null ){
						ArrayList<GDocAppImageInfo> aryTmp = new ArrayList<GDocAppImageInfo> ();
						GLibXmlParser xmlParser = new GLibXmlParser(mcsContext);
						xmlParser.getAppInfoXmlData(mcsContext, strXML, aryTmp);
						// Entries sharing an ID overwrite each other's keys, with the later entry
						// winning. IDs from an earlier list that are absent from this one keep
						// their old values.
						for (int nIndex = 0; nIndex < aryTmp.size(); nIndex++) {
							GDocAppImageInfo dDoc = aryTmp.get(nIndex);
							mcsRPre.setPreferencesStr(String.format("pre_key_ignis_app_image_title_%d",dDoc.mnID),dDoc.mstrTitle);
							mcsRPre.setPreferencesStr(String.format("pre_key_ignis_app_image_discription_%d",dDoc.mnID),dDoc.mstrDiscription);
							mcsRPre.setPreferencesStr(String.format("pre_key_ignis_app_image_package_name_%d",dDoc.mnID),dDoc.mstrPackageName);
							mcsRPre.setPreferencesStr(String.format("pre_key_ignis_app_image_url_%d",dDoc.mnID),dDoc.mstrURL);
							mcsRPre.setPreferencesStr(String.format("pre_key_ignis_app_image_on_%d",dDoc.mnID),dDoc.mstrImageON);
						}
						mcsRPre.setPreferencesInt("pre_key_ignis_app_image_total_item_count", aryTmp.size());
					}
				}
			} else {
				nRet = -1;
			}
			
			return nRet;
		}
		
		@Override protected void onPostExecute(Integer result) {
			// A cancelled task never posts, so the views stay as the cache pass left them.
			if(isCancelled()){
			} else {
				if(m_hHandle != null){
					// The empty message is only a signal; the handler reads everything it needs
					// from preferences.
					Message message = new Message();
					m_hHandle.sendMessage(message);
				}
			}
		}
	}

	/**
	 * アフィリエイトのImageViewを.tagに指定したViewにSETする
	 */
	private final Handler mhDispAppImages = new Handler(){
		public void handleMessage(Message msg) {
			try{
				for (int nIndex = 0; nIndex < mivImagesInTagID.length; nIndex++) {
					// Expects an Integer tag. Because the tag is switched to a String below, a
					// second message for the same views throws ClassCastException here, and the
					// catch ends the loop at that view.
					int nID = (Integer)mivImagesInTagID[nIndex].getTag();
					if( mbClickListener){
						mivImagesInTagID[nIndex].setOnClickListener(new OnClickAppImage(nID));
					}
					// The tag becomes the stored image key before SetAppImage receives this view.
					// It also marks the view as bound, so the cache pass in RIgnisSetAdAppIcon
					// skips it.
					mivImagesInTagID[nIndex].setTag(mcsRPre.getPreferencesStr(String.format("pre_key_ignis_app_image_on_%d",nID), ""));

					if( mtvTitleInTagID != null ){
						// A null entry lets an ad have no title view.
						if( mtvTitleInTagID[nIndex] != null ){
							mtvTitleInTagID[nIndex].setText( mcsRPre.getPreferencesStr(String.format("pre_key_ignis_app_image_title_%d",nID), ""));
						}
					}
					if( mtvDiscriptionInTagID != null ){
						if( mtvDiscriptionInTagID[nIndex] != null ){
							mtvDiscriptionInTagID[nIndex].setText( mcsRPre.getPreferencesStr(String.format("pre_key_ignis_app_image_discription_%d",nID), ""));
						}
					}

					SetAppImage( mivImagesInTagID[nIndex] );
				}
			}catch(ClassCastException e){
				 e.printStackTrace();
			}
		}
	};
    
	/**
	  * ImageViewタグ用のIDのクリックリスナ<br>
	  * TagにはIDでIgnisがJSON配信するImageViewに関わるプロパティが含まれる<br>
	  * @See{GAdAppIcon}
	  */
	private class OnClickAppImage implements View.OnClickListener{
		/**
		 * Captures the ad ID at bind time; the click reads whatever preferences hold for that ID
		 * when it is tapped.
		 */
		private int mnID 	= 0;
		public OnClickAppImage(int nID){
			mnID = nID;
		}
		@Override
		public void onClick(View v) {
			String strPackageName = mcsRPre.getPreferencesStr(String.format("pre_key_ignis_app_image_package_name_%d",mnID), "");
			String strURL = mcsRPre.getPreferencesStr(String.format("pre_key_ignis_app_image_url_%d",mnID), "");;
		
			if( strPackageName.length() > 0){
				PackageManager packageManager = mcsContext.getPackageManager();
				try {
					// An installed package with that name is launched through GOtherIntent. If the
					// package is not installed or no activity can start, the ad URL opens in the
					// browser instead.
					PackageInfo activityInfo = packageManager.getPackageInfo(strPackageName, PackageManager.GET_ACTIVITIES);
					GOtherIntent.execIntentOtherApp(mcsContext, activityInfo);
				} catch (PackageManager.NameNotFoundException e) {
					GOtherIntent.execIntentBrowser(mcsContext, strURL );
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					GOtherIntent.execIntentBrowser(mcsContext, strURL);
					e.printStackTrace();
				}
			} else {
				// With no package name, the URL is opened directly, even when it is empty.
				GOtherIntent.execIntentBrowser(mcsContext, strURL);
			}
		}
		
	}

}
