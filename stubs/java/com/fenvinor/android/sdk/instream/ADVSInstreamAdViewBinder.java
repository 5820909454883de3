/*
 * Stand-in for the Fenvinor ad SDK's instream ad binder interface (no registry serves the SDK).
 */
package com.fenvinor.android.sdk.instream;

import android.view.View;

import com.fenvinor.android.sdk.model.ADVSInstreamInfoModel;

public interface ADVSInstreamAdViewBinder {

    void bindAdData(View view, ADVSInstreamInfoModel infoModel);
}
