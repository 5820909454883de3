/*
 * Gives a TextView the app version text color from the about_style attributes when it is inflated
 * from XML, keeping the default color when the attribute is missing.
 */
package apps.ignisamerica.ignisamerica_about_page.view.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import apps.ignisamerica.ignisamerica_about_page.R;

public class AboutListHeaderAppVerTextView extends TextView{

    /**
     * With no AttributeSet there is nothing to read, so this path skips the color lookup entirely.
     */
    public AboutListHeaderAppVerTextView(Context context){
        super(context);
    }


    public AboutListHeaderAppVerTextView(Context context, AttributeSet attrs){
        super(context, attrs);


            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.about_style);
            int color_text_app_ver = typedArray.getColor(
                    R.styleable.about_style_color_text_app_ver,
                    -1);
            if (color_text_app_ver != -1)
                setTextColor(color_text_app_ver);
            typedArray.recycle();

    }
}
