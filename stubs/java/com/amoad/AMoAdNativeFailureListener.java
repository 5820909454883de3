/*
 * Stand-in for the AMoAd SDK's native ad failure listener (no registry serves the SDK).
 */
package com.amoad;

import android.view.View;

public interface AMoAdNativeFailureListener {
    void onFailure(String sid, String tag, View templateView);
}
