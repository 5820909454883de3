/*
 * Holds one ad's settings: an option view ID (default -1), an ad URL, a popup flag and an ad
 * network view.
 */
package apps.ignisamerica.cleaner.ignislibrary.doc;

import apps.ignisamerica.cleaner.ignislibrary.ad.GAdNetworkView;

public class GDocAdInfo {
	public GDocAdInfo() {

	}
	// オプションViewID
	public int mnViewID = -1;
	// 広告URL
	public String mstrAdURL = null;
	// ポップアップフラグ
	public boolean mbTrancelation = false;
	// 広告Viewクラス
	public GAdNetworkView mcsAdView = null;
}
