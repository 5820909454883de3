/*
 * Binds the details fragment's list, empty-state views, content base and select-all header onto
 * the fragment's fields. It sends list row taps to onItemClick and header taps to onClick. The
 * list view and the header view are each looked up once and used both for the field and for the
 * listener. reset nulls the six fields but leaves those listeners attached to the views.
 */
package apps.ignisamerica.cleaner.ui.feature.callsms;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CallSmsDetailsFragment$$ViewInjector<T extends CallSmsDetailsFragment>
        implements ButterKnife.Injector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source)
    {
        // The cast to AdapterView is needed because setOnItemClickListener is not declared on
        // View.
        View listView = (View)finder.findRequiredView(source, R.id.call_sms_details_listview, "field 'mListView' and method 'onItemClick'");
        target.mListView = ((ListView)finder.castView(listView, R.id.call_sms_details_listview, "field 'mListView'"));
        ((AdapterView)listView).setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // All four arguments are passed on unchanged; position indexes the fragment's
                // adapter.
                target.onItemClick(parent, view, position, id);
            }
        });
        target.mCircle = ((View)finder.findRequiredView(source, R.id.call_sms_details_no_history_circle, "field 'mCircle'"));
        target.mIcon = ((View)finder.findRequiredView(source, R.id.call_sms_details_no_history_icon, "field 'mIcon'"));
        target.mNoText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.call_sms_details_no_history_text, "field 'mNoText'"), R.id.call_sms_details_no_history_text, "field 'mNoText'"));
        target.mBase = ((View)finder.findRequiredView(source, R.id.call_sms_details_base, "field 'mBase'"));
        View titleBaseView = (View)finder.findRequiredView(source, R.id.call_sms_details_title_base, "field 'mTitleBase' and method 'onClick'");
        target.mTitleBase = ((CheckableRelativeLayout)finder.castView(titleBaseView, R.id.call_sms_details_title_base, "field 'mTitleBase'"));
        // The debouncing listener filters a rapid double tap, so one burst of taps does not toggle
        // select-all back and forth.
        titleBaseView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClick();
            }
        });
    }

    @Override
    public void reset(T target)
    {
        target.mListView = null;
        target.mCircle = null;
        target.mIcon = null;
        target.mNoText = null;
        target.mBase = null;
        target.mTitleBase = null;
    }
}
