/*
 * Keeps Bitmaps in one static, process-wide map keyed by caller-chosen strings, so every caller
 * shares the same entries. getImage and setImage read and write that map. Both clear overloads
 * recycle the Bitmaps before dropping their entries, so a Bitmap obtained from getImage must not
 * be drawn after it has been cleared.
 */
package jp.pridatra.ilibrary;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 画像キャッシュデータを管理するクラス<br>
 * メモリキャッシュなのでメモリ容量に注意して使用してください<br>
 * <br>
 * GImageCache.clear(); <br>
 * GImageCache.clear(strKey);<br>
 *
 */
public class GImageCache {
	static private HashMap<String, Bitmap>	m_hmImageMap = new HashMap<String, Bitmap>();
    static public int getCount(){ return m_hmImageMap.size(); };
    /**
     * 画像をキャッシュ読込する<br>
     * IDがオリジナルなので間違わないように注意。
     * @param str 画像キャッシュのキー
     * @return キャッシュされた画像、なければnull
     */
    static public Bitmap getImage(String str){
    	Bitmap bmRet = null;
    	if( m_hmImageMap != null ){
    		if( m_hmImageMap.containsKey(str) ){
    			bmRet = m_hmImageMap.get(str);
    		}
    	}
    	return bmRet;
    }

    /**
     * 画像をキャッシュ保存する<br>
     * IDがオリジナルなので間違わないように注意。
     * @param str 画像キャッシュのキー
     * @param bmp 保存する画像
     */
    static public void setImage(String str, Bitmap bmp){
    	if( m_hmImageMap != null ){
    		// put replaces any Bitmap already stored under the key without recycling it.
    		m_hmImageMap.put(str, bmp);
    	}
    }
    /**
     * キャッシュ画像を削除する<br>
     * @param strKey 削除する画像キャッシュのキー
     * @return なし
     */
    static public void clear(String strKey){
    	String str;
		Set<String> s= m_hmImageMap.keySet();
		Iterator<String> it=s.iterator();

		// Walks every key but recycles only the entry equal to strKey; strKey must not be null
		// because equals is called on it.
		while(it.hasNext()){
			str = it.next();
			if( strKey.equals(str)){
				Bitmap bmp = m_hmImageMap.get(str);
				if( bmp!=null ){
					bmp.recycle();
				}
			}
		}
		// 解放済みの画像が返されないようにキャッシュから外す
		m_hmImageMap.remove(strKey);
    }
	/**
	 * イメージキャッシュを削除する<br>
	 * @param なし
	 * @return なし
	 */
    static public void clear(){
		String str;
		Set<String> s= m_hmImageMap.keySet();
		Iterator<String> it=s.iterator();

		while(it.hasNext()){
			str = it.next();
			Bitmap bmp = m_hmImageMap.get(str);
			if( bmp!=null ){
				bmp.recycle();
			}
		}
    	// Entries are dropped only after the loop has finished, because removing them from the map
    	// during the key iteration would break the iterator.
    	m_hmImageMap.clear();
    }
}
