/*
 * Shows the result screen after a junk clean. The cleaned size comes from the launching intent and
 * appears, formatted, in the upper view. One container first plays a JunkCleanAnimationFragment
 * over a hidden FeatureSuggestionsFragment. When the animation fragment reports onAnimationEnd,
 * the activity clears the stored junk size, removes the animation and reveals the suggestions. The
 * options menu shows an app-wall item whose icon gains a dot while the stored notify count is
 * ahead of the count already seen.
 */
package apps.ignisamerica.cleaner.ui.feature.junk;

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

import java.util.List;

public class JunkCleanActivity extends BaseActivity implements FeatureSuggestionsFragment.OnFragmentInteractionListener, JunkCleanAnimationFragment.OnFragmentInteractionListener {

    /**
     * Extra key shared by startActivity, which writes the size, and onCreate, which reads it back.
     */
    private static final String JUNK_SIZE = "junk_size";
    /**
     * Fragment tags let onCreate find the existing fragments after recreation, so they must match
     * the tags used in addFragmentsToLayout.
     */
    private static final String TAG_SUGGESTIONS = "tag_suggestions";
    private static final String TAG_ANIMATION = "tag_animation";

    /**
     * Junk size from the launching intent; it stays 0 when the intent carries no extras.
     */
    private long mTotalJunkUsage;

    private FeatureSuggestionsFragment featureSuggestionsFragment;
    private JunkCleanAnimationFragment junkCleanAnimationFragment;

    public static void startActivity(Context ctx, long sJunkSize) {
        Bundle bundle = new Bundle();
        bundle.putLong(JUNK_SIZE, sJunkSize);
        ctx.startActivity(intentOf(ctx, bundle));
    }

    private static Intent intentOf(Context ctx, Bundle extras) {
        Intent intent = new Intent(ctx, JunkCleanActivity.class);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getLong returns 0 when the key is absent.
            mTotalJunkUsage = extras.getLong(JUNK_SIZE);
        }

        // A null state means first creation. Otherwise the fragment manager has already restored
        // the fragments, and creating new ones would stack duplicates in the container.
        if (savedInstanceState == null) {
            featureSuggestionsFragment = FeatureSuggestionsFragment.newInstance(GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", true));
            junkCleanAnimationFragment = JunkCleanAnimationFragment.newInstance(mTotalJunkUsage);

            addFragmentsToLayout();
        } else {
            // If the animation had already finished and been removed before the state was saved,
            // the lookup for TAG_ANIMATION yields null.
            FragmentManager fragmentManager = getSupportFragmentManager();
            featureSuggestionsFragment = (FeatureSuggestionsFragment) fragmentManager.findFragmentByTag(TAG_SUGGESTIONS);
            junkCleanAnimationFragment = (JunkCleanAnimationFragment) fragmentManager.findFragmentByTag(TAG_ANIMATION);
        }
        initToolbar();
        initUpperView();
    }

    /**
     * The suggestions fragment is put in with replace first, so that replace cannot remove the
     * animation fragment added just after it. The animation then sits over the hidden suggestions.
     */
    private void addFragmentsToLayout() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        //Hidden on first start
        FragmentTransaction replaceTransaction = fragmentManager.beginTransaction();
        replaceTransaction.replace(R.id.fragment_container, featureSuggestionsFragment, TAG_SUGGESTIONS);
        replaceTransaction.hide(featureSuggestionsFragment);
        replaceTransaction.commit();

        //Add on first start
        FragmentTransaction addTransaction = fragmentManager.beginTransaction();
        addTransaction.add(R.id.fragment_container, junkCleanAnimationFragment, TAG_ANIMATION);
        addTransaction.commit();
    }

    private void initUpperView() {
        TextView titleTextView = ButterKnife.findById(this, R.id.junk_complete_title);
        TextView amountTextView = ButterKnife.findById(this, R.id.junk_complete_amount);

        // The formatted size is substituted into the junk_complete_amount format string.
        String size = FormatterUtils.formatShortFileSize(this, mTotalJunkUsage);
        amountTextView.setText(String.format(getString(R.string.junk_complete_amount), size));

        TypefaceUtils.setRobotoLightFont(getAssets(), titleTextView, amountTextView);
    }

    @Override
    public List<Suggestion> getFeatureSuggestions() {
        return FeatureSuggestions.getSuggestionsForScreen(FeatureSuggestions.Screen.JUNK, getBaseContext());
    }

    @Override
    public void onAnimationEnd() {
        // The animation has finished, so the stored junk size is cleared to 0.
        GlobalPreferences.INSTANCE.setLong("pref_key_junk_size", 0L);
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(junkCleanAnimationFragment);
        fragmentTransaction.show(featureSuggestionsFragment);
        // The callback can fire after onSaveInstanceState. A plain commit would throw
        // IllegalStateException there, so the state loss is allowed.
        fragmentTransaction.commitAllowingStateLoss();

        featureSuggestionsFragment.animateBottomList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_junk_complete, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The app-wall item is hidden when the no-ad flag is set.
        if (GlobalPreferences.INSTANCE.getBoolean("pref_key_no_ad_flag", false)) {
            menu.findItem(R.id.action_apps).setVisible(false);
        }
        long count = GlobalPreferences.INSTANCE.getLong("pref_key_appstore_count", 0L);
        long storeCount = GlobalPreferences.INSTANCE.getLong("pref_key_app_notify", 0L);
        // For example, a seen count of 2 against a notify count of 3 shows the dotted icon; equal
        // counts show the plain one.
        if (count < storeCount) {
            menu.findItem(R.id.action_apps).setIcon(R.drawable.icon_header_wall_dot);
        } else {
            menu.findItem(R.id.action_apps).setIcon(R.drawable.icon_header_wall);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                App app = (App) getApplication();
                app.trackAwsAction("Tapped Junk Complete Back Button");
                // Only logs the tap, then leaves the up navigation to the base class.
                return super.onOptionsItemSelected(item);
            case R.id.action_apps:
                App instance = (App) getApplication();
                instance.trackAwsAction("Tapped Junk Complete Wall");
                long count = GlobalPreferences.INSTANCE.getLong("pref_key_appstore_count", 0L);
                long storeCount = GlobalPreferences.INSTANCE.getLong("pref_key_app_notify", 0L);
                // Marks the latest notify count as seen, so later menu preparation picks the plain
                // icon.
                if (count < storeCount) {
                    GlobalPreferences.INSTANCE.setLong("pref_key_appstore_count", storeCount);
                }
                // Swaps the icon right away instead of waiting for the menu to be prepared again.
                item.setIcon(R.drawable.icon_header_wall);
                IgnisAppstoreActivity.startActivity(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setBackgroundColor(ResUtils.getColor(this, R.color.junkColor));

        TextView titleTextView = ButterKnife.findById(this, R.id.toolbar_title);
        TextView subtitleTextView = ButterKnife.findById(this, R.id.toolbar_title_sub);
        titleTextView.setText(ResUtils.getString(this, R.string.junk_toolbar_title1));
        subtitleTextView.setText(ResUtils.getString(this, R.string.junk_toolbar_title2));

        TypefaceHelper.typeface(titleTextView, TypefaceUtils.getInstance(this).getProximaNovaTypeface());
        TypefaceHelper.typeface(subtitleTextView, TypefaceUtils.getInstance(this).getProximaNovaTypeface());

        ActionBar actionBar = getSupportActionBar();
        // The built-in title is turned off because the custom toolbar_title and toolbar_title_sub
        // views show the text.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.icon_header_back);
    }
}
