/*
 * Holds the notice section. parse fills it with optString and optBoolean defaults, so a missing
 * key gives an empty string or false, never null.
 */
package jp.mivivia.promotion.api.data;

import org.json.JSONObject;

/**
 * Update notice (with a version) or plain notice (without one); force makes the notice shown on
 * every launch.
 */
public class LeadingInfo {

    /**
     * The only instance whose strings are null; parsed instances have "" for missing keys.
     */
    public static final LeadingInfo NULL = new LeadingInfo(null, null, null, null, false);

    public final String title;

    public final String message;

    public final String version;

    public final String url;

    public final boolean force;

    private LeadingInfo(String title, String message, String version, String url, boolean force) {
        this.title = title;
        this.message = message;
        this.version = version;
        this.url = url;
        this.force = force;
    }

    public boolean isNull() {
        // An identity test: a parsed section whose fields are all empty is still not NULL.
        return this == NULL;
    }

    static LeadingInfo parse(JSONObject leading) {
        if (leading == null) {
            return NULL;
        }
        // optBoolean gives false when "force" is missing or not a boolean.
        return new LeadingInfo(leading.optString("title"), leading.optString("message"),
                leading.optString("version"), leading.optString("url"),
                leading.optBoolean("force"));
    }
}
