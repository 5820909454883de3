/*
 * Stand-in for the MoPub SDK's native ad error codes (no registry serves the SDK).
 */
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL
}
