/*
 * Shows the supported languages as a list, lets the user pick one, and applies the pick as the
 * app's locale. On open, each row's LanguageItem is built from DefCleanUs.LANGS and flagged
 * selected if its key matches the stored "pref_key_language" value. The fallback for that value is
 * the current default locale's language code. The items' selected flags are the shared state: the
 * row click listener keeps them and the ListView check marks in step. The Done button reads those
 * flags, saves the chosen key, then updates the default Locale and the resource configuration
 * before closing.
 */
package apps.ignisamerica.cleaner.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.CleanerApplication;
import apps.ignisamerica.cleaner.base.DefCleanUs;

import java.util.Locale;

import jp.pridatra.ilibrary.base.GActionBarActivity;
import jp.pridatra.ilibrary.utils.GPreferences;

public class LanguageActivity extends GActionBarActivity {
	
	/**
	 * Done button; the click handler reads the adapter's selected flags, not the ListView's
	 * checked positions.
	 */
	private Button btnDone = null;
	private Typeface btnTypeface = null;
	
	private ListView listView = null;
	private LanguageAdapter adapter = null;
	private GPreferences pref = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_language);
		
		// ActionBar
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setIcon(R.drawable.settings_iconhead);
		final View customView = getLayoutInflater().inflate(R.layout.custome_actionbar, null);
		final TextView outlineText = (TextView) customView.findViewById(R.id.apptitle);
		outlineText.setText(R.string.language_choose);
		actionBar.setCustomView(customView);
		
		// The font is cached in the static CleanerApplication.armata, so only the first screen to
		// need it loads it from assets.
		if(CleanerApplication.armata != null){
			btnTypeface = CleanerApplication.armata;
		} else {
			// ボタン等に使用するフォントです
			final Typeface armata = Typeface
					.createFromAsset(getAssets(), "fonts/armataregular.ttf");
			btnTypeface = armata;
			CleanerApplication.armata = armata;
		}
		
		// Same preferences file and key that SettingsActivity reads, so the value saved here is
		// what that screen sees on return.
		pref = new GPreferences(this, "clean_us",
				Context.MODE_PRIVATE);
		
		btnDone = (Button) findViewById(R.id.btn_done);
		btnDone.setTypeface(btnTypeface);
		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ボタンが押されたときに呼ばれる
				for(int  i = 0; i < adapter.getCount();i++){
					if(adapter.getItem(i).selected == true){
						pref.setPreferencesStr("pref_key_language", adapter.getItem(i).keyLang);
						// The default locale's language code, used as the fallback when the key
						// has no stored value.
						final Locale locale = Locale.getDefault();
						final Configuration config = new Configuration();
						config.locale = locale;
						final String defLang = config.locale.getLanguage(); 

						final String newLang = pref.getPreferencesStr("pref_key_language", defLang);
						final Locale loc;
						// zh_CN zh_TW 対応
						if(newLang.equals("zh_CN")){
							loc = Locale.SIMPLIFIED_CHINESE;
						} else if(newLang.equals("zh_TW")){
							loc = Locale.TRADITIONAL_CHINESE;
						} else {
							loc = new Locale(pref.getPreferencesStr("pref_key_language", defLang));
						}
						
						// ロケールの設定を保存
						Locale.setDefault(loc);
						// 選択した言語のConfigurationオブジェクトを作成
						final Configuration newConfig = new Configuration();
						newConfig.locale = loc;
						//resourcesのConfigurationを更新
						getResources().updateConfiguration(newConfig, null);
						// Returning lets SettingsActivity.onResume notice the changed key and
						// rebuild itself in the new language.
						finish();
					}
				}
				
			}
			
		});
		
		// Adapterの設定
		adapter = new LanguageAdapter(this, R.layout.row_language_list);
		final Locale locale = Locale.getDefault();
		final Configuration config = new Configuration();
		config.locale = locale;
		final String defLang = config.locale.getLanguage();

		// Stored key that decides which row starts out selected.
		String key = pref.getPreferencesStr("pref_key_language", defLang);
		
		// One row per DefCleanUs.LANGS entry. The display name comes from getLanguage and the key
		// from DefCleanUs.getLanguageString; only a row whose key equals the stored key is
		// flagged.
		for (int i = 0; i < DefCleanUs.LANGS.length; i++) {
			final LanguageItem item = new LanguageItem();
			
			item.language = getLanguage(DefCleanUs.LANGS[i]);
			item.keyLang = DefCleanUs.getLanguageString(DefCleanUs.LANGS[i]);
			
			if (item.keyLang.equals(key)) {
				item.selected = true;
			} else {
				item.selected = false;
			}

			adapter.add(item);
		}
		listView = (ListView) findViewById(R.id.language_list);
		listView.setAdapter(adapter);
		listView.setScrollingCacheEnabled(false);
		listView.setItemsCanFocus(false);
		// In multiple-choice mode the ListView toggles a row's check on each tap; the listener
		// below overrides that to keep a single choice.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(itemClickListener);

		// Copies the selected flags onto the ListView so the stored choice is checked when the
		// screen opens.
		for (int i = 0; i < listView.getCount(); i++) {
			if (adapter.getItem(i).selected) {
				listView.setItemChecked(i, true);
			} else {
				listView.setItemChecked(i, false);
			}
		}
		
	}

	/**
	 * Tapping an unselected row clears every flag and check, then selects only that row. Tapping
	 * the selected row re-applies its true check, undoing the ListView's own toggle so it cannot
	 * be unchecked.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(final AdapterView<?> parent, final View view,
				final int position, final long id) {
			if (adapter.getItem(position).selected == false) {
				for (int i = 0; i < adapter.getCount(); i++) {
					adapter.getItem(i).selected = false;
					listView.setItemChecked(i, adapter.getItem(i).selected);
				}
				adapter.getItem(position).selected = true;
				listView.setItemChecked(position, adapter.getItem(position).selected);
			} else {
				listView.setItemChecked(position, adapter.getItem(position).selected);
			}
		}
	};
	
	/**
	 * Maps a language index to its localized display name, e.g. 2 gives the lang_ch_si string; any
	 * number outside 0..16 returns "".
	 */
	private String getLanguage(int langNo){
		String language = "";
		switch (langNo) {
		case 0:
			language = getString(R.string.lang_english);
			break;
		case 1:
			language = getString(R.string.lang_espanol);
			break;
		case 2:
			language = getString(R.string.lang_ch_si);
			break;
		case 3:
			language = getString(R.string.lang_ch_tr);
			break;
		case 4:
			language = getString(R.string.lang_portugues);
			break;
		case 5:
			language = getString(R.string.lang_russian);
			break;
		case 6:
			language = getString(R.string.lang_deutsch);
			break;
		case 7:
			language = getString(R.string.lang_french);
			break;
		case 8:
			language = getString(R.string.lang_italiano);
			break;
		case 9:
			language = getString(R.string.lang_indonesia);
			break;
		case 10:
			language = getString(R.string.lang_filipino);
			break;
		case 11:
			language = getString(R.string.lang_vietnum);
			break;
		case 12:
			language = getString(R.string.lang_thai);
			break;
		case 13:
			language = getString(R.string.lang_turkee);
			break;
		case 14:
			language = getString(R.string.lang_malay);
			break;
		case 15:
			language = getString(R.string.lang_korean);
			break;
		case 16:
			language = getString(R.string.lang_japanese);
			break;
		default:
			break;
		}
		
		return language;
	}
}
