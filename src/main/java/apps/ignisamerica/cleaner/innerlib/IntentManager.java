/*
 * Static launch helpers that each build one Intent and pass it to startActivity on the given
 * Activity or Context. The screen launchers name an explicit component by appending a relative
 * class path to the app's own package name, while the browser, mail and share helpers use implicit
 * actions and let the system pick a handler. No state is kept between calls, so they can be called
 * in any order. Only ActivityNotFoundException is caught, so any other exception thrown by
 * startActivity reaches the caller.
 */
package apps.ignisamerica.cleaner.innerlib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import apps.ignisamerica.cleaner.R;

public class IntentManager {
	
	
	/**
	 * A missing activity is only printed here and rt is never changed, so this launcher returns 0
	 * whether or not the launch succeeded.
	 */
	public static int execIntentTopActivity(Activity csActivity){
		int rt = 0;
    	
    	try{
    		Intent intent = new Intent (Intent.ACTION_VIEW);
    		// The class name is the package name plus a relative path, e.g. package a.b gives
    		// a.b.base.TopActivity, so it resolves only while the application id matches the Java
    		// package that holds the activity classes.
    		intent.setClassName(csActivity.getPackageName(), csActivity.getPackageName()+ ".base.TopActivity");
    		
    		csActivity.startActivity(intent);
        } catch(ActivityNotFoundException e){
        	e.printStackTrace();
        }
    	
    	return rt;
	}
	
	
	public static int execIntentAppManagerActivity(Activity csActivity){
		
		int rt = 0;
    	
    	try {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setClassName(csActivity.getPackageName(), csActivity.getPackageName()+".apps.AppManagerActivity");
    		
    		csActivity.startActivity(intent);
    	} catch(ActivityNotFoundException e) {
    		e.printStackTrace();
    		// -1 tells the caller that no component matched. Every helper below keeps the same
    		// rule: 0 when startActivity returns, -1 when it throws ActivityNotFoundException.
    		rt = -1;
    	}
    	
		return rt;
	}
	
	
	public static int execIntentMemoryCleanActivity(Activity csActivity){
		
		int rt = 0;
    	
    	try {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setClassName(csActivity.getPackageName(), csActivity.getPackageName()+".memory.MemoryCleanActivity");
    		
    		csActivity.startActivity(intent);
    	} catch(ActivityNotFoundException e) {
    		e.printStackTrace();
    		rt = -1;
    	}
    	
		return rt;
	}
	
	
	public static int execIntentCacheCleanActivity(Activity csActivity){
		
		int rt = 0;
    	
    	try {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setClassName(csActivity.getPackageName(), csActivity.getPackageName()+".cache.CacheCleanActivity");
    		
    		csActivity.startActivity(intent);
    	} catch(ActivityNotFoundException e) {
    		e.printStackTrace();
    		rt = -1;
    	}
    	
		return rt;
	}
	
	
	public static int execIntentHistoryCleanActivity(Activity csActivity){
		
		int rt = 0;
    	
    	try {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setClassName(csActivity.getPackageName(), csActivity.getPackageName()+".history.HistoryCleanActivity");
    		
    		csActivity.startActivity(intent);
    	} catch(ActivityNotFoundException e) {
    		e.printStackTrace();
    		rt = -1;
    	}
    	
		return rt;
	}
	
	
	public static int execIntentGameBoostActivity(Activity csActivity){
	    int rt = 0;
		
	    try {
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        // Same explicit-component pattern as above; the screens under the gameboost path
	        // differ only in the class name appended to the package.
	        intent.setClassName(csActivity.getPackageName(), csActivity.getPackageName()+".gameboost.GameBoostActivity");
	        csActivity.startActivity(intent);
	    } catch(ActivityNotFoundException e) {
	        e.printStackTrace();
	        rt = -1;
	    }
	    
	    return rt;
	}
	
	
	public static int execIntentGameBoostTutorialActivity(Activity csActivity){
        int rt = 0;
        
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName(csActivity.getPackageName(), csActivity.getPackageName()+".gameboost.GameBoostTutorialActivity");
            csActivity.startActivity(intent);
        } catch(ActivityNotFoundException e) {
            e.printStackTrace();
            rt = -1;
        }
        
        return rt;
    }
	
	
	public static int execIntentGameBoostChoiceActivity(Activity csActivity){
        int rt = 0;
        
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName(csActivity.getPackageName(), csActivity.getPackageName()+".gameboost.GameBoostChoiceActivity");
            csActivity.startActivity(intent);
        } catch(ActivityNotFoundException e) {
            e.printStackTrace();
            rt = -1;
        }
        
        return rt;
    }
	
	
	public static int execIntentGameDeleteChoiceActivity(Activity csActivity){
        int rt = 0;
        
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName(csActivity.getPackageName(), csActivity.getPackageName()+".gameboost.GameDeleteChoiceActivity");
            csActivity.startActivity(intent);
        } catch(ActivityNotFoundException e) {
            e.printStackTrace();
            rt = -1;
        }
        
        return rt;
    }
	
	
	public static int execIntentCallActivity(Activity csActivity){
		int rt = 0;
    	
    	try {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setClassName(csActivity.getPackageName(), csActivity.getPackageName()+".call.CallActivity");
    		csActivity.startActivity(intent);
    	} catch(ActivityNotFoundException e) {
    		e.printStackTrace();
    		rt = -1;
    	}
    	
		return rt;
	}
	
	
	public static int execIntentLanguageActivity(Activity csActivity){
		int rt = 0;
    	
    	try{
    		Intent intent = new Intent (Intent.ACTION_VIEW);
    		intent.setClassName(csActivity.getPackageName(), csActivity.getPackageName()+ ".settings.LanguageActivity");
    		
    		csActivity.startActivity(intent);
        } catch(ActivityNotFoundException e){
        	e.printStackTrace();
        	rt = -1;
        }
    	
    	return rt;
	}
	
	
	public static int execIntentRecommendAppActivity(Activity csActivity){
	    int rt = 0;
	    
	    try{
	        Intent intent = new Intent (Intent.ACTION_VIEW);
	        intent.setClassName(csActivity.getPackageName(), csActivity.getPackageName()+ ".recommend.RecommendAppActivity");
	        
	        csActivity.startActivity(intent);
	    } catch(ActivityNotFoundException e){
	        e.printStackTrace();
	        rt = -1;
	    }
	    
	    return rt;
	}
	
	
	public static int execIntentDownloadActivity(Activity csActivity){
		int rt = 0;
    	
    	try{
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		// Targets a fixed component in another package rather than this app, so it opens only
    		// on devices that ship that downloads UI class; elsewhere the launch fails and -1 is
    		// returned.
    		intent.setClassName("com.android.providers.downloads.ui", "com.android.providers.downloads.ui.DownloadList");

    		csActivity.startActivity(intent);
        } catch(ActivityNotFoundException e){
        	e.printStackTrace();
        	rt = -1;
        }
    	
    	return rt;
	}
	
	
	/**
	 * Opens strURL with whatever app handles ACTION_VIEW for that URI, usually a browser for http
	 * links; unlike the Context overload it writes nothing to the log.
	 */
	public static int execIntentBrowser(Activity csActivity, String strURL){
		int nRt = 0;
		
		try{
			Intent csIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL) );
			csActivity.startActivity(csIntent);
		}catch(ActivityNotFoundException e){
			nRt=-1;
		}
		
		return nRt;
	}
	
	
	/**
	 * Same as the Activity overload, but it starts from any Context and first logs the URL under
	 * the tag "url".
	 */
	public static int execIntentBrowser(Context context, String strURL){
		int rt = 0;
		Log.d("url", strURL);
    	try{
    		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
    		context.startActivity(intent);
        } catch(ActivityNotFoundException e){
        	rt = -1;
        }
    	
    	return rt;
	}
	
	
	public static int execIntentMailer(Context context ){
		
		int rt = 0;
    	
    	
    	try{
    		Intent intent = new Intent();
    	    // ACTION_SENDTO with a mailto URI narrows the resolver to apps that handle mailto
    	    // links, and the subject text comes from a string resource.
    	    intent.setAction(Intent.ACTION_SENDTO);
    	    intent.setData(Uri.parse("mailto:feedback@app-support.example")); 
    	    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.settings_feedback_text));
    	    // Whatever DeviceInfo.getDeviceInfo() returns is put in as the message body.
    	    intent.putExtra(Intent.EXTRA_TEXT, DeviceInfo.getDeviceInfo());
    		
    	    context.startActivity(intent);
        } catch(ActivityNotFoundException e){
        	rt = -1;
        }
    	
    	return rt;
	}

	
	public static int execIntentShare(Context context){
		
		int rt = 0;
    	
    	
    	try{
    		Intent intent = new Intent();
    	    // ACTION_SEND with type text/plain lets any app that accepts plain text receive the
    	    // share string; the intent is started directly, not wrapped in a chooser.
    	    intent.setAction(Intent.ACTION_SEND);
    	    intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.settings_share_text));
    		intent.setType("text/plain");
    		  
    	    context.startActivity(intent);
        } catch(ActivityNotFoundException e){
        	rt = -1;
        }
    	
    	return rt;
	}
	
	
	public static int execIntentShareMemory(Context context, String num){
		
		int rt = 0;
    	
    	try{
    		Intent intent = new Intent();
    	    intent.setAction(Intent.ACTION_SEND);
    	    // The string resource is used as a format pattern, and num fills its argument, so the
    	    // caller passes num already formatted for display.
    	    intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.settings_share_memory, num));
    		intent.setType("text/plain");
    		  
    	    context.startActivity(intent);
        } catch(ActivityNotFoundException e){
        	rt = -1;
        }
    	
    	return rt;
	}
	
	
	public static int execIntentShareJunk(Context context, String num){
		
		int rt = 0;
    	
    	try{
    		Intent intent = new Intent();
    	    intent.setAction(Intent.ACTION_SEND);
    	    // Same as execIntentShareMemory, but it fills the junk share resource with num.
    	    intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.settings_share_junk, num));
    		intent.setType("text/plain");
    		  
    	    context.startActivity(intent);
        } catch(ActivityNotFoundException e){
        	rt = -1;
        }
    	
    	return rt;
	}
}
