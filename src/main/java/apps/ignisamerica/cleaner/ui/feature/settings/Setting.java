/*
 * Holds one settings row's data, plus static tables of resource ids for the settings list. The
 * POSITION constants index TITLE_ID and SUB_TITLE_ID; for example, POSITION_LANGUAGE, which is 5,
 * selects setting_title_language. SECTION_TITLE_ID and SECTION_ICON_ID are parallel arrays, so
 * index i gives section i's title and icon across three sections.
 */
package apps.ignisamerica.cleaner.ui.feature.settings;

import apps.ignisamerica.cleaner.R;

public class Setting {

  public static final int POSITION_MEMORY_REMINDER = 0;
  public static final int POSITION_JUNK_REMINDER = 1;
  public static final int POSITION_APK_CLEAN_PROMPT = 2;
  public static final int POSITION_TOGGLE_WIDGET = 3;
  public static final int POSITION_GAMEBOOST_SHORTCUT = 4;
  public static final int POSITION_LANGUAGE = 5;

  /**
   * The entries must stay in the same order as the POSITION constants above.
   */
  public static int[] TITLE_ID = {
      R.string.setting_title_memory_reminder, R.string.setting_title_junk_reminder,
      R.string.setting_title_apk_clean_prompt, R.string.setting_title_toggle_widget,
      R.string.setting_title_gameboost_shortcut, R.string.setting_title_language
  };

  public static int[] SUB_TITLE_ID = {
      R.string.setting_sub_title_memory_reminder, R.string.setting_sub_title_junk_reminder,
      R.string.setting_sub_title_delete_apk, R.string.setting_sub_title_toogle_widget,
      R.string.setting_sub_title_gameboost_shortcut, R.string.setting_sub_title_gameboost_shortcut
  };

  public static int[] SECTION_TITLE_ID = {
      R.string.setting_section_title_notification, R.string.setting_section_title_shortcut,
      R.string.setting_section_title_general
  };

  public static int[] SECTION_ICON_ID = {
      R.drawable.icon_settings_notification, R.drawable.icon_settings_shortcut,
      R.drawable.icon_settings_general
  };

  public int id;
  public String title;
  public String subTitle;
  /**
   * A row starts checked until its value is set.
   */
  public boolean isChecked = true;
}
