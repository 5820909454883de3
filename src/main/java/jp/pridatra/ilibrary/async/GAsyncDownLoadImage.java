/*
 * Loads an image for an ImageView whose tag holds its URL, stores it in a memory cache, a file
 * cache or both, and then shows it from that cache. onPreExecute swaps the view for a progress
 * bar. doInBackground downloads only when the cache for the chosen mode lacks the image.
 * onPostExecute checks the cache again to decide whether to show the image or hide the views. The
 * first two steps check that the view's tag still matches the tag captured in the constructor, so
 * a reused view doesn't get a stale download. Thumbnail and full-size copies are kept apart by a
 * "T" prefix on both the memory key and the file name.
 */
package jp.pridatra.ilibrary.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnknownHostException;

import jp.pridatra.ilibrary.GImageCache;
import jp.pridatra.ilibrary.base.GAsyncTask;
import jp.pridatra.ilibrary.file.GFileOperator;
import jp.pridatra.ilibrary.file.GFilePath;
import jp.pridatra.ilibrary.utils.GDeviceManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 画像データ非同期処理
 *
 */
public class GAsyncDownLoadImage extends GAsyncTask<String, Integer, Integer> {
	/**
	 * BOTH writes to file first and then memory; on reads it tries memory first and then file.
	 */
	public static final int CACHE_MODE_MEMORY 	= 0;
	public static final int CACHE_MODE_FILE	= 1;
	public static final int CACHE_MODE_BOTH 	= 2;
	/**
	 * Shared by all tasks: incremented when doInBackground starts and decremented before it
	 * returns.
	 */
	private static int m_nCount = 0;
	private ImageView	m_ivImage = null;
	private	ProgressBar	m_pbProgress = null;	
	private int	m_nCacheMode = CACHE_MODE_MEMORY;	// 画像のキャッシュモード
	private Context mcsContext = null;				// コンテキスト情報
	/**
	 * Tag captured at construction; isCheckImageChange compares the view's current tag against it.
	 */
	private String  mstrTag	 = "";				// 画像データのタグ
	/**
	 * Optional; receives an empty Message when the image is found in the cache after the task.
	 */
	private Handler	m_hHandle = null;					// 書き込み完了後のハンドル
	private int		mnFileRegImageWidth = -1;	// サイトより取得した際のデータ複写サイズ ファイル登録時 -1でサイズ変更しない
	private int		mnMemRegImageWidth = -1;	// サイトより取得した際のデータ複写サイズ メモリ登録時 -1でサイズ変更しない
	private int		mnDispImageWidth = -1;		// データを画面に描写する際のサイズ -1でサイズ変更しない
	/**
	 * Thumbnails are decoded at reduced size, written with 50 instead of 85 as the last
	 * bitmapToFile argument, and stored under "T"-prefixed keys.
	 */
	private boolean	mbThumbnail = true;		// サムネイルか	
	/**
	 * 画像データを外部から読み出し表示させるタスク
	 * @param csContext		コンテキスト
	 * @param ivImage		設定先image
	 * @param pbProgress	プログレス
	 * @param nCacheMode	キャッシュモード
	 * @param hHandle		完了後処理
	 */
	public GAsyncDownLoadImage(final Context csContext,
			ImageView ivImage, 
			ProgressBar pbProgress,
			int nCacheMode,
			Handler hHandle){
		super();
		m_ivImage = ivImage;
		// The tag must be a String or null, or this cast throws.
		mstrTag = (String) m_ivImage.getTag();
		mcsContext = csContext;
		m_nCacheMode = nCacheMode;
		
		if(hHandle != null){
			m_hHandle = hHandle;
		}
		if(pbProgress != null){
			m_pbProgress = pbProgress;
		}
		mnDispImageWidth = 480;
	}
	
	/**
	 * タスクの数を取得
	 * @return タスクの数
	 */
	public static int getTaskCount(){
		return m_nCount;
	}
	
	/**
	 * タスクのカウントをクリア
	 */
	public static void clearCount(){
		m_nCount = 0;
	}
	
	/**
	 * メモリにキャッシュが存在するか
	 * @param strTag	キャッシュファイル名
	 * @return			キャッシュの有無
	 */
	public static boolean isCacheExistFromMemory(String strTag){
		Bitmap bmpCache =  GImageCache.getImage(strTag) ;
		return !(bmpCache == null);
	}
	
	/**
	 * ファイルキャッシュが存在するか検索
	 * @param csContext	コンテキスト
	 * @param strURL	キャッシュファイル名
	 * @return			キャッシュの有無
	 */
	public static boolean isCacheExistFromFile(Context csContext, String strURL, boolean bThumbNail){
		File csFile;
		if(bThumbNail){
			// Thumbnail and full-size files share a directory; the thumbnail name is "T" plus the
			// name GFilePath derives from the URL.
			csFile = new File(GFilePath.getCacheFileDirPathInExtraStrage(csContext, strURL) + "/T" + GFilePath.getFileNameFromURL(strURL));
		}else{
			csFile = new File(GFilePath.getCacheFileDirPathInExtraStrage(csContext, strURL) + "/" + GFilePath.getFileNameFromURL(strURL));
		}
		return csFile.exists();
	}
	
	private static String getMemoryCacheKey(String strURL, boolean bThumbnail){
		// For example, the thumbnail of URL u is keyed "T"+u and the full image just u.
		return bThumbnail ? "T" + strURL : strURL;
	}
	
	/**
	 * キャッシュモードに応じてキャッシュが存在するか検索
	 * @param csContext	コンテキスト
	 * @param strURL	キャッシュファイル名
	 * @return			キャッシュの有無
	 */
	public static boolean isCacheExist(Context csContext, String strURL, int nMode, boolean bThumbnail){
		// Any mode other than CACHE_MODE_MEMORY and CACHE_MODE_FILE is treated as both, where
		// either cache is enough.
		boolean bRtn = true;
		if(nMode == CACHE_MODE_MEMORY){
			bRtn = isCacheExistFromMemory(getMemoryCacheKey(strURL, bThumbnail));
		}else if(nMode == CACHE_MODE_FILE){
			bRtn = isCacheExistFromFile(csContext, strURL, bThumbnail);
		}else{
			if(!isCacheExistFromMemory(getMemoryCacheKey(strURL, bThumbnail)) && 
				!isCacheExistFromFile(csContext, strURL, bThumbnail)){
				bRtn = false;
			}
		}
		return bRtn;
	}
	
	
	/**
	 * 画像データのキャッシュをセット
	 * @param csContext		コンテキスト
	 * @param strURL		URL
	 * @param nMode			キャッシュの保存モード
	 * @param oBmp			保存するビットマップ
	 */
	private void setImageCache(Context csContext, String strURL, int nMode, Bitmap oBmp){
		// The file copy is written first, resized to mnFileRegImageWidth when that isn't -1.
		if(nMode == CACHE_MODE_FILE || nMode == CACHE_MODE_BOTH){
			try{
				//書き込み 画面データとサイズが異なる場合、書き込みサイズを変更する
				if(mnFileRegImageWidth != -1){
					// Reassigning oBmp means that when both widths are set, the memory step
					// resizes this already-resized bitmap.
					oBmp = GDeviceManager.resizeBmpBitmap(oBmp, mnFileRegImageWidth);
				}
				
				if(mbThumbnail){
					//ビットマップをファイルに書き込み
					GFileOperator.bitmapToFile(oBmp, GFilePath.getCacheFileDirPathInExtraStrage(csContext, strURL) + "/T" + GFilePath.getFileNameFromURL(strURL), 50);					
				}else{
					//ビットマップをファイルに書き込み
					GFileOperator.bitmapToFile(oBmp, GFilePath.getCacheFileDirPathInExtraStrage(csContext, strURL) + "/" + GFilePath.getFileNameFromURL(strURL), 85);
				}
			}catch(java.lang.NullPointerException e){
				e.printStackTrace();
				// A failed file write returns here, so in BOTH mode the memory cache is not filled
				// either.
				return;
			}catch(OutOfMemoryError e){
				e.printStackTrace();
				return;
			}catch(FileNotFoundException e){
				e.printStackTrace();
				return;
			}catch(IOException e){
				e.printStackTrace();
				return;
			}
		}

		try{
			//メモリ
			if(nMode == CACHE_MODE_MEMORY || nMode == CACHE_MODE_BOTH){
				//画面データとサイズが異なる場合、書き込みサイズを変更する
				if(mnMemRegImageWidth != -1){
					oBmp = GDeviceManager.resizeBmpBitmap(oBmp, mnMemRegImageWidth);
				}
				// Stored under the same key that getImageCache and isCacheExist look up.
				GImageCache.setImage(getMemoryCacheKey(strURL, mbThumbnail), oBmp);
			}
		}catch(java.lang.NullPointerException e){
			e.printStackTrace();
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
		

	}
	
	/**
	 * 画像データのキャッシュを取得
	 * @param csContext 		コンテキスト
	 * @param strURL			URL
	 * @param nMode				キャッシュの読み出しモード
	 * @param bThumbnail		サムネイルか否か
	 * @param nDispWidthSize	画像の表示サイズ -1で変化をつけない
	 * @return 					取得したビットマップデータ
	 */
	public static Bitmap getImageCache(Context csContext, String strURL, int nMode, boolean bThumbnail, int nDispWidthSize){
		Bitmap bmp = null;
		// Memory is tried first; the file is read only in FILE mode, or in BOTH mode when memory
		// missed.
		if(nMode == CACHE_MODE_MEMORY || nMode == CACHE_MODE_BOTH){
			bmp = GImageCache.getImage(getMemoryCacheKey(strURL, bThumbnail));
		}

		if(nMode == CACHE_MODE_FILE || (nMode == CACHE_MODE_BOTH && bmp == null)){
			File srcFile;
			if(bThumbnail){
				srcFile = new File(GFilePath.getCacheFileDirPathInExtraStrage(csContext, strURL) + "/T" + GFilePath.getFileNameFromURL(strURL));
			}else{
				srcFile = new File(GFilePath.getCacheFileDirPathInExtraStrage(csContext, strURL) + "/" + GFilePath.getFileNameFromURL(strURL));
			}
			try{
				FileInputStream fis = new FileInputStream(srcFile);
				bmp = BitmapFactory.decodeStream(fis);
				fis.close();
			}catch(java.io.FileNotFoundException e){
				e.printStackTrace();
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}catch(NullPointerException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		if(bmp != null){
			try{
				// Only a positive width resizes, so -1 or 0 keeps the decoded size; an
				// OutOfMemoryError while resizing yields null.
				if(nDispWidthSize > 0){
					//リサイズ
					bmp = GDeviceManager.resizeBmpBitmap(bmp, nDispWidthSize);
				}
			}catch(OutOfMemoryError e){
				bmp = null;
				e.printStackTrace();
			}catch(IOException e){
				bmp = null;
				e.printStackTrace();
			}
		}else{
			bmp = null;
		}
		
		return bmp;		
	}
	
	
	
	/**
	 * 画像がデータの読み込みを行ったものから変化していないか
	 * @return 画像の変化
	 */
	private boolean isCheckImageChange(){
		// True only while the view exists, its tag equals the captured tag (both null also
		// counts), and the task isn't cancelled.
		return m_ivImage != null && (m_ivImage.getTag() == null ? mstrTag == null : m_ivImage.getTag().equals(mstrTag)) && !isCancelled();
	}
	
	@Override
	protected void onPreExecute() {
		//前処理
		if(isCheckImageChange()){
			// The progress bar replaces the image only when one was passed in.
			if(m_pbProgress != null){
				m_ivImage.setVisibility(View.GONE);
				m_pbProgress.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		// MEMO: 何かさらの処理が必要であれば引数をgetするなり、キャストする必要あり
		m_nCount ++;
		// nRt stays 0 on every path, so the result holds no status; onPostExecute checks the cache
		// instead.
		int nRt=0;
		if(isCheckImageChange()){
			// A null or empty tag means there is no URL, so nothing is downloaded.
			if(m_ivImage.getTag() != null && ((String)m_ivImage.getTag()).length() > 0){
				String strURL =  (String)m_ivImage.getTag();
				
				//キャッシュからの読み出し
				if(!isCacheExist(mcsContext, strURL, m_nCacheMode, mbThumbnail)){
					//キャッシュが存在しない場合、ダウンロードを行う
					HttpClient client = new DefaultHttpClient();
					try{

						// ダウンロード処理
						HttpGet httpGet = new HttpGet(strURL);
	
						HttpResponse res;
						res= client.execute(httpGet);
						// Only status 200 is decoded; any other status leaves the cache empty, and
						// the view is hidden afterwards.
						if(res != null && res.getStatusLine().getStatusCode() == 200){
							Bitmap csBitmap;
							if(mbThumbnail){
								//読み込み速度向上用オプション
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inJustDecodeBounds = false;
								options.inPreferredConfig = Bitmap.Config.ARGB_4444;
								// With inSampleSize 4 and ARGB_4444, an 800x600 image decodes to
								// 200x150 at 2 bytes per pixel.
								options.inSampleSize = 4;
						        csBitmap = BitmapFactory.decodeStream(res.getEntity().getContent(), null, options);
							}else{
								csBitmap= BitmapFactory.decodeStream(res.getEntity().getContent());
							}
							
							// A null decode stores nothing, so onPostExecute treats it as a
							// failure.
							if(csBitmap != null){
							//ビットマップを保存
								setImageCache(mcsContext, strURL, m_nCacheMode, csBitmap);
							}
						}
					}catch(IllegalArgumentException e){
						e.printStackTrace();
					}catch(UnknownHostException e){
						e.printStackTrace();
					}catch(OutOfMemoryError e){
						e.printStackTrace();
					}catch(IOException e){
						e.printStackTrace();
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						// Runs in finally, so the client's connections are shut down after errors
						// as well.
						client.getConnectionManager().shutdown();
					}
				}
			}
		}
		// Reached on every path, including when the tag check fails, so the counter stays
		// balanced.
		m_nCount--;
		return new Integer(nRt);
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		try{
			//読み出し結果を画像に設定
			if(isCacheExist(mcsContext, (String) m_ivImage.getTag(), m_nCacheMode, mbThumbnail)){
				if(m_hHandle != null){
					//画像再取得用
					Message message = new Message();
					m_hHandle.sendMessage(message);
				}
				if(m_pbProgress != null){
					m_pbProgress.setVisibility(View.GONE);
					m_ivImage.setVisibility(View.VISIBLE);
				}
				// Passing -1 keeps the size already stored in the cache.
				m_ivImage.setImageBitmap(getImageCache(mcsContext, (String) m_ivImage.getTag(), m_nCacheMode, mbThumbnail, -1));
			}else{
				// On failure both the progress bar and the image are hidden.
				if(m_pbProgress != null){
					m_pbProgress.setVisibility(View.GONE);
				}
				if(m_ivImage != null){
					m_ivImage.setVisibility(View.GONE);
				}
			}
		}catch(ClassCastException e){
			e.printStackTrace();
		}
	}


	/**
	 * サムネイルか否か
	 */
	public void setThumbnailFlag(boolean bThumbnail){
		// Set before execute, since doInBackground and onPostExecute read it to pick keys and file
		// names.
		mbThumbnail = bThumbnail;
	}
	
	/**
	 * ファイル登録時のリサイズを指定
	 * mnFileRegImageWidthに横軸の大きさが与えられ、その比率に沿って、画像がリサイズ保存される
	 * @param nWidth サイズ -1でリサイズなし
	 */
	public void setFileRegImageSize(int nWidth){
		// Applies to file writes only, but the resized bitmap also feeds the memory step in BOTH
		// mode.
		mnFileRegImageWidth = nWidth;
	}
	
	/**
	 * メモリ登録時のリサイズを指定
	 * mnMemRegImageWidthに横軸の大きさが与えられ、その比率に沿って、画像がリサイズ保存される
	 * @param nWidth サイズ -1でリサイズなし
	 */
	public void setMemRegImageSize(int nWidth){
		// Applied after any file resize, to the bitmap that was last assigned.
		mnMemRegImageWidth = nWidth;
	}
	
	/**
	 * 画面表示時のリサイズを指定
	 * @param nWidth サイズ -1でリサイズなし
	 */
	public void setDispImageSize(int nWidth){
		mnDispImageWidth = nWidth;
	}
	
}
