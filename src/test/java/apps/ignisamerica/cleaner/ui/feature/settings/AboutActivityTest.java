/*
 * Robolectric tests of the about screens. The first test checks the header's app name and version,
 * then clicks list rows by position and compares each started intent. An explicit intent is
 * compared by its component class name and an implicit one by its action, together with its data
 * string. The second test checks the URL the privacy policy WebView loads.
 */
package apps.ignisamerica.cleaner.ui.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ui.feature.more.IgnisAppstoreActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void theAboutEntriesStartTheirIntents() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Runs work posted during setup so the list and its header are filled before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) about.findViewById(R.id.list_about);
        assertEquals("Cleaner", ((TextView) list.findViewById(R.id.text_app_name)).getText().toString());
        assertEquals("Ver. 2.3.4", ((TextView) list.findViewById(R.id.text_app_ver)).getText().toString());

        // rows count from 1, after the header: rate, facebook, google+, family apps, website,
        // feedback, privacy policy, share, localization
        String[][] expected = {
                {"1", Intent.ACTION_VIEW, "market://details?id=apps.ignisamerica.cleaner"},
                {"4", IgnisAppstoreActivity.class.getName(), null},
                {"5", Intent.ACTION_VIEW, about.getString(R.string.ignis_america_offical_page_url)},
                {"6", Intent.ACTION_SENDTO, "mailto:feedback@company.example"},
                {"7", PrivacyPolicyActivity.class.getName(), null},
                {"8", Intent.ACTION_SEND, null},
        };
        // Positions 2, 3 and 9 are not clicked, so only the listed rows are checked.
        for (String[] entry : expected) {
            int position = Integer.parseInt(entry[0]);
            // The id passed equals the position, and a null view is allowed since the click
            // listener is handed the position directly.
            list.performItemClick(null, position, position);
            // Takes the next intent off the shadow's queue, so each click's intent is read exactly
            // once.
            Intent started = shadowOf(about).getNextStartedActivity();
            // A component means an explicit intent, so its class is compared; otherwise the action
            // is, letting one column hold both kinds.
            assertEquals(entry[1], started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
            assertEquals(entry[2], started.getDataString());
            if (position == 6) {
                // The feedback mail also carries a subject line.
                assertEquals("Feedback on Cleaner", started.getStringExtra(Intent.EXTRA_SUBJECT));
            }
        }
    }

    @Test
    public void thePrivacyPolicyLoadsInItsWebView() {
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView page = (WebView) privacy.findViewById(R.id.webView);
        // The shadow WebView records the last URL passed to loadUrl, which must already be set
        // once setup has run.
        assertEquals("http://www.company.example/privacy-policy", shadowOf(page).getLastLoadedUrl());
    }
}
