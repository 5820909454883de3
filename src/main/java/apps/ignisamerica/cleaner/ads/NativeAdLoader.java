/*
 * Holds what each network's loader needs: the activity, the slot view and a callback that is set
 * after construction.
 */
package apps.ignisamerica.cleaner.ads;

import android.app.Activity;
import android.view.View;

/**
 * Loads one native ad of a network into a slot view and tells the callback how it went.
 */
public abstract class NativeAdLoader {

	protected Activity activity;
	protected View loadIntoView;
	protected NativeAdLoadCallback adLoadCallback;

	public NativeAdLoader(Activity activity, View adIntoView) {
		this.activity = activity;
		this.loadIntoView = adIntoView;
	}

	/**
	 * Set this before loadAd; with no callback, outcomes are dropped.
	 */
	public void setAdLoadCallback(NativeAdLoadCallback adLoadCallback) {
		this.adLoadCallback = adLoadCallback;
	}

	public abstract void loadAd();
}
