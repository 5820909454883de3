/*
 * Shows the full list of Ignis apps as a vertical list and fetches it from IgnisService the first
 * time it is attached to a ScreenContext. The adapter exists from construction and receives the
 * app list when the request succeeds, and the screen is then revealed at once. A failure shows an
 * error and remembers whether a retry is allowed. The view takes focus on each attach, so the back
 * key reaches it and returns to the previous screen.
 */
package ignis.appstore.internal.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import ignis.appstore.R;
import ignis.appstore.internal.adapter.IgnisPageRecyclerViewAdapter;
import ignis.appstore.internal.api.ErrorKind;
import ignis.appstore.internal.api.IgnisService;
import ignis.appstore.internal.model.AppColors;
import ignis.appstore.internal.model.IgnisPage;
import ignis.appstore.internal.model.LocalizedStrings;
import ignis.appstore.internal.navigation.BottomToTopTransition;
import ignis.appstore.internal.navigation.LeftToRightTransition;
import ignis.appstore.internal.navigation.Screen;
import ignis.appstore.internal.navigation.ScreenContext;

public final class IgnisPageView extends RecyclerView implements Screen {
    private IgnisService ignisService;
    private ScreenContext screenContext;
    private IgnisService.Subscription<IgnisPage> ignisPageRequest;
    private IgnisPageRecyclerViewAdapter adapter;
    private IgnisPage ignisPage;
    /**
     * True only after a network failure; tryResolveLastError retries only in that case and always
     * clears it.
     */
    private boolean networkErrorOccurred;


    public IgnisPageView(Context context, IgnisService ignisService, LocalizedStrings strings,
                         AppColors appColors) {
        super(context);
        this.ignisService = ignisService;
        // Strings and colors come from the opening screen's page, so the adapter can be set before
        // any data arrives.
        this.adapter = new IgnisPageRecyclerViewAdapter(strings, appColors);
        setPadding();
        setHasFixedSize(true);
        setAdapter(adapter);
        setLayoutManager(new LinearLayoutManager(context));
        IgnisItemAnimator.attachTo(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of the back key, while attached, is consumed and turned into goBack;
        // the press and all other keys go to the normal dispatch.
        boolean eventHandled = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP && screenContext != null) {
            screenContext.getContainer().goBack();
        } else {
            eventHandled = super.dispatchKeyEvent(event);
        }
        return eventHandled;
    }

    @Override
    public void onAttachToContext(ScreenContext screenContext) {
        this.screenContext = screenContext;
        // A page loaded earlier is reused without a new request when this screen becomes active
        // again.
        if (ignisPage == null) {
            screenContext.showProgress(this);
            ignisPageRequest = ignisService.ignisAppsPage(ignisPageCallback);
        } else {
            screenContext.onScreenReady(this, new LeftToRightTransition());
        }
        // Focus lets dispatchKeyEvent receive the back key.
        requestFocus();
    }

    @Override
    public void onDetachFromContext() {
        // Pending callbacks then skip their UI calls, and an unfinished request is cancelled.
        screenContext = null;
        if (ignisPageRequest != null) {
            ignisPageRequest.unsubscribe();
            ignisPageRequest = null;
        }
    }

    @Override
    public void tryResolveLastError() {
        if (networkErrorOccurred && screenContext != null) {
            screenContext.showProgress(this);
            ignisPageRequest = ignisService.ignisAppsPage(ignisPageCallback);
        }
        networkErrorOccurred = false;
    }

    @Override
    public View getView() {
        return this;
    }

    private IgnisService.Callback<IgnisPage> ignisPageCallback = new IgnisService.Callback<IgnisPage>() {
        @Override
        public void onSuccess(IgnisPage ignisPage) {
            IgnisPageView.this.ignisPage = ignisPage;
            // Unlike the home page, this screen is revealed immediately after the data is set,
            // with no delay.
            adapter.setDatasetItems(IgnisPageView.this.ignisPage.ignis_apps);
            if (screenContext != null) {
                screenContext.onScreenReady(IgnisPageView.this, new BottomToTopTransition());
            }
            // The request has finished, so detaching has nothing left to cancel.
            IgnisPageView.this.ignisPageRequest = null;
        }

        @Override
        public void onFailure(Throwable err, ErrorKind errorKind) {
            if (screenContext != null) {
                screenContext.showError(IgnisPageView.this, errorKind);
                networkErrorOccurred = errorKind == ErrorKind.NETWORK_ERROR;
            }
            IgnisPageView.this.ignisPageRequest = null;
        }
    };

    private void setPadding() {
        Resources res = getResources();
        int topPadding = res.getDimensionPixelSize(R.dimen.ignisappstore_recyclerViewTopPadding);
        int bottomPadding = res.getDimensionPixelSize(R.dimen.ignisappstore_recyclerViewBottomPadding);
        setPadding(0, topPadding, 0, bottomPadding);
        setClipToPadding(false);
    }
}
