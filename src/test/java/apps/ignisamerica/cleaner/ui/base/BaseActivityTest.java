/*
 * Checks two things every screen inherits from BaseActivity. It records its canonical class name
 * as the newest page in the crash report's list. When a language is saved while the screen is
 * paused, resuming recreates the activity, and the new instance uses that language's locale.
 */
package apps.ignisamerica.cleaner.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import apps.ignisamerica.cleaner.App;
import apps.ignisamerica.cleaner.localization.LocalizationUtils;
import apps.ignisamerica.cleaner.localization.SupportedLanguage;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void screensRecordTheirPageForCrashReports() {
        Robolectric.buildActivity(BaseActivity.class).setup();

        List<String> pages = App.CRASH_REPORT.getLastUsedPages();
        // Only the last entry is compared, since the list is static and may already hold pages
        // from earlier screens.
        assertEquals(BaseActivity.class.getCanonicalName(), pages.get(pages.size() - 1));
    }

    @Test
    public void aLanguageChosenWhileAwayRecreatesTheScreenInIt() {
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity before = screen.get();
        screen.pause();
        LocalizationUtils.saveUserPreferredLanguage(SupportedLanguage.JAPANESE);
        screen.resume();
        // Idling lets the recreation set off by resume finish before the instances are compared.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(before, screen.get());
        assertEquals("ja", screen.get().getResources().getConfiguration().locale.getLanguage());
    }
}
