package apps.ignisamerica.cleaner.ui.feature.apps;

/**
 * The three orders offered by the sort sheet, stored in preferences by constant name.
 */
public enum AppSortType {
    SORT_BY_NAME, SORT_BY_DATE, SORT_BY_SIZE
}
