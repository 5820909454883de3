/*
 * Shows the privacy policy page, whose address comes from a string resource, in a WebView below
 * the shared toolbar. onCreate sets the layout and then sets up the toolbar and the web view. Both
 * of those look up views in the content, so they must run after setContentView.
 */
package apps.ignisamerica.cleaner.ui.feature.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;

import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class PrivacyPolicyActivity extends BaseActivity {

  public static void startActivity(Context context) {
    Intent intent = intentof(context);
    context.startActivity(intent);
  }

  private static Intent intentof(Context context) {
    return new Intent(context, PrivacyPolicyActivity.class);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_privacy_policy);
    initToolbar();
    initWebView();
  }

  private void initToolbar() {
    Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.primaryColor));
    TextView toolbarTitle = ButterKnife.findById(this, R.id.toolbar_title);
    TextView toolbarTitleSub = ButterKnife.findById(this, R.id.toolbar_title_sub);
    toolbarTitle.setText(getString(R.string.privacy_policy_title1));
    toolbarTitleSub.setText(getString(R.string.privacy_policy_title2));
    TypefaceHelper.typeface(toolbarTitle, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
    TypefaceHelper.typeface(toolbarTitleSub, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
    // Get a support ActionBar corresponding to this toolbar
    ActionBar ab = getSupportActionBar();
    // Enable the Up button
    if (ab != null) {
      // This runs only when a support action bar exists; the guard avoids a NullPointerException
      // if setSupportActionBar left none.
      ab.setDisplayShowTitleEnabled(false);
      ab.setDisplayHomeAsUpEnabled(true);
      ab.setHomeAsUpIndicator(R.drawable.icon_header_back);
    }
  }

  private void initWebView() {
    WebView myWebView = ButterKnife.findById(this, R.id.webView);
    // loadUrl starts loading asynchronously. The two settings below change how the page is laid
    // out and scaled when it renders.
    myWebView.loadUrl(getString(R.string.privacy_policy_url));
    myWebView.getSettings().setLoadWithOverviewMode(true);
    // A wide viewport honors the page's viewport meta tag, and overview mode zooms out so the
    // content fits the screen width.
    myWebView.getSettings().setUseWideViewPort(true);
  }
}
