/*
 * Binds non-featured MoPub native adverts into a shared row view. The ad placer renders into the
 * recycled view, and the call-to-action view gets a fixed download icon as its background. Click
 * handling is then removed from every view except the container and the privacy icon, and both
 * indicator icons are made visible.
 */
package ignis.appstore.internal.viewbinder;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;

import ignis.appstore.R;
import ignis.appstore.internal.multibinderadapter.SharedViewMultiBinder;
import ignis.appstore.internal.util.ViewUtil;
import ignis.appstore.internal.viewbinder.binderdata.MopubBaseNativeAdvert;

public class MopubMiniViewBinder implements SharedViewMultiBinder.SharedViewBinder<MopubBaseNativeAdvert> {

    @DrawableRes
    private static final int ACTION_ICON = R.drawable.ignisappstore_download_app_icon;

    private final ViewUtil.ViewVisitor disableClicksOnNonRootViewsVisitor = new ViewUtil.ViewVisitor() {
        @Override
        public void visit(View view) {
            // Unlike the large binder, buttons are not exempt, so the call-to-action view also
            // loses its click listener here.
            if (!(view.getId() == R.id.__ignisappstore_container ||
                    view.getId() == R.id.__ignisappstore_privacy_info_icon)) {

                view.setOnClickListener(null);
                view.setClickable(false);
            }
        }
    };

    @Override
    public boolean isSupportedForBind(@NonNull Object experimentModel) {
        return (experimentModel instanceof MopubBaseNativeAdvert) && !((MopubBaseNativeAdvert)experimentModel).isFeatured;
    }

    @Override
    public void bindView(View convertView, @NonNull MopubBaseNativeAdvert experimentModel) {
        // Rendering must come first, because the icon and visibility changes below act on children
        // the placer has put into convertView.
        experimentModel.getAdPlacer().getAdView(experimentModel.positionInPlacer, convertView, null);

        final View button = convertView.findViewById(R.id.__ignisappstore_btn_callToAction);
        button.setBackgroundResource(ACTION_ICON);

        // Disable clicks on every view except the container and the privacy icon
        ViewUtil.visitViewTree(convertView, disableClicksOnNonRootViewsVisitor);
        convertView.findViewById(R.id.__ignisappstore_ad_indicator_icon).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.__ignisappstore_privacy_info_icon).setVisibility(View.VISIBLE);
    }
}
