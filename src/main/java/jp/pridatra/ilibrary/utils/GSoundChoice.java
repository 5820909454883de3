/*
 * A short-lived Activity that lets the user pick a sound, plus a helper that reads MediaStore
 * details for a chosen sound. A caller starts it through ExecIntentSoundChoiceForResult, and
 * onCreate shows a two-item dialog. The listener opens either the ringtone picker or the audio
 * file picker via GOtherIntent, and onActivityResult copies the picked URI into
 * RLIB_INTENT_EXTRA_SOUND_URI, sets RESULT_OK and finishes. Cancelling the dialog or a picker
 * finishes without setting a result, so the caller sees RESULT_CANCELED. GetSoundInfo turns such a
 * URI into a GDocSoundInfo.
 */
package jp.pridatra.ilibrary.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import jp.pridatra.ilibrary.R;
import jp.pridatra.ilibrary.doc.GDocSoundInfo;

/**
 * 音声選択
 */
public class GSoundChoice extends Activity {
	/**
	 * Extra key under which the picked sound URI is returned to the caller.
	 */
	public static final String RLIB_INTENT_EXTRA_SOUND_URI = "rlib_intent_extra_sound_uri";
	public static final int RLIB_INTENT_REQUEST_SOUND_CHOICE = 1;								/* onActivityResult返し値 : GSoundChoice */
	/**
	 * Set to this in onCreate so that the anonymous listeners can reach the activity.
	 */
	private Activity m_csActivity = null;
	
	public static void ExecIntentSoundChoiceForResult(Activity csActivity, int nRequestCode) {
		Intent csIntent = new Intent(Intent.ACTION_VIEW);
		// The target class name is the library package, read from the rlib_package_name string
		// resource, plus ".utils.GSoundChoice", inside the caller's own application package.
		csIntent.setClassName(csActivity.getPackageName(), 
				csActivity.getString(R.string.rlib_package_name) + ".utils.GSoundChoice");
		csActivity.startActivityForResult(csIntent, nRequestCode);
	}
	
	public static void ExecIntentSoundChoiceForResult(Activity csActivity, Fragment csFragment, int nRequestCode) {
		Intent csIntent = new Intent(Intent.ACTION_VIEW);
		csIntent.setClassName(csActivity.getPackageName(), 
				csFragment.getString(R.string.rlib_package_name) + ".utils.GSoundChoice");
		// Started from the fragment so that the result goes to the fragment's onActivityResult.
		csFragment.startActivityForResult(csIntent, nRequestCode);
	}
	
	public static GDocSoundInfo GetSoundInfo(Activity csActivity, Uri uri) {
		GDocSoundInfo dDoc = new GDocSoundInfo();
	
		// A null URI, a null cursor, or a row count other than one returns the empty GDocSoundInfo
		// unchanged, not null.
		if (uri != null) {
			// managedQuery ties the cursor to the activity's lifecycle, so neither cursor is
			// closed here.
			Cursor personCursor = csActivity.managedQuery(uri, null, null, null, null);
			if (personCursor != null) {
				if (personCursor.getCount() == 1) {
					if (personCursor.moveToFirst()) {
						
						try {
							int artistColumn = personCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
				            String strArtistName = personCursor.getString(artistColumn);
				            dDoc.strArtistName = strArtistName;
				            
				            int albumColumn = personCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.	ALBUM);
				            String strAlbumName = personCursor.getString(albumColumn);
				            dDoc.strAlbumName = strAlbumName;
				            
				            int titleColumn = personCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
				            String strSoundName = personCursor.getString(titleColumn);
				            dDoc.strSoundName = strSoundName;
						  
				            int dataColumn = personCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
				            String strFilePath = personCursor.getString(dataColumn);
				            dDoc.strFilePath = strFilePath;
				            
				            int albumIDColumn = personCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
				            String strAlbumID = personCursor.getString(albumIDColumn);
				            dDoc.strAlbumID = strAlbumID;
				            
				            // findAlbumArt
				            try {
				            	// Looks up the album row whose _id equals the album ID read above,
				            	// to get its album art path. A missing column here is caught and
				            	// leaves strImage unset.
				            	Cursor cursor = csActivity.managedQuery(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null,
				            			MediaStore.Audio.Albums._ID + "=?",
				            			new String[] {dDoc.strAlbumID}, 
				            			null);
				            	if (cursor.moveToFirst()) {
				            		int albumArtColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART);
				            		String strImage = cursor.getString(albumArtColumn);
				            		dDoc.strImage = strImage;
					            }
				            } catch (IllegalArgumentException e) {
				            }
						} catch (NullPointerException e) {
							// A NullPointerException anywhere above discards the partly filled
							// result and returns null.
							dDoc = null;
						}				
					}
				}
			}
		}
		
		return dDoc;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_csActivity = this;

		String []asSound = new String[2];
		asSound[0] = m_csActivity.getString(R.string.sound_ringtone_select);
		asSound[1] = m_csActivity.getString(R.string.sound_myfile_select);
		
		GAlertDialog csdialog = new GAlertDialog(m_csActivity);
		// Item 0 is the ringtone list and item 1 is the audio files, matching the indexes checked
		// in ChoiceSound_ClickListener.
		csdialog.choiceDialog(m_csActivity, asSound, "", ChoiceSound_ClickListener, 
			new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				m_csActivity.finish();
			}	
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Uri csUri = null;
		
		if(requestCode == GOtherIntent.GLIB_REQUEST_CODE_SOUND_RINGTONE &&
			resultCode == Activity.RESULT_OK) {
			// The ringtone picker returns its choice as an extra, while the audio picker returns
			// it as the intent's data URI.
			csUri = (Uri)data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
		
		} else if(requestCode == GOtherIntent.GLIB_REQUEST_CODE_SOUND_MYFILE &&
				resultCode == Activity.RESULT_OK) {
				csUri = data.getData();
		}

		// Only a picked URI sets RESULT_OK. The incoming result intent is reused, so its other
		// extras reach the caller too.
		if(csUri != null) {
			data.putExtra(RLIB_INTENT_EXTRA_SOUND_URI, csUri);
			setResult(Activity.RESULT_OK, data);
		}
		
		// Finishes on every result, so this activity never outlives one pick.
		finish();
	}
	
	/**
	 * 音声選択メニュー
	 */
	DialogInterface.OnClickListener ChoiceSound_ClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
			if(item == 0) {
				// 着信音選択へ遷移
				GOtherIntent.execIntentSoundSelectRingtoneForResult(m_csActivity, GOtherIntent.GLIB_RINGTONE_TYPE_ALL, 
						m_csActivity.getString(R.string.alarm_sound), GOtherIntent.GLIB_REQUEST_CODE_SOUND_RINGTONE);
			
			} else if(item == 1) {
				// MyFile
				GOtherIntent.execIntentSoundSelectMyFileForResult(m_csActivity, GOtherIntent.GLIB_REQUEST_CODE_SOUND_MYFILE);
			}
			dialog.dismiss();
		}
	};
}
