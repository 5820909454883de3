/*
 * Binds a HeaderWithTitle item by inflating a header layout and writing the item's title into its
 * title TextView.
 */
package ignis.appstore.internal.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ignis.appstore.R;
import ignis.appstore.internal.multibinderadapter.BinderViewHolder;
import ignis.appstore.internal.multibinderadapter.TypeViewBinder;
import ignis.appstore.internal.viewbinder.binderdata.HeaderWithTitle;

public class HeaderWithTitleViewBinder implements TypeViewBinder<HeaderWithTitle> {

    @Override
    public Class<? extends HeaderWithTitle>[] getSupportedTypes() {
        // Only this exact class is registered for the binder.
        return new Class[]{
                HeaderWithTitle.class
        };
    }

    @Override
    public BinderViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.ignisappstore_header_with_title, parent, false);
        return new BinderViewHolder(view);
    }

    @Override
    public void bindViewHolder(BinderViewHolder holder, @NonNull HeaderWithTitle header) {
        // Looks the view up again on each bind, since the holder keeps no reference to it.
        TextView titleTextView = (TextView) holder.itemView.findViewById(R.id.__ignisappstore_tv_headerTitle);
        titleTextView.setText(header.title);
    }
}
