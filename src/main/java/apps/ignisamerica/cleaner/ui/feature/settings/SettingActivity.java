/*
 * Shows the settings screen as a list with sticky headers, built from Setting's string tables, and
 * acts on row taps. onCreate binds the views, sets up the toolbar and creates the SettingAdapter.
 * It then fills in the language subtitle and the switch states from GlobalPreferences; the adapter
 * must exist first because those steps read its items. Rows are addressed by fixed positions
 * shared with SettingAdapter: 0 to 3 hold switches backed by preference keys, 4 adds a home-screen
 * shortcut and 5 opens the language screen.
 */
package apps.ignisamerica.cleaner.ui.feature.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.localization.LocalizationUtils;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.ui.feature.game.GameBoostPreShortcutActivity;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SettingActivity extends BaseActivity {

    @InjectView(R.id.setting_list_view)
    StickyListHeadersListView mListView;

    private SettingAdapter mAdapter;

    /**
     * Entry point for other screens; the context only needs to be able to start an activity.
     */
    public static void startActivity(Context context) {
        context.startActivity(intentof(context));
    }

    private static Intent intentof(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Populates mListView through the injector, so it must run after setContentView and before
        // mListView is used.
        ButterKnife.inject(this);

        initToolbar();

        mAdapter = new SettingAdapter(this, buildSettings());
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(mOnItemClick);

        // initLanguage and initSwitchCompat write into the adapter's items by index, so
        // buildSettings must have produced at least six items.
        initLanguage();
        initSwitchCompat();
    }

    private void initToolbar() {
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.primaryColor));
        TextView title1 = ButterKnife.findById(this, R.id.toolbar_title);
        TextView title2 = ButterKnife.findById(this, R.id.toolbar_title_sub);
        title1.setText(getString(R.string.toolbar_title_app_setting_1));
        title2.setText(getString(R.string.toolbar_title_app_setting_2));
        // Applies the same Proxima Nova typeface to both title lines.
        TypefaceHelper
                .typeface(title1, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
        TypefaceHelper
                .typeface(title2, TypefaceUtils.getInstance(this).getProximaNovaTypeface());

        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden because the two custom TextViews above show it instead.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.icon_header_back);
    }

    /**
     * Builds one Setting per entry in Setting.TITLE_ID and pairs each title with the subtitle at
     * the same index, so SUB_TITLE_ID must be at least as long. The list order decides every row
     * position used elsewhere.
     */
    private ArrayList<Setting> buildSettings() {
        ArrayList<Setting> settings = new ArrayList<Setting>();
        for (int i = 0; i < Setting.TITLE_ID.length; i++) {
            Setting item = new Setting();
            item.title = ResUtils.getString(this, Setting.TITLE_ID[i]);
            item.subTitle = ResUtils.getString(this, Setting.SUB_TITLE_ID[i]);
            settings.add(item);
        }
        return settings;
    }

    /**
     * Loads each switch row's starting state. The indices and keys match those the adapter's
     * switch handler writes, and the defaults (true, except false for the widget toggle) apply
     * until the user has changed a switch.
     */
    private void initSwitchCompat() {
        ((Setting) mAdapter.getItem(1)).isChecked = GlobalPreferences.INSTANCE.getBoolean(
                "pref_key_junk_reminder", true);

        ((Setting) mAdapter.getItem(0)).isChecked = GlobalPreferences.INSTANCE.getBoolean(
                "pref_key_low_memory_reminder", true);

        ((Setting) mAdapter.getItem(3)).isChecked = GlobalPreferences.INSTANCE.getBoolean(
                "pref_key_toggle_widget", false);

        ((Setting) mAdapter.getItem(2)).isChecked =
                GlobalPreferences.INSTANCE.getBoolean(
                        "pref_key_apk_clean_prompt", true);
    }

    /**
     * Replaces row 5's subtitle with the current preferred language so the row shows what is
     * selected, then notifies the adapter so the list redraws.
     */
    private void initLanguage() {
        ((Setting) mAdapter.getItem(5)).subTitle = LocalizationUtils.getUserPreferredLanguage().toString();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Handles taps on the non-switch rows only; switch rows react through their own click
     * listeners in SettingAdapter.
     */
    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 5) {
                LanguageControlActivity.startActivity(SettingActivity.this);
            }

            if (position == 4) {
                createShortcut();
            }
        }
    };

    /**
     * Builds an intent that starts GameBoostPreShortcutActivity and wraps it in an
     * install-shortcut broadcast. The confirmation toast shows right after sending, without
     * waiting for any reply from the launcher.
     */
    private void createShortcut() {
        Intent appStartIntent = createAppStartIntent();
        Intent createShortcutIntent = createShortcutIntent(getString(R.string.gameboost_shortcut_name), appStartIntent);
        sendBroadcast(createShortcutIntent);
        Toast.makeText(this, getString(R.string.gameboost_shortcut_created), Toast.LENGTH_SHORT).show();
    }

    private Intent createAppStartIntent() {
        // ACTION_VIEW with an explicit class name, so the shortcut targets this app's activity
        // directly.
        Intent gboostLauncher = new Intent(Intent.ACTION_VIEW);
        gboostLauncher.setClassName(this, GameBoostPreShortcutActivity.class.getName());
        return gboostLauncher;
    }

    /**
     * Packages the launch intent, the label and the icon resource as the extras that the
     * launcher's INSTALL_SHORTCUT broadcast reads.
     */
    private Intent createShortcutIntent(String shortcutName, Intent intent) {
        Intent shortcutIntent = new Intent();
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);

        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.game_launcher);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        return shortcutIntent;
    }

}
