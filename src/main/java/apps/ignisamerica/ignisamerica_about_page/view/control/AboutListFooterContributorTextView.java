/*
 * Gives a TextView the contributor text color from the about_style attributes when it is inflated
 * from XML. If that attribute is absent, the theme's default color is kept.
 */
package apps.ignisamerica.ignisamerica_about_page.view.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import apps.ignisamerica.ignisamerica_about_page.R;

public class AboutListFooterContributorTextView extends TextView{

    public AboutListFooterContributorTextView(Context context){
        super(context);
    }


    public AboutListFooterContributorTextView(Context context, AttributeSet attrs){
        super(context, attrs);


            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.about_style);
            int color_text_app_ver = typedArray.getColor(
                    R.styleable.about_style_color_text_contributor,
                    -1);
            // getColor returns the -1 default when the attribute is missing, so setTextColor runs
            // only when a color was actually given.
            if (color_text_app_ver != -1)
                setTextColor(color_text_app_ver);
            typedArray.recycle();

    }
}
