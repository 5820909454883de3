/*
 * Stand-in for the Fenvinor ad SDK's entry point (the SDK's parts that the tree lacks; no registry
 * serves it). init keeps the media id and asks no ad server for anything; the app config is the
 * fixed one below, as if the config server had sent it, so the SDK's views can size themselves.
 */
package com.fenvinor.android.sdk;

import android.content.Context;

public final class AppDavis {

    private static String mediaId;

    private static final AppConfInfo APP_CONF_INFO = new AppConfInfo();

    private AppDavis() {
    }

    public static void init(Context context, String mediaId) {
        AppDavis.mediaId = mediaId;
    }

    public static String getMediaId() {
        return mediaId;
    }

    public static AppConfInfo getAppConfInfo() {
        return APP_CONF_INFO;
    }

    /** The app config: retry interval in seconds and the icon ad sizes (mdpi units). */
    public static class AppConfInfo {

        private final IconAdConf iconAdConf = new IconAdConf();

        public float getAppconfRetryInterval() {
            return 5;
        }

        public IconAdConf getIconAdConf() {
            return iconAdConf;
        }
    }

    public static class IconAdConf {

        public int getImgWidth() {
            return 50;
        }

        public int getImgHeight() {
            return 50;
        }

        public int getTextWidth() {
            return 60;
        }

        public int getTextHeight() {
            return 14;
        }

        public int getTextPadding() {
            return 2;
        }

        public int getWidth() {
            return 64;
        }

        public int getHeight() {
            return 72;
        }

        public int getTextFontSize() {
            return 10;
        }
    }
}
