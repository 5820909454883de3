/*
 * Holds one history entry: an id that picks the delete action in HistoryManager, a category, an
 * optional call-log row id, a name, a selection flag, and an optional icon and date.
 */
package apps.ignisamerica.cleaner.history;

import android.graphics.drawable.Drawable;

public class HistoryItem {
	
	//id
	public int id=0;
	
	//history category ID
	public int categoryId = 0;
	
	//call id
	public long callId = -1;
	
	//name
	public String name = null;

	//select
	public boolean select = false;
	
	//icon
	public Drawable icon = null;
	
	//date
	public String date = null;
	
	public HistoryItem(){}

	public HistoryItem(int id, int categoryId, String name, long callId, boolean select)
	{
		this.id = id;
		this.categoryId = categoryId;
		this.name = name;
		this.callId = callId;
		this.select = select;
	}
	
	/**
	 * This constructor leaves callId at -1, so a call-log delete for such an item clears every
	 * call of that type.
	 */
	public HistoryItem(int id, int categoryId, String name, String date)
	{
		this.id = id;
		this.categoryId = categoryId;
		this.name = name;
		this.date = date;
	}
    
    public HistoryItem(int id, int categoryId, String name, boolean select)
    {
        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
        this.select = select;
    }

}
