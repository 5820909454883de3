/*
 * Section for one Facebook horizontal-scroll item: on each loaded advert it adds the item when the
 * section is empty, or replaces the existing single item in place, then notifies an optional
 * OnAdLoadedListener.
 */
package ignis.appstore.internal.section;

import ignis.appstore.internal.adapter.Adapter;
import ignis.appstore.internal.loader.FacebookLoader;
import ignis.appstore.internal.viewbinder.FacebookViewBinder;
import ignis.appstore.internal.viewbinder.binderdata.FacebookHorizontalScrollData;

public final class FacebookSection extends Section<FacebookHorizontalScrollData, FacebookLoader> implements OnAdLoadedListener.Provider{
    /**
     * May stay null, in which case loads notify no one.
     */
    private OnAdLoadedListener listener;

    public FacebookSection(Section next, FacebookLoader loader, Adapter adapter) {
        super(next, loader, adapter);

        adapter.registerTypeViewBinder(new FacebookViewBinder());
    }

    @Override
    public void advertLoaded(FacebookHorizontalScrollData scrollViewData) {
        // Replacing position 0 keeps the count at 1, so later sections' offsets stay unchanged;
        // from 0 items it adds, giving 1.
        if(itemsCount() == 1)
        {
            replaceItemInAdapter(scrollViewData, 0);
        }else{
            addItemInAdapter(scrollViewData);
        }

        if(listener != null)
        {
            listener.adLoaded();
        }

    }

    @Override
    public void setOnAdLoadedListener(OnAdLoadedListener listener) {
        this.listener = listener;
    }
}
