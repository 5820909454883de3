package jp.mivivia.promotion.api;

import android.net.Uri;

import jp.mivivia.common.net.SimpleHttpGet;

/**
 * The application's info (update notice, promotion, review prompt) for a package.
 */
public class ApplicationsJson extends SimpleHttpGet {

    private static final String SCHEME = "http";

    private static final String PATH = "api/v1/android/applications.json";

    private static final String PARAM_PACKAGE = "package";

    private final Uri mUri;

    public ApplicationsJson(String authority, String packageName) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME);
        builder.authority(authority);
        // appendEncodedPath adds the path as written, slashes included; appendQueryParameter
        // encodes the package name.
        builder.appendEncodedPath(PATH);
        builder.appendQueryParameter(PARAM_PACKAGE, packageName);

        mUri = builder.build();
    }

    @Override
    public Uri getUri() {
        return mUri;
    }
}
