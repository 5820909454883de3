package jp.pridatra.ilibrary.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.AsyncTaskLoader;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.RejectedExecutionException;

import jp.pridatra.ilibrary.GImageCache;
import jp.pridatra.ilibrary.file.GFileOperator;
import jp.pridatra.ilibrary.file.GFilePath;
import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GLog;

/****************************
 * Override Class
 * Read Image from Network
 * 		
 ****************************
 */
public class GImageDownloader extends AsyncTaskLoader<Bitmap> {

	// キャッシュの保存先がメモリ内
	public static final int CACHE_MODE_MEMORY = 0;

	// キャッシュの保存先がファイル
	public static final int CACHE_MODE_FILE = 1;

	// キャッシュの保存先がメモリ内とファイルの両方
	public static final int CACHE_MODE_BOTH = 2;

	// キャッシュ設定
	private int mnCacheMode = CACHE_MODE_MEMORY;

	// コンテキスト
	private Context mcsContext = null;

	// ダウンロードする画像のURL
	private String mstrImageURL = "";

	// Read Image Width Size Bitmap File
	private int mnFileRegImageWidth = -1;

	// Read Image Width Size Bitmap Memory
	private int mnMemRegImageWidth = -1;

	// 画像ファイルの表示サイズ
	private int mnDispWidthSize = -1;

	// サムネイル画像にするかのフラグ
	private boolean mbThumbnail = false;

	// ファイルの場合保存先
	private String mstrDirPath = "";

	/**
	 * Builds a loader for one image URL; when the ImageView is null or its tag no longer equals
	 * the URL, loading is stopped and cancelled at once.
	 */
	public GImageDownloader(Context csContext, ImageView iv, int nCacheMode, String strImageURL) {
		super(csContext);
		this.mcsContext = csContext;
		this.mnCacheMode = nCacheMode;
		this.mstrImageURL = strImageURL;

		// Stop loading for NULL ImageView or Changed ImageURL
		if (IsCheckImageChange(iv, this.mstrImageURL) == false) {
			// 非同期処理を停止して
			stopLoading();
			// 非同期処理そのものをキャンセル、ガベージの対象
			cancelLoad();
			return;
		}
	}

	/**
	 * Set Thumbnail flag
	 * @param bThumbnail
	 */
	public void SetThumbnailFlag(boolean bThumbnail) {
		this.mbThumbnail = bThumbnail;
	}

	/**
	 * Set LoadImage Regist File Size
	 * @param nWidth
	 */
	public void SetFileRegImageSize(int nWidth) {
		this.mnFileRegImageWidth = nWidth;
	}

	/**
	 * Set LoadImage Regist Memory Size
	 * @param nWidth
	 */
	public void SetMemRegImageSize(int nWidth) {
		this.mnMemRegImageWidth = nWidth;
	}

	/**
	 * Set Display Image Bitmap Size
	 * @param nWidth
	 */
	public void SetDispImageSize(int nWidth) {
		this.mnDispWidthSize = nWidth;
	}

	/**
	 * Set Regist (Cache) Dir Path
	 * @param strDirPath
	 */
	public void SetRegDirPath(String strDirPath) {
		this.mstrDirPath = strDirPath;
	}

	/*
	 * ImageView のタグから変換された画像のURLを取得して、ダウンロードしようとしているURLかを判定
	 * 
	 * @param imageView 表示対象ImageView
	 * 
	 * @param mstrURL 今から変換したい画像のURL
	 * 
	 * @return true:ダウンロード許可 false:ダウンロード非許可
	 */
	private boolean IsCheckImageChange(ImageView imageView, String mstrURL) {
		// Only a non-null view whose tag equals the URL allows download; a recycled view tagged
		// with another URL returns false.
		boolean bRt = false;
		if (imageView != null && imageView.getTag() != null) {
			if (imageView.getTag().equals(mstrURL)) {
				bRt = true;
			}
		}

		return bRt;
	}

	/**
	 * Get Regist Dir Path
	 * @param csContext
	 * @param strImageURL
	 * @param bThumbnail
	 * @param strDirPath
	 * @return
	 */
	private static File GetRegDirPath(Context csContext, String strImageURL, boolean bThumbnail, String strDirPath) {
		// With an empty dir path the file goes under the storage cache dir, and thumbnails get a
		// "T" prefix so they don't overwrite the full image; a custom dir path ignores the
		// thumbnail flag.
		File csRt = null;
		if (strDirPath.isEmpty()) {
			// Set Cached Dir
			if (bThumbnail) {
				csRt = new File(GFilePath.getCacheFileDirPathInExtraStrage(csContext, strImageURL) + "/T" + GFilePath.getFileNameFromURL(strImageURL));
			} else {
				csRt = new File(GFilePath.getCacheFileDirPathInExtraStrage(csContext, strImageURL) + "/" + GFilePath.getFileNameFromURL(strImageURL));
			}
		} else {
			csRt = new File(strDirPath + "/" + GFilePath.getFileNameFromURL(strImageURL));
		}
		return csRt;

	}

	@Override
	protected void onAbandon() {
		// These Template Method
	}

	@Override
	public void onCanceled(Bitmap data) {
		// These Template Method
	}

	@Override
	protected void onReset() {
		// These Template Method
	}

	@Override
	protected void onStartLoading() {
		// forceLoad starts the background load each time loading starts; a full executor throws
		// RejectedExecutionException, which is only logged, so nothing is delivered.
		try {
			forceLoad();
		} catch (RejectedExecutionException e) {
			GLog.e("iLibrary", "RImageDownloader onStartLoading RejectedExecutionException");
		}
	}

	@Override
	protected void onStopLoading() {
		// These Template Method
	}

	@Override
	public Bitmap loadInBackground() {

		GLog.v("iLibrary", "RImageDownloader　loadInBackground が呼ばれた");

		// Cache is tried first; the network is used only on a cache miss and a live connection,
		// otherwise null is returned.
		Bitmap bmp = null;
		if (IsCacheExist(this.mcsContext, this.mstrImageURL, this.mnCacheMode, mbThumbnail, mstrDirPath) == false) {
			if (GDeviceManager.isNetWorkConnected(this.mcsContext) == true) {
				bmp = GetImageServer(this.mcsContext, this.mstrImageURL, this.mnCacheMode, this.mbThumbnail, mnDispWidthSize);
			}
		} else {
			bmp = GetImageCache(this.mcsContext, this.mstrImageURL, this.mnCacheMode, this.mbThumbnail, mnDispWidthSize);
		}
		return bmp;

	}

	@Override
	public void deliverResult(Bitmap data) {
		// These Template Method
		super.deliverResult(data);
	}

	/**
	 * キャッシュが存在するか否かチェック
	 * @param csContext コンテキスト
	 * @param strURL 画像文字列
	 * @param nMode サーチするキャッシュモード
	 * @param bThumbnail サムネイルかどうか
	 * @return true:キャッシュ存在 false:キャッシュなし
	 */
	public static boolean IsCacheExist(Context csContext, String strURL, int nMode, boolean bThumbnail, String strDirPath) {

		// 返り値受け取り
		boolean bRt = false;

		// メモリからキャッシュ情報を読み取る
		if (nMode == CACHE_MODE_MEMORY) {

			// キャッシュサーチ
			bRt = IsCacheExistFromMemory(strURL);

			// ファイルからキャッシュ情報を読み取る
		} else if (nMode == CACHE_MODE_FILE) {

			// キャッシュサーチ
			bRt = IsCacheExistFromFile(csContext, strURL, bThumbnail, strDirPath);

			// メモリ、ファイルからキャッシュ情報を読み取る
		} else {

			// Both mode counts as cached when either memory or file holds the image; any mode
			// other than memory or file is treated as both.
			bRt = true;

			// キャッシュサーチ
			if (IsCacheExistFromMemory(strURL) == false && IsCacheExistFromFile(csContext, strURL, bThumbnail, strDirPath) == false) {
				bRt = false;
			}
		}

		return bRt;
	}

	/**
	 * メモリ上ににキャッシュが存在するか否かチェック
	 * @param strTag 画像文字列
	 * @return true:キャッシュ存在 false:キャッシュなし
	 */
	public static boolean IsCacheExistFromMemory(String strTag) {

		// 返り値
		boolean bRt = false;

		// キャッシュから画像を検索
		Bitmap bitmap = GImageCache.getImage(strTag);
		// A cache hit is any non-null bitmap stored under this exact tag.
		if (bitmap != null) {
			bRt = true;
		}
		return bRt;
	}

	/**
	 * Is Exist Cache From File
	 * @param csContext
	 * @param strURL
	 * @param bThumbNail
	 * @return
	 */
	public static boolean IsCacheExistFromFile(Context csContext, String strURL, boolean bThumbNail, String strDirPath) {

		// Must resolve the same path SetImageCache writes to, so thumbnail flag and dir path have
		// to match.
		File csFile = GetRegDirPath(csContext, strURL, bThumbNail, strDirPath);

		GLog.v("iLibrary", String.format("IsCacheExistFromFile = %s exist = %d", csFile.getPath(), csFile.exists() ? 1 : 0));

		return csFile.exists();
	}

	/**
	 * キャッシュにセットする
	 * @param strURL 画像文字列
	 * @param nMode セットするキャッシュモード
	 * @param bmp 読み込んだbitmap
	 */
	private void SetImageCache(Context csContext, String strURL, int nMode, Bitmap bmp) {
		// File caching runs first; any failure returns early, so the memory cache is then skipped
		// too.
		if (nMode == CACHE_MODE_FILE || nMode == CACHE_MODE_BOTH) {

			// キャッシュに書き込み
			try {

				// 画像リサイズ
				if (mnFileRegImageWidth != -1) {
					// -1 means keep the downloaded size; any other value resizes before writing
					// the file.
					bmp = GDeviceManager.resizeBmpBitmap(bmp, mnFileRegImageWidth);
				}

				// ファイル書き込み
				GFileOperator csFile = new GFileOperator();
				// Thumbnails are written at quality 50 and full images at 100.
				if (mbThumbnail) {
					csFile.bitmapToFile(bmp, GetRegDirPath(csContext, strURL, mbThumbnail, mstrDirPath).getPath(), 50);
				} else {
					csFile.bitmapToFile(bmp, GetRegDirPath(csContext, strURL, mbThumbnail, mstrDirPath).getPath(), 100);
				}//if

			} catch (NullPointerException e) {
				e.printStackTrace();
				return;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}

		// メモリ側に書き込み
		try {
			Bitmap bitmap;

			// メモリ(キャッシュ)側にセット
			if (nMode == CACHE_MODE_MEMORY || nMode == CACHE_MODE_BOTH) {
				// The memory copy is resized separately from the file copy, and from the bitmap
				// already resized for the file when both widths are set.
				if (mnMemRegImageWidth != -1) {
					bitmap = GDeviceManager.resizeBmpBitmap(bmp, mnMemRegImageWidth);
				} else {
					bitmap = bmp;
				}

				// キャッシュに保存
				GImageCache.setImage(strURL, bitmap);
			}
			GLog.v("iLibrary", "画像をキャッシュ");
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * キャッシュされたデータを取得する
	 * @param csContext コンテキスト
	 * @param strURL 画像文字列
	 * @param nMode サーチするキャッシュモード
	 * @param bThumbnail サムネイルかどうか
	 * @param nDispWidthSize 表示サイズ
	 * @return キャッシュされたデータ
	 */
	public Bitmap GetImageCache(Context csContext, String strURL, int nMode, boolean bThumbnail, int nDispWidthSize) {

		// 返り値受け取り
		Bitmap bmp = null;

		// メモリからキャッシュ情報を読み取る
		if (nMode == CACHE_MODE_MEMORY || nMode == CACHE_MODE_BOTH) {

			// キャッシュから画像を取得
			bmp = GImageCache.getImage(strURL);

		}

		// ファイルからキャッシュを取得ファイルからキャッシュ情報を読み取る
		if (nMode == CACHE_MODE_FILE || (nMode == CACHE_MODE_BOTH && bmp == null)) {

			// キャッシュされたファイルオブジェクト
			File srcFile = GetRegDirPath(csContext, strURL, mbThumbnail, mstrDirPath);

			// ファイルからキャッシュ取得
			try {

				// キャッシュファイル読み込み
				FileInputStream fis;
				// In both mode the file is read only when memory had nothing; decode failures
				// leave bmp null.
				fis = new FileInputStream(srcFile);
				bmp = BitmapFactory.decodeStream(fis);

				// ストリームを閉じる
				fis.close();

			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
			} catch (NullPointerException e2) {
				e2.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		// 変換後のBitmap
		Bitmap resizeBitmap = null;

		// Bitmapが取得できた場合
		if (bmp != null) {

			// 指定がある場合サイズ変換
			if (nDispWidthSize > 0) {
				// Display resize is applied only for widths above zero; a failed resize returns
				// null even though a bitmap was loaded.
				try {
					resizeBitmap = GDeviceManager.resizeBmpBitmap(bmp, nDispWidthSize);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				resizeBitmap = bmp;
			}
			GLog.v("iLibrary", "キャッシュから画像を取得");
		}

		// 戻り値セット
		return resizeBitmap;
	}

	/**
	 * サーバー上からデータを取得する
	 * @param csContext コンテキスト
	 * @param strURL 取得対象URL
	 * @param nMode キャッシュモード
	 * @param bThumbnail サムネイルの場合表示
	 * @param nDispWidthSize 表示するImage画像の大きさ
	 * @return 取得したBitmapデータ
	 */
	public Bitmap GetImageServer(Context csContext, String strURL, int nMode, boolean bThumbnail, int nDispWidthSize) {

		// 返り値用Bitmapデータ
		Bitmap bmp = null;

		// サーバーからデータを取得
		try {

			// アクセスするURL文字列を設定
			URL url = new URL(strURL);

			// URL接続からデータを取得するためのストリームを返します。
			InputStream istream;

			// The stream is read fully and decoded, then stored and read back through the cache,
			// so the result has the same sizing as a cache hit.
			istream = url.openStream();

			// データをストリームからbitmapへ変換
			bmp = BitmapFactory.decodeStream(istream);

			// ストリームを閉じる
			istream.close();

			// 画像をキャッシュにセット
			SetImageCache(csContext, strURL, nMode, bmp);

			// キャッシュから画像を取得
			bmp = GetImageCache(csContext, strURL, nMode, bThumbnail, nDispWidthSize);

		} catch (Exception e) {
			// Any failure, including a malformed URL, ends in a null result.
			System.out.println("nuu: " + e);
		}

		return bmp;
	}
}
