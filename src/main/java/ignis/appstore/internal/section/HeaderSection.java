/*
 * Section with one titled header and nothing to load: loadAds does nothing, and the header is
 * added on the first adLoaded call, so it appears once a section it listens to reports an ad.
 */
package ignis.appstore.internal.section;

import ignis.appstore.internal.adapter.Adapter;
import ignis.appstore.internal.loader.EmptyLoader;
import ignis.appstore.internal.viewbinder.HeaderWithTitleViewBinder;
import ignis.appstore.internal.viewbinder.binderdata.HeaderWithTitle;

public class HeaderSection extends Section<HeaderWithTitle, EmptyLoader<HeaderWithTitle>> implements OnAdLoadedListener {

    private HeaderWithTitle header;
    /**
     * Stops a second header from being added, since adLoaded can fire for every loaded ad.
     */
    private boolean headerAddedToAdapter;

    public HeaderSection(Section next, Adapter adapter, String localizedTitle) {
        super(next, new EmptyLoader<HeaderWithTitle>(), adapter);

        header = new HeaderWithTitle(localizedTitle);
        adapter.registerTypeViewBinder(new HeaderWithTitleViewBinder());
    }

    @Override
    public void loadAds() {
        // do nothing
    }

    @Override
    public void adLoaded() {
        if(!headerAddedToAdapter)
        {
            addItemInAdapter(header);
            headerAddedToAdapter = true;
        }
    }
}
