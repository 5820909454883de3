/*
 * Read-only view of one listed app: icon, title, description, rating, hot and new flags, and
 * download URI.
 */
package com.brilalor.marketplace;

import java.io.Serializable;

public interface MarketplaceApp extends Serializable {

    String getAppIconUri();

    String getAppTitle();

    String getAppDescription();

    float getAppRating();

    boolean isAppInHotList();

    boolean isAppInNewList();

    String getAppDownloadUri();
}
