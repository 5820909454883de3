package apps.ignisamerica.cleaner.ui.feature.apps;

import java.util.Comparator;

/**
 * Comparators for {@link ApkItem} objects.
 */
public class ApkComparators {

    /**
     * Name order, used by the size comparator when neither item has a size.
     */
    private static final Comparator<ApkItem> backup = new ApkNameComparator();

    private ApkComparators() {
        throw new AssertionError();
    }

    /**
     * Compares ApkItem objects in descending size order.
     */
    public static class SizeComparatorDSC implements Comparator<ApkItem> {


        @Override
        public int compare(ApkItem lhs, ApkItem rhs) {
            // Branches in order: only rhs sized, only lhs sized, both sized (larger first),
            // neither sized (falls back to case-insensitive name).
            return !lhs.hasSize() && rhs.hasSize() ? -(int) rhs.size : (!rhs.hasSize() && lhs.hasSize() ? (int) lhs.size : (lhs.hasSize() && rhs.hasSize() ? Long.compare(rhs.size, lhs.size) : backup.compare(lhs, rhs)));
        }
    }

    /**
     * Compares ApkItem objects in descending file creation date order.
     */
    public static class FileCreatedAtDateComparatorDSC implements Comparator<ApkItem> {

        @Override
        public int compare(ApkItem lhs, ApkItem rhs) {
            // The long times are widened to double. Arguments are swapped, so newer files come
            // first.
            return Double.compare(rhs.fileCreatedAtTime, lhs.fileCreatedAtTime);
        }
    }

    /**
     * Compares ApkItem objects by name ignoring case.
     */
    public static class ApkNameComparator implements Comparator<ApkItem> {

        @Override
        public int compare(ApkItem lhs, ApkItem rhs) {
            return lhs.appName.compareToIgnoreCase(rhs.appName);
        }
    }
}
