/*
 * Application class that sets up app-wide services once per process and offers analytics helpers
 * to the rest of the app. onCreate registers a lifecycle callback, wires crash logging through
 * Fabric, Crashlytics and Timber, initializes Metaps and GlobalPreferences, starts
 * DataUpdateService, and applies the user's preferred locale; onConfigurationChanged applies that
 * locale again. Google Analytics goes through a lazily built tracker. AWS Mobile Analytics goes
 * through a lazily built static manager that stays null after a failed attempt, and its three
 * public wrappers then do nothing.
 */
package apps.ignisamerica.cleaner;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.data.repo.DataUpdateService;
import apps.ignisamerica.cleaner.localization.LocalizationUtils;
import apps.ignisamerica.cleaner.log.CrashReportLogger;
import apps.ignisamerica.cleaner.log.CrashlyticsLogger;
import apps.ignisamerica.cleaner.utils.ActivityLifeCallbacks;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsConfig;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.InitializationException;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.amazonaws.regions.Regions;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.metaps.analytics.Analytics;
import com.metaps.common.Metaps;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.SilentLogger;

import java.util.List;

import timber.log.Timber;

public class App extends MultiDexApplication {

	/**
	 * Shared crash-report entry point for the whole app. Its delegate is filled in by
	 * initializeLoggingEnvironment, so it must not be called before onCreate reaches that step.
	 */
	public static final CrashReportLogger CRASH_REPORT = new ProxyCrashReportLogger();

	/**
	 * Each time onApplicationEnteredForeground fires, one Google Analytics launch event is sent
	 * and Metaps Analytics is started. onApplicationEnteredBackground stops it, so the two calls
	 * stay paired.
	 */
	private Application.ActivityLifecycleCallbacks mActivityLifeCallbacks = new ActivityLifeCallbacks() {

		@Override
		protected void onApplicationEnteredForeground() {
			trackAppLaunchAction();
			Analytics.start(App.this);
		}

		@Override
		protected void onApplicationEnteredBackground() {
			Analytics.stop(App.this);
		}
	};

	private static final String METAPS_APP_ID = "YOUR_METAPS_APP_ID";

	private Tracker googleAnalyticsTracker;


	@Override
	public void onCreate() {

		super.onCreate();
		registerActivityLifecycleCallbacks(mActivityLifeCallbacks);

		// Runs before the remaining setup steps, so Timber and CRASH_REPORT already have their
		// Crashlytics-backed logger when those steps run.
		initializeLoggingEnvironment();

		initMetaps();

		GlobalPreferences.INSTANCE.init(this);

		startService(new Intent(getApplicationContext(), DataUpdateService.class));

		//ユーザーが選択した言語のLocaleを適用しておく
		LocalizationUtils.updateLocale(getResources(),
				LocalizationUtils.getUserPreferredLanguage().getLocale());

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// super runs first, then the locale from LocalizationUtils is pushed back into the
		// resources, so a system change does not replace the language the user picked.
		super.onConfigurationChanged(newConfig);

		//設定言語が変わった場合、それに同期させる
		LocalizationUtils.updateLocale(getResources(),
				LocalizationUtils.getUserPreferredLanguage().getLocale());
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}


	private void initializeLoggingEnvironment() {

		Crashlytics crashlytics = new Crashlytics();

		// SilentLogger suppresses Fabric's own logging. The same Crashlytics kit instance is then
		// passed to CrashlyticsLogger, so both report through one kit.
		Fabric.with(new Fabric.Builder(this)
						.logger(new SilentLogger())
						.kits(crashlytics)
						.build()
		);

		CrashlyticsLogger logger = new CrashlyticsLogger(this, crashlytics);
		// One logger object serves two roles: Timber routes log calls to it, and the proxy behind
		// CRASH_REPORT delegates page tracking to it.
		Timber.plant(logger);
		((ProxyCrashReportLogger)CRASH_REPORT).mLogger = logger;
	}


	private void initMetaps() {
		Metaps.initialize(this, METAPS_APP_ID);
	}

	/**
	 * Process-wide cache that stays null until creation succeeds, so an attempt that hit
	 * InitializationException is retried on the next call.
	 */
	private static MobileAnalyticsManager amazonAnalyticsManager = null;

	/**
	 * Returns null when the manager cannot be created. resumeAwsSession, pauseAwsSession and
	 * trackAwsAction each check for null and then do nothing.
	 */
	public MobileAnalyticsManager getMobileAnalyticsManager() {

		if (amazonAnalyticsManager == null) {
			try {
				AnalyticsConfig options = new AnalyticsConfig();
				options.withAllowsWANDelivery(true); //携帯回線で解析データを送信

				amazonAnalyticsManager =
						MobileAnalyticsManager.getOrCreateInstance(
								getApplicationContext(),
								"YOUR_AWS_MOBILE_ANALYTICS_APP_ID", //AWS Mobile Analytics のアプリ ID
								Regions.US_EAST_1, //オプティマイズ データの送信先のリージョン
								getCredentialsProvider(), //プロバイダ
								options); //設定
			} catch (InitializationException ex) {
				return null;
			}
		}

		return amazonAnalyticsManager;
	}

	private CognitoCachingCredentialsProvider getCredentialsProvider() {
		// Cognito ID プール ID とリージョンを使用して初期化
		CognitoCachingCredentialsProvider credentialsProvider =
				new CognitoCachingCredentialsProvider(
						getApplicationContext(),
						"YOUR_COGNITO_IDENTITY_POOL_ID",
						Regions.US_EAST_1);
		return credentialsProvider;
	}

	/**
	 * Amazon Analytics Resume Session
	 */
	public void resumeAwsSession() {
		MobileAnalyticsManager manager = getMobileAnalyticsManager();
		if (manager != null) {
			manager.getSessionClient().resumeSession();
		}
	}

	/**
	 * Amazon Analytics Pause Session
	 */
	public void pauseAwsSession() {
		MobileAnalyticsManager manager = getMobileAnalyticsManager();
		if (manager != null) {
			manager.getSessionClient().pauseSession();
			manager.getEventClient().submitEvents();
		}
	}

	/**
	 * Action Log Track
	 */
	public void trackAwsAction(String action) {

		final MobileAnalyticsManager manager = getMobileAnalyticsManager();
		if (manager == null) {
			return;
		}
		AnalyticsEvent event = manager.getEventClient().createEvent(action);
		manager.getEventClient().recordEvent(event);
	}

	/**
	 * Sends one event with category general, action launch and label app_launch.
	 */
	private void trackAppLaunchAction() {

		final String CATEGORY_APP = "general";
		final String LABEL_LAUNCH = "app_launch";
		final String ACTION_LAUNCH = "launch";

		trackAction(CATEGORY_APP, ACTION_LAUNCH, LABEL_LAUNCH);

	}

	// ---------GoogleAnalytics
	public synchronized Tracker getTracker() {
		// synchronized makes concurrent first calls build a single tracker from R.xml.app_tracker,
		// which is then reused for every hit.
		if (googleAnalyticsTracker == null) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

			googleAnalyticsTracker = analytics.newTracker(R.xml.app_tracker);

		}

		return googleAnalyticsTracker;
	}

	/**
	 * Action Log Track
	 */
	public void trackAction(String category, String action, String label) {

		Tracker tracker = getTracker();
		tracker.send(new HitBuilders.EventBuilder()
		                            .setCategory(category)
		                            .setAction(action)
		                            .setLabel(label)
		                            .build());
	}

	/**
	 * Screen Log Track
	 */
	public void trackScreen(String screenName) {

		Tracker tracker = getTracker();
		// The screen name is set on the shared tracker itself, so later hits from this tracker
		// carry it until the next trackScreen call.
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Forwards both CrashReportLogger methods to mLogger, which is null until
	 * initializeLoggingEnvironment assigns it. Calls made before that throw NullPointerException.
	 */
	private static class ProxyCrashReportLogger implements CrashReportLogger {

		private CrashReportLogger mLogger;

		@Override
		public void setCurrentPage(final String pageName) {
			mLogger.setCurrentPage(pageName);
		}



		@Override
		public List<String> getLastUsedPages() {
			return mLogger.getLastUsedPages();
		}

	}

}
