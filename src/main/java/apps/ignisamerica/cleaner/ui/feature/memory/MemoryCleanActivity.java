/*
 * Shows the result screen of a memory boost. It takes the freed total, a percentage increase and
 * the process list from intent extras, then starts a cleanup task over those processes. The screen
 * first shows an animation fragment; when that fragment reports onAnimationEnd, the fragment is
 * removed and a hidden suggestions fragment in the same container is revealed. The toolbar menu
 * holds an app-wall item whose icon and visibility depend on stored preference counters.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import apps.ignisamerica.cleaner.App;
import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.data.preferences.GlobalPreferences;
import apps.ignisamerica.cleaner.ui.base.BaseActivity;
import apps.ignisamerica.cleaner.ui.feature.more.IgnisAppstoreActivity;
import apps.ignisamerica.cleaner.ui.feature.suggestions.FeatureSuggestions;
import apps.ignisamerica.cleaner.ui.feature.suggestions.FeatureSuggestionsFragment;
import apps.ignisamerica.cleaner.ui.feature.suggestions.Suggestion;
import apps.ignisamerica.cleaner.utils.FormatterUtils;
import apps.ignisamerica.cleaner.utils.ResUtils;
import apps.ignisamerica.cleaner.utils.TypefaceUtils;

import butterknife.ButterKnife;

import com.norbsoft.typefacehelper.TypefaceHelper;

import java.util.ArrayList;
import java.util.List;

public class MemoryCleanActivity extends BaseActivity implements FeatureSuggestionsFragment.OnFragmentInteractionListener, MemoryCleanAnimationFragment.OnFragmentInteractionListener {
	/**
	 * These keys are shared by startActivity, which writes the extras, and getBundleArgs, which
	 * reads them back.
	 */
	private static final String MEMORY_SIZE = "mem_size";
	private static final String MEMORY_INCREASE = "mem_increase";
	private static final String MEMORY_PROCESSES = "mem_processes";

	private long mTotalMemoryUsage;
	private long mIncreasePercentage;
	private ArrayList<ProcessInfoSub> mItems;
	private MemoryCleanAnimationFragment memoryCleanAnimationFragment;
	private FeatureSuggestionsFragment featureSuggestionsFragment;

	/**
	 * The list travels through the Bundle by Java serialization, so each ProcessInfoSub must be
	 * serializable for the launch to work.
	 */
	public static void startActivity(Context context, long totalMemoryUsage, long increasePercentage, ArrayList<ProcessInfoSub>items) {
		Bundle args = new Bundle();
		args.putLong(MEMORY_SIZE, totalMemoryUsage);
		args.putLong(MEMORY_INCREASE, increasePercentage);
		args.putSerializable(MEMORY_PROCESSES, items);
		context.startActivity(intentOf(context, args));
	}

	private static Intent intentOf(Context context, Bundle args) {
		Intent intent = new Intent(context, MemoryCleanActivity.class);
		intent.putExtras(args);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memory_clean);

		// The arguments must be read first, because the upper view, the cleanup task and the
		// animation fragment all use the fields it sets.
		getBundleArgs();
		initToolbar();
		initUpperView();
		startProcessCleaningTasks(mItems);
		memoryCleanAnimationFragment = MemoryCleanAnimationFragment.newInstance(mTotalMemoryUsage, mIncreasePercentage);
		// The no-ad preference counts as true here when it has never been stored.
		featureSuggestionsFragment = FeatureSuggestionsFragment.newInstance((boolean)GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", true));
		addFragmentsToLayout();
	}

	private void getBundleArgs() {
		Bundle args = getIntent().getExtras();
		// With no extras, the totals stay 0 and mItems stays null. The upper view then shows a
		// zero size and no cleaning task starts.
		if (args != null) {
			mTotalMemoryUsage = args.getLong(MEMORY_SIZE);
			mIncreasePercentage = args.getLong(MEMORY_INCREASE);
			mItems = (ArrayList<ProcessInfoSub>) args.getSerializable(MEMORY_PROCESSES);
		}
	}

	private void startProcessCleaningTasks(ArrayList<ProcessInfoSub> items) {
		if (items != null) {
			// The flag stays true only when every item is checked. An empty list also counts as
			// all checked and runs ProcessCleanTask with no list.
			boolean isCleanupAll = true;
			for (int i = 0; i < items.size(); i++) {
				if (!items.get(i).check) {
					isCleanupAll = false;
				}
			}

			// When all items are checked, the cleanup task gets no list at all. Otherwise the
			// partial task receives the list so it can honor the unchecked entries.
			if (isCleanupAll) {
				new ProcessCleanTask(this).execute();
			} else {
				new ProcessCleaningTask(this, items).execute();
			}
		}
	}

	private void addFragmentsToLayout() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The suggestions fragment is placed in the container and hidden in the same commit. The
		// animation fragment is then added to that container in a second commit, so only the
		// animation is visible at first.
		fragmentTransaction.replace(R.id.fragment_container, featureSuggestionsFragment);
		fragmentTransaction.hide(featureSuggestionsFragment);
		fragmentTransaction.commit();

		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.fragment_container, memoryCleanAnimationFragment);
		fragmentTransaction.commit();
	}

	private void initUpperView() {
		TextView title = ButterKnife.findById(this, R.id.memory_complete_title);
		TextView amount = ButterKnife.findById(this, R.id.memory_complete_amount);
		TypefaceUtils.setRobotoLightFont(getAssets(), title, amount);
		// The stored usage is multiplied by 1024 before formatting, the same scaling MemoryAdapter
		// applies to each process.
		String size = FormatterUtils.formatFileSize(this, mTotalMemoryUsage * 1024);
		String amountString = getString(R.string.memory_complete_amount, size, mIncreasePercentage);
		amount.setText(amountString);
	}

	@Override
	public List<Suggestion> getFeatureSuggestions() {
		return FeatureSuggestions.getSuggestionsForScreen(FeatureSuggestions.Screen.MEMORY, getBaseContext());
	}

	@Override
	public void onAnimationEnd() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.remove(memoryCleanAnimationFragment);
		fragmentTransaction.show(featureSuggestionsFragment);
		fragmentTransaction.commitAllowingStateLoss();
		// The list animation is started right after the commit that makes the suggestions fragment
		// visible.
		featureSuggestionsFragment.animateBottomList();
	}

	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		// Here an unset no-ad flag counts as false, so the wall item is hidden only when the flag
		// was stored as true.
		if(GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)){
			menu.findItem(R.id.action_apps).setVisible(false);
		}
		long wall_count = GlobalPreferences.INSTANCE.getLong("pref_key_appstore_count", (long)0);
		long wall_notify = GlobalPreferences.INSTANCE.getLong("pref_key_app_notify", (long)0);
		// A lower seen count than the notify count shows the dotted icon. For example, a count of
		// 3 against a notify value of 5 shows the dot, and 5 against 5 shows the plain icon.
		if (wall_count < wall_notify) {
			menu.findItem(R.id.action_apps).setIcon(R.drawable.icon_header_wall_dot);
		} else {
			menu.findItem(R.id.action_apps).setIcon(R.drawable.icon_header_wall);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_memory_cleaning, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_apps:
				((App) getApplication()).trackAwsAction("Tapped Memory Complete Wall");
				long wall_count = GlobalPreferences.INSTANCE.getLong("pref_key_appstore_count", (long)0);
				long wall_notify = GlobalPreferences.INSTANCE.getLong("pref_key_app_notify", (long)0);
				// Raising the stored count to the notify value clears the dot for later menu
				// preparations. The icon is also reset right away on the tapped item.
				if (wall_count < wall_notify) {
					GlobalPreferences.INSTANCE.setLong("pref_key_appstore_count", wall_notify);
				}
				item.setIcon(R.drawable.icon_header_wall);
				IgnisAppstoreActivity.startActivity(MemoryCleanActivity.this);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initToolbar() {
		Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.primaryColor));

		TextView title1 = ButterKnife.findById(this, R.id.toolbar_title);
		TextView title2 = ButterKnife.findById(this, R.id.toolbar_title_sub);
		title1.setText(ResUtils.getString(this, R.string.memory_toolbar_title1));
		title2.setText(ResUtils.getString(this, R.string.memory_toolbar_title2));
		TypefaceHelper.typeface(title1, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
		TypefaceHelper.typeface(title2, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
		// The action bar here is the toolbar just installed. Its built-in title is turned off
		// because the two custom title views replace it.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.icon_header_back);
	}
}
