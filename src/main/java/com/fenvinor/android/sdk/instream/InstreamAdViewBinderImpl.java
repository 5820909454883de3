/*
 * Inflates an instream ad layout and fills it with one ad's data. createView inflates the layout
 * and stores an AdViewHolder as the view's tag. bindAdData later reads that tag, fills the text,
 * web and label views through setData, then starts the main image and icon loads. Each load shows
 * its progress bar first and hides it when the load ends either way, and reports the result to the
 * listener given to setAdListener, which may be null.
 */
package com.fenvinor.android.sdk.instream;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvinor.android.sdk.R;
import com.fenvinor.android.sdk.model.ADVSInstreamInfoModel;
import com.fenvinor.android.sdk.model.InstreamInfoModelImpl;

/**
 *  ADVSInstreamAdViewBinderデフォルト実装
 */
public class InstreamAdViewBinderImpl implements ADVSInstreamAdViewBinder {

	/**
	 * Read when each image callback fires, not when the load starts, so a listener set after
	 * bindAdData still receives the result; while null, outcomes are not reported.
	 */
	private ADVSInstreamAdPlacerListener internalAdListener;

	private final Context context;

	public InstreamAdViewBinderImpl(Context context) {
		this.context = context;
	}

	public View createView(ViewGroup parent, int layoutResId) {
		// attachToRoot is false, so parent only supplies layout params and the caller must add the
		// returned view itself.
		View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
		AdViewHolder viewHolder = new AdViewHolder(view);
		// bindAdData depends on this tag; a view not created here carries no holder and fails when
		// bound.
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void bindAdData(View view, ADVSInstreamInfoModel infoModel) {

		// The cast requires the concrete model type; any other ADVSInstreamInfoModel
		// implementation throws ClassCastException here.
		InstreamInfoModelImpl adModel = (InstreamInfoModelImpl) infoModel;

		// The holder was built once in createView, so rebinding a reused view does no further view
		// lookups.
		final AdViewHolder viewHolder = (AdViewHolder) view.getTag();
		viewHolder.setData(adModel);

		loadAdImage(adModel, viewHolder.adImage, viewHolder.adIndicator);

		loadAdIconImage(adModel, viewHolder.advertiserLogo, viewHolder.advertiserLogoIndicator);
	}

	/**
	 * 広告画像を読み込む.
	 * <br/>
	 * 実装クラスでオーバーライドすればURLの変更が可能.
	 *
	 * @param adModel 広告情報
	 * @param adImage image imageView
	 * @param adIndicator 広告画像読み込みインジケータ
	 */
	protected void loadAdImage(
			final ADVSInstreamInfoModel adModel,
			final ImageView adImage,
			final ProgressBar adIndicator) {

		String adImageUrl = adModel.creative_url();

		// A null or empty URL skips the load entirely and leaves the indicator's visibility as it
		// was.
		if (!TextUtils.isEmpty(adImageUrl)) {
			if (null != adIndicator) {
				// Shown before the load starts and hidden in both callbacks below, so it ends up
				// gone whether the load succeeds or fails.
				adIndicator.setVisibility(View.VISIBLE);
			}

			ImageLoader imageLoader = new ImageLoader();
			imageLoader.setListener(new ADVSInstreamAdImageLoaderListener() {

				@Override
				public void onAdImageLoadedFail(String imageUrl, String errorReason) {
					if (internalAdListener != null) {
						internalAdListener.onAdImageLoadedFail(imageUrl, errorReason);
					}

					if (adIndicator != null) {
						adIndicator.setVisibility(View.GONE);
					}
				}

				@Override
				public void onAdImageLoaded(String imageUrl) {
					if (internalAdListener != null) {
						// Success on this path is reported as a main-image event, while the icon
						// path reports onAdIconImageLoaded; failures from both paths share
						// onAdImageLoadedFail and differ only in the URL passed.
						internalAdListener.onAdMainImageLoaded(imageUrl);
					}

					if (adIndicator != null) {
						adIndicator.setVisibility(View.GONE);
					}
				}
			});
			imageLoader.load(adImage, adImageUrl);
		}
	}

	/**
	 * 広告アイコン画像を読み込む.
	 * <br/>
	 * 実装クラスでオーバーライドすればURLの変更が可能.
	 *
	 * @param adModel 広告情報
	 * @param adIconImage icon imageView
	 * @param adIconIndicator icon画像読み込みインジケータ
	 */
	protected void loadAdIconImage(
			final ADVSInstreamInfoModel adModel,
			final ImageView adIconImage,
			final ProgressBar adIconIndicator) {

		String adIconImageUrl = adModel.icon_creative_url();

		// Same rule as the main image: a null or empty icon URL starts no load and leaves the icon
		// indicator untouched.
		if (!TextUtils.isEmpty(adIconImageUrl)) {
			if (null != adIconIndicator) {
				adIconIndicator.setVisibility(View.VISIBLE);
			}

			ImageLoader iconImageLoader = new ImageLoader();
			iconImageLoader.setListener(new ADVSInstreamAdImageLoaderListener() {

				@Override
				public void onAdImageLoadedFail(String imageUrl, String errorReason) {
					if (internalAdListener != null) {
						internalAdListener.onAdImageLoadedFail(imageUrl, errorReason);
					}

					if (adIconIndicator != null) {
						adIconIndicator.setVisibility(View.GONE);
					}
				}

				@Override
				public void onAdImageLoaded(String imageUrl) {
					if (internalAdListener != null) {
						internalAdListener.onAdIconImageLoaded(imageUrl);
					}

					if (adIconIndicator != null) {
						adIconIndicator.setVisibility(View.GONE);
					}
				}
			});
			iconImageLoader.load(adIconImage, adIconImageUrl);
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops reporting for callbacks that have not yet
	 * fired.
	 */
	public void setAdListener(ADVSInstreamAdPlacerListener adListener) {
		this.internalAdListener = adListener;
	}


	/**
	 * Inner class holding the views of an instream Ad.
	 */
	static class AdViewHolder {
		// Ad Advertiser Data ads.advertiser view
		private final TextView advertiserName;
		private final ImageView advertiserLogo;
		private final ProgressBar advertiserLogoIndicator;

		// Ad image  ads.creative view
		private final TextView adText;
		private final ImageView adImage;
		private final ProgressBar adIndicator;
		/**
		 * Any of these fields may be null when the inflated layout lacks the matching id, which is
		 * why setData checks each one before use.
		 */
		private final AdWebView adWebView;


		// 広告のPR表示(advertiserのdisplayedAdvertiserがセットされている場合は、それを表示)
		private final TextView adSponsoredLabel;

		/**
		 * 広告レイアウト毎のviewHolderのセット.
		 * @param adModel 広告情報
		 */
		void setData(InstreamInfoModelImpl adModel) {

			// set adapter data to the View Holders
			if (null != advertiserName) {
				advertiserName.setText(adModel.title());
			}

			if (null != adText) {
				adText.setText(adModel.content());
			}

			if (null != adWebView) {
				// Width and height are doubles truncated toward zero by the cast, so 320.7 becomes
				// 320.
				adWebView.setSize((int)adModel.width(), (int)adModel.height());
				// The ad indicator is passed along with the HTML, so a web layout uses the same
				// progress bar as the image layouts.
				adWebView.loadData(adModel.html(), "text/html; charset=utf-8", "UTF-8", adIndicator);
				adWebView.invalidate();
			}

			//PR表示
			String displayedAdvertiser = adModel.displayedAdvertiser();
			// A null or empty name leaves the label's current text unchanged, which is the layout
			// default or the text from an earlier binding of this view.
			if (adSponsoredLabel != null && displayedAdvertiser != null && displayedAdvertiser.length() > 0) {
				adSponsoredLabel.setText(displayedAdvertiser);
			}
		}

		/**
		 * AdViewHolderコンストラクタ.
		 * @param v View view
		 */
		AdViewHolder(View v) {

			// findViewById for Ad ViewHolder.
			advertiserName = (TextView) v.findViewById(R.id.appdavis_instream_advertiser_name);
			// Each lookup yields null when the current layout has no view with that id.
			advertiserLogo = (ImageView) v.findViewById(R.id.appdavis_instream_advertiser_icon);
			advertiserLogoIndicator = (ProgressBar) v.findViewById(R.id.appdavis_instream_advertiser_icon_indicator);

			adText = (TextView) v.findViewById(R.id.appdavis_instream_ad_text);
			adImage = (ImageView) v.findViewById(R.id.appdavis_instream_ad_image);
			adIndicator = (ProgressBar) v.findViewById(R.id.appdavis_instream_ad_indicator);
			adWebView = (AdWebView) v.findViewById(R.id.appdavis_instream_ad_webview);
			adSponsoredLabel = (TextView) v.findViewById(R.id.appdavis_instream_ad_sponsored);
		}
	}

}
