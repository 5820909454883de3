/*
 * Shows a row of six feature buttons that pop into view with a staggered scale and fade, and opens
 * the matching feature screen when one is tapped. onViewCreated binds the buttons, applies a
 * shared typeface to each, and then starts the appear animation, in that order, because both later
 * steps read the bound fields. Every tap goes through one onClick, which switches on the view id,
 * starts the chosen activity and records a tracking event on the application object.
 */
package apps.ignisamerica.cleaner.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import apps.ignisamerica.cleaner.App;
import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ui.feature.apps.AppManagerActivity;
import apps.ignisamerica.cleaner.ui.feature.callsms.CallSmsActivity;
import apps.ignisamerica.cleaner.ui.feature.game.GameboostActivity;
import apps.ignisamerica.cleaner.ui.feature.history.HistoryActivity;
import apps.ignisamerica.cleaner.ui.feature.junk.JunkActivity;
import apps.ignisamerica.cleaner.ui.feature.memory.MemoryActivity;
import apps.ignisamerica.cleaner.utils.AnimatorUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

public class TopControlButtons extends AppView {

  @InjectView(R.id.top_control_buttons_memory) Button mMemoryButton;
  @InjectView(R.id.top_control_buttons_junk) Button mJunkButton;
  @InjectView(R.id.top_control_buttons_history) Button mHistoryButton;
  @InjectView(R.id.top_control_buttons_call) Button mCallButton;
  @InjectView(R.id.top_control_buttons_apps) Button mAppsButton;
  @InjectView(R.id.top_control_buttons_game) Button mGameButton;
  private Context mContext;
  private Typeface mTypeface;

  public TopControlButtons(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    // createFromAsset reads the font from the app's assets on every construction and throws if the
    // file is absent, so inflating this view would fail.
    mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNovaRegular.ttf");
  }

  @Override protected void onViewCreated(View view) {
    ButterKnife.inject(this, view);
    initButtons();
    appearAnimation();
  }

  private void initButtons() {
    // Each button gets the typeface held by the TypefaceUtils instance for this context, applied
    // through TypefaceHelper. The six calls are independent of one another.
    TypefaceHelper.typeface(mMemoryButton, TypefaceUtils.getInstance(getContext()).getProximaNovaTypeface());

    TypefaceHelper.typeface(mJunkButton, TypefaceUtils.getInstance(getContext()).getProximaNovaTypeface());

    TypefaceHelper.typeface(mHistoryButton, TypefaceUtils.getInstance(getContext()).getProximaNovaTypeface());

    TypefaceHelper.typeface(mCallButton, TypefaceUtils.getInstance(getContext()).getProximaNovaTypeface());

    TypefaceHelper.typeface(mGameButton, TypefaceUtils.getInstance(getContext()).getProximaNovaTypeface());

    TypefaceHelper.typeface(mAppsButton, TypefaceUtils.getInstance(getContext()).getProximaNovaTypeface());
  }

  @OnClick({
      R.id.top_control_buttons_memory,
      R.id.top_control_buttons_junk,
      R.id.top_control_buttons_history,
      R.id.top_control_buttons_call,
      R.id.top_control_buttons_game,
      R.id.top_control_buttons_apps,
  }) void onClick(View v) {
    // Only the six ids listed in the annotation reach here, and an id outside the switch does
    // nothing. Each case opens its screen before tracking. The cast to App requires the
    // application class to be App; otherwise a ClassCastException is thrown after the activity has
    // already been started.
    switch (v.getId()) {
      case R.id.top_control_buttons_memory:
        MemoryActivity.startActivity(getContext());
        ((App) getContext().getApplicationContext()).trackAwsAction("Tapped Top Memory");
        break;
      case R.id.top_control_buttons_junk:
        JunkActivity.startActivity(getContext());
        ((App) getContext().getApplicationContext()).trackAwsAction("Tapped Top Junk");
        break;
      case R.id.top_control_buttons_apps:
        AppManagerActivity.startActivity(getContext());
        ((App) getContext().getApplicationContext()).trackAwsAction("Tapped Top App Mgr");
        break;
      case R.id.top_control_buttons_call:
        CallSmsActivity.startActivity(getContext());
        ((App) getContext().getApplicationContext()).trackAwsAction("Tapped Top Call Sms");
        break;
      case R.id.top_control_buttons_history:
        HistoryActivity.startActivity(getContext());
        ((App) getContext().getApplicationContext()).trackAwsAction("Tapped Top History");
        break;
      case R.id.top_control_buttons_game:
        GameboostActivity.startActivity(getContext());
        ((App) getContext().getApplicationContext()).trackAwsAction("Tapped Top Gameboost");
        break;
    }
  }

  private void appearAnimation() {
    // Every button is set to zero scale and alpha first, so it stays invisible until its own
    // delayed step animates it in. Without this, the row would show at full size before the
    // animation begins.
    mMemoryButton.setScaleX(0f);
    mMemoryButton.setScaleY(0f);
    mMemoryButton.setAlpha(0f);

    mJunkButton.setScaleX(0f);
    mJunkButton.setScaleY(0f);
    mJunkButton.setAlpha(0f);

    mHistoryButton.setScaleX(0f);
    mHistoryButton.setScaleY(0f);
    mHistoryButton.setAlpha(0f);

    mCallButton.setScaleX(0f);
    mCallButton.setScaleY(0f);
    mCallButton.setAlpha(0f);

    mAppsButton.setScaleX(0f);
    mAppsButton.setScaleY(0f);
    mAppsButton.setAlpha(0f);

    mGameButton.setScaleX(0f);
    mGameButton.setScaleY(0f);
    mGameButton.setAlpha(0f);

    AnimatorSet animatorSet = new AnimatorSet();
    // The single child runs all six button animations together under a LinearInterpolator, each
    // lasting 250 ms. The delay arguments rise by 50 ms, from 150 for memory through junk, apps,
    // call and history to 400 for game. This order differs from the field order.
    animatorSet.playTogether(
        AnimatorUtils.together(new LinearInterpolator(),
            AnimatorUtils.getAnimatorWithDelay(AnimatorUtils.of(mMemoryButton,
                AnimatorUtils.ofAlpha(0f, 1f),
                AnimatorUtils.ofScaleX(0f, 1f),
                AnimatorUtils.ofScaleY(0f, 1f)
            ), 150).setDuration(250),
            AnimatorUtils.getAnimatorWithDelay(AnimatorUtils.of(mJunkButton,
                AnimatorUtils.ofAlpha(0f, 1f),
                AnimatorUtils.ofScaleX(0f, 1f),
                AnimatorUtils.ofScaleY(0f, 1f)
            ), 200).setDuration(250),
            AnimatorUtils.getAnimatorWithDelay(AnimatorUtils.of(mAppsButton,
                AnimatorUtils.ofAlpha(0f, 1f),
                AnimatorUtils.ofScaleX(0f, 1f),
                AnimatorUtils.ofScaleY(0f, 1f)
            ), 250).setDuration(250),
            AnimatorUtils.getAnimatorWithDelay(AnimatorUtils.of(mCallButton,
                AnimatorUtils.ofAlpha(0f, 1f),
                AnimatorUtils.ofScaleX(0f, 1f),
                AnimatorUtils.ofScaleY(0f, 1f)
            ), 300).setDuration(250),
            AnimatorUtils.getAnimatorWithDelay(AnimatorUtils.of(mHistoryButton,
                AnimatorUtils.ofAlpha(0f, 1f),
                AnimatorUtils.ofScaleX(0f, 1f),
                AnimatorUtils.ofScaleY(0f, 1f)
            ), 350).setDuration(250),
            AnimatorUtils.getAnimatorWithDelay(AnimatorUtils.of(mGameButton,
                AnimatorUtils.ofAlpha(0f, 1f),
                AnimatorUtils.ofScaleX(0f, 1f),
                AnimatorUtils.ofScaleY(0f, 1f)
            ), 400).setDuration(250)
        )
    );
    // The set waits 300 ms after start before any button step, on top of each button's own delay.
    animatorSet.setStartDelay(300);
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // clearAnimation removes only view Animation objects attached to the buttons. The scale
        // and alpha values left by the property animators, all 1 at the end, are kept.
        mMemoryButton.clearAnimation();
        mJunkButton.clearAnimation();
        mHistoryButton.clearAnimation();
        mCallButton.clearAnimation();
        mAppsButton.clearAnimation();
        mGameButton.clearAnimation();
      }
    });
    animatorSet.start();
  }
}
