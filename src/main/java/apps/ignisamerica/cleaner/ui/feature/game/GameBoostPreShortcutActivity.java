/*
 * Shows a boot layout and, each time it resumes, starts GameboostShortcutActivity as the root of a
 * fresh task, then finishes itself.
 */
package apps.ignisamerica.cleaner.ui.feature.game;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.IntentCompat;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;

public class GameBoostPreShortcutActivity extends BaseActivity {

    public static Intent intentof(Context context) {
        return new Intent(context, GameBoostPreShortcutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gameboost_shortcut_boot);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent filter = new Intent(this, GameboostShortcutActivity.class);
        filter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        filter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ComponentName cn = filter.getComponent();
        // Builds a launch intent that clears any existing task for this component and makes it the
        // new root; only the component of filter is carried into it.
        Intent mStartActivity = IntentCompat.makeRestartActivityTask(cn);
        startActivity(mStartActivity);
        finish();
    }
}
