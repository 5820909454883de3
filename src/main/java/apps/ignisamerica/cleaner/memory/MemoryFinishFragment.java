/*
 * Shows the result screen after a memory clean. Its arguments bundle supplies the freed size, a
 * percentage, an increase value and the process list. onResume shows the larger of the passed and
 * current free-memory percentages and the freed size, then starts another cleaning task over those
 * processes. A run counter in the "clean_us" preferences decides whether a full-screen ad is
 * loaded, and a banner ad is loaded once the view exists. The options menu badges a recommend-apps
 * icon from two stored counters, and onDestroy records the time of the last visit.
 */
package apps.ignisamerica.cleaner.memory;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.CleanerApplication;
import apps.ignisamerica.cleaner.innerlib.IntentManager;
import apps.ignisamerica.cleaner.innerlib.Util;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.Map;

import jp.pridatra.ilibrary.base.GFragment;
import jp.pridatra.ilibrary.utils.GPreferences;

public class MemoryFinishFragment extends GFragment implements MoPubInterstitial.InterstitialAdListener {

    /**
     * Freed memory in kilobytes; setDeleteMemorySize multiplies it by 1024 before formatting.
     */
    private long memSize = 0;
    /**
     * Percentage passed in by the caller, compared in getMemoryPercentage against the one read at
     * display time.
     */
    private long memPercent = 0;
    /**
     * Shared as text with a "%" suffix by the share button.
     */
    private long memIncrease = 0;
    private Button btnDone;
    private Button btnShare;
    private ImageView circle;
    private TextView percentage;
    private TextView size;
    private LinearLayout llmain;
    private Typeface typeface;
    private ArrayList<ProcessInfo> processItems;
    private GPreferences pref;
    private MoPubInterstitial mInterstitial = null;
    /**
     * Set when the interstitial is first shown, so later load callbacks do not show it again.
     */
    private boolean mbFirst = false;
    private MoPubView mAdView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        processItems = new ArrayList<ProcessInfo>();
        pref = new GPreferences(getActivity(), "clean_us", Context.MODE_PRIVATE);
        // The counter cycles through 0 to 100: a stored 99 becomes 100, and a stored 100 wraps to
        // 0.
        int count = pref.getPreferencesInt("pref_key_memory_count", 0);
        if (count < 100) {
            count++;
        } else {
            count = 0;
        }
        pref.setPreferencesInt("pref_key_memory_count", count);

        Handler handler = new Handler();
        mInterstitial = new MoPubInterstitial(getActivity(), "YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitial.setInterstitialAdListener(this);

        // Posting defers the check to the main looper after onCreate returns, by which time the
        // updated counter has been saved.
        handler.post(new Runnable() {

            @Override
            public void run() {

                // If base is 0, which is the default when the key is unset, no interstitial is
                // loaded.
                int base = pref.getPreferencesInt("pref_key_memory_base_count", 0);
                int count = pref.getPreferencesInt("pref_key_memory_count", 0);

                // Example: base 5 loads the ad when count is 4, 9, 14 and so on, which is every
                // fifth run.
                if (base > 0 && count % base == base - 1) {

                    mInterstitial.load();
                }
            }
        });

        // The font is read from assets only while the static field on CleanerApplication is empty,
        // then cached there for later screens.
        if (CleanerApplication.armata != null) {
            typeface = CleanerApplication.armata;
        } else {
            typeface = Typeface.createFromAsset(getActivity()
                    .getAssets(), "fonts/armataregular.ttf");
            CleanerApplication.armata = typeface;
        }

        // These reads need an arguments bundle; without one getArguments returns null and the call
        // throws. A missing long key reads as 0.
        memSize = getArguments().getLong("mem_size");
        memPercent = getArguments().getLong("mem_percent");
        memIncrease = getArguments().getLong("mem_increase");
        // A missing list key gives null, and cleanUp then starts nothing.
        processItems = (ArrayList<ProcessInfo>) getArguments().getSerializable("mem_processes");
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }

        if (mInterstitial != null) {
            mInterstitial.destroy();
        }

        // Written on every destroy, whether or not a clean has finished.
        pref.setPreferencesLong("pref_key_last_memory_time", System.currentTimeMillis());
        super.onDestroy();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mSelfView = inflater.inflate(R.layout.fragment_memory_finish, container, false);


        llmain = (LinearLayout) mSelfView.findViewById(R.id.ll_main);

        Handler handler = new Handler();

        mAdView = (MoPubView) mSelfView.findViewById(R.id.adview);
        mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID"); //Enter your Ad Unit ID from www.mopub.com
        // With autorefresh off, the banner loads once, through the posted loadAd below.
        mAdView.setAutorefreshEnabled(false);

        handler.post(new Runnable() {

            @Override
            public void run() {

                mAdView.loadAd();
            }
        });


        btnDone = (Button) mSelfView.findViewById(R.id.btn_done);
        btnShare = (Button) mSelfView.findViewById(R.id.btn_share);
        btnShare.setTypeface(typeface);
        btnDone.setTypeface(typeface);


        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: memIncrease 25 is shared as "25%".
                IntentManager.execIntentShareMemory(getActivity(), String.valueOf(memIncrease) + "%");
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getActivity().finish();

            }
        });

        percentage = (TextView) mSelfView.findViewById(R.id.memory_percentage);
        size = (TextView) mSelfView.findViewById(R.id.memory_free);
        circle = (ImageView) mSelfView.findViewById(R.id.imageView);

        return mSelfView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // These run on every resume, so coming back to the fragment starts another cleaning task.
        getMemoryPercentage();
        setDeleteMemorySize();
        cleanUp(processItems);
    }

    /**
     * Chooses the task. If every item is checked, which includes an empty list, ProcessCleanTask
     * scans all running processes itself; otherwise ProcessCleaningTask kills only the checked
     * items. A null list starts nothing.
     */
    private void cleanUp(ArrayList<ProcessInfo> array) {

        if (array != null) {
            boolean checkBool = true;
            for (int i = 0; i < array.size(); i++) {
                if (!array.get(i).check) {
                    checkBool = false;
                }
            }

            if (checkBool) {
                new ProcessCleanTask(getActivity()).execute();
            } else {
                new ProcessCleaningTask(getActivity(), array).execute();
            }
        }


    }

    private void setVisibleAnimation() {
        Animation anim = AnimationUtils.loadAnimation(
                getActivity(), R.anim.fadeout);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The fade does not change visibility on its own, so the button is hidden when the
                // fade ends so that it does not show again.
                btnDone.setVisibility(View.GONE);
            }
        });
        btnDone.startAnimation(anim);
    }

    private void setMemoryPercentage() {
        // メモリで確認
        long totalMemorySize = MemoryManager.getTotalMemorySize();
        long activeMemorySize = MemoryManager.getActiveMemorySize();
        // The double cast avoids long division: 1500000 active of 2000000 total gives 75.
        long ams = Math.round((activeMemorySize / (double) totalMemorySize) * 100);

        percentage.setText(String.format("%d", ams));

    }

    private void getMemoryPercentage() {

        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The runnable is posted to the main looper, so the views below are updated on the
                // UI thread; the map must contain "MemTotal" and "Active".
                Map<String, Long> memory = Util.readAvailMem();

                long emptyMemory = memory.get("MemTotal") - memory.get("Active");
                float totalMemory = memory.get("MemTotal");

                // Free share of total memory, with no scaling: MemTotal 2000000 and Active 1500000
                // give 25.
                float per = emptyMemory / totalMemory * 100;
                long memoryPercentage = Math.round(per);

                // show whichever is larger: the passed-in percentage or the current one
                if (memPercent > memoryPercentage) {
                    percentage.setText(String.format("%d", memPercent));

                    // The shown value is also saved under "perf_key_last_memory_percentage":
                    // memPercent 40 against a current 25 shows and stores 40.
                    pref.setPreferencesLong("perf_key_last_memory_percentage", memPercent);

                } else {
                    percentage.setText(String.format("%d", memoryPercentage));

                    pref.setPreferencesLong("perf_key_last_memory_percentage", memoryPercentage);

                }
            }
        });


    }

    private void setDeleteMemorySize() {
        // Example: memSize 51200 becomes 52428800 bytes, which the platform formats as a megabyte
        // string.
        long size = memSize * 1024;
        this.size.setText(Formatter.formatFileSize(getActivity(), size));

    }


    private void rotateImage() {
        final Animation animation = AnimationUtils.loadAnimation(
                getActivity(), R.anim.rotate_circle);
        circle.setAnimation(animation);
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {

                // The animation is attached above, then started again once the main looper reaches
                // this posted runnable; invalidate asks for a redraw.
                circle.startAnimation(animation);
                circle.invalidate();
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.history_clean, menu);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Opens the same "clean_us" file as the pref field; the icon carries a badge while the
        // opened count is below the notify count.
        GPreferences pref = new GPreferences(getActivity(), "clean_us", Context.MODE_PRIVATE);


        long count = pref.getPreferencesLong("pref_key_appstore_count", 0);
        long storeCount = pref.getPreferencesLong("pref_key_app_notify", 0);
        if (count < storeCount) {
            menu.findItem(R.id.item).setIcon(R.drawable.appstore_notify);
        } else {
            menu.findItem(R.id.item).setIcon(R.drawable.appstore);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRet = false;
        switch (item.getItemId()) {
            case R.id.item:

                long count = pref.getPreferencesLong("pref_key_appstore_count", 0);
                long storeCount = pref.getPreferencesLong("pref_key_app_notify", 0);

                // Each tap raises the opened count by one until it equals the notify count, so
                // several taps may be needed before onPrepareOptionsMenu drops the badge; the icon
                // is reset here at once regardless.
                if (count < storeCount) {
                    count++;
                    pref.setPreferencesLong("pref_key_appstore_count", count);
                }
                item.setIcon(R.drawable.appstore);
                IntentManager.execIntentRecommendAppActivity(getActivity());

                bRet = true;
                break;
            default:
                bRet = super.onOptionsItemSelected(item);
        }

        return bRet;
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // TODO : このビューが表示された時点でモーションをつける場合はここに記述

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {

        // Shows the ad only when it is ready, and only once per fragment because of mbFirst.
        if (interstitial.isReady()) {
            if (mInterstitial != null && !mbFirst) {
                mbFirst = true;
                mInterstitial.show();
            }
        }
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {

    }
}
