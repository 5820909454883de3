/*
 * Binds an IgnisAppsSection header row. It sets the localized title and styles a "more" button
 * with the header's text colour and a rounded background of its colours. A new listener created on
 * each bind forwards clicks on either the button or the whole row to the header's
 * moreButtonCallback.
 */
package ignis.appstore.internal.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ignis.appstore.R;
import ignis.appstore.internal.multibinderadapter.BinderViewHolder;
import ignis.appstore.internal.multibinderadapter.TypeViewBinder;
import ignis.appstore.internal.section.IgnisAppsSection;
import ignis.appstore.internal.util.ColorUtil;
import ignis.appstore.internal.util.ViewUtil;

public final class IgnisSectionHeaderTypeBinder implements TypeViewBinder<IgnisAppsSection.IgnisSectionHeader> {

    @Override
    public Class<? extends IgnisAppsSection.IgnisSectionHeader>[] getSupportedTypes() {
        return new Class[]{
                IgnisAppsSection.IgnisSectionHeader.class
        };
    }

    @Override
    public BinderViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.ignisappstore_ignis_section_header, parent, false);
        return new BinderViewHolder(view);
    }

    @Override
    public void bindViewHolder(BinderViewHolder holder, @NonNull final IgnisAppsSection.IgnisSectionHeader header) {
        TextView title = (TextView) holder.itemView.findViewById(R.id.__ignisappstore_tv_headerTitle);
        title.setText(header.localizedTitle);

        Button moreButton = (Button) holder.itemView.findViewById(R.id.__ignisappstore_btn_moreApps);
        moreButton.setText(header.localizedMoreButtonText);
        moreButton.setTextColor(header.moreButtonTextColor);

        int bkgColor = header.moreButtonBackgroundColor;
        // Passes a darkened variant of the background colour as the second colour of the rounded
        // background.
        ViewUtil.applyRoundedCornerDrawableBackground(moreButton, bkgColor, ColorUtil.darken(bkgColor));

        // Built per bind so a recycled row always calls the callback of the header it currently
        // shows.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                header.moreButtonCallback.onClick();
            }
        };

        moreButton.setOnClickListener(onClickListener);
        // The whole row reacts like the button, so a tap anywhere on the header triggers the same
        // callback.
        holder.itemView.setOnClickListener(onClickListener);
    }
}
