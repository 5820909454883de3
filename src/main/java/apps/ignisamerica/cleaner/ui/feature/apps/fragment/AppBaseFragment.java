/*
 * Holds the sort type shared by the app list fragments. The type is read from the arguments in
 * onCreate and shown in the header label. It is replaced when an
 * AppManagerActivity.SortTypeChangeEvent arrives over EventBus, which also asks the subclass to
 * re-sort. Subclasses supply the action-button view and the re-sort step, and they call
 * setApplicationCount when data loads.
 */
package apps.ignisamerica.cleaner.ui.feature.apps.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ui.feature.apps.AppManagerActivity;
import apps.ignisamerica.cleaner.ui.feature.apps.AppSortType;

import butterknife.InjectView;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * Base app list container fragment. Shows the app count and the current sort
 * type and responds to sort type change events.
 */
public abstract class AppBaseFragment extends Fragment {

    protected static final String ARG_SORT_TYPE = "arg_sort_type";

    protected AppSortType appSortType;
    @InjectView(R.id.app_manager_bar_app_count) TextView mAppCount;
    @InjectView(R.id.app_manager_bar_app_sort_type_text) TextView mSortTypeText;
    private View actionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An argument of another type falls back to sorting by name and is logged instead of
        // crashing.
        try {
            appSortType = (AppSortType) getArguments().getSerializable(ARG_SORT_TYPE);
        } catch (ClassCastException exp) {
            appSortType = AppSortType.SORT_BY_NAME;
            Timber.e(exp, "appSortType bundle argument ClassCastException");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setSortTypeText();
        // The action view is built only after the subclass's onCreateView has run, so its buttons
        // can connect to the subclass's state. Registering here and unregistering in onDestroyView
        // means events are handled only while the view exists.
        actionView = createActionView();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        actionView = null;
        EventBus.getDefault().unregister(this);
    }

    protected abstract View createActionView();

    protected abstract void resortDataset(AppSortType sortType);

    // called through EventBus when the sort type changes
    public void onEvent(AppManagerActivity.SortTypeChangeEvent event) {
        appSortType = event.newSortType;
        resortDataset(appSortType);
        setSortTypeText();
    }

    /**
     * When nothing is cached, for example after onDestroyView, each call builds a fresh view
     * without storing it.
     */
    public final View getActionView() {
        return actionView != null ?
                actionView :
                createActionView();
    }

    protected void setApplicationCount(int count) {
        // The null check covers calls after ButterKnife.reset has cleared the label, such as a
        // load that finishes after the view is gone.
        if (mAppCount != null) {
            mAppCount.setText(String.format("%d", count));
        }
    }

    private void setSortTypeText() {
        String sortModeTitle;
        switch (appSortType) {
            case SORT_BY_DATE:
                sortModeTitle = getString(R.string.app_manager_sort_type_date);
                break;
            case SORT_BY_SIZE:
                sortModeTitle = getString(R.string.app_manager_sort_type_size);
                break;
            // SORT_BY_NAME and any other value fall through to the name label.
            default:
                sortModeTitle = getString(R.string.app_manager_sort_type_name);
                break;
        }
        if (mSortTypeText != null) {
            mSortTypeText.setText(sortModeTitle);
        }
    }

}
