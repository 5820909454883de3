package ignis.appstore.internal.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAdScrollView;

import ignis.appstore.R;
import ignis.appstore.internal.multibinderadapter.BinderViewHolder;
import ignis.appstore.internal.multibinderadapter.TypeViewBinder;
import ignis.appstore.internal.viewbinder.binderdata.FacebookHorizontalScrollData;

/**
 * Extension of {@link TypeViewBinder} that knows how to bind a {@link com.facebook.ads.NativeAdsManager
 * Facebook Native Ads Manager}.
 * <p/>
 * The binding consists of creating a {@link NativeAdScrollView} and rebind it, if necessary.
 */
public final class FacebookViewBinder implements TypeViewBinder<FacebookHorizontalScrollData> {

    @Override
    public Class<? extends FacebookHorizontalScrollData>[] getSupportedTypes() {
        return new Class[]{FacebookHorizontalScrollData.class};
    }

    @Override
    public BinderViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.ignisappstore_section_facebook_view, parent, false);
        return new BinderViewHolder(view);
    }

    /**
     * {@inheritDoc}
     * <p/>
     * The scroll view's tag holds the creation time of the data it was bound to. If the
     * newly received data has a different creation time, the old scroll view is
     * dropped and recreated.
     */
    @Override
    public void bindViewHolder(BinderViewHolder holder, @NonNull FacebookHorizontalScrollData scrollViewData) {
        ViewGroup itemView = (ViewGroup) holder.itemView;

        // Any existing first child is expected to be the NativeAdScrollView this method added,
        // tagged with its data's createdAt.
        if (1 <= itemView.getChildCount()) {
            NativeAdScrollView oldScrollView = (NativeAdScrollView) itemView.getChildAt(0);
            Long oldScrollViewCreatedAt = (Long) oldScrollView.getTag();

            if (scrollViewData.createdAt == oldScrollViewCreatedAt) {
                return; // no need to rebind the same data
            }

            // The old view is removed before adding the new one, so itemView holds at most one
            // child and child 0 stays the scroll view.
            itemView.removeView(oldScrollView);
        }

        // we received a new data set, or are rebinding due to layout shenanigans

        NativeAdScrollView scrollView = NativeAdScrollViewFactory.create(
                itemView.getContext(),
                scrollViewData.nativeAdsManager,
                scrollViewData.cardColor
        );

        int padding = itemView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.ignisappstore_fb_scroll_view_horizontal_padding);
        scrollView.setPadding(padding, 0, padding, 0);
        // The tag is read on the next bind to decide whether the view can be kept.
        scrollView.setTag(scrollViewData.createdAt);
        itemView.addView(scrollView);
    }
}
