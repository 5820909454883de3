/*
 * Stand-in for the Fenvinor ad SDK's background task base (no registry serves the SDK): a plain
 * AsyncTask.
 */
package com.fenvinor.android.sdk.util;

import android.os.AsyncTask;

public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
