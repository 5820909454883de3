/*
 * Binds the six top-row buttons of a TopControlButtons instance. Each one is looked up by id, cast
 * to Button and stored in its field. Each also gets a click listener that forwards the clicked
 * view to the single target.onClick, which tells the buttons apart by id. reset nulls the six
 * fields only; the click listeners stay attached to the views.
 */
package apps.ignisamerica.cleaner.view;

import android.view.View;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TopControlButtons$$ViewInjector<T extends apps.ignisamerica.cleaner.view.TopControlButtons> implements ButterKnife.Injector<T> {
  /**
   * target is final so that the anonymous listeners below can capture it and call onClick on it
   * later.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing id in the layout is
    // reported as breaking both bindings.
    view = finder.findRequiredView(source, R.id.top_control_buttons_memory, "field 'mMemoryButton' and method 'onClick'");
    target.mMemoryButton = finder.castView(view, R.id.top_control_buttons_memory, "field 'mMemoryButton'");
    // DebouncingOnClickListener drops a click that arrives before its posted re-enable has run.
    // That flag is shared by all such listeners, so a quick double tap, even across two buttons,
    // reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_control_buttons_junk, "field 'mJunkButton' and method 'onClick'");
    target.mJunkButton = finder.castView(view, R.id.top_control_buttons_junk, "field 'mJunkButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_control_buttons_history, "field 'mHistoryButton' and method 'onClick'");
    target.mHistoryButton = finder.castView(view, R.id.top_control_buttons_history, "field 'mHistoryButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_control_buttons_call, "field 'mCallButton' and method 'onClick'");
    target.mCallButton = finder.castView(view, R.id.top_control_buttons_call, "field 'mCallButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_control_buttons_apps, "field 'mAppsButton' and method 'onClick'");
    target.mAppsButton = finder.castView(view, R.id.top_control_buttons_apps, "field 'mAppsButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_control_buttons_game, "field 'mGameButton' and method 'onClick'");
    target.mGameButton = finder.castView(view, R.id.top_control_buttons_game, "field 'mGameButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mMemoryButton = null;
    target.mJunkButton = null;
    target.mHistoryButton = null;
    target.mCallButton = null;
    target.mAppsButton = null;
    target.mGameButton = null;
  }
}
