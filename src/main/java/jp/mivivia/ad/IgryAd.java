/*
 * Starts ad setup. init runs a background task that builds an AdInfoUpdater from the server
 * settings, and the updater fetches, parses and stores the ad info. Settings can be created only
 * through Builder, whose build rejects an empty authority or app directory.
 * createSettingsFromXmlResources fills the builder from two string resources. The task holds the
 * activity weakly, so a destroyed activity ends the work early.
 */
package jp.mivivia.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.mivivia.ad.api.data.AdInfo;
import jp.mivivia.common.resource.ResourcesAccessor;
import jp.mivivia.common.util.ParallelsAsyncTask;

public class IgryAd {

    // 開始
    public static void init(Activity activity, Settings settings) {
        LoadAdJsonTask task = new LoadAdJsonTask(activity, settings);
        task.execute();
    }

    /**
     * doInBackground returns the parsed AdInfo. Storing has already happened inside AdInfoUpdater,
     * so onPostExecute only checks the activity and the result.
     */
    private static class LoadAdJsonTask extends ParallelsAsyncTask<Void, Void, AdInfo> {
        WeakReference<Activity> mActivity;
        final Settings mSettings;

        public LoadAdJsonTask(Activity activity, Settings settings) {
            this.mActivity = new WeakReference<Activity>(activity);
            this.mSettings = settings;
        }

        @Override
        protected AdInfo doInBackground(Void... params) {

            // If the activity has been collected before the task runs, no request is made and the
            // result is null.
            Activity activity = mActivity.get();
            if (activity == null) {
                return null;
            }

            AdInfoUpdater adInfoUpdater = new AdInfoUpdater(activity, mSettings.adInfoServerAuthority, mSettings.adInfoServerAppDirectory);
            AdInfo adInfo = adInfoUpdater.update();

            return adInfo;
        }

        @Override
        protected void onPostExecute(AdInfo adInfo) {

            Activity activity = mActivity.get();
            // Returns early for a collected or finishing activity, and likewise for a failed load.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (adInfo == null) {
                return;
            }

        }

    }

    public static class Settings {

        /**
         * These are resource names, not values. createSettingsFromXmlResources looks the strings
         * up by these names through ResourcesAccessor.
         */
        public static final String XML_SERVER_AUTHORITY = "igry_ad_server_authority";
        public static final String XML_SERVER_APP_DIRECTORY = "igry_ad_server_app_directory";

        public final String adInfoServerAuthority;
        public final String adInfoServerAppDirectory;

        /**
         * The constructor is private, so every Settings comes from Builder.build and has passed
         * check.
         */
        private Settings(Builder builder) {
            this.adInfoServerAuthority = builder.mServerAuthority;
            this.adInfoServerAppDirectory = builder.mServerAppDirectory;
        }

        public static Settings createSettingsFromXmlResources(Context context) {
            ResourcesAccessor r = new ResourcesAccessor(context);
            Builder builder = new Builder();
            builder.setServerAuthority(r.getString(XML_SERVER_AUTHORITY));
            builder.setServerAppDirectory(r.getString(XML_SERVER_APP_DIRECTORY));
            return builder.build();
        }

        public static class Builder {

            private String mServerAuthority;
            private String mServerAppDirectory;

            public Settings build() {
                check();
                return new Settings(this);
            }

            /**
             * Collects every empty field before throwing. With both fields unset, for example, the
             * message is "[ServerAuthority, ServerAppDirectory] value is empty!".
             * TextUtils.isEmpty treats null and empty strings alike.
             */
            private void check() {
                List<String> errorParameters = new ArrayList<>();
                if (TextUtils.isEmpty(mServerAuthority)) {
                    errorParameters.add("ServerAuthority");
                }
                if (TextUtils.isEmpty(mServerAppDirectory)) {
                    errorParameters.add("ServerAppDirectory");
                }
                if (errorParameters.size() != 0) {
                    throw new IllegalStateException(errorParameters.toString() + " value is empty!");
                }
            }

            public Builder setServerAuthority(String serverAuthority) {
                this.mServerAuthority = serverAuthority;
                return this;
            }

            public Builder setServerAppDirectory(String serverAppDirectory) {
                this.mServerAppDirectory = serverAppDirectory;
                return this;
            }
        }

    }
}
