/*
 * AppView is a RelativeLayout that inflates its own child layout, shows a MarketplaceApp's title,
 * description, rating and hot/new label in it, and paints optional divider bars along its edges.
 * fill stores the app it shows, and the download button's click listener later passes that stored
 * app to the registered OnDownloadClickListener. Divider drawing takes three steps: onSizeChanged
 * turns the current size into one rectangle per edge, drawDividers records which edges to paint,
 * and onDraw paints the chosen rectangles. MarketplaceAdapter calls fill, getIconView and
 * drawDividers each time it binds a grid cell.
 */
package com.brilalor.marketplace.internal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalor.marketplace.MarketplaceApp;
import com.brilalor.marketplace.R;
import com.brilalor.marketplace.util.UIUtil;

/**
 * The view that is used to visually represent a {@link MarketplaceApp} in the layout.<br/>
 * It also provides the default layout of a {@link MarketplaceApp} used in {@link com.brilalor.marketplace.internal.MarketplaceAdapter}.
 */
public class AppView extends RelativeLayout {

  private TextView mTitleView;
  private TextView mDescriptionView;
  private RatingBar mRatingView;
  private ImageView mIconView;
  private ImageView mDownloadView;
  private ImageView mLabelView;

  private float[] mPointsDividerLeft = new float[4];
  private float[] mPointsDividerBottom = new float[4];
  private float[] mPointsDividerRight = new float[4];
  private float[] mPointsDividerTop = new float[4];

  private int mDividerSize;
  private Paint mDividerPaint;

  private boolean mDrawDividerTop;
  private boolean mDrawDividerRight;
  private boolean mDrawDividerBottom;
  private boolean mDrawDividerLeft;
  private Typeface mTypeface;

  public AppView(Context context) {
    this(context, null);
  }

  public AppView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AppView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // In the layout editor the constructor stops here, so no children are inflated and the view
    // fields stay null.
    if (isInEditMode()) {
      return;
    }

    // A ViewGroup skips onDraw by default; clearing this flag lets onDraw paint the dividers.
    setWillNotDraw(false);

    mDividerPaint = new Paint();
    mDividerPaint.setStyle(Paint.Style.STROKE);
    // This pixel size is both the paint's stroke width and the depth of every divider rectangle
    // computed in onSizeChanged.
    mDividerSize = getResources().getDimensionPixelSize(R.dimen.divider_size);
    mDividerPaint.setStrokeWidth(mDividerSize);

    // Passing true attaches the inflated children to this view, which lets the findViewById
    // lookups below find them.
    LayoutInflater.from(getContext()).inflate(R.layout.mp__app_view, this, true);

    mIconView = (ImageView) findViewById(R.id.app_icon);
    mTitleView = (TextView) findViewById(R.id.app_title);
    mDescriptionView = (TextView) findViewById(R.id.app_description);
    mRatingView = (RatingBar) findViewById(R.id.app_rating);
    mDownloadView = (ImageView) findViewById(R.id.app_download);
    mLabelView = (ImageView) findViewById(R.id.app_label);

    int dividerColor = getResources().getColor(R.color.divider_color);
    if (null != attrs) {
      final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Marketplace, defStyle, 0);
      // The color is read from the styled attributes only when attrs is given, so a view built
      // with the one-argument constructor keeps the resource color.
      dividerColor = typedArray.getColor(4, dividerColor);
      typedArray.recycle();
    }
    mDividerPaint.setColor(dividerColor);

    final OnClickListener onClickListener = new OnClickListener() {
      @Override
      public void onClick(View view) {
        // A tap is ignored unless both a listener and an app from fill are present, so after reset
        // clears the app the button does nothing.
        if (null != mOnDownloadClickListener && null != mMarketplaceApp) {
          mOnDownloadClickListener.onAppDownloadClicked(mMarketplaceApp);
        }
      }
    };
    mDownloadView.setOnClickListener(onClickListener);

    // do not change button state for the button that has state list (because some of them may already have default pressed state)
    if (!(mDownloadView.getBackground() instanceof StateListDrawable)) {
      UIUtil.setPressedState((View) mDownloadView);
    }

    if (!(mDownloadView.getDrawable() instanceof StateListDrawable)) {
      UIUtil.setPressedState(mDownloadView);
    }
  }

  public void setTitleTextColor(final int color) {
    mTitleView.setTextColor(color);
  }

  public void setDescriptionTextColor(final int color) {
    mDescriptionView.setTextColor(color);
  }

  /**
   * A null app clears the view through reset; otherwise the app is stored for the download click.
   */
  public void fill(MarketplaceApp app) {
    if (null == app) {
      reset();
    }
    else {
      setTitle(app.getAppTitle());
      setDescription(app.getAppDescription());
      setRating(app.getAppRating());
      setLabelHot(app.isAppInHotList());
      setLabelNew(app.isAppInNewList());
      mMarketplaceApp = app;

      // When both flags are true, setLabelNew runs after setLabelHot, so the new label image is
      // the one shown; with neither flag the label is GONE and takes no space.
      mLabelView.setVisibility(app.isAppInHotList() || app.isAppInNewList() ? View.VISIBLE : View.GONE);
    }
  }

  public void reset() {
    setTitle("");
    setDescription("");
    setRating(0);
    setLabelHot(false);
    setLabelNew(false);
    // Only reset clears the icon; fill leaves it to the caller's icon display request.
    mIconView.setImageBitmap(null);
    // INVISIBLE keeps the label's space, unlike the GONE that fill sets when an app has no label.
    mLabelView.setVisibility(View.INVISIBLE);
    mMarketplaceApp = null;
  }

  /**
   * Holds the app from the last non-null fill, or null before any fill and after reset.
   */
  public MarketplaceApp getLastDisplayedApp() {
    return mMarketplaceApp;
  }

  public ImageView getIconView() {
    return mIconView;
  }

  /**
   * Interface definition for callbacks to be invoked when a download of an app is triggered by the user.
   */
  public static interface OnDownloadClickListener {

    /**
     * Notifies the tap of the download button of an app by the user.<br/>
     * Called from {@link AppView#mDownloadView} OnClickListener.
     * @param app the {@link MarketplaceApp} that identifies the app to download.
     */
    void onAppDownloadClicked(final MarketplaceApp app);
  }

  private OnDownloadClickListener mOnDownloadClickListener;
  private MarketplaceApp mMarketplaceApp;

  public void setOnDownloadClickListener(OnDownloadClickListener listener) {
    mOnDownloadClickListener = listener;
  }

  private void setTitle(final String title) {
    mTitleView.setText(title);
  }

  private void setDescription(final String description) {
    mDescriptionView.setText(description);
  }

  private void setRating(final float rating) {
    mRatingView.setRating(rating);
  }

  /**
   * A false flag leaves the previous image in place, which is why fill sets the label's visibility
   * on its own.
   */
  private void setLabelNew(final boolean label) {
    if (label) {
      mLabelView.setImageResource(R.drawable.mp__label_new);
    }
  }

  private void setLabelHot(final boolean label) {
    if (label) {
      mLabelView.setImageResource(R.drawable.mp__label_hot);
    }
  }

  public void setTypeface(Typeface appViewTypeface) {
    // The same instance returns early; a null typeface is stored but leaves the text views'
    // current typeface as it is.
    if (mTypeface == appViewTypeface) {
      return;
    }
    mTypeface = appViewTypeface;
    if (mTypeface != null) {
      mTitleView.setTypeface(mTypeface);
      mDescriptionView.setTypeface(mTypeface);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // With zero padding each divider spans its whole edge.
    final int padding = 0;

    // Each array holds left, top, right and bottom for drawRect; for a 300 by 200 view with a 2
    // pixel divider the bottom bar is 0, 198, 300, 200.
    mPointsDividerBottom[0] = padding;
    mPointsDividerBottom[1] = h - mDividerSize;
    mPointsDividerBottom[2] = w - padding;
    mPointsDividerBottom[3] = h;

    mPointsDividerTop[0] = padding;
    mPointsDividerTop[1] = 0;
    mPointsDividerTop[2] = w - padding;
    mPointsDividerTop[3] = mDividerSize;

    mPointsDividerLeft[0] = 0;
    mPointsDividerLeft[1] = padding;
    mPointsDividerLeft[2] = mDividerSize;
    mPointsDividerLeft[3] = h - padding;

    mPointsDividerRight[0] = w - mDividerSize;
    mPointsDividerRight[1] = padding;
    mPointsDividerRight[2] = w;
    mPointsDividerRight[3] = h - padding;
  }

  /**
   * These flags are read only in onDraw, so a change shows on the view's next draw pass.
   */
  public void drawDividers(final boolean left, final boolean top, final boolean right, final boolean bottom) {
    mDrawDividerLeft = left;
    mDrawDividerRight = right;
    mDrawDividerBottom = bottom;
    mDrawDividerTop = top;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // draw faked separators for this view
    if (mDrawDividerLeft) {
      canvas.drawRect(mPointsDividerLeft[0], mPointsDividerLeft[1], mPointsDividerLeft[2], mPointsDividerLeft[3], mDividerPaint);
    }

    if (mDrawDividerRight) {
      canvas.drawRect(mPointsDividerRight[0], mPointsDividerRight[1], mPointsDividerRight[2], mPointsDividerRight[3], mDividerPaint);
    }

    if (mDrawDividerTop) {
      canvas.drawRect(mPointsDividerTop[0], mPointsDividerTop[1], mPointsDividerTop[2], mPointsDividerTop[3], mDividerPaint);
    }

    if (mDrawDividerBottom) {
      canvas.drawRect(mPointsDividerBottom[0], mPointsDividerBottom[1], mPointsDividerBottom[2], mPointsDividerBottom[3], mDividerPaint);
    }
  }
}
