/*
 * Lets a caller learn whether a native ad load succeeded or failed.
 */
package apps.ignisamerica.cleaner.ads;

/**
 * Hears whether a NativeAdLoader filled its slot.
 */
public interface NativeAdLoadCallback {

	void onSuccess();

	void onError();
}
