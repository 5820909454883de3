/*
 * Groups ad network identifiers as string constants in a non-instantiable holder: AMoAD SID and
 * tag pairs, MoPub unit IDs and Facebook Audience Network placement IDs, split by big and small
 * layout.
 */
package apps.ignisamerica.cleaner.ads;

/**
 * ※AMoADは、管理画面で登録時に作成されるSIDとタグを含むHTMLからJavascriptの関数を取得
 */
public final class AdConfig {

	//AMOAD本番用
	public static final String AMOAD_BIG_SID = "YOUR_AMOAD_BIG_SID";
	/**
	 * Each AMoAD tag is passed to renderAd together with the SID of the same size.
	 */
	public static final String AMOAD_BIG_TAG = "ad_01";
	public static final String AMOAD_SMALL_SID = "YOUR_AMOAD_SMALL_SID";
	public static final String AMOAD_SMALL_TAG = "ad_02";

	//MTb収益化本番用
	public static final String FENVINOR_MID = "YOUR_FENVINOR_MID";
	public static final String FENVINOR_BIG_SID = "YOUR_FENVINOR_BIG_SID";
	public static final String FENVINOR_SMALL_SID = "YOUR_FENVINOR_SMALL_SID";

	//Mopub本番用
	public static final String MOPUB_UNIT_ID_BIG = "YOUR_MOPUB_UNIT_ID_BIG";
	public static final String MOPUB_UNIT_ID_SMALL = "YOUR_MOPUB_UNIT_ID_SMALL";
	public static final String MOPUB_UNIT_ID_BANNER = "YOUR_MOPUB_UNIT_ID_BANNER";

	//FAN本番用
	public static final String FAN_PLACE_ID_BIG = "YOUR_FAN_PLACEMENT_ID_BIG";
	public static final String FAN_PLACE_ID_SMALL = "YOUR_FAN_PLACEMENT_ID_SMALL";

	private AdConfig() {

	}
}
