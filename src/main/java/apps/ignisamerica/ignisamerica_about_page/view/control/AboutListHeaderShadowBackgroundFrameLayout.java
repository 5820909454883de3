/*
 * Sets a FrameLayout's background from the list background drawable in the about_style attributes
 * when inflated from XML. The background stays unchanged when no drawable is given.
 */
package apps.ignisamerica.ignisamerica_about_page.view.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import apps.ignisamerica.ignisamerica_about_page.R;

public class AboutListHeaderShadowBackgroundFrameLayout extends FrameLayout{

    public AboutListHeaderShadowBackgroundFrameLayout(Context context){
        super(context);
    }


    public AboutListHeaderShadowBackgroundFrameLayout(Context context, AttributeSet attrs){
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.about_style);
        int drawable_list_background = typedArray.getResourceId(
                R.styleable.about_style_drawable_list_background, -1);
        // A -1 result means no drawable reference was supplied; setBackgroundResource then is
        // skipped rather than clearing the background.
        if (drawable_list_background != -1)
            setBackgroundResource(drawable_list_background);
        typedArray.recycle();

    }
}
