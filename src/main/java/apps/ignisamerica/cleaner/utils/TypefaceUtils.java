/*
 * A lazily created, process-wide instance builds typeface collections from bundled font assets. On
 * first creation it installs the Roboto collection into TypefaceHelper, so that setup happens only
 * once getInstance has been called. A separate static method applies Roboto Light to given
 * TextViews without using the instance.
 */
package apps.ignisamerica.cleaner.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;

import com.norbsoft.typefacehelper.TypefaceCollection;
import com.norbsoft.typefacehelper.TypefaceHelper;

public class TypefaceUtils {

    private static TypefaceUtils sInstance;

    private TypefaceCollection mHelveticaTypeface;
    private TypefaceCollection mProximaNovaTypeface;
    private TypefaceCollection mRobotoTypeface;

    /**
     * Set Roboto Light Font.
     * @param assetMgr Asset Manager
     * @param views TextView
     */
    public static void setRobotoLightFont(AssetManager assetMgr, TextView... views){
        // Loads the font from assets again on every call, then applies it to each view with the
        // NORMAL style.
        Typeface font = Typeface.createFromAsset(assetMgr, "fonts/Roboto_Light.ttf");
        for (int i = 0; i < views.length; i++) views[i].setTypeface(font, Typeface.NORMAL);

    }


    private TypefaceUtils(Context context) {
        initTypefaceCollections(context);
    }

    public static TypefaceUtils getInstance(Context context) {
        if (sInstance == null) {
            // Holds the application context, so the long-lived instance keeps no reference to an
            // Activity.
            sInstance = new TypefaceUtils(context.getApplicationContext());
        }
        return sInstance;
    }

    private void initTypefaceCollections(Context context) {
        // Setup TypeFaces Usage

        mProximaNovaTypeface = new TypefaceCollection.Builder()
                .set(Typeface.NORMAL,   Typeface.createFromAsset(context.getAssets(), ResUtils.getString(context, R.string.font_proximanova_regular)))
                .set(Typeface.BOLD,     Typeface.createFromAsset(context.getAssets(), ResUtils.getString(context, R.string.font_proximanova_semibold)))
                .set(Typeface.ITALIC,   Typeface.createFromAsset(context.getAssets(), ResUtils.getString(context, R.string.font_proximanova_light)))
                .create();

        // Same slot scheme as ProximaNova, and BOLD|ITALIC holds the thin weight. Only this
        // collection is handed to TypefaceHelper.init below.
        mRobotoTypeface = new TypefaceCollection.Builder()
                .set(Typeface.BOLD,     Typeface.createFromAsset(context.getAssets(), ResUtils.getString(context, R.string.font_roboto_bold)))
                .set(Typeface.NORMAL,   Typeface.createFromAsset(context.getAssets(), ResUtils.getString(context, R.string.font_roboto_regular)))
                .set(Typeface.ITALIC,   Typeface.createFromAsset(context.getAssets(), ResUtils.getString(context, R.string.font_roboto_light)))
                .set(Typeface.BOLD | Typeface.ITALIC, Typeface.createFromAsset(context.getAssets(), ResUtils.getString(context, R.string.font_roboto_thin)))
                .create();

        // Set TypeFaceHelper - It is responsible for replacing fonts for all widgets in application.
        TypefaceHelper.init(mRobotoTypeface);
    }


    public TypefaceCollection getHelveticaTypeface() {
        return mHelveticaTypeface;
    }


    public TypefaceCollection getProximaNovaTypeface() {
        return mProximaNovaTypeface;
    }


    public TypefaceCollection getRobotoTypeface() {
        return mRobotoTypeface;
    }
}
