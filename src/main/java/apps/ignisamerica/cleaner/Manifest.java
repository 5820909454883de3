/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package apps.ignisamerica.cleaner;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="apps.ignisamerica.cleaner.permission.C2D_MESSAGE";
	}
}
