/*
 * Binds the seven view fields of ApkCleanAfterInstallActivityDialog to views in its layout, and
 * clears them again; ButterKnife.inject finds this class by its name and calls inject.
 */
package apps.ignisamerica.cleaner.ui.feature.apk;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class ApkCleanAfterInstallActivityDialog$$ViewInjector<T extends ApkCleanAfterInstallActivityDialog>
    implements ButterKnife.Injector<T> {

    /**
     * Each pair looks up a required view by id in source and then casts it to the field's type.
     * The quoted text names the field in the error raised when a view is missing or has the wrong
     * type. An absent id therefore stops injection with an exception instead of leaving a null
     * field.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.icon, "field 'iconView'");
        target.iconView = (ImageView) finder.castView(view, R.id.icon, "field 'iconView'");
        view = (View) finder.findRequiredView(source, R.id.message, "field 'messageView'");
        target.messageView = (TextView) finder.castView(view, R.id.message, "field 'messageView'");
        view = (View) finder.findRequiredView(source, R.id.cleaner_label, "field 'labelView'");
        target.labelView = (TextView) finder.castView(view, R.id.cleaner_label, "field 'labelView'");
        view = (View) finder.findRequiredView(source, R.id.checkbox_text, "field 'checkBoxText'");
        target.checkBoxText = (TextView) finder.castView(view, R.id.checkbox_text, "field 'checkBoxText'");
        view = (View) finder.findRequiredView(source, R.id.button_clean, "field 'confirmButton'");
        target.confirmButton = (Button) finder.castView(view, R.id.button_clean, "field 'confirmButton'");
        view = (View) finder.findRequiredView(source, R.id.button_cancel, "field 'cancelButton'");
        target.cancelButton = (Button) finder.castView(view, R.id.button_cancel, "field 'cancelButton'");
        view = (View) finder.findRequiredView(source, R.id.checkbox, "field 'dontAskAgain'");
        target.dontAskAgain = (CheckBox) finder.castView(view, R.id.checkbox, "field 'dontAskAgain'");
    }

    @Override
    public void reset(T target) {
        target.iconView = null;
        target.messageView = null;
        target.labelView = null;
        target.checkBoxText = null;
        target.confirmButton = null;
        target.cancelButton = null;
        target.dontAskAgain = null;
    }
}
