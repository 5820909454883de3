/*
 * Gathers static Android helpers that share no instance state: dp and pixel conversion, bitmap
 * scaling, screen size, network, GPS, keyboard, installed-app and storage queries, plus a
 * per-install identifier. The only shared state is two static fields, one holding a wake lock and
 * one holding a keyguard lock. So wakeUpCpuWakeLock must be paired with releaseCpuLock, and
 * disableKeyGuard with reEnableKeyGuard. Every bitmap entry point funnels into resizeBmp or
 * applies the same matrix scaling, and getUUID hashes through crypt and hashByte2MD5.
 */
package jp.pridatra.ilibrary.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class GDeviceManager {
	
	/**
	 * Null means no lock is held, which is what makes repeated wake calls do nothing until
	 * releaseCpuLock clears it.
	 */
	private static PowerManager.WakeLock st_m_csCpuWakeLock = null;
	private static final String KEY_GUARD_TAG = "RoukiruKeyGuard";
	/**
	 * Non-null only between a successful disableKeyGuard and the matching reEnableKeyGuard.
	 */
	private static KeyguardManager.KeyguardLock st_m_cskeylock = null;
	
	/**
	 * Converts dp to pixels by multiplying by density and truncating: at density 1.5, an input of
	 * 3 gives 4.5, which becomes 4.
	 */
	public static int changeDip(Context csContext, int nPixel){
		 float scale = csContext.getResources().getDisplayMetrics().density;
		 return (int)(nPixel * scale);
	}
	
	/**
	 * Inverse of changeDip, dividing by density and truncating: at density 1.5, 10 px gives 6.
	 */
	public static int changePx(Context csContext, int nPixel){
		 float scale = csContext.getResources().getDisplayMetrics().density;
		 return (int)(nPixel / scale);
	}

	/**
	 * With inScaled false, decoding skips density scaling, so resizeBmp starts from the file's own
	 * pixel size; a failed decode yields null, which resizeBmp turns into NullPointerException.
	 */
	public static Bitmap resizeBmpResorceID( Context csContext,  int nResorceID,  int nResizeWidth,  int nResizeHeight) throws OutOfMemoryError, NullPointerException, IOException
	{
		BitmapFactory.Options opt	= new BitmapFactory.Options();
		opt.inScaled				= false;
		opt.inPurgeable				= true;
		opt.inInputShareable		= true;
		opt.inPreferredConfig		= Bitmap.Config.ARGB_8888;
		
		
		return resizeBmp(BitmapFactory.decodeResource(csContext.getResources(), nResorceID, opt), nResizeWidth, nResizeHeight);
	}

	public static Bitmap resizeBmpResourceID( Context csContext,  int nResourceID,  int nResizeWidth) throws OutOfMemoryError, NullPointerException, IOException
	{
		
		return resizeBmpResorceID( csContext, nResourceID, nResizeWidth, -1);
	}
	
	public static Bitmap resizeBmpBitmap( Bitmap bmp,  int nResizeWidth,  int nResizeHeight) throws OutOfMemoryError, NullPointerException, IOException
	{
		return resizeBmp( bmp, nResizeWidth, nResizeHeight);
	}
	
	public static Bitmap resizeBmpBitmap( Bitmap bmp,  int nResizeWidth) throws OutOfMemoryError, NullPointerException, IOException
	{

		return resizeBmpBitmap( bmp, nResizeWidth, -1);
	}

	/**
	 * Scales uniformly so the image fits inside the target box. For 200x100 into 100x100,
	 * scaleWidth is 0.5 and 100*0.5=50 is not above 100, so the width scale wins and the result is
	 * 100x50. For 100x200, 200*1.0 exceeds 100, so the height scale 0.5 gives 50x100.
	 */
	private static Bitmap resizeBmp(Bitmap bmpOriImg, int nResizeWidth, int nResizeHeight) throws OutOfMemoryError, NullPointerException, IOException
	{
		if( bmpOriImg == null)
		{
			throw new NullPointerException();
		}
		
		int nWidth		= bmpOriImg.getWidth();
		int nHeight		= bmpOriImg.getHeight();
		float scaleWidth, scaleHeight = 0;
		
		scaleWidth	= ((float) nResizeWidth) / nWidth;
		if( nResizeHeight != -1)scaleHeight = ((float) nResizeHeight) / nHeight;
		
		// CREATE A MATRIX FOR THE MANIPULATION  
		Matrix matrix			= new Matrix();  
		// scaleHeight stays 0 for a height of -1, and also for a height of 0, so both take the
		// width-only branch.
		if( scaleHeight != 0)
		{
			if( (nHeight * scaleWidth) > nResizeHeight)// Height Match
			{
				matrix.postScale(scaleHeight,scaleHeight);
			}
			else// Width Match
			{
				matrix.postScale(scaleWidth, scaleWidth);
			}
		}
		else
		{
			matrix.postScale(scaleWidth, scaleWidth);  
		}

		// RECREATE THE NEW BITMAP  
		return Bitmap.createBitmap(bmpOriImg, 0, 0, nWidth, nHeight, matrix, true);
	}
	
	/**
	 * One factor taken from the target height is applied to both axes, so 300x600 resized to
	 * height 300 gives 150x300.
	 */
	public static Bitmap resizeBmpFromHeight(Bitmap bmpOriImg, int nResizeHeight) throws OutOfMemoryError, NullPointerException, IOException
	{
		if( bmpOriImg == null)
		{
			throw new NullPointerException();
		}
		
		int nWidth		= bmpOriImg.getWidth();
		int nHeight		= bmpOriImg.getHeight();
		float scaleWidth;
		
		scaleWidth	= ((float) nResizeHeight) / nHeight;
		
		// CREATE A MATRIX FOR THE MANIPULATION  
		Matrix matrix			= new Matrix();  
	
		matrix.postScale(scaleWidth, scaleWidth);  
		

		// RECREATE THE NEW BITMAP  
		return Bitmap.createBitmap(bmpOriImg, 0, 0, nWidth, nHeight, matrix, true);
	}
	
	/**
	 * Returns -1 when no window manager or display is available; API 13 and later use
	 * Display.getSize, older releases use getWidth.
	 */
	@TargetApi(13)
	public static int getDeviceDisplayWidth(Context csContext)
	{
		 int version = Build.VERSION.SDK_INT;
		int nWidth = -1;
		WindowManager wmWindowManager = (WindowManager) csContext.getSystemService( Context.WINDOW_SERVICE );
		if( wmWindowManager != null)
		{
			Display dDisplay = wmWindowManager.getDefaultDisplay();
	        if (dDisplay != null) 
	        {
	        	if (version  >= 13) 
	        	{
	        		Point csPoint = new Point(0, 0);
	        		dDisplay.getSize(csPoint);
	        		nWidth = csPoint.x;
	        	}
	        	else nWidth = dDisplay.getWidth();
	        }
		}
		return nWidth;
	}
	
	@TargetApi(13)
	public static int getDeviceDisplayHight(Context csContext)
	{
		int version = Build.VERSION.SDK_INT;
		int nHight = -1;
		WindowManager wmWindowManager = (WindowManager) csContext.getSystemService( Context.WINDOW_SERVICE );
		if( wmWindowManager != null)
		{
			Display dDisplay = wmWindowManager.getDefaultDisplay();
	        if (dDisplay != null) 
	        {
	        	if (version  >= 13) 
	        	{
	        		Point csPoint = new Point(0, 0);
	        		dDisplay.getSize(csPoint);
	        		nHight = csPoint.y;
	        	}
	        	else nHight = dDisplay.getHeight();
	        }
		}
		
		return nHight;
	}
	
	/**
	 * Acquires one lock that wakes the screen dimmed and keeps it on briefly after release. While
	 * a lock is stored, later calls do nothing, so one releaseCpuLock undoes them all.
	 */
	public static void wakeUpCpuWakeLock(Context csContext)
	{
		if( st_m_csCpuWakeLock  == null)
		{
			PowerManager pmPowerManager = (PowerManager) csContext.getSystemService( Context.POWER_SERVICE );
			if( pmPowerManager != null)
			{
				if( st_m_csCpuWakeLock == null)
				{
					st_m_csCpuWakeLock = pmPowerManager.newWakeLock(( PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "");
					st_m_csCpuWakeLock.acquire();
				}
			}
		}
	}
	
	public static void releaseCpuLock()
	{
		if ( st_m_csCpuWakeLock != null )
		{
			st_m_csCpuWakeLock.release();
			st_m_csCpuWakeLock = null;
		}
	}
	
	/**
	 * True only when this call disabled the keyguard; a missing service or an already stored lock
	 * returns false, so locks never stack.
	 */
	public static boolean disableKeyGuard(Context context)
	{
		boolean bRt = false;
		final KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguard == null || st_m_cskeylock != null) return bRt;

		st_m_cskeylock = keyguard.newKeyguardLock(KEY_GUARD_TAG);
		
		if (st_m_cskeylock != null)
		{
			st_m_cskeylock.disableKeyguard();
			bRt = true;
		}
		return bRt;
	}
	
	/**
	 * False unless disableKeyGuard succeeded earlier; clearing the field lets the pair be
	 * repeated.
	 */
	public static boolean reEnableKeyGuard(Context context)
	{
		boolean bRt = false;
		final KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguard == null || st_m_cskeylock == null) return bRt;

		st_m_cskeylock.reenableKeyguard();
		st_m_cskeylock = null;
		bRt = true;
		
		return bRt;
	}
	
	public static boolean isNetWorkConnected( Context csContext)
	{
		ConnectivityManager cmConnect = (ConnectivityManager) csContext.getSystemService( Context.CONNECTIVITY_SERVICE );
		if( cmConnect != null)
		{
			NetworkInfo niNetWorkInfo = cmConnect.getActiveNetworkInfo();
			if( niNetWorkInfo != null)
			{
				  return niNetWorkInfo.isConnected();
			}
		}
		return false;
	}
	
	public static boolean isGpsEnable( Context csContext)
	{
		LocationManager lmLocationManager = (LocationManager)csContext.getSystemService( Context.LOCATION_SERVICE );
		return lmLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
	}

	public static void showKeyBoard( Activity csActivity, View csView )
	{
		InputMethodManager immKeyBoard = (InputMethodManager) csActivity.getSystemService( Activity.INPUT_METHOD_SERVICE );
		if( immKeyBoard != null )
		{
			immKeyBoard.showSoftInput( csView, InputMethodManager.SHOW_FORCED );
		}
	}

	/**
	 * When nothing has focus, getCurrentFocus is null and the caught NullPointerException makes
	 * the call do nothing.
	 */
	public static void hideKeyBoard( Activity csActivity)
	{
		try
		{
			InputMethodManager immKeyBoard = (InputMethodManager) csActivity.getSystemService( Activity.INPUT_METHOD_SERVICE );
			  
			if( immKeyBoard != null )
			{
				immKeyBoard.hideSoftInputFromWindow( csActivity.getCurrentFocus().getWindowToken(), 0 );
			}
		 }catch(NullPointerException e){;}
	}
	
	/**
	 * A missing package or any other exception is logged and yields false.
	 */
	public static boolean isExistApp( Context csContext, String strPackageName)
	{
		boolean bExist = false;
		PackageManager packageManager	= csContext.getPackageManager();
		
		try
		{
			PackageInfo	pi				= packageManager.getPackageInfo(strPackageName, PackageManager.GET_ACTIVITIES);
			if( pi != null)bExist = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return bExist;
	}
	
	public static long getInternalUsableMem()
	{
		return getUsableMem(Environment.getDataDirectory());
	}
	public static long getExternalTotalMem(){
		return getTotalMem(Environment.getExternalStorageDirectory());
	}
	public static long getInternalTotalMem(){
		return getTotalMem(Environment.getDataDirectory());
	}
	public static long getExternalUsableMem()
	{
		return getUsableMem(Environment.getExternalStorageDirectory());
	}

	/**
	 * Widening to long before multiplying avoids int overflow, since 4096-byte blocks times
	 * 1,000,000 is 4,096,000,000; an IllegalArgumentException from StatFs yields 0.
	 */
	@SuppressWarnings("deprecation")
	private static long getTotalMem(File item) {
		long size = 0;
		try{
			StatFs fs = new StatFs(item.getAbsolutePath());
			size = (long)fs.getBlockSize() * fs.getBlockCount();
		}catch(IllegalArgumentException e){}
		return size;
	}

	@SuppressWarnings("deprecation")
	private static long getUsableMem(File item)
	{
		long size = 0;
		try{
			StatFs fs = new StatFs(item.getAbsolutePath());
			size = (long)fs.getBlockSize() * fs.getAvailableBlocks();
		}catch(IllegalArgumentException e){}
		return size;
	}
	
	 /**
	  * Computed only when the preference is empty, then saved so later calls return the same
	  * value. The first Google account whose name is an email is joined with ANDROID_ID and
	  * MD5-hashed; with no such account, or without MD5, a random 48-character string is used.
	  */
	 public static String getUUID(Context csContext)
	 {
		 String strUUID = "";
		 
		 GPreferences csPre = new GPreferences(csContext, "preiLibrary", 0);
		 strUUID = csPre.getPreferencesStr("pre_key_uuid", "");
		 
		 
		 if( strUUID.length() <= 0)
		 {
			 String strGmail	= "";
			 Pattern emailPattern = Patterns.EMAIL_ADDRESS;
			 AccountManager accountManager = AccountManager.get( csContext );
			 Account[] accounts = accountManager.getAccountsByType("com.google");
			 for(Account account : accounts)
			 {
				 if ( emailPattern.matcher( account.name ).matches() )
				 {
					 strGmail = account.name;
					 break;
				 }
			 }
			 
			 if( strGmail.length() > 0 )
			 {
				 final String strAndroidID	= Settings.Secure.getString(csContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				 
				    try
					{
						strUUID = crypt( strGmail + strAndroidID);
					}
					catch (NoSuchAlgorithmException e)
					{
						strUUID = GMath.getRandomString(48);
					}
				 
			 }
			else
			{
				strUUID = GMath.getRandomString(48);
			}
			 

			csPre.setPreferencesStr("pre_key_uuid", strUUID);
		 }
		 
		 
	     GLog.d("iLibrary", "uuid = "+strUUID );
		 
		return strUUID;
	 }
	 
	 /**
	  * Rejects null or empty input with IllegalArgumentException; the 16-byte MD5 digest of the
	  * default-charset bytes becomes 32 lowercase hex characters.
	  */
	 public static String crypt(String str) throws NoSuchAlgorithmException
	 {
		if( str == null || str.length() == 0)
		{
			throw new IllegalArgumentException("String to encript cannot be null or zero length");
		}
		MessageDigest md			= MessageDigest.getInstance("MD5");
		md.update(str.getBytes());
		byte[] hash					= md.digest();
		
		return hashByte2MD5(hash);
	 }

	 /**
	  * Each byte is masked to 0..255 and padded to two digits, so 0x0a gives "0a", keeping length
	  * twice the byte count.
	  */
	 private static String hashByte2MD5( byte[] hash)
	 {
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < hash.length; i++) 
		{
			if( (0xff & hash[i]) < 0x10)
			{
				hexString.append("0"+Integer.toHexString((0xFF & hash[i])) );
			}
			else
			{
				hexString.append(Integer.toHexString(0xFF & hash[i]));
			}
		}
		return hexString.toString();
	 }
	 
}
