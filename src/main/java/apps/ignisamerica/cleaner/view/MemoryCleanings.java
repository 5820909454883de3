/*
 * Runs a scripted memory-cleaning sequence as soon as the layout is bound. The base fades in,
 * three ring layers spin by different amounts, and then the rings and icon fade out. Next a gauge
 * fills from 0 to 100, a circle and tick appear, and finally the circle, tick and gauge fade away.
 * showRotateAnimator first puts the base, circle and tick into hidden starting values, then chains
 * every step in one sequential AnimatorSet; getGaugeAnimator supplies the gauge step.
 */
package apps.ignisamerica.cleaner.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.utils.AnimatorUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class MemoryCleanings extends AppView {
  @InjectView(R.id.memory_cleaning_base) View mBase;

  @InjectView(R.id.memory_cleaning_icon) View mIcon;
  @InjectView(R.id.memory_cleaning_inner) View mInner;
  @InjectView(R.id.memory_cleaning_middle) View mMiddle;
  @InjectView(R.id.memory_cleaning_outer) View mOuter;
  @InjectView(R.id.memory_cleaning_complete_gauge) CircleCheckView mGauge;
  @InjectView(R.id.memory_cleaning_complete_circle) View mCircle;
  @InjectView(R.id.memory_cleaning_complete_tick) View mTick;

  /**
   * Rounds the span times the fraction. Over 0 to 100, a fraction of 0.5 gives round(50.0) = 50.
   */
  private TypeEvaluator<Integer> mTypeEvaluator = new TypeEvaluator<Integer>() {
    @Override public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
      return Math.round((endValue - startValue) * fraction);
    }
  };

  public MemoryCleanings(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onViewCreated(View view) {
    ButterKnife.inject(this, view);
    showRotateAnimator();
  }

  private void showRotateAnimator() {
    // These starting values are set before the set starts, so the base, circle and tick stay
    // hidden during the seconds before their own steps run. Without them, they would show at full
    // size and opacity until then.
    mBase.setAlpha(0f);
    ViewUtils.setVisible(mInner);
    ViewUtils.setVisible(mMiddle);
    ViewUtils.setVisible(mOuter);
    ViewUtils.setVisible(mIcon);
    ViewUtils.setVisible(mCircle);
    ViewUtils.setVisible(mTick);

    // Zero alpha on the circle and zero scale on the tick match the starting values of their later
    // fade-in and pop-in steps, so neither jumps when its step begins.
    mCircle.setAlpha(0f);
    mTick.setScaleX(0f);
    mTick.setScaleY(0f);

    AnimatorSet animatorSet = new AnimatorSet();
    // All three rings turn for 2500 ms with accelerate-decelerate easing. Inner turns 560 degrees
    // (one turn plus 200), middle turns 180, and outer turns 740 (two turns plus 20). The rings
    // therefore end at different angles and drift against each other while spinning.
    animatorSet.playSequentially(
        AnimatorUtils.getAnimatorWithDelay(AnimatorUtils.fadeIn(mBase), 200).setDuration(300),
        AnimatorUtils.together(
            AnimatorUtils.getAnimatorWithDelay(AnimatorUtils.of(mInner, new AccelerateDecelerateInterpolator(),
                AnimatorUtils.ofRotation(0f, 560f)), 0)
                .setDuration(2500),
            AnimatorUtils.getAnimatorWithDelay(AnimatorUtils.of(mMiddle, new AccelerateDecelerateInterpolator(),
                AnimatorUtils.ofRotation(0f, 180f)), 0)
                .setDuration(2500),
            AnimatorUtils.getAnimatorWithDelay(AnimatorUtils.of(mOuter, new AccelerateDecelerateInterpolator(),
                AnimatorUtils.ofRotation(0f, 740f)), 0)
                .setDuration(2500)
        ),
        AnimatorUtils.together(
            AnimatorUtils.fadeOut(mInner).setDuration(400),
            AnimatorUtils.fadeOut(mMiddle).setDuration(400),
            AnimatorUtils.fadeOut(mOuter).setDuration(400),
            AnimatorUtils.fadeOut(mIcon).setDuration(400)
        ),
        getGaugeAnimator().setDuration(450),
        AnimatorUtils.together(
            AnimatorUtils.fadeIn(mCircle).setDuration(200)
        ),
        AnimatorUtils.of(mTick,
            new OvershootInterpolator(),
            AnimatorUtils.ofAlpha(0f, 1f),
            AnimatorUtils.ofScaleX(0f, 1f),
            AnimatorUtils.ofScaleY(0f, 1f)
        ).setDuration(250),
        AnimatorUtils.getAnimatorWithDelay(AnimatorUtils.together(
            AnimatorUtils.fadeOut(mCircle).setDuration(200),
            AnimatorUtils.fadeOut(mTick).setDuration(200),
            AnimatorUtils.fadeOut(mGauge).setDuration(200)
        ), 300));
    animatorSet.start();
  }

  private Animator getGaugeAnimator() {
    ValueAnimator animator = new ValueAnimator();
    animator.setObjectValues(0, 100);
    animator.setEvaluator(mTypeEvaluator);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        // The Integer cast relies on mTypeEvaluator returning Integer. No start delay is set here,
        // so filling begins as soon as the ring fade-out step ends.
        mGauge.setValue((Integer) animation.getAnimatedValue());
      }
    });
    animator.setInterpolator(new AccelerateInterpolator());
    return animator;
  }
}
