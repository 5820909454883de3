package apps.ignisamerica.ignisamerica_about_page.view.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import apps.ignisamerica.ignisamerica_about_page.R;

public class AboutListFooterCopyrightTextView extends TextView{

    public AboutListFooterCopyrightTextView(Context context){
        super(context);
    }


    public AboutListFooterCopyrightTextView(Context context, AttributeSet attrs){
        super(context, attrs);


            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.about_style);
            int color_text_app_ver = typedArray.getColor(
                    R.styleable.about_style_color_text_copyright,
                    -1);
            if (color_text_app_ver != -1)
                setTextColor(color_text_app_ver);
            // Returns the TypedArray to the system pool; it must not be read after this call, so
            // every lookup comes first.
            typedArray.recycle();

    }
}
