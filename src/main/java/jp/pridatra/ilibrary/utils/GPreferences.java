/*
 * Wraps one named SharedPreferences file chosen at construction and offers typed get and set calls
 * on it. Each setter opens an editor, writes one key and commits before returning. Reads fall back
 * to the caller's default when the key is absent.
 */
package jp.pridatra.ilibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences情報の取得/保存
 */
public class GPreferences {
	
	private SharedPreferences		m_csPref;	
	
	public GPreferences(Activity csActivity, String strPreName, int nMode) {
		m_csPref = csActivity.getSharedPreferences(strPreName, nMode); 
	}
	
	public GPreferences(Context csActivity, String strPreName, int nMode) {
		m_csPref = csActivity.getSharedPreferences(strPreName, nMode); 
	}
	
	/**
	 * Preferences情報の全クリア
	 */
	public void clear() {
		SharedPreferences.Editor csPreEditor = m_csPref.edit();
		// Removes every key in this preferences file, not just the ones written through this
		// class.
		csPreEditor.clear().commit();
	}
	
	/**
	 * StringデータをPerefenceに保存する
	 */
	public int setPreferencesStr(String strKey, String strData) {
		// Returns 0 in every case; the boolean result of commit() is not passed on.
		int nRt = 0;
		
		SharedPreferences.Editor csPreEditor = m_csPref.edit();
		csPreEditor.putString(strKey, strData);
		// commit() writes on the calling thread, so each setter blocks until the write finishes.
		csPreEditor.commit();
		
		return nRt;
	}
	
	/**
	 * intデータをPerefenceに保存する
	 */
	public int setPreferencesInt(String strKey, int nData) {
		int nRt = 0;
		
		SharedPreferences.Editor csPreEditor = m_csPref.edit();
		csPreEditor.putInt(strKey, nData);
		csPreEditor.commit();
		
		return nRt;
	}
	
	/**
	 * longデータをPerefenceに保存する
	 */
	public int setPreferencesLong(String strKey, long lData) {
		int nRt = 0;
				
		SharedPreferences.Editor csPreEditor = m_csPref.edit();
		csPreEditor.putLong(strKey, lData);
		csPreEditor.commit();
		
		return nRt;
	}
	
	/**
	 * Booleanデータを保存する
	 */
	public int setPreferencesBoolean(String strKey, boolean bData) {
		int nRt = 0;
		
		SharedPreferences.Editor csPreEditor = m_csPref.edit();
		csPreEditor.putBoolean(strKey, bData);
		csPreEditor.commit();
		
		return nRt;
	}
	
	/**
	 * StringデータをPerefenceから読み込む
	 */
	public String getPreferencesStr(String strKey, String strDefault) {
		// The default is returned only when the key is absent; a key stored under another type
		// throws ClassCastException.
		return m_csPref.getString(strKey, strDefault);
	}
	
	/**
	 * intデータをPerefenceから読み込む
	 */
	public int getPreferencesInt(String strKey, int nDefault) {
		return m_csPref.getInt(strKey, nDefault);
	}
	
	/**
	 * longデータをPerefenceから読み込む
	 */
	public long getPreferencesLong(String strKey, long lDefault) {
		return m_csPref.getLong(strKey, lDefault);
	}
	
	/**
	 * Booleanデータをレファレンスから読み込む
	 */
	public boolean getPreferencesBoolean(String strKey, boolean bDefault) {
		return m_csPref.getBoolean(strKey, bDefault);
	}
}
