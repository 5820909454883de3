/*
 * JSON key names read from ad, icon-ad, wall-ad and app-configuration responses, kept in one place
 * so the parsing code and the server use the same spelling.
 */
package com.fenvinor.android.sdk.constants;

/**
 * a set of constants for parameters in Response
 */
public class ResponseParameterConstants {
    public static final String ADVERTISER_ID = "advertiser_id";
    public static final String AD_ID = "ad_id";
    public static final String SESSION_ID = "session_id";
    public static final String VISUAL_FORMAT = "visual_format";
    /**
     * The field is named CONTENT, but it reads the response key "description", so a search for
     * "content" in server output will not find it.
     */
    public static final String CONTENT = "description";
    public static final String CREATIVE_URL = "creative_url";
    public static final String ICON_CREATIVE_URL = "icon_creative_url";
    public static final String HTML = "html";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String DAT = "dat";
    public static final String BOOL_INSTALLED = "bool_installed";
    public static final String TITLE = "title";
    public static final String REDIRECT_URL = "redirect_url";
    public static final String DISPLAYED_ADVERTISER = "displayed_advertiser";

    public static final String POSITION = "position";

    /**
     * Icon-ad size, text styling, count and refresh keys follow. Lookups use each string exactly
     * as written here, so it must match the server's key byte for byte, whatever the field name
     * suggests.
     */
    public static final String ICONAD_HEIGHT = "iconad_height";
    public static final String ICONAD_WIDTH = "iconad_width";
    public static final String ICONAD_IMG_WIDTH = "iconad_img_width";
    public static final String ICONAD_IMG_HEIGHT = "iconad_imp_height";
    public static final String ICONAD_TEXT_ALPHA = "iconad_text_alpha";
    public static final String ICONAD_TEXT_BG_ALPHA = "iconad_text_bg_alpha";
    public static final String ICONAD_TEXT_BG_COLOR = "iconad_text_bg_color";
    public static final String ICONAD_TEXT_COLOR = "iconad_text_color";
    public static final String ICONAD_TEXT_FONT_ADJUST_WIDTH = "iconad_text_font_ajust_width";
    public static final String ICONAD_TEXT_FONT_SIZE = "iconad_text_font_size";
    public static final String ICONAD_TEXT_HEIGHT = "iconad_text_height";
    public static final String ICONAD_TEXT_PADDING = "iconad_text_padding";
    public static final String ICONAD_TEXT_VISIBLE = "iconad_text_visible";
    public static final String ICONAD_TEXT_WIDTH = "iconad_text_width";
    public static final String ICONAD_MAX_NUM = "iconad_max_num";
    public static final String ICONAD_REFRESH_MIN = "iconad_refresh_min";
    public static final String ICONAD_REFRESH_MAX = "iconad_refresh_max";
    public static final String ICONAD_REFRESH_DEFAULT = "iconad_refresh_default";

    public static final String WALLAD_LOADING_URL = "wallad_loading_url";
    public static final String WALLAD_REFRESH = "wallad_refresh";

    /**
     * CONV_TYPE names the key. The next two constants are codes, not keys, and hold the same
     * strings as the request-side ones, "1" for web and "0" for app, so a value read here can be
     * sent back unchanged.
     */
    public static final String CONV_TYPE = "conv_type";
    public static final String CONV_TYPE_WEB = "1";
    public static final String CONV_TYPE_APP = "0";
    
    public static final String CLICK_TIME = "clicktime";
    
    /**
     * The network timeout and URL scheme come from the response rather than being fixed in the
     * client.
     */
    public static final String HTTP_TIMEOUT = "http_timeout";
    public static final String URL_SCHEME = "url_scheme";
    
    //AppConf
    public static final String APPCONF="appconf";
    /**
     * Retry interval for fetching app configuration, read under its own key beside the appconf
     * entry itself.
     */
    public static final String APPCONF_RETRY_INTERVAL="appconf_retry_interval";
}
