/*
 * Shared constants: the log tag, the SharedPreferences file name and its keys, and the file name
 * of a bundled font asset.
 */
package apps.ignisamerica.cleaner.ignislibrary;

public class GDefILibrary {
	public static final String TAG						= "iLibrary";		//	TAG名

	public static final String PRE_NAME 				= "preiLibrary";	//	preference Name;

	public static final String PRE_KEY_KIDOU_COUNT		= "pre_key_review_kidou_count";
	public static final String PRE_KEY_REVIEW_SELECT	= "pre_key_review_select";
	public static final String PRE_KEY_FORMAT_PRE_NOTIFICATION_SET_DATE	= "pre_key_format_pre_notification_set_date";

	public static final String ANZU_FONT_FILE_NAME = "APJapanesefontF.ttf";

	public static final String PRE_KEY_CAMOUFLAGE_FLAG = "pre_key_ignis_camouflage_flag";
}
