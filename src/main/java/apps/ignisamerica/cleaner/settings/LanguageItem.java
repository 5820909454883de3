/*
 * Data for one language row: display name, stored key, and selected flag.
 */
package apps.ignisamerica.cleaner.settings;

public class LanguageItem {
	public String language = "";
	public boolean selected = false;
	public String keyLang = "";
}
