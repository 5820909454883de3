/*
 * Builds the request address for an ads.json resource under the given host and app path, which the
 * inherited HTTP GET base class reads through getUri.
 */
package jp.mivivia.ad.api;

import android.net.Uri;

import jp.mivivia.common.net.SimpleHttpGet;

public class AdInfoJson extends SimpleHttpGet {

    private static final String SCHEME = "http";

    private static final String PATH = "ads.json";

    private final Uri mUri;

    public AdInfoJson(String authority, String appPath) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME);
        builder.authority(authority);
        builder.appendEncodedPath(appPath);
        builder.appendEncodedPath(PATH);

        mUri = builder.build();
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

}
