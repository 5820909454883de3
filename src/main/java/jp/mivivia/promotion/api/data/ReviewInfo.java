/*
 * Holds the review section; a missing section is NULL, and a missing message is "".
 */
package jp.mivivia.promotion.api.data;

import org.json.JSONObject;

/**
 * The review prompt's message.
 */
public class ReviewInfo {

    public static final ReviewInfo NULL = new ReviewInfo(null);

    public final String message;

    private ReviewInfo(String message) {
        this.message = message;
    }

    public boolean isNull() {
        // Compared by identity, not by message.
        return this == NULL;
    }

    static ReviewInfo parse(JSONObject review) {
        if (review == null) {
            return NULL;
        }
        return new ReviewInfo(review.optString("message"));
    }
}
