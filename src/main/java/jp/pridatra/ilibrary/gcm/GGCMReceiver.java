/*
 * Points the GCM broadcast receiver at the intent service that handles registration and message
 * callbacks, by returning one fixed, fully qualified class name for every context.
 */
package jp.pridatra.ilibrary.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public final class GGCMReceiver extends GCMBroadcastReceiver {

	/* (非 Javadoc)
	 * @see com.google.android.gcm.GCMBroadcastReceiver#getGCMIntentServiceClassName(android.content.Context)
	 */
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return getDefaultIntentServiceClassName(context);
	}

	static final String getDefaultIntentServiceClassName(Context context) {
	    String className = "jp.pridatra.ilibrary.gcm.GGCMIntentService";
	    return className;
	}
}
