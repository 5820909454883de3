/*
 * Binds two parallel lists, titles and icons, to list rows. Row i shows the i-th title beside the
 * i-th icon. The row count comes from the title list alone, so the icon list must hold at least as
 * many entries in the same order. A row is inflated only when the list has none to reuse.
 */
package apps.ignisamerica.ignisamerica_about_page.controller.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.ignisamerica_about_page.R;

import java.util.ArrayList;

/**
 * The {@link AboutListAdapter} is
 * custom {@link BaseAdapter} for the about page {@link android.widget.ListView}
 */
public class AboutListAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<String> mTitleArray;

    private ArrayList<Drawable> mIconArray;

    /**
     * Create {@link AboutListAdapter}
     *
     * @param context    context of the component
     * @param titleArray {@link java.util.List} of titles
     * @param iconArray  {@link java.util.List} of images
     */
    public AboutListAdapter(Context context, ArrayList<String> titleArray, ArrayList<Drawable> iconArray) {
        mContext = context;
        mTitleArray = titleArray;
        mIconArray = iconArray;
    }

    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself rather than a title, so callers get an Integer back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;

        // A recycled row already holds its child views, so the id lookups below still find them
        // and only the content is replaced.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.adapter_list_about, null);
        }

        TextView titleView = (TextView) view.findViewById(R.id.text_content);
        titleView.setText(mTitleArray.get(position));

        ImageView iconImage = (ImageView) view.findViewById(R.id.image_icon);
        iconImage.setImageDrawable(mIconArray.get(position));

        return view;
    }

}
