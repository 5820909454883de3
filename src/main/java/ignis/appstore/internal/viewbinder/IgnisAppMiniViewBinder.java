/*
 * Binds non-featured IgnisApp items into a compact card with a title, description, icon and an
 * icon-only call-to-action button. Clicks are taken only by the card root. Its listener opens the
 * app or falls back to the web URL, then swaps the button's background drawable when the install
 * state changed. All other views, the button included, lose their listeners and clickability
 * except the container and the privacy icon.
 */
package ignis.appstore.internal.viewbinder;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ignis.appstore.R;
import ignis.appstore.internal.model.IgnisApp;
import ignis.appstore.internal.multibinderadapter.SharedViewMultiBinder;
import ignis.appstore.internal.util.Intents;
import ignis.appstore.internal.util.ViewUtil;

public final class IgnisAppMiniViewBinder implements SharedViewMultiBinder.SharedViewBinder<IgnisApp> {

    /**
     * Drawable resource ids used as the button background for each install state.
     */
    private final int downloadIcon;
    private final int openIcon;

    private View.OnClickListener ctaClicks;
    private final ViewUtil.ViewVisitor disableClicksOnNonRootViewsVisitor;

    public IgnisAppMiniViewBinder(@DrawableRes int downloadIcon, @DrawableRes int openIcon) {
        this.downloadIcon = downloadIcon;
        this.openIcon = openIcon;

        ctaClicks = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IgnisApp model = (IgnisApp) v.getTag(R.id.ignisappstore_vtag);
                boolean isInstalled = Intents.openAppIfInstalledOrFallbackOnWebUrl(v.getContext(), model);
                if (model.isInstalled != isInstalled) {
                    model.isInstalled = isInstalled;
                    // v is the card root here, so this finds the button among its descendants.
                    Button ctaButton = (Button) v.findViewById(R.id.__ignisappstore_btn_callToAction);
                    updateButtonAppearance(ctaButton, isInstalled);
                }
            }
        };

        disableClicksOnNonRootViewsVisitor = new ViewUtil.ViewVisitor() {
            @Override
            public void visit(View view) {
                // Unlike the large binder, buttons are not exempt, so the call-to-action button
                // loses its listener and every tap goes through the root.
                if (view.getId() != R.id.__ignisappstore_container
                        && view.getId() != R.id.__ignisappstore_privacy_info_icon) {
                    view.setOnClickListener(null);
                    view.setClickable(false);
                }
            }
        };
    }

    /**
     * Uses the library's bundled download and open drawables.
     */
    public static IgnisAppMiniViewBinder withDefaultIcons() {
        return new IgnisAppMiniViewBinder(
                R.drawable.ignisappstore_download_app_icon,
                R.drawable.ignisappstore_open_app_icon);
    }

    @Override
    public boolean isSupportedForBind(@NonNull Object any) {
        // Complement of the large binder's check: only non-featured apps.
        return any instanceof IgnisApp && !((IgnisApp) any).is_featured;
    }

    @Override
    public void bindView(View view, @NonNull IgnisApp model) {
        Context context = view.getContext();

        TextView title = (TextView) view.findViewById(R.id.__ignisappstore_tv_title);
        TextView description = (TextView) view.findViewById(R.id.__ignisappstore_tv_description);
        ImageView iconImageView = (ImageView) view.findViewById(R.id.__ignisappstore_iv_icon);

        title.setText(model.title);
        description.setText(model.description);

        Picasso.with(context)
                .load(model.icon)
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ignisappstore_placeholder)
                .into(iconImageView);

        Button callToAction = (Button) view.findViewById(R.id.__ignisappstore_btn_callToAction);
        updateButtonAppearance(callToAction, model.isInstalled);

        // we catch the clicks on the root view for the whole card
        view.setTag(R.id.ignisappstore_vtag, model);
        // This runs before the visitor below, which strips the listener from any view it reaches
        // except the container and the privacy icon.
        view.setOnClickListener(ctaClicks);

        // we visit all views from the currently bound layout and disable clicks on
        // those that are not supposed to get clicks for this card
        ViewUtil.visitViewTree(view, disableClicksOnNonRootViewsVisitor);

        // hide the ad indicator and privacy info icons
        view.findViewById(R.id.__ignisappstore_ad_indicator_icon).setVisibility(View.GONE);
        view.findViewById(R.id.__ignisappstore_privacy_info_icon).setVisibility(View.GONE);
    }

    /**
     * Install state is shown only by swapping the button's background drawable. Text and colours
     * stay unchanged.
     */
    public void updateButtonAppearance(Button button, boolean isInstalled) {
        if (isInstalled) {
            button.setBackgroundResource(openIcon);
        } else {
            button.setBackgroundResource(downloadIcon);
        }
    }
}
