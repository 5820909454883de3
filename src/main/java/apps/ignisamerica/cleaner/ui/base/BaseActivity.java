/*
 * Base activity that ties each screen to the app's session, crash reporting and language settings.
 * onCreate records the preferred language. onResume resumes the AWS session, names the screen for
 * crash reports and checks the locale. onPause pauses the session before the superclass pause
 * runs.
 */
package apps.ignisamerica.cleaner.ui.base;

import android.os.Bundle;

import apps.ignisamerica.cleaner.App;
import apps.ignisamerica.cleaner.base.AppActivity;
import apps.ignisamerica.cleaner.localization.LocalizationUtils;
import apps.ignisamerica.cleaner.localization.SupportedLanguage;

import java.util.Locale;

public class BaseActivity extends AppActivity {

    /**
     * Language the activity was built with; it is set in onCreate and compared on every resume to
     * spot a changed preference.
     */
    private SupportedLanguage currentActivityLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivityLanguage = LocalizationUtils.getUserPreferredLanguage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resume AWS session
        ((App) getApplication()).resumeAwsSession();
        // set current activity for crash reporting
        App.CRASH_REPORT.setCurrentPage(this.getClass().getCanonicalName());
        // check if the app locale changed from outside of the app
        updateActivityLanguageIfNecessary();
    }

    @Override
    protected void onPause() {
        ((App) getApplication()).pauseAwsSession();
        super.onPause();
    }

    private void updateActivityLanguageIfNecessary() {
        final Locale currentAppLocale = LocalizationUtils.getActualAppLocale(getResources());
        final SupportedLanguage preferredLanguage = LocalizationUtils.getUserPreferredLanguage();

        // This recreates the activity when the resource locale differs from the preferred one, or
        // when the preference changed since onCreate. The recreated instance stores the new
        // preference in onCreate, so the second test stops firing.
        if (!preferredLanguage.getLocale().equals(currentAppLocale)
                || preferredLanguage != currentActivityLanguage) {
            LocalizationUtils.updateLocale(getResources(), preferredLanguage.getLocale());
            recreate();
        }
    }
}
