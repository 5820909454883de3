/*
 * Gson type adapter that leaves all field handling to Gson's reflective adapter for IgnisApp. On
 * read only, it adds the isInstalled flag by asking the package manager whether the app's package
 * is installed. Writing leaves the flag out, since Gson skips transient fields.
 */
package ignis.appstore.internal.api;

import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import ignis.appstore.internal.model.IgnisApp;
import ignis.appstore.internal.util.Intents;

import java.io.IOException;

/**
 * Reads an {@link IgnisApp} field by field and marks it installed when the package manager knows
 * its package.
 */
public final class IgnisAppTypeAdapter extends TypeAdapter<IgnisApp> {

    /**
     * Comes from a fresh Gson instance, not one this adapter is registered with, so the lookup
     * cannot return this adapter and recurse.
     */
    private final TypeAdapter<IgnisApp> fields = new Gson().getAdapter(IgnisApp.class);
    private final PackageManager packageManager;

    public IgnisAppTypeAdapter(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    @Override
    public void write(JsonWriter out, IgnisApp app) throws IOException {
        fields.write(out, app);
    }

    @Override
    public IgnisApp read(JsonReader in) throws IOException {
        IgnisApp app = fields.read(in);
        // A JSON null reads as a null app, which skips the lookup.
        if (app != null) {
            app.isInstalled = Intents.isAppInstalled(packageManager, app.package_name);
        }
        return app;
    }
}
