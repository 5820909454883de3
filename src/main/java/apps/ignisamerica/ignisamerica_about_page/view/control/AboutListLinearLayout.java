/*
 * Sets a LinearLayout's background from the same list background drawable attribute in about_style
 * when inflated from XML, otherwise leaving the background as the base constructor set it.
 */
package apps.ignisamerica.ignisamerica_about_page.view.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import apps.ignisamerica.ignisamerica_about_page.R;

public class AboutListLinearLayout extends LinearLayout {

    /**
     * Code-built instances get no about_style background, since only the XML constructor reads
     * attributes.
     */
    public AboutListLinearLayout(Context context){
        super(context);
    }


    public AboutListLinearLayout(Context context, AttributeSet attrs){
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.about_style);
        int drawable_list_background = typedArray.getResourceId(
                R.styleable.about_style_drawable_list_background, -1);
        if (drawable_list_background != -1)
            setBackgroundResource(drawable_list_background);
        typedArray.recycle();

    }
}
