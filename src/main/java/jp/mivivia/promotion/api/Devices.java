/*
 * Describes a POST to the devices endpoint on the given host. The constructor fixes the URI once
 * and queues the caller's identifiers plus timezone and build details through the inherited
 * addParameter, and getUri then returns that URI to SimpleHttpPost.
 */
package jp.mivivia.promotion.api;

import android.net.Uri;
import android.os.Build;

import java.util.TimeZone;

import jp.mivivia.common.net.SimpleHttpPost;

public class Devices extends SimpleHttpPost {

	private static final String SCHEME = "http";
	private static final String PATH = "api/v1/android/devices";

	private static final String PARAM_DEVICE_PACKAGE = "device[package]";
	private static final String PARAM_DEVICE_REGISTRATION_ID = "device[registration_id]";
	private static final String PARAM_DEVICE_UUID = "device[uuid]";
	private static final String PARAM_DEVICE_TIMEZONE = "device[timezone]";
	private static final String PARAM_DEVICE_CARRIER = "device[carrier]";
	private static final String PARAM_DEVICE_MODEL_NAME = "device[model_name]";
	private static final String PARAM_DEVICE_VERSION = "device[version]";

	private final Uri uri;

	public Devices(String host, String packageName, String uuid, String googleCpmId) {

		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.scheme(SCHEME);
		uriBuilder.authority(host);
		// appendEncodedPath treats PATH as already encoded, so its slashes stay path separators
		// instead of being escaped.
		uriBuilder.appendEncodedPath(PATH);
		uri = uriBuilder.build();

		addParameter(PARAM_DEVICE_PACKAGE, packageName);
		// The googleCpmId argument is sent under the registration_id key.
		addParameter(PARAM_DEVICE_REGISTRATION_ID, googleCpmId);
		addParameter(PARAM_DEVICE_UUID, uuid);
		// Sends the zone ID string, such as "Asia/Tokyo", not a numeric offset.
		addParameter(PARAM_DEVICE_TIMEZONE, TimeZone.getDefault().getID());
		addParameter(PARAM_DEVICE_CARRIER, Build.BRAND);
		// Manufacturer and model are joined by a single space into one value.
		addParameter(PARAM_DEVICE_MODEL_NAME, Build.MANUFACTURER + " " + Build.MODEL);
		addParameter(PARAM_DEVICE_VERSION, String.valueOf(Build.VERSION.SDK_INT));
	}

	@Override
	public Uri getUri() {
		return uri;
	}
}
