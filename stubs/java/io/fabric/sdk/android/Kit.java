/*
 * Stand-in for the Fabric SDK's Kit (no registry serves it): a part that Fabric starts.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
