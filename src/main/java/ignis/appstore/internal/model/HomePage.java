/*
 * Gson target whose field names are the JSON keys. A section, list or object missing from the
 * answer stays null, and a missing number stays 0.
 */
package ignis.appstore.internal.model;

import java.util.List;

/**
 * The answer of /home: the store's colours and texts, our own apps and the three ad sections.
 */
public final class HomePage {
    public AppColors colors;
    public LocalizedStrings strings;
    public List<IgnisApp> ignis_apps;
    public AdUnit tier1_mopub;
    public AdUnit tier2_fb;
    public AdUnit tier3_mopub;

    /**
     * Whether an ad section is shown, the ad unit (or placement) it loads from and how many ads.
     */
    public static final class AdUnit {
        public boolean enabled;
        public String unit_id;
        public int ad_count;
    }
}
