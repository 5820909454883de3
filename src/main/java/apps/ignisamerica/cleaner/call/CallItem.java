/*
 * Holds no fields or methods.
 */
package apps.ignisamerica.cleaner.call;

public class CallItem {
}
