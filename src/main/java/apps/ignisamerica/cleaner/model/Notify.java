/*
 * Gson model of notify.json; each field maps from the JSON key in its annotation, and a missing
 * key leaves that field at zero.
 */
package apps.ignisamerica.cleaner.model;

import com.google.gson.annotations.SerializedName;

/**
 * The update settings of notify.json: the store notice count and the base counts of the ads.
 */
public class Notify {

    @SerializedName("appstore_notify")
    public long appStoreNotify;

    @SerializedName("interstitial_count")
    public int interstitialCount;

    @SerializedName("memory_count")
    public int memoryCount;

    @SerializedName("junk_count")
    public int junkCount;
}
