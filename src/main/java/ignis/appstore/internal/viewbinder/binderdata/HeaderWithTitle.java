/*
 * Immutable model for a header row that carries only its title text.
 */
package ignis.appstore.internal.viewbinder.binderdata;

public class HeaderWithTitle {
    public final String title;

    public HeaderWithTitle(String title) {
        this.title = title;
    }
}
