/*
 * Formats byte counts with Android's Formatter in the long or the short form; the Array variants
 * cut the formatted text into number and unit so callers get the two as separate strings.
 */
package apps.ignisamerica.cleaner.utils;

import android.content.Context;
import android.text.format.Formatter;

public final class FormatterUtils {

    public static String formatFileSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    public static String formatShortFileSize(Context context, long bytes) {
        return Formatter.formatShortFileSize(context, bytes);
    }

    /**
     * @return {number, unit}, e.g. {"1.23", "MB"}
     */
    public static String[] formatFileSizeArray(Context context, long bytes) {
        return split(formatFileSize(context, bytes));
    }

    /**
     * @return {number, unit}, e.g. {"1.2", "MB"}
     */
    public static String[] formatShortFileSizeArray(Context context, long bytes) {
        return split(formatShortFileSize(context, bytes));
    }

    /**
     * Splits at the space between number and unit, which the formatter may write as a no-break
     * space.
     */
    private static String[] split(String size) {
        // The limit of 2 keeps any later spaces inside the unit part; the character class covers
        // ordinary whitespace, the no-break space and the narrow no-break space.
        String[] parts = size.trim().split("[\\s\\u00A0\\u202F]+", 2);
        // With no separator the whole untrimmed text becomes the number and the unit is empty: a
        // locale that writes 12MB gives {"12MB", ""}.
        return parts.length == 2 ? parts : new String[]{size, ""};
    }

    private FormatterUtils() {
        // Utility class
    }
}
