/*
 * Callback passing the index chosen in a single-choice dialog.
 */
package apps.ignisamerica.cleaner.settings;

public interface SelectionListener {
	void selectItem(int ans);
}
