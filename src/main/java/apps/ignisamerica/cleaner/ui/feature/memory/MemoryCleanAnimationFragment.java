/*
 * Plays a timed animation for a memory clean. A memory figure counts down to zero and the text
 * fades out, then fades back in showing the boost percentage before fading out again. newInstance
 * stores the two figures in the arguments and onCreate reads them back. onCreateView binds and
 * styles the views, and onViewCreated builds and starts one sequential AnimatorSet. When that set
 * ends, the host is told through onAnimationEnd; onAttach requires the host to implement
 * OnFragmentInteractionListener.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.utils.AnimatorUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class MemoryCleanAnimationFragment extends Fragment {
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String MEMORY_SIZE = "mem_size";
    private static final String MEMORY_INCREASE = "mem_increase";

    @InjectView(R.id.memory_cleaning_size)
    TextView mCleaningSize;
    @InjectView(R.id.memory_cleaning_size_suffix)
    TextView mCleaningSizeSuffix;
    @InjectView(R.id.memory_cleaning_now_cleaning)
    TextView mCleaningNow;

    /**
     * Read from the arguments in onCreate; both stay 0 when no arguments were set.
     */
    private long mTotalMemoryUsage;
    private long mIncreasePercentage;

    /**
     * Returns only the offset from the start value, not the start plus the offset. For start 512,
     * end 0 and fraction 0.25 it gives round(-512 * 0.25) = -128, which the update listener in
     * countDownAnimator adds back to the start value.
     */
    private TypeEvaluator<Integer> mTypeEvaluator = new TypeEvaluator<Integer>() {
        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            return Math.round((endValue - startValue) * fraction);
        }
    };
    private OnFragmentInteractionListener interactionListener;
    /**
     * Built in startCountDownAnimator and cancelled in onDestroyView.
     */
    private AnimatorSet countDownAnimator;


    /**
     * The figures go into the arguments bundle, so a fragment re-created by the system gets them
     * back in onCreate.
     */
    public static MemoryCleanAnimationFragment newInstance(long sTotalMemoryUsage, long sIncreasePercentage) {
        MemoryCleanAnimationFragment fragment = new MemoryCleanAnimationFragment();
        Bundle args = new Bundle();
        args.putLong(MEMORY_SIZE, sTotalMemoryUsage);
        args.putLong(MEMORY_INCREASE, sIncreasePercentage);
        fragment.setArguments(args);
        return fragment;
    }

    public MemoryCleanAnimationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLong returns 0 for any key missing from the bundle.
        if (getArguments() != null) {
            mTotalMemoryUsage = getArguments().getLong(MEMORY_SIZE);
            mIncreasePercentage = getArguments().getLong(MEMORY_INCREASE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_memory_clean_anim, container, false);
        ButterKnife.inject(this, view);
        // Injection has to come first because the font is applied to the injected fields.
        TypefaceUtils.setRobotoLightFont(getActivity().getAssets(),
                mCleaningSize, mCleaningSizeSuffix, mCleaningNow);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startCountDownAnimator();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed before cancel because cancelling an AnimatorSet also delivers
        // onAnimationEnd. Without this, the host would be notified after the view is gone.
        countDownAnimator.removeAllListeners();
        countDownAnimator.cancel();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement the callback fails here at attach time, not later when
        // the animation ends.
        if (context instanceof OnFragmentInteractionListener) {
            interactionListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulls the bound views through the view injector's reset.
        ButterKnife.reset(this);
        interactionListener = null;
    }

    // to prepare animators and start them
    private void startCountDownAnimator() {
        // The views start invisible so the first step can fade them in.
        mCleaningSize.setAlpha(0);
        mCleaningSizeSuffix.setAlpha(0);
        mCleaningNow.setAlpha(0);
        countDownAnimator = new AnimatorSet();
        // The steps run one after another: fade in all three views, count the figure down over
        // 2000 ms, and fade out over 400 ms. Then fade back in with the percentage text, and fade
        // out again over 200 ms after an 800 ms delay. countDownAnimator() and fadeInAnimator()
        // run here while the set is built, so their text and alpha changes take effect at once,
        // not when their step starts.
        countDownAnimator.playSequentially(
                AnimatorUtils.together(
                        AnimatorUtils.getAnimatorWithDelay(AnimatorUtils.fadeIn(mCleaningSize), 200)
                                .setDuration(400),
                        AnimatorUtils.getAnimatorWithDelay(AnimatorUtils.fadeIn(mCleaningSizeSuffix), 200)
                                .setDuration(400),
                        AnimatorUtils.getAnimatorWithDelay(AnimatorUtils.fadeIn(mCleaningNow), 200)
                                .setDuration(400)),
                countDownAnimator()
                        .setDuration(2000),
                AnimatorUtils.together(
                        AnimatorUtils.fadeOut(mCleaningSize),
                        AnimatorUtils.fadeOut(mCleaningSizeSuffix),
                        AnimatorUtils.fadeOut(mCleaningNow))
                        .setDuration(400),
                fadeInAnimator(),
                AnimatorUtils.getAnimatorWithDelay(
                        AnimatorUtils.together(
                                AnimatorUtils.fadeOut(mCleaningSize),
                                AnimatorUtils.fadeOut(mCleaningSizeSuffix),
                                AnimatorUtils.fadeOut(mCleaningNow))
                                .setDuration(200),
                        800));


        countDownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The host is notified unless its activity is finishing; a null activity also
                // passes this check.
                if (getActivity() == null || !getActivity().isFinishing()) {
                    interactionListener.onAnimationEnd();
                }
            }
        });

        countDownAnimator.start();
    }

    private Animator fadeInAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        mCleaningSize.setAlpha(0);
        mCleaningSizeSuffix.setAlpha(0);
        mCleaningNow.setAlpha(0);
        animatorSet.playTogether(
                AnimatorUtils.fadeIn(mCleaningSize),
                AnimatorUtils.fadeIn(mCleaningSizeSuffix),
                AnimatorUtils.fadeIn(mCleaningNow));

        // The 300 ms delay leaves a pause after the previous fade-out before the percentage
        // appears.
        animatorSet.setStartDelay(300);
        animatorSet.setDuration(450);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The text is swapped while the views are still invisible from the fade-out, so
                // the counted-down size is replaced by the boost percentage, e.g. "35" with suffix
                // "%".
                mCleaningSize.setText(String.format("%d", mIncreasePercentage));
                mCleaningSizeSuffix.setText("%");
                mCleaningNow.setText(getString(R.string.memory_memory_boosted));
            }
        });

        return animatorSet;
    }

    private Animator countDownAnimator() {
        ValueAnimator animator = new ValueAnimator();
        // The stored usage is multiplied by 1024 before MemoryManager.convertFileSize is called.
        // sizes[0] is the whole number shown, and sizes[1] selects the unit text through
        // MemoryManager.getSuffix.
        Integer[] sizes = MemoryManager.convertFileSize(mTotalMemoryUsage * 1024);
        int mTotalMemoryUsageInt = sizes[0];
        mCleaningSize.setText(String.valueOf(mTotalMemoryUsageInt));
        mCleaningSizeSuffix.setText(MemoryManager.getSuffix(getActivity(), sizes[1]));
        // Animates from the start value toward 0; with mTypeEvaluator, the animated value runs
        // from 0 down to minus the start value.
        animator.setObjectValues(mTotalMemoryUsageInt, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setEvaluator(mTypeEvaluator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Shows the start plus the negative offset, so a start of 512 at fraction 0.5
                // displays 256. %1$3d pads to three characters, so 7 shows as "  7".
                mCleaningSize.setText(
                        String.format(
                                "%1$3d",
                                mTotalMemoryUsageInt + ((Integer) animation.getAnimatedValue())));
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        // A ValueAnimator keeps only the last interpolator given, so this one replaces the one set
        // above and the count speeds up toward zero.
        animator.setInterpolator(new AccelerateInterpolator());
        return animator;
    }


    /**
     * Implemented by the host activity; onAnimationEnd is called once the whole sequence has
     * finished.
     */
    public interface OnFragmentInteractionListener {
        void onAnimationEnd();
    }
}
