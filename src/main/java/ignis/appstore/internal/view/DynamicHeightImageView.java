/*
 * Adds no sizing logic of its own, so its height comes from layout params alone.
 */
package ignis.appstore.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView that RoundCornerImageView builds on; it is sized by its layout.
 */
public class DynamicHeightImageView extends ImageView {

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
