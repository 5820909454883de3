/*
 * Reads and writes two values in a private SharedPreferences file: a launch counter and a flag
 * that gates the review dialog. Getters take the preferences and setters take an Editor, so writes
 * are batched. Nothing here saves them: the caller must commit or apply the editor itself.
 */
package apps.ignisamerica.ignisamerica_review_dialog.model.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The review dialog's own preferences: how often the app was launched, and whether the dialog may
 * still show.
 */
public class ReviewDialogPrefManager {

    private static final String PREF_FILE_NAME = "review_dialog";

    private static final String KEY_LAUNCH_COUNT = "key_launch_count";

    private static final String KEY_IS_ALLOW_SHOW_REVIEW_DIALOG = "key_is_allow_show_review_dialog";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getLaunchCount(SharedPreferences pref) {
        // Returns 0 before the first write, so a fresh install counts from zero.
        return pref.getInt(KEY_LAUNCH_COUNT, 0);
    }

    public static void setLaunchCount(SharedPreferences.Editor editor, int launchCount) {
        editor.putInt(KEY_LAUNCH_COUNT, launchCount);
    }

    public static boolean getIsAllowShowReviewDialog(SharedPreferences pref) {
        // Defaults to true, so the dialog stays allowed until false is stored.
        return pref.getBoolean(KEY_IS_ALLOW_SHOW_REVIEW_DIALOG, true);
    }

    public static void setIsAllowShowReviewDialog(SharedPreferences.Editor editor, boolean isAllowShow) {
        editor.putBoolean(KEY_IS_ALLOW_SHOW_REVIEW_DIALOG, isAllowShow);
    }
}
