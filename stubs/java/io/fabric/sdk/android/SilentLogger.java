/*
 * Stand-in for the Fabric SDK's SilentLogger (no registry serves it): a Logger that writes nothing.
 */
package io.fabric.sdk.android;

public class SilentLogger implements Logger {
}
