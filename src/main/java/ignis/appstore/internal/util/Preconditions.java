/*
 * Throws a NullPointerException with no message, or returns the argument unchanged so it can be
 * used inline.
 */
package ignis.appstore.internal.util;

public final class Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    private Preconditions() {}
}
