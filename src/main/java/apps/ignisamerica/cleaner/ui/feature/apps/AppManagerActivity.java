/*
 * Tabbed screen that shows app lists in a ViewPager, lets the user choose a sort order from a
 * bottom sheet, and shows a banner ad. onCreate sets the layout, binds the views, reads the stored
 * sort order, builds the pager adapter and tab strip, then sets up the toolbar and the ad. The
 * sort order has to be loaded before the adapter is built, and the views bound before any of the
 * steps that use them. A new sort choice is saved to preferences, posted on EventBus as a
 * SortTypeChangeEvent and passed to the adapter. The action area above the pages is rebuilt from
 * the current page's fragment whenever a page is selected, and once after the adapter's first
 * update.
 */
package apps.ignisamerica.cleaner.ui.feature.apps;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.ignislibrary.ad.GAdView;
import apps.ignisamerica.cleaner.localization.LocalizationUtils;
import apps.ignisamerica.cleaner.net.Request;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.ui.feature.apps.adapter.AppFragmentPagerAdapter;
import apps.ignisamerica.cleaner.ui.feature.apps.fragment.AppBaseFragment;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;
import apps.ignisamerica.cleaner.view.SlidingTabLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cocosw.bottomsheet.BottomSheet;
import com.mopub.mobileads.MoPubView;
import com.norbsoft.typefacehelper.TypefaceHelper;

import de.greenrobot.event.EventBus;

public class AppManagerActivity extends BaseActivity {

    @InjectView(R.id.app_manager_sliding_tab)
    SlidingTabLayout mSlidingTabLayout;
    @InjectView(R.id.app_manager_view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.adview)
    MoPubView mAdView;
    @InjectView(R.id.ad_base)
    View mAdBase;
    @InjectView(R.id.ad_banner)
    GAdView mAdBannerView;
    @InjectView(R.id.fragment_action_layout)
    FrameLayout fragmentActionLayout;

    /**
     * Read from preferences by initSortType and replaced by changeSortType; initPagerAdapter hands
     * it to the adapter, so it must be set before that call.
     */
    private AppSortType appSortType;
    private AppFragmentPagerAdapter mPagerAdapter;

    /**
     * Attached through the tab strip; only onPageSelected does anything.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            // announceForAccessibility exists only from API 16, so older devices skip the spoken
            // page title but still swap the action view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                String currentPageTitle = mPagerAdapter.getPageTitle(position).toString();
                mSlidingTabLayout.announceForAccessibility(currentPageTitle);
            }
            setActionViewForScreen(position);
        }

        @Override
        public void onPageScrollStateChanged(final int state) {

        }
    };

    public static void startActivity(Context context) {
        context.startActivity(intentOf(context));
    }

    public static Intent intentOf(Context context) {
        return new Intent(context, AppManagerActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_manager);
        // Must follow setContentView, since the injector searches the inflated layout; every init
        // step below uses the bound fields.
        ButterKnife.inject(this);
        initSortType();
        initPagerAdapter();
        initToolbar();
        initAdView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MoPub view is destroyed in every ad case, including the ones where it was only
        // hidden.
        destroyAdView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app_manager, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only the sort item is handled here; any other item goes to the base class.
        switch (item.getItemId()) {
            case R.id.item:
                buildBottomSheet();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    private void initPagerAdapter() {

        mPagerAdapter = new AppFragmentPagerAdapter(getSupportFragmentManager(), getBaseContext());
        mPagerAdapter.setAppSortType(appSortType);
        mPagerAdapter.setEventListener(new AppFragmentPagerAdapter.EventListener() {
            @Override
            public void onFinishUpdate() {
                // The current page's fragment can be fetched at this point, so the page visible at
                // launch gets its action view here rather than from onPageSelected.
                setActionViewForScreen(mViewPager.getCurrentItem());

                // Only the first update is needed here.
                mPagerAdapter.removeEventListener();
            }
        });
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps pages up to two positions from the current one alive off-screen, so
        // getFragmentIfAlive can still find them.
        mViewPager.setOffscreenPageLimit(2);
        trySetupSlidingTab();
    }

    private void trySetupSlidingTab() {

        mSlidingTabLayout.setCustomTabView(R.layout.app_manager_tab_indicator, android.R.id.text1);
        // Each tab's content description is its page title.
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            mSlidingTabLayout.setContentDescription(i, mPagerAdapter.getPageTitle(i).toString());
        }
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setSelectedIndicatorColors(ResUtils.getColor(this, android.R.color.white));
        mSlidingTabLayout.setBackgroundColor(ResUtils.getColor(this, R.color.app_manager_base_color));
        mSlidingTabLayout.setViewPager(mViewPager);
        // The listener is set on the tab strip, not directly on the pager.
        mSlidingTabLayout.setOnPageChangeListener(mPageChangeListener);
    }

    private void setActionViewForScreen(int positionInViewPager) {
        // The old view is cleared first, so the area stays empty when the page's fragment is not
        // alive or has no action view.
        fragmentActionLayout.removeAllViews();
        AppBaseFragment appBaseFragment = mPagerAdapter.getFragmentIfAlive(positionInViewPager);
        if (appBaseFragment != null) {
            View actionView = appBaseFragment.getActionView();
            if (actionView != null) {
                fragmentActionLayout.addView(actionView);
            }
        }
    }

    private void initAdView() {
        // Checked in order, so the no-ad flag wins. With either preference flag set, the MoPub
        // view is hidden and nothing loads. For Japanese as the preferred language, the GAdView
        // banner loads Request.BANNER_URL. Otherwise MoPub is used.
        if (GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)) {
            ViewUtils.setGone(mAdView);
        } else if (GlobalPreferences.INSTANCE.getBoolean("pref_key_banner_ad", false)) {
            ViewUtils.setGone(mAdView);
        } else if (LocalizationUtils.isJapanesePreferredLanguage()) {
            ViewUtils.setVisible(mAdBannerView);
            ViewUtils.setGone(mAdView);
            mAdBannerView.setTransparent(true);
            mAdBannerView.load(Request.BANNER_URL);
        } else {
            mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
            mAdView.setAutorefreshEnabled(true);
            // Posting defers the MoPub load until after onCreate returns, on the main thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mAdView.loadAd();
                }
            });
        }
    }

    private void destroyAdView() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    private void initToolbar() {
        // The toolbar is not an injected field, so it is looked up directly.
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.app_manager_base_color));

        TextView title1 = ButterKnife.findById(this, R.id.toolbar_title);
        TextView title2 = ButterKnife.findById(this, R.id.toolbar_title_sub);
        title1.setText(getString(R.string.common_app));
        title2.setText(getString(R.string.toolbar_common_manager));
        TypefaceHelper.typeface(title1, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
        TypefaceHelper.typeface(title2, TypefaceUtils.getInstance(this).getProximaNovaTypeface());

        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden because the two custom TextViews show the title instead.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.icon_header_back);
    }

    private void buildBottomSheet() {
        // The sheet's items come from menu_bottomsheet_sort; which is the clicked item's id, and
        // any id other than the three listed is ignored.
        new BottomSheet.Builder(AppManagerActivity.this, R.style.BottomSheet_Dialog_Dark).sheet(R.menu.menu_bottomsheet_sort).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.name:
                        changeSortType(AppSortType.SORT_BY_NAME);
                        break;
                    case R.id.date:
                        changeSortType(AppSortType.SORT_BY_DATE);
                        break;
                    case R.id.size:
                        changeSortType(AppSortType.SORT_BY_SIZE);
                        break;
                }
            }
        }).show();
    }

    private void initSortType() {
        // Falls back to SORT_BY_NAME when nothing is stored. A stored value must be an enum
        // constant name, which is what changeSortType writes.
        String sortTypeString = GlobalPreferences.INSTANCE.getString("pref_key_sort_mode_string", AppSortType.SORT_BY_NAME.name());
        appSortType = AppSortType.valueOf(sortTypeString);
    }

    private void changeSortType(AppSortType sortType) {
        appSortType = sortType;
        // Saving it means the next launch's initSortType restores this choice.
        GlobalPreferences.INSTANCE.setString("pref_key_sort_mode_string", appSortType.name());
        EventBus.getDefault().post(new SortTypeChangeEvent(sortType));
        mPagerAdapter.setAppSortType(appSortType);
    }


    /**
     * Posted on the default EventBus each time the user picks a sort order, carrying the chosen
     * value.
     */
    public static class SortTypeChangeEvent {
        public final AppSortType newSortType;

        public SortTypeChangeEvent(AppSortType newSortType) {
            this.newSortType = newSortType;
        }
    }
}
