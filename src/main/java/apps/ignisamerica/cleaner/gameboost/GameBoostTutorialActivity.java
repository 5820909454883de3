/*
 * Shows the game boost tutorial with a back button that closes it. On the first visit, tracked by
 * the pref_key_game_boost_first flag in the clean_us preferences, the flag is cleared and the
 * button reads the "done" string instead.
 */
package apps.ignisamerica.cleaner.gameboost;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import apps.ignisamerica.cleaner.R;

import jp.pridatra.ilibrary.base.GFragmentActivity;
import jp.pridatra.ilibrary.utils.GPreferences;

public class GameBoostTutorialActivity extends GFragmentActivity {

	private Typeface typeface = null;
    private Button back = null;
	private GPreferences pref = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_game_boost_tutorial);

		typeface = Typeface.createFromAsset(this.getAssets(), "fonts/armataregular.ttf");
        back = (Button)findViewById(R.id.btn_back);
		back.setTypeface(typeface);
		pref = new GPreferences(this, "clean_us", Context.MODE_PRIVATE);
		// The default is true, so a missing key counts as the first visit; the flag is written
		// false right away, so later launches keep the layout's own label.
		if (pref.getPreferencesBoolean("pref_key_game_boost_first", true)){
			pref.setPreferencesBoolean("pref_key_game_boost_first", false);

            back.setText(getString(R.string.game_boost_done));
		}

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
	}
}
