/*
 * Two static device checks: whether the active network is connected, and whether a given package
 * is installed. Both read system services from the passed Context.
 */
package apps.ignisamerica.cleaner.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtils {
    /**
     * 인터네트 Connection상태를 돌려준다.
     */
    public static boolean isNetWorkConnected(Context context) {
        boolean bRT = false;
        ConnectivityManager cmConnect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no connectivity service the method reports offline instead of throwing.
        if (cmConnect == null) {
            return false;
        }

        NetworkInfo niNetWorkInfo = cmConnect.getActiveNetworkInfo();

        // A null active network means no connection, so control falls through to the false
        // default.
        if (niNetWorkInfo != null) {
            return niNetWorkInfo.isConnected();
        }

        return bRT;
    }

    /**
     * check packagename
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        // The installed check rests only on whether the lookup throws NameNotFoundException. The
        // returned info, including the activity list that GET_ACTIVITIES requests, is thrown away.
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}
