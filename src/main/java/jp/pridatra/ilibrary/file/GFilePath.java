/*
 * Builds app-private paths from a Context: the package root (the parent of the files dir), named
 * subdirectories under it, the databases and files dirs, and a cache dir taken from external or
 * internal storage. Two URL helpers derive a cache subdirectory by hashing the URL's third
 * /-separated part with Sha, and a file name from its last part. Together they map a downloaded
 * URL to <cache>/<hash>/<name>.
 */
package jp.pridatra.ilibrary.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import apps.ignisamerica.cleaner.ignislibrary.Sha;

public class GFilePath {

	public static File getPackageDir(Context context) {
		// The files dir's parent is the app's data root, so <root>/files gives <root>.
		return context.getFilesDir().getParentFile();
		//file.AppName
	}

	public static String getPackageDirPath(Context context) {
		return getPackageDir(context).getAbsolutePath();
	}

	//------------------------

	public static File getPackageDir(Context context, String dirName) {
		// Joins dirName under the package root; the directory is not created here.
		return new File(getPackageDir(context), dirName);
		//file.AppName/dirNAme
	}

	public static String getPackageDirPath(Context context, String dirName) {
		return getPackageDir(context, dirName).getAbsolutePath();
	}

	// ------------------------

	private static String getCacheFileDirPathInExtraStrage(Context csContext) {
		// Uses the external cache when storage is mounted and the internal cache otherwise. A null
		// external cache dir throws NullPointerException, which is caught and also falls back to
		// the internal cache.
		String path;
		try{
			String state = Environment.getExternalStorageState();
			if(state != null && state.equals(Environment.MEDIA_MOUNTED)) {
				path = csContext.getExternalCacheDir().getPath();
			} else {
				path = csContext.getCacheDir().getPath();
			}
		}catch (NullPointerException e) {
			e.printStackTrace();
			path = csContext.getCacheDir().getPath();
		}
		return path;
		//file.AppName/cache
	}

	public static String getCacheFileDirPathInExtraStrage(Context csContext, String strURL) {
		String strSubDirName = getSubDirNameFromURL(strURL);

		return getCacheFileDirPathInExtraStrage(csContext) + "/" + strSubDirName;
		///cache/dirName
	}

	public static String getSubDirNameFromURL(String strURL) {
		String	strDirName	= "";
		String[] strs = strURL.split("/");
		if(strs.length > 2) {
			strDirName = Sha.hashByte2String(strs[2].getBytes());
		}
		return strDirName;
	}

	/**
	 * Takes the last /-separated part and replaces each ? and & with a, so b.png?x=1&y=2 becomes
	 * b.pngax=1ay=2. A NullPointerException, such as one from a null URL, is printed and the URL
	 * is returned unchanged.
	 */
	public static String getFileNameFromURL(String strURL) {
		String strPath;
		try{
			String[] strs = strURL.split("/");
			strPath = strs[strs.length-1].replaceAll("\\?", "a").replaceAll("&","a");
		}catch (NullPointerException e) {
			e.printStackTrace();
			strPath = strURL;
		}
		return strPath;
		///fileName.aa00
	}

	public static File getDatabasesDir(Context context) {
		// The name tmp only serves to get a child path inside the databases dir, whose parent is
		// that dir itself.
		return context.getDatabasePath("tmp").getParentFile();
		//file.AppName/databases
	}

	public static String getDatabasesDirPath(Context context) {
		return getDatabasesDir(context).getAbsolutePath();
	}

	//------------------------

	public static File getFilesDir(Context context) {
		return context.getFilesDir();
		//file.AppName/files/
	}

	public static String getFilesDirPath(Context context) {
		return getFilesDir(context).getAbsolutePath();
	}

	//------------------------

	public static File getFile(Context context, String file) {
		// Resolves file relative to the files dir without creating it; for example, test.png gives
		// <files>/test.png.
		return new File(context.getFilesDir(), file);
		//file.AppName/files/test.png
	}
}
