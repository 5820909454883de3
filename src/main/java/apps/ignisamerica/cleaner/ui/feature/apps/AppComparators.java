package apps.ignisamerica.cleaner.ui.feature.apps;

import java.util.Comparator;

/**
 * Comparators for {@link AppItem} objects.
 */
public class AppComparators {

    /**
     * Name order, used by the size comparator when neither item has a size.
     */
    private static final Comparator<AppItem> backup = new AppNameComparator();

    private AppComparators() {
        throw new AssertionError();
    }

    /**
     * Compares AppItem objects in descending size order.
     */
    public static class SizeComparatorDSC implements Comparator<AppItem> {


        @Override
        public int compare(AppItem lhs, AppItem rhs) {
            // Branches in order: only rhs sized, only lhs sized, both sized (larger first),
            // neither sized (falls back to case-insensitive name).
            return !lhs.hasSize() && rhs.hasSize() ? -1 : (!rhs.hasSize() && lhs.hasSize() ? 1 : (lhs.hasSize() && rhs.hasSize() ? Long.compare(rhs.size, lhs.size) : backup.compare(lhs, rhs)));
        }
    }

    /**
     * Compares AppItem objects in descending install date order.
     */
    public static class InstallDateComparatorDSC implements Comparator<AppItem> {

        @Override
        public int compare(AppItem lhs, AppItem rhs) {
            // The long install times are widened to double. Arguments are swapped, so the most
            // recently installed app comes first.
            return Double.compare(rhs.firstInstallTime, lhs.firstInstallTime);
        }
    }

    /**
     * Compares AppItem objects by name ignoring case.
     */
    public static class AppNameComparator implements Comparator<AppItem> {

        @Override
        public int compare(AppItem lhs, AppItem rhs) {
            return lhs.name.compareToIgnoreCase(rhs.name);
        }
    }
}
