/*
 * Lets the user pick the app language from all SupportedLanguage values, with the stored
 * preference shown checked. onCreate sets the layout, injects the recycler view, and builds the
 * adapter with this activity as its callback. When a row is tapped, languageSelected saves the
 * choice, applies its locale to this activity's resources, and restarts or stops the notification
 * widget service according to the widget toggle preference. It then closes the screen.
 */
package apps.ignisamerica.cleaner.ui.feature.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.localization.LocalizationUtils;
import apps.ignisamerica.cleaner.localization.SupportedLanguage;
import apps.ignisamerica.cleaner.service.NotificationWidgetService;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.Arrays;

public class LanguageControlActivity extends BaseActivity
    implements LanguageAdapter.ItemClickCallback {

  @InjectView(R.id.language_control_recycler_view) RecyclerView recyclerView;

  public static void startActivity(Context context) {
    Intent intent = intentOf(context);
    context.startActivity(intent);
  }

  private static Intent intentOf(Context context) {
    return new Intent(context, LanguageControlActivity.class);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_language_control);
    // Injection must come after setContentView, so that recyclerView is found before
    // initRecyclerView uses it.
    ButterKnife.inject(this);
    initRecyclerView();
    initToolbar();
  }

  private void initRecyclerView() {
    // The rows appear in the enum's declaration order, and the current preference decides which
    // row starts checked.
    LanguageAdapter recyclerViewAdapter = new LanguageAdapter(
        Arrays.asList(SupportedLanguage.values()),
        LocalizationUtils.getUserPreferredLanguage(),
        this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(recyclerViewAdapter);
    // Fixed size tells RecyclerView that item changes do not alter its own dimensions, so the two
    // notifyItemChanged calls on a tap skip a full relayout.
    recyclerView.setHasFixedSize(true);
  }

  @Override public void languageSelected(SupportedLanguage languageItem) {
    // The choice is saved before the locale is applied.
    LocalizationUtils.saveUserPreferredLanguage(languageItem);
    LocalizationUtils.updateLocale(getResources(), languageItem.getLocale());
    // If widget is on, then also update widget's language.
    updateNotificationWidgetLanguage();
    finish();
  }

  /**
   * The widget service is stopped and started again so it is rebuilt after the new locale is
   * applied. When the "pref_key_toggle_widget" preference is off or unset (default false), the
   * service is only stopped.
   */
  private void updateNotificationWidgetLanguage() {
    Intent intent = NotificationWidgetService.newInstance(this);
    boolean isToggled = GlobalPreferences.INSTANCE.getBoolean(
        "pref_key_toggle_widget", false);
    if (isToggled) {
      // Stopping first makes the following startService create a fresh instance instead of
      // reaching one that is already running.
      stopService(intent);
      startService(intent);
    } else {
      stopService(intent);
    }
  }

  private void initToolbar() {
    Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.primaryColor));
    TextView toolbarTitle = ButterKnife.findById(this, R.id.toolbar_title);
    TextView toolbarTitleSub = ButterKnife.findById(this, R.id.toolbar_title_sub);
    toolbarTitle.setText(getString(R.string.language_toolbar_title1));
    toolbarTitleSub.setText(getString(R.string.language_toolbar_title2));
    TypefaceHelper.typeface(toolbarTitle, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
    TypefaceHelper.typeface(toolbarTitleSub, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
    // Get a support ActionBar corresponding to this toolbar
    ActionBar ab = getSupportActionBar();
    // Enable the Up button
    ab.setDisplayShowTitleEnabled(false);
    ab.setDisplayHomeAsUpEnabled(true);
    ab.setHomeAsUpIndicator(R.drawable.icon_header_back);
  }
}
