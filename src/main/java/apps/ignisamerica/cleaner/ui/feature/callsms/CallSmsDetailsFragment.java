/*
 * Lists call-log entries of one call type, chosen by the integer argument "over_fragments", and
 * lets the user mark entries for deletion. onViewCreated binds the views, reads the type, tells
 * the hosting CallSmsActivity which call mode to use, sets the title and starts a loader. The
 * loader queries the call log for the mapped type. onLoadFinished turns the rows into HistoryItem
 * objects, replaces the adapter data, and switches between the list and the empty-state views,
 * passing a flag to the activity. Selection is kept in each item's select flag, which row taps or
 * the header toggle; deleteCallLog passes every selected item to HistoryManager.
 */
package apps.ignisamerica.cleaner.ui.feature.callsms;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ui.feature.history.HistoryItem;
import apps.ignisamerica.cleaner.ui.feature.history.HistoryManager;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;
import apps.ignisamerica.cleaner.utils.ViewUtils;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CallSmsDetailsFragment extends Fragment {
    @InjectView(R.id.call_sms_details_listview)
    ListView mListView;

    @InjectView(R.id.call_sms_details_no_history_circle)
    View mCircle;

    @InjectView(R.id.call_sms_details_no_history_icon)
    View mIcon;

    @InjectView(R.id.call_sms_details_no_history_text)
    TextView mNoText;

    @InjectView(R.id.call_sms_details_base)
    View mBase;

    @InjectView(R.id.call_sms_details_title_base)
    CheckableRelativeLayout mTitleBase;

    /**
     * Holds the type read from the arguments. The values 1, 2 and 3 pick the title and the call
     * mode; the type is also mapped for the query and stored on each item.
     */
    private int mType;

    private CallListAdapter mAdapter;

    private CallSmsActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment can only be hosted by CallSmsActivity; any other host makes this cast throw
        // ClassCastException.
        mActivity = (CallSmsActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call_sms_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.inject(this, view);

        setNoHistory(false);

        // This hides the base that setNoHistory(false) just showed, so neither the list nor the
        // empty state is visible until onLoadFinished picks one.
        ViewUtils.setGone(mBase);

        // initType must run before initTitle, because initTitle reads mType.
        initType();
        initTitle(view);
        initFonts();

        // The adapter starts with no data; the loader fills it later.
        mAdapter = new CallListAdapter(getActivity(), null);

        mListView.setScrollingCacheEnabled(false);
        mListView.setItemsCanFocus(false);
        // Multiple choice lets the header mark every row checked at once.
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(mAdapter);
        // The loader id is a resource id; onDestroy destroys the loader under the same id.
        getLoaderManager().initLoader(R.id.id_call_log, null, mCallbacks);
    }

    @Override
    public void onDestroy() {
        getLoaderManager().destroyLoader(R.id.id_call_log);
        super.onDestroy();
    }

    @OnItemClick(R.id.call_sms_details_listview)
    void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Flips the tapped item's own select flag; notifyDataSetChanged redraws the rows so the
        // change shows.
        if (((HistoryItem)mAdapter.getItem(position)) .select) {
            ((HistoryItem)mAdapter.getItem(position)).select = false;
        } else {
            ((HistoryItem)mAdapter.getItem(position)).select = true;
        }
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.call_sms_details_title_base)
    void onClick() {
        // The header's checked state sets the direction. If it is checked, every row is unchecked
        // and every flag cleared; otherwise every row is checked and every flag set.
        if (mTitleBase.isChecked()) {
            mTitleBase.setChecked(false);
            for (int n = 0; n < mListView.getCount(); n++)  {
                mListView.setItemChecked(n, false);
            }
            for (int n = 0; n < mAdapter.getCount(); n++) {
                ((HistoryItem)mAdapter.getItem(n)) .select = false;
            }
            mAdapter.notifyDataSetChanged();
        } else {
            mTitleBase.setChecked(true);
            for (int n = 0; n < mListView.getCount(); n++)  {
                mListView.setItemChecked(n, true);
            }
            for (int n = 0; n < mAdapter.getCount(); n++) {
                ((HistoryItem)mAdapter.getItem(n)) .select = true;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initFonts() {
        TypefaceHelper.typeface(mNoText, TypefaceUtils.getInstance(getActivity()).getRobotoTypeface());
    }

    private void initTitle(View view) {
        TextView title = ButterKnife.findById(view, R.id.call_sms_details_title);
        title.setText(getTitle(mType));
    }

    private void initType() {
        getType();
        // A type of 0 comes back when the argument is absent, because getInt defaults to 0. Type
        // 0, like any value other than 1 to 3, leaves the activity's mode unchanged.
        if (mType != 0) {
            switch (mType) {
                case 1:
                    mActivity.changeCallMode(CallSmsActivity.CallMode.INCOMING, this);
                    break;
                case 2:
                    mActivity.changeCallMode(CallSmsActivity.CallMode.OUTGOING, this);
                    break;
                case 3:
                    mActivity.changeCallMode(CallSmsActivity.CallMode.MISSED, this);
                    break;
                default:
                    break;
            }
        }
    }

    private String getTitle(int type) {
        // Any type other than 1, 2 or 3 gives an empty title.
        String ret = "";
        switch (type) {
            case 1:
                ret = mActivity.getString(R.string.call_sms_call_received);
                break;
            case 2:
                ret = mActivity.getString(R.string.call_sms_call_outgoing);
                break;
            case 3:
                ret = mActivity.getString(R.string.call_sms_call_missed);
                break;
            default:
                break;
        }

        return ret;
    }

    private void getType() {
        Bundle bundle = getArguments();
        mType = bundle.getInt("over_fragments");
    }

    private int getCallType(int type) {
        // Maps the fragment type to a call-log TYPE value. 1 and 2 pass through unchanged, and
        // every other value becomes 3, so type 0 queries missed calls.
        int ret = 3;
        switch (type) {
            case 1: {
                ret = 1;
                break;
            }
            case 2: {
                ret = 2;
                break;
            }
            default : {
                break;
            }
        }

        return ret;
    }

    /**
     * Passing true shows the empty-state circle, icon and text and hides the base; passing false
     * does the reverse.
     */
    private void setNoHistory(boolean flag) {
        if (flag) {
            ViewUtils.setVisible(mCircle);
            ViewUtils.setVisible(mIcon);
            ViewUtils.setVisible(mNoText);

            ViewUtils.setGone(mBase);
        } else {
            ViewUtils.setGone(mCircle);
            ViewUtils.setGone(mIcon);
            ViewUtils.setGone(mNoText);

            ViewUtils.setVisible(mBase);
        }
    }

    private LoaderManager.LoaderCallbacks<Cursor> mCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Selects all columns of the call-log rows whose TYPE equals the mapped value, in the
            // provider's default order.
            return new CursorLoader(
                    getActivity(),
                    CallLog.Calls.CONTENT_URI,
                    null,
                    CallLog.Calls.TYPE + "=?",
                    new String[] { String.valueOf(getCallType(mType)) },
                    CallLog.Calls.DEFAULT_SORT_ORDER);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            ArrayList<HistoryItem> callList = new ArrayList<HistoryItem>();
            while (data.moveToNext()) {
                // Each row becomes one HistoryItem holding a formatted date, the number as its
                // name, the row _ID and the fragment type.
                HistoryItem callItem = new HistoryItem();
                // The date column is read as milliseconds and formatted in the device's default
                // time zone as year/month/day hour:minute.
                SimpleDateFormat dayTime = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                Date date = new Date(data.getLong(data.getColumnIndex("DATE")));
                callItem.date = dayTime.format(date);
                callItem.name = data.getString(data.getColumnIndex(CallLog.Calls.NUMBER));
                callItem.callId = data.getLong(data.getColumnIndex(CallLog.Calls._ID));
                callItem.id = mType;
                callList.add(callItem);
            }
            mAdapter.setData(callList);
            // When the list is empty, the empty state shows and the activity receives false; when
            // there is at least one row, the list shows and the activity receives true.
            if (mAdapter.getCount() <= 0) {
                setNoHistory(true);
                mActivity.setButtonText(false);
            } else {
                setNoHistory(false);
                mActivity.setButtonText(true);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * Makes one HistoryManager call for each item whose select flag is set. It does nothing when
     * the list has no adapter or the adapter is empty.
     */
    public void deleteCallLog() {
        CallListAdapter adapter = (CallListAdapter)mListView.getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            for (int n = 0; n < adapter.getCount(); n++) {
                if (((HistoryItem) adapter.getItem(n)) .select) {
                    HistoryManager hm = new HistoryManager();
                    hm.deleteHistoryProcess(getActivity(), (HistoryItem)adapter.getItem(n), null);
                }
            }
        }
    }
}
