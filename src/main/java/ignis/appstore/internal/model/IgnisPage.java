/*
 * Gson target with a single list, which stays null when the answer lacks the key.
 */
package ignis.appstore.internal.model;

import java.util.List;

/**
 * The answer of /more: all of our own apps.
 */
public final class IgnisPage {
    public List<IgnisApp> ignis_apps;
}
