package apps.ignisamerica.cleaner.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import apps.ignisamerica.cleaner.App;
import apps.ignisamerica.cleaner.localization.LocalizationUtils;
import apps.ignisamerica.cleaner.localization.SupportedLanguage;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void screensRecordTheirPageAndAnalyticsRunThroughTheStandIns() {
        App app = (App) RuntimeEnvironment.getApplication();
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();

        List<String> pages = App.CRASH_REPORT.getLastUsedPages();
        assertEquals(BaseActivity.class.getCanonicalName(), pages.get(pages.size() - 1));

        app.trackAction("general", "launch", "app_launch");
        app.trackScreen("Top");
        app.trackAwsAction("Tapped Top Memory");
        screen.pause().stop();
        app.resumeAwsSession();
        app.pauseAwsSession();
    }

    @Test
    public void aLanguageChosenWhileAwayRecreatesTheScreenInIt() {
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity before = screen.get();
        screen.pause();
        LocalizationUtils.saveUserPreferredLanguage(SupportedLanguage.JAPANESE);
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(before, screen.get());
        assertEquals("ja", screen.get().getResources().getConfiguration().locale.getLanguage());
    }
}
