/*
 * Derives a darker shade in HSV space, keeping hue, saturation and alpha.
 */
package ignis.appstore.internal.util;

import android.graphics.Color;

public final class ColorUtil {

    /**
     * The pressed-state shade of a colour: its brightness lowered by a fifth, alpha kept.
     */
    public static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // For example, a value of 1.0 becomes 0.8; the value only shrinks, so it stays in range.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    private ColorUtil() {}
}
