/*
 * Shows the screen that confirms history cleaning is finished. onCreate inflates the layout, binds
 * the views, and sets up the toolbar, fonts and MoPub banner, then waits for the first pre-draw of
 * the button base to start the delayed button and text animations. The completion button closes
 * the screen, and the toolbar's apps item opens IgnisAppstoreActivity. Two long preferences,
 * pref_key_appstore_count and pref_key_app_notify, are compared to choose between a dotted and a
 * plain icon, and tapping the item brings them level. The ad view is destroyed when the activity
 * is destroyed.
 */
package apps.ignisamerica.cleaner.ui.feature.history;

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
import apps.ignisamerica.cleaner.ignislibrary.ad.GAdView;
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

public class HistoryCompleteActivity extends BaseActivity {

    @InjectView(R.id.history_complete_button)
    Button mCompleteButton;
    @InjectView(R.id.history_complete_button_base)
    View mCompleteBase;
    @InjectView(R.id.history_complete_cleaned_text)
    TextView mCompleteText;
    @InjectView(R.id.adview)
    MoPubView mAdView;
    @InjectView(R.id.ad_banner)
    GAdView mAdBannerView;

    /**
     * Callers use this helper instead of building the Intent themselves; it adds no extras.
     */
    public static void startActivity(Context context){
        context.startActivity(intentOf(context));
    }
    private static Intent intentOf(Context context){
        return new Intent(context, HistoryCompleteActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_complete);
        // Injection must come after setContentView, because the views are looked up in the
        // inflated layout and the fields would otherwise stay null.
        ButterKnife.inject(this);

        initToolbar();
        initFonts();
        initAdView();

        // The reveal centre uses mCompleteBase's width and height, which are only known after
        // layout, so the animations wait for the first pre-draw pass.
        mCompleteBase.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
            @Override
            public boolean onPreDraw() {
                startRevealAnimator();
                startFadeInAnimator();
                // The listener removes itself so that later redraws don't restart the animations;
                // returning true lets this frame draw.
                mCompleteBase.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the activity's own teardown runs.
        destroyAdView();
        super.onDestroy();
    }

    private void destroyAdView(){
        if(null != mAdView)
            mAdView.destroy();
    }

    private void initAdView() {
        // Either flag hides the MoPub view, so an ad is only requested when both
        // pref_key_no_ad_flag and pref_key_banner_ad are false.
        if (GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)) {
            ViewUtils.setGone(mAdView);
        } else {
            if (GlobalPreferences.INSTANCE.getBoolean("pref_key_banner_ad", false)) {
                ViewUtils.setGone(mAdView);
            } else {
                mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
                mAdView.setAutorefreshEnabled(true);
                // A Handler made in onCreate posts to the main thread, so loadAd runs after
                // onCreate has returned rather than during layout setup.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mAdView.loadAd();
                    }
                });
            }
        }
    }

    private void initToolbar(){
        final Toolbar toolbar = (Toolbar) ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.history_base_color));

        final TextView toolbarText1 = (TextView) ButterKnife.findById(this, R.id.toolbar_title);
        final TextView toolbarText2 = (TextView) ButterKnife.findById(this, R.id.toolbar_title_sub);
        toolbarText1.setText(ResUtils.getString(this, R.string.history_toolbar_title1));
        toolbarText2.setText(ResUtils.getString(this, R.string.history_toolbar_title2));
        TypefaceHelper.typeface(toolbarText1,
                TypefaceUtils.getInstance(this).getProximaNovaTypeface());
        TypefaceHelper.typeface(toolbarText2,
                TypefaceUtils.getInstance(this).getProximaNovaTypeface());

        final ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden because the two custom TextViews set above show the title
        // text.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.icon_header_back);
    }

    private void initFonts(){
        // These are the same views that are injected into mCompleteText and mCompleteButton,
        // looked up again by id.
        final TextView cleanText = (TextView) ButterKnife.findById(this, R.id.history_complete_cleaned_text);
        final Button button = (Button) ButterKnife.findById(this, R.id.history_complete_button);
        TypefaceHelper.typeface(cleanText, TypefaceUtils.getInstance(this).getRobotoTypeface());
        TypefaceHelper.typeface(button, TypefaceUtils.getInstance(this).getRobotoTypeface());
    }

    /**
     * The completion button only closes this screen and returns to the previous one.
     */
    @OnClick(R.id.history_complete_button) void onClick(){
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history_complete, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 広告非表示時
        if (GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)) {
            // This hides the apps item, but the icon is still set below whether it is hidden or
            // not.
            menu.findItem(R.id.action_apps).setVisible(false);
        }
        // A dot is shown while the seen count is behind the notify count; for example, count 3 and
        // notify 5 gives the dotted icon, and count 5 and notify 5 gives the plain one.
        long prefs1 = GlobalPreferences.INSTANCE.getLong("pref_key_appstore_count", 0);
        long prefs3 = GlobalPreferences.INSTANCE.getLong("pref_key_app_notify", 0);
        if(prefs1 < prefs3){
            menu.findItem(R.id.action_apps).setIcon(R.drawable.icon_header_wall_dot);
        }else{
            menu.findItem(R.id.action_apps).setIcon(R.drawable.icon_header_wall);
        }
        return true;    
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_apps:
            // Raising the stored count to the notify value makes the next onPrepareOptionsMenu
            // choose the plain icon; the count is never lowered.
            long prefs1 = GlobalPreferences.INSTANCE.getLong("pref_key_appstore_count", 0);
            long prefs2 = GlobalPreferences.INSTANCE.getLong("pref_key_app_notify", 0);
            if(prefs1 < prefs2){
                GlobalPreferences.INSTANCE.setLong("pref_key_appstore_count", prefs2);
            }
            // The icon is cleared right away so that the dot disappears before the menu is
            // prepared again.
            item.setIcon(R.drawable.icon_header_wall);
            IgnisAppstoreActivity.startActivity(this);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    private void startFadeInAnimator(){
        // Alpha is set to 0 first so the text stays invisible through the 1800 ms delay. The fade
        // then runs from 1800 ms to 2100 ms, just after the button animation, which runs from 1700
        // ms to 2000 ms.
        mCompleteText.setAlpha(0f);
        final Animator fadeIn = AnimatorUtils.fadeIn(mCompleteText).setDuration(300);
        fadeIn.setStartDelay(1800);
        fadeIn.start();
    }

    private void startRevealAnimator(){
        // On Lollipop and newer, a circular reveal is used, centred at the bottom middle of the
        // base (width / 2, height).
        if(isOverAndroid5()){
            // If the base is not attached, nothing is animated, and the button text and colour are
            // left unchanged.
            if(mCompleteBase.isAttachedToWindow()){
                final Animator reveal = AnimatorUtils.createCircularReveal(mCompleteBase, mCompleteBase.getWidth() / 2, mCompleteBase.getHeight());
                reveal.setDuration(300);
                reveal.setStartDelay(1700);
                reveal.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The text and background change when the animation begins, after its 1700
                        // ms delay, not when the animation is created.
                        mCompleteButton.setText(ResUtils.getString(HistoryCompleteActivity.this, R.string.common_done));
                        mCompleteBase.setBackgroundColor(ResUtils.getColor(getApplicationContext(), R.color.history_complete_button));
                    }
                });
                reveal.start();
            }
        }else{
            // Before Lollipop, the base slides up from one view-height below its place back to 0
            // over the same 300 ms after the same delay.
            final Animator translationY = AnimatorUtils.of(mCompleteBase, AnimatorUtils.ofTranslationY(mCompleteBase.getHeight(), 0));
            translationY.setDuration(300);
            translationY.setStartDelay(1700);
            translationY.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mCompleteButton.setText(ResUtils.getString(HistoryCompleteActivity.this, R.string.common_done));
                   mCompleteBase.setBackgroundColor(ResUtils.getColor(getApplicationContext(), R.color.history_complete_button));
                }
            });
            translationY.start();
        }
    }

    /**
     * LOLLIPOP is API 21, the level at which circular reveal animators exist.
     */
    private boolean isOverAndroid5(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

}
