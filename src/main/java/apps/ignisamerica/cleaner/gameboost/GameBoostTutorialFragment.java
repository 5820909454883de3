/*
 * Inflates the tutorial fragment layout into mSelfView and gives its back button a click listener
 * with an empty body, so taps on it have no effect.
 */
package apps.ignisamerica.cleaner.gameboost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apps.ignisamerica.cleaner.R;

import jp.pridatra.ilibrary.base.GFragment;

public class GameBoostTutorialFragment extends GFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against a
		// container.
		mSelfView = inflater.inflate(R.layout.fragment_game_boost_tutorial, null);

		mSelfView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return mSelfView;
	}

}
