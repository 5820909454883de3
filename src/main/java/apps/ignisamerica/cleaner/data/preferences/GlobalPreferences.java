/*
 * Wraps one private SharedPreferences file behind a single enum instance, so every part of the app
 * reads and writes the same settings by key. Each getter returns the default when the key is
 * missing, and each setter saves through apply.
 */
package apps.ignisamerica.cleaner.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * The app's settings, kept in the preferences file GlobalPreferenceKeys.PREF_FILE_NAME. init must
 * run first; App.onCreate calls it.
 */
public enum GlobalPreferences {
    /**
     * The enum's only value gives one instance per process.
     */
    INSTANCE;

    private SharedPreferences mPreferences;

    public void init(Context context) {
        // Only the application context is used, so this process-long instance holds no activity.
        mPreferences = context.getApplicationContext()
                .getSharedPreferences(GlobalPreferenceKeys.PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        // apply changes the in-memory values at once and writes the file in the background, so a
        // get right after a set sees the new value.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        return mPreferences.getStringSet(key, defValues);
    }

    public void setStringSet(String key, Set<String> values) {
        mPreferences.edit().putStringSet(key, values).apply();
    }
}
