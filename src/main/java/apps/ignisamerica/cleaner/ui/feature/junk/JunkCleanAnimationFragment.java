/*
 * Plays the cleaning animation for a given junk size and tells the host activity when it has
 * finished. onCreate reads the size from the arguments. onCreateView splits it into a number and a
 * suffix for two labels. onViewCreated starts a delayed fade-out of all three labels. When it
 * ends, the listener calls the host's onAnimationEnd unless the host is finishing. The host must
 * implement OnFragmentInteractionListener, or onAttach throws.
 */
package apps.ignisamerica.cleaner.ui.feature.junk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.utils.AnimatorUtils;
import apps.ignisamerica.cleaner.utils.FormatterUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class JunkCleanAnimationFragment extends Fragment {

    /**
     * Must match the key newInstance writes, since onCreate reads the size back with it.
     */
    private static final String JUNK_SIZE = "junk_size";

    @InjectView(R.id.junk_cleaning_size)
    TextView mCleaningSize;
    @InjectView(R.id.junk_cleaning_size_suffix)
    TextView mCleaningSizeSuffix;
    @InjectView(R.id.junk_cleaning_now_cleaning)
    TextView mCleaningNow;
    private AnimatorSet fadeOutAnimator;
    private long junkSize;
    private OnFragmentInteractionListener interactionListener;

    public static JunkCleanAnimationFragment newInstance(long sJunkSize) {
        JunkCleanAnimationFragment fragment = new JunkCleanAnimationFragment();
        Bundle args = new Bundle();
        args.putLong(JUNK_SIZE, sJunkSize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // junkSize stays 0 when no arguments were set.
            junkSize = getArguments().getLong(JUNK_SIZE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_junk_clean_anim, container, false);
        ButterKnife.inject(this, view);

        // The first array element is shown as the number and the second as its unit suffix.
        String[] sizes = FormatterUtils.formatShortFileSizeArray(getActivity(), junkSize);
        mCleaningSize.setText(sizes[0]);
        mCleaningSizeSuffix.setText(sizes[1]);

        TypefaceUtils.setRobotoLightFont(getActivity().getAssets(),
                mCleaningSize,
                mCleaningSizeSuffix,
                mCleaningNow);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        startFadeOutAnimator();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed before cancel because cancel fires onAnimationEnd, which would
        // otherwise tell the host to swap fragments for a view that is going away.
        fadeOutAnimator.removeAllListeners();
        fadeOutAnimator.cancel();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            interactionListener = (OnFragmentInteractionListener) context;
        } else {
            // Fails fast so the end callback never has to check for a missing host type.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ButterKnife.reset(this);
        interactionListener = null;
    }

    private void startFadeOutAnimator() {
        fadeOutAnimator = new AnimatorSet();
        // Each label fades over 300 ms, and the three run together.
        AnimatorSet animator = AnimatorUtils.together(
                AnimatorUtils.fadeOut(mCleaningSize).setDuration(300),
                AnimatorUtils.fadeOut(mCleaningSizeSuffix).setDuration(300),
                AnimatorUtils.fadeOut(mCleaningNow).setDuration(300));

        // The 2400 delay passed to getAnimatorWithDelay keeps the size on screen before the fade
        // begins.
        fadeOutAnimator.playTogether(AnimatorUtils.getAnimatorWithDelay(animator, 2400));
        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The callback is skipped only when an activity is attached and finishing. With no
                // activity attached it is still made.
                if (getActivity() == null || !getActivity().isFinishing()) {
                    interactionListener.onAnimationEnd();
                }
            }
        });
        fadeOutAnimator.start();
    }

    public interface OnFragmentInteractionListener {
        void onAnimationEnd();
    }
}
