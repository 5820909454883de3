/*
 * Lists the kinds of history that can be cleaned and deletes one chosen kind. getItems builds a
 * fixed list of HistoryItem objects, and each id matches a case in deleteHistoryProcess. That
 * method routes each id to one kind of work: call-log rows, SMS by box, the clipboard, recent
 * search suggestions, or an intent for downloads. Apart from the shared instance, the class holds
 * no state, so every call works only from its arguments.
 */
package apps.ignisamerica.cleaner.ui.feature.history;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.SearchRecentSuggestions;
import android.util.Log;

import apps.ignisamerica.cleaner.R;
import apps.ignisamerica.cleaner.utils.IntentManager;

public class HistoryManager {

    private static HistoryManager sHistoryManager = null;

    /**
     * The instance is created on the first call, and the same one is returned after that.
     */
    public static HistoryManager getInstance() {
        if (sHistoryManager == null) {
            sHistoryManager = new HistoryManager();
        }
        return sHistoryManager;
    }

    public void deleteHistoryProcess(Activity fcsActivity, HistoryItem history, Handler hr) {
        // Ids without a case, such as 4 or 13, fall through to default and do nothing.
        switch (history.id) {
            case 1:
                Log.d("itemid", "incoming " + history.id);
                deleteHistoryChakushin(fcsActivity, history.callId);
                break;
            case 2:
                Log.d("itemid", "outgoing " + history.id);
                deleteHistoryHasshin(fcsActivity, history.callId);
                break;
            case 3:
                Log.d("itemid", "missed " + history.id);
                deleteHistoryFuzai(fcsActivity, history.callId);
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
                // Id 11 deletes nothing here; it only starts another activity through
                // IntentManager.
                IntentManager.execIntentDownloadActivity(fcsActivity);
                break;
            case 12:
                deleteMapSearch(fcsActivity);
                break;
            case 14:
                deleteMarketSearch(fcsActivity);
                break;
            default:
                break;
        }
    }

    /**
     * Call-log types 1, 2 and 3 are the CallLog.Calls incoming, outgoing and missed types.
     */
    private void deleteHistoryChakushin(Activity fcsActivity, long callId) {
        deleteCallLog(fcsActivity, 1, callId);
    }

    private void deleteHistoryHasshin(Activity fcsActivity, long callId) {
        deleteCallLog(fcsActivity, 2, callId);
    }

    private void deleteHistoryFuzai(Activity fcsActivity, long callId) {
        deleteCallLog(fcsActivity, 3, callId);
    }

    private void deleteCallLog(Activity fcsActivity, int callType, long callId) {
        // Below API 23 the permission is granted at install. On newer versions, a missing
        // WRITE_CALL_LOG grant makes the method return without deleting or reporting anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || fcsActivity.checkSelfPermission(Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            String selection = String.format("%d", callType);
            // The default callId of -1 deletes every row of callType. Any other value deletes only
            // the row with that _id, whatever its type; for example, 42 gives "_id=?" with "42".
            if (callId == -1) {
                fcsActivity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "type=?", new String[]{selection});
            } else {
                selection = String.format("%d", callId);
                fcsActivity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id=?", new String[]{selection});
            }
        }
    }

    private void deleteSoushinSMS(Activity fcsActivity) {
        try {
            Uri uriSms = Uri.parse("content://sms/sent");
            // The sent box is read only to collect thread ids, and each thread then has its type-2
            // messages deleted. A thread with three sent messages therefore gets the same delete
            // three times.
            Cursor c = fcsActivity.getContentResolver().query(uriSms, new String[]{"_id", "thread_id"}, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    long threadId = c.getLong(1);
                    System.out.println("threadId:: " + threadId);
                    // In the SMS provider, the type values 1, 2, 3 and 5 are the inbox, sent,
                    // draft and failed types, and each method passes the one that matches the box
                    // it queried.
                    fcsActivity.getContentResolver().delete(Uri.parse("content://sms/conversations/" + threadId), "type=?", new String[]{String.format("%d", 2)});
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            System.out.println("Exception:: " + e);
        }
    }

    private void deleteJyushinSMS(Activity fcsActivity) {
        try {
            Uri uriSms = Uri.parse("content://sms/inbox");
            Cursor c = fcsActivity.getContentResolver().query(uriSms, new String[]{"_id", "thread_id"}, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    long threadId = c.getLong(1);
                    System.out.println("threadId:: " + threadId);
                    fcsActivity.getContentResolver().delete(Uri.parse("content://sms/conversations/" + threadId), "type=?", new String[]{String.format("%d", 1)});
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            System.out.println("Exception:: " + e);
        }
    }

    private void deleteFailSMS(Activity fcsActivity) {
        try {
            Uri uriSms = Uri.parse("content://sms/failed");
            Cursor c = fcsActivity.getContentResolver().query(uriSms, new String[]{"_id", "thread_id"}, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    long threadId = c.getLong(1);
                    System.out.println("threadId:: " + threadId);
                    fcsActivity.getContentResolver().delete(Uri.parse("content://sms/conversations/" + threadId), "type=?", new String[]{String.format("%d", 5)});
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            System.out.println("Exception:: " + e);
        }
    }

    private void deleteShitagakiSMS(Activity fcsActivity) {
        try {
            Uri uriSms = Uri.parse("content://sms/draft");
            Cursor c = fcsActivity.getContentResolver().query(uriSms, new String[]{"_id", "thread_id"}, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    long threadId = c.getLong(1);
                    System.out.println("threadId:: " + threadId);
                    fcsActivity.getContentResolver().delete(Uri.parse("content://sms/conversations/" + threadId), "type=?", new String[]{String.format("%d", 3)});
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            System.out.println("Exception:: " + e);
        }
    }

    @TargetApi(11)
    private void deleteClipBoard(Activity fcsActivity, Handler hr) {
        final Activity lastInstance = fcsActivity;
        // The work runs on whatever thread hr belongs to; the method itself returns at once.
        hr.post(new Runnable() {
            @Override
            public void run() {
                // Before Honeycomb, only the text clipboard exists, so clearing means setting its
                // text to empty.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) lastInstance.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.getText().toString();
                    clipboard.setText("");
                } else {
                    // On newer versions, the primary clip is replaced with a clip holding a single
                    // empty-text item.
                    ClipData.Item item = new ClipData.Item("");

                    final String[] mimeType = new String[1];
                    mimeType[0] = "text/uri-list";

                    final ClipData cd = new ClipData(new ClipDescription("text_data", mimeType), item);

                    android.content.ClipboardManager cm = (android.content.ClipboardManager) lastInstance.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        cm.setPrimaryClip(cd);
                    }
                }
            }
        });
    }

    private void deleteMarketSearch(Activity fcsActivity) {
        try {
            // The 1 is SearchRecentSuggestions.DATABASE_MODE_QUERIES. clearHistory deletes the
            // entries through the given authority, and any failure, such as an absent provider, is
            // only printed.
            SearchRecentSuggestions suggest = new SearchRecentSuggestions(fcsActivity, "com.google.android.finsky.RecentSuggestionsProvider", 1);
            suggest.clearHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteMapSearch(Activity fcsActivity) {
        try {
            // Each authority has its own try block, so one that fails does not stop the next two
            // from being cleared.
            SearchRecentSuggestions suggest = new SearchRecentSuggestions(fcsActivity, "com.google.android.maps.SearchHistoryProvider", 1);
            suggest.clearHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SearchRecentSuggestions suggest = new SearchRecentSuggestions(fcsActivity, "com.google.android.maps.SuggestionProvider", 1);
            suggest.clearHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SearchRecentSuggestions suggest = new SearchRecentSuggestions(fcsActivity, "com.google.android.maps.LocalSuggestionProvider", 1);
            suggest.clearHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteDefaultSearch(Activity fcsActivity) {
    }

    public HistoryItem[] getItems(Context context) {
        // The returned order is the order of this array. All eleven entries start unselected, and
        // each id matches a case in deleteHistoryProcess.
        HistoryItem[] items = new HistoryItem[]{
                new HistoryItem(10, 3, context.getString(R.string.history_default_browser), false),
                new HistoryItem(9, 3, context.getString(R.string.history_clipboard), false),
                new HistoryItem(14, 3, context.getString(R.string.history_play_search), false),
                new HistoryItem(11, 3, context.getString(R.string.history_downloads_files), false),
                new HistoryItem(2, 1, context.getString(R.string.call_sms_call_outgoing), false),
                new HistoryItem(1, 1, context.getString(R.string.call_sms_call_received), false),
                new HistoryItem(3, 1, context.getString(R.string.call_sms_call_missed), false),
                new HistoryItem(8, 2, context.getString(R.string.call_sms_message_sent), false),
                new HistoryItem(7, 2, context.getString(R.string.call_sms_message_received), false),
                new HistoryItem(5, 2, context.getString(R.string.call_sms_message_error), false),
                new HistoryItem(6, 2, context.getString(R.string.call_sms_message_draft), false),
        };
        return items;
    }

}
