/*
 * Binds the splash activity's two required views from the inflated layout into its fields, and
 * sets both back to null on reset.
 */
package apps.ignisamerica.cleaner.ui;

import android.view.View;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class SplashActivity$$ViewInjector<T extends apps.ignisamerica.cleaner.ui.SplashActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is passed so that a missing id reports which field could not be bound.
    view = finder.findRequiredView(source, R.id.image_icon, "field 'mIconImage'");
    target.mIconImage = view;
    view = finder.findRequiredView(source, R.id.image_splash_text, "field 'mTextImage'");
    target.mTextImage = view;
  }

  @Override public void reset(T target) {
    target.mIconImage = null;
    target.mTextImage = null;
  }
}
