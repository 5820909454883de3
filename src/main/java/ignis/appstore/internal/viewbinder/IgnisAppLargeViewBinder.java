/*
 * Binds featured IgnisApp items into a shared card view. It sets the title, trimmed description,
 * icon and large image, and styles the call-to-action button by install state. The button and the
 * card root share one click listener. The listener reads the model from the view tag, opens the
 * app or falls back to its web URL, and restyles the button when the install state it sees differs
 * from the model. After binding, every other view in the card is made non-clickable except the
 * container, the privacy icon and buttons.
 */
package ignis.appstore.internal.viewbinder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ignis.appstore.R;
import ignis.appstore.internal.model.AppColors;
import ignis.appstore.internal.model.IgnisApp;
import ignis.appstore.internal.model.LocalizedStrings;
import ignis.appstore.internal.multibinderadapter.SharedViewMultiBinder;
import ignis.appstore.internal.util.ColorUtil;
import ignis.appstore.internal.util.Intents;
import ignis.appstore.internal.util.ViewUtil;

public final class IgnisAppLargeViewBinder implements SharedViewMultiBinder.SharedViewBinder<IgnisApp> {

    /**
     * Created once and shared by all bound views. It reads the model from each clicked view's tag
     * instead of capturing it.
     */
    private final View.OnClickListener ctaClicks;
    private final ViewUtil.ViewVisitor disableClicksOnSelectViewsVisitor;

    private final int downloadButtonColor;
    private final int openButtonColor;
    private final int downloadButtonTextColor;
    private final int openButtonTextColor;
    private final String downloadLocalizedString;
    private final String openLocalizedString;

    public IgnisAppLargeViewBinder(AppColors appColors, LocalizedStrings localizedStrings) {
        this.downloadButtonColor = appColors.btn_install;
        this.openButtonColor = appColors.btn_open_bkg;
        this.downloadButtonTextColor = appColors.btn_install_text;
        this.openButtonTextColor = appColors.btn_open_text;
        this.downloadLocalizedString = localizedStrings.download;
        this.openLocalizedString = localizedStrings.open;

        this.ctaClicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the root and the button are tagged with the model in bindView, so either
                // click resolves the same model.
                IgnisApp model = (IgnisApp) v.getTag(R.id.ignisappstore_vtag);
                boolean isInstalled = Intents.openAppIfInstalledOrFallbackOnWebUrl(v.getContext(), model);
                // The model's flag is updated so that later binds of the same item show the new
                // state without another check.
                if (model.isInstalled != isInstalled) {
                    model.isInstalled = isInstalled;
                    // findViewById searches the clicked view and its descendants. From the root it
                    // finds the button, and on a button click it returns the button itself.
                    Button ctaButton = (Button) v.findViewById(R.id.__ignisappstore_btn_callToAction);
                    updateButtonAppearance(ctaButton, isInstalled);
                }
            }
        };

        disableClicksOnSelectViewsVisitor = new ViewUtil.ViewVisitor() {
            @Override
            public void visit(View view) {
                // The container, the privacy icon and any Button stay clickable. Every other view
                // is made non-clickable so it stops taking clicks.
                if (view.getId() != R.id.__ignisappstore_container
                        && view.getId() != R.id.__ignisappstore_privacy_info_icon
                        && !(view instanceof Button)) {
                    view.setClickable(false);
                }
            }
        };
    }

    @Override
    public boolean isSupportedForBind(@NonNull Object any) {
        // Only featured apps are taken here. IgnisAppMiniViewBinder takes the non-featured ones,
        // so the two split all IgnisApp items.
        return any instanceof IgnisApp
                && ((IgnisApp) any).is_featured;
    }

    @Override
    public void bindView(View view, @NonNull IgnisApp model) {
        TextView title = (TextView) view.findViewById(R.id.__ignisappstore_tv_title);
        TextView description = (TextView) view.findViewById(R.id.__ignisappstore_tv_description);
        ImageView iconImageView = (ImageView) view.findViewById(R.id.__ignisappstore_iv_icon);
        ImageView mainImageView = (ImageView) view.findViewById(R.id.__ignisappstore_iv_image);

        title.setText(model.title);
        description.setText(model.description.trim());

        // The placeholder shows until Picasso finishes loading. fit with centerCrop scales the
        // image to the ImageView's measured size.
        Picasso.with(view.getContext())
                .load(model.icon)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ignisappstore_placeholder)
                .into(iconImageView);

        Picasso.with(view.getContext())
                .load(model.large_icon)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ignisappstore_placeholder)
                .into(mainImageView);

        // Restyled on every bind because recycled views may still show the previous item's install
        // state.
        Button ctaButton = (Button) view.findViewById(R.id.__ignisappstore_btn_callToAction);
        updateButtonAppearance(ctaButton, model.isInstalled);
        ctaButton.setTag(R.id.ignisappstore_vtag, model);
        ctaButton.setOnClickListener(ctaClicks);

        // we catch the clicks on the root view for the whole card
        view.setTag(R.id.ignisappstore_vtag, model);
        view.setOnClickListener(ctaClicks);

        // we visit all views from the currently bound layout and disable clicks on
        // those that are not supposed to get clicks for this card
        ViewUtil.visitViewTree(view, disableClicksOnSelectViewsVisitor);

        // hide the ad indicator and privacy info icons
        view.findViewById(R.id.__ignisappstore_ad_indicator_icon).setVisibility(View.GONE);
        view.findViewById(R.id.__ignisappstore_privacy_info_icon).setVisibility(View.GONE);
    }

    private void updateButtonAppearance(Button button, boolean isInstalled) {
        int bkgColor;
        if (isInstalled) {
            button.setText(openLocalizedString);
            button.setTextColor(openButtonTextColor);
            bkgColor = openButtonColor;
        } else {
            button.setText(downloadLocalizedString);
            button.setTextColor(downloadButtonTextColor);
            bkgColor = downloadButtonColor;
        }

        // Passes a darkened variant of the background colour as the second colour of the rounded
        // background.
        ViewUtil.applyRoundedCornerDrawableBackground(button, bkgColor, ColorUtil.darken(bkgColor));
    }
}
