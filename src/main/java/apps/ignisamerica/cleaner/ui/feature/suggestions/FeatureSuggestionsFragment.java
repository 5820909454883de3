/*
 * Shows a row of feature suggestions supplied by the host activity, and optionally two native ads
 * and a battery-saver promotion. onAttach requires the host to implement
 * OnFragmentInteractionListener, and onCreateView pulls the suggestion list from it. Each
 * suggestion is inflated into a row and bound by SuggestionViewBinder, whose click listener is
 * chosen by the suggestion's tag. Ads load only when the noAds argument is false; they pick a
 * loader by preferred language and a fetched key, and each view is shown or hidden by its load
 * callback. animateBottomList slides the list in once its layout has a height.
 */
package apps.ignisamerica.cleaner.ui.feature.suggestions;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ads.AmoAdNativeBig;
import apps.ignisamerica.cleaner.ads.AmoAdNativeSmall;
import apps.ignisamerica.cleaner.ads.FanNativeBigAd;
import apps.ignisamerica.cleaner.ads.FanNativeSmallAd;
import apps.ignisamerica.cleaner.ads.MopubNativeBigAd;
import apps.ignisamerica.cleaner.ads.MopubNativeSmallAd;
import apps.ignisamerica.cleaner.ads.FenviNorNativeSmallAd;
import apps.ignisamerica.cleaner.ads.FenvinorNativeBigAd;
import apps.ignisamerica.cleaner.ads.NativeAdLoadCallback;
import apps.ignisamerica.cleaner.ads.NativeAdLoader;
import apps.ignisamerica.cleaner.localization.LocalizationUtils;
import apps.ignisamerica.cleaner.ui.feature.apps.AppManagerActivity;
import apps.ignisamerica.cleaner.ui.feature.game.GameboostActivity;
import apps.ignisamerica.cleaner.ui.feature.junk.JunkActivity;
import apps.ignisamerica.cleaner.ui.feature.memory.MemoryActivity;
import apps.ignisamerica.cleaner.utils.AnimatorUtils;
import apps.ignisamerica.cleaner.utils.DeviceUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenvinor.android.sdk.AppDavis;

import java.util.List;
import java.util.Random;

import jp.mivivia.ad.IgryEndAdRate;
import jp.mivivia.ad.IgryWallAdRate;

public class FeatureSuggestionsFragment extends Fragment {

    private final static String ARG_NO_ADS = "arg_no_ads";

    @InjectView(R.id.big_native_ad)
    View bigNativeAdView;

    @InjectView(R.id.small_native_ad)
    View smallNativeAdView;

    @InjectView(R.id.ignis_promotion_app)
    ViewGroup ignisPromotionApp;

    @InjectView(R.id.feature_suggestion_container)
    ViewGroup featureSuggestionContainer;

    @InjectView(R.id.list)
    ViewGroup listViewGroup;

    /**
     * Set in onAttach and cleared in onDetach; onCreateView dereferences it, so views must not be
     * created while detached.
     */
    private OnFragmentInteractionListener interactionListener;
    private boolean noAds;

    /**
     * The flag is stored in the arguments Bundle rather than a field, so it is still present when
     * the system recreates the fragment with its no-argument constructor.
     */
    public static FeatureSuggestionsFragment newInstance(boolean noAds) {
        FeatureSuggestionsFragment fragment = new FeatureSuggestionsFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_NO_ADS, noAds);

        fragment.setArguments(args);
        return fragment;
    }

    public FeatureSuggestionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or a missing key count as "no ads". For example, a fragment built with
        // the plain constructor gets noAds = true and hides all three ad and promotion views.
        noAds = getArguments() == null || getArguments().getBoolean(ARG_NO_ADS, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_feature_suggestions, container, false);
        // Injection must come before initFeatureSuggestions, which writes into
        // featureSuggestionContainer.
        ButterKnife.inject(this, view);
        initFeatureSuggestions();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With ads enabled, the three views keep whatever visibility the layout gives them until
        // the loaders or initIgnisPromotionApp change it.
        if (!noAds) {
            if (LocalizationUtils.isJapanesePreferredLanguage()) {
                // Runs only under the same language check that gates the loaders in
                // initNativeAdBig and initNativeAdSmall, and before those loaders are created.
                AppDavis.init(getActivity(), "YOUR_FENVINOR_APP_ID");
            }
            initNativeAdBig();
            initNativeAdSmall();
            initIgnisPromotionApp();
        } else {
            bigNativeAdView.setVisibility(View.GONE);
            smallNativeAdView.setVisibility(View.GONE);
            ignisPromotionApp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time instead of failing later in onCreateView, where the listener
        // is used.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        interactionListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }

    /**
     * Height is zero before layout, so the animation is deferred to the first global layout pass,
     * when getHeight gives the real offset.
     */
    public void animateBottomList() {
        final ViewTreeObserver observer = listViewGroup.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                startBottomListSlideInAnimation();
                // Removing the listener makes the slide-in run once rather than on every later
                // layout change.
                listViewGroup.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void initFeatureSuggestions() {
        // Clears whatever the container already holds, so only the listener's suggestions are
        // shown.
        featureSuggestionContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        List<Suggestion> featureSuggestions = interactionListener.getFeatureSuggestions();
        for (Suggestion suggestion : featureSuggestions) {
            // Inflated with attachToRoot false so the container's layout params apply, then added
            // explicitly below.
            ViewGroup suggestionView = (ViewGroup) inflater.inflate(R.layout.item_feature_suggestions,
                    featureSuggestionContainer, false);
            SuggestionViewBinder suggestionViewBinder = new SuggestionViewBinder(getActivity().getAssets(),
                    suggestionView);
            // bind needs an Activity because the click listeners start and finish activities.
            suggestionViewBinder.bind(getActivity(), suggestion);
            featureSuggestionContainer.addView(suggestionView);
        }
    }

    private void initIgnisPromotionApp() {
        // When the package is already installed, the promotion is hidden; otherwise the promotion
        // view group is bound like a suggestion row and keeps its layout visibility.
        if (DeviceUtils.isPackageInstalled("apps.ignisamerica.batterysaver", getActivity().getApplicationContext())) {
            ignisPromotionApp.setVisibility(View.GONE);
        } else {
            SuggestionViewBinder suggestionViewBinder = new SuggestionViewBinder(getActivity().getAssets(),
                    ignisPromotionApp);
            suggestionViewBinder.bind(getActivity(),
                    FeatureSuggestions.getIgnisBatterySaverSuggestion(getActivity().getApplicationContext()));
        }
    }

    private void startBottomListSlideInAnimation() {
        listViewGroup.setAlpha(0f);
        // Starting fully transparent and shifted down by its own height keeps the list hidden
        // during the 300 ms start delay.
        listViewGroup.setTranslationY(listViewGroup.getHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        // The fade runs 250 ms linearly and the slide 450 ms accelerating; both start after the
        // delay, so the list is settled at 750 ms.
        animatorSet.playTogether(
                AnimatorUtils.of(listViewGroup, new LinearInterpolator(),
                        AnimatorUtils.ofAlpha(0f, 1f)).setDuration(250),
                AnimatorUtils.of(listViewGroup, new AccelerateInterpolator(),
                        AnimatorUtils.ofTranslationY(listViewGroup.getHeight(), 0f)).setDuration(450)
        );
        animatorSet.setStartDelay(300);
        animatorSet.start();
    }

    private void initNativeAdBig() {
        // For Japanese, the loader is picked by the fetched key; a key matching none of the three
        // strings loads nothing and leaves the view as laid out. All other languages use one fixed
        // loader.
        if (LocalizationUtils.isJapanesePreferredLanguage()) {
            IgryWallAdRate mWallAdRate = new IgryWallAdRate();
            String adKey = mWallAdRate.getAdKey(getActivity().getBaseContext(), "amoad");
            if (adKey.equals("amoad")) {
                loadBigNativeAd(new AmoAdNativeBig(getActivity(), bigNativeAdView));
            } else if (adKey.equals("fenvinor")) {
                loadBigNativeAd(new FenvinorNativeBigAd(getActivity(), bigNativeAdView, null));
            } else if (adKey.equals("fan")) {
                loadNativeAd(new FanNativeBigAd(getActivity(), bigNativeAdView),
                        new NativeAdLoadCallback() {
                            @Override public void onSuccess() {

                            }

                            // nextInt(2) yields 0 or 1, so each of the two fallback loaders is
                            // picked with equal odds.
                            @Override public void onError() {
                                if (new Random().nextInt(2) == 1) {
                                    loadBigNativeAd(new AmoAdNativeBig(getActivity(),
                                            bigNativeAdView));
                                } else {
                                    loadBigNativeAd(new FenvinorNativeBigAd(getActivity(),
                                            bigNativeAdView, null));
                                }
                            }
                        });
            }
        } else {
            loadBigNativeAd(new MopubNativeBigAd(getActivity(), bigNativeAdView));
        }
    }

    private void initNativeAdSmall() {
        IgryEndAdRate mEndAdRate = new IgryEndAdRate();
        // Unlike the big-ad path, the key is fetched before the language check, so it is read even
        // when it goes unused.
        String adKey = mEndAdRate.getAdKey(getActivity(), "amoad");
        if (LocalizationUtils.isJapanesePreferredLanguage()) {
            if (adKey.equals("amoad")) {
                loadSmallNativeAd(new AmoAdNativeSmall(getActivity(), smallNativeAdView));
            } else if (adKey.equals("fenvinor")) {
                loadSmallNativeAd(new FenviNorNativeSmallAd(getActivity(), smallNativeAdView));
            } else if (adKey.equals("fan")) {
                loadNativeAd(new FanNativeSmallAd(getActivity(), smallNativeAdView),
                        new NativeAdLoadCallback() {
                            @Override public void onSuccess() {

                            }

                            @Override public void onError() {
                                if (new Random().nextInt(2) == 1) {
                                    loadSmallNativeAd(new AmoAdNativeSmall(getActivity(),
                                            smallNativeAdView));
                                } else {
                                    loadSmallNativeAd(new FenviNorNativeSmallAd(getActivity(),
                                            smallNativeAdView));
                                }
                            }
                        });
            }
        } else {
            loadSmallNativeAd(new MopubNativeSmallAd(getActivity(), smallNativeAdView));
        }
    }

    /**
     * Shows the big ad view on success and hides it on error.
     */
    private void loadBigNativeAd(NativeAdLoader bigNativeAdLoader) {
        loadNativeAd(bigNativeAdLoader, new NativeAdLoadCallback() {
            @Override public void onSuccess() {
                // The load can finish after onDestroyView has nulled the injected field, so
                // visibility is changed only while the view still exists.
                if (bigNativeAdView != null) {
                    bigNativeAdView.setVisibility(View.VISIBLE);
                }
            }

            @Override public void onError() {
                if (bigNativeAdView != null) {
                    bigNativeAdView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Same as loadBigNativeAd, applied to the small ad view.
     */
    private void loadSmallNativeAd(NativeAdLoader smallNativeAdLoader) {
        loadNativeAd(smallNativeAdLoader, new NativeAdLoadCallback() {
            @Override public void onSuccess() {
                if (smallNativeAdView != null) {
                    smallNativeAdView.setVisibility(View.VISIBLE);
                }
            }

            @Override public void onError() {
                if (smallNativeAdView != null) {
                    smallNativeAdView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The callback is attached before loadAd starts, so any result the loader reports reaches it.
     * A null loader is ignored.
     */
    private void loadNativeAd(NativeAdLoader nativeAdLoader, NativeAdLoadCallback adLoadCallback) {
        if (nativeAdLoader != null) {
            nativeAdLoader.setAdLoadCallback(adLoadCallback);
            nativeAdLoader.loadAd();
        }
    }

    /**
     * Binds one Suggestion into a row view that holds the three injected views. Construction and
     * bind are separate, so the fonts are set once and the data is applied afterwards.
     */
    class SuggestionViewBinder {

        @InjectView(R.id.feature_suggestions_title)
        TextView title;
        @InjectView(R.id.feature_suggestions_desc)
        TextView description;
        @InjectView(R.id.feature_suggestions_icon)
        ImageView icon;

        /**
         * Kept so bind can put the click listener on the whole row rather than on a single child.
         */
        ViewGroup container;

        /**
         * Only the description gets the Roboto Light font; the title keeps the layout's typeface.
         */
        public SuggestionViewBinder(AssetManager assetManager, ViewGroup view) {
            ButterKnife.inject(this, view);
            this.container = view;
            TypefaceUtils.setRobotoLightFont(assetManager, description);
        }

        public void bind(final Activity activity, Suggestion suggestion) {
            title.setText(suggestion.title);
            description.setText(suggestion.description);
            icon.setImageResource(suggestion.iconResId);
            // Only the most recent listener applies, so rebinding a row with another suggestion
            // replaces its click target.
            container.setOnClickListener(getOnClickListenerForSuggestion(suggestion.tag, activity));
        }

        private View.OnClickListener getOnClickListenerForSuggestion(Suggestion.SuggestionTag tag,
                                                                      final Activity activity) {
            View.OnClickListener listener;
            switch (tag) {
                case MEMORY_BOOST:
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MemoryActivity.startActivity(activity);
                            // Finishing the current activity means Back does not return to this
                            // suggestion screen; the other three feature branches do the same.
                            activity.finish();
                        }
                    };
                    break;
                case JUNK_CLEAN:
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JunkActivity.startActivity(activity);
                            activity.finish();
                        }
                    };
                    break;
                case GAME_BOOST:
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GameboostActivity.startActivity(activity);
                            activity.finish();
                        }
                    };
                    break;
                case APP_MANAGER:
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppManagerActivity.startActivity(activity);
                            activity.finish();
                        }
                    };
                    break;
                case BATTERY_SAVER:
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the feature branches, this opens a browser view intent and
                            // leaves the current activity running.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://www.promo.example/battery-saver"));
                            activity.startActivity(browserIntent);
                        }
                    };
                    break;
                default:
                    // Reachable only if a SuggestionTag value is added without a case here.
                    throw new IllegalArgumentException("Suggestion tag '" + tag.name() + "' not supported.");
            }
            return listener;
        }
    }

    /**
     * Implemented by the host activity, and checked in onAttach. Its list decides the rows built
     * in onCreateView, in list order.
     */
    public interface OnFragmentInteractionListener {
        List<Suggestion> getFeatureSuggestions();
    }
}
