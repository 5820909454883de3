/*
 * A TextView that takes its typeface from a font file under the assets fonts folder, chosen by XML
 * attributes, and can show HTML-formatted text. Loaded Typeface objects go into one static map
 * that every instance shares, keyed by asset path, so later views reuse a font file instead of
 * reading it from assets again.
 */
package apps.ignisamerica.cleaner.ignislibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import java.util.HashMap;
import java.util.Map;

public class GTextView extends TextView {

    static Map<String, Typeface> stMap = null;

    public GTextView(Context context) {
        super(context);
    }

    public GTextView(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Skipped in the layout editor preview, so no asset font is loaded there.
        if (this.isInEditMode() == false) {

            final TypedArray tarray = context.obtainStyledAttributes(attrs, R.styleable.GTextView);

            // Attribute 0 is an integer font index and attribute 1 is a font file name. When a
            // name is set, it wins over the index.
            int typeface_index = tarray.getInt(0, 0);
            String typeface_name = tarray.getString(1);


            if ( stMap == null ) stMap = new HashMap<String, Typeface>();

            if ( typeface_name != null ) {
                stMap.containsKey("fonts/" +typeface_name);
                if ( !stMap.containsKey("fonts/" +typeface_name) ) {
                    stMap.put("fonts/" +typeface_name, Typeface.createFromAsset(context.getAssets(),
                            "fonts/" + typeface_name));
                }

                this.setTypeface(stMap.get("fonts/"+typeface_name));
            } else if ( typeface_index > 0 ) {

                String strTypefaceKey = getTypefaceKey(context, tarray.getInt(0, 0));

                if ( stMap.containsKey(strTypefaceKey) == false ) {
                    stMap.put(strTypefaceKey, Typeface.createFromAsset(context.getAssets(), strTypefaceKey));
                }
                this.setTypeface(stMap.get(strTypefaceKey));
            }
        }
    }


    /**
     * Maps a font index to its asset path under fonts/. Index 1 gives the single listed file, and
     * any other value gives null.
     */
    public String getTypefaceKey(Context context, int font_path) {
        String file_name = "fonts/";

        switch (font_path) {
            case 1:
                file_name += "APJapanesefontF.ttf";
                break;
            default:
                file_name = null;
                break;
        }
        return file_name;
    }

    /**
     * Parses the markup with Html.fromHtml and shows the styled result. The overload below first
     * reads the markup from a string resource.
     */
    public void setHtmlText(String html) {
        this.setText(Html.fromHtml(html));
    }

    public void setHtmlText(Context context, int stringId) {
        this.setText(Html.fromHtml(context.getString(stringId)));
    }
}
