/*
 * Declares an empty public type with no fields or methods.
 */
package apps.ignisamerica.cleaner.data.repo;

public class AppInstallStatusBroadcast {
}
