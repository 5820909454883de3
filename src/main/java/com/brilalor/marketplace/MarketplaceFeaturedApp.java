/*
 * Featured app entry; Serializable so that page fragments can receive it through their argument
 * Bundle.
 */
package com.brilalor.marketplace;

import java.io.Serializable;

public interface MarketplaceFeaturedApp extends Serializable {
    String getAppIconUri();
    String getAppDownloadUri();
}
