package apps.ignisamerica.cleaner.broadcast;

/**
 * Empty receiver class with no callbacks, so it reacts to no broadcast as written.
 */
public class AppEnableDisableReceiver {
}
