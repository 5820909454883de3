package apps.ignisamerica.cleaner.gameboost;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;

/**
 * Shows the tutorial. On the first run the back button reads "done" instead.
 */
public class GameBoostTutorialActivity extends BaseActivity {

	private Typeface typeface = null;
    private Button back = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_game_boost_tutorial);

		typeface = Typeface.createFromAsset(this.getAssets(), "fonts/armataregular.ttf");
        back = (Button)findViewById(R.id.btn_back);
		back.setTypeface(typeface);
		// A missing flag defaults to true, so the first visit finds it true and writes false;
		// later visits skip this block.
		if (GlobalPreferences.INSTANCE.getBoolean("pref_key_game_boost_first", true)){
			GlobalPreferences.INSTANCE.setBoolean("pref_key_game_boost_first", false);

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
