/*
 * Shows credit information by hosting an AboutFragment, fed the contributors string array, beneath
 * a custom two-line toolbar. The fragment reports user actions through FragmentActionsCallback.
 * This activity answers them by starting the store screen or the privacy policy screen. The Up
 * arrow enabled in initToolbar is handled in onOptionsItemSelected and simply finishes this
 * activity.
 */
package apps.ignisamerica.cleaner.ui.feature.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.ui.feature.more.IgnisAppstoreActivity;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;
import apps.ignisamerica.ignisamerica_about_page.controller.fragment.AboutFragment;

import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Show contributors and other credit information for this project.
 */
public class AboutActivity extends BaseActivity implements AboutFragment.FragmentActionsCallback {

  public static void startActivity(Context context) {
    Intent intent = intentof(context);
    context.startActivity(intent);
  }

  private static Intent intentof(Context context) {
    return new Intent(context, AboutActivity.class);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_about);
    initToolbar();

    // The fragment is created only on first launch. After recreation the fragment manager restores
    // the existing fragment, and a new one would replace it and drop its restored state.
    if (savedInstanceState == null) {
      String[] contributors = getResources().getStringArray(R.array.contributors);
      // Arrays.asList gives a fixed-size view of the array, so it is copied into an ArrayList, the
      // type newInstance takes.
      ArrayList<String> contributorArrayList
          = new ArrayList<String>(Arrays.asList(contributors));
      AboutFragment aboutFragment = AboutFragment.newInstance(contributorArrayList);
      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction t = fm.beginTransaction();
      // replace removes whatever fragment currently sits in about_container before adding this
      // one.
      t.replace(R.id.about_container, aboutFragment);
      t.commit();
    }
  }

  private void initToolbar() {
    Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.primaryColor));
    TextView toolbarTitle = ButterKnife.findById(this, R.id.toolbar_title);
    TextView toolbarTitleSub = ButterKnife.findById(this, R.id.toolbar_title_sub);
    toolbarTitle.setText(getString(R.string.about_toolbar_title1));
    toolbarTitleSub.setText(getString(R.string.about_toolbar_title2));
    TypefaceHelper.typeface(toolbarTitle, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
    TypefaceHelper.typeface(toolbarTitleSub, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
    // Get a support ActionBar corresponding to this toolbar
    ActionBar ab = getSupportActionBar();
    // Enable the Up button
    ab.setDisplayShowTitleEnabled(false);
    ab.setDisplayHomeAsUpEnabled(true);
    ab.setHomeAsUpIndicator(R.drawable.icon_header_back);
  }

  /**
   * The fragment invokes this through FragmentActionsCallback when its store entry is chosen.
   */
  @Override public void launchIgnisAppstore() {
    IgnisAppstoreActivity.startActivity(this);
  }

  @Override public void launchPrivacyPolicy() {
    PrivacyPolicyActivity.startActivity(this);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // android.R.id.home is the item id the toolbar's Up arrow sends. finish returns to whichever
    // screen launched this one rather than navigating to a declared parent.
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    // Any other menu item falls through to the default handling.
    return super.onOptionsItemSelected(item);
  }
}
