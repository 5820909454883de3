/*
 * Stand-in for the Fabric SDK's Logger (no registry serves it): where Fabric writes its own log.
 */
package io.fabric.sdk.android;

public interface Logger {
}
