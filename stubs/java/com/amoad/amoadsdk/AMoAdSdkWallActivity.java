/*
 * Stand-in for the AMoAd SDK's ad wall screen (no registry serves the SDK): an empty screen, as
 * the wall is with no ads to list.
 */
package com.amoad.amoadsdk;

import android.app.Activity;

public class AMoAdSdkWallActivity extends Activity {
}
