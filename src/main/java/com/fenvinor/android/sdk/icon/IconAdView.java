/*
 * Shows an ad icon image centred above a one-line title and loads the image from the network for
 * the item handed to setItem. Sizes come from XML attributes or setters; a value of zero falls
 * back to the AppDavis icon-ad config, which is scaled to pixels by mdpiToDeviceDpi. setItem
 * starts LoadIconImageTask, which retries the download with growing delays and then fills in the
 * image and title or reports failure to the listener. onMeasure measures both children and picks
 * its own size from the measure modes, and onLayout centres the pair vertically as one block.
 * Tapping the image notifies the listener and records the click with AppInstallationMonitor.
 */
package com.fenvinor.android.sdk.icon;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinor.android.sdk.AppDavis;
import com.fenvinor.android.sdk.R;
import com.fenvinor.android.sdk.model.IconInfoModelImpl;
import com.fenvinor.android.sdk.util.AppInstallationMonitor;
import com.fenvinor.android.sdk.util.BaseAsyncTask;
import com.fenvinor.android.sdk.util.FontSizeFitTextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * アイコン広告ビュー
 *
 */
public class IconAdView extends ViewGroup {

    /**
     * The constructor reads these by position, index 0 as the text size and index 1 as the text
     * colour, so the order here must match those reads.
     */
    private static final int[] attr = {
            android.R.attr.textSize,
            android.R.attr.textColor,
    };

    /**
     * Holds the single download in flight. setItem cancels and replaces it, and onPostExecute sets
     * it back to null.
     */
    private LoadIconImageTask loadIconImageTask;
    /**
     * Read by the download task, by onPostExecute for the title, and by the image click handler.
     * Until setItem is called it is null.
     */
    private IconInfoModelImpl iconInfoModel;
    private ADVSIconAdViewListener listener;


    private ImageView iconImage;
    private TextView iconTitle;

    /**
     * For the icon sizes, the padding, the content sizes and the text size, zero means "use the
     * config value" in the matching getter.
     */
    private float iconWidth;
    private float iconHeight;
    private float iconTitlePadding;

    /**
     * FILL_PARENT and WRAP_CONTENT are handled as special cases in onMeasure. Any other value is
     * an exact pixel size, and zero falls back to the config.
     */
    private int titleWidth;
    private int titleHeight;
    private boolean isTitleVisible;

    private float titleTextSize;
    private float contentWidth;
    private float contentHeight;
    
    public IconAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadIconImageTask = null;

        iconWidth = 0.0f;
        iconHeight = 0.0f;
        iconTitlePadding = 0.0f;
        titleWidth = LayoutParams.FILL_PARENT;
        titleHeight = LayoutParams.WRAP_CONTENT;
        isTitleVisible = true;
        titleTextSize = 0.0f;
        contentWidth = 0.0f;
        contentHeight = 0.0f;


        // With no textSize attribute, titleTextSize stays 0 and getTitleTextSize later uses the
        // config. The text colour defaults to black.
        TypedArray a = context.obtainStyledAttributes(attrs, attr);
        titleTextSize = a.getDimension(0, 0.0f);
        int textColor = a.getColor(1, Color.BLACK);
        a.recycle();

        // Indexes 0 to 4 are read in order as icon width, icon height, padding, content width and
        // content height, so the styleable's entry order must match.
        TypedArray b = context.obtainStyledAttributes(attrs, R.styleable.IconAdView);
        iconWidth = b.getDimensionPixelSize(0, 0);
        iconHeight = b.getDimensionPixelSize(1, 0);
        iconTitlePadding = b.getDimensionPixelSize(2, 0);
        contentWidth = b.getDimensionPixelSize(3, 0);
        contentHeight = b.getDimensionPixelSize(4, 0);
        b.recycle();

        // newIconTitle already calls getTitleTextSize, so the AppDavis config must be available
        // during construction when no textSize attribute is given.
        iconImage = newIconImage(context);
        iconTitle = newIconTitle(context, textColor);

        // The icon must be child 0 and the title child 1, because onLayout places them through
        // getChildAt(0) and getChildAt(1).
        addView(iconImage);
        addView(iconTitle, new LayoutParams(titleWidth, titleHeight));
    }

    public IconAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconAdView(Context context) {
        this(context, null);
    }

    public void setOnADVSIconAdViewListener(ADVSIconAdViewListener listener) {
        this.listener = listener;
    }

    /**
     * The new size is only read in onMeasure. forceLayout marks this view, so the change shows at
     * the next layout pass that reaches it. Passing 0 returns to the config size.
     */
    public void setIconSize(int width, int height) {
        if (iconImage != null) {
            iconWidth = width;
            iconHeight = height;

            forceLayout();
        }
    }

    /**
     * isTitleVisible decides whether onMeasure and onLayout reserve room for the title. The title
     * is still measured while GONE.
     */
    public void setTextVisible(boolean isVisible) {
        if (iconTitle != null) {
            iconTitle.setVisibility(isVisible ? VISIBLE : GONE);
            isTitleVisible = isVisible;

            forceLayout();
        }
    }

    public void setTextPadding(int padding) {
        if (iconTitle != null) {
            iconTitlePadding = padding;

            forceLayout();
        }
    }

    public void setTitleSize(int width, int height) {
        if (iconTitle != null) {
            titleWidth = width;
            titleHeight = height;

            forceLayout();
        }
    }

    /**
     * TextView.setTextSize(float) takes scaled-pixel units. A successful load later resets the
     * size in pixels from getTitleTextSize, replacing what was set here.
     */
    public void setTextSize(int size) {
        if (iconTitle != null) {
            iconTitle.setTextSize(size);
        }
    }

    public void setTextSize(int unit, int size) {
        if (iconTitle != null) {
            iconTitle.setTextSize(unit, size);
        }
    }

    public void setTextColor(int color) {
        if (iconTitle != null) {
            iconTitle.setTextColor(color);
        }
    }

    public void setTextColor(ColorStateList colors) {
        if (iconTitle != null) {
            iconTitle.setTextColor(colors);
        }
    }

    /**
     * Any earlier task is cancelled so its loop stops at the next isCancelled check. The new task
     * reads iconInfoModel itself, so execute takes no arguments.
     */
    public void setItem(IconInfoModelImpl item) {
        iconInfoModel = item;

        if (loadIconImageTask != null) {
            loadIconImageTask.cancel(false);
            loadIconImageTask = null;
        }

        loadIconImageTask = new LoadIconImageTask();
        loadIconImageTask.execute();
    }

    @Override
    protected void onMeasure(int widthMemeSpac, int heightMeasureSpac) {
        // Sets a default size that the branches below overwrite. When either mode is UNSPECIFIED
        // no branch matches, and this default size stands.
        super.onMeasure(widthMemeSpac, heightMeasureSpac);
        int widthMode = MeasureSpec.getMode(widthMemeSpac);
        int heightMode = MeasureSpec.getMode(heightMeasureSpac);

        int imageWSpec = MeasureSpec.makeMeasureSpec(
                getIconWidth(), MeasureSpec.EXACTLY
                );
        int imageHSpec = MeasureSpec.makeMeasureSpec(
                getIconHeight(), MeasureSpec.EXACTLY
                );
        iconImage.measure(imageWSpec, imageHSpec);

        int titleWSpec;
        if (titleWidth != LayoutParams.FILL_PARENT) {
            titleWSpec = MeasureSpec.makeMeasureSpec(
                    getTitleWidth(), MeasureSpec.EXACTLY
                    );
        } else {
            // A FILL_PARENT title takes the offered width minus padding on each side, in the
            // parent's mode. For example, 200 EXACTLY with padding 8 gives 184 EXACTLY.
            titleWSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMemeSpac) - (getTitlePadding() * 2), widthMode
                    );
        }

        int titleHSpec;
        if (titleHeight != LayoutParams.WRAP_CONTENT) {
            titleHSpec = MeasureSpec.makeMeasureSpec(
                    getTitleHeight(), MeasureSpec.EXACTLY
                    );
        } else {
            // UNSPECIFIED lets the one-line text choose its own height.
            titleHSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightMeasureSpac), MeasureSpec.UNSPECIFIED
                    );
        }

        iconTitle.measure(titleWSpec, titleHSpec);

        int textViewHeight = 0;
        if (isTitleVisible) {
            // Padding is counted on both sides of the title here, and the total below adds it
            // twice more. For example, icon 100, title 20 and padding 8 give 20+16=36, then
            // 100+36+16=152, and the larger of that and the content height is used.
            textViewHeight = iconTitle.getMeasuredHeight() + (getTitlePadding() * 2);
        }
        // The width comes only from the configured content width, not from the children.
        int contentsWidth = getContentWidth();
        int contentsHeight = Math.max(
            iconImage.getMeasuredHeight() + textViewHeight + (getTitlePadding() * 2),
                getContentHeight()
            );

        // AT_MOST dimensions take the computed content size and EXACTLY dimensions take the spec
        // size.
        if (heightMode == MeasureSpec.AT_MOST) {
            switch (widthMode) {
                case MeasureSpec.EXACTLY:
                    setMeasuredDimension(
                            MeasureSpec.getSize(widthMemeSpac),
                            contentsHeight
                            );
                    break;
                case MeasureSpec.AT_MOST:
                    setMeasuredDimension(contentsWidth, contentsHeight);
                    break;
                default:
                    break;
            }
        } else if (heightMode == MeasureSpec.EXACTLY) {
            switch (widthMode) {
                case MeasureSpec.EXACTLY:
                    setMeasuredDimension(
                            MeasureSpec.getSize(widthMemeSpac),
                            MeasureSpec.getSize(heightMeasureSpac)
                            );
                    break;
                case MeasureSpec.AT_MOST:
                    setMeasuredDimension(
                            contentsWidth,
                            MeasureSpec.getSize(heightMeasureSpac)
                            );
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int viewWidth = r - l;
        int viewHeight = b - t;
        // Only one padding is counted between icon and title here, unlike in onMeasure. For a view
        // 152 tall with icon 100, title 20 and padding 8, the block is 128, the icon starts at 12
        // and the title at 120.
        int contentsHeight = iconImage.getMeasuredHeight() + (
                isTitleVisible ? iconTitle.getMeasuredHeight() + getTitlePadding() : 0
                );
        // Both children are centred horizontally. Integer division drops an odd pixel, and a child
        // wider than the view gets a negative start.
        int iconStartWidth = (viewWidth - iconImage.getMeasuredWidth()) / 2;
        int iconStartHeight = (viewHeight - contentsHeight) / 2;
        int titleStartWidth = (viewWidth - iconTitle.getMeasuredWidth()) / 2;
        int titleStartHeight = iconImage.getMeasuredHeight() + iconStartHeight + getTitlePadding();

        getChildAt(0).layout(
                iconStartWidth,
                iconStartHeight,
                iconStartWidth + iconImage.getMeasuredWidth(),
                iconStartHeight + iconImage.getMeasuredHeight()
                );
        getChildAt(1).layout(
                titleStartWidth,
                titleStartHeight,
                titleStartWidth + iconTitle.getMeasuredWidth(),
                titleStartHeight + iconTitle.getMeasuredHeight()
                );
    }

    private ImageView newIconImage(Context context) {
        ImageView iconImage = new ImageView(context);
        // FIT_CENTER scales the bitmap to fit inside the exact box measured in onMeasure while
        // keeping its aspect ratio.
        iconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.iconAdLoaderDidClickIconAdView();
                }
                // The click is recorded with whatever model is current, after the listener has
                // been called.
                AppInstallationMonitor.getInstance().addMonitorAppClickInfo(getContext(), iconInfoModel);
            }
        });
        return iconImage;
    }

    private FontSizeFitTextView newIconTitle(Context context, int color) {
        FontSizeFitTextView iconTitle = new FontSizeFitTextView(context);
        // One line, ellipsized at the end. The size is applied in pixels because getTitleTextSize
        // returns either a dimension attribute or an already converted value.
        iconTitle.setLines(1);
        iconTitle.setEllipsize(TextUtils.TruncateAt.END);
        iconTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTitleTextSize());
        iconTitle.setTextColor(color);
        iconTitle.setGravity(Gravity.CENTER);
        return iconTitle;
    }

    /**
     * Each getter below returns the stored field when it is non-zero, otherwise the matching
     * config value passed through mdpiToDeviceDpi.
     */
    private int getIconWidth() {
        return iconWidth != 0 ?
                (int) iconWidth :
            mdpiToDeviceDpi((float) AppDavis.getAppConfInfo().getIconAdConf().getImgWidth());
    }

    private int getIconHeight() {
        return iconHeight != 0 ?
                (int) iconHeight :
                mdpiToDeviceDpi((float) AppDavis.getAppConfInfo().getIconAdConf().getImgHeight());
    }

    private int getTitleWidth() {
        return titleWidth != 0 ?
                titleWidth :
                mdpiToDeviceDpi((float) AppDavis.getAppConfInfo().getIconAdConf().getTextWidth());
    }

    private int getTitleHeight() {
        return titleHeight != 0 ?
                titleHeight :
                mdpiToDeviceDpi((float) AppDavis.getAppConfInfo().getIconAdConf().getTextHeight());
    }

    private int getTitlePadding() {
        return iconTitlePadding != 0.0f ?
                (int) iconTitlePadding :
                mdpiToDeviceDpi((float) AppDavis.getAppConfInfo().getIconAdConf().getTextPadding());
    }

    private int getContentWidth() {
        return contentWidth != 0 ?
                (int) contentWidth :
                mdpiToDeviceDpi((float) AppDavis.getAppConfInfo().getIconAdConf().getWidth());
    }

    private int getContentHeight() {
        return contentHeight != 0 ?
                (int) contentHeight :
                mdpiToDeviceDpi((float) AppDavis.getAppConfInfo().getIconAdConf().getHeight());
    }

    private float getTitleTextSize() {
        return titleTextSize != 0 ?
                titleTextSize :
                mdpiToDeviceDpi((float) AppDavis.getAppConfInfo().getIconAdConf().getTextFontSize());
    }

    /**
     * Returns a pixel count: (mdpi × density + 0.5) × zoom, truncated. For example, 57 at density
     * 2.0 with zoom 1.0 gives 114.5, which truncates to 114. Because 0.5 is added before the zoom,
     * the result rounds to nearest only when zoom is 1. The zoom is read with getDimension, so the
     * dimen's declared unit affects the factor.
     */
    private int mdpiToDeviceDpi(float mdpi) {
        float conversionFactor = getResources().getDisplayMetrics().density;
        float zoom = getResources().getDimension(R.dimen.appdavis_icon_device_zoom);
        int dp = (int) ((mdpi * conversionFactor + 0.5f) * zoom);
        return dp;
    }

    //-------------------------------------------------------------------
    // アイコン画像ダウンロードタスク
    //-------------------------------------------------------------------
    private class LoadIconImageTask extends BaseAsyncTask<String, Void, Bitmap> {

        /**
         * Caps the retry delay at 60 seconds in milliseconds.
         */
        private static final long MAX_CONNECT_INTERVAL = 60000;

        @Override
        protected Bitmap doInBackground(String... params) {
            long connectTime = System.currentTimeMillis();
            // The config interval is in seconds. With 5, the waits go 5, 10, 20, 40, 60, 60
            // seconds and so on. With 0 the retries follow each other without waiting, since
            // doubling zero stays zero.
            long connectInterval = (long) (AppDavis.getAppConfInfo().getAppconfRetryInterval() * 1000);
            Bitmap icon = null;
            // The loop ends on a decoded bitmap, on cancellation, or on a missing or malformed URL,
            // which no retry can mend; any other failure keeps retrying until setItem replaces
            // the task. The first attempt runs at once because connectTime starts at the current
            // time.
            while (icon == null && !isCancelled()) {
                if (connectTime > System.currentTimeMillis()) {
                    // Polling in 100 ms steps rather than sleeping the whole interval lets a
                    // cancellation end the wait within about a tenth of a second.
                    sleep(100);
                    continue;
                }
                HttpURLConnection connection;
                try {
                    URL url = new URL(iconInfoModel.creative_url);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();

                    InputStream is = connection.getInputStream();
                    // decodeStream yields null for data it cannot decode, so that attempt is
                    // retried like an I/O failure.
                    icon = BitmapFactory.decodeStream(is);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                connectTime = System.currentTimeMillis() + connectInterval;
                connectInterval = Math.min(connectInterval * 2, MAX_CONNECT_INTERVAL);
            }
            return icon;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result here comes only from a malformed URL or a cancelled loop, because
            // other failures keep retrying.
            if (result != null) {
                iconImage.setImageBitmap(result);
                iconTitle.setText(iconInfoModel.title);
                if (listener != null) {
                    listener.iconAdLoaderDidReceiveIconAdView();
                }
                // Reapplied after setText, so any size set through setTextSize before the load
                // finished is replaced by the attribute or config size.
                iconTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTitleTextSize());
            } else if (listener != null) {
                listener.iconAdLoaderDidFailedToReceiveIconViewError("Failed LoadIconImageTask");
            }
            // Cleared so that a later setItem has nothing left to cancel.
            loadIconImageTask = null;
        }

        private void sleep(long time) {
            try {
                // An interrupt is ignored, and the calling loop checks isCancelled again right
                // after.
                Thread.sleep(time);
            } catch (InterruptedException e) {
            }
        }
    }
}
