/*
 * Passes verbose, debug and error messages unchanged to android.util.Log under the caller's tag.
 */
package jp.pridatra.ilibrary.utils;

import android.util.Log;

/**
 * The library's log output, written to the Android log.
 */
public class GLog {

	public static void v(String strTag, String strMsg) {
		Log.v(strTag, strMsg);
	}

	public static void d(String strTag, String strMsg) {
		Log.d(strTag, strMsg);
	}

	public static void e(String strTag, String strMsg) {
		Log.e(strTag, strMsg);
	}
}
