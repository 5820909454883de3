/*
 * A frame that shows an error icon above a message, with presets for network and general errors.
 * The constructor inflates the child layout into this frame and keeps references to the icon and
 * text views. The setters replace both at once.
 */
package ignis.appstore.internal.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ignis.appstore.R;

public final class ErrorView extends FrameLayout {

    public static final int NETWORK_ERROR_ICON_ID = R.drawable.ignisappstore_network_error_icon;
    public static final int GENERAL_ERROR_ICON_ID = R.drawable.ignisappstore_general_error_icon;

    private ImageView errorIcon;
    private TextView errorMessage;

    public ErrorView(Context context) {
        super(context);
        // Top padding of 100 density-independent pixels, converted to pixels with the screen
        // density; for example, at density 2 it becomes 200.
        setPadding(0, (int) (100 * getResources().getDisplayMetrics().density), 0, 0);
        // Inflating with this frame as the root attaches the layout and returns the frame, so the
        // lookups below search this view's children.
        View view = inflate(context, R.layout.ignisappstore_error_view_items, this);
        errorIcon = (ImageView) view.findViewById(R.id.__ignisappstore_iv_errorIcon);
        errorMessage = (TextView) view.findViewById(R.id.__ignisappstore_tv_errorMessage);
    }

    /**
     * Takes any drawable resource id, unlike the presets below. It returns nothing, so it cannot
     * be chained.
     */
    public void setCustomError(int iconResourceId, String message) {
        errorIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), iconResourceId));
        errorMessage.setText(message);
    }

    /**
     * Returns the view itself, so a caller can configure it and pass it on in one expression.
     */
    public View setNetworkError() {
        errorIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), NETWORK_ERROR_ICON_ID));
        errorMessage.setText(getResources().getString(R.string.ignisappstore_offlineError));
        return this;
    }

    public View setGeneralError() {
        errorIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), GENERAL_ERROR_ICON_ID));
        errorMessage.setText(getResources().getString(R.string.ignisappstore_generalError));
        return this;
    }
}
