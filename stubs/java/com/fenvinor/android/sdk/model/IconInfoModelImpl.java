/*
 * Stand-in for the Fenvinor ad SDK's icon ad data (no registry serves the SDK): the icon image URL
 * and the title that IconAdView shows.
 */
package com.fenvinor.android.sdk.model;

public class IconInfoModelImpl {

    public String creative_url;

    public String title;
}
