package apps.ignisamerica.ignisamerica_review_dialog.controller.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Base Dialog Fragment
 *
 * Extends this class if the dialog fragment no need callback listener interface
 *
 */

public abstract class BaseDialog extends DialogFragment {

}
