/*
 * Named setters for the three visibility states: INVISIBLE hides the view but keeps its space in
 * layout, while GONE removes it from layout as well.
 */
package apps.ignisamerica.cleaner.utils;

import android.view.View;

public final class ViewUtils {

    public static void setVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void setInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void setGone(View view) {
        view.setVisibility(View.GONE);
    }

    private ViewUtils() {
        // Utility class
    }
}
