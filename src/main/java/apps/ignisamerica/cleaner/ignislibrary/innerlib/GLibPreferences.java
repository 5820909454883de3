/*
 * Reads and writes library settings in the private SharedPreferences file "preiLibrary". These are
 * a camouflage flag, which is only read here, and a pre-notification registration timestamp looked
 * up by ID.
 */
package apps.ignisamerica.cleaner.ignislibrary.innerlib;

import android.content.Context;
import android.content.SharedPreferences;

public class GLibPreferences {

	//--------------
	// 	コンストラクタ
	//--------------
	public GLibPreferences(Context context) {
		// Each instance opens the same named file, so separate instances see the same values.
		sharedPreferences = context.getSharedPreferences("preiLibrary", Context.MODE_PRIVATE);
	}
	//--------------
	// 	変数
	//--------------
	private SharedPreferences sharedPreferences;
	//--------------
	// 	定数
	//--------------
	// キー名定数

	// IGNISカモフラージュフラグ
	private static final String pre_key_ignis_camouflage_flag = "pre_key_ignis_camouflage_flag";
	// プレ通知登録日
	private static final String pre_key_format_pre_notification_set_date = "pre_key_format_pre_notification_set_date";

	//--------------
	// 公開処理群
	//--------------
	//
	// IGNISカモフラージュフラグの取得
	//
	public boolean getCamouflageFlag() {

		// Returns false when the flag has never been stored.
		final String CommandKey = GLibPreferences.pre_key_ignis_camouflage_flag;
		Boolean result = sharedPreferences.getBoolean(CommandKey, false);
		return result;
	}

	//
	// プレ通知の登録日付を保存する
	//
	public void setPreNotificationSetDate(int nID, long lMillsecond) {
		String sCommandKey = String.format(pre_key_format_pre_notification_set_date, nID);
		// apply updates the in-memory values at once and writes to disk asynchronously, so a
		// getter sees the new value immediately.
		sharedPreferences.edit().putLong(sCommandKey, lMillsecond).apply();
	}

	//
	// プレ通知の登録日付を取得する
	//
	public long getPreNotificationSetDate(int nID) {
		String sCommandKey = String.format(pre_key_format_pre_notification_set_date, nID);
		// -1 means no date has been stored under this key.
		return sharedPreferences.getLong(sCommandKey, -1);
	}

}
