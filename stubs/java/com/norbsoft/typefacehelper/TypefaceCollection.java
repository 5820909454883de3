/*
 * Stand-in for the typeface-helper library's TypefaceCollection (no registry serves the library):
 * one typeface per text style.
 */
package com.norbsoft.typefacehelper;

import android.graphics.Typeface;
import android.util.SparseArray;

public final class TypefaceCollection {

    private final SparseArray<Typeface> mTypefaces;

    private TypefaceCollection(SparseArray<Typeface> typefaces) {
        mTypefaces = typefaces;
    }

    /**
     * @return the typeface for the style, else the NORMAL one.
     */
    Typeface getTypeface(int style) {
        Typeface typeface = mTypefaces.get(style);
        return typeface != null ? typeface : mTypefaces.get(Typeface.NORMAL);
    }

    public static final class Builder {

        private final SparseArray<Typeface> mTypefaces = new SparseArray<>();

        /**
         * @param style Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC
         */
        public Builder set(int style, Typeface typeface) {
            mTypefaces.put(style, typeface);
            return this;
        }

        public TypefaceCollection create() {
            return new TypefaceCollection(mTypefaces.clone());
        }
    }
}
