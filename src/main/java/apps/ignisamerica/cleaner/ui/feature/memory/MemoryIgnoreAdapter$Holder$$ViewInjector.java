/*
 * Binds one row of the app list to its view holder: the name and size text views, the icon image
 * and the checkable row layout. inject looks up each id as a required view under the given source,
 * casts it to its widget type and passes the field name for error reporting. reset nulls all four
 * fields. The Holder constructor in MemoryIgnoreAdapter runs this through ButterKnife.inject, with
 * the row view as the source.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.view.CheckableRelativeLayout;

import butterknife.ButterKnife;

public class MemoryIgnoreAdapter$Holder$$ViewInjector<T extends MemoryIgnoreAdapter.Holder>
        implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.item_app_list_name, "field 'name'");
        target.name = (TextView)finder.castView(view, R.id.item_app_list_name, "field 'name'");

        view = (View)finder.findRequiredView(source, R.id.item_app_list_size, "field 'size'");
        target.size = (TextView)finder.castView(view, R.id.item_app_list_size, "field 'size'");

        view = (View)finder.findRequiredView(source, R.id.item_app_list_icon, "field 'icon'");
        target.icon = (ImageView)finder.castView(view, R.id.item_app_list_icon, "field 'icon'");

        view = (View)finder.findRequiredView(source, R.id.item_app_list_base, "field 'select'");
        // The row's base layout carries its checked state, which getView sets from the item's
        // whiteList flag.
        target.select = (CheckableRelativeLayout)finder.castView(view, R.id.item_app_list_base, "field 'select'");
    }

    public void reset(T target) {
        target.name = null;
        target.size = null;
        target.icon = null;
        target.select = null;
    }
}
