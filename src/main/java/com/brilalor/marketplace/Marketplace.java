/*
 * Holds the two app lists a marketplace screen shows: featured apps and regular apps. Each list is
 * created lazily on the first add or set call, so its getter returns null until one of those runs.
 * The setters replace the contents of the existing list rather than keeping the caller's list.
 */
package com.brilalor.marketplace;

import java.util.ArrayList;

public class Marketplace {

    private ArrayList<MarketplaceFeaturedApp> featuredApps;
    private ArrayList<MarketplaceApp> marketplaceApps;

    public void addFeaturedApp(MarketplaceFeaturedApp app) {
        if (featuredApps == null) {
            featuredApps = new ArrayList<>(4);
        }
        featuredApps.add(app);
    }

    public ArrayList<MarketplaceFeaturedApp> getFeaturedApps() {
        return featuredApps;
    }

    public void setFeaturedApps(ArrayList<? extends MarketplaceFeaturedApp> featuredApps) {
        if (this.featuredApps == null) {
            this.featuredApps = new ArrayList<>(4);
        }
        // Clearing before addAll makes a set call a full replace; a null argument makes addAll
        // throw after the list has already been emptied.
        this.featuredApps.clear();
        this.featuredApps.addAll(featuredApps);
    }

    public void addMarketplaceApp(MarketplaceApp app) {
        if (marketplaceApps == null) {
            marketplaceApps = new ArrayList<>(10);
        }
        marketplaceApps.add(app);
    }

    public ArrayList<MarketplaceApp> getMarketplaceApps() {
        return marketplaceApps;
    }

    public void setMarketplaceApps(ArrayList<? extends MarketplaceApp> marketplaceApps) {
        if (this.marketplaceApps == null) {
            this.marketplaceApps = new ArrayList<>(10);
        }
        this.marketplaceApps.clear();
        this.marketplaceApps.addAll(marketplaceApps);
    }
}
