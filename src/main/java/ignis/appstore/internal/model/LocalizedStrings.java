/*
 * Gson target: each field holds the text for its same-named JSON key, or null if the key is
 * missing.
 */
package ignis.appstore.internal.model;

/**
 * Texts of the store in the language that the request named.
 */
public final class LocalizedStrings {
    public String ignis_apps;
    public String more;
    public String recommended_apps;
    public String download;
    public String open;
}
