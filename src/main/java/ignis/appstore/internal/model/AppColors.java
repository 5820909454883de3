/*
 * Gson fills each field from the JSON key of the same name; a key missing from the answer leaves
 * 0.
 */
package ignis.appstore.internal.model;

/**
 * Colours of the store's cards and buttons as the API gives them (ARGB ints).
 */
public final class AppColors {
    public int card;
    public int btn_more;
    public int btn_more_text;
    public int btn_install;
    public int btn_install_text;
    public int btn_open_bkg;
    public int btn_open_text;
}
