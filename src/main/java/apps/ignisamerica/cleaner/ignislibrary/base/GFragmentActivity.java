/*
 * Base FragmentActivity with the same ad-slot handling as the ActionBarActivity base: a list of
 * view ID, URL and GAdNetworkView entries filled by addAdView. onStart shows the slots through
 * refreshAd, and onResume re-enables JavaScript in their WebViews and schedules a window redraw.
 * onDestroy releases the slots before the superclass finishes.
 */
package apps.ignisamerica.cleaner.ignislibrary.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import apps.ignisamerica.cleaner.ignislibrary.ad.GAdNetworkView;
import apps.ignisamerica.cleaner.ignislibrary.doc.GDocAdInfo;

import java.util.ArrayList;

public class GFragmentActivity extends FragmentActivity 
{
	/**
	 * Set to this activity in onCreate.
	 */
	public FragmentActivity mcsActivity = null;
	private ArrayList<GDocAdInfo> maryAdInfo = null;
	private boolean mbAdVisible = true;
	private boolean mbRefleash = false;
	private Handler mhHandler = null;
	
	/**
	 * Registers a slot with bTrance set to false.
	 */
	public void addAdView(int viewid, String strAdURL)
	{
		addAdView(viewid, strAdURL, false);
	}
	
	/**
	 * Must run after onCreate, which creates the list; the slot's ad view takes this activity as
	 * its context.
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
	
	/**
	 * Takes effect on the next refreshAd; onStart calls it, so set this before then for the first
	 * display.
	 */
	public void setRefleashAdFlag(boolean bRefleash)
	{
		mbRefleash = bRefleash;
	}
	
	/**
	 * Each view ID is looked up in the activity's content and cast, so it must name a LinearLayout
	 * there. Visible slots get their bTrance setting and are shown with the current refresh flag;
	 * otherwise the layout is set to GONE.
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
	 * Skips slots with no ad view or no WebView; the rest are handed the layout they live in.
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
		// After 500 ms the decor view is invalidated, forcing one full redraw of the window after
		// resume.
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
		// Slots are released before super.onDestroy, while findViewById still finds their layouts.
		this.destroyAd();
		super.onDestroy();
	}	
}
