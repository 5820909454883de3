/*
 * Binds featured MoPub native adverts into a shared row view. The ad placer renders the ad into
 * the recycled view. The binder then restyles the call-to-action button with the configured
 * colours and strips click handling from every view except the container, the privacy icon and
 * buttons. Last, it trims the description and shows the ad and privacy icons. isSupportedForBind
 * accepts only featured adverts, the reverse of MopubMiniViewBinder, so the two binders split
 * MopubBaseNativeAdvert items between them.
 */
package ignis.appstore.internal.viewbinder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ignis.appstore.R;
import ignis.appstore.internal.multibinderadapter.SharedViewMultiBinder;
import ignis.appstore.internal.util.ColorUtil;
import ignis.appstore.internal.util.ViewUtil;
import ignis.appstore.internal.viewbinder.binderdata.MopubBaseNativeAdvert;

public final class MopubLargeViewBinder implements SharedViewMultiBinder.SharedViewBinder<MopubBaseNativeAdvert> {

    /**
     * Applied to every node of the bound view tree. Views it skips keep whatever click listeners
     * the ad placer attached, so taps register only on the container, the privacy icon or a
     * button.
     */
    private final ViewUtil.ViewVisitor disableClicksOnSelectViewsVisitor = new ViewUtil.ViewVisitor() {
        @Override
        public void visit(View view) {
            if (!(view.getId() == R.id.__ignisappstore_container ||
                    view.getId() == R.id.__ignisappstore_privacy_info_icon ||
                    view instanceof Button)) {

                view.setOnClickListener(null);
                view.setClickable(false);
            }
        }
    };

    private final int downloadButtonColor;
    private final int downloadButtonTextColor;

    public MopubLargeViewBinder(int downloadButtonColor, int downloadButtonTextColor) {
        this.downloadButtonColor = downloadButtonColor;
        this.downloadButtonTextColor = downloadButtonTextColor;
    }

    @Override
    public boolean isSupportedForBind(@NonNull Object experimentModel) {
        // A non-advert model, or an advert whose isFeatured is false, returns false and is left
        // for another binder.
        return (experimentModel instanceof MopubBaseNativeAdvert) && ((MopubBaseNativeAdvert)experimentModel).isFeatured;
    }

    @Override
    public void bindView(View convertView, @NonNull MopubBaseNativeAdvert experimentModel) {
        // The returned view is not used. The steps below look up children inside convertView, so
        // they depend on the placer having rendered into that same view.
        experimentModel.getAdPlacer().getAdView(experimentModel.positionInPlacer, convertView, null);

        final Button button = (Button)convertView.findViewById(R.id.__ignisappstore_btn_callToAction);
        updateButton(button);

        // Disable clicks on every view except the container, the privacy icon and buttons
        ViewUtil.visitViewTree(convertView, disableClicksOnSelectViewsVisitor);

        TextView tvDescription = ((TextView)convertView.findViewById(R.id.__ignisappstore_tv_description));
        ViewUtil.trimTextViewContents(tvDescription);
        convertView.findViewById(R.id.__ignisappstore_ad_indicator_icon).setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.__ignisappstore_privacy_info_icon).setVisibility(View.VISIBLE);
    }

    private void updateButton(Button button) {
        button.setTextColor(downloadButtonTextColor);
        // The button background is built from the configured colour together with a darkened copy
        // of it from ColorUtil.
        ViewUtil.applyRoundedCornerDrawableBackground(button, downloadButtonColor, ColorUtil.darken(downloadButtonColor));
    }
}
