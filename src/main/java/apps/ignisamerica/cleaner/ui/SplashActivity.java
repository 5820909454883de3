/*
 * Runs the launch screen. On create it binds its views, starts or stops background services
 * according to stored preferences, runs a one-shot loader, and sends two JSON requests whose
 * callbacks write ad and count settings into GlobalPreferences. It also passes campaign data from
 * the launch URI to the application's tracker. When the icon is about to draw for the first time,
 * the icon and text fade in; after that animation ends, TopActivity opens and the splash finishes.
 * The request callbacks touch only preferences, never views, so a reply that arrives after the
 * splash has closed does no harm.
 */
package apps.ignisamerica.cleaner.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import apps.ignisamerica.cleaner.App;
import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.model.Country;
import apps.ignisamerica.cleaner.model.Notify;
import apps.ignisamerica.cleaner.net.RestUtils;
import apps.ignisamerica.cleaner.net.api.JsonService;
import apps.ignisamerica.cleaner.service.JunkCleanerNotificationService;
import apps.ignisamerica.cleaner.service.NotificationWidgetService;
import apps.ignisamerica.cleaner.service.WatchMemoryService;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.ui.feature.memory.AppInfoLoader;
import apps.ignisamerica.cleaner.utils.AnimatorUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mopub.mobileads.MoPubConversionTracker;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import jp.mivivia.ad.IgryAd;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("ConstantConditions")
public class SplashActivity extends BaseActivity {

    /**
     * Both fields stay null until ButterKnife.inject runs in onCreate, and every later method here
     * dereferences them.
     */
    @InjectView(R.id.image_icon) View mIconImage;
    @InjectView(R.id.image_splash_text) View mTextImage;
    /**
     * Copies the four server values under fixed preference keys; because failure does nothing, a
     * failed request keeps whatever values were stored before.
     */
    private retrofit.Callback<Notify> mJsonCallback = new retrofit.Callback<Notify>() {
        @Override
        public void success(Notify notify, Response response) {
            GlobalPreferences.INSTANCE.setLong("pref_key_app_notify", notify.appStoreNotify);
            GlobalPreferences.INSTANCE.setInt("pref_key_interstitial_base_count", notify.interstitialCount);
            GlobalPreferences.INSTANCE.setInt("pref_key_memory_base_count", notify.memoryCount);
            GlobalPreferences.INSTANCE.setInt("pref_key_junk_base_count", notify.junkCount);

        }

        @Override
        public void failure(RetrofitError error) { }
    };

    /**
     * Stores both country code lists, then sets each ad flag from whether the device language
     * appears in the matching list.
     */
    private retrofit.Callback<Country> mCountryCallback = new retrofit.Callback<Country>() {
        @Override
        public void success(Country country, Response response) {

            Set<String> stringBannerSet = new HashSet<>();
            Set<String> stringInterstitialSet = new HashSet<>();

            // Both addAll calls run before anything is stored, so a reply missing either list
            // throws here and leaves all four preferences unchanged.
            stringBannerSet.addAll(country.countryCodeBanner);
            stringInterstitialSet.addAll(country.countryCodeInterstitial);
            GlobalPreferences.INSTANCE.setStringSet("pref_key_banner_set", stringBannerSet);
            GlobalPreferences.INSTANCE.setStringSet("pref_key_interstitial_set", stringInterstitialSet);

            // getLanguage gives a lowercase code such as "en", so an entry matches only when
            // written in that same form; "EN" or "en-US" would not match.
            String defaultLang = Locale.getDefault().getLanguage();

            Set<String> bannerSet = GlobalPreferences.INSTANCE.getStringSet("pref_key_banner_set", new HashSet<String>());
            Set<String> interstitialSet = GlobalPreferences.INSTANCE.getStringSet("pref_key_interstitial_set", new HashSet<String>());

            boolean match = false;
            // Any single equal entry sets the flag, which turns the banner ad off; an empty set
            // leaves it false, so the banner shows.
            for (String lang : bannerSet) {
                if (lang.equals(defaultLang)) {
                    match = true;
                }
            }
            GlobalPreferences.INSTANCE.setBoolean("pref_key_banner_ad", match);

            // Reset before the second scan so that a banner match cannot carry over into the
            // interstitial flag.
            match = false;
            for (String lang : interstitialSet) {
                if (lang.equals(defaultLang)) {
                    match = true;
                }
            }
            GlobalPreferences.INSTANCE.setBoolean("pref_key_interstitial_ad", match);

        }

        @Override
        public void failure(RetrofitError error) { }
    };


    public static void startActivity(Context context) {
        context.startActivity(intentof(context));
    }

    public static Intent intentof(Context context) {
        return new Intent(context, SplashActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // This must follow setContentView, because the injector looks up the two required views in
        // the inflated layout.
        ButterKnife.inject(this);

        // The widget service follows the stored toggle on every launch: it is started when the
        // toggle is on, and stopped when it is off or has never been set.
        Intent serviceIntent = NotificationWidgetService.newInstance(this);
        if (GlobalPreferences.INSTANCE.getBoolean("pref_key_toggle_widget", false))
            startService(serviceIntent);
        else
            stopService(serviceIntent);

        // The callback destroys this loader as soon as a result arrives, so the Integer produced
        // by AppInfoLoader is never used here.
        getSupportLoaderManager().initLoader(R.id.id_appinfo_loader, null, new AppInfoCallback());
        IgryAd.Settings adSettings = IgryAd.Settings.createSettingsFromXmlResources(this);
        IgryAd.init(this, adSettings);
        initWatchMemoryService();
        initJson();
        JunkCleanerNotificationService.startNotificationService(this);
        initNoAdTerm();
        initVersionName();
        initFont();
        
        // savedInstanceState is null only on a fresh start, so recreating the activity, for
        // example after a rotation, does not report a second app open.
        if(savedInstanceState == null) {
            MoPubConversionTracker tracker = new MoPubConversionTracker();
            tracker.reportAppOpen(this);
        }

        Intent intent = getIntent();
        Uri uri = intent.getData();
        // With utm_source present, the whole URI is handed over as campaign parameters for the
        // next hit, even if a referrer is also present. A referrer alone is forwarded as a plain
        // value. With neither parameter, or with no URI, the tracker is left untouched.
        if(uri != null){
            if(uri.getQueryParameter("utm_source") != null ){
                App application = (App) getApplication();
                application.getTracker().setCampaignParamsOnNextHit(uri);
            }
            else if(uri.getQueryParameter("referrer") != null ){
                App application = (App) getApplication();
                application.getTracker().setReferrer(uri.getQueryParameter("referrer"));
            }
        }

        // The text animation reads mTextImage.getHeight(), which is only valid after layout, so it
        // waits for the first pre-draw pass. The listener removes itself so later redraws do not
        // restart it, and returning true lets that frame draw.
        mIconImage.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        visibleAnimator();
                        mIconImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
    }

    /**
     * Both labels get the same typeface, taken from the shared TypefaceUtils instance.
     */
    private void initFont() {
        TextView version = ButterKnife.findById(this, R.id.splash_version);
        TextView copyright = ButterKnife.findById(this, R.id.splash_copyright);

        TypefaceHelper.typeface(version, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
        TypefaceHelper.typeface(copyright, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
    }

    /**
     * Writes a fixed label into the same version view whose font initFont sets; the order of the
     * two calls does not matter.
     */
    private void initVersionName() {
        TextView versionName = ButterKnife.findById(this, R.id.splash_version);
        String versionNameContent;
        versionNameContent = "Ver. 2.3.4";
        versionName.setText(versionNameContent);
    }

    /**
     * Alpha 0 keeps both views invisible right after setVisible until the animators raise it. The
     * icon fades linearly, while the text fades and slides from its own height to 0 with
     * deceleration. Delays of 100 and 200 are passed to getAnimatorWithDelay, and each animator
     * gets a duration of 700.
     */
    private void visibleAnimator() {
        ViewUtils.setVisible(mIconImage);
        ViewUtils.setVisible(mTextImage);

        mIconImage.setAlpha(0f);
        mTextImage.setAlpha(0f);
        mTextImage.setTranslationY(50);

        // playTogether starts both children at once, and the set counts as ended only when the
        // later one has ended; only then does the end listener run.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                AnimatorUtils.getAnimatorWithDelay(
                        AnimatorUtils.of(mIconImage, new LinearInterpolator(), AnimatorUtils.ofAlpha(0f, 1f)),
                        100).setDuration(700),
                AnimatorUtils.getAnimatorWithDelay(
                        AnimatorUtils.together(
                                new DecelerateInterpolator(),
                                AnimatorUtils.of(mTextImage, AnimatorUtils.ofAlpha(0f, 1f)),
                                AnimatorUtils.of(mTextImage, AnimatorUtils.ofTranslationY(mTextImage.getHeight(), 0f)))
                        , 200).setDuration(700));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // finish() comes after starting TopActivity so that back navigation does not
                // return to the splash. A splash that the user has left opens nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) return;
                        TopActivity.startActivity(SplashActivity.this);
                        SplashActivity.this.finish();
                    }
                }, 100);

            }
        });
        animatorSet.start();
    }

    private void initWatchMemoryService() {
        // The reminder defaults to on, so the memory watch service starts unless the user has
        // turned it off.
        if (GlobalPreferences.INSTANCE.getBoolean("pref_key_low_memory_reminder", true)) {
            Intent watchMemoryServiceIntent = WatchMemoryService.newInstance(this);
            startService(watchMemoryServiceIntent);
        }
    }

    /**
     * The flag is computed only while no interstitial has been counted and the flag is still
     * false. Once it is set to true, this method never recomputes it, so it stays true on later
     * launches even after the time window has passed.
     */
    private void initNoAdTerm() {
        if (GlobalPreferences.INSTANCE.getInt("pref_key_interstitial_count", 0) == 0 &&
                !GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)) {
            GlobalPreferences.INSTANCE.setBoolean("pref_key_no_ad_flag", isNoAdTerm());
        }
    }

    /**
     * Returns true when the current time lies between the two fixed instants, with both ends
     * counted as inside.
     */
    private boolean isNoAdTerm() {
        Calendar cal = Calendar.getInstance();
        Calendar from = Calendar.getInstance();
        Calendar till = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        from.set(2014, Calendar.NOVEMBER, 24, 0, 0, 0);
        till.set(2014, Calendar.NOVEMBER, 27, 0, 0, 0);

        return from.getTimeInMillis() <= cal.getTimeInMillis() && cal.getTimeInMillis() <= till.getTimeInMillis();
    }

    /**
     * Both requests use one service and run asynchronously, so their results can reach the
     * callbacks above in either order.
     */
    private void initJson() {
        JsonService service = RestUtils.createJsonService(JsonService.class);
        service.getJson(mJsonCallback);
        service.getCountryJson(mCountryCallback);
    }

    /**
     * Used only to run AppInfoLoader once per launch. onCreateLoader passes the application
     * context, so the loader never holds a reference to this activity.
     */
    private class AppInfoCallback implements LoaderManager.LoaderCallbacks<Integer> {

        @Override
        public Loader<Integer> onCreateLoader(int id, Bundle args) {
            return new AppInfoLoader(getApplicationContext());
        }

        @Override
        public void onLoadFinished(Loader<Integer> loader, Integer data) {
            // Destroying the loader by the same id used in initLoader stops a later initLoader
            // call from reusing it or delivering its old result again.
            getSupportLoaderManager().destroyLoader(R.id.id_appinfo_loader);
        }

        @Override
        public void onLoaderReset(Loader<Integer> loader) {
        }
    }

    @Override
    public void onDestroy() {
        // Stops any running view animation on both views before the base class tears down the
        // activity.
        mIconImage.clearAnimation();
        mTextImage.clearAnimation();
        super.onDestroy();
    }
}
