/*
 * Shows a sticky-header list of history targets. The user can tick the browser and clipboard
 * entries. The clean button deletes them through HistoryManager, opens HistoryCompleteActivity and
 * closes this screen. The adapter's items are the shared state: row taps flip their select flag or
 * launch the downloads or Play Store screens, and onClick reads the same flags. The MoPub banner
 * loads only when neither ad preference is set, and it is destroyed in onDestroy.
 */
package apps.ignisamerica.cleaner.ui.feature.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.App;
import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.ignislibrary.ad.GAdView;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.utils.IntentUtils;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mopub.mobileads.MoPubView;
import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HistoryActivity extends BaseActivity {

    /** MoPub Advertising */
    @InjectView(R.id.adview) MoPubView mAdView;
    @InjectView(R.id.ad_banner) GAdView mAdBannerView;

    /** ListView */
    @InjectView(R.id.history_clean_list_view) StickyListHeadersListView mListView;
    private HistoryAdapter mAdapter;

    /** Snackbar */
    @InjectView(R.id.history_clean_base_layout) CoordinatorLayout mCoordinatorLayout;

    /**
     * Starts the screen with an explicit intent that carries no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(intentof(context));
    }

    private static Intent intentof(Context context) {
        return new Intent(context, HistoryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Injection has to come before initToolbar, initAdView and the list setup, because all
        // three use injected views.
        ButterKnife.inject(this);

        /** Toolbar */
        initToolbar();

        /** MoPub Advertising */
        initAdView();

        /** ListView */
        mAdapter = new HistoryAdapter(this, buildItems());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClick);
    }

    @Override
    protected void onDestroy() {
        // The ad view is released before the base class tears the activity down. The null check
        // skips it when the field was never filled.
        destroyAdView();
        super.onDestroy();
    }

    /**
     * MoPub 広告を破棄する
     */
    private void destroyAdView() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * MoPub 広告を表示する
     */
    private void initAdView() {
        // The no-ad flag is checked first, but either flag alone hides the view and skips loading.
        // Only when both are false is the ad unit set and a load started.
        if (GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)) {
            // 広告非表示のフラグが立っている場合
            ViewUtils.setGone(mAdView);
        } else if (GlobalPreferences.INSTANCE.getBoolean("pref_key_banner_ad", false)) {
            // バナー広告のフラグが立っている場合
            ViewUtils.setGone(mAdView);
        } else {
            mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
            mAdView.setAutorefreshEnabled(true);
            // The Handler is created on the main thread in onCreate, so loadAd runs after onCreate
            // returns rather than inside it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mAdView.loadAd();
                }
            });
        }
    }

    /**
     * Toolbar を表示する
     */
    private void initToolbar() {
        // Toolbar の取得
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        // Toolbar の設定
        setSupportActionBar(toolbar);
        // Toolbarの背景色を設定する
        toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.history_base_color));
        // Toolbar中に設定されているTextViewを取得する
        TextView toolbarTitle = ButterKnife.findById(this, R.id.toolbar_title);
        TextView toolbarTitleSub = ButterKnife.findById(this, R.id.toolbar_title_sub);

        // Titleを設定する
        toolbarTitle.setText(getString(R.string.history_toolbar_title1));
        toolbarTitleSub.setText(getString(R.string.history_toolbar_title2));

        // Fontを設定する 注意:Toolbar-ChildViewに対するFont設定
        TypefaceHelper.typeface(toolbarTitle, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
        TypefaceHelper.typeface(toolbarTitleSub, TypefaceUtils.getInstance(this).getProximaNovaTypeface());

        // Set title disability on Toolbar
        ActionBar actionBar = getSupportActionBar();
        // The platform title is hidden because the two custom TextViews show it.
        // getSupportActionBar is non-null here because setSupportActionBar ran above.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.icon_header_back);
    }

    /**
     * The listener is assigned during construction, so it exists when onCreate registers it. It
     * reads mAdapter only at click time.
     */
    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HistoryItem item = mAdapter.getItem(position);
            // 10: browser, 9: clipboard, 11: downloads, 14: Play Store
            if (item.id == 10 || item.id == 9) {
                // Only the browser and clipboard rows toggle. The flag lives on the adapter's
                // item, so getView redraws the check after notifyDataSetChanged. Ids 11 and 14
                // open outside screens, and any other id does nothing.
                if (item.select) {
                    mAdapter.getItem(position).select = false;
                } else {
                    mAdapter.getItem(position).select = true;
                }
                mAdapter.notifyDataSetChanged();
            } else if (item.id == 11) {
                IntentUtils.execIntentDownloads(HistoryActivity.this);
            } else if (item.id == 14) {
                IntentUtils.execIntentPlayStore(HistoryActivity.this);
            }
        }
    };

    private ArrayList<HistoryItem> buildItems() {
        ArrayList<HistoryItem> results = new ArrayList<>();
        // Keeps only items whose categoryId is 3, in the order HistoryManager returns them. If no
        // item matches, the list is empty.
        HistoryItem[] items = HistoryManager.getInstance().getItems(this);

        for (HistoryItem item : items) {
            if (item.categoryId == 3) {
                results.add(item);
            }
        }
        return results;
    }

    @OnClick(R.id.history_clean_button)
    void onClick() {
        // select ends up true if at least one row is ticked.
        boolean select = false;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (mAdapter.getItem(i).select) {
                select = true;
            }
        }

        if (!select) {
            // With nothing ticked, a Snackbar on the coordinator layout asks for a selection, and
            // nothing is tracked or deleted.
            Snackbar.make(mCoordinatorLayout, ResUtils.getString(this, R.string.call_sms_please_select_item), Snackbar.LENGTH_SHORT)
                    .setActionTextColor(ResUtils.getColor(this, android.R.color.white))
                    .show();
        } else {
            // AWS Analytics
            ((App) getApplication()).trackAwsAction("Tapped History Clean");

            // Every item with id 10 or 9 is handed to a new HistoryManager, whatever its select
            // flag. The clipboard item gets a Handler bound to the main thread; the browser item
            // gets null.
            for (HistoryItem item : mAdapter.getData()) {
                if (item.id == 10) {
                    new HistoryManager().deleteHistoryProcess(this, item, null);
                }

                if (item.id == 9) {
                    new HistoryManager().deleteHistoryProcess(this, item, new Handler());
                }
            }

            HistoryCompleteActivity.startActivity(this);
            // finish removes this screen, so going back from the completion screen skips it.
            finish();
        }
    }
}
