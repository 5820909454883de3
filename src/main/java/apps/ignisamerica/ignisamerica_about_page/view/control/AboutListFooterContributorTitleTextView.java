package apps.ignisamerica.ignisamerica_about_page.view.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import apps.ignisamerica.ignisamerica_about_page.R;

public class AboutListFooterContributorTitleTextView extends TextView{

    /**
     * Built from code there is no AttributeSet, so no about_style value is read and the text keeps
     * its default color.
     */
    public AboutListFooterContributorTitleTextView(Context context){
        super(context);
    }


    /**
     * Reads the contributor title color from about_style and applies it only if the -1 default did
     * not come back; the array is recycled afterwards.
     */
    public AboutListFooterContributorTitleTextView(Context context, AttributeSet attrs){
        super(context, attrs);


            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.about_style);
            int color_text_app_ver = typedArray.getColor(
                    R.styleable.about_style_color_text_contributor_title,
                    -1);
            if (color_text_app_ver != -1)
                setTextColor(color_text_app_ver);
            typedArray.recycle();

    }
}
