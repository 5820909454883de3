/*
 * Turns the four optional completion callbacks of AsyncQueryHandler into abstract ones. Each
 * override first runs the framework's default, then forwards the same token, cookie and result to
 * the matching Completed method, so every subclass must handle query, insert, update and delete
 * results.
 */
package jp.pridatra.ilibrary.base;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

public abstract class GAsyncQueryHandler extends AsyncQueryHandler {

	public GAsyncQueryHandler(ContentResolver cr) {
		super(cr);
	}

	@Override
	public void onQueryComplete(int nToken, Object cookie, Cursor cursor) {
		super.onQueryComplete(nToken, cookie, cursor);
		onQueryCompleted(nToken, cookie, cursor);
	}

	@Override
	public void onInsertComplete(int nToken, Object cookie, Uri uri) {
		super.onInsertComplete(nToken, cookie, uri);
		onInsertCompleted(nToken, cookie, uri);
	}

	@Override
	public void onUpdateComplete(int nToken, Object cookie, int result) {
		super.onUpdateComplete(nToken, cookie, result);
		onUpdateCompleted(nToken, cookie, result);
	}

	@Override
	public void onDeleteComplete(int nToken, Object cookie, int result) {
		super.onDeleteComplete(nToken, cookie, result);
		onDeleteCompleted(nToken, cookie, result);
	}

	/**
	 * The cursor comes straight from the framework query and may be null; closing it is left to
	 * the implementer.
	 */
	public abstract void onQueryCompleted(int nToken, Object cookie,Cursor cursor);

	public abstract void onInsertCompleted(int nToken, Object cookie,Uri result);

	public abstract void onUpdateCompleted(int nToken, Object cookie,int result);

	public abstract void onDeleteCompleted(int nToken, Object cookie,int result);
}
