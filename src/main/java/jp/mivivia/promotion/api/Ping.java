/*
 * Builds the POST address once from the host and the fixed path. The pid goes through
 * SimpleHttpPost as a request parameter, not in the address.
 */
package jp.mivivia.promotion.api;

import android.net.Uri;

import jp.mivivia.common.net.SimpleHttpPost;

/**
 * Tells the server that the app was opened from the push notification with the given pid.
 */
public class Ping extends SimpleHttpPost {

	private static final String SCHEME = "http";
	private static final String PATH = "api/v1/android/pings";

	private static final String PARAM_PID = "pid";

	private final Uri uri;

	public Ping(String host, String pid) {
		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.scheme(SCHEME);
		uriBuilder.authority(host);
		uriBuilder.appendEncodedPath(PATH);
		uri = uriBuilder.build();

		// Added as a parameter, so the URI stays the same for every pid.
		addParameter(PARAM_PID, pid);
	}

	@Override
	public Uri getUri() {
		return uri;
	}
}
