/*
 * Parses the whole applications response into its three sections. Each section parser gets the
 * result of optJSONObject, which is null when the key is missing or is not an object, and then
 * returns its own NULL.
 */
package jp.mivivia.promotion.api.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application's info from the promotion API: its update notice, promotion and review prompt.
 * A section the JSON lacks is its NULL placeholder.
 */
public class ApplicationsInfo {

    /**
     * All-NULL sections; PromotionSettings returns this when there is no earlier response or it
     * does not parse.
     */
    public static final ApplicationsInfo NULL
            = new ApplicationsInfo(LeadingInfo.NULL, PromotionInfo.NULL, ReviewInfo.NULL);

    public final LeadingInfo leading;

    public final PromotionInfo promotion;

    public final ReviewInfo review;

    private ApplicationsInfo(LeadingInfo leading, PromotionInfo promotion, ReviewInfo review) {
        this.leading = leading;
        this.promotion = promotion;
        this.review = review;
    }

    public static ApplicationsInfo parse(String json) throws JSONException {
        // Malformed top-level JSON throws JSONException; a missing or wrongly typed section only
        // becomes NULL.
        JSONObject object = new JSONObject(json);
        return new ApplicationsInfo(LeadingInfo.parse(object.optJSONObject("leading")),
                PromotionInfo.parse(object.optJSONObject("promotion")),
                ReviewInfo.parse(object.optJSONObject("review")));
    }
}
