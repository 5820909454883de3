/*
 * Stand-in for the Fenvinor ad SDK's click and conversion data of an ad (no registry serves the
 * SDK): what UrlBuilder puts into the impression, click and conversion URLs.
 */
package com.fenvinor.android.sdk.model;

public interface ADVSClickURLInfoModel {

    String ad_id();

    String advertiser_id();

    String dat();

    String session_id();

    String redirect_url();

    String mode();
}
