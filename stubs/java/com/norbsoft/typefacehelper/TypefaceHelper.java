/*
 * Stand-in for the typeface-helper library's TypefaceHelper (no registry serves the library): it
 * sets the collection's typefaces on the TextViews of a view tree, each by its current style.
 */
package com.norbsoft.typefacehelper;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class TypefaceHelper {

    private static TypefaceCollection sDefault;

    private TypefaceHelper() {
    }

    /**
     * Sets the app's default collection.
     */
    public static void init(TypefaceCollection collection) {
        sDefault = collection;
    }

    /**
     * Gives the view, or each TextView inside it, the collection's typeface for its style.
     */
    public static <V extends View> V typeface(V view, TypefaceCollection collection) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                typeface(group.getChildAt(i), collection);
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            int style = current == null ? Typeface.NORMAL : current.getStyle();
            textView.setTypeface(collection.getTypeface(style));
        }
        return view;
    }
}
