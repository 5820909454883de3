/*
 * Query-parameter names that the request builders share, kept as string constants so every request
 * spells each key the same way. A few entries hold parameter values rather than names.
 */
package com.fenvinor.android.sdk.constants;

public class RequestParameterConstants {
    public static final String ADVERTISER_ID = "advertiser_id";

    public static final String ADSPOTID = "adspot_id";
    public static final String AD_ID = "ad_id";
    public static final String IDENTIFIER = "identifier";
    public static final String AD_TYPE = "ad_type";
    public static final String DAT = "dat";
    public static final String SESSION_ID = "session_id";
    public static final String MODE = "mode";
    /**
     * Unlike the entries around it, this holds a value, "beacon", not a parameter name. It sits
     * right after MODE.
     */
    public static final String MODE_BEACON = "beacon";
    public static final String REDIRECT_URL = "redirect_url";
    public static final String SEQUENCE = "sequence";
    public static final String NUMBER = "number";

    public static final String POSITIONS = "positions";

    //conversion
    public static final String CONV_TYPE_WEB = "1";
    public static final String CONV_TYPE_APP = "0";
}
