/*
 * Asks the instream SDK for one ad under the small slot id and, when it arrives, writes its title,
 * its text and a fixed install label into the slot's views. It loads the icon only when the ad has
 * an icon address, then reports success to the callback; a failed load reports an error. The
 * callback comes from the base class and may be absent.
 */
package apps.ignisamerica.cleaner.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

import com.fenvinor.android.sdk.instream.ImageLoader;
import com.fenvinor.android.sdk.instream.InstreamAdLoader;
import com.fenvinor.android.sdk.model.InstreamInfoModelImpl;

/**
 * Loads a Fenvinor instream ad and binds it into the small layout's feature_suggestions views.
 */
public class FenviNorNativeSmallAd extends NativeAdLoader {

	public FenviNorNativeSmallAd(Activity activity, View adIntoView) {
		super(activity, adIntoView);
	}

	@Override
	public void loadAd() {
		new InstreamAdLoader(activity, AdConfig.FENVINOR_SMALL_SID).load(new InstreamAdLoader.Listener() {
			@Override
			public void onAdLoaded(InstreamInfoModelImpl ad) {
				// With no slot view the ad is dropped, and the callback hears neither success nor
				// error.
				if (loadIntoView == null) {
					return;
				}
				TextView title = ButterKnife.findById(loadIntoView, R.id.feature_suggestions_title);
				TextView desc = ButterKnife.findById(loadIntoView, R.id.feature_suggestions_desc);
				TextView cta = ButterKnife.findById(loadIntoView, R.id.feature_suggestions_cta);
				title.setText(ad.title());
				desc.setText(ad.content());
				cta.setText(R.string.native_ad_install);
				// An ad without an icon address leaves the icon view as it was.
				if (!TextUtils.isEmpty(ad.icon_creative_url())) {
					new ImageLoader().load((ImageView) ButterKnife.findById(loadIntoView, R.id.feature_suggestions_icon), ad.icon_creative_url());
				}
				if (adLoadCallback != null) {
					adLoadCallback.onSuccess();
				}
			}

			@Override
			public void onAdLoadFailed() {
				if (adLoadCallback != null) {
					adLoadCallback.onError();
				}
			}
		});
	}
}
