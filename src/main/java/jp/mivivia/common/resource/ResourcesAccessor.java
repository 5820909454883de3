/*
 * Looks up resources by name and type in the app's own package at run time. A missing resource
 * falls back to a default instead of throwing.
 */
package jp.mivivia.common.resource;

import android.content.Context;
import android.content.res.Resources;

/**
 * Reads the app's resources by name, for settings that the app gives the library in its
 * resources.
 */
public class ResourcesAccessor {

    private final Context mContext;

    public ResourcesAccessor(Context context) {
        mContext = context;
    }

    /**
     * @return the string resource of that name, or null if the app has none.
     */
    public String getString(String name) {
        return getString(name, null);
    }

    public String getString(String name, String def) {
        int id = getIdentifier(name, "string");
        // getIdentifier returns 0 when no resource of that name and type exists, which is what
        // selects the default.
        return id == 0 ? def : mContext.getResources().getString(id);
    }

    public boolean getBoolean(String name, boolean def) {
        int id = getIdentifier(name, "bool");
        return id == 0 ? def : mContext.getResources().getBoolean(id);
    }

    private int getIdentifier(String name, String type) {
        Resources resources = mContext.getResources();
        return resources.getIdentifier(name, type, mContext.getPackageName());
    }
}
