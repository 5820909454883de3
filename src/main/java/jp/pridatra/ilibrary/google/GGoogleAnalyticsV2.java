/*
 * Wraps the Google Analytics v2 EasyTracker in static helpers that report activity start and stop,
 * events, exceptions, and campaign or referrer data read from the launching intent's URI. Each
 * helper catches NullPointerException and IllegalStateException, and some also catch any other
 * Exception, so a tracking failure never reaches the caller. startTracking and endTracking form a
 * pair, to be called with the same activity.
 */
package jp.pridatra.ilibrary.google;

import android.app.Activity;
import android.net.Uri;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

/**
 * GoogleAnalyticsV2に準じたGoogleAnalyticsラッパー。
 *
 */
public class GGoogleAnalyticsV2 {

	public GGoogleAnalyticsV2() {

	}

	public static void startTracking(Activity rcsActivity){
		try {
			EasyTracker.getInstance().activityStart(rcsActivity);

			// オプション以外のレポートをする
			Uri data =  rcsActivity.getIntent().getData();
			if (data != null) {
				if(data.getQueryParameter("referrer") != null){
					// 参照した情報から参照元を算出(Type2)
					setReferrer(data);
				} else {
					// Campaignに関する情報を探す
					setCampaign(data);
				}
			}

		} catch (NullPointerException e) {

		} catch (IllegalStateException rcsBEx) {

		} catch (Exception rcsEx) {

		}
	}

	/**
	 * Track Event
	 * @param strEventCategory カテゴリ
	 * @param strEventInfo アクション
	 * @param strBottun ラベル
	 * @param lGoogleAnalyticsLimitKey 値
	 */
	public static void addEvent(String strEventCategory, String strEventInfo,
			String strBottun, long lGoogleAnalyticsLimitKey) {

		// クリックトラッキング
		try {
			// The tracker can be null here, and in that case the event is dropped without an
			// error.
			Tracker myTracker = EasyTracker.getTracker();
			if (myTracker != null) {
				myTracker.trackEvent(
						strEventCategory, // Category					(イベントカテゴリを設定(Pages, Videos,etc...)
						strEventInfo, // Action						(アクション名)
						strBottun, // Label							(任意文字列)
						lGoogleAnalyticsLimitKey); // 	Value			(数としてカウントしたい場合、その数)
			}
		} catch (NullPointerException e) {

		} catch (IllegalStateException rcsBEx) {

		}
	}

	/**
	 * Google Analyticsに対しエラーログの入力を行う。
	 * @param rcsEx Exception
	 * @param rstrOtherMsg String
	 * @param rbFatal boolean
	 */
	public static void addErrorLog(Exception rcsEx, String rstrOtherMsg, boolean rbFatal) {

		//エラー報告
		try {
			Tracker myTracker = EasyTracker.getTracker();
			if (myTracker != null) {
				// The extra message is placed before the exception text with no separator, so
				// "load:" and "timeout" become "load:timeout". A null rcsEx throws a
				// NullPointerException, which the catch below swallows.
				myTracker.trackException(rstrOtherMsg + rcsEx.getMessage(), rbFatal);
			}

		} catch (NullPointerException e) {

		} catch (IllegalStateException rcsBEx) {

		}

	}

	/**
	 * Counterpart of startTracking. Call it with the same activity so that EasyTracker sees a
	 * matching stop for each start.
	 */
	public static void endTracking(Activity rcsActivity){
		try {
			EasyTracker.getInstance().activityStop(rcsActivity);
		} catch (NullPointerException e) {

		} catch (IllegalStateException rcsBEx) {

		}
	}

	private static void setCampaign(Uri rData){
		try {
			// Only the URI path is sent, so any query string is left out of the campaign value.
			EasyTracker.getTracker().setCampaign(rData.getPath());
		} catch (NullPointerException e) {

		} catch (IllegalStateException rcsBEx) {

		} catch (Exception rcsEx) {

		}
	}

	private static void setReferrer(Uri rData){
		try {
			EasyTracker.getTracker().setReferrer(rData.getQueryParameter("referrer"));
		} catch (NullPointerException e) {

		} catch (IllegalStateException rcsBEx) {

		} catch (Exception rcsEx) {

		}

	}

}
