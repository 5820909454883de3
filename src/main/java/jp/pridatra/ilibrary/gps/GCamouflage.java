/*
 * Decides once whether the device's position should count as spoofed. It uses a recent last-known
 * fix or, failing that, asks for live updates, then classifies the position and passes the boolean
 * to the caller's callback. A fix counts as spoofed when it lies outside a latitude/longitude box
 * around Japan or within 500 m of a fixed reference point. The result is also stored in
 * preferences. The listener removes its updates after the first fix it receives, and
 * stopCamouflageCheck removes them early.
 */
package jp.pridatra.ilibrary.gps;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import jp.pridatra.ilibrary.innerlib.GLibPreferences;

/**
 * 偽装アプリチェッククラス<br>
 *
 */
public class GCamouflage {

	private LocationManager 		mcsLocationManager			= null;						// 位置情報

	private Context					mcsContext					= null;						// コンテキスト

	private CamouflageCheckCallBack mcsCallBack					= null;						// コールバック

	private CamouflageLocationListener mcsLocationListener		= null;						// 位置情報リスナー

	/**
	 * Starts at 0 and is set to 1 by both finishCamouflageCheck and stopCamouflageCheck. Nothing
	 * resets it to 0, so a reused instance keeps reporting 1.
	 */
	private int						mnStatus					= 0;						// 内部ステータス

	/**
	 * When true, the distance check measures from the D_ reference point instead of the other one.
	 */
	private boolean					mbOffice					= false;					// オフィスフラグ


	public GCamouflage(Context rcsContext){
		mcsContext = rcsContext;
	}

	public int getStatus(){
		return mnStatus;
	}

	public void setOfficeFlag(boolean rbDebug){
		mbOffice = rbDebug;
	}

	/**
	 * 偽装アプリチェック開始
	 */
	public void startCamouflageCheck(CamouflageCheckCallBack rcsCamouflageCheckCallBack){
		// コールバック
		mcsCallBack = rcsCamouflageCheckCallBack;

		// Created before startLocationService because that method may register this listener for
		// updates.
		mcsLocationListener = new CamouflageLocationListener();

		startLocationService();
	}


	/**
	 * 位置情報チェックを終了させる
	 */
	public void stopCamouflageCheck(){
		mnStatus = 1;
		stopLocationService();
	}

	/**
	 * 位置情報チェック終了
	 * @param rbCamouflageFlag 偽装フラグ
	 */
	private void finishCamouflageCheck(boolean rbCamouflageFlag){
		// 処理終了
		mnStatus = 1;

		// 偽装アプリチェック終了。コールバック呼び出し
		mcsCallBack.CamouflageCheckFinish(rbCamouflageFlag);
	}

	/**
	 * 位置情報検索を開始する
	 */
	private void startLocationService(){

		// ロケーションサービス
		mcsLocationManager = (LocationManager)mcsContext.getSystemService(Context.LOCATION_SERVICE);
		// A missing location service, no enabled provider, or a SecurityException from a missing
		// permission each end the check as not spoofed (false).
		if(mcsLocationManager == null){
			// 偽装アプリチェック終了(端末で取得できない)
			finishCamouflageCheck(false);
		} else {

			try {
				// ロケーション取得基準
				Criteria criteria = new Criteria();
				// Only position matters, so altitude, bearing and speed are left out when picking
				// the best enabled provider.
				criteria.setAltitudeRequired(false);
				criteria.setBearingRequired(false);
				criteria.setSpeedRequired(false);

				// ロケーションプロバイダを取得
				String strProvide = mcsLocationManager.getBestProvider(criteria, true);
				if(strProvide == null){
					// 偽装アプリチェック終了(端末で取得できない)
					finishCamouflageCheck(false);
				} else {
					// GPSの情報で5分以内のものがあれば、それを使う
					Location rcsLocation = mcsLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					// A GPS fix older than five minutes (300000 ms) is replaced by the network
					// provider's last fix. For example, a GPS fix six minutes old falls through to
					// the network fix.
					if(rcsLocation == null || System.currentTimeMillis() - rcsLocation.getTime() > (1000 * 60 * 5)){
						// 無ければネットワークの情報
						rcsLocation = mcsLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					}


					// 情報が五分以内にあったら、そこからチェック
					if(rcsLocation != null && (System.currentTimeMillis() - rcsLocation.getTime() <= (1000 * 60 * 5))){
						// With a fresh fix, the callback runs synchronously inside
						// startCamouflageCheck and no updates are requested.
						finishCamouflageCheck(isCamouflageLocation(rcsLocation));
					} else {
						// 検索開始
						mcsLocationManager.requestLocationUpdates(strProvide, 1000, 1, mcsLocationListener);
					}
				}
			} catch (SecurityException rcsEx) {
				// パーミッション設定無し
				finishCamouflageCheck(false);
			}
		}
	}

	/**
	 * 位置情報が日本国外、または指定地点から500m以内であれば偽装と判定する
	 */
	private boolean isCamouflageLocation(Location rcsLocation){
		// distanceBetween writes the distance in metres to index 0, and the other two slots
		// receive bearings.
		float distanceResults[] = {0,0,0};
		boolean bCamouflage	= false;

		// 日本国内にいるか？
		if(JAPAN_LEFT_TOP_LATITUDE <= rcsLocation.getLatitude() || rcsLocation.getLatitude() <= JAPAN_RIGHT_BUTTOM_LATITUDE){
			// A latitude at or above the northern bound, or at or below the southern bound, is
			// outside the box. For example, 50.0 is judged spoofed here with no distance check.
			bCamouflage = true;
		} else if(JAPAN_LEFT_TOP_LONGITUDE >= rcsLocation.getLongitude() || rcsLocation.getLongitude() >= JAPAN_RIGHT_BUTTOM_LONGITUDE){
			// The same applies to longitude: at or west of the western bound, or at or east of the
			// eastern bound, counts as outside.
			bCamouflage = true;
		} else {

			// ロケーション
			if(mbOffice){
				Location.distanceBetween(D_ROPPONGI_LATITUDE, D_ROPPONGI_LONGITUDE,
						rcsLocation.getLatitude(), rcsLocation.getLongitude(), distanceResults);
			} else {
				Location.distanceBetween(ROPPONGI_LATITUDE, ROPPONGI_LONGITUDE,
						rcsLocation.getLatitude(), rcsLocation.getLongitude(), distanceResults);
			}

			// 500m以内かの判定
			if(distanceResults != null){
				// The check is inclusive, so a distance of exactly 500 m counts as spoofed.
				if(distanceResults[0] <= (float)500){
					bCamouflage = true;
				}
			}
		}

		// Preferencesに格納
		GLibPreferences preference = new GLibPreferences(mcsContext);
		// Every classified fix is saved, false results included, so the stored flag always
		// reflects the latest check.
		preference.setCamouflageFlag(bCamouflage);

		return bCamouflage;

	}

	/**
	 * 位置情報取得を停止する
	 */
	private void stopLocationService(){
		// The manager is null after an earlier stop or before any start, so a repeated stop does
		// nothing.
		if(mcsLocationManager != null){

			// ロケーションの解除
			if(mcsLocationListener != null){
				mcsLocationManager.removeUpdates(mcsLocationListener);
			}

			// Clearing the reference makes any later call to stopLocationService a no-op.
			mcsLocationManager = null;
		}

	}

	/**
	 * 位置情報リスナー
	 */
	private class CamouflageLocationListener implements LocationListener {

		/**
		 * The first delivered fix decides the result. The callback fires first, and the updates
		 * are removed afterwards.
		 */
		@Override
		public void onLocationChanged(Location rcsLocation) {

			// 偽装アプリチェック終了
			finishCamouflageCheck(isCamouflageLocation(rcsLocation));

			// ロケーション停止
			stopLocationService();
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	}


	/**
	 * コールバック
	 */
	public static class CamouflageCheckCallBack{
		/**
		 * Does nothing by default. A subclass overrides it to receive the result, where true means
		 * spoofed.
		 */
		public void CamouflageCheckFinish(boolean rbCamouflageFlag){};
	}


	/** 日本左上緯度(北海道)	*/
	private static final float	JAPAN_LEFT_TOP_LATITUDE			= 45.890007f;

	/** 日本左上経度(北海道)		*/
	private static final float	JAPAN_LEFT_TOP_LONGITUDE		= 124.54900f;

	/** 日本右下緯度(沖ノ鳥島)	*/
	private static final float	JAPAN_RIGHT_BUTTOM_LATITUDE		= 21.698265f;

	/** 日本右下経度(沖ノ鳥島)	*/
	private static final float	JAPAN_RIGHT_BUTTOM_LONGITUDE	= 158.4748f;

	/** 六本木の緯度 */
	private static final float	ROPPONGI_LATITUDE				= 35.660330f;

	/** 六本木の経度 */
	private static final float	ROPPONGI_LONGITUDE				= 139.72928f;

	/** 開発室の緯度 */
	private static final float	D_ROPPONGI_LATITUDE				= 35.647610f;

	/** 開発室の経度 */
	private static final float	D_ROPPONGI_LONGITUDE			= 139.71260f;


}
