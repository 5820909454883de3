/*
 * Supplies the three tabs of the app manager: installed apps, pre-installed apps and APK files.
 * Each tab gets its title from a string resource and a fragment built with the current sort type.
 * instantiateItem and destroyItem record which fragments exist by position, so other code can
 * reach a live fragment through getFragmentIfAlive. finishUpdate forwards each completed pager
 * update to the optional EventListener.
 */
package apps.ignisamerica.cleaner.ui.feature.apps.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SimpleArrayMap;
import android.view.ViewGroup;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ui.feature.apps.AppSortType;
import apps.ignisamerica.cleaner.ui.feature.apps.fragment.ApkFragment;
import apps.ignisamerica.cleaner.ui.feature.apps.fragment.AppBaseFragment;
import apps.ignisamerica.cleaner.ui.feature.apps.fragment.InstalledFragment;
import apps.ignisamerica.cleaner.ui.feature.apps.fragment.PreInstalledFragment;

public class AppFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The value 3 must match the number of cases in getItem and the length of screenTitles.
     */
    public static final int SCREEN_COUNT = 3;

    /**
     * This map holds only the fragments the pager currently has instantiated, keyed by tab
     * position.
     */
    private final SimpleArrayMap<Integer, AppBaseFragment> liveFragments = new SimpleArrayMap<>(SCREEN_COUNT);
    private AppSortType appSortType;
    private final String[] screenTitles;
    private EventListener eventListener;

    public AppFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        appSortType = AppSortType.SORT_BY_NAME;
        screenTitles = new String[] {
                context.getString(R.string.app_manager_title_installed),
                context.getString(R.string.app_manager_title_pre_installed),
                context.getString(R.string.app_manager_title_apk),
        };
    }

    /**
     * The pager calls this only when it has no fragment for the position, so the sort type is
     * applied at creation time. A position outside 0 to 2 returns null.
     */
    @Override
    public Fragment getItem(int position) {
        AppBaseFragment appBaseFragment = null;

        switch (position) {
            case 0:
                appBaseFragment = InstalledFragment.newInstance(appSortType);
                break;
            case 1:
                appBaseFragment = PreInstalledFragment.newInstance(appSortType);
                break;
            case 2:
                appBaseFragment = ApkFragment.newInstance(appSortType);
                break;
        }

        return appBaseFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment that the FragmentManager already holds instead of
        // calling getItem. Recording the result here captures both cases.
        AppBaseFragment appBaseFragment = (AppBaseFragment) super.instantiateItem(container, position);
        liveFragments.put(position, appBaseFragment);
        return appBaseFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The entry is removed after the superclass detaches the fragment, so getFragmentIfAlive
        // returns null for that position from then on.
        liveFragments.remove(position);
    }

    @Override
    public int getCount() {
        return SCREEN_COUNT;
    }

    @Override
    public void finishUpdate(final ViewGroup container) {
        super.finishUpdate(container);
        if (eventListener != null) {
            eventListener.onFinishUpdate();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return screenTitles[position];
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void removeEventListener() {
        this.eventListener = null;
    }

    /**
     * This returns null for a position whose fragment has not been instantiated or has already
     * been destroyed.
     */
    public AppBaseFragment getFragmentIfAlive(int position) {
        return liveFragments.get(position);
    }

    /**
     * The new value only affects fragments that getItem creates later. Existing fragments keep
     * their current order.
     */
    public void setAppSortType(AppSortType appSortType) {
        this.appSortType = appSortType;
    }

    public interface EventListener {
        void onFinishUpdate();
    }

}
