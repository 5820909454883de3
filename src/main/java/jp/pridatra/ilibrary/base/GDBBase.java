package jp.pridatra.ilibrary.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import jp.pridatra.ilibrary.utils.GPreferences;

/*************
 * 基本データベース
 */
public abstract class GDBBase extends SQLiteOpenHelper {

	// DBオブジェクト
	private SQLiteDatabase		m_csDB = null;

	// コンテキスト
	public Context			m_csContext		= null;

	/*
	 * DBバージョンチェッカー
	 */
	private GPreferences			m_csRPre   = null;

	/************
	 * コンストラクタ
	 * @param csAppContext　アクティビティ　Context
	 */
	public GDBBase(Context csAppContext, String strDBName, int nDBVersion) {

		// The database is opened right away in the constructor, not lazily.
		super(csAppContext, strDBName, null, nDBVersion);

		// コンテキスト保持
		m_csContext = csAppContext;
		// Preferenceを用意
		m_csRPre = new GPreferences(csAppContext, "preiLibrary", Context.MODE_PRIVATE);

		// Open Database
		openDB(strDBName, nDBVersion);
	}

	/**
	 * Databaseを実体化
	 * @param strDBName
	 * @param nDBVersion
	 * @return
	 */
	public boolean openDB(String strDBName, int nDBVersion) {

		//  返り値受け取り
		boolean bRt = true;

        // オブジェクトが実体化されていない場合
        if (m_csDB == null) {
            // Only the first call on this instance opens it; later calls reuse it and
            // their name and version arguments are ignored.
            try {

                // DBを閉じる
                closeDB();

                // DBオブジェクト実体化
                m_csDB = this.getWritableDatabase();

                // DBが実体化された場合
                if (m_csDB != null) {

                	// スレッドを作成
                	Thread csThread = new Thread(new Runnable() {

						@Override
						public void run() {
         					// Vacuum runs on a background thread when no time is stored or over 10
         					// days have passed; 10*24*60*60*1000 = 864,000,000 ms, which still
         					// fits in an int.
         					try {
								// 現在時間取得
		                 		long lCurDate = System.currentTimeMillis();

		                 		// 前回のバキューム時間取得 未設定の場合は現在時間が返り、バキュームを実行する
		                 		long lPreVacumeDate = m_csRPre.getPreferencesLong("pre_key_pre_db_vacume_date", lCurDate);

		                 		// 現在の時刻　引く　前回の時刻が10日を超える場合、前回の時刻←今日の時刻
		                 		if ((lCurDate - lPreVacumeDate) > (10 * 24 * 60 * 60 * 1000) || lPreVacumeDate == lCurDate) {
		                 			lPreVacumeDate = lCurDate;
		                 			m_csRPre.setPreferencesLong("pre_key_pre_db_vacume_date", lPreVacumeDate);

		                 			// DBが実体化されている場合バキューム実行
		                 			if (m_csDB != null) {
		                 				m_csDB.execSQL("vacuum");
		                 			}
		                 		}
							} catch (NullPointerException e) {
								e.printStackTrace();
							} catch (SQLiteException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
                	// スレッド実行
                	csThread.start();

                } else {
                    bRt = false;
                }

            } 	catch (SQLiteException e) {
                bRt = false;
            }
        }

        return bRt;
	}



	/**
	 * トランザクション開始
	 */
	public void beginTransaction(){
		// トランザクション開始
		m_csDB.beginTransaction();
	}

	/**
	 * トランザクションセット
	 */
	public void setTransactionSuccessful() {
		m_csDB.setTransactionSuccessful();
	}

	/**
	 *  トランザクション終了
	 */
	public void endTransaction() {
		m_csDB.endTransaction();
	}


	/*************
	 * データベースオブジェクト開放
	 */
	public void closeDB() {
		// Objectが実体化されている場合
		if (m_csDB != null) {
			// Clears this instance's handle, so the next openDB reopens it.
			this.close();
			m_csDB = null;
		}
	}

	/*************
	 * データベースオブジェクトクローズ
	 */
	@Override
	public synchronized void close() {

		// Objectが実体化されている場合
		if (m_csDB != null) {
			m_csDB.close();
			super.close();
		}
	}

	/*************
	 * データベースアップデート
	 * @param strDBTableName DBのテーブル名
	 * @param values 更新対象の Map Data
	 * @param StrWhere 更新対象のWhere文
	 */
	public void updateDB(String strDBTableName, ContentValues values, String StrWhere) {
		// The update, insert, delete and read helpers do nothing when the database is not open and
		// swallow SQLite errors, so failures are silent.
		if (m_csDB != null) {
			try {
				m_csDB.update(strDBTableName, values, StrWhere, null);
			} catch (SQLiteException e) {
			}
		}
	}
	/*************
	 * データベースインサート
	 * @param strDBTableName DBのテーブル名
	 * @param values 挿入する Map Data
	 */
	public void insertDB(String strDBTableName, ContentValues values) {
        if (m_csDB != null) {
            try {
            	m_csDB.insert(strDBTableName, null, values);
            } catch (SQLiteException e) {
            }
        }
	}
	/*****************
	 * データベースライト
	 * @param strDBTableName DBのテーブル名
	 * @param values 更新対象の Map Data
	 * @param StrWhere 更新対象のWhere文
	 */
	public void writeDB(String strDBTableName, ContentValues values, String StrWhere) {

        // Upsert: update first, and insert only when no row matched or the update failed.
        if (m_csDB != null) {
            // 返り値用
            int colNum = 0;
            try {

            	// ライトを試す
                colNum = m_csDB.update(strDBTableName, values, StrWhere, null);
            } catch (SQLiteException e) {
            }

            // ライトを試して更新結果がない場合は挿入を試す
            if (colNum == 0) {
                try {

                	// インサートを試す
                    m_csDB.insert(strDBTableName, "", values);
                } catch (SQLiteException e) {
                }
            }
        }
	}

	/***************
	 * データ検索 Selectの検索文から取得
	 * @param strSQL SELECT文
	 * @return 結果取得 Cursor
	 */
	public Cursor readDB(String strSQL) {

		// 返り値用
		Cursor cursor = null;

		// Returns null when the database is closed or the query fails; the caller must close the
		// cursor.
		if (m_csDB != null) {
			try {
				cursor = m_csDB.rawQuery(strSQL, null);
			} catch (SQLiteException e) {
			}
		}

		return cursor;
	}

	/**
	 * データベースのデータ削除
	 * @param strDBTableName DBのテーブル名
	 * @param StrWhere 更新対象のWhere文
	 */
	public void deleteDB(String strDBTableName, String StrWhere) {
		if (m_csDB != null) {
			try {
				m_csDB.delete(strDBTableName, StrWhere, null);
			} catch (SQLiteException e) {
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////

	/*
	 * テーブル実体化
	 */

	// DB実体化のイベント
	@Override
	public abstract void onCreate(SQLiteDatabase db);

	// Upgradeですね
	@Override
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	// 指定のIngexの結果をcallbackします
	public abstract Object setObjectFromCursor(Cursor cursor, int nIndex);

	// 渡されたObjectをもとにContentValueを生成し、返します。
	public abstract Object setContentValueFromObject(Object csObj, int nType);

}
