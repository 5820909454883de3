/*
 * Stand-in for the Fenvinor ad SDK's audience id (no registry serves the SDK): no advertising id is
 * read, so both are empty.
 */
package com.fenvinor.android.sdk.util;

import android.content.Context;

class UserSetting {

    static String audienceId(Context context) {
        return "";
    }

    static String audienceType(Context context) {
        return "";
    }
}
