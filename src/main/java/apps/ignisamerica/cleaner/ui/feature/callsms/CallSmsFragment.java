/*
 * Lists the history entries of categories 1 and 2 in a sticky-header list, and lets the host
 * CallSmsActivity act on them. Once the view exists, the fields are bound, the activity is
 * switched to call mode ALL, and the adapter is filled from HistoryManager. A tap toggles the
 * select flag of a category 2 entry or opens a details fragment for a category 1 entry. The
 * activity can then call hasChecked and deleteCallHistory, which read those select flags through
 * the list's adapter, so both need onViewCreated to have run first.
 */
package apps.ignisamerica.cleaner.ui.feature.callsms;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ui.feature.history.HistoryItem;
import apps.ignisamerica.cleaner.ui.feature.history.HistoryManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CallSmsFragment extends Fragment {

    /**
     * Set in onCreate by casting the host, so the fragment may only be attached to a
     * CallSmsActivity; any other host throws a ClassCastException.
     */
    private CallSmsActivity mActivity;

    @InjectView(R.id.call_sms_clean_list_view)
    StickyListHeadersListView mListView;
    private CallSmsAdapter mAdapter;

    public static CallSmsFragment newInstance() {
        return new CallSmsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (CallSmsActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call_sms, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before mListView is used below, since it fills that field from the inflated
        // layout.
        ButterKnife.inject(this, view);

        mActivity.changeCallMode(CallSmsActivity.CallMode.ALL, this);

        mAdapter = new CallSmsAdapter(getActivity(), buildItems());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Keeps only entries whose categoryId is 1 or 2, in HistoryManager's order. For example,
     * categories [1, 3, 2] keep the first and third entries, and an empty source gives an empty
     * list.
     */
    private ArrayList<HistoryItem> buildItems() {
        ArrayList<HistoryItem> items = new ArrayList<>();
        HistoryItem[] historyItems = HistoryManager.getInstance().getItems(getContext());
        for (HistoryItem item : historyItems) {
            if (item.categoryId == 1) {
                items.add(item);
            } else if (item.categoryId == 2) {
                items.add(item);
            }
        }
        return items;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            HistoryItem historyItem = (HistoryItem) mAdapter.getItem(i);
            // category 2 items toggle their selection
            if (historyItem.categoryId == 2) {
                // Flips the flag on the adapter's own item object, then refreshes so the row
                // redraws its check state.
                if (historyItem.select) {
                    ((HistoryItem) mAdapter.getItem(i)).select = false;
                } else {
                    ((HistoryItem) mAdapter.getItem(i)).select = true;
                }
                mAdapter.notifyDataSetChanged();
            } else if (historyItem.categoryId == 1) {
                // category 1 items open their details
                detailsTransaction(historyItem.id);
            }
        }
    };

    /**
     * Replaces the content of call_sms_container with a details fragment whose "over_fragments"
     * argument carries the tapped entry's id. The back-stack entry lets Back return to this list,
     * playing the two reverse slide animations.
     */
    private void detailsTransaction(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("over_fragments", id);

        CallSmsDetailsFragment fragment = new CallSmsDetailsFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().
                beginTransaction();
        transaction.setCustomAnimations(
                R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);

        transaction.replace(R.id.call_sms_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private boolean isCall(int id) {
        if (id == 1
                || id == 2
                || id == 3) {
            return true;
        }
        return false;
    }

    /**
     * Returns true at the first selected entry, and false when none is selected or the list is
     * empty. mListView must already be bound, or this throws.
     */
    public boolean hasChecked() {
        CallSmsAdapter adapter = (CallSmsAdapter) mListView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            HistoryItem item = (HistoryItem) adapter.getItem(i);
            if (item.select) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes each selected entry to deleteHistoryProcess; the adapter itself is not changed here.
     * The Handler binds to the calling thread's Looper, so this must run on a thread that has one,
     * such as the main thread.
     */
    public void deleteCallHistory() {
        CallSmsAdapter adapter = (CallSmsAdapter) mListView.getAdapter();
        Handler handler = new Handler();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((HistoryItem) adapter.getItem(i)).select) {
                HistoryManager historyManager = new HistoryManager();
                historyManager.deleteHistoryProcess(getActivity(),
                        (HistoryItem) adapter.getItem(i), handler);
            }
        }
    }
    
}
