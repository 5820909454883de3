/*
 * Hosts a two-tab app manager screen: a TabHost whose tabs are styled buttons, kept in step with a
 * ViewPager holding LauncherAppsFragment and PreInAppsFragment. Picking a tab moves the pager to
 * the same index; swiping the pager selects that tab and scrolls the tab strip to center it. The
 * fragments report their counts through setLaunchCount and setPreinCount, and the title shows the
 * count for the current tab. The tab host is built before the pager, so restoring the saved tab
 * runs while pager is still null, which the tab listener checks for. A banner ad is loaded after
 * onCreate and destroyed in onDestroy.
 */
package apps.ignisamerica.cleaner.apps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.base.CleanerApplication;
import apps.ignisamerica.cleaner.base.PagerAdapter;

import com.mopub.mobileads.MoPubView;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jp.pridatra.ilibrary.base.GActionBarActivity;

public class AppManagerActivity extends GActionBarActivity {

	private ViewPager pager;
	private PagerAdapter adapter;
	private TabHost tabHost;
	private HorizontalScrollView scrollView;
	private PagerAdapter pagerAdapter;
	private Typeface btnTypeface;

	/**
	 * Keyed by TabInfo.tag; initialiseTabHost puts only the entry tagged "Tab2" here.
	 */
	private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();

	private TextView titleText = null;
	/**
	 * Both counts are cached so onTabChanged can redraw the title for the selected tab without
	 * asking the fragments again.
	 */
	private int launchCount = 0;
	private int preinCount = 0;

	private MoPubView mAdView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_manager);

		final Handler handler = new Handler();
		mAdView = (MoPubView) findViewById(R.id.adview);
		mAdView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
		mAdView.setAutorefreshEnabled(false);
		// Posting defers loadAd until the main looper runs, after onCreate has returned and the
		// layout is attached.
		handler.post(new Runnable() {
			@Override
			public void run() {
				mAdView.loadAd();
			}
		});

		// Reuses the typeface already loaded into the application-wide field; otherwise loads it
		// from assets for this activity only.
		if( CleanerApplication.armata != null )
			btnTypeface = CleanerApplication.armata;
		else{
			btnTypeface = Typeface.createFromAsset( getAssets(), "fonts/armataregular.ttf" );
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setIcon(R.drawable.appmanager_iconhead);

		View v = getLayoutInflater().inflate(R.layout.custome_actionbar, null);
        TextView tv = (TextView)v.findViewById(R.id.apptitle);
        tv.setText( R.string.app_mgr_title );
		actionBar.setCustomView( v );

		titleText = (TextView)findViewById( R.id.title_app_count );

		scrollView = (HorizontalScrollView)findViewById( R.id.horizontalScrollView );

		// Initialise Tab Host
		initialiseTabHost(savedInstanceState);
		// The "tab" key matches the one written in onSaveInstanceState; a missing or unknown tag
		// leaves the first tab selected.
		if( savedInstanceState != null )
			tabHost.setCurrentTabByTag( savedInstanceState.getString( "tab" ) );

		// Initialise ViewPager
		this.initialiseViewPager();
	}

	/**
	 * A num of -1 shows str followed by " (loading...)"; any other value shows str followed by "
	 * (12)" for num 12. The null check covers a layout that has no title_app_count view.
	 */
	private void setTitleText( String str, int num ){
		if( titleText != null ){
			if( num == -1 )
				titleText.setText( str + " (loading...)" );
			else
				titleText.setText( str + " (" + String.format( "%d", num ) + ")" );
		}
	}

	/**
	 * Refreshes the title with the installed-apps label, even when the preinstalled tab is
	 * showing.
	 */
	public void setLaunchCount( int n ){
		launchCount = n;
		setTitleText( getString( R.string.app_mgr_installed_apps ), n );
	}

	/**
	 * Only stores the count; the title shows it the next time tab 1 is selected.
	 */
	public void setPreinCount( int n ){
		preinCount = n;
	}

	// 再生成を乗り切るために、この関数を実装し、タグ名を状態保持
	@Override
	protected void onSaveInstanceState(Bundle paramBundle) {
		// 現在選択されているタブを保存
		paramBundle.putString("tab", this.tabHost.getCurrentTabTag());
		super.onSaveInstanceState(paramBundle);
		// 空の状態にならないようにダミー値を入れる
		if (paramBundle.isEmpty()) {
			paramBundle.putBoolean("WORKAROUND_FOR_BUG_KEY", false);
		}
	}

	private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tag) {
			// Tab index and pager page index are the same, so tab 0 shows the first fragment and
			// tab 1 the second. A tab restored in onCreate comes before the pager, which restores
			// its own page.
			int pos = tabHost.getCurrentTab();
			if( pager != null )
				pager.setCurrentItem( pos );

			// Positions other than 0 and 1 leave the title as it is.
			if( pos == 0 ){
				setTitleText( getString( R.string.app_mgr_installed_apps ), launchCount );
			}else if( pos == 1 ){
				setTitleText( getString( R.string.app_mgr_preinstalled_apps ), preinCount );
			}
		}
	};

	/**
	 * Scrolls the tab strip so the tab's center sits at the screen center. For a 1080 px display
	 * and a tab at left 900 with width 400, ts = 900 + 200 = 1100 and x = 1100 - 540 = 560.
	 * Negative x is clamped to 0, and the vertical offset is always 0.
	 */
	private void centerTabItem(int pos) {
		tabHost.setCurrentTab( pos );
		TabWidget tabWidget = tabHost.getTabWidget();
		int offset = 0;

		Display display = getWindowManager().getDefaultDisplay();
		int dispWidth = display.getWidth();
		int tabLeftX = tabWidget.getChildAt(pos).getLeft();
		int tabWidth = tabWidget.getChildAt( pos ).getWidth() / 2;
		int ts = tabLeftX + tabWidth;
		int x = ts - dispWidth / 2;
		if (x < 0)
			x = 0;
		scrollView.smoothScrollTo( x, offset );
	}

	// ViewPager
	private ViewPager.OnPageChangeListener pageChangeListener = new
			ViewPager.OnPageChangeListener() {
				// 表示されている間隔が変化したときにコールされる
				@Override
				public void onPageSelected(int pos) {
					// タブの選択状態を変化させる
					TabWidget tabWidget = AppManagerActivity.this.tabHost
							.getTabWidget();
					// Descendant focus is blocked while the tab changes so the tab buttons do not
					// take focus from the pager; the old focusability is restored right after.
					int oldFocusability = tabWidget.getDescendantFocusability();
					tabWidget
							.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
					// This also fires onTabChanged, which calls pager.setCurrentItem with the page
					// that is already shown and updates the title.
					AppManagerActivity.this.tabHost.setCurrentTab(pos);
					tabWidget.setDescendantFocusability(oldFocusability);

					centerTabItem( pos );
				}

				// 表示されている間隔がスクロールした時にコールされる
				@Override
				public void onPageScrolled(int paramInt1, float paramFloat,
										   int paramInt2) {
				}

				// スクロール状態が変化した時にコールされる
				@Override
				public void onPageScrollStateChanged(int paramInt) {
				}
			};

	/**
	 * Initialise the View Pager
	 */
	private void initialiseViewPager() {
		// The order of fragments sets the page indices, which must match the tab order built in
		// initialiseTabHost.
		List<Fragment> fragments = new Vector();
		fragments.add(Fragment.instantiate(this, LauncherAppsFragment.class
				.getName()));
		fragments.add(Fragment.instantiate(this, PreInAppsFragment.class
				.getName()));

		// The project's own PagerAdapter, given the support fragment manager and the two
		// fragments.
		this.pagerAdapter = new PagerAdapter(
				super.getSupportFragmentManager(), fragments);
		this.pager = ((ViewPager) super.findViewById(R.id.viewpager));
		this.pager.setAdapter(this.pagerAdapter); // PagerAdapter
		// タブの変化リスナー登録
		this.pager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Initialise the Tab Host
	 */
	private void initialiseTabHost(Bundle bundle) {
		this.getResources();
		this.tabHost = ((TabHost) findViewById(android.R.id.tabhost));
		this.tabHost.setup();

		TabHost.TabSpec localTabSpec1 = this.tabHost
				.newTabSpec("tab_spec_1_tag");
		// Each tab indicator is a Button with the same selector background, typeface, 12 sp size
		// and white text.
		Button btn = new Button(this);
		btn.setBackgroundResource(R.drawable.selector_tab_installed);
		btn.setText( getString( R.string.app_manager_installed ) );
		btn.setTypeface( btnTypeface );
		btn.setTextSize( 12 );
        btn.setTextColor(Color.WHITE);
		localTabSpec1.setIndicator(btn);

		TabHost.TabSpec localTabSpec2 = this.tabHost
				.newTabSpec("tab_spec_2_tag");
		btn = new Button( this );
		btn.setBackgroundResource( R.drawable.selector_tab_installed );
		btn.setText( getString( R.string.app_manager_preinstalled ) );
		btn.setTypeface( btnTypeface );
		btn.setTextSize( 12 );
        btn.setTextColor(Color.WHITE);
		localTabSpec2.setIndicator( btn );

		TabInfo tabInfo = null;
		TabHost tab = this.tabHost;
		// Tabs are added in this order, so index 0 is the launcher apps tab and index 1 the
		// preinstalled apps tab, matching the pager pages.
		addTab(this, tab, localTabSpec1,
				(tabInfo = new TabInfo("Tab1", LauncherAppsFragment.class,
						bundle)));

        tab = this.tabHost;
        addTab(this, tab, localTabSpec2,
                (tabInfo = new TabInfo("Tab2", PreInAppsFragment.class,
                        bundle)));
        mapTabInfo.put(tabInfo.tag, tabInfo);

		this.tabHost.setOnTabChangedListener(this.onTabChangeListener);
	}

	/**
	 * Every tab gets an empty view from TabFactory as its content, because the real content is
	 * shown by the ViewPager.
	 */
	private static void addTab(AppManagerActivity activity, TabHost tabHost,
							   TabHost.TabSpec tabSpec, TabInfo tabInfo) {
		TabHost.TabContentFactory tabContentFactory = activity.new TabFactory(
				activity);
		tabSpec.setContent(tabContentFactory);
		tabHost.addTab(tabSpec);
	}

	/**
	 * Makes zero-size placeholder views so the TabHost content area takes no space.
	 */
	class TabFactory implements TabHost.TabContentFactory {

		private final Context context;

		public TabFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String s) {
			View v = new View(context);
			v.setMinimumHeight(0);
			v.setMinimumWidth(0);
			return v;
		}
	}

	/**
	 * Pairs a tab tag with its fragment class and the saved-state bundle passed from onCreate.
	 */
	private class TabInfo {
		private String tag;
		private Class<?> clazz;
		private Bundle args; // Fragmentに引数を渡す
		private Fragment fragment; // フラグメントのインスタンス

		TabInfo(String tag, Class<?> clazz, Bundle args) {
			this.tag = tag;
			this.clazz = clazz;
			this.args = args;
		}
	}

	@Override
	protected void onDestroy() {
		// The ad view is destroyed before super.onDestroy so it stops its work while the activity
		// is still valid.
		if( mAdView != null )
			mAdView.destroy();
		super.onDestroy();
	}
}
