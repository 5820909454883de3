/*
 * Lets the user mark which recorded running apps are kept on a white list. onCreate binds the
 * views, sets up the toolbar and an initially empty adapter, then starts a CursorLoader over
 * RunningAppInfo.CONTENT_URI. onLoadFinished fills the adapter with one ProcessInfoSub per row and
 * updates the header count and the checked rows. Item clicks flip only the in-memory whiteList
 * flag. The flags are written back to the content provider in one batch when the activity is
 * destroyed.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.app.LoaderManager;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.database.RunningAppInfo;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;

public class MemoryIgnoreActivity extends BaseActivity {

    @InjectView(R.id.memory_ignore_listview)
    ListView mListView;
    @InjectView(R.id.memory_ignore_header_text)
    TextView mIgnoreText;

    private MemoryIgnoreAdapter mAdapter;
    private int mWhiteListCount = 0;

    /**
     * Launches this screen with the explicit intent from intentof.
     */
    public static void startActivity(Context context) {
        context.startActivity(intentof(context));
    }

    public static Intent intentof(Context context) {
        Intent intent = new Intent(context, MemoryIgnoreActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_ignore);
        ButterKnife.inject(this);
        initToolbar();
        initListView();
        // The same loader id is used by destroyLoader in onDestroy.
        getLoaderManager().initLoader(R.id.id_running_appinfo_loader, null, mWhiteListCallback);
    }

    @Override
    protected void onDestroy() {
        getLoaderManager().destroyLoader(R.id.id_running_appinfo_loader);
        // updateWhiteList reads the ProcessInfoSub objects already copied into the adapter, not
        // the cursor, so it can still run after the loader is destroyed.
        updateWhiteList();
        super.onDestroy();
    }

    /**
     * Builds one update per adapter row, addressed by the row's process name and carrying its pid
     * and whiteList flag as 1 or 0. It then applies them all through applyBatch on the app's
     * provider authority. With no rows nothing is sent. A RemoteException or
     * OperationApplicationException is only printed.
     */
    private void updateWhiteList() {
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            ProcessInfoSub infoSub = mAdapter.getItem(i);
            ContentValues values = RunningAppInfo.createValues(infoSub.processName, infoSub.processName, infoSub.pid, infoSub.whiteList?1:0);
            contentProviderOperations.
                    add(ContentProviderOperation.newUpdate(RunningAppInfo.getUriByPackage(infoSub.processName))
                            .withValues(values)
                            .build());

        }
        if (contentProviderOperations.size() > 0) {
            try {
                getContentResolver().applyBatch("apps.ignisamerica.cleaner.apps.provider", contentProviderOperations);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }

    @OnItemClick(R.id.memory_ignore_listview)
    void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Toggles the clicked row's flag, then redraws the rows and recounts the flags for the
        // header text.
        if (mAdapter.getItem(position).whiteList) {
            mAdapter.getItem(position).whiteList = false;
        } else {
            mAdapter.getItem(position).whiteList = true;
        }
        mAdapter.notifyDataSetChanged();
        // Recounting the whole list keeps the header in step with the flags; e.g. 2 flagged rows
        // out of 5 give a count of 2.
        String html = getString(R.string.ignore_list_section_text, getWhiteListCount(mAdapter.getData()));
        mIgnoreText.setText(Html.fromHtml(html));
    }

    private void initToolbar() {
        // Initialize the Toolbar
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.primaryColor));
        TextView toolbarTitle = ButterKnife.findById(this, R.id.toolbar_title);
        TextView toolbarTitleSub = ButterKnife.findById(this, R.id.toolbar_title_sub);
        toolbarTitle.setText(R.string.white_list_toolbar_title1);
        toolbarTitleSub.setText(R.string.white_list_toolbar_title2);
        TypefaceHelper.typeface(toolbarTitle, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
        TypefaceHelper.typeface(toolbarTitleSub, TypefaceUtils.getInstance(this).getProximaNovaTypeface());

        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden because the two custom title views show the text.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.icon_header_back);
    }


    private void initListView() {
        mListView.setScrollingCacheEnabled(false);
        mListView.setItemsCanFocus(false);
        // Multiple choice mode lets each row keep its own checked state, which onLoadFinished sets
        // from the whiteList flags.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Starts with no items; the loader supplies the data.
        mAdapter = new MemoryIgnoreAdapter(this, null);
        mListView.setAdapter(mAdapter);
    }

    private LoaderManager.LoaderCallbacks<Cursor> mWhiteListCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader cursorLoader = new CursorLoader(MemoryIgnoreActivity.this, RunningAppInfo.CONTENT_URI, null, null, null, null);
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor leaves the list and the header as they were.
            if (data != null && data.getCount() > 0) {
                ArrayList<ProcessInfoSub> processInfoSubs = new ArrayList<>();
                int whiteListCount = 0;
                // moveToNext, starting before the first row, visits each row once.
                while (data.moveToNext()) {
                    ProcessInfoSub processInfoSub = RunningAppInfo.getRunningAppForRecord(data);
                    processInfoSubs.add(processInfoSub);
                    if (processInfoSub.whiteList)
                        whiteListCount++;

                    // The header is rewritten after every row, so its final text carries the
                    // total. For flags true, false, true it shows 1, 1, then 2.
                    String html = getString(R.string.ignore_list_section_text, whiteListCount);
                    mIgnoreText.setText(Html.fromHtml(html));
                }
                mAdapter.setData(processInfoSubs);
                // Copies each item's whiteList flag into the ListView's checked state once the
                // adapter holds the new list.
                for (int i = 0; i < mListView.getAdapter().getCount(); i++) {
                    mListView.setItemChecked(i, ((MemoryIgnoreAdapter) mListView.getAdapter()).getItem(i).whiteList);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Counts the flagged items; an empty list gives 0.
     */
    private int getWhiteListCount(ArrayList<ProcessInfoSub> processInfoSubs) {
        int whiteListCount = 0;
        for (int i = 0; i < processInfoSubs.size(); i++) {
            if (processInfoSubs.get(i).whiteList)
                whiteListCount++;
        }
        return whiteListCount;
    }
}
