/*
 * Test code seeds rows with addCall and addSms, the code under test queries and deletes through
 * the content resolver, and left reads back what survives. One class serves both authorities; each
 * registered instance runs its own onCreate and so owns its own database, and table picks calls or
 * sms from the URI's authority. query narrows SMS reads to the folder named by the last path
 * segment, and delete narrows SMS deletes to the thread in conversations/<thread>. Both keep any
 * caller selection by ANDing it on.
 */
package apps.ignisamerica.cleaner.ui.feature.history;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test provider for the device's call log (content://call_log/calls) and SMS store
 * (content://sms/<folder>, content://sms/conversations/<thread>), which the app queries and
 * deletes from: rows kept in an in-memory database, selections applied as the platform's
 * providers apply them, and rows handed over as copies, as they come from another process.
 */
public class LogProvider extends ContentProvider {

    /** SMS folders by their message type code (inbox 1, sent 2, draft 3, outbox 4, failed 5). */
    private static final List<String> FOLDERS = Arrays.asList("", "inbox", "sent", "draft", "outbox", "failed");

    /**
     * Set in onCreate. SQLiteDatabase.create(null) gives a database with no file, so rows last
     * only as long as the provider instance.
     */
    private SQLiteDatabase db;

    /** Registers one provider for the call log and one for SMS; answers the call-log one. */
    public static LogProvider install() {
        // The SMS instance is not returned because tests reach it only through the content
        // resolver.
        Robolectric.setupContentProvider(LogProvider.class, "sms");
        return Robolectric.setupContentProvider(LogProvider.class, CallLog.AUTHORITY);
    }

    public static void addCall(Context context, String number, long date, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.TYPE, type);
        context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    public static void addSms(Context context, long thread, int type) {
        ContentValues values = new ContentValues();
        values.put("thread_id", thread);
        values.put("type", type);
        // Inserts on the bare sms URI; insert keeps no folder from the URI, so the type column
        // alone places the message in a folder.
        context.getContentResolver().insert(Uri.parse("content://sms"), values);
    }

    /** The call numbers, or the SMS "thread:type" pairs, left in the store, in insertion order. */
    public static List<String> left(Context context, String authority) {
        boolean calls = authority.equals(CallLog.AUTHORITY);
        // Calls are read under /calls, while SMS rows are read at the authority root. That URI has
        // no last segment, so query adds no folder filter. Ordering by _id gives insertion order.
        Cursor c = context.getContentResolver().query(Uri.parse("content://" + authority + (calls ? "/calls" : "")),
                null, null, null, "_id");
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            rows.add(calls ? c.getString(c.getColumnIndex("number"))
                    : c.getLong(c.getColumnIndex("thread_id")) + ":" + c.getInt(c.getColumnIndex("type")));
        }
        c.close();
        return rows;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, type INTEGER)");
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, type INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        return CallLog.AUTHORITY.equals(uri.getAuthority()) ? "calls" : "sms";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        int type = FOLDERS.indexOf(uri.getLastPathSegment());
        if (table(uri).equals("sms") && type > 0) {
            // The folder filter goes first and its argument is prepended, so the caller's ?
            // placeholders still line up with the caller's own args.
            selection = where("type=?", selection);
            args = with(String.valueOf(type), args);
        }
        Cursor rows = db.query(table(uri), projection, selection, args, null, null, order);
        // handed over as a copy, as a provider in another process hands its rows over
        MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
        while (rows.moveToNext()) {
            Object[] row = new Object[rows.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                // Integer columns are copied as Long values; every other column is read and copied
                // as a string.
                row[i] = rows.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) rows.getLong(i) : rows.getString(i);
            }
            copy.addRow(row);
        }
        rows.close();
        return copy;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        List<String> path = uri.getPathSegments();
        if (table(uri).equals("sms") && path.size() == 2 && path.get(0).equals("conversations")) {
            selection = where("thread_id=?", selection);
            args = with(path.get(1), args);
        }
        return db.delete(table(uri), selection, args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returns the new row's URI by appending the id that db.insert returned to the URI that
        // was inserted into.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    private static String where(String first, String selection) {
        // The parentheses keep an OR in the caller's selection inside the AND, e.g. "type=? AND (a
        // OR b)". A null selection leaves the first condition alone.
        return selection == null ? first : first + " AND (" + selection + ")";
    }

    /**
     * Builds a new array with the added argument first, matching the order where uses; null args
     * give a one-element array.
     */
    private static String[] with(String first, String[] args) {
        List<String> all = new ArrayList<>();
        all.add(first);
        if (args != null) {
            all.addAll(Arrays.asList(args));
        }
        return all.toArray(new String[0]);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
