/*
 * Each method pulls one numeric field out of a JSON object string. It falls back to 1 whenever the
 * text does not parse, the key is absent, or the value cannot be read as a number.
 */
package apps.ignisamerica.cleaner.innerlib;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
	
	public static long parseAppStoreNotify(String result) {
		long appStoreNotify = 1;
		try {
			JSONObject job;
			job = new JSONObject(result);
			// getLong also accepts a numeric string such as "3". A value like "abc" throws, and
			// the default 1 is returned.
			appStoreNotify = job.getLong("appstore_notify");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return appStoreNotify;
	}
	
	public static int parseInterstitialCount(String result) {
		int interstitialCount = 1;
		try {
			JSONObject job;
			job = new JSONObject(result);
			interstitialCount = job.getInt("interstitial_count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return interstitialCount;
	}
	
	public static int parseMemoryCount(String result) {
		int memoryCount = 1;
		try {
			JSONObject job;
			job = new JSONObject(result);
			memoryCount = job.getInt("memory_count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return memoryCount;
	}

	public static int parseJunkCount(String result) {
		int junkCount = 1;
		try {
			JSONObject job;
			job = new JSONObject(result);
			junkCount = job.getInt("junk_count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return junkCount;
	}
}
