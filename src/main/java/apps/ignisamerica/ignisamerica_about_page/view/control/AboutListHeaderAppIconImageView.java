/*
 * Swaps in the launcher image named by the about_style attributes when this ImageView is inflated
 * from XML, after the base constructor has processed the usual attributes.
 */
package apps.ignisamerica.ignisamerica_about_page.view.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import apps.ignisamerica.ignisamerica_about_page.R;

public class AboutListHeaderAppIconImageView extends ImageView{

    public AboutListHeaderAppIconImageView(Context context){
        super(context);
    }


    public AboutListHeaderAppIconImageView(Context context, AttributeSet attrs){
        super(context, attrs);

            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.about_style);
            int image_launcher = typedArray.getResourceId(
                    R.styleable.about_style_image_launcher, -1);
            // getResourceId gives -1 when the attribute is unset; the image is then not replaced,
            // so any image the base constructor applied stays.
            if (image_launcher != -1)
                setImageResource(image_launcher);
            typedArray.recycle();

    }
}
