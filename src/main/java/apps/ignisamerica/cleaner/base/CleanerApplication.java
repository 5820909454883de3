/*
 * Sets up process-wide state when the app starts: loads the Armata typeface once into a static
 * field, resets the shared static icon map, and starts three background services (AppsInfoService,
 * PreInAppsInfoService, GameBoostService).
 */
package apps.ignisamerica.cleaner.base;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import apps.ignisamerica.cleaner.apps.AppsInfoService;
import apps.ignisamerica.cleaner.apps.PreInAppsInfoService;
import apps.ignisamerica.cleaner.gameboost.GameBoostService;

import java.util.HashMap;
import java.util.Map;

public class CleanerApplication extends Application {

    /**
     * Shared by the whole process; every onCreate replaces it with a new empty map, so earlier
     * entries are dropped.
     */
    public static Map<String, Drawable> icons;


    public static final String ARMATA = "armataregular.ttf";

    public static Typeface armata = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // The field is static, so this check skips reloading when the process already holds the
        // typeface.
        if(armata == null) {
            armata = Typeface.createFromAsset(getAssets(), "fonts/" + ARMATA);
        }


        icons = new HashMap<String, Drawable>();

        startService(new Intent(getApplicationContext(), AppsInfoService.class));
        startService(new Intent(getApplicationContext(), PreInAppsInfoService.class));
        startService(new Intent(getApplicationContext(), GameBoostService.class));

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
