/*
 * Stand-in for Facebook Audience Network's ad type (no registry serves the SDK).
 */
package com.facebook.ads;

public interface Ad {
}
