/*
 * Stand-in for the MoPub SDK's native ad view binder (no registry serves the SDK): the ids of the
 * views that an ad's assets are bound into (the callers render into views of their own layout).
 */
package com.mopub.nativeads;

public class ViewBinder {

    int mainImageId;
    int iconImageId;
    int titleId;
    int textId;
    int callToActionId;

    private ViewBinder() {
    }

    public static class Builder {

        private final ViewBinder binder;

        /**
         * The layout id is ignored here; the real binder keeps it so the renderer can inflate the
         * ad view.
         */
        public Builder(int layoutId) {
            binder = new ViewBinder();
        }

        public Builder mainImageId(int id) {
            binder.mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            binder.iconImageId = id;
            return this;
        }

        public Builder titleId(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder textId(int id) {
            binder.textId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            binder.callToActionId = id;
            return this;
        }

        /** The stand-in shows no privacy information icon: the code shows that view itself. */
        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public ViewBinder build() {
            return binder;
        }
    }
}
