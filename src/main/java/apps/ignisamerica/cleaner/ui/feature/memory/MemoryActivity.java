/*
 * Runs a memory boost screen. A progress ring fills while the running processes load. Then the
 * free-memory percentage and the process count count up, per-process sizes fill in, and the user
 * ticks which processes to include before handing the selection to a cleaning screen. onCreate
 * binds the views and starts an 1800 ms fill; onPostCreate reads memory figures and loads the list
 * asynchronously, and its callback starts the size task and the count-ups. When the fill ends, the
 * ring fades, the boost button is revealed and the rows slide in. mIsScanning blocks the boost
 * button until the reveal step or updateSizes clears it.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import apps.ignisamerica.cleaner.App;
import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.ignislibrary.ad.GAdView;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.utils.AnimatorUtils;
import apps.ignisamerica.cleaner.utils.FormatterUtils;
import apps.ignisamerica.cleaner.utils.MemoryUtils;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.mopub.mobileads.MoPubView;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemoryActivity extends BaseActivity {

    @InjectView(R.id.memory_boost_top_list_view) ListView mListView;
    @InjectView(R.id.memory_boost_top_circular_progressbar_base) View mCircularProgressBase;
    @InjectView(R.id.memory_boost_top_progressbar) ProgressBar mProgressBar;
    @InjectView(R.id.memory_boost_top_percentage) TextView mTopPercentageText;
    @InjectView(R.id.memory_boost_top_text_size_suffix) TextView mTopSizeSuffix;
    @InjectView(R.id.memory_boost_top_text_size) TextView mTopSizeText;
    @InjectView(R.id.memory_boost_top_speedup_text) TextView mSpeedUpText;
    @InjectView(R.id.memory_boost_top_running_count_text) TextView mRunningCountText;
    @InjectView(R.id.memory_boost_top_boost_button) Button mBoostButton;
    @InjectView(R.id.memory_boost_top_text_base) View mTextBase;
    @InjectView(R.id.memory_boost_top_text_size_base) View mTextSizeBase;
    @InjectView(R.id.adview) MoPubView mAdView;
    @InjectView(R.id.ad_banner)
    GAdView mAdBannerView;


    private MemoryAdapter mAdapter;
    /**
     * Created in onCreate and used once, in onPostCreate, to load the process rows.
     */
    private GetMemoryActivityItems getListViewItemsTask;

    /**
     * Starts true. While it is true, boost button taps are ignored and setButtonBoostSize leaves
     * the button label unchanged.
     */
    private boolean mIsScanning = true;

    /**
     * Share of MemTotal not counted as Active, rounded to a whole percent by getMemoryPercentage;
     * it is the end value of the percentage count-up.
     */
    private int mMemoryPercentage;
    /**
     * Memory of the listed processes. getMemorySize first adds every row into it, then updateSizes
     * replaces it with the sum over checked rows only. It is scaled by 1024 wherever it is
     * formatted or divided by total memory.
     */
    private long mTotalMemoryUsage;
    /**
     * Rounded percentage of total device memory that mTotalMemoryUsage stands for; it is sent with
     * the selection when boosting.
     */
    private long mIncreasePercentage;


    /**
     * Attached only to the fade-out of the circular progress base, so that view leaves the layout
     * once its fade finishes.
     */
    private AnimatorListenerAdapter mAnimatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            ViewUtils.setGone(mCircularProgressBase);
        }
    };

    private ValueAnimator.AnimatorUpdateListener mProgressbarUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mProgressBar.setProgress((Integer) animation.getAnimatedValue());
        }
    };

    private ValueAnimator.AnimatorUpdateListener mPercentageUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The %1$2d format pads to two characters, so 7 shows as " 7" and the number stays
            // right aligned while it counts.
            mTopPercentageText.setText(String.format("%1$2d", (Integer) animation.getAnimatedValue()));
        }
    };

    private ValueAnimator.AnimatorUpdateListener mRunningAppCountUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mRunningCountText.setText(String.format("%1$2d", (Integer) animation.getAnimatedValue()));
        }
    };

    /**
     * Returns the span times fraction, rounded. Every animator here starts at 0, so this is the
     * current count: 0 to 100 at fraction 0.42 gives 42.
     */
    private TypeEvaluator<Integer> mTypeEvaluator = new TypeEvaluator<Integer>() {

        @Override
        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            return Math.round((endValue - startValue) * fraction);
        }
    };

    /**
     * Launches this screen from any context, using the explicit intent that intentof builds.
     */
    public static void startActivity(final Context context) {
        context.startActivity(intentof(context));
    }

    public static Intent intentof(final Context context) {
        return new Intent(context, MemoryActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory);
        ButterKnife.inject(this);

        getListViewItemsTask = new GetMemoryActivityItems(this);

        initToolbar();
        initFonts();
        initAdView();
        initListView();

        // Fills the bar from 0 to 100 over 1800 ms; its end listener drives the reveal of the rest
        // of the screen.
        countUpProgressAnimator().start();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        //for counting up from 0 to mem data (percentage/run apps)
        mTopPercentageText.setText(String.format("%1$2d", Integer.valueOf(0)));
        mRunningCountText.setText(String.format("%1$2d", Integer.valueOf(0)));
        //getting mem percentage
        getMemoryPercentage();

        // Runs asynchronously. The callback fills the adapter, copies each row's check flag into
        // the list's checked state, then starts the size task and the count-ups, so sizes always
        // arrive after the rows exist.
        getListViewItemsTask.getData(new GetMemoryActivityItems.Callback() {
            @Override
            public void onItemsLoaded(ArrayList<ProcessInfo> processInfoList) {
                mAdapter.setData(processInfoList);

                // Marks rows in the multi-choice list so they show the selection each loaded item
                // already carries.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    mListView.setItemChecked(i, mAdapter.getItem(i).check);
                }

                //getting mem size
                getMemorySize(processInfoList);
                startCountUpAnimator();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed before the activity's own teardown runs.
        destroyAdView();
        super.onDestroy();
    }

    /**
     * destroy adview
     */
    private void destroyAdView() {
        if (mAdView != null) mAdView.destroy();
    }

    /**
     * initialize adview
     */
    private void initAdView() {
        // Either the no-ad flag or the banner flag hides the MoPub view. Both default to false, so
        // with neither stored the ad is set up and loaded.
        if (GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)) {
            ViewUtils.setGone(mAdView);
        } else {
            if (GlobalPreferences.INSTANCE.getBoolean("pref_key_banner_ad", false)) {
                ViewUtils.setGone(mAdView);
            } else {
                mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
                mAdView.setAutorefreshEnabled(true);

                // Posting defers loadAd to a later pass of the main thread's message queue, after
                // onCreate has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mAdView.loadAd();
                    }
                });
            }
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.primaryColor));
        TextView title1 = (TextView) ButterKnife.findById(this, R.id.toolbar_title);
        TextView title2 = (TextView) ButterKnife.findById(this, R.id.toolbar_title_sub);
        title1.setText(getString(R.string.memory_toolbar_title1));
        title2.setText(getString(R.string.memory_toolbar_title2));
        TypefaceHelper.typeface(title1, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
        TypefaceHelper.typeface(title2, TypefaceUtils.getInstance(this).getProximaNovaTypeface());

        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden because the two custom title views in the toolbar show the
        // text instead.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.icon_header_back);
    }

    private void initFonts() {
        TextView percentSuffix = (TextView) ButterKnife.findById(this, R.id.memory_boost_top_percent_suffix);
        TextView memorySpeed = (TextView) ButterKnife.findById(this, R.id.memory_boost_top_memory_speed);
        TextView feeable = (TextView) ButterKnife.findById(this, R.id.memory_boost_top_text_size_feeable);
        TypefaceHelper.typeface(mTopPercentageText, TypefaceUtils.getInstance(this).getRobotoTypeface());
        TypefaceHelper.typeface(percentSuffix, TypefaceUtils.getInstance(this).getRobotoTypeface());
        TypefaceHelper.typeface(memorySpeed, TypefaceUtils.getInstance(this).getRobotoTypeface());
        TypefaceHelper.typeface(mBoostButton, TypefaceUtils.getInstance(this).getRobotoTypeface());
        TypefaceHelper.typeface(feeable, TypefaceUtils.getInstance(this).getRobotoTypeface());
        TypefaceHelper.typeface(mTopSizeText, TypefaceUtils.getInstance(this).getRobotoTypeface());
        TypefaceHelper.typeface(mTopSizeSuffix, TypefaceUtils.getInstance(this).getRobotoTypeface());
        TypefaceHelper.typeface(mSpeedUpText, TypefaceUtils.getInstance(this).getRobotoTypeface());
    }

    private void initListView() {
        // Inflated without a parent and added as a footer, so the footer sits at position
        // getCount() in the list.
        View view = LayoutInflater.from(this).inflate(R.layout.footer_view_list, null);
        mListView.setScrollingCacheEnabled(false);
        mListView.setItemsCanFocus(false);
        // Multiple choice lets setItemChecked mark several rows at once.
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        mListView.addFooterView(view);

        // The adapter starts with no data; the load callback supplies it later.
        mAdapter = new MemoryAdapter(this, null);
        mListView.setAdapter(mAdapter);
        // Invisible rather than gone, so the list keeps its layout space until the reveal makes it
        // visible.
        ViewUtils.setInvisible(mListView);
    }


    /**
     * Toggles the tapped process's check flag, redraws the rows and recalculates the totals. The
     * position check keeps a footer tap, whose position equals getCount(), away from getItem.
     */
    @OnItemClick(R.id.memory_boost_top_list_view)
    void onItemClick(final AdapterView<?> parent, final View v,
                     final int position, final long id) {

        if (mAdapter.getCount() > position) {
            // Read through the list's own adapter, which wraps mAdapter because a footer was added
            // before setAdapter. A null item ends the tap with no change.
            ProcessInfo processInfo = (ProcessInfo) mListView.getAdapter().getItem(position);
            if (processInfo != null) {

                if (mAdapter.getItem(position).check) {
                    mAdapter.getItem(position).check = false;
                    mAdapter.notifyDataSetChanged();
                    updateSizes();

                } else {
                    mAdapter.getItem(position).check = true;
                    mAdapter.notifyDataSetChanged();
                    updateSizes();
                }

            }
        }
    }


    @OnClick({
            R.id.memory_boost_top_boost_button
    })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.memory_boost_top_boost_button:
                if (!mIsScanning) {
                    ((App) getApplication()).trackAwsAction("Tapped Memory Boost");
                    MemoryCleanActivity.startActivity(this, mTotalMemoryUsage, mIncreasePercentage, getProcessInfoSubItems());
                    finish();
                }
                break;
        }
    }

    /**
     * Builds one entry per adapter row, checked or not. On API 22 and up it copies pid and process
     * name from the service info; below that it copies them from the process info.
     */
    private ArrayList<ProcessInfoSub> getProcessInfoSubItems() {
        ArrayList<ProcessInfoSub> items = new ArrayList<>();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            ProcessInfoSub item = new ProcessInfoSub();
            item.check = mAdapter.getItem(i).check;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                item.pid = mAdapter.getItem(i).runningServiceInfo.pid;
                item.processName = mAdapter.getItem(i).runningServiceInfo.process;
            } else {
                item.pid = mAdapter.getItem(i).runningInfo.pid;
                item.processName = mAdapter.getItem(i).runningInfo.processName;
            }
            items.add(item);
        }
        return items;
    }


    // get memory usage
    private void getMemorySize(final ArrayList<ProcessInfo> processInfos) {
        // Task results are read by index, so result i belongs to adapter row i; the loop stores
        // each row's size and adds every row into the running total.
        new MemorySizeTask(this, processInfos) {
            @Override
            protected void onPostExecute(List<Integer> integers) {
                super.onPostExecute(integers);
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    mAdapter.getItem(i).memory = integers.get(i);
                    mTotalMemoryUsage = mTotalMemoryUsage + integers.get(i);
                }

                // This first display uses the sum over all rows; updateSizes, called just after,
                // replaces it with the sum over checked rows.
                String[] size = FormatterUtils.formatFileSizeArray(MemoryActivity.this, mTotalMemoryUsage * 1024L);
                setSizeText(size);
                setIncreasePercentText();
                mAdapter.notifyDataSetChanged();
                updateSizes();

            }
        }.execute();
    }

    /**
     * Resets the total and sums checked rows only. For rows of 30000, 20000 and 10000 with the
     * first and last checked, the total is 40000. Nothing happens before the adapter exists.
     */
    private void setTotalMemoryUsage() {
        if (mAdapter != null) {
            mTotalMemoryUsage = 0;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (mAdapter.getItem(i).check) {
                    mTotalMemoryUsage = mTotalMemoryUsage + mAdapter.getItem(i).memory;
                }
            }
        }
    }

    private void setIncreasePercentText() {
        TextView increasePercent = (TextView) ButterKnife.findById(this, R.id.memory_boost_top_speedup_text);
        // Scales usage by 1024 and divides by total memory. For example, 51200 becomes 52428800;
        // over 2147483648 that is about 0.0244, and times 100 it rounds to 2.
        mIncreasePercentage = Math.round((mTotalMemoryUsage * 1024d / MemoryManager.getTotalMemorySize()) * 100);
        increasePercent.setText(String.format("%d", mIncreasePercentage) + getString(R.string.memory_percent_increase));
    }

    /**
     * The first element goes to the number view and the second to the suffix view.
     */
    private void setSizeText(String[] sizes) {
        TextView size = (TextView) ButterKnife.findById(this, R.id.memory_boost_top_text_size);
        TextView suffix = (TextView) ButterKnife.findById(this, R.id.memory_boost_top_text_size_suffix);
        size.setText(sizes[0]);
        suffix.setText(sizes[1]);
    }

    /**
     * The label gains the size only after scanning ends; until then the button keeps the text from
     * its layout.
     */
    private void setButtonBoostSize() {
        if (!mIsScanning) {
            mBoostButton.setText(getString(R.string.memory_boost_space) + FormatterUtils.formatFileSize(this, mTotalMemoryUsage * 1024L));
        }
    }

    /**
     * Shared by the size task and row taps. It recomputes from checked rows, refreshes the
     * percentage and size views, ends scanning, and rewrites the button label. Scanning must be
     * cleared before setButtonBoostSize, which would otherwise skip.
     */
    private void updateSizes() {
        setTotalMemoryUsage();
        setIncreasePercentText();
        String[] size = FormatterUtils.formatFileSizeArray(MemoryActivity.this, mTotalMemoryUsage * 1024L);
        setSizeText(size);
        if (mIsScanning) {
            mIsScanning = false;
        }
        setButtonBoostSize();
    }


    /**
     * Both run together for 1300 ms with accelerating easing. The percentage counts up to
     * mMemoryPercentage, and the running count counts up to the number of loaded rows, footer
     * excluded.
     */
    private void startCountUpAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                countUpPercentAnimator(mMemoryPercentage),
                countUpAppCountAnimator(mAdapter.getCount())
        );
        animatorSet.start();
    }

    private Animator countUpPercentAnimator(int endValue) {
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(0, endValue);
        animator.setEvaluator(mTypeEvaluator);
        animator.addUpdateListener(mPercentageUpdateListener);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(1300);
        return animator;
    }

    private Animator countUpAppCountAnimator(int endValue) {
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(0, endValue);
        animator.setEvaluator(mTypeEvaluator);
        animator.addUpdateListener(mRunningAppCountUpdateListener);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(1300);
        return animator;
    }

    /**
     * Started from onCreate. When it finishes, the bar and the circular base fade out together,
     * and the button reveal and the list slide-in start at the same time.
     */
    private Animator countUpProgressAnimator() {
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(0, 100);
        animator.setEvaluator(mTypeEvaluator);
        animator.addUpdateListener(mProgressbarUpdateListener);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(1800);
        animator.setStartDelay(0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startFadeOutAnimator(mProgressBar, null);
                startFadeOutAnimator(mCircularProgressBase, mAnimatorListenerAdapter);
                startRevealAnimator();
                setSlideInAnimation();
            }
        });
        return animator;
    }

    /**
     * Fades the view from opaque to clear over 300 ms after a 300 ms delay; the optional listener
     * lets a caller act when the fade ends.
     */
    private void startFadeOutAnimator(View view, AnimatorListenerAdapter animatorListenerAdapter) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet
                .playTogether(AnimatorUtils.getAnimatorWithDelay(
                        AnimatorUtils.of(view, AnimatorUtils.ofAlpha(1, 0)), 300)
                        .setDuration(300));

        if (animatorListenerAdapter != null) {
            animatorSet.addListener(animatorListenerAdapter);
        }
        animatorSet.start();
    }

    /**
     * On API 21 and up, a circular reveal of the boost button runs for 500 ms after a 300 ms
     * delay. It is given the button's half width and its height. Its start shows the list, ends
     * scanning, sets the active colour and slides the size text in; below API 21 the same steps
     * run at once. The reveal runs only while the button is attached to a window.
     */
    private void startRevealAnimator() {

        if (isOverAndroid5()) {
            // This listener removes itself on the first layout change and does nothing else.
            mBoostButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    mBoostButton.removeOnLayoutChangeListener(this);
                }
            });

            if (mBoostButton.isAttachedToWindow()) {
                Animator animator = AnimatorUtils.createCircularReveal(mBoostButton, mBoostButton.getWidth() / 2, mBoostButton.getHeight());
                animator.setDuration(500);
                animator.setStartDelay(300);
                // End and cancel both clear scanning again and refresh the label, so the button
                // carries the size however the reveal finishes.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mIsScanning = false;
                        setButtonBoostSize();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        mIsScanning = false;
                        setButtonBoostSize();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        ViewUtils.setVisible(mListView);
                        mIsScanning = false;
                        setButtonBoostSize();
                        mBoostButton.setBackgroundColor(ResUtils.getColor(getApplicationContext(), R.color.memory_boost_button_active));
                        showSizeAnimator();
                    }
                });
                animator.start();
            }
        } else {
            ViewUtils.setVisible(mListView);
            mIsScanning = false;
            setButtonBoostSize();
            mBoostButton.setBackgroundColor(ResUtils.getColor(getApplicationContext(), R.color.memory_boost_button_active));
            showSizeAnimator();
        }
    }

    private boolean isOverAndroid5() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * The size block is made visible, transparent and shifted right by its own width. Together
     * with that, the text block slides left by its width and fades out in 200 ms. After a 200 ms
     * delay, the size block slides back to zero and fades in over 350 ms with overshoot. The whole
     * set waits 500 ms before starting.
     */
    private void showSizeAnimator() {
        ViewUtils.setVisible(mTextSizeBase);
        mTextSizeBase.setAlpha(0);
        mTextSizeBase.setTranslationX(mTextSizeBase.getWidth());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet
                .playTogether(
                        AnimatorUtils
                                .of(mTextBase, new AccelerateInterpolator(), AnimatorUtils.ofTranslationX(0, -mTextBase.getWidth()), AnimatorUtils.ofAlpha(1, 0))
                                .setDuration(200),
                        AnimatorUtils.getAnimatorWithDelay(
                                AnimatorUtils
                                        .of(mTextSizeBase, new OvershootInterpolator(), AnimatorUtils.ofTranslationX(mTextSizeBase.getWidth(), 0), AnimatorUtils.ofAlpha(0, 1))
                                , 200)
                                .setDuration(350)
                );
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once both moves end, the text block leaves the layout and both views are passed
                // to AnimatorUtils.reset.
                ViewUtils.setGone(mTextBase);
                AnimatorUtils.reset(mTextBase);
                AnimatorUtils.reset(mTextSizeBase);
            }
        });
        animatorSet.setStartDelay(500);
        animatorSet.start();
    }

    //get mem data percentage
    private void getMemoryPercentage() {
        // Both values come from the map MemoryUtils reads. The free share is MemTotal minus
        // Active, so 2000000 and 1500000 give 500000 / 2000000, which is 25 percent.
        Map<String, Long> memoryMap = MemoryUtils.readAvailMem();
        long emptyMemory = memoryMap.get("MemTotal") - memoryMap.get("Active");
        float percentageF = ((float) emptyMemory / memoryMap.get("MemTotal")) * 100;
        mMemoryPercentage = Math.round(percentageF);
    }

    private void setSlideInAnimation() {
        // The list is held fully transparent and its old layout animation cleared; the row
        // animation's start listener sets it back to opaque.
        mListView.setAlpha(0f);
        mListView.setLayoutAnimation(null);

        AnimationSet animationSet = new AnimationSet(true);
        // Each row fades from half to full opacity while it slides in from one full own width to
        // the right, both over 300 ms and decelerating.
        Animation animation = new AlphaAnimation(0.5f, 1.0f);
        animation.setDuration(300);
        animationSet.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(animation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mListView.setAlpha(1.0f);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Each row's start is delayed by 0.2 of the 300 ms animation, so it begins 60 ms after the
        // row before it.
        LayoutAnimationController controller = new LayoutAnimationController(animationSet, 0.2f);
        mListView.setLayoutAnimation(controller);
        mListView.startLayoutAnimation();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the screen's menu, which holds the ignore-list action handled below.
        getMenuInflater().inflate(R.menu.menu_memory, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is only tracked here and then left to the superclass. The ignore-list item opens
        // its screen and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            ((App) getApplication()).trackAwsAction("Tapped Memory Back Button");
        } else if (item.getItemId() == R.id.action_ignore_list) {
            MemoryIgnoreActivity.startActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
