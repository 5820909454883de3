/*
 * Holds the promotion section. parse reads it with optInt and optString, so a missing id is 0 and
 * a missing string is "".
 */
package jp.mivivia.promotion.api.data;

import org.json.JSONObject;

/**
 * An image promotion: its id, the button label, the image and the page it leads to.
 */
public class PromotionInfo {

    /**
     * Id 0, the same id a parsed section without "id" gets; isNull still tells them apart by
     * identity.
     */
    public static final PromotionInfo NULL = new PromotionInfo(0, null, null, null);

    public final int id;

    public final String label;

    public final String imageUrl;

    public final String url;

    private PromotionInfo(int id, String label, String imageUrl, String url) {
        this.id = id;
        this.label = label;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public boolean isNull() {
        return this == NULL;
    }

    /**
     * A section given but without keys still gives a non-NULL object with id 0 and empty strings.
     */
    static PromotionInfo parse(JSONObject promotion) {
        if (promotion == null) {
            return NULL;
        }
        return new PromotionInfo(promotion.optInt("id"), promotion.optString("label"),
                promotion.optString("image_url"), promotion.optString("url"));
    }
}
