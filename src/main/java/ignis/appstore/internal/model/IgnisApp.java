/*
 * Filled by Gson from keys of the same names. The transient modifier is what keeps isInstalled out
 * of both reading and writing.
 */
package ignis.appstore.internal.model;

/**
 * One of our own apps. isInstalled is not part of the JSON: the type adapter sets it from the
 * package manager, and a card tap updates it.
 */
public final class IgnisApp {
    public String package_name;
    public String packageShortUrl;
    public String title;
    public String description;
    public String icon;
    public String large_icon;
    public boolean is_featured;
    public transient boolean isInstalled;
}
