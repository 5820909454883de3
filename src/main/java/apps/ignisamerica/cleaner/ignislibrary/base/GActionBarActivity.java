/*
 * Base activity that keeps a list of ad slots, each tying a layout view ID and an ad URL to its
 * own GAdNetworkView, and runs them from the activity lifecycle. Subclasses register slots with
 * addAdView after onCreate has created the list. onStart then calls refreshAd to show each slot in
 * its LinearLayout, and onResume turns JavaScript back on in each slot's WebView and schedules a
 * window redraw. onDestroy releases the slots through destroyAd before the superclass is
 * destroyed.
 */
package apps.ignisamerica.cleaner.ignislibrary.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.LinearLayout;

import apps.ignisamerica.cleaner.ignislibrary.ad.GAdNetworkView;
import apps.ignisamerica.cleaner.ignislibrary.doc.GDocAdInfo;

import java.util.ArrayList;

public class GActionBarActivity extends ActionBarActivity
{
	/**
	 * Points at this activity once onCreate runs, for code that wants the activity as a field
	 * rather than through this.
	 */
	public ActionBarActivity mcsActivity = null;
	private ArrayList<GDocAdInfo> maryAdInfo = null;
	private boolean mbAdVisible = true;
	/**
	 * Passed to dispAdNetwork on every refreshAd; set it with setRefleashAdFlag before onStart for
	 * it to affect the first display.
	 */
	private boolean mbRefleash = false;
	private Handler mhHandler = null;
	
	public void addAdView(int viewid, String strAdURL)
	{
		addAdView(viewid, strAdURL, false);
	}
	
	/**
	 * The list exists only after onCreate, so calling this earlier throws a NullPointerException;
	 * the ad view is built with this activity as its context.
	 */
	public void addAdView(int viewid, String strAdURL, boolean bTrance)
	{
		GDocAdInfo dDoc = new GDocAdInfo();
		dDoc.mnViewID = viewid;
		dDoc.mstrAdURL = strAdURL;
		dDoc.mbTrancelation = bTrance;
		dDoc.mcsAdView = new GAdNetworkView(this);		
		this.maryAdInfo.add(dDoc);
	}
	
	public void setRefleashAdFlag(boolean bRefleash)
	{
		mbRefleash = bRefleash;
	}
	
	/**
	 * Runs from each onStart, so slots added in onCreate are shown when the activity becomes
	 * visible. Each view ID must name a LinearLayout in the current content view, or the cast
	 * fails.
	 */
	public void refreshAd()
	{		
	    for(GDocAdInfo dDoc:maryAdInfo)
	    {
	    	if(mbAdVisible)
	    	{
	    		dDoc.mcsAdView.setTrans(dDoc.mbTrancelation);
		    	dDoc.mcsAdView.dispAdNetwork(this,
		    			(LinearLayout)findViewById(dDoc.mnViewID), dDoc.mstrAdURL, mbRefleash);				    	
	    	}
	    	else
	    	{
	    		((LinearLayout)findViewById(dDoc.mnViewID)).setVisibility(View.GONE);
	    	}
	    }
	}
	
	/**
	 * Slots whose ad view is null or has no WebView are skipped; the rest get the layout they were
	 * shown in.
	 */
	public void destroyAd()
	{		
	    for(GDocAdInfo dDoc:maryAdInfo)
	    {
	    	if(dDoc.mcsAdView != null)
	    	{
	    		if(dDoc.mcsAdView.getWebView() != null)
		    		dDoc.mcsAdView.onDestroy((LinearLayout)findViewById(dDoc.mnViewID));
	    	}
	    }
		
	}
			
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.mcsActivity = this;
		this.maryAdInfo = new ArrayList<GDocAdInfo>();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if(maryAdInfo.size()>0)
		{
			for(int i=0; i<maryAdInfo.size(); i++)
			{
		    	if(maryAdInfo.get(i).mcsAdView.getWebView() != null)
		    	{
		    		maryAdInfo.get(i).mcsAdView.getWebView().getSettings().setJavaScriptEnabled(true);
		    	}
			}
		}
		// A new Handler each resume; it invalidates the decor view 500 ms later, forcing one
		// redraw of the whole window after the activity resumes.
		this.mhHandler = new Handler();
		this.mhHandler.postDelayed(new Runnable()
		{			
			@Override public void run()
			{
				getWindow().getDecorView().invalidate(); 				
			}
		},
		500);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}	

	@Override
	protected void onStart()
	{
		super.onStart();
		this.refreshAd();
	}	
	
	@Override
	protected void onPause()
	{
		super.onPause();
		if(maryAdInfo.size()>0)
		{
			for(int i=0; i<maryAdInfo.size(); i++)
			{
		    	if(maryAdInfo.get(i).mcsAdView.getWebView() != null)
		    	{
		    	}
			}
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		this.mhHandler = null;
		// destroyAd runs before super.onDestroy, so findViewById still resolves each slot's
		// layout.
		this.destroyAd();
		super.onDestroy();
	}	
}
