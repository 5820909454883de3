/*
 * Base fragment with the same ad-slot list as the activity base classes, tied to the fragment
 * lifecycle instead. Slots are registered with addAdView after onCreate, which creates the list
 * and caches the host activity. onStart calls refreshAd, which posts the display work through a
 * Handler and looks up each slot's LinearLayout inside the fragment's own view. onResume and
 * onPause turn JavaScript on and off in each slot's WebView, setAdUrl swaps a slot's URL and
 * redisplays, and onDestroy releases the slots.
 */
package apps.ignisamerica.cleaner.ignislibrary.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import apps.ignisamerica.cleaner.ignislibrary.ad.GAdNetworkView;
import apps.ignisamerica.cleaner.ignislibrary.doc.GDocAdInfo;

import java.util.ArrayList;

public class GFragment extends Fragment 
{
	public Activity mcsActivity = null;
	public FragmentActivity mcsFragmentActivity = null;
	public Fragment mcsFragment = null;
	public View mSelfView = null;
	private ArrayList<GDocAdInfo> maryAdInfo = null;
	private boolean mbAdVisible = true;
	/**
	 * Created with the fragment, so it is bound to the looper of the thread that constructs it;
	 * refreshAd posts its work here.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * True only while attached to an activity and neither detached nor being removed, a check for
	 * code that touches the UI later.
	 */
	public boolean isFragmentUIActive() 
	{
		return this.isAdded() && !this.isDetached() && !this.isRemoving();
	}	
	
	/**
	 * The list is created in onCreate, so this must be called after it; unlike the three-argument
	 * form, mbTrancelation keeps the default GDocAdInfo gives it.
	 */
	public void addAdView(int viewid, String strAdURL)
	{
		GDocAdInfo dDoc = new GDocAdInfo();
		dDoc.mnViewID = viewid;
		dDoc.mstrAdURL = strAdURL;
		dDoc.mcsAdView = new GAdNetworkView(this.getActivity());		
		this.maryAdInfo.add(dDoc);
	}
	
	public void addAdView(int viewid, String strAdURL, boolean bTrance)
	{
		GDocAdInfo dDoc = new GDocAdInfo();
		dDoc.mnViewID = viewid;
		dDoc.mstrAdURL = strAdURL;
		dDoc.mbTrancelation = bTrance;
		dDoc.mcsAdView = new GAdNetworkView(this.getActivity());		
		this.maryAdInfo.add(dDoc);
	}
	
	/**
	 * Read when refreshAd's posted runnable runs, not when refreshAd is called, so a change made
	 * in between still applies.
	 */
	public void setAdVisible(boolean bAdVisible)
	{
		mbAdVisible = bAdVisible;
	}

	@Override	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.maryAdInfo = new ArrayList<GDocAdInfo>();
		// Both fields hold the same host, since the support getActivity returns a
		// FragmentActivity.
		mcsActivity = this.getActivity();
		mcsFragmentActivity = this.getActivity();
		mcsFragment = this;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}	
	
	public void refreshAd()
	{			
		// The view is captured now, but the slot lookups happen later in the posted runnable, so
		// each view ID must still belong to this view then. No refresh flag is passed to
		// dispAdNetwork here.
		mSelfView = getView();
		mHandler.post(new Runnable()
		{			
			@Override public void run()
			{
			    for(GDocAdInfo dDoc:maryAdInfo)
			    {
			    	if(mbAdVisible)
			    	{
				    	dDoc.mcsAdView.setTrans(dDoc.mbTrancelation);
				    	dDoc.mcsAdView.dispAdNetwork(mcsActivity,
				    			(LinearLayout)mSelfView.findViewById(dDoc.mnViewID), dDoc.mstrAdURL);				    	
			    	}
			    	else
			    	{
			    		((LinearLayout)mSelfView.findViewById(dDoc.mnViewID)).setVisibility(View.GONE);
			    	}
			    }
			}
		});		

	}
	
	/**
	 * Looks up layouts in mSelfView as captured by the last refreshAd.
	 */
	public void destroyAd()
	{		
	    for(GDocAdInfo dDoc:maryAdInfo)
	    {
	    	if(dDoc.mcsAdView != null)
	    	{
	    		if(dDoc.mcsAdView.getWebView() != null)
		    		dDoc.mcsAdView.onDestroy((LinearLayout)mSelfView.findViewById(dDoc.mnViewID));
	    	}
	    }
		
	}	

	@Override
	public void onResume()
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
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		this.refreshAd();
	}	
	
	@Override
	public void onPause()
	{
		super.onPause();
		if(maryAdInfo.size()>0)
		{
			for(int i=0; i<maryAdInfo.size(); i++)
			{
				if(maryAdInfo.get(i).mcsAdView.getWebView() != null)
				{
					// Switched off while paused; onResume switches it back on.
					maryAdInfo.get(i).mcsAdView.getWebView().getSettings().setJavaScriptEnabled(false);
				}
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		this.destroyAd();
	}
	
	/**
	 * Only slots with this view ID whose URL is null or differs are updated, and a slot with a
	 * live WebView loads the new URL at once. refreshAd then redisplays every slot anyway; for
	 * example, passing the current URL changes nothing but still redisplays all slots.
	 */
	public void setAdUrl(int viewId, final String url){
		for(GDocAdInfo adInfo : maryAdInfo){
			if(adInfo.mnViewID == viewId){
				if(adInfo.mstrAdURL == null || !adInfo.mstrAdURL.equals(url)){
					adInfo.mstrAdURL = url;
					if(adInfo.mcsAdView != null){
						if(adInfo.mcsAdView.getWebView() != null){
							adInfo.mcsAdView.getWebView().loadUrl(adInfo.mstrAdURL);
						}
					}
				}
			}
		}
		refreshAd();
	}

}
