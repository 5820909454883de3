/*
 * onCreate builds the home screen: the toolbar, the banner, the interstitial counter and, on a
 * first creation only, the review prompt. Every resume refreshes the store icon and reruns the
 * memory and storage figures, each counting up from 0 over two seconds. The toolbar's store item
 * and the settings sheet start other screens, and each tap is logged through the App object. Ad
 * choices follow global settings, and the interstitial shows itself from its load callback, at
 * most once per screen instance.
 */
package apps.ignisamerica.cleaner.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import apps.ignisamerica.cleaner.App;
import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.ignislibrary.ad.GAdView;
import apps.ignisamerica.cleaner.localization.LocalizationUtils;
import apps.ignisamerica.cleaner.net.Request;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.ui.feature.junk.model.CacheManager;
import apps.ignisamerica.cleaner.ui.feature.more.IgnisAppstoreActivity;
import apps.ignisamerica.cleaner.ui.feature.settings.AboutActivity;
import apps.ignisamerica.cleaner.ui.feature.settings.SettingActivity;
import apps.ignisamerica.cleaner.utils.ActionConstants;
import apps.ignisamerica.cleaner.utils.IntentUtils;
import apps.ignisamerica.cleaner.utils.MemoryUtils;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;
import apps.ignisamerica.ignisamerica_about_page.model.util.AboutUtil;
import apps.ignisamerica.ignisamerica_review_dialog.controller.dialog.ReviewDialog;

import butterknife.ButterKnife;

import com.cocosw.bottomsheet.BottomSheet;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.Map;

/**
 * Home screen: free memory and storage, the six feature buttons (view/TopControlButtons), the
 * store and settings menu, the banner, an interstitial on every Nth open and the review prompt.
 */
public class TopActivity extends BaseActivity implements MoPubInterstitial.InterstitialAdListener {

    private static final String REVIEW_DIALOG_TAG = "review_dialog";

    /**
     * Kept so onDestroy can release it.
     */
    private MoPubView mAdView;
    private MoPubInterstitial mInterstitial;
    /**
     * Set on the first show, so later load callbacks do nothing.
     */
    private boolean mInterstitialShown;

    public static void startActivity(Context context) {
        context.startActivity(intentof(context));
    }

    public static Intent intentof(Context context) {
        return new Intent(context, TopActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);

        initToolbar();
        initAdView();
        // Runs on every creation, so a rotation also counts as an open.
        initInterstitial();

        // A recreated screen gets its dialog back from the fragment manager.
        if (savedInstanceState == null) {
            ReviewDialog.newInstance(getString(R.string.app_name))
                    .showFrequency(this, getSupportFragmentManager(), REVIEW_DIALOG_TAG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The store icon follows counts changed on other screens.
        supportInvalidateOptionsMenu();
        // Both figures are read again on each resume, so changes made on other screens show on
        // return.
        showMemoryStatus();
        showStorageStatus();
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // The interstitial field is nulled so that a load callback arriving late finds it gone and
        // shows nothing.
        if (mInterstitial != null) {
            mInterstitial.destroy();
            mInterstitial = null;
        }
        super.onDestroy();
    }

    private void initToolbar() {
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.primaryColor));

        TextView title1 = ButterKnife.findById(this, R.id.toolbar_title);
        TextView title2 = ButterKnife.findById(this, R.id.toolbar_title_sub);
        title1.setText(getString(R.string.top_toolbar_title1));
        title2.setText(getString(R.string.top_toolbar_title2));
        TypefaceHelper.typeface(title1, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
        TypefaceHelper.typeface(title2, TypefaceUtils.getInstance(this).getProximaNovaTypeface());

        ActionBar actionBar = getSupportActionBar();
        // The action bar's own title is hidden, and the two custom text views take its place.
        actionBar.setDisplayShowTitleEnabled(false);
    }

    private void initAdView() {
        mAdView = ButterKnife.findById(this, R.id.adview);
        GAdView adBannerView = ButterKnife.findById(this, R.id.ad_banner);
        // Exactly one branch runs, in this priority: the no-ads flag, then the banner switch (both
        // hide the banner), then the Japanese web banner, and otherwise the native banner.
        if (GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)) {
            ViewUtils.setGone(mAdView);
        } else if (GlobalPreferences.INSTANCE.getBoolean("pref_key_banner_ad", false)) {
            ViewUtils.setGone(mAdView);
        } else if (LocalizationUtils.isJapanesePreferredLanguage()) {
            ViewUtils.setVisible(adBannerView);
            ViewUtils.setGone(mAdView);
            adBannerView.setTransparent(true);
            adBannerView.load(Request.BANNER_URL);
        } else {
            mAdView.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
            // With autorefresh off, the banner loads once per screen.
            mAdView.setAutorefreshEnabled(false);
            // Posting to the main looper runs the load after onCreate returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mAdView.loadAd();
                }
            });
        }
    }

    /**
     * Counts this open (0..100, then back to 0) and loads the interstitial on the last open of
     * each run of pref_key_interstitial_base_count opens; with base 3 that is counts 2, 5, 8 ...
     */
    private void initInterstitial() {
        int count = GlobalPreferences.INSTANCE.getInt("pref_key_interstitial_count", 0);
        // Worked: a stored 99 becomes 100, and a stored 100 becomes 0.
        count = count < 100 ? count + 1 : 0;
        // Saved before the ad check, so the count keeps moving even when ads are off.
        GlobalPreferences.INSTANCE.setInt("pref_key_interstitial_count", count);

        if (GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)
                || GlobalPreferences.INSTANCE.getBoolean("pref_key_interstitial_ad", false)) {
            return;
        }
        // An unset base gives 1, and a stored 0 is also read as 1; a base of 1 loads on every
        // open, since any count mod 1 is 0.
        int baseCount = GlobalPreferences.INSTANCE.getInt("pref_key_interstitial_base_count", 1);
        if (baseCount == 0) {
            baseCount = 1;
        }
        // Across the wrap the spacing shifts: with base 3, after count 98 the next match is 2,
        // five opens later.
        if (count % baseCount == baseCount - 1) {
            mInterstitial = new MoPubInterstitial(this, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
            // This activity is the listener, so onInterstitialLoaded decides whether to show the
            // ad.
            mInterstitial.setInterstitialAdListener(this);
            mInterstitial.load();
        }
    }

    /**
     * The share of memory that is not active, counting up to it; e.g. 500 MB active of 2000 MB
     * shows 75.
     */
    private void showMemoryStatus() {
        Map<String, Long> memory = MemoryUtils.readAvailMem();
        long total = memory.get("MemTotal");
        long active = memory.get("Active");
        // The float cast prevents integer division, which would give 0 for any nonzero active
        // size.
        countUp(ButterKnife.<TextView>findById(this, R.id.top_memory_percentage),
                Math.round((float) (total - active) / total * 100));
        TextView memoryText = ButterKnife.findById(this, R.id.top_memory_text);
        // Shows the active size over the total size, both converted to megabytes.
        memoryText.setText(MemoryUtils.convertBytesToMb(active) + " / " + MemoryUtils.convertBytesToMb(total));
    }

    /**
     * The free share of the external storage, counting up to it, and the size in use.
     */
    private void showStorageStatus() {
        long total = CacheManager.getExternalTotalStorageSize();
        long free = CacheManager.getExternalFreeStorageSize(total);
        countUp(ButterKnife.<TextView>findById(this, R.id.top_storage_percentage),
                Math.round((double) free / total * 100));
        TextView storageText = ButterKnife.findById(this, R.id.top_storage_text);
        // The used size is total minus free, formatted by convertBytesToBiggerOne.
        storageText.setText(MemoryUtils.convertBytesToBiggerOne(total - free) + " " + getString(R.string.top_used));
    }

    private void countUp(final TextView percentage, long target) {
        // Counts from 0 to the target over 2000 ms; the cast to int holds any percentage.
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) target).setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the current value followed by the percent string.
                percentage.setText(animation.getAnimatedValue() + getString(R.string.top_percent));
            }
        });
        animator.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_top, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // For example, with 3 seen and 5 to notify the dotted icon shows; after a store visit both
        // counts are 5.
        long count = GlobalPreferences.INSTANCE.getLong("pref_key_appstore_count", 0L);
        long storeCount = GlobalPreferences.INSTANCE.getLong("pref_key_app_notify", 0L);
        // The dot shows while the seen count is below the notify count.
        if (count < storeCount) {
            menu.findItem(R.id.action_apps).setIcon(R.drawable.icon_header_wall_dot);
        } else {
            menu.findItem(R.id.action_apps).setIcon(R.drawable.icon_header_wall);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_apps:
                // The tap is logged before anything else happens.
                trackAwsAction(ActionConstants.ACTION__TAPPED_TOP_WALL);
                long count = GlobalPreferences.INSTANCE.getLong("pref_key_appstore_count", 0L);
                long storeCount = GlobalPreferences.INSTANCE.getLong("pref_key_app_notify", 0L);
                // Raising the seen count to the notify count clears the dot on later menu builds;
                // here the seen count is never lowered.
                if (count < storeCount) {
                    GlobalPreferences.INSTANCE.setLong("pref_key_appstore_count", storeCount);
                }
                // The icon changes at once, without waiting for the next menu build.
                item.setIcon(R.drawable.icon_header_wall);
                IgnisAppstoreActivity.startActivity(this);
                return true;
            case R.id.action_settings:
                trackAwsAction(ActionConstants.ACTION__TAPPED_TOP_SETTINGS);
                // Settings opens a bottom sheet of four more choices, not a screen.
                buildBottomSheet();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void buildBottomSheet() {
        // The sheet's listener gets the chosen menu item id as which, so the cases match menu ids;
        // an id with no case does nothing.
        new BottomSheet.Builder(this, R.style.BottomSheet_Dialog_Dark).sheet(R.menu.menu_top_bottomsheet).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.top_sheet_settings:
                        trackAwsAction(ActionConstants.ACTION__TAPPED_TOP_BOTTOM_SHEET_SETTINGS);
                        SettingActivity.startActivity(TopActivity.this);
                        break;
                    case R.id.top_sheet_rate:
                        trackAwsAction(ActionConstants.ACTION__TAPPED_TOP_BOTTOM_SHEET_RATE_US);
                        AboutUtil.toPlayStore(TopActivity.this);
                        break;
                    case R.id.top_sheet_share:
                        trackAwsAction(ActionConstants.ACTION__TAPPED_TOP_BOTTOM_SHEET_SHARE);
                        IntentUtils.execIntentShare(TopActivity.this);
                        break;
                    case R.id.top_sheet_about:
                        trackAwsAction(ActionConstants.ACTION__TAPPED_TOP_BOTTOM_SHEET_ABOUT_APP);
                        AboutActivity.startActivity(TopActivity.this);
                        break;
                }
            }
        }).show();
    }

    private void trackAwsAction(String action) {
        ((App) getApplication()).trackAwsAction(action);
    }

    /**
     * Only the first interstitial that loads while this screen lives is shown.
     */
    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // isReady confirms the ad can show, the null check skips callbacks that arrive after
        // onDestroy, and the flag blocks a second show.
        if (interstitial.isReady() && mInterstitial != null && !mInterstitialShown) {
            mInterstitialShown = true;
            mInterstitial.show();
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        // Logged when the ad is actually on screen, not when it loaded.
        trackAwsAction(ActionConstants.ACTION__SHOWED_TOP_INTERSTITIAL);
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
    }
}
