/*
 * Shows a completion screen with a toolbar, a message that fades in, a done button whose base is
 * animated in after a delay, and a banner ad that preferences can hide. onCreate sets the layout,
 * binds the views, and then sets up the toolbar, fonts and ad. The animations wait for the first
 * pre-draw pass, so mCompleteBase already has a measured width and height. The done button closes
 * the activity. The options menu has an apps item whose icon carries a dot while one stored
 * counter is below another; selecting it copies the second into the first and opens the store
 * screen.
 */
package apps.ignisamerica.cleaner.ui.feature.callsms;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.ui.feature.more.IgnisAppstoreActivity;
import apps.ignisamerica.cleaner.utils.AnimatorUtils;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mopub.mobileads.MoPubView;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class CallSmsCompleteActivity extends BaseActivity {

    @InjectView(R.id.call_sms_complete_button)
    Button mCompleteButton;

    @InjectView(R.id.call_sms_complete_button_base)
    View mCompleteBase;

    @InjectView(R.id.call_sms_complete_cleaned_text)
    TextView mCompleteText;

    @InjectView(R.id.adview)
    MoPubView mAdView;

    /**
     * Starts the screen with a plain explicit intent that carries no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(intentof(context));
    }

    private static Intent intentof(Context context) {
        Intent intent = new Intent(context, CallSmsCompleteActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_sms_complete);

        // Must come after setContentView, since injection looks up required views in the inflated
        // layout.
        ButterKnife.inject(this);

        initToolbar();
        initFonts();
        initAdView();

        // Start the animations once the button base has been laid out
        mCompleteBase.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The reveal starts after 1700 ms and the fade after 1800 ms, so the button base
                // appears just before the message.
                startRevealAnimator();
                startFadeInAnimator();
                // Removing the listener makes the animations start once; without this, every later
                // redraw would start them again.
                mCompleteBase.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    @Override protected void onDestroy() {
        // The ad view is destroyed before the base class tears the activity down.
        destroyAdView();
        super.onDestroy();
    }

    private void destroyAdView() {
        if (mAdView !=null) {
            mAdView.destroy();
        }
    }

    private void initAdView() {
        // If either preference flag is true, the ad view is hidden; the banner is set up and
        // loaded only when both are false.
        if (GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)) {
            ViewUtils.setGone(mAdView);
        } else if (GlobalPreferences.INSTANCE.getBoolean("pref_key_banner_ad", false)) {
            ViewUtils.setGone(mAdView);
        } else {
            mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
            mAdView.setAutorefreshEnabled(true);

            // loadAd is posted to the current thread's looper, so it runs after onCreate has
            // returned rather than during view setup.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mAdView.loadAd();
                }
            });
        }
    }

    private void initToolbar() {
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.call_sms_base_color));

        final TextView title1 = ButterKnife.findById(this, R.id.toolbar_title);
        final TextView title2 = ButterKnife.findById(this, R.id.toolbar_title_sub);

        title1.setText(ResUtils.getString(this, R.string.call_sms_toolbar_title1));
        title2.setText(ResUtils.getString(this, R.string.call_sms_toolbar_title2));

        TypefaceHelper.typeface(title1, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
        TypefaceHelper.typeface(title2, TypefaceUtils.getInstance(this).getProximaNovaTypeface());

        final ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden because the two custom TextViews show the title; the up
        // arrow uses a custom drawable.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.icon_header_back);
    }

    private void initFonts() {
        // These are the same views that are bound to mCompleteText and mCompleteButton; here they
        // are looked up again by id.
        TextView cleanedText = ButterKnife.findById(this, R.id.call_sms_complete_cleaned_text);
        Button doneButton = ButterKnife.findById(this, R.id.call_sms_complete_button);

        TypefaceHelper.typeface(cleanedText, TypefaceUtils.getInstance(this).getRobotoTypeface());
        TypefaceHelper.typeface(doneButton, TypefaceUtils.getInstance(this).getRobotoTypeface());
    }

    @OnClick(R.id.call_sms_complete_button)
    void onClick() {
        // Done only finishes the activity; no result is set.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_call_sms_complete, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The no-ad flag hides the apps item, but its icon is still chosen below.
        if (GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)) {
            menu.findItem(R.id.action_apps).setVisible(false);
        }
        long appStoreCount = GlobalPreferences.INSTANCE.getLong("pref_key_appstore_count", 0L);
        long appStoreNotification = GlobalPreferences.INSTANCE.getLong("pref_key_app_notify", 0L);

        // The dot icon shows while the stored count is lower than the notify value. For example,
        // count 2 and notify 5 shows the dot; once the two are equal, the plain icon is shown.
        if (appStoreCount < appStoreNotification) {
            menu.findItem(R.id.action_apps).setIcon(R.drawable.icon_header_wall_dot);
        } else {
            menu.findItem(R.id.action_apps).setIcon(R.drawable.icon_header_wall);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_apps:
                long appStoreCount = GlobalPreferences.INSTANCE.getLong("pref_key_appstore_count", 0L);
                long appStoreNotification = GlobalPreferences.INSTANCE.getLong("pref_key_app_notify", 0L);

                if (appStoreCount < appStoreNotification) {
                    appStoreCount = appStoreCount + 1;
                    // The notify value is saved as the count, which makes the two equal, so later
                    // calls to onPrepareOptionsMenu pick the plain icon. For example, 2 and 5 both
                    // read 5 afterwards.
                    GlobalPreferences.INSTANCE.setLong("pref_key_appstore_count", appStoreNotification);
                }

                // The icon is reset right away rather than waiting for the next menu preparation.
                item.setIcon(R.drawable.icon_header_wall);
                IgnisAppstoreActivity.startActivity(this);
                result = true;
                break;
            default:
                // Other items, including the up arrow, are left to the base class.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void startFadeInAnimator() {
        // Alpha is set to zero first, so the text stays hidden during the 1800 ms delay instead of
        // showing and then fading.
        mCompleteText.setAlpha(0f);

        Animator fadeInAnimator = AnimatorUtils.fadeIn(mCompleteText).setDuration(300L);
        fadeInAnimator.setStartDelay(1800L);
        fadeInAnimator.start();
    }

    private void startRevealAnimator() {
        // API 21 or newer uses the circular reveal; older versions use a slide.
        if (isOverAndroid5()) {
            // If the base is not attached, no animation runs, and the button text and background
            // colour are not changed.
            if (mCompleteBase.isAttachedToWindow()) {
                // The arguments are half the width and the full height of the base; for a 400x120
                // base they are 200 and 120.
                Animator animator = AnimatorUtils.createCircularReveal(mCompleteBase, mCompleteBase.getWidth() / 2,
                        mCompleteBase.getHeight());
                animator.setDuration(300L);
                animator.setStartDelay(1700L);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        // The text and colour change when the delayed animation actually starts,
                        // not when it is scheduled.
                        mCompleteButton.setText(getString(R.string.common_done));
                        mCompleteBase.setBackgroundColor(ResUtils.getColor(getApplicationContext(),
                                R.color.call_sms_complete_button));
                    }
                });
                animator.start();
            }
        } else {
            // The arguments are the base's height and 0; for a 120 px base, the animation goes
            // from 120 to 0.
            Animator animator = AnimatorUtils.of(mCompleteBase, AnimatorUtils.ofTranslationY(mCompleteBase.getHeight(),
                    0f));
            animator.setDuration(300L);
            animator.setStartDelay(1700L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                    mCompleteButton.setText(getString(R.string.common_done));
                    mCompleteBase.setBackgroundColor(ResUtils.getColor(getApplicationContext(),
                            R.color.call_sms_complete_button));
                }
            });
            animator.start();
        }
    }

    private boolean isOverAndroid5() {
        // LOLLIPOP is API level 21.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
