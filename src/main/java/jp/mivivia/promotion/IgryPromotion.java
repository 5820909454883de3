/*
 * Runs at launch from an activity. It raises a stored launch count, pings the server when the
 * launch came from a push notification, starts a background load of applications info, and
 * registers for push messages. When the load finishes on the UI thread, at most one dialog is
 * shown, tried in a fixed order: the update ("leading") dialog, then a promotion (skipped on the
 * first day), then a review prompt. Settings holds the checked configuration read from XML
 * resources. The checker classes compare the fetched info with values kept in PromotionSettings.
 */
package jp.mivivia.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.mivivia.common.net.HttpException;
import jp.mivivia.common.resource.ResourcesAccessor;
import jp.mivivia.common.util.ApplicationUtils;
import jp.mivivia.common.util.ParallelsAsyncTask;
import jp.mivivia.common.util.VersionName;
import jp.mivivia.promotion.api.Ping;
import jp.mivivia.promotion.api.data.ApplicationsInfo;
import jp.mivivia.promotion.api.data.LeadingInfo;
import jp.mivivia.promotion.api.data.PromotionInfo;
import jp.mivivia.promotion.api.data.ReviewInfo;

public class IgryPromotion {

    /**
     * Call once per launch from the starting activity. The launch count raised here drives the
     * every-third-launch rule in the review and update checks, so extra calls shift which launches
     * show them.
     */
    public static void init(Activity activity, Settings settings) {
        PromotionSettings promotionSettings = new PromotionSettings(activity);
        // The new count is stored before the load starts, so the checks in onPostExecute already
        // see this launch; for example, going from 2 to 3 makes 3 % 3 == 0 true for this launch.
        promotionSettings.setLaunchCount(promotionSettings.getLaunchCount() + 1);

        boolean containsPid
                = PromotionService.containsLaunchFromPushNotificationFlag(activity.getIntent());
        if (containsPid) {
            String pid = PromotionService.getPidFromIntent(activity.getIntent());
            // The ping runs alongside the load below, and nothing reads its result.
            new PingTask(settings.apiServerAuthority, pid).execute();
        }

        new LoadApplicationsTask(activity, settings).execute();

        // Registration uses the same API authority plus the sender id that Settings has already
        // checked for emptiness.
        new PushServerRegistrar(activity, settings.apiServerAuthority)
                .register(activity, settings.gcmSenderId);
    }

    /**
     * Background task that posts one ping carrying the notification's pid. Network and HTTP status
     * failures end the task quietly, so nothing reaches the UI either way.
     */
    private static class PingTask extends ParallelsAsyncTask<Void, Void, Void> {

        private final String authority;

        private final String pid;

        PingTask(String authority, String pid) {
            this.authority = authority;
            this.pid = pid;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Ping ping = new Ping(authority, pid);
            try {
                ping.post();
            } catch (IOException e) {
                return null;
            } catch (HttpException e) {
                return null;
            }

            return null;
        }
    }

    /**
     * Fetches applications info off the UI thread and then chooses the one dialog to show. The
     * needed settings are copied into fields, so the Settings object is not kept.
     */
    private static class LoadApplicationsTask extends ParallelsAsyncTask<Void, Void,
            ApplicationsInfo> {

        /**
         * Held weakly, so a pending load does not keep a destroyed activity alive.
         */
        WeakReference<Activity> activity;

        final String authority;

        final String packageName;

        final boolean isDapanMode;

        final String reviewDialogFontPath;

        LoadApplicationsTask(Activity activity, Settings settings) {
            this.activity = new WeakReference<Activity>(activity);
            authority = settings.apiServerAuthority;
            packageName = settings.packageName;
            isDapanMode = settings.isDapanMode;
            reviewDialogFontPath = settings.reviewDialogFontPath;
        }

        @Override
        protected ApplicationsInfo doInBackground(Void... params) {
            Activity act = activity.get();

            // If the activity has been collected, no request is made and the NULL info is returned
            // instead.
            if (act == null) {
                return ApplicationsInfo.NULL;
            }

            ApplicationsInfoUpdater updater
                    = new ApplicationsInfoUpdater(act, authority, packageName);
            return updater.update();
        }

        @Override
        protected void onPostExecute(ApplicationsInfo applicationsInfo) {
            Activity act = activity.get();

            // A collected or finishing activity has no usable window for a dialog, so nothing is
            // shown.
            if (act == null || act.isFinishing()) {
                return;
            }

            LeadingChecker leadingChecker = new LeadingChecker(act);
            // Each branch returns after showing its dialog, so one launch shows at most one of the
            // update, promotion and review dialogs, in that order.
            if (leadingChecker.check(applicationsInfo.leading)) {
                LeadingDialog dialog = new LeadingDialog(act, applicationsInfo.leading);
                dialog.show();
                return;
            }

            PromotionSettings promotionSettings = new PromotionSettings(act);
            // On the first day only the promotion is skipped; the review check below still runs.
            if (!promotionSettings.isFirstDay()) {
                PromotionChecker promotionChecker = new PromotionChecker(act);
                if (promotionChecker.check(applicationsInfo.promotion)) {
                    PromotionDialog dialog = new PromotionDialog(act, applicationsInfo.promotion);
                    dialog.show();
                    return;
                }
            }

            ReviewChecker reviewChecker = new ReviewChecker(act);
            if (reviewChecker.check(applicationsInfo.review)) {
                Dialog dialog;
                // Dapan mode picks the custom-layout review dialog with the configured font;
                // otherwise the standard alert version is used.
                if (isDapanMode) {
                    dialog = new DapanReviewDialog(act, applicationsInfo.review,
                            reviewDialogFontPath);
                } else {
                    dialog = new ReviewDialog(act, applicationsInfo.review);
                }
                dialog.show();
            }
        }
    }

    /**
     * Allows the review prompt only with a live context, review info that is non-null, not NULL
     * and has a message, no earlier "no thanks", and a launch count divisible by three.
     */
    private static class ReviewChecker {

        private WeakReference<Context> context;

        ReviewChecker(Context context) {
            this.context = new WeakReference<Context>(context);
        }

        boolean check(ReviewInfo newReviewInfo) {
            Context ctx = context.get();

            if (ctx == null
                    || newReviewInfo == null
                    || newReviewInfo.isNull()
                    || TextUtils.isEmpty(newReviewInfo.message)) {
                return false;
            }

            PromotionSettings settings = new PromotionSettings(ctx);
            if (settings.isClickedReviewDialogNoThanks()) {
                return false;
            }
            int count = settings.getLaunchCount();

            // Counts 3, 6 and 9 pass while 4 and 5 do not; a count of 0 would also pass.
            return (count % 3 == 0);
        }
    }

    /**
     * Allows a promotion only if its id differs from the last recorded promotion id and it has a
     * url.
     */
    private static class PromotionChecker {

        private WeakReference<Context> context;

        PromotionChecker(Context context) {
            this.context = new WeakReference<Context>(context);
        }

        boolean check(PromotionInfo newPromotionInfo) {
            Context c = context.get();
            if (c == null || newPromotionInfo == null || newPromotionInfo.isNull()) {
                return false;
            }

            PromotionSettings settings = new PromotionSettings(c);
            int id = settings.getLastPromotionId();

            // PromotionDialog records the id when it closes, so each promotion shows until it is
            // closed once. For example, a last id of 7 with a new id of 7 gives false, while a new
            // id of 8 with a url gives true.
            return (id != newPromotionInfo.id && !TextUtils.isEmpty(newPromotionInfo.url));
        }
    }

    /**
     * Decides on the update dialog by comparing the new leading info with the older copy loaded
     * from PromotionSettings and with the installed version name.
     */
    private static class LeadingChecker {

        private WeakReference<Context> context;

        LeadingChecker(Context context) {
            this.context = new WeakReference<Context>(context);
        }

        /**
         * Loads the older applications info through PromotionSettings and returns its leading
         * part. Only the versionless branch compares against its message.
         */
        private LeadingInfo getOldLeadingInfo() {
            PromotionSettings settings = new PromotionSettings(context.get());
            ApplicationsInfo info = settings.loadOldApplicationsInfo();
            return info.leading;
        }

        /**
         * Prompts based on a version respect the update "no thanks" flag and otherwise appear on
         * every third launch, the same rule reviews use.
         */
        private boolean isShowDialog() {
            PromotionSettings settings = new PromotionSettings(context.get());
            if (settings.isClickedUpdateDialogNoThanks()) {
                return false;
            } else {
                int count = settings.getLaunchCount();
                return (count % 3 == 0);
            }
        }

        boolean check(LeadingInfo newLeadingInfo) {
            Context ctx = context.get();

            if (ctx == null || newLeadingInfo == null || newLeadingInfo.isNull()) {
                return false;
            }

            LeadingInfo oldLeadingInfo = getOldLeadingInfo();

            // There are three cases. No message never shows. No version shows when forced or when
            // the message differs from the stored one. A version shows only if it is newer than
            // the installed one and isShowDialog agrees.
            if (TextUtils.isEmpty(newLeadingInfo.message)) {
                return false;

            } else if (TextUtils.isEmpty(newLeadingInfo.version)) {
                // A forced notice with no version shows on every launch, ignoring both the "no
                // thanks" flag and the launch count.
                if (newLeadingInfo.force) {
                    return true;
                }

                // A message that is not forced and matches the stored one stays hidden, so an
                // unchanged notice is not repeated.
                return !newLeadingInfo.message.equals(oldLeadingInfo.message);

            } else {
                VersionName currentVersion = new VersionName(ApplicationUtils.getVersionName(ctx));
                VersionName newVersion = new VersionName(newLeadingInfo.version);

                // Only a current version that compares below the offered one can prompt; an equal
                // or greater one never does.
                if (currentVersion.compareTo(newVersion) < 0) {
                    return isShowDialog();
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Fixed configuration for init. It is built only through Builder, so the required values are
     * checked once.
     */
    public static class Settings {

        /**
         * Resource names read by createSettingsFromXmlResources.
         */
        public static final String XML_API_SERVER_AUTHORITY = "igry_api_server_authority";

        public static final String XML_GCM_SENDER_ID = "igry_gcm_sender_id";

        public static final String XML_DAPAN_MODE = "igry_dapan_mode";

        public static final String XML_REVIEW_DIALOG_FONT_PATH = "igry_review_dialog_font_path";

        /**
         * This resource is optional; if it is absent, the app's own package name is used.
         */
        private static final String XML_PACKAGE_NAME = "igry_package_name";

        public final String packageName;

        public final String apiServerAuthority;

        public final String gcmSenderId;

        public final boolean isDapanMode;

        public final String reviewDialogFontPath;

        private Settings(Builder builder) {
            packageName = builder.packageName;
            apiServerAuthority = builder.apiServerAuthority;
            gcmSenderId = builder.gcmSenderId;
            isDapanMode = builder.isDapanMode;
            reviewDialogFontPath = builder.reviewDialogFontPath;
        }

        /**
         * @throws IllegalStateException if constructions fail.
         */
        public static Settings createSettingsFromXmlResources(Context context) {
            ResourcesAccessor access = new ResourcesAccessor(context);

            Builder builder = new Builder();
            // Only the package name and the dapan flag have defaults here. If the authority or
            // sender id comes back empty, build throws IllegalStateException naming them.
            builder.setPackageName(access
                    .getString(XML_PACKAGE_NAME, context.getPackageName()));
            builder.setApiServerAuthority(
                    access.getString(XML_API_SERVER_AUTHORITY));
            builder.setGcmSenderId(access.getString(XML_GCM_SENDER_ID));
            builder.setDapanMode(access.getBoolean(XML_DAPAN_MODE, false));
            builder.setReviewDialogFontPath(access.getString(XML_REVIEW_DIALOG_FONT_PATH));

            return builder.build();
        }

        public static class Builder {

            private String packageName;

            private String apiServerAuthority;

            private String gcmSenderId;

            private boolean isDapanMode = false;

            public String reviewDialogFontPath;

            public Settings build() throws IllegalStateException {
                check();
                return new Settings(this);
            }

            /**
             * Collects every empty required field before throwing, so one message names them all,
             * for example "[apiServerAuthority, gcmSenderId] value is empty!". The font path and
             * dapan flag are not checked.
             */
            private void check() throws IllegalStateException {
                List<String> errorParameters = new ArrayList<String>();

                if (TextUtils.isEmpty(packageName)) {
                    errorParameters.add("packageName");
                }

                if (TextUtils.isEmpty(apiServerAuthority)) {
                    errorParameters.add("apiServerAuthority");
                }

                if (TextUtils.isEmpty(gcmSenderId)) {
                    errorParameters.add("gcmSenderId");
                }

                if (errorParameters.size() != 0) {
                    throw new IllegalStateException(errorParameters.toString() + " value is empty!");
                }
            }

            /**
             * Each setter returns this, so calls can be chained.
             */
            public Builder setPackageName(String packageName) {
                this.packageName = packageName;
                return this;
            }

            public Builder setApiServerAuthority(String authority) {
                apiServerAuthority = authority;
                return this;
            }

            public Builder setGcmSenderId(String senderId) {
                gcmSenderId = senderId;
                return this;
            }

            public Builder setDapanMode(boolean isDapanMode) {
                this.isDapanMode = isDapanMode;
                return this;
            }

            public Builder setReviewDialogFontPath(String fontPath) {
                reviewDialogFontPath = fontPath;
                return this;
            }
        }
    }
}
