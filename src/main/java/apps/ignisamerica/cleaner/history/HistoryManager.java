/*
 * Deletes one kind of user history per call, choosing the action by HistoryItem.id: call-log rows,
 * SMS messages of one box, the clipboard, browser history, or search-suggestion histories. For
 * downloads it opens the downloads screen instead of deleting anything. The static items table
 * lists each supported kind with its id and category, and callers pick entries from it by index.
 * SMS, browser and suggestion deletes print and swallow exceptions, while call-log deletes let
 * them propagate to the caller.
 */
package apps.ignisamerica.cleaner.history;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.Browser;
import android.provider.CallLog;
import android.provider.SearchRecentSuggestions;
import android.provider.Telephony.Sms;
import android.text.ClipboardManager;
import android.util.Log;

import apps.ignisamerica.cleaner.innerlib.IntentManager;

public class HistoryManager {

	/**
	 * Order matters because HistorySelectFragment reads items[0] (id 10, browser) and items[2] (id
	 * 14) by position. Categories: 3 for browsing and search, 1 for calls, 2 for messages and the
	 * clipboard. Only the first four start selected.
	 */
	public static final HistoryItem[] items = new HistoryItem[]{
		 new HistoryItem( 10, 3, "DefaultBrowserHistory", true )
		,new HistoryItem( 12, 3, "GoogleMapHistory", true )
		,new HistoryItem( 14, 3, "GooglePlayHistory", true )
		,new HistoryItem( 11, 3, "DownloadHistory", true )
		,new HistoryItem( 1, 1, "INCOMING CALL", false )
		,new HistoryItem( 2, 1, "OUTGOING CALL", false )
		,new HistoryItem( 3, 1, "MISSED CALL", false )
		,new HistoryItem( 5, 2, "ERROR(UNSENT)", false )
		,new HistoryItem( 6, 2, "DRAFT", false )
		,new HistoryItem( 7, 2, "RECEIVED", false )
		,new HistoryItem( 8, 2, "SENT", false )
		,new HistoryItem( 9, 2, "CLIPBOARD", false )
		
	};

	
	
	/**
	 * An id with no case, such as 4 or 13, does nothing. hr is used only by id 9, so callers that
	 * never pass id 9 may pass null.
	 */
	public void deleteHistoryProcess( final Activity fcsActivity, HistoryItem item, Handler hr)
	{
		
		switch( item.id ){
			//通話履歴　着信
			case 1:
				Log.d("itemid", "incoming " + item.id);
				deleteHistoryChakushin(fcsActivity, item.callId);
				break;
				//通話履歴　発信
			case 2:
				Log.d("itemid", "outgoing " + item.id);
				deleteHistoryHasshin(fcsActivity, item.callId);
				break;
				//通話履歴　不在着信
			case 3:
				Log.d("itemid", "missed " + item.id);
				deleteHistoryFuzai(fcsActivity, item.callId);
				break;
			case 5:
				deleteFailSMS(fcsActivity);
				break;
			case 6:
				deleteShitagakiSMS(fcsActivity);
				break;
			case 7:
				deleteJyushinSMS(fcsActivity);
				break;
			case 8:
				deleteSoushinSMS(fcsActivity);
				break;
			case 9:
				deleteClipBoard(fcsActivity, hr);
				break;
			case 10:
				deleteDefaultSearch(fcsActivity);
				break;
			case 11:
			    // Id 11 deletes nothing; it only hands the user to the downloads screen.
			    IntentManager.execIntentDownloadActivity(fcsActivity);
				break;
			case 12:
				deleteMapSearch(fcsActivity);
				break;
			case 14:
				deleteMarketSearch(fcsActivity);
				break;
		}
	}
	
	/**
	 * Method name	: HistoryManager::deleteHistoryChakushin()
	 * Description  : 通話履歴着信を削除做る
	 */	
	private void deleteHistoryChakushin( final Activity fcsActivity, final long callId )
	{
		deleteCallLog(fcsActivity, CallLog.Calls.INCOMING_TYPE, callId);
	}
	
	/**
	 * Method name	: HistoryManager::deleteHistoryHasshin()
	 * Description  : 通話履歴発信を削除做る
	 */	
	private void deleteHistoryHasshin( final Activity fcsActivity, final long callId )
	{
		deleteCallLog(fcsActivity, CallLog.Calls.OUTGOING_TYPE, callId);
	}
	
	/**
	 * Method name	: HistoryManager::deleteHistoryFuzai()
	 * Description  : 通話履歴不在をを削除做る
	 */	
	private void deleteHistoryFuzai( final Activity fcsActivity, final long callId )
	{
		deleteCallLog(fcsActivity, CallLog.Calls.MISSED_TYPE, callId);
	}
	
	private void deleteCallLog( final Activity fcsActivity, final int callType, final long callId )
	{
		// Selection arguments must be strings, so the numeric type and id are formatted with %d
		// before the query.
		String type = String.format("%d", callType);
		// -1 is HistoryItem's default callId, so the table entries wipe every call of the given
		// type. Any other value deletes only the row with that _ID, whatever its type.
		if (callId == -1) {
			fcsActivity.getContentResolver().delete( CallLog.Calls.CONTENT_URI ,
					CallLog.Calls.TYPE + "=?", new String[] {type});
		} else {
			String callid = String.format("%d", callId);
			fcsActivity.getContentResolver().delete( CallLog.Calls.CONTENT_URI,
					CallLog.Calls._ID + "=?", new String[] {callid});
		}
	}
	
	/**
	 * Method name	: HistoryManager::deleteSoushinSMS()
	 * Description  : 送信メッセージ削除做る
	 */	
	private void deleteSoushinSMS( final Activity fcsActivity )
    {
        try {
			Uri uri = Uri.parse("content://sms/sent");
			// The thread id sits in column 1 and is read by index below, so reordering this
			// projection would break getLong(1).
			String[] strProjection = new String[] {BaseColumns._ID, Sms.THREAD_ID};
			
			Cursor c = fcsActivity.getContentResolver().query(uri, strProjection, null, null, null);
			
			// A null cursor or an empty box skips the loop, and nothing is deleted.
			if (c != null && c.moveToFirst()) {
				do {
					// A thread with several sent messages appears once per message, so the same
					// delete repeats; after the first, the repeats match no rows.
					long threadId = c.getLong(1);
					  
					System.out.println("threadId:: " + threadId);
					 
					// The TYPE filter limits the delete to sent messages within each conversation,
					// so received messages in the same thread stay.
					fcsActivity.getContentResolver().delete(Uri.parse("content://sms/conversations/" + threadId),
							Sms.TYPE + "=?",
							new String[] {String.format("%d", Sms.MESSAGE_TYPE_SENT)});
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			System.out.println("Exception:: " + e);
		}
    }
	
	/**
	 * Method name	: HistoryManager::deleteJyushinSMS()
	 * Description  : 受信メッセージ削除做る
	 */	
	private void deleteJyushinSMS( final Activity fcsActivity )
    {
        try {
        	final Uri uriSms = Uri.parse("content://sms/inbox");
  			final String[] strProjection = new String[] {BaseColumns._ID, Sms.THREAD_ID};
  			
			// Same pattern as the sent box: each inbox row gives a thread id, and only messages of
			// the inbox type in that thread are deleted.
			Cursor c = fcsActivity.getContentResolver().query(uriSms, strProjection, null, null, null);
			
			if (c != null && c.moveToFirst()) {
				
				do {
					long threadId = c.getLong(1);
					 
					System.out.println("threadId:: " + threadId);
					
			        fcsActivity.getContentResolver().delete(Uri.parse("content://sms/conversations/" + threadId),
							Sms.TYPE + "=?",
							new String[] {String.format("%d", Sms.MESSAGE_TYPE_INBOX)});
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			System.out.println("Exception:: " + e);
		}
    }
	
	/**
	 * Method name	: HistoryManager::deleteFailSMS()
	 * Description  : 送信エラーメッセージ削除做る
	 */	
	private void deleteFailSMS( final Activity fcsActivity )
    {
        try {
        	final Uri uriSms = Uri.parse("content://sms/failed");
   			final String[] strProjection = new String[] { BaseColumns._ID, Sms.THREAD_ID };
   			
			// Reads the failed box, then deletes only messages with the failed type from each
			// thread that holds one.
			Cursor c = fcsActivity.getContentResolver().query(uriSms, strProjection, null, null, null);
			
			if (c != null && c.moveToFirst()) {
				
				do {
					long threadId = c.getLong(1);
					 
					System.out.println("threadId:: " + threadId);
					
					fcsActivity.getContentResolver().delete(Uri.parse("content://sms/conversations/" + threadId),
							Sms.TYPE + "=?",
							new String[] {String.format("%d", Sms.MESSAGE_TYPE_FAILED)});
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			System.out.println("Exception:: " + e);
		}
    }
	
	/**
	 * Method name	: HistoryManager::deleteShitagakiSMS()
	 * Description  : 下書きメッセージ削除做る
	 */	
	private void deleteShitagakiSMS( final Activity fcsActivity )
    {
        try {
			Uri uriSms = Uri.parse("content://sms/draft");
			String[] strProjection = new String[] {BaseColumns._ID, Sms.THREAD_ID};
			
			// Reads the draft box, then deletes only draft-type messages per thread, so sent and
			// received messages in those threads are kept.
			Cursor c = fcsActivity.getContentResolver().query(uriSms, strProjection, null, null, null);
			
			if (c != null && c.moveToFirst()) {
				do {
					long threadId = c.getLong(1);
					 
					System.out.println("threadId:: " + threadId);
					
					fcsActivity.getContentResolver().delete(Uri.parse("content://sms/conversations/" + threadId),
							Sms.TYPE + "=?",
							new String[] {String.format("%d", Sms.MESSAGE_TYPE_DRAFT)});
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			System.out.println("Exception:: " + e);
		}
    }
	
	/**
	 * Method name	: HistoryManager::deleteClipBoard()
	 * Description  : クリップボード削除
	 */	
	@TargetApi( 11 )
	private void deleteClipBoard( final Activity fcsActivity, Handler hr ) {

		// The clear runs on the handler's thread when the message is handled, so the clipboard
		// changes after deleteHistoryProcess has returned; hr must be non-null here.
		hr.post(new Runnable(){

			@Override
			public void run() {
				// クリップボードマネージャを取得
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager)fcsActivity.getSystemService(fcsActivity.CLIPBOARD_SERVICE);
					
					//クリップボードからデータを取得
					String str = clipboard.getText() != null ? clipboard.getText().toString() : null;
					clipboard.setText( "" );
				} else {
					//API Level 11 以上
					//ダミーのClipdata(データ1つ)を作成
					ClipData.Item item = new ClipData.Item("");
					//Mimeタイプのデータをセット
					String[] mimetype = new String[1];                                 //Mimeタイプの配列を作成
					mimetype[0] = ClipDescription.MIMETYPE_TEXT_URILIST;              //Mimeタイプをセット
					// From API 11 on, the primary clip is replaced by a clip holding one empty
					// item, which leaves the visible clipboard content empty.
					ClipData cd = new ClipData(new ClipDescription("text_data",mimetype), item);
					//クリップボードにデータを格納
					android.content.ClipboardManager cm = (android.content.ClipboardManager)fcsActivity.getSystemService(fcsActivity.CLIPBOARD_SERVICE);
					// If no clipboard service is returned, the clip is left unchanged and no error
					// is raised.
					if (cm != null) {
						//クリップボードにデータを設定する
						cm.setPrimaryClip(cd);
					}
				}
			}
			
		});
		
	}
	
	/**
	 * Method name	: HistoryManager::deleteMarketSearch()
	 * Description  : MarketSearch削除做る
	 */		
	private void deleteMarketSearch( final Activity fcsActivity ) {
		try {
			// clearHistory removes the saved queries stored under this suggestion authority; any
			// exception is printed and ignored.
			SearchRecentSuggestions suggest = new SearchRecentSuggestions(fcsActivity, "com.google.android.finsky.RecentSuggestionsProvider", SearchRecentSuggestions.DATABASE_MODE_QUERIES );
			suggest.clearHistory();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Method name	: HistoryManager::deleteMapSearch()
	 * Description  : MapSearch削除做る
	 */		
	private void deleteMapSearch( final Activity fcsActivity )
	{
        // Each of the three authorities is cleared in its own try block, so a failure on one still
        // lets the next one run.
        try {
			SearchRecentSuggestions suggest = new SearchRecentSuggestions(fcsActivity, "com.google.android.maps.SearchHistoryProvider", SearchRecentSuggestions.DATABASE_MODE_QUERIES);
			suggest.clearHistory();
		} catch (Exception e) {
			e.printStackTrace();
		}
        try {
			SearchRecentSuggestions suggest = new SearchRecentSuggestions(fcsActivity, "com.google.android.maps.SuggestionProvider", SearchRecentSuggestions.DATABASE_MODE_QUERIES);
			suggest.clearHistory();
		} catch (Exception e) {
			e.printStackTrace();
		}
        try {
			SearchRecentSuggestions suggest = new SearchRecentSuggestions(fcsActivity, "com.google.android.maps.LocalSuggestionProvider", SearchRecentSuggestions.DATABASE_MODE_QUERIES);
			suggest.clearHistory();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Method name	: HistoryManager::deleteDefaultSearch()
	 * Description  : デフォルトブラウザ　検索履歴削除做る
	 */	
	private void deleteDefaultSearch( final Activity fcsActivity ) {

        try {
			ContentResolver cr = fcsActivity.getContentResolver();
			// Browser.clearHistory works through the activity's content resolver; any exception is
			// printed and ignored.
			Browser.clearHistory(cr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
