/*
 * Receives a sub item after its cache size and icon have been filled in.
 */
package apps.ignisamerica.cleaner.ui.feature.junk;

import apps.ignisamerica.cleaner.ui.feature.junk.model.CacheSubItem;

public interface JunkSizeCallback {

    public void onGetSystemSize(final CacheSubItem subItem);
}
