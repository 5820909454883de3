package apps.ignisamerica.cleaner.ignislibrary.doc;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

/**
 *
 * 通知用情報
 * @note GNotification.dispNotification()へ渡す情報となります。
 *
 */
public class GDocNotificationInfo {

	/**
	 * コンストラクタ
	 */
	public GDocNotificationInfo() {

	}

	/**
	 *
	 * 小さい画面のアイコンリソースID
	 *
	 */
	public int mnIconResorceID = 0;

	/**
	 *
	 * PendingIntentのフラグ
	 *
	 */
	public int mnPendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT;

	/**
	 *
	 * 通知のタイトル
	 *
	 */
	public String mstrTitle = "";

	/**
	 *
	 * 通知の本文メッセージ
	 *
	 */
	public String mstrMessage = "";

	/**
	 *
	 * 通知フラグ
	 *
	 */
	public int mnNotificationFlag = Notification.FLAG_AUTO_CANCEL;

	/**
	 *
	 * アクティビティ起動用のインテント
	 *
	 */
	public Intent mcsIntent = null;



}
