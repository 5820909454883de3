package apps.ignisamerica.cleaner.ignislibrary;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FilePath {

	/**
	 * パッケージディレクトリ(データ格納ディレクトリ)を返す
	 * @param context
	 * @return
	 */
	public static File getPackageDir(Context context) {
		// The parent of getFilesDir() is the app's data directory, which also contains the files
		// directory itself.
		return context.getFilesDir().getParentFile();
	}
	
	public static String getPackageDirPath(Context context) {
		return FilePath.getPackageDir(context).getAbsolutePath();
	}

	/**
	 * パッケージディレクトリ配下のファイルを取得する
	 * @param context
	 * @param dirName
	 * @return
	 */
	public static File getPackageDir(Context context, String dirName){
		File filePackageDir = getPackageDir(context);
		// dirName is resolved relative to the package directory; constructing the File does not
		// create anything on disk.
		return new File(filePackageDir, dirName);
	}
	
	public static String getPackageDirPath(Context context, String dirName) {
		return FilePath.getPackageDir(context, dirName).getAbsolutePath();
	}
	
	/**
	 *	キャッシュ用のファイルの場所を返す。
	 *	ExternalCacheDir:
	 *  	外部ディレクトリ。
	 *		マウントされていなければ、内部へ。
	 *	CacheDir:
	 *		通常のデフォルト設定領域のキャッシュ設定場所。
	 * @param csContext 　コンテキスト情報
	 * @return キャッシュ場所へのフルパス
	 */
	private static String getCacheFileDirPathInExtraStrage(Context csContext) {
		
		String strDirPathName;
		try {
			// Falls back to the internal cache when the state is null or not mounted; the
			// NullPointerException catch also covers getExternalCacheDir() returning null.
			String strStatus = Environment.getExternalStorageState();
			if (strStatus == null) {
				strDirPathName = csContext.getCacheDir().getPath();
			} else if (strStatus.equals(Environment.MEDIA_MOUNTED)) {
				strDirPathName = csContext.getExternalCacheDir().getPath();
			} else {
				strDirPathName = csContext.getCacheDir().getPath();
			}
		} catch ( NullPointerException cEx ) {
			cEx.printStackTrace();
			strDirPathName = csContext.getCacheDir().getPath();
		}
		
		return strDirPathName;
	}
	
	public static String getCacheFileDirPathInExtraStrage(Context csContext, String strURL) {
		return getCacheFileDirPathInExtraStrage(csContext) + "/" + getSubDirNameFromURL(strURL);
	}
	
	public static String getSubDirNameFromURL(String strURL) {
		String strHashDirName = "";
		
		final String[] strsURL;
		strsURL = strURL.split("/");
		if ( 2 < strsURL.length ) {
			strHashDirName = Sha.hashByte2String(strsURL[2].getBytes());
		}
		
		return strHashDirName;
	}
	
	/**
	 * URLのパスよりファイル名の値を返す
	 * @param strURL
	 * @return
	 */
	public static String getFileNameFromURL(String strURL) {
		String strFileName;
		try {
			String[] split = strURL.split("/");
			strFileName = split[split.length - 1];
			strFileName = strFileName.replaceAll("\\?","a");
			strFileName = strFileName.replaceAll("&","a");
		} catch ( NullPointerException cEx ) {
			cEx.printStackTrace();
			strFileName = strURL;
		}
		return strFileName;
	}
	
	public static File getDatabasesDir( Context context ){
		// getDatabasePath("tmp") only names a file inside the databases directory without creating
		// it; its parent is that directory.
		return context.getDatabasePath("tmp").getParentFile();
	}
	
	public static String getDatabasesDirPath( Context context ){
		return getDatabasesDir(context).getAbsolutePath();
	}
	
	public static File getFilesDir( Context context ){
		return context.getFilesDir();
	}
	
	public static String getFilesDirPath( Context context ){
		return getFilesDir(context).getAbsolutePath();
	}
	
	public static File getFile(Context context, String file){
		return new File(context.getFilesDir(), file);
	}
}
