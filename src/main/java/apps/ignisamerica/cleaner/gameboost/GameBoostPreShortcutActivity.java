/*
 * Bounces from the home-screen shortcut to GameBoostShortcutActivity: each time this activity
 * resumes, it starts that screen as the root of a new task and finishes itself.
 */
package apps.ignisamerica.cleaner.gameboost;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.IntentCompat;

import apps.ignisamerica.cleaner.R;

import jp.pridatra.ilibrary.base.GFragmentActivity;

public class GameBoostPreShortcutActivity extends GFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_boost_pre_shortcut);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = new Intent(this, GameBoostShortcutActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		ComponentName cn = intent.getComponent();
		// makeRestartActivityTask builds a fresh intent for the component, with flags that clear
		// and restart the task, so the target opens with nothing stacked under it.
		Intent mainIntent = IntentCompat.makeRestartActivityTask(cn);
		startActivity(mainIntent);
		finish();
	}
	
}
