/*
 * Hosts the store's screens in a FrameLayout, keeps them on a stack whose top is the active
 * screen, and serves as their navigation container and screen context. Screens report through
 * showProgress, showError or onScreenReady. Each of these runs one Transition that brings a new
 * view in over the current one. While a transition runs, navigation calls are ignored and show
 * requests wait for it to end; onTransitionEnd then removes the old view and records the new
 * current view. The home page is pushed the first time the layout is attached to a window.
 */
package ignis.appstore.internal.view;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ignis.appstore.R;
import ignis.appstore.internal.api.ErrorKind;
import ignis.appstore.internal.api.IgnisService;
import ignis.appstore.internal.navigation.AlphaTransition;
import ignis.appstore.internal.navigation.LeftToRightTransition;
import ignis.appstore.internal.navigation.NavigationContainer;
import ignis.appstore.internal.navigation.RightToLeftTransition;
import ignis.appstore.internal.navigation.Screen;
import ignis.appstore.internal.navigation.ScreenContext;
import ignis.appstore.internal.navigation.ScreenContextWrapper;
import ignis.appstore.internal.navigation.Transition;

import java.util.Stack;

public final class IgnisAppStoreLayout extends FrameLayout implements
        NavigationContainer, ScreenContext, Transition.TransitionListener {

    /**
     * Obtained once from the application context and handed to every screen created here.
     */
    private final IgnisService service;
    /**
     * A full-size container holding the centered spinner, reused for every progress state.
     */
    private final View progressView;
    private final ErrorView errorView;
    private final Stack<Screen> screens;
    /**
     * The view shown by the last finished transition; null until the first transition ends.
     */
    private View currentView = null;
    /**
     * Non-null while a transition runs; blocks goTo and goBack and makes show requests wait.
     */
    private Transition currentTransition;
    /**
     * Set by goBack and consumed by the next transition chosen, which then slides right to left.
     */
    private boolean goingBack;


    public IgnisAppStoreLayout(Context context) {
        super(context);
        this.screens = new Stack<>();
        this.service = IgnisService.forApplication((Application) context.getApplicationContext());
        this.progressView = createProgressView(context);

        errorView = new ErrorView(getContext());
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the error view asks the active screen to retry; each screen decides
                // whether its last error allows that.
                if (!screens.isEmpty()) {
                    screens.peek().tryResolveLastError();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only on the first attach; a later reattach keeps the existing stack.
        if (screens.isEmpty()) {
            goTo(new HomePageView(getContext(), service));
        }
    }

    @Override
    public void goTo(Screen screen) {
        // Ignored, not queued, while a transition runs.
        if (currentTransition == null) {
            if (!screens.isEmpty()) {
                screens.peek().onDetachFromContext();
            }
            screens.push(screen);

            ScreenContextWrapper screenContextWrapper = new ScreenContextWrapper(this);
            screen.onAttachToContext(screenContextWrapper);
            // The wrapper counts calls to the show and ready methods; a screen that makes none of
            // these calls synchronously from onAttachToContext is rejected.
            if (screenContextWrapper.getRequiredMethodCallsCount() == 0) {
                throw new IllegalStateException("Required to call one of the showX() or onReady()"
                        + " methods.");
            }
        }
    }

    @Override
    public void goBack() {
        if(currentTransition == null) {
            goingBack = true;
            // The previous screen is reattached with this layout itself, not with a counting
            // wrapper.
            screens.pop().onDetachFromContext();
            screens.peek().onAttachToContext(this);
        }
    }

    @Override
    public void onScreenReady(final Screen screen, final Transition transition) {
        // The retry is registered as a listener and runs when the current transition ends; if that
        // transition is cancelled, the request is dropped. showProgress and showError wait the
        // same way.
        if (currentTransition != null) {
            // Wait until the current transition is finished
            currentTransition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionEnd(View appearing, @Nullable View disappearing) {
                    onScreenReady(screen, transition);
                }

                @Override
                public void onTransitionCancel() {
                }
            });
        } else {
            // The new view is added behind the existing children at index 0, and the current view,
            // possibly null, is passed in as the disappearing one.
            View viewToShow = screen.getView();
            currentTransition = transitionForContentView(transition);
            currentTransition
                    .addListener(this)
                    .start(ensureViewAdded(viewToShow), currentView);
        }
    }

    @Override
    public void showProgress(final Screen screen) {
        if (currentTransition != null) {
            // Wait until the current transition is finished
            currentTransition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionEnd(View appearing, @Nullable View disappearing) {
                    showProgress(screen);
                }

                @Override
                public void onTransitionCancel() {
                }
            });
        } else {
            currentTransition = transitionForNonContentView(progressView);
            currentTransition
                    .addListener(this)
                    .start(ensureViewAdded(progressView), currentView);
        }
    }

    @Override
    public void showError(final Screen screen, final ErrorKind errorKind) {
        if (currentTransition != null) {
            // Wait until the current transition is finished
            currentTransition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionEnd(View appearing, @Nullable View disappearing) {
                    showError(screen, errorKind);
                }

                @Override
                public void onTransitionCancel() {
                }
            });
        } else {
            // The error view is updated before its transition starts; any kind other than
            // NETWORK_ERROR shows the general error.
            switch (errorKind) {
                case NETWORK_ERROR:
                    errorView.setNetworkError();
                    break;

                default:
                    errorView.setGeneralError();
                    break;
            }

            currentTransition = transitionForNonContentView(errorView);
            currentTransition
                    .addListener(this)
                    .start(ensureViewAdded(errorView), currentView);
        }
    }

    @Override
    public NavigationContainer getContainer() {
        return this;
    }

    @Override
    public void onTransitionEnd(View appearing, @Nullable View disappearing) {
        // The outgoing view is removed so only one screen view stays attached; removing
        // HomePageView triggers its onDetachedFromWindow, which stops its ads.
        if (disappearing != null) {
            removeView(disappearing);
            View.class.cast(disappearing).setVisibility(View.GONE);
        }
        currentView = appearing;
        currentTransition = null;
    }

    @Override
    public void onTransitionCancel() {
        // A cancelled transition leaves currentView unchanged, and any view it added stays in the
        // layout.
        currentTransition = null;
    }

    private Transition transitionForContentView(Transition transition) {
        // Going back overrides the screen's transition; a null transition defaults to left to
        // right.
        if (goingBack) {
            goingBack = false;
            transition = new RightToLeftTransition();

        } else if (transition == null) {
            transition = new LeftToRightTransition();
        }
        return transition;
    }

    private Transition transitionForNonContentView(View newView) {
        Transition transition;

        // && binds tighter than ||, so a fade is used for the very first view or when switching
        // between progress and error. For example, a retry from the error view to progress fades,
        // while leaving a content screen for progress slides.
        if (currentView == null
                || (currentView == progressView || currentView == errorView)
                    && (newView == progressView || newView == errorView)) {

            transition = new AlphaTransition();
        } else if (goingBack) {
            goingBack = false;
            transition = new RightToLeftTransition();
        } else {
            transition = new LeftToRightTransition();
        }
        return transition;
    }

    private View ensureViewAdded(View view) {
        // A view that already has a parent, such as the reused progress or error view still on
        // screen, is not added twice.
        if (view.getParent() == null) {
            if (view.getLayoutParams() == null) {
                addView(view, 0, matchParentLp());
            } else {
                addView(view, 0);
            }
        }
        return view;
    }

    private static ViewGroup.LayoutParams matchParentLp() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns the container rather than the spinner, so the progressView comparisons and additions
     * all refer to the container.
     */
    private static View createProgressView(Context context) {
        int sizeId = R.dimen.ignisappstore_circularProgressViewSize;
        int sizePx = context.getResources().getDimensionPixelSize(sizeId);
        FrameLayout.LayoutParams progressViewParams = new FrameLayout.LayoutParams(sizePx, sizePx);
        progressViewParams.gravity = Gravity.CENTER;

        View progressView = new CircularProgressView(context);
        progressView.setLayoutParams(progressViewParams);

        // Center the fixed-size progress view inside a full-size container.
        FrameLayout progresViewContainer = new FrameLayout(context);
        progresViewContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progresViewContainer.addView(progressView);

        return progresViewContainer;
    }

}
