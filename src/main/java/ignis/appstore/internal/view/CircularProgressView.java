/*
 * A ProgressBar set to indeterminate mode in code, so it spins without any progress value.
 */
package ignis.appstore.internal.view;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The spinner shown while a page loads: an indeterminate circular progress bar.
 */
public final class CircularProgressView extends ProgressBar {

    public CircularProgressView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
