/*
 * Binds the ignore screen's list view and header text to the activity, and wires list clicks back
 * to it. inject fetches each id as a required view and casts it. It also installs an item click
 * listener that forwards all four click arguments to the activity's onItemClick. reset nulls both
 * fields.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import butterknife.ButterKnife;

public class MemoryIgnoreActivity$$ViewInjector<T extends MemoryIgnoreActivity>
        implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.memory_ignore_listview,
                "field 'mListView' and method 'onItemClick'");
        target.mListView = (ListView)finder.castView(view, R.id.memory_ignore_listview, "field 'mListView'");
        ((AdapterView)view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });

        view = (View)finder.findRequiredView(source, R.id.memory_ignore_header_text, "field 'mIgnoreText'");
        target.mIgnoreText = (TextView)finder.castView(view, R.id.memory_ignore_header_text, "field 'mIgnoreText'");
    }

    public void reset(T target) {
        target.mListView = null;
        target.mIgnoreText = null;
    }
}
