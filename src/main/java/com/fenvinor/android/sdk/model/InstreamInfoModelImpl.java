/*
 * Holds one instream ad taken from a server response and serves it to the view binder and click
 * handling. parseJson builds one instance per element of the top-level items array, copying only
 * keys that are present so absent ones keep their defaults, and applies a shared visual_format to
 * every item. visualFormat turns that id into a layout resource, and mode derives a log value from
 * conv_type. equals and hashCode both use only advertiser_id and url_scheme, so two ads with the
 * same pair count as duplicates in sets and maps even when their other fields differ.
 */
package com.fenvinor.android.sdk.model;

import com.fenvinor.android.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 広告情報.
 */
public class InstreamInfoModelImpl implements ADVSClickURLInfoModel, ADVSInstreamInfoModel {

    /**
     * 広告のID.
     */
    private String ad_id = null;

    /**
     * 広告主のID.
     */
    private String advertiser_id = null;

    /**
     * ユーザに関する情報が格納された暗号文.
     */
    private String dat = null;

    /**
     * 広告を起動させるためのSchemeもしくは遷移先のURL.
     */
    private String url_scheme = null;

    /**
     * Schemeからアプリケーションに遷移できなかった場合のリダイレクト先.
     */
    private String redirect_url = null;

    /**
     * セッションID.
     */
    private String session_id = null;

    /**
     * 広告のイメージURL.
     */
    private String creative_url = null;

    /**
     * Icon image URL; the binder starts no icon load when it is null or empty.
     */
    private String icon_creative_url = null;

    private String title = null;

    /**
     * Filled from the JSON key "description", not "content".
     */
    private String content = null;

    /**
     * 広告のコンバージョンタイプ (0: 計測のみ　1: 計測＆遷移、広告フォーマットがS2Sの場合は3).
     */
    private String conv_type = null;

    /**
     * 広告の位置
     */
    private int position= 0;

    /* click url時間 */
    private long click_time = 0;

    /** visual_format id */
    private int visualFormatId = 0;

    /** html */
    private String html = null;

    /** width */
    private double width = 0;

    /** height */
    private double height = 0;

    /** PR表示名 */
    private String displayedAdvertiser = null;

    //----------------------------------------------------------------
    // Instream用
    //----------------------------------------------------------------

    /**
     * 広告のID.
     *
     * @return ad_id
     */
    public String ad_id() {
        return ad_id;
    }

    /**
     * 広告のIDをセットする.
     *
     * @param ad_id
     */
    public void setAdId(String ad_id) {
        this.ad_id = ad_id;
    }

    /**
     * 広告主のID.
     *
     * @return advertiser_id
     */
    public String advertiser_id() {
        return advertiser_id;
    }

    /**
     * 広告主のIDをセットする.
     *
     * @param advertiser_id
     */
    public void setAdvertiserId(String advertiser_id) {
        this.advertiser_id = advertiser_id;
    }

    /**
     * ユーザに関する情報が格納された暗号文.
     *
     * @return dat
     */
    public String dat() {
        return dat;
    }

    /**
     * ユーザに関する情報が格納された暗号文をセットする.
     *
     * @param dat
     */
    public void setDat(String dat) {
        this.dat = dat;
    }

    /**
     * 広告を起動させるためのSchemeもしくは遷移先のURL.
     *
     * @return url_scheme
     */
    public String url_scheme() {
        return url_scheme;
    }

    /**
     * 広告を起動させるためのSchemeもしくは遷移先のURL.
     *
     * @param url_scheme
     */
    public void setUrlScheme(String url_scheme) {
        this.url_scheme = url_scheme;
    }

    /**
     * Schemeからアプリケーションに遷移できなかった場合のリダイレクト先.
     *
     * @return redirect_url
     */
    public String redirect_url() {
        return redirect_url;
    }

    /**
     * Schemeからアプリケーションに遷移できなかった場合のリダイレクト先をセットする.
     *
     * @param redirect_url
     */
    public void setRedirectUrl(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    /**
     * セッションID.
     *
     * @return session_id
     */
    public String session_id() {
        return session_id;
    }

    /**
     * セッションIDをセットする.
     *
     * @param session_id
     */
    public void setSessionId(String session_id) {
        this.session_id = session_id;
    }

    /**
     * 広告のコンバージョンタイプ (0: 計測のみ　1: 計測＆遷移、広告フォーマットがS2Sの場合は3).
     *
     * @return conv_type
     */
    public String conv_type() {
        return this.conv_type;
    }

    /**
     * 広告のコンバージョンタイプをセットする (0: 計測のみ　1: 計測＆遷移、広告フォーマットがS2Sの場合は3).
     *
     * @param conv_type 広告のコンバージョンタイプ
     */
    public void setConvType(String conv_type) {
        this.conv_type = conv_type;
    }

    /**
     * parseJson never sets this, so it stays 0 until setClickTime is called.
     */
    public long click_time() {
        return this.click_time;
    }

    public void setClickTime(long click_time) {
        this.click_time = click_time;
    }

    public String creative_url() {
        return this.creative_url;
    }

    public void setCreativeUrl(String creative_url) {
        this.creative_url = creative_url;
    }

    public String icon_creative_url() {
        return this.icon_creative_url;
    }

    public void setIconCreativeUrl(String icon_creative_url) {
        this.icon_creative_url = icon_creative_url;
    }

    public String title() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String content() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * ログ時に送信される、modeフィールドの値を返す。
     */
    public String mode() {
        // Only the exact string "0" gives "beacon"; for example conv_type "1" or null gives an
        // empty string.
        return "0".equals(conv_type()) ? "beacon" : "";
    }

    public int position() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * レイアウトファイルのリソースIDを取得する.
     * <br/>
     * @return layout id
     */
    public int visualFormat() {
        // Ids 0 to 6 pick a layout each; any other value, such as 9 or a negative one, falls back
        // to the same thumbnail_middle layout as 0.
        switch (visualFormatId) {
            case 0:
                return R.layout.appdavis_instream_internal_ad_view_thumbnail_middle;
            case 1:
                return R.layout.appdavis_instream_internal_ad_view_thumbnail_small;
            case 2:
                return R.layout.appdavis_instream_internal_ad_view_landscape_photo;
            case 3:
                return R.layout.appdavis_instream_internal_ad_view_photo_bottom;
            case 4:
                return R.layout.appdavis_instream_internal_ad_view_photo_middle;
            case 5:
                return R.layout.appdavis_instream_internal_ad_view_text_only;
            case 6:
                return R.layout.appdavis_instream_internal_ad_view_web;
            default:
                return R.layout.appdavis_instream_internal_ad_view_thumbnail_middle;
        }
    }

    /**
     * visual_format id をセットする.
     * @param visualFormatId
     */
    public void setVisualFormatId(int visualFormatId) {
        this.visualFormatId = visualFormatId;
    }

    /**
     * HTML広告の場合に、webviewに表示するhtmlのソースコードを取得する.
     * @return html source
     */
    public String html() {
        return this.html;
    }

    /**
     * HTML広告の場合に、webviewに表示するhtmlのソースコードをセットする.
     * @param html source
     */
    public void setHtml(String html) {
        this.html = html;
    }

    public double width() {
        return width;
    }

    /**
     * The float argument is widened to the double field, while parseJson stores the JSON double
     * directly.
     */
    public void setWidth(float width) {
        this.width = width;
    }

    public double height() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String displayedAdvertiser() {
        return displayedAdvertiser;
    }
    public void setDisplayedAdvertiser(String displayedAdvertiser) {
        this.displayedAdvertiser = displayedAdvertiser;
    }

    /**
     * JSONから、広告情報のセット.
     * <br/>
     * 期待するJSONオブジェクト
     * <br/>
     *     {
     *         "items": [
     *             {...}
     *         ],
     *         ...
     *     }
     * <br/>
     * itemsにinstream広告オブジェクトを格納.
     * <br/>
     *
     * @param json string json
     * @return 広告情報のリスト
     * @throws org.json.JSONException
     */
    public static List<InstreamInfoModelImpl> parseJson(final String json) throws JSONException {
        List<InstreamInfoModelImpl> instreamInfoModelList = new ArrayList<InstreamInfoModelImpl>();

        // Malformed text throws JSONException here, before any item is built.
        JSONObject topLevelJSONObject = new JSONObject(json);

        // A missing or non-array items key throws, so the whole parse fails instead of returning
        // an empty list.
        JSONArray itemsJSONArray = topLevelJSONObject.getJSONArray("items");

        // -1 marks an absent visual_format; the check below then leaves each item's default id in
        // place.
        int visualFormatId = -1;
        if (topLevelJSONObject.has("visual_format")) {
            visualFormatId = topLevelJSONObject.getInt("visual_format");
        }

        // An empty items array yields an empty list.
        for (int i=0; i < itemsJSONArray.length(); i++) {
            // An element that is not an object throws, and the items already built are discarded
            // with the list.
            JSONObject itemsJSONObject = itemsJSONArray.getJSONObject(i);

            InstreamInfoModelImpl adInfo = new InstreamInfoModelImpl();
            if (itemsJSONObject.has("ad_id"))
                adInfo.ad_id = itemsJSONObject.getString("ad_id");
            if (itemsJSONObject.has("advertiser_id"))
                adInfo.advertiser_id = itemsJSONObject.getString("advertiser_id");
            if (itemsJSONObject.has("dat"))
                adInfo.dat = itemsJSONObject.getString("dat");
            if (itemsJSONObject.has("url_scheme"))
                adInfo.url_scheme = itemsJSONObject.getString("url_scheme");
            if (itemsJSONObject.has("redirect_url"))
                adInfo.redirect_url = itemsJSONObject.getString("redirect_url");
            if (itemsJSONObject.has("session_id"))
                adInfo.session_id = itemsJSONObject.getString("session_id");
            if (itemsJSONObject.has("creative_url"))
                adInfo.creative_url = itemsJSONObject.getString("creative_url");
            if (itemsJSONObject.has("icon_creative_url"))
                adInfo.icon_creative_url = itemsJSONObject.getString("icon_creative_url");
            if (itemsJSONObject.has("title"))
                adInfo.title = itemsJSONObject.getString("title");
            if (itemsJSONObject.has("description"))
                adInfo.content = itemsJSONObject.getString("description");
            if (itemsJSONObject.has("conv_type"))
                adInfo.conv_type = itemsJSONObject.getString("conv_type");
            if (itemsJSONObject.has("position"))
                adInfo.position = itemsJSONObject.getInt("position");
            if (itemsJSONObject.has("html"))
                adInfo.html = itemsJSONObject.getString("html");
            if (itemsJSONObject.has("width"))
                adInfo.width = itemsJSONObject.getDouble("width");
            if (itemsJSONObject.has("height"))
                adInfo.height = itemsJSONObject.getDouble("height");
            if (itemsJSONObject.has("displayed_advertiser"))
                adInfo.setDisplayedAdvertiser(itemsJSONObject.getString("displayed_advertiser"));

            // Any negative visual_format, like an absent one, keeps the default 0, so for example
            // -3 still yields the thumbnail_middle layout.
            if (-1 < visualFormatId) {
                adInfo.setVisualFormatId(visualFormatId);
            }

            instreamInfoModelList.add(adInfo);
        }

        return instreamInfoModelList;
    }

    @Override
    public int hashCode() {
        // StringBuilder appends a null field as the text "null", so null ids hash without error,
        // and objects that equals treats as equal build the same string and hash alike.
        String uniqueId = new StringBuilder(this.getClass().getSimpleName())
                .append(advertiser_id())
                .append(url_scheme()).toString();
        return uniqueId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof InstreamInfoModelImpl)) {
            return false;
        } else {
            InstreamInfoModelImpl o = (InstreamInfoModelImpl) obj;
            // Two null advertiser ids count as a match; one null and one non-null do not.
            if (advertiser_id() == null) {
                if (o.advertiser_id() != null) {
                    return false;
                }
            } else if (!advertiser_id().equals(o.advertiser_id())) {
                return false;
            }

            // url_scheme follows the same null rule as advertiser_id, and only when both fields
            // match does control reach the final true.
            if (url_scheme() == null) {
                if (o.url_scheme() != null) {
                    return false;
                }
            } else if (!url_scheme().equals(o.url_scheme())) {
                return false;
            }
        }

        return true;
    }

}
