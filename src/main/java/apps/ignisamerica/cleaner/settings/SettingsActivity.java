/*
 * Settings screen that shows and edits the values stored in the "clean_us" preferences: two
 * reminder toggles, the reminder time, the reminder interval and the app language. A new time
 * comes back as a Message to the handler from TimePickerDialogFragment. A new interval comes back
 * through selectItem from SingleChoiceDialogFragment. Both save the value and call
 * MemoryCleanerNotificationService.startNotificationService. Language changes are made in
 * LanguageActivity; onResume compares the stored key with baseLocale, captured in onCreate, and
 * recreates the screen when they differ. The screen also sends a home-screen shortcut broadcast
 * and hosts a banner ad view.
 */
package apps.ignisamerica.cleaner.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.CleanerApplication;
import apps.ignisamerica.cleaner.base.DefCleanUs;
import apps.ignisamerica.cleaner.gameboost.GameBoostPreShortcutActivity;
import apps.ignisamerica.cleaner.innerlib.IntentManager;
import apps.ignisamerica.cleaner.service.MemoryCleanerNotificationService;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.pridatra.ilibrary.base.GActionBarActivity;
import jp.pridatra.ilibrary.utils.GPreferences;

public class SettingsActivity extends GActionBarActivity implements
		SelectionListener {

	private Button btnAdd = null;
	private Typeface btnTypeface = null;
	private CheckableRelativeLayout reminder = null;
	private CheckableRelativeLayout time = null;
	private CheckableRelativeLayout days = null;
	private CheckableRelativeLayout junk_reminder = null;
	private CheckableRelativeLayout shortcut = null;
	private CheckableRelativeLayout language = null;
	private TextView tvTime = null;
	private TextView tvDays = null;
	private TextView tvLanguage = null;
	private GPreferences pref = null;
	/**
	 * Language key in effect when this instance was created; onResume compares against it.
	 */
	private String baseLocale = null;

	/**
	 * Reminder time as a 24-hour hour and a minute, defaulting to 13:00. Reloaded from preferences
	 * in onCreate and replaced by handler messages.
	 */
	int hour = 13;
	int minute = 0;

	private MoPubView mAdView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_settings);

		mAdView = (MoPubView)findViewById(R.id.adview);
		mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
		mAdView.setAutorefreshEnabled(false);
		// Posting to the main-thread handler runs loadAd after onCreate finishes, not in the
		// middle of it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mAdView.loadAd();
			}
		});

		pref = new GPreferences(this, "clean_us",
				Context.MODE_PRIVATE);

		// ActionBar
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setIcon(R.drawable.settings_iconhead);
		final View customView = getLayoutInflater().inflate(R.layout.custome_actionbar, null);
		final TextView outlineText = (TextView) customView.findViewById(R.id.apptitle);

		outlineText.setText(R.string.action_settings);
		actionBar.setCustomView(customView);

		if(CleanerApplication.armata != null){
			btnTypeface = CleanerApplication.armata;
		} else {
			// ボタン等に使用するフォントです
			final Typeface armata = Typeface
					.createFromAsset(getAssets(), "fonts/armataregular.ttf");
			btnTypeface = armata;
			CleanerApplication.armata = armata;
		}

		btnAdd = (Button) findViewById(R.id.btn_add_shortcut);
		btnAdd.setTypeface(btnTypeface);
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// ボタンが押されたときに呼ばれる
				createShortcut();
			}

		});

		// The time is stored as two ints; the 13:00 default displays as "01:00 PM".
		hour = pref.getPreferencesInt("pref_key_time_hour", 13);
		minute = pref.getPreferencesInt("pref_key_time_minute", 0);

		tvTime = (TextView) findViewById(R.id.tv_time);
		tvTime.setText(setTime(hour, minute));

		tvDays = (TextView) findViewById(R.id.tv_days);
		tvLanguage = (TextView) findViewById(R.id.tv_language);
		// "pref_key_days" holds an index into getItems (0 = every day up to 5 = once a week). The
		// default 1 shows every 2 days, and a stored value outside 0..5 makes get throw
		// IndexOutOfBoundsException.
		tvDays.setText(getItems().get(pref.getPreferencesInt("pref_key_days", 1)));

		reminder = (CheckableRelativeLayout) findViewById(R.id.reminder);
		time = (CheckableRelativeLayout) findViewById(R.id.time);
		days = (CheckableRelativeLayout) findViewById(R.id.days);

		junk_reminder = (CheckableRelativeLayout) findViewById(R.id.junk_reminder);
		shortcut = (CheckableRelativeLayout) findViewById(R.id.add_shortcut);
		language = (CheckableRelativeLayout) findViewById(R.id.change_language);

		// Both reminders count as on until the user switches them off.
		reminder.setChecked(pref.getPreferencesBoolean("pref_key_reminder", true));
		junk_reminder.setChecked(pref.getPreferencesBoolean("pref_key_junk_reminder", true));

		// Toggles first, then saves the new checked state, so the preference always matches what
		// is shown.
		reminder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				reminder.toggle();
				pref.setPreferencesBoolean("pref_key_reminder", reminder.isChecked());
				return;
			}

		});
		// Hands the current time to the picker as arguments, plus the handler that receives the
		// chosen time.
		time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final Bundle bundle = new Bundle();
				bundle.putInt("set_hour", hour);
				bundle.putInt("set_minute", minute);

				final TimePickerDialogFragment timePicker = new TimePickerDialogFragment(
						handler);
				timePicker.setArguments(bundle);
				final FragmentManager fm = getSupportFragmentManager();
				final FragmentTransaction ft = fm.beginTransaction();
				ft.add(timePicker, "time_picker");
				ft.commit();
			}
		});
		days.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The dialog gets the interval labels and the current index; the choice returns
				// through selectItem.
				final FragmentManager manager = getSupportFragmentManager();
				final SingleChoiceDialogFragment singleChoiceDialogFragmemt = new SingleChoiceDialogFragment();
				final Bundle bundle = new Bundle();
				bundle.putStringArrayList("items",
						(ArrayList<String>) getItems());
				bundle.putInt("selected", (int) pref.getPreferencesInt("pref_key_days", 1));

				singleChoiceDialogFragmemt.setArguments(bundle);
				singleChoiceDialogFragmemt.show(manager, "Dialog");
				return;
			}
		});
		junk_reminder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				junk_reminder.toggle();
				pref.setPreferencesBoolean("pref_key_junk_reminder", junk_reminder.isChecked());
				return;
			}
		});
		shortcut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

			};
		});
		// Opens the language list; the result is applied in onResume when this screen comes back
		// to the front.
		language.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				IntentManager.execIntentLanguageActivity(SettingsActivity.this);
				return;
			}
		});
		// Fallback language code used when no language key is stored yet.
		final Locale locale = Locale.getDefault();
		final Configuration config = new Configuration();
		config.locale = locale;
		final String defLang = config.locale.getLanguage();
		// Turns the stored key into an index with DefCleanUs.getLanguageInt, then into a display
		// name; an index outside 0..16 shows an empty label.
		tvLanguage.setText(getLanguage(DefCleanUs.getLanguageInt(pref
				.getPreferencesStr("pref_key_language", defLang))));

		baseLocale = pref.getPreferencesStr("pref_key_language", defLang);
	}

	@Override
	protected void onResume() {
		super.onResume();

		final Locale locale = Locale.getDefault();
		final Configuration config = new Configuration();
		config.locale = locale;
		final String defLang = config.locale.getLanguage();

		// 保持している言語とアプリのメニュー言語が異なる場合は再作成します
		if (!baseLocale.equals(pref.getPreferencesStr("pref_key_language", defLang))) {
			refresh();
		}
	}

	/**
	 * Sends the launcher install-shortcut broadcast for GameBoostPreShortcutActivity. The toast
	 * shows right after sending, whether or not a launcher acts on it.
	 */
	private void createShortcut() {
		final Intent appStartIntent = createAppStartIntent();
		final Intent broadcastIntent = createShortcutIntent(
				getString(R.string.shortcut_name), appStartIntent, null);
		sendBroadcast(broadcastIntent);

		Toast.makeText(this, getString(R.string.made_shortcut),
				Toast.LENGTH_SHORT).show();
	}

	private Intent createAppStartIntent() {
		final Intent shortcutIntent = new Intent(Intent.ACTION_VIEW);
		shortcutIntent.setClassName(this,
				GameBoostPreShortcutActivity.class.getName());

		return shortcutIntent;
	}

	/**
	 * Packs the target intent, label and the game_launcher icon resource into an intent with the
	 * launcher's install-shortcut action.
	 */
	private Intent createShortcutIntent(final String label,
			final Intent appIntent, final Bitmap icon) {

		final Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, appIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);

		final Intent.ShortcutIconResource iconAppResource = Intent.ShortcutIconResource
				.fromContext(this, R.drawable.game_launcher);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				iconAppResource);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

		return intent;
	}

	/**
	 * Turns a 24-hour time into 12-hour text: 9 and 5 give "09:05 AM", and 13 and 0 subtract 12 to
	 * give "01:00 PM".
	 */
	private String setTime(final int hours, final int minutes) {

		final StringBuilder sb = new StringBuilder();
		final Calendar cal = Calendar.getInstance();

		cal.set(Calendar.HOUR, hours);
		cal.set(Calendar.MINUTE, minutes);

		cal.get(Calendar.AM_PM);

		if (hours < 12) {
			sb.append(String.format("%02d", hours));
			sb.append(":");
			sb.append(String.format("%02d", minutes) + " AM");
		}else if (hours >= 12) {
			sb.append(String.format("%02d", hours - 12));
			sb.append(":");
			sb.append(String.format("%02d", minutes) + " PM");
		}
		return sb.toString();
	}

	/**
	 * List order fixes the meaning of the index saved under "pref_key_days"; reordering would
	 * change what existing saved values mean.
	 */
	private ArrayList<String> getItems() {
		final ArrayList<String> vals = new ArrayList<String>();
		vals.add(getString(R.string.settings_everyday));
		vals.add(getString(R.string.settings_every2days));
		vals.add(getString(R.string.settings_every3days));
		vals.add(getString(R.string.settings_every4days));
		vals.add(getString(R.string.settings_every6days));
		vals.add(getString(R.string.settings_onceaweek));
		return vals;
	}

	/**
	 * Receives the time picker's Message and reads "set_hour" and "set_minute" from its data
	 * Bundle. It updates the label and saves both values, then starts the notification service.
	 * The null checks skip the label and saving if the views or preferences are not set up yet.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			Bundle bundle = msg.getData();

			hour = bundle.getInt("set_hour");
			minute = bundle.getInt("set_minute");

			if(tvTime!= null){
				tvTime.setText(setTime(hour, minute));
			}
			if(pref != null){
				pref.setPreferencesInt("pref_key_time_hour", hour);
				pref.setPreferencesInt("pref_key_time_minute", minute);
				MemoryCleanerNotificationService.startNotificationService(SettingsActivity.this);
			}
		}

	};

	@Override
	protected void onDestroy() {
		// The ad view is destroyed before the activity is torn down.
		if(mAdView != null)
			mAdView.destroy();
		super.onDestroy();
	}

	/**
	 * ans is an index into getItems: the label is shown, the index saved, and the notification
	 * service started.
	 */
	@Override
	public void selectItem(final int ans) {

		tvDays.setText(getItems().get(ans));
		pref.setPreferencesInt("pref_key_days", ans);
		MemoryCleanerNotificationService.startNotificationService(this);
	}

	/**
	 * Same index-to-name mapping as in LanguageActivity; any other number gives "".
	 */
	private String getLanguage(final int langNo) {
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

	/**
	 * Starts a fresh instance without animation and finishes this one, so every view is inflated
	 * again with the updated locale resources.
	 */
	private void refresh() {
		final Intent intent = new Intent(this, SettingsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		finish();
	}

}
