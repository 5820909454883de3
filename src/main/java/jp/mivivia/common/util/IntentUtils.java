/*
 * Builds view intents from URLs; the Play Store intent puts the package name into a market details
 * URL and opens it the same way.
 */
package jp.mivivia.common.util;

import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {

    /**
     * Opens the app's page in the Play Store.
     */
    public static Intent createPlayStoreIntent(String packageName) {
        return createViewActionIntent("market://details?id=" + packageName);
    }

    public static Intent createViewActionIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Private, so the static helpers are never instantiated.
     */
    private IntentUtils() {
    }
}
