/*
 * Static helpers that ask PackageManager about the calling app's own package. isDebuggable tells
 * whether the app is marked debuggable, caching the answer after the first successful lookup.
 * checkPermission tells whether the app requests a given permission.
 */
package jp.pridatra.ilibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GAppManager {

	//デバッグ可能かどうかの判定結果(初回取得後はキャッシュ)
	private static boolean mstbIsDebuggable = false;
	/**
	 * Set only after a lookup succeeds, so a NameNotFoundException leaves the cache unset and the
	 * next call tries again.
	 */
	private static boolean mstbIsDebuggableGet = false;
	
    static {
    	mstbIsDebuggable = false;
    	mstbIsDebuggableGet = false;
    }
    
    public static boolean isDebuggable(Context csContext){
    	if(!mstbIsDebuggableGet){
    		try {
				ApplicationInfo info = csContext.getPackageManager().getApplicationInfo(csContext.getPackageName(), 0);
				if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE){
				    mstbIsDebuggable = true;
				}
				mstbIsDebuggableGet = true;
    		} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
    	}
    	return mstbIsDebuggable;

    }
    
    
    public static boolean checkPermission(Context csContext, String strCheckPermission){
    	try {
			// Searches the requested permissions, not the granted ones; no requested permissions
			// or a failed lookup returns false.
			PackageInfo dInfo = csContext.getPackageManager().getPackageInfo(csContext.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] strsPemission = dInfo.requestedPermissions;
			if(strsPemission != null){
				for(String str:strsPemission){
					if(str.equals(strCheckPermission)){
						return true;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return false;
    }
    

}
