/*
 * Plain holder for one history entry that can be offered for cleaning. It carries the action id,
 * category, label, selected flag, call id, icon and date. Each constructor fills a different
 * subset of fields, and the rest keep their declared defaults.
 */
package apps.ignisamerica.cleaner.ui.feature.history;

import android.graphics.drawable.Drawable;

public class HistoryItem {

    /**
     * This form sets callId, so it can target a single call-log row.
     */
    public HistoryItem(int _id,
                       int _categoryId,
                       String _text,
                       long _callId,
                       boolean _selected) {
        id = _id;
        categoryId = _categoryId;
        name = _text;
        callId = _callId;
        select = _selected;
    }

    /**
     * callId is left at -1 here, which makes HistoryManager delete every call of the matching
     * type.
     */
    public HistoryItem(int _id,
                       int _categoryId,
                       String _text,
                       boolean _selected) {
        id = _id;
        categoryId = _categoryId;
        name = _text;
        select = _selected;
    }

    /**
     * This form sets a date, and select stays false.
     */
    public HistoryItem(int _id,
                       int _categoryId,
                       String _text,
                       String _date) {
        id = _id;
        categoryId = _categoryId;
        name = _text;
        date = _date;
    }

    public HistoryItem() {
    }

    /**
     * id chooses the branch in HistoryManager.deleteHistoryProcess. In getItems, categoryId is 1
     * for calls, 2 for messages and 3 for the other kinds.
     */
    public int id = 0;
    public int categoryId = 0;

    // callIdは履歴のみ対象
    public long callId = -1;

    public String name = null;
    public boolean select = false;
    public Drawable icon = null;
    public String date = null;
}
