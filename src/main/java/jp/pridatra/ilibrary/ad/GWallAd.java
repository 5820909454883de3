/*
 * Opens one wall ad, picked by weights read from preferences: either AMoAdSdkWallActivity as a new
 * activity or the GameFeatAppController wall.
 */
package jp.pridatra.ilibrary.ad;

import android.app.Activity;
import android.content.Intent;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.pridatra.ilibrary.innerlib.GLibPreferences;
import jp.pridatra.ilibrary.utils.GWeightedRandom;

/**
 * 各種広告の選択をするためのクラス.ランダムで最終的な画面を選ぶ
 *
 */
public class GWallAd {
	/**
	 * Keys for the weighted pick; only AD_WALL_AMOAD is compared, so any other pick opens the
	 * GameFeat wall.
	 */
	private static int AD_WALL_AMOAD = 0;
	private static int AD_WALL_GAMEFEAT = 1;
	
	/**
	 * ウォール広告の表示を行う
	 * @param csActivity	表示先のアクティビティ
	 */
	public static void dispWallAd(Activity csActivity){
		int nAmoad = new GLibPreferences(csActivity).getWallAdAmoadRating();
		int nGameFeat= new GLibPreferences(csActivity).getWallAdGamefeatRating();

		// When both ratings are zero or below, nothing is shown.
		if(nAmoad > 0 || nGameFeat > 0){
			GWeightedRandom<Integer> rand = new GWeightedRandom<Integer>();
			rand.add(AD_WALL_AMOAD, nAmoad);
			rand.add(AD_WALL_GAMEFEAT, nGameFeat);
			
			Integer nChoice = rand.choice();
			if(nChoice == AD_WALL_AMOAD){
				//amoad
			 	Intent intent = new Intent(csActivity, AMoAdSdkWallActivity.class);
			 	csActivity.startActivity(intent);
			}else{
				//gamefeat
				GameFeatAppController.getIncetance(csActivity).show(csActivity);
			}			
		}
	}
}
