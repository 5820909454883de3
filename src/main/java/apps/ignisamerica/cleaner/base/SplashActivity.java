/*
 * Splash screen. On creation it starts a background fetch of remote settings, starts the memory
 * and junk notification services, and posts a task that applies the user's chosen language. The
 * language comes from the "clean_us" preference file under pref_key_language and defaults to the
 * device language. zh_CN and zh_TW map to the Chinese locales, and any other value is used as a
 * language code. When the network is up, the fetch stores an app-notify value and three base
 * counts parsed from a JSON document into the same file. isReady returns true, and
 * onSplashFinishProcess opens the top activity through IntentManager.
 */
package apps.ignisamerica.cleaner.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.innerlib.IntentManager;
import apps.ignisamerica.cleaner.innerlib.JSONParser;
import apps.ignisamerica.cleaner.service.JunkCleanerNotificationService;
import apps.ignisamerica.cleaner.service.MemoryCleanerNotificationService;

import java.util.Locale;

import jp.pridatra.ilibrary.base.GAsyncTask;
import jp.pridatra.ilibrary.base.GSplashActivity;
import jp.pridatra.ilibrary.doc.GDocHttpRequest;
import jp.pridatra.ilibrary.doc.GDocHttpResponse;
import jp.pridatra.ilibrary.http.GHttpRequest;
import jp.pridatra.ilibrary.utils.GDeviceManager;
import jp.pridatra.ilibrary.utils.GPreferences;

public class SplashActivity extends GSplashActivity {

    private GPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new AsyncUpdateInfo().execute();

        MemoryCleanerNotificationService.startNotificationService(this);
        JunkCleanerNotificationService.startNotificationService(this);

        setContentView(R.layout.activity_splash);

        // The Handler is created on the main thread, so the locale change runs from its queue
        // after onCreate returns rather than inside it.
        final Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                pref = new GPreferences(SplashActivity.this, "clean_us", Context.MODE_PRIVATE);
                Locale curLocale = Locale.getDefault();
                Configuration configuration = new Configuration();
                configuration.locale = curLocale;
                String defaultLanuage = configuration.locale.getLanguage();
                Log.d("DefaultLanguage", defaultLanuage);
                pref.getPreferencesStr("pref_key_device_language", defaultLanuage);
                String overrideLanuage = pref.getPreferencesStr("pref_key_language", defaultLanuage);
                Locale newLocale = null;
                // Example: a stored "zh_TW" selects Locale.TRADITIONAL_CHINESE, while a stored
                // "fr" becomes new Locale("fr").
                if (overrideLanuage.equals("zh_CN")) {
                    newLocale = Locale.SIMPLIFIED_CHINESE;
                } else if (overrideLanuage.equals("zh_TW")) {
                    newLocale = Locale.TRADITIONAL_CHINESE;
                } else {
                    newLocale = new Locale(pref.getPreferencesStr("pref_key_language", overrideLanuage));
                }
                // Both the JVM default locale and this activity's resources are switched, so later
                // string lookups and locale-dependent formatting use the chosen language.
                Locale.setDefault(newLocale);
                configuration.locale = newLocale;
                getResources().updateConfiguration(configuration, null);
            }
        });
    }

    @Override
    public int getSplashImageResourceID() {
        return 0;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onSplashFinishProcess() {
        IntentManager.execIntentTopActivity(this);
    }

    /**
     * Returns 0 when there is no network or when the settings were stored. Returns -1 when
     * connected but the response was null or empty. onPostExecute does nothing with the result.
     */
    public class AsyncUpdateInfo extends GAsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            int rt = 0;

            if (GDeviceManager.isNetWorkConnected(getApplicationContext()) == true) {
                String jsonInfo = new HttpRequest().getUpdateInfoAPI(getApplicationContext());
                if (jsonInfo != null && jsonInfo.length() > 0) {
                    // Writes to the same private "clean_us" file that the locale code reads.
                    GPreferences pref = new GPreferences(getApplicationContext(), "clean_us", MODE_PRIVATE);
                    // Values are written only after a non-empty response, so previously stored
                    // values remain when a fetch fails.
                    pref.setPreferencesLong("pref_key_app_notify", JSONParser.parseAppStoreNotify(jsonInfo));
                    pref.setPreferencesInt("pref_key_interstitial_base_count", JSONParser.parseInterstitialCount(jsonInfo));
                    pref.setPreferencesInt("pref_key_memory_base_count", JSONParser.parseMemoryCount(jsonInfo));
                    pref.setPreferencesInt("pref_key_junk_base_count", JSONParser.parseJunkCount(jsonInfo));

                } else {
                    rt = -1;
                }
            }

            return rt;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
        }
    }

    /**
     * Performs the update-info GET and returns the response body as a string. The caller treats
     * null or empty as a failure.
     */
    public class HttpRequest extends GHttpRequest {
        public String getUpdateInfoAPI(Context context) {
            GDocHttpRequest httpRequest = new GDocHttpRequest(context, "http://updates.example/usaapps/and_07cleaner/notify.json", null, null);
            GDocHttpResponse httpResponse = super.httpRequestExecute(httpRequest, 1);
            return super.getStringFromResponseInfo(httpResponse);
        }
    }
}
