/*
 * Gives a TextView the list text color from the about_style attributes when inflated from XML,
 * with the default color kept when the attribute is not set.
 */
package apps.ignisamerica.ignisamerica_about_page.view.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import apps.ignisamerica.ignisamerica_about_page.R;

public class AboutListTextView extends TextView{

    public AboutListTextView(Context context){
        super(context);
    }


    public AboutListTextView(Context context, AttributeSet attrs){
        super(context, attrs);

            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.about_style);
            int color_text_app_ver = typedArray.getColor(
                    R.styleable.about_style_color_text_list,
                    -1);
            // The -1 default from getColor stands for no attribute, so the text color is changed
            // only when one was supplied.
            if (color_text_app_ver != -1)
                setTextColor(color_text_app_ver);
            typedArray.recycle();

    }
}
