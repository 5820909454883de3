/*
 * Runs the call and SMS cleaning screen: it places a summary fragment at creation, tracks which
 * fragment is showing, and performs the clean action when the bottom button is tapped. Fragments
 * announce themselves through changeCallMode, which records the CallMode and the fragment onClick
 * acts on. In ALL mode a clean deletes the checked history and moves to a completion screen; in
 * the call modes it deletes checked call log entries and pops back. Back, toolbar home and that
 * pop all reset the button label.
 */
package apps.ignisamerica.cleaner.ui.feature.callsms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import apps.ignisamerica.cleaner.App;
import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.ignislibrary.ad.GAdView;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.ui.feature.history.HistoryItem;
import apps.ignisamerica.cleaner.ui.feature.history.HistoryManager;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mopub.mobileads.MoPubView;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class CallSmsActivity extends BaseActivity {

    @InjectView(R.id.call_sms_clean_button)
    Button mCleanButton;
    @InjectView(R.id.adview)
    MoPubView mAdView;
    @InjectView(R.id.ad_banner)
    GAdView mAdBannerView;
    @InjectView(R.id.call_sms_clean_base_layout)
    CoordinatorLayout mCoordinatorLayout;
    /**
     * Which list is on screen; onClick branches on it. Starts as ALL to match the summary fragment
     * placed in onCreate, and changes only through changeCallMode.
     */
    private CallMode mCallMode = CallMode.ALL;
    private boolean mSelectAll = false;
    /**
     * Both fragment references stay null until the fragments call changeCallMode; while null,
     * onClick does nothing for the matching modes.
     */
    private CallSmsDetailsFragment mCallSmsDetailFragment = null;
    private CallSmsFragment mCallSmsFragment = null;

    public static void startActivity(final Context context) {
        context.startActivity(intentof(context));
    }

    private static Intent intentof(final Context context) {
        return new Intent(context, CallSmsActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_sms);
        ButterKnife.inject(this);

        // Every history item is unchecked before any list is built, so the screen opens with
        // nothing selected.
        initHistory();
        initToolbar();
        initFonts();
        initAdView();
        // The summary fragment replaces the container without a back stack entry, so it sits at
        // the bottom of the stack that the back handlers pop to.
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().
                replace(R.id.call_sms_container, CallSmsFragment.newInstance()).
                commit();
    }

    @Override
    protected void onDestroy() {
        destroyAdView();
        super.onDestroy();
    }

    private void destroyAdView() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    private void initAdView() {
        // The ad view is hidden when the no-ad flag is set or when the banner preference selects
        // the other ad view; only otherwise is it configured and loaded.
        if (GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)) {
            ViewUtils.setGone(mAdView);
        } else if (GlobalPreferences.INSTANCE.getBoolean("pref_key_banner_ad", false)) {
            ViewUtils.setGone(mAdView);
        } else {
            mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");

            mAdView.setAutorefreshEnabled(true);
            // Loading is posted to the main thread's queue so it runs after onCreate returns
            // rather than during it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mAdView.loadAd();
                }
            });

        }
    }

    private void initHistory() {
        final HistoryItem[] history = HistoryManager.getInstance().getItems(this);
        for (int i = 0; i < history.length; i++) {
            history[i].select = false;
        }
    }

    private void initToolbar() {
        final Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.call_sms_base_color));

        final TextView title1 = ButterKnife.findById(this, R.id.toolbar_title);
        final TextView title2 = ButterKnife.findById(this, R.id.toolbar_title_sub);
        title1.setText(ResUtils.getString(this, R.string.call_sms_toolbar_title1));
        title2.setText(ResUtils.getString(this, R.string.call_sms_toolbar_title2));
        TypefaceHelper.typeface(title1, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
        TypefaceHelper.typeface(title2, TypefaceUtils.getInstance(this).getProximaNovaTypeface());

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.icon_header_back);

    }

    private void initFonts() {
        final Button button = ButterKnife.findById(this, R.id.call_sms_clean_button);
        TypefaceHelper.typeface(button, TypefaceUtils.getInstance(this).getRobotoTypeface());
    }

    @OnClick(R.id.call_sms_clean_button)
    void onClick() {
        // INCOMING, OUTGOING and MISSED mean a detail list is showing; ALL means the summary list
        // is.
        switch (mCallMode) {
            case INCOMING:
            case OUTGOING:
            case MISSED:
                if (mCallSmsDetailFragment != null) {
                    mCallSmsDetailFragment.deleteCallLog();
                    // After deleting, a fragment is popped only if one was stacked, returning to
                    // the fragment below and the clean label.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

                        getSupportFragmentManager().popBackStack();
                        setButtonText(true);
                    }
                }
                break;

            case ALL:
                if (mCallSmsFragment != null) {
                    // Cleaning needs at least one checked item; otherwise a snackbar asks for a
                    // selection and nothing is deleted.
                    if (mCallSmsFragment.hasChecked()) {
                        ((App) getApplication()).trackAwsAction("Tapped CallSMS Clean");
                        mCallSmsFragment.deleteCallHistory();
                        CallSmsCompleteActivity.startActivity(this);
                        // The activity finishes after starting the completion screen, so back from
                        // there does not return to the cleaned list.
                        this.finish();

                    } else {
                        Snackbar.make(mCoordinatorLayout, ResUtils.getString(this, R.string.call_sms_please_select_item), Snackbar.LENGTH_SHORT)
                                .setActionTextColor(ResUtils.getColor(this, android.R.color.white))
                                .show();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home pops one fragment when something is stacked, otherwise it closes the
                // screen, matching onBackPressed.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    setButtonText(true);
                } else {
                    finish();
                }
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    public void changeCallMode(final CallMode mode, final CallSmsFragment fragment) {
        mCallMode = mode;
        mCallSmsFragment = fragment;
    }

    /**
     * The mode passed here should be INCOMING, OUTGOING or MISSED, since ALL would make onClick
     * use the summary fragment instead.
     */
    public void changeCallMode(final CallMode mode, final CallSmsDetailsFragment fragment) {
        mCallMode = mode;
        mCallSmsDetailFragment = fragment;
    }

    /**
     * true shows the clean label, false the back label; every pop in this class passes true
     * because the list below is back on screen.
     */
    public void setButtonText(final boolean hasHistory) {
        if (hasHistory) {
            mCleanButton.setText(getString(R.string.call_sms_button_clean));
        } else {
            mCleanButton.setText(getString(R.string.call_sms_button_back));
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            setButtonText(true);
        } else {
            finish();
        }
    }

    enum CallMode {INCOMING, OUTGOING, MISSED, ALL;}

}
