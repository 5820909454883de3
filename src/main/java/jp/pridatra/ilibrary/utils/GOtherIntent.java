/*
 * Builds and starts Android intents for calls, dialing, web pages, contacts, mail, camera,
 * gallery, sound pickers, image cropping, launching other apps, text sharing, store pages and
 * location settings. Every method is static and follows one pattern: it builds the intent, starts
 * it from the given Activity, Context or Fragment, and catches ActivityNotFoundException when no
 * installed app handles it. The int-returning methods report that case as GLIB_NOT_ACTIVITY_ERROR
 * or -1 and return 0 otherwise, while the void methods drop it silently. The ForResult variants
 * pass a request code so the caller's onActivityResult can tell results apart.
 */
package jp.pridatra.ilibrary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Intentの実行
 */
public class GOtherIntent {

	/**
	 * Request codes 1 to 9 are distinct so that one onActivityResult can tell results apart. The
	 * share methods hard-code SHARE_APP and SHARE_LINE, and the sound selection activity uses the
	 * two SOUND codes.
	 */
	public static final int GLIB_REQUEST_CODE_MAIL				= 1;
	public static final int GLIB_REQUEST_CODE_CAMERA				= 2;			
	public static final int GLIB_REQUEST_CODE_GALLERY				= 3;
	public static final int GLIB_REQUEST_CODE_TRRIMING				= 4;
	public static final int GLIB_REQUEST_CODE_SOUND_RINGTONE		= 5;
	public static final int GLIB_REQUEST_CODE_SOUND_MYFILE			= 6;
	public static final int GLIB_REQUEST_CODE_GPS_SETTING			= 7;
	public static final int GLIB_REQUEST_CODE_SHARE_APP				= 8;
	public static final int GLIB_REQUEST_CODE_SHARE_LINE			= 9;
	
	/**
	 * These are library-side ringtone categories. execIntentSoundSelectRingtoneForResult maps each
	 * one to the matching RingtoneManager TYPE constant, so these values need not equal the
	 * platform ones.
	 */
	public static final int GLIB_RINGTONE_TYPE_ALL				= 0;
	public static final int GLIB_RINGTONE_TYPE_ALARM				= 1;
	public static final int GLIB_RINGTONE_TYPE_NOTIFICATION		= 2;
	public static final int GLIB_RINGTONE_TYPE_RINGTONE			= 3;
	
	/**
	 * Most int methods return this when no activity can handle the intent. The camera, gallery and
	 * sound pickers return -1 instead, so callers should treat any non-zero value as failure.
	 */
	public static final int GLIB_NOT_ACTIVITY_ERROR = -2;
	
	/**
	 * 引数の電話番号へ発信
	 */
	public static int execIntentCall(Activity csActivity, String strTelNumber) {
		int nRt = 0;
		try {
	        // The number is passed as text, so a leading zero or a "+" prefix stays in the tel: URI.
	        Intent csIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strTelNumber));	        
        	// ACTION_CALL starts the call at once and needs the CALL_PHONE permission.
        	// execIntentDial below only opens the dialer with the number filled in.
        	csActivity.startActivity(csIntent);
        } catch (ActivityNotFoundException e) {
        	nRt = GLIB_NOT_ACTIVITY_ERROR;
        }
		return nRt;
	}
	
	/**
	 * 引数の電話番号でダイヤル画面を起動
	 */
	public static int execIntentDial(Activity csActivity, String strTelNumber) {
		int nRt = 0;
		try {
	        // ACTION_VIEW on a tel: URI opens the dialer with the number prefilled and waits for
	        // the user, so no call permission is needed.
	        Intent csIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + strTelNumber));	        
        	csActivity.startActivity(csIntent);
        } catch (ActivityNotFoundException e) {
        	nRt = GLIB_NOT_ACTIVITY_ERROR;
        }
		return nRt;
	}
	
	/**
	 * 引数で指定したURLへ遷移
	 */
	public static int execIntentBrowser(Activity csActivity, String strURL) {
		int nRt = 0;
		try {
			Intent csIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));		
			csActivity.startActivity(csIntent);
		} catch (ActivityNotFoundException e) {
			nRt = GLIB_NOT_ACTIVITY_ERROR;
		}
		return nRt;
	}
	
	/**
	 * 引数で指定したURLへ遷移
	 */
	public static int execIntentBrowser(Context csContext, String strURL) {
		int nRt = 0;
		try {
			Intent csIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));	
			// Starting an activity from a Context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK, which is why this overload sets it and the Activity overload
			// does not.
			csIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			csContext.startActivity(csIntent);
		} catch (ActivityNotFoundException e) {
			nRt = GLIB_NOT_ACTIVITY_ERROR;
		}
		return nRt;
	}

	/**
	 * 電話帳画面を起動
	 */
	public static int execIntentContact(Activity csActivity) {
		int nRt = 0;
		try {
			// Views the fixed content URI for person ID 1; the caller cannot choose which contact
			// is shown.
			Intent csIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://contacts/people/1"));		
			csActivity.startActivity(csIntent);
		} catch (ActivityNotFoundException e) {
			nRt = GLIB_NOT_ACTIVITY_ERROR;
		}
		return nRt;
	}
	
	
	/**
	 * メール送信を起動
	 */
	public static int execIntentMail(Activity csActivity, String strMailAddress, String strTitle, String strBodyText) {
		int nRt = 0;
		try {
			Intent csIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(strMailAddress));
			csIntent.putExtra(Intent.EXTRA_SUBJECT, strTitle);
			csIntent.putExtra(Intent.EXTRA_TEXT, strBodyText);
			csIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			csActivity.startActivity(csIntent);
		} catch (ActivityNotFoundException e) {
			nRt = GLIB_NOT_ACTIVITY_ERROR;
		}
		return nRt;
	}
	
	/**
	 * メール送信を起動
	 */
	public static int execIntentMailForResult(Activity csActivity, String strMailAddress, String strTitle, String strBodyText, int nRequestCode) {
		int nRt = 0;
		try {
			Intent csIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(strMailAddress));
			csIntent.putExtra(Intent.EXTRA_SUBJECT, strTitle);
			csIntent.putExtra(Intent.EXTRA_TEXT, strBodyText);
			csIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Builds the same intent as execIntentMail, but starts it for a result under the
			// caller's request code, such as GLIB_REQUEST_CODE_MAIL.
			csActivity.startActivityForResult(csIntent, nRequestCode);
		} catch (ActivityNotFoundException e) {
			nRt = GLIB_NOT_ACTIVITY_ERROR;
		}
		return nRt;
	}
	
	/**
	 * カメラを起動
	 */
	public static int execIntentCameraForResult(Activity csActivity, Uri csImageUri, int nRequestCode) {
		int nRt = 0;
		try {
			// カメラを起動
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// EXTRA_OUTPUT tells the camera app to write the full-size photo to csImageUri. The
			// caller therefore reads the image from that URI once the result arrives, not from the
			// result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, csImageUri);
			csActivity.startActivityForResult(intent, nRequestCode);
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
		return nRt;
	}
	
	/**
	 * ギャラリーを起動
	 */
	public static int execIntentGalleryForResult(Activity csActivity, int nRequestCode) {
		int nRt = 0;
		try {
			// ギャラリーを起動
			Intent intent = new Intent();
	        intent.setType("image/*");
	        intent.setAction(Intent.ACTION_GET_CONTENT);
	        csActivity.startActivityForResult(intent, nRequestCode);
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
		return nRt;
	}
	
	/**
	 * サウンド選択(着信音一覧)
	 */
	public static int execIntentSoundSelectRingtoneForResult(Activity csActivity, int nRingtoneType, String strTitle, int nRequestCode) {
		int nRt = 0;
		try {
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, strTitle);
			// Hides the picker's Default entry so that the user must pick a concrete sound.
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			// Maps the library type to the platform type. Any other value, e.g. 7, adds no type
			// extra and leaves the picker on its own default.
			if(nRingtoneType == GLIB_RINGTONE_TYPE_ALL) {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
			} else if(nRingtoneType == GLIB_RINGTONE_TYPE_ALARM) {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
			} else if(nRingtoneType == GLIB_RINGTONE_TYPE_NOTIFICATION) {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			} else if(nRingtoneType == GLIB_RINGTONE_TYPE_RINGTONE) {
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
			}			
			// The picked sound comes back in the result extra
			// RingtoneManager.EXTRA_RINGTONE_PICKED_URI, which is where GSoundChoice reads it.
			csActivity.startActivityForResult(intent, nRequestCode);
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
        return nRt;
	}
	
	/**
	 * サウンド選択(オーディオファイル一覧)
	 */
	public static int execIntentSoundSelectMyFileForResult(Activity csActivity, int nRequestCode) {
		int nRt = 0;
		try {
			// ACTION_PICK on the external audio table lists audio files on shared storage. The
			// chosen item's URI comes back through data.getData().
			Intent csIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
	        csActivity.startActivityForResult(csIntent, nRequestCode);
		} catch (ActivityNotFoundException e) {
			nRt = -1;
		}
        return nRt;
	}
	
	/**
	 * 画像トリミング
	 */
	public static int execIntentTrimingForResult(Activity csActivity, Uri csBmpUri, int nTrimX, int nTrimY, int nRequestCode) {
		int nRt = 0;
		try {
			// トリミング処理
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setData(csBmpUri);
			intent.putExtra("outputX", nTrimX);
			intent.putExtra("outputY", nTrimY);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);
			csActivity.startActivityForResult(intent, nRequestCode);
		} catch (ActivityNotFoundException e) {
			nRt = GLIB_NOT_ACTIVITY_ERROR;
		}
		return nRt;
	}
	
	/**
	 * 引数のPackageNameのアプリを起動
	 */
	public static void execIntentOtherApp(Activity csActivity, PackageInfo csPackageInfo) {		
		try {
			// 先頭のactivityのクラス名を取得
			String strMainClassName = "";
			// Only the first entry of activities is used, because the loop takes it and breaks.
			// With an empty array the class name stays empty. The activities array is filled only
			// when the PackageInfo was fetched with PackageManager.GET_ACTIVITIES.
			for(int nIndex=0; nIndex<csPackageInfo.activities.length; nIndex++) {
				ActivityInfo csActivityInfo = csPackageInfo.activities[nIndex];
				// Keeps the fully qualified name, e.g. "com.example.MainActivity".
				strMainClassName = csActivityInfo.name;
				break;
			}
			
			// 他のアプリを起動
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// setClassName makes the intent explicit, so ACTION_MAIN and the launcher category
			// only describe it; the component picked above decides what opens.
			intent.setClassName(csPackageInfo.packageName, strMainClassName);
			csActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 起動Activity無し
		}
	}
	
	/**
	 * 引数のPackageNameのアプリを起動
	 */
	public static void execIntentOtherApp(Context csContext, PackageInfo csPackageInfo) {
		// A null PackageInfo does nothing. Unlike the Activity overload, this one reads
		// activities[0] directly and adds FLAG_ACTIVITY_NEW_TASK so that a plain Context can start
		// it.
		if(csPackageInfo != null) {
			try {
				// 他のアプリを起動
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClassName(csPackageInfo.packageName, csPackageInfo.activities[0].name);				
				csContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// 起動Activity無し
			}
		}
	}
	
	/**
	 * テキストを他のアプリでシェアする
	 */
	public static void execIntentShareApp(Context csContext, String strMsg) {		
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, strMsg);
			csContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 起動Activity無し
		}
	}
	
	/**
	 * テキストを他のアプリでシェアする
	 */
	public static void execIntentShareAppForResult(FragmentActivity csActivity, String strMsg) {		
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, strMsg);
			// GLIB_REQUEST_CODE_SHARE_APP is always used as the request code, so the caller's
			// onActivityResult matches on that constant.
			csActivity.startActivityForResult(intent, GLIB_REQUEST_CODE_SHARE_APP);
		} catch (ActivityNotFoundException e) {
			// 起動Activity無し
		}
	}
	
	/**
	 * LINE でシェアする
	 */
	public static void execIntentShareLine(FragmentActivity csActivity, String strMsg) {		
		try {
		    Intent intent = new Intent();
		    intent.setAction(Intent.ACTION_SEND);
		    // setPackage limits the send to that one app. If the app is not installed,
		    // startActivity throws ActivityNotFoundException, which is swallowed, so nothing
		    // happens.
		    intent.setPackage("jp.naver.line.android");
		    intent.setType("text/plain");
		    intent.putExtra(Intent.EXTRA_TEXT, strMsg);
		    csActivity.startActivity(intent);		    
		} catch (ActivityNotFoundException e) {
			// 起動Activity無し
		}
	}
	
	/**
	 * LINE でシェアする
	 */
	public static void execIntentShareLineForResult(FragmentActivity csActivity, String strMsg) {		
		try {
		    Intent intent = new Intent();
		    intent.setAction(Intent.ACTION_SEND);
		    intent.setPackage("jp.naver.line.android");
		    intent.setType("text/plain");
		    intent.putExtra(Intent.EXTRA_TEXT, strMsg);
		    // Sends the same restricted intent as execIntentShareLine, always using
		    // GLIB_REQUEST_CODE_SHARE_LINE as the request code.
		    csActivity.startActivityForResult(intent, GLIB_REQUEST_CODE_SHARE_LINE);		    
		} catch (ActivityNotFoundException e) {
			// 起動Activity無し
		}
	}
	
	/**
	 * パッケージ名からマーケットへ遷移
	 */
	public static void execIntentAndroidMarket(Activity csActivity, String strPakageName) {
		try {
			// The market search by pname lists the store's results for that package, while
			// execIntentAndroidMarketDetail below opens its details page directly. If no store app
			// is installed, both methods do nothing.
			Uri uri = Uri.parse("market://search?q=pname:" + strPakageName);
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
			csActivity.startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			
		}
	}
	
	/**
	 * パッケージ名からマーケットへ遷移
	 */
	public static void execIntentAndroidMarketDetail(Activity csActivity, String strPakageName) {
		try {
			Uri uri = Uri.parse("market://details?id=" + strPakageName);
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
			csActivity.startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			
		}
	}	
	
	/**
	 * GPS設定画面を起動
	 */
	public static void execIntentGPSSettingForResult(Fragment fragment, FragmentActivity csActivity, int nRequestCode) {		
		try {
			// GPS設定画面へ誘導
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// Starting from the fragment routes the result to that fragment's onActivityResult
			// with nRequestCode, rather than to the activity's.
			csActivity.startActivityFromFragment(fragment, intent, nRequestCode);
		} catch (ActivityNotFoundException e) {
		
		}
	}
}
