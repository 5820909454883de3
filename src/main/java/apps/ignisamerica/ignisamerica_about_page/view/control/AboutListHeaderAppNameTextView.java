/*
 * Applies two about_style values to a TextView inflated from XML: the app name color and the app
 * name text. Each is set only when present, so plain XML text and color remain otherwise.
 */
package apps.ignisamerica.ignisamerica_about_page.view.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import apps.ignisamerica.ignisamerica_about_page.R;

public class AboutListHeaderAppNameTextView extends TextView{

    public AboutListHeaderAppNameTextView(Context context){
        super(context);
    }


    public AboutListHeaderAppNameTextView(Context context, AttributeSet attrs){
        super(context, attrs);


            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.about_style);
            int color_text_app_ver = typedArray.getColor(
                    R.styleable.about_style_color_text_app_name,
                    -1);
            if (color_text_app_ver != -1)
                setTextColor(color_text_app_ver);

            String text_app_name = typedArray.getString(R.styleable.about_style_text_app_name);
            // getString returns null when the attribute is absent, so the text already set through
            // android:text is kept in that case.
            if (text_app_name != null)
                setText(text_app_name);
            typedArray.recycle();

    }
}
