/*
 * Builds the full request URLs the SDK sends for ad fetching, app and ad impressions, clicks,
 * conversions and app configuration. Each public method takes a base Uri.Builder from
 * RequestUrlConstants, appends its own query parameters, then passes the builder to
 * appendCommonParameters, which adds the shared user and device fields last, before building it
 * into a string. Only adInstreamUrl uses join, to flatten its list of positions.
 */
package com.fenvinor.android.sdk.util;

import android.content.Context;
import android.net.Uri;

import com.fenvinor.android.sdk.AppDavis;
import com.fenvinor.android.sdk.constants.RequestUrlConstants;
import com.fenvinor.android.sdk.model.ADVSClickURLInfoModel;

import java.util.Iterator;
import java.util.List;

public class UrlBuilder {

	public static String adWallUrl(Context context) {
		Uri.Builder builder = RequestUrlConstants.ADVSRequestUrlGettingAd();
		// All three ad requests share one base URL and differ by the ad_type value: "0" here, "2"
		// in adIconUrl and "5" in adInstreamUrl.
		builder.appendQueryParameter("ad_type", "0");
		return appendCommonParameters(context, builder).build().toString();
	}

	public static String adIconUrl(Context context, int num, int sequence) {
		Uri.Builder builder = RequestUrlConstants.ADVSRequestUrlGettingAd();
		builder.appendQueryParameter("ad_type", "2");
		builder.appendQueryParameter("sequence", String.valueOf(sequence));
		builder.appendQueryParameter("number", String.valueOf(num));
		return appendCommonParameters(context, builder).build().toString();
	}

	public static String adInstreamUrl(Context context, String adSpot, int number, List<Integer> positions, int position) {
		Uri.Builder builder = RequestUrlConstants.ADVSRequestUrlGettingAd();
		builder.appendQueryParameter("ad_type", "5");
		builder.appendQueryParameter("adspot_id", adSpot);
		builder.appendQueryParameter("sequence", String.valueOf(position));
		// A number of zero or less leaves the parameter out entirely, so the request falls back to
		// whatever the server does without it.
		if (number > 0) {
			builder.appendQueryParameter("number", String.valueOf(number));
		}
		// A null list omits the parameter, but an empty list still sends positions with an empty
		// value, because join returns "" for it.
		if (positions != null) {
			builder.appendQueryParameter("positions", join(positions, ","));
		}
		return appendCommonParameters(context, builder).build().toString();
	}

	public static String appImpUrl(Context context) {
		Uri.Builder builder = RequestUrlConstants.ADVSRequestUrlAppImp();
		return appendCommonParameters(context, builder).build().toString();
	}

	public static String impUrl(Context context, ADVSClickURLInfoModel item) {
		Uri.Builder builder = RequestUrlConstants.ADVSRequestUrlMeasureImp();
		builder.appendQueryParameter("ad_id", item.ad_id());
		builder.appendQueryParameter("dat", item.dat());
		builder.appendQueryParameter("session_id", item.session_id());
		return appendCommonParameters(context, builder).build().toString();
	}

	public static String clickUrl(Context context, ADVSClickURLInfoModel item) {
		Uri.Builder builder = RequestUrlConstants.ADVSRequestUrlClickEvent();
		builder.appendQueryParameter("ad_id", item.ad_id());
		builder.appendQueryParameter("dat", item.dat());
		builder.appendQueryParameter("redirect_url", item.redirect_url());
		builder.appendQueryParameter("session_id", item.session_id());
		builder.appendQueryParameter("mode", item.mode());
		return appendCommonParameters(context, builder).build().toString();
	}

	public static String convUrl(Context context, ADVSClickURLInfoModel item) {
		Uri.Builder builder = RequestUrlConstants.ADVSRequestUrlConversion();
		builder.appendQueryParameter("advertiser_id", item.advertiser_id());
		builder.appendQueryParameter("session_id", item.session_id());
		return appendCommonParameters(context, builder).build().toString();
	}

	public static String appconfUrl(Context context) {
		Uri.Builder builder = RequestUrlConstants.ADVSRequestURLAppConfInfo();
		builder.appendQueryParameter("identifier", context.getPackageName());
		return appendCommonParameters(context, builder).build().toString();
	}

	/**
	 * Mutates and returns the same builder so callers can chain build(); it runs after the
	 * method-specific parameters, so the shared fields always come at the end of the query.
	 */
	private static Uri.Builder appendCommonParameters(Context context, Uri.Builder builder) {
		builder.appendQueryParameter("audience_id", UserSetting.audienceId(context));
		builder.appendQueryParameter("audience_id_type", UserSetting.audienceType(context));
		builder.appendQueryParameter("media_id", AppDavis.getMediaId());
		builder.appendQueryParameter("os", DeviceInfo.osName());
		builder.appendQueryParameter("os_version", DeviceInfo.osVersion());
		builder.appendQueryParameter("device", DeviceInfo.deviceName());
		builder.appendQueryParameter("language", DeviceInfo.language());
		builder.appendQueryParameter("country", DeviceInfo.country());
		// The SDK version is a literal here rather than read from build configuration, so it
		// changes only when this line is edited.
		builder.appendQueryParameter("sdk_version", "1.0.9");
		return builder;
	}

	/**
	 * The first element seeds the buffer so the delimiter appears only between items: [3] gives
	 * "3", and [3, 8, 12] with "," gives "3,8,12".
	 */
	private static String join(List<Integer> list, String delimiter) {
		if (list == null || list.isEmpty()) {
			return "";
		}
		Iterator<Integer> iter = list.iterator();
		StringBuilder builder = new StringBuilder(String.valueOf(iter.next()));
		while (iter.hasNext()) {
			builder.append(delimiter).append(String.valueOf(iter.next()));
		}
		return builder.toString();
	}
}
