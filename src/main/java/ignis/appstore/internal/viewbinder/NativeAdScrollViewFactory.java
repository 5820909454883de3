/*
 * Builds a horizontally scrolling strip of Facebook native ads. create wires a NativeAdScrollView
 * to the given ads manager and to a view provider that inflates one coloured card per requested
 * ad. The provider fills the card's title, body, call-to-action and cover image, adds the
 * AdChoices badge, and registers the card and its text and image views for ad clicks. destroyView
 * unregisters the ad when the scroller hands a card back.
 */
package ignis.appstore.internal.viewbinder;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdsManager;
import com.squareup.picasso.Picasso;

import ignis.appstore.R;

import java.util.ArrayList;
import java.util.List;

final class NativeAdScrollViewFactory {

    private NativeAdScrollViewFactory() {
    }

    public static NativeAdScrollView create(Context context, NativeAdsManager nativeAdsManager, int cardColor) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every card the provider builds uses the cardColor fixed here at creation time.
        NativeAdScrollView scroller = new NativeAdScrollView(context, nativeAdsManager, createAdViewProvider(context, inflater, cardColor));
        // With clipping off, card content may draw beyond the scroller's bounds and into its
        // padding.
        scroller.setClipChildren(false);
        scroller.setClipToPadding(false);
        return scroller;
    }

    private static NativeAdScrollView.AdViewProvider createAdViewProvider(final Context context, final LayoutInflater inflater, final int cardColor) {
        return new NativeAdScrollView.AdViewProvider() {

            @Override
            public View createView(NativeAd nativeAd, int positionInList) {
                // The layout is inflated with a null parent, so the XML root's layout params are
                // not resolved against any container.
                CardView cardView = (CardView)inflater.inflate(R.layout.ignisappstore_ad_facebook_view, null);
                cardView.setCardBackgroundColor(cardColor);

                TextView tvTitle = (TextView)cardView.findViewById(R.id.__ignisappstore_tv_title);
                TextView tvDescription = (TextView)cardView.findViewById(R.id.__ignisappstore_tv_description);
                TextView tvCallToAction = (TextView)cardView.findViewById(R.id.__ignisappstore_tv_callToAction);
                ImageView ivImage = (ImageView)cardView.findViewById(R.id.__ignisappstore_iv_image);

                tvTitle.setText(nativeAd.getAdTitle());
                tvDescription.setText(nativeAd.getAdBody());
                tvCallToAction.setText(nativeAd.getAdCallToAction());

                // Picasso loads the cover image asynchronously, shows the placeholder until it
                // arrives, and fits and centre-crops it to the image view's size.
                Picasso.with(context).load(nativeAd.getAdCoverImage().getUrl()).fit().centerCrop()
                        .placeholder(R.drawable.ignisappstore_placeholder).into(ivImage);

                AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                cardView.addView(adChoicesView);

                // Clearing any earlier registration first keeps the ad bound only to this newly
                // built card and its listed children.
                nativeAd.unregisterView();
                List<View> clickableViews = new ArrayList<>(1);
                clickableViews.add(cardView);
                clickableViews.add(tvTitle);
                clickableViews.add(tvDescription);
                clickableViews.add(tvCallToAction);
                clickableViews.add(ivImage);

                nativeAd.registerViewForInteraction(cardView, clickableViews);

                return cardView;
            }

            @Override
            public void destroyView(NativeAd nativeAd, View v) {
                nativeAd.unregisterView();
            }
        };
    }
}
