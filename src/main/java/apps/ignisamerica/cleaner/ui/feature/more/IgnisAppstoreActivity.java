/*
 * Hosts a store view built by IgnisAppStore.create inside an inflated container layout, under a
 * toolbar with this screen's own color and titles. Callers enter through startActivity. onCreate
 * inflates the container, appends the store view sized to fill it, and sets the result as content.
 * Only after that does it configure the toolbar, because the toolbar views are looked up inside
 * that content.
 */
package apps.ignisamerica.cleaner.ui.feature.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;

import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

import ignis.appstore.IgnisAppStore;

/**
 * This activity shows the Ignis app store view.
 */
public class IgnisAppstoreActivity extends BaseActivity {

  public static void startActivity(Context context) {
    Intent intent = intentof(context);
    context.startActivity(intent);
  }

  private static Intent intentof(Context context) {
    return new Intent(context, IgnisAppstoreActivity.class);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The root is inflated without a parent, so no parent-derived layout params apply to it. The
    // cast requires the layout's root element to be a ViewGroup, or a ClassCastException is thrown
    // here.
    ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.activity_ignis_appstore, null);
    ViewGroup.LayoutParams layoutParams = new ViewGroup
        .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // The store view is added after the layout's existing children and spans the full width and
    // height of the container.
    layout.addView(IgnisAppStore.create(this), layoutParams);

    setContentView(layout);

    // This must follow setContentView, because findById searches the activity's content; earlier,
    // the toolbar lookup would return null and setSupportActionBar would fail.
    initToolbar();
  }

  private void initToolbar() {
    Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
    setSupportActionBar(toolbar);
    // This screen uses app_manager_base_color, while the settings screens color their toolbars
    // with primaryColor.
    toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.app_manager_base_color));
    TextView toolbarTitle = ButterKnife.findById(this, R.id.toolbar_title);
    TextView toolbarTitleSub = ButterKnife.findById(this, R.id.toolbar_title_sub);
    toolbarTitle.setText(getString(R.string.more_apps_toolbar_title1));
    toolbarTitleSub.setText(getString(R.string.more_apps_toolbar_title2));
    // Both title lines share one typeface fetched from the TypefaceUtils singleton for this
    // context.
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
