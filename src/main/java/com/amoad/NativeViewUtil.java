/*
 * Binds an ad's titles, service name, icon and main image into a template view by finding its
 * children by tag, and makes taps on a link view open the app store or a browser. asyncLoadInfo
 * asks the manager for an ad; on the response it reports onReceived, starts impression tracking
 * and hands the ad to loadInfo. clearView resets the same tagged children and touch listener so
 * the view can be reused. Async callbacks hold views through weak references, so they do nothing
 * once the view has been collected.
 */
package com.amoad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.amoad.AMoAdNativeListener.Result;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.MessageFormat;

class NativeViewUtil {

    private static final String TAG = NativeViewUtil.class.getSimpleName();


    /**
     * Passes on only the first onFailure and then drops the listener, so when both the icon and
     * the main image fail in one loadInfo call the caller hears of it once.
     */
    static final class FailureListenerWrapper implements AMoAdNativeFailureListener {
        private AMoAdNativeFailureListener mListener;

        FailureListenerWrapper(AMoAdNativeFailureListener listener) {
            mListener = listener;
        }

        @Override
        public void onFailure(String sid, String tag, View templateView) {
            if (mListener != null) {
                mListener.onFailure(sid, tag, templateView);

                // oneshot
                mListener = null;
            }
        }
    }


    static View inflate(Context context, int viewResourceId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent the inflated root gets no layout params from a container; the caller
        // attaches it later.
        View convertView = inflater.inflate(viewResourceId, null);
        return convertView;
    }


    static void asyncLoadInfo(final Context context,
                              final String sid,
                              final String tag,
                              final WeakReference<View> templateViewRef,
                              final AMoAdNativeFailureListener failureListener,
                              final AMoAdNativeListener nativeListener,
                              final AMoAdNativeViewCoder coder)
    {
        AMoAdNativeManager manager = AMoAdNativeManager.getInstance(context);
        manager.requestAd(sid, new AMoAdNativeResponseListener() {
            @Override
			public void onAdResponse(AMoAdNativeInfo ad) {
                // If the template view was collected before the response arrived, nothing is
                // reported at all, not even a failure.
                View templateView = templateViewRef.get();
				if (templateView == null)
					return;

                AMoAdNativeListener.Result nativeResult;
				if (ad != null)
                    nativeResult = AMoAdNativeListener.Result.Success;
                else
                    nativeResult = AMoAdNativeListener.Result.Failure;
                // onReceived fires before the failure listener and before any content is bound,
                // carrying Failure when the ad is null.
                invokeOnReceived(sid, tag, templateView, nativeResult, nativeListener);

				if (ad == null) {
					if (failureListener != null)
						failureListener.onFailure(sid, tag, templateView);
				} else {
					// Impression tracking is registered before binding, so it is armed even while
					// images are still loading.
					sendImpressionIfKeepShown(templateView, ad, tag);
					NativeViewUtil.loadInfo(context, templateView, ad, sid, tag, failureListener, nativeListener, coder);
				}
			}
        });
    }


    static void loadInfo(final Context context,
                         final View convertView,
                         final AMoAdNativeInfo adInfo,
                         final String sid,
                         final String tag,
                         final AMoAdNativeFailureListener failureListener,
                         final AMoAdNativeListener nativeListener,
                         final AMoAdNativeViewCoder coder)
    {
        // Callbacks read the view through this reference; once it is collected they pass null, and
        // the invoke helpers then skip the listener.
        final WeakReference<View> convertViewRef = new WeakReference<View>(convertView);

        // set long title
        View tvLongTitle = convertView.findViewWithTag("AMoAdNativeViewTitleLong");
        if (tvLongTitle instanceof TextView)
            ((TextView)tvLongTitle).setText(adInfo.getTitleLong());

        // set short title
        View tvShortTitle = convertView.findViewWithTag("AMoAdNativeViewTitleShort");
        if (tvShortTitle instanceof TextView)
            ((TextView)tvShortTitle).setText(adInfo.getTitleShort());

        // set service name
        View tvServiceName = convertView.findViewWithTag("AMoAdNativeViewServiceName");
        if (tvServiceName instanceof TextView)
            ((TextView)tvServiceName).setText(adInfo.getServiceName());

        // One wrapper is shared by both image callbacks below, which is what limits failure
        // reports to one per call.
        final FailureListenerWrapper listenerWrapper = new FailureListenerWrapper(failureListener);


        // load icon image
        View iconImageView = convertView.findViewWithTag("AMoAdNativeViewIconImage");
        if (iconImageView instanceof ImageView)
        {
            ImageView imageView = (ImageView)iconImageView;
            // Clearing first keeps a reused view from showing the previous ad's image until the
            // new one arrives.
            imageView.setImageBitmap(null);

            final WeakReference<ImageView> viewRef = new WeakReference<ImageView>(imageView);
            adInfo.loadIcon(imageView, new AMoAdNativeInfo.ImageLoadListener() {
                @Override
                public void onImageLoad(String url, Bitmap image) {
                    ImageView imageView = viewRef.get();
                    if (imageView != null && image != null)
                        imageView.setImageBitmap(image);

                    if (image == null)
                        listenerWrapper.onFailure(sid, tag, convertView);

                    Result nativeResult;
                    if (image != null)
                        nativeResult = Result.Success;
                    else
                        nativeResult = Result.Failure;
                    // The icon result is reported on both success and failure, after any failure
                    // callback.
                    NativeViewUtil.invokeOnIconReceived(sid, tag, convertViewRef.get(), nativeResult, nativeListener);
                }
            });

        }


        // load main image
        View mainImageView = convertView.findViewWithTag("AMoAdNativeViewMainImage");
        if (mainImageView instanceof ImageView)
        {
            ImageView imageView = (ImageView)mainImageView;
            imageView.setImageBitmap(null);

            final WeakReference<ImageView> viewRef = new WeakReference<ImageView>(imageView);
            adInfo.loadImage(imageView, new AMoAdNativeInfo.ImageLoadListener() {
                @Override
                public void onImageLoad(String url, Bitmap image) {
                    ImageView imageView = viewRef.get();
                    if (imageView != null && image != null)
                        imageView.setImageBitmap(image);

                    if (image == null)
                        listenerWrapper.onFailure(sid, tag, convertView);

                    Result nativeResult;
                    if (image != null)
                        nativeResult = Result.Success;
                    else
                        nativeResult = Result.Failure;
                    // Reported the same way as the icon, independently of it, so the two callbacks
                    // may arrive in either order.
                    NativeViewUtil.invokeOnImageReceived(sid, tag, convertViewRef.get(), nativeResult, nativeListener);
                }
            });
        }

        // Without a tagged link view, the whole template becomes the tap target.
        View linkView = convertView.findViewWithTag("AMoAdNativeViewLink");
        if (linkView == null)
            linkView = convertView;

        // Only the gesture matching coder.getTouchType() opens the ad; the other one returns false
        // and does nothing.
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                boolean ret = false;
                if (coder.getTouchType() == AMoAdNativeViewCoder.TouchType.DoubleTap) {
                    NativeViewUtil.onAdTouch(context, adInfo, sid, tag, convertViewRef.get(), nativeListener);
                    ret = true;
                }

                return ret;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                boolean ret = false;
                if (coder.getTouchType() == AMoAdNativeViewCoder.TouchType.SingleTap) {
                    NativeViewUtil.onAdTouch(context, adInfo, sid, tag, convertViewRef.get(), nativeListener);
                    ret = true;
                }

                return ret;
            }
        });

        linkView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true for every event, including the first down, keeps the rest of the
                // gesture coming to this listener so the detector can recognise taps.
                return true;
            }
        });
    }


    /**
     * onClicked is reported before any navigation starts, so it fires even when no activity can
     * handle the link.
     */
    private static void onAdTouch(Context context, AMoAdNativeInfo adInfo, String sid, String tag, View convertView, AMoAdNativeListener nativeListener)
    {
        // callback listener
        invokeOnClicked(sid, tag, convertView, nativeListener);

        // The link always gets the tag; in the store branch it is only sent as a click call, while
        // the browser branch opens it.
        String link = appendParameter(adInfo.mLink, "tag", tag);
        // The store path needs both the direct-store flag and a non-empty app id; either one
        // missing falls back to the browser.
        if (adInfo.mUseDirectStore && !TextUtils.isEmpty(adInfo.mAppId)) {
            // open Google Play
            startGooglePlay(context, adInfo.mAppId);

            // click log
            startClickCall(context, link, adInfo.mIdfa);

        } else {
            // open web browser
            startWebBrowser(context, link);
        }

    }


    /**
     * Undoes what loadInfo set on the tagged children and removes the touch listener.
     */
    static void clearView(final Context context,
                          final View convertView)
    {
        // clear long title
        View tvLongTitle = convertView.findViewWithTag("AMoAdNativeViewTitleLong");
        if (tvLongTitle instanceof TextView)
            ((TextView)tvLongTitle).setText(null);

        // clear short title
        View tvShortTitle = convertView.findViewWithTag("AMoAdNativeViewTitleShort");
        if (tvShortTitle instanceof TextView)
            ((TextView)tvShortTitle).setText(null);

        // clear service name
        View tvServiceName = convertView.findViewWithTag("AMoAdNativeViewServiceName");
        if (tvServiceName instanceof TextView)
            ((TextView)tvServiceName).setText(null);


        // clear icon image
        View iconImageView = convertView.findViewWithTag("AMoAdNativeViewIconImage");
        if (iconImageView instanceof ImageView) {
            ImageView imageView = (ImageView)iconImageView;
            imageView.setImageBitmap(null);
        }


        // clear main image
        View mainImageView = convertView.findViewWithTag("AMoAdNativeViewMainImage");
        if (mainImageView instanceof ImageView)
        {
            ImageView imageView = (ImageView)mainImageView;
            imageView.setImageBitmap(null);
        }

        View linkView = convertView.findViewWithTag("AMoAdNativeViewLink");
        if (linkView == null)
            linkView = convertView;

        // Removing the listener drops the gesture detector, so taps no longer open the previous
        // ad's link.
        linkView.setOnTouchListener(null);
    }


    static String appendParameter(String link, String key, String value) {
        String mixedLink = link;

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            try {
                // the link itself is not a format pattern; it may contain '%' escapes
                mixedLink = link + String.format("&%s=%s", key, URLEncoder.encode(value, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                AMoAdLogger.getInstance().w(TAG, e);
            }
        }

        return mixedLink;
    }


    /**
     * A missing store app is ignored, and onAdTouch still makes the click call afterwards.
     */
    private static void startGooglePlay(Context context, String appId) {
    	try {
    		String urlGooglePlay = "market://details?id="+appId;
            // FLAG_ACTIVITY_NEW_TASK lets the intent start even when the context is not an
            // Activity.
            startActivity(context, urlGooglePlay, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    	} catch (ActivityNotFoundException ex) {
        	// NOP
    	}
    }

    private static void startWebBrowser(Context context, String url) {
        try {
            AMoAdLogger.getInstance().i(TAG, MessageFormat.format("click sending(url={0})", url));
            // The success line is logged only if startActivity returns without throwing.
            startActivity(context, url, Intent.FLAG_ACTIVITY_NEW_TASK);
            AMoAdLogger.getInstance().i(TAG, MessageFormat.format("click sending...success(url={0})", url));

        } catch (android.content.ActivityNotFoundException ex) {
            AMoAdLogger.getInstance().i(TAG, MessageFormat.format("click sending...failure(url={0})", url));
        }
    }

    /**
     * @throws ActivityNotFoundException
     */
    private static void startActivity(Context context, String url, int flag) throws ActivityNotFoundException {
        // Throws ActivityNotFoundException when no installed app handles the URI; each caller
        // catches it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(flag);
        context.startActivity(intent);
    }

    /**
     * Adds uid and then id_type after the tag, as in "...&tag=t&uid=u&id_type=k"; a null or empty
     * value is skipped by appendParameter.
     */
    private static void startClickCall(Context context, String url, AMoAdIdfa idfa) {
        url = appendParameter(url, "uid", idfa.getUid());
        url = appendParameter(url, "id_type", idfa.getType());
        AMoAdUtils.startClickCall(url, AMoAdGlobal.getInstance(context).getUserAgent());
    }


    /**
     * Waits for the first pre-draw pass in which any part of the view is on screen, then removes
     * the listener and starts the delayed visibility check.
     */
    static void sendImpressionIfKeepShown(final View view,
                                          final AMoAdNativeInfo ad,
                                          final String tag)
    {
        final int delayMillis = ad.mImpDelayMillis;
        final WeakReference<View> weak = new WeakReference<View>(view);
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                View view = weak.get();
                // Returning true lets the frame draw normally while the view is still off screen.
                if (view == null || !view.getGlobalVisibleRect(new Rect()))
                    return true;

                view.getViewTreeObserver().removeOnPreDrawListener(this);
                sendImpression(view, delayMillis, ad, tag);
                return true;
            }
        });
    }

    /**
     * After delayMillis, sends the impression only if the view's visible height equals its full
     * height. Otherwise it posts itself again with the same delay, repeating until it succeeds or
     * the view is collected. Example: a 200-pixel-tall view with 150 pixels visible gives 150 !=
     * 200, so it retries.
     */
    private static void sendImpression(final View view,
                                       final int delayMillis,
                                       final AMoAdNativeInfo ad,
                                       final String tag)
    {
        final WeakReference<View> weak = new WeakReference<View>(view);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean failure = true;

                View view = weak.get();
                if (view != null) {
                    // check whether displayed enough
                    Rect rect = new Rect();
                    boolean globalVisible = view.getGlobalVisibleRect(rect);
                    if (globalVisible && view.getHeight() == rect.height())
                    {
                        // send
                        ad.callImpressionUrl(tag);
                        failure = false;
                    }
                }

                // Retrying stops only when the view has been collected; a view that stays partly
                // hidden keeps retrying.
                if (failure && view != null) {
                    // retry
                    sendImpression(view, delayMillis, ad, tag);
                }
            }
        }, delayMillis);
    }


    /**
     * Each invoke helper does nothing when the view or the listener is null.
     */
    static void invokeOnReceived(String sid, String tag, View templateView, Result result, AMoAdNativeListener listener) {
        if (templateView != null && listener != null)
            listener.onReceived(sid, tag, templateView, result);
    }

    static void invokeOnIconReceived(String sid, String tag, View templateView, Result result, AMoAdNativeListener listener) {
        if (templateView != null && listener != null)
            listener.onIconReceived(sid, tag, templateView, result);
    }

    static void invokeOnImageReceived(String sid, String tag, View templateView, Result result, AMoAdNativeListener listener) {
        if (templateView != null && listener != null)
            listener.onImageReceived(sid, tag, templateView, result);
    }

    static void invokeOnClicked(String sid, String tag, View templateView, AMoAdNativeListener listener) {
        if (templateView != null && listener != null)
            listener.onClicked(sid, tag, templateView);
    }

}
