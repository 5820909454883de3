/*
 * Plays a one-shot completion animation once the layout is bound. A circular gauge fills from 0 to
 * 100, and the icon fades out and is swapped to a tick image. The tick then flips in with an
 * overshoot, and finally the icon, circle and gauge fade away together. Binding in onViewCreated
 * must come first, because every animator step reads the injected fields.
 */
package apps.ignisamerica.cleaner.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.utils.AnimatorUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class JunkCleanings extends AppView {
  @InjectView(R.id.junk_cleaning_base) View mBase;
  @InjectView(R.id.junk_cleaning_complete_gauge) CircleCheckView mGauge;
  @InjectView(R.id.junk_cleaning_complete_circle) View mCircle;
  @InjectView(R.id.junk_cleaning_complete_tick) ImageView mIcon;

  /**
   * Rounds the span times the fraction. Over the 0 to 100 range used by getGaugeAnimator, a
   * fraction of 0.37 gives round(37.0) = 37, which goes straight to the gauge.
   */
  private TypeEvaluator<Integer> mTypeEvaluator = new TypeEvaluator<Integer>() {
    @Override public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
      return Math.round((endValue - startValue) * fraction);
    }
  };

  public JunkCleanings(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onViewCreated(View view) {
    ButterKnife.inject(this, view);
    showAnimator();
  }

  private void showAnimator() {
    AnimatorSet animatorSet = new AnimatorSet();
    // The steps run one after another. The tick's scale goes from -1 to 1, so it starts mirrored,
    // collapses through zero width and opens to normal size. OvershootInterpolator briefly pushes
    // it past 1.
    animatorSet.playSequentially(
        getGaugeAnimator().setDuration(450),
        getFadeOutIcon(),
        AnimatorUtils.of(mIcon,
            new OvershootInterpolator(),
            AnimatorUtils.ofAlpha(0f, 1f),
            AnimatorUtils.ofScaleY(-1.0f, 1.0f),
            AnimatorUtils.ofScaleX(-1.0f, 1.0f)
        ).setDuration(250),
        AnimatorUtils.getAnimatorWithDelay(AnimatorUtils.together(
            AnimatorUtils.fadeOut(mIcon).setDuration(300),
            AnimatorUtils.fadeOut(mCircle).setDuration(300),
            AnimatorUtils.fadeOut(mGauge).setDuration(300)
        ), 250)
    );
    // The whole sequence waits 500 ms before its first step, and the gauge adds its own 50 ms
    // start delay on top.
    animatorSet.setStartDelay(500);
    animatorSet.start();
  }

  private Animator getFadeOutIcon() {
    Animator animator = AnimatorUtils.fadeOut(mIcon);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The image changes at the end of a fade-out, while the icon is fully transparent, so the
        // swap is hidden and the next step fades the new tick back in.
        mIcon.setImageResource(R.drawable.complete_tick);
      }
    });
    animator.setDuration(100);
    animator.setStartDelay(500);
    return animator;
  }

  /**
   * Plays the same closing fade of icon, circle and gauge as the last step of showAnimator,
   * without any of the steps before it.
   */
  private void startFadeOutAnimator() {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        AnimatorUtils.getAnimatorWithDelay(AnimatorUtils.together(
            AnimatorUtils.fadeOut(mIcon).setDuration(300),
            AnimatorUtils.fadeOut(mCircle).setDuration(300),
            AnimatorUtils.fadeOut(mGauge).setDuration(300)
        ), 250)
    );
    animatorSet.start();
  }

  private Animator getGaugeAnimator() {
    ValueAnimator animator = new ValueAnimator();
    animator.setObjectValues(0, 100);
    animator.setEvaluator(mTypeEvaluator);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because mTypeEvaluator always returns an Integer. The duration is left to
        // the caller, which sets 450 ms.
        mGauge.setValue((Integer) animation.getAnimatedValue());
      }
    });
    animator.setInterpolator(new AccelerateInterpolator());
    animator.setStartDelay(50);
    return animator;
  }
}
