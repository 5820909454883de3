/*
 * Shows the store's home screen as a vertical list and fetches its content from IgnisService the
 * first time it is attached to a ScreenContext. When the request succeeds it builds a new adapter
 * and a chain of sections, starts each section's ad loading, and reveals the screen two seconds
 * later. When it fails it shows an error and remembers whether a retry is allowed. The loaded page
 * is kept, so a later attach reveals it at once, and a pending request is cancelled on detach. Ad
 * loading stops when the view leaves the window.
 */
package ignis.appstore.internal.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.ads.NativeAdsManager;

import ignis.appstore.R;
import ignis.appstore.internal.adapter.HomePageRecyclerViewAdapter;
import ignis.appstore.internal.api.ErrorKind;
import ignis.appstore.internal.api.IgnisService;
import ignis.appstore.internal.loader.FacebookLoader;
import ignis.appstore.internal.loader.MopubTier1Loader;
import ignis.appstore.internal.loader.MopubTier3Loader;
import ignis.appstore.internal.model.AppColors;
import ignis.appstore.internal.model.HomePage;
import ignis.appstore.internal.model.LocalizedStrings;
import ignis.appstore.internal.navigation.BottomToTopTransition;
import ignis.appstore.internal.navigation.LeftToRightTransition;
import ignis.appstore.internal.navigation.Screen;
import ignis.appstore.internal.navigation.ScreenContext;
import ignis.appstore.internal.section.FacebookSection;
import ignis.appstore.internal.section.HeaderSection;
import ignis.appstore.internal.section.IgnisAppsSection;
import ignis.appstore.internal.section.MopubTier1Section;
import ignis.appstore.internal.section.MopubTier3Section;
import ignis.appstore.internal.section.OnAdLoadedListener;
import ignis.appstore.internal.section.Section;
import ignis.appstore.internal.util.UiUtil;

import java.util.ArrayList;

public final class HomePageView extends RecyclerView implements Screen {
    /**
     * Milliseconds between starting every section's ad load in onSuccess and asking the context to
     * reveal the screen.
     */
    private static final int LOAD_DELAY_MILLIS = 2000;

    private IgnisService ignisService;
    private ScreenContext screenContext;
    private IgnisService.Subscription<HomePage> homePageRequest;
    private ignis.appstore.internal.adapter.Adapter adapter;
    /**
     * Sections in display order, first to last; the capacity matches the five kinds initSections
     * can create.
     */
    private ArrayList<Section> sections = new ArrayList<>(5);
    private HomePage homePage;
    /**
     * Set only when the last failure was a network error; tryResolveLastError retries only in that
     * case and always clears it.
     */
    private boolean networkErrorOccurred;


    /**
     * The same service is used for the home page request and is passed to the IgnisPageView opened
     * from the apps section.
     */
    public HomePageView(Context context, IgnisService ignisService) {
        super(context);
        this.ignisService = ignisService;
        setPadding();
        setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(context));
        IgnisItemAnimator.attachTo(this);
    }

    @Override
    public void onAttachToContext(ScreenContext screenContext) {
        this.screenContext = screenContext;
        // A page loaded earlier, for example when returning through goBack, is reused without a
        // new request.
        if (homePage == null) {
            screenContext.showProgress(this);
            homePageRequest = ignisService.homePage(homePageCallback);
        } else {
            screenContext.onScreenReady(this, new LeftToRightTransition());
        }
    }

    @Override
    public void onDetachFromContext() {
        // With the context cleared, pending callbacks and the delayed reveal skip their UI calls;
        // an unfinished request is also cancelled.
        screenContext = null;
        if (homePageRequest != null) {
            homePageRequest.unsubscribe();
            homePageRequest = null;
        }
    }

    @Override
    public void tryResolveLastError() {
        // Retries only after a network failure and only while attached; other error kinds stay on
        // screen.
        if (networkErrorOccurred && screenContext != null) {
            screenContext.showProgress(this);
            homePageRequest = ignisService.homePage(homePageCallback);
        }
        networkErrorOccurred = false;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Each section stops its own ad loading; the list is empty if no page has loaded yet.
        for (int i=0; i < sections.size(); i++) {
            sections.get(i).stopLoadingAds();
        }
        super.onDetachedFromWindow();
    }

    private IgnisService.Callback<HomePage> homePageCallback = new IgnisService.Callback<HomePage>() {
        @Override
        public void onSuccess(HomePage homePage) {
            HomePageView.this.homePage = homePage;
            // Each result gets a fresh adapter colored by the page, replacing any earlier one; the
            // sections must be built after it because each one receives it.
            adapter = new HomePageRecyclerViewAdapter(HomePageView.this.homePage.colors);
            setAdapter((RecyclerView.Adapter) adapter);
            initSections();
            for (int i=0; i < sections.size(); i++) {
                sections.get(i).loadAds();
            }
            // Checked now and again when the delayed task runs, because the screen can be detached
            // during the 2000 ms wait.
            if (screenContext != null) {
                UiUtil.UI_HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (screenContext != null) {
                            screenContext.onScreenReady(HomePageView.this, new BottomToTopTransition());
                        }
                    }
                }, LOAD_DELAY_MILLIS);
            }
            // The request has finished, so onDetachFromContext no longer has anything to
            // unsubscribe.
            HomePageView.this.homePageRequest = null;
        }

        @Override
        public void onFailure(Throwable err, ErrorKind errorKind) {
            if (screenContext != null) {
                screenContext.showError(HomePageView.this, errorKind);
                // Without a context nothing is shown and the flag keeps its old value.
                networkErrorOccurred = errorKind == ErrorKind.NETWORK_ERROR;
            }
            HomePageView.this.homePageRequest = null;
        }
    };

    /**
     * Initializes all sections and links them so that their items are displayed in the right order.
     *
     * All initialized sections are also saved in the {@code sections} variable.
     *
     */
    private void initSections() {
        // If called again, remove all past sections and create a new set.
        sections.clear();

        // Sections are built from last to first: each one receives the section shown after it as
        // next, and each is inserted at index 0. With only Facebook and apps enabled, the list
        // ends as [apps, header, Facebook].
        Section next = null;

        // Tier 3 is always the last section, so it is created with no next.
        if (homePage.tier3_mopub.enabled) {
            next = initTier3MopubSection();
            sections.add(next);
        }

        if (homePage.tier2_fb.enabled) {
            next = initTier2FacebookSection(next);
            sections.add(0, next);
        }

        // The header exists only when at least one ad section follows it; at this point sections
        // holds only those ad sections, so the casts apply to them alone.
        if (homePage.tier2_fb.enabled || homePage.tier3_mopub.enabled) {
            next = initRecommendedAppsHeader(next);

            // Let the header listen for ad loads of all ad sections.
            for (int i=0; i < sections.size(); i++) {
                ((OnAdLoadedListener.Provider) sections.get(i)).setOnAdLoadedListener(
                        (OnAdLoadedListener) next);
            }

            sections.add(0, next);
        }

        if (homePage.ignis_apps.size() > 0) {
            next = initIgnisAppsSection(next);
            sections.add(0, next);
        }

        // Tier 1 is added last and is therefore shown first, above the apps.
        if (homePage.tier1_mopub.enabled) {
            next = initTier1MopubSection(next);
            sections.add(0, next);
        }
    }

    private Section initTier1MopubSection(Section next) {
        // The cast requires the view's context to be an Activity; the page's unit id and ad count
        // configure the loader.
        MopubTier1Loader loader = new MopubTier1Loader(homePage.tier1_mopub.unit_id,
                MopubTier1Section.createAdPlacer((Activity) getContext(), homePage.tier1_mopub.ad_count),
                MopubTier1Section.createRequestParameters());
        return new MopubTier1Section(next, loader, adapter, homePage.colors);
    }

    private Section initIgnisAppsSection(Section next) {
        final LocalizedStrings strings = homePage.strings;
        final AppColors colors = homePage.colors;

        // The more button opens IgnisPageView with this page's strings and colors, but only while
        // this screen is attached.
        return new IgnisAppsSection(next, homePage.ignis_apps, adapter, strings, colors,
                new IgnisAppsSection.MoreButtonCallback() {
            @Override
            public void onClick() {
                if (screenContext != null) {
                    screenContext.getContainer().goTo(new IgnisPageView(getContext(), ignisService,
                            strings, colors));
                }
            }
        });
    }

    private Section initRecommendedAppsHeader(Section next) {
        return new HeaderSection(next, adapter, homePage.strings.recommended_apps);
    }

    private Section initTier2FacebookSection(Section next) {
        int adCount = homePage.tier2_fb.ad_count;
        String adPlacementId = homePage.tier2_fb.unit_id;
        // Requests ad_count native ads for the page's placement id; the loader also receives the
        // card color.
        NativeAdsManager nativeAdsManager = new NativeAdsManager(getContext(), adPlacementId,
                adCount);
        FacebookLoader loader = new FacebookLoader(nativeAdsManager, homePage.colors.card);
        return new FacebookSection(next, loader, adapter);
    }

    private Section initTier3MopubSection() {
        MopubTier3Loader loader = new MopubTier3Loader(homePage.tier3_mopub.unit_id,
                MopubTier3Section.createAdPlacer((Activity) getContext(), homePage.tier3_mopub.ad_count),
                MopubTier3Section.createRequestParameters());
        return new MopubTier3Section(null, loader, adapter);
    }

    /**
     * Turning off clipping to padding lets items scroll through the top and bottom padding instead
     * of being cut off at its edge.
     */
    private void setPadding() {
        Resources res = getResources();
        int topPadding = res.getDimensionPixelSize(R.dimen.ignisappstore_recyclerViewTopPadding);
        int bottomPadding = res.getDimensionPixelSize(R.dimen.ignisappstore_recyclerViewBottomPadding);
        setPadding(0, topPadding, 0, bottomPadding);
        setClipToPadding(false);
    }
}
