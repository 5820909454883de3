/*
 * Reads a list of app entries from an XML stream with Android's pull parser. The public method
 * walks the document and, at each ITEM start tag, hands off to a private helper. The helper
 * consumes events up to the matching ITEM end tag, copies known child elements into a new
 * GDocAppImageInfo and appends it to the caller's list. Both methods share one parser instance, so
 * calls on a single object must not overlap.
 */
package jp.pridatra.ilibrary.innerlib;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.pridatra.ilibrary.doc.GDocAppImageInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/***
 * GameLibraryのXMLパースクラス.
 */
public class GLibXmlParser
{
	/**
	 * コンストラクタ
	 * 
	 * @param csContext コンテキスト
	 */
	public GLibXmlParser(Context csContext)
	{
		// One parser is created per instance and reused, since setInput resets it for each new
		// stream.
		m_XmlPullParser = Xml.newPullParser();
	}

	/**
	 * XMLからアプリ情報を読み込む.
	 * 
	 * @param csContext		コンテキスト
	 * @param is			XMLの入力ストリーム
	 * @param aryDocRanking	読み込んだ情報の格納先
	 * @return 成功時は0、失敗時は-1
	 */
	public int getAppInfoXmlData(Context csContext, InputStream is,
			ArrayList<GDocAppImageInfo> aryDocRanking)
	{
		// Stays 0 unless an exception reaches the catch blocks below. Items already added to the
		// list stay there even when -1 is returned.
		int nRt = 0;
		try
		{
			// The stream is decoded as UTF-8 whatever encoding the XML declares.
			m_XmlPullParser.setInput(is, "UTF-8");
			int eventType = m_XmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG && m_XmlPullParser.getName().equals("ITEM"))
				{
					// When this returns, the parser is positioned on the ITEM end tag, so the
					// next() below continues with whatever follows that item.
					perserAppInfoXmlData(aryDocRanking);
				}
				eventType = m_XmlPullParser.next();
			}
		}
		catch (XmlPullParserException e)
		{
			nRt = -1;
			e.printStackTrace();
		} catch (IOException e) {
			nRt = -1;
			e.printStackTrace();
		}
		return nRt;
	}

	/**
	 * パースした情報を入れ込む
	 * 
	 * @param aryDocRanking
	 */
	private void perserAppInfoXmlData(ArrayList<GDocAppImageInfo> aryDocRanking)
	{
		// A new object is created for each ITEM, so fields whose child element is missing keep
		// their initial values.
		GDocAppImageInfo dDocRanking = new GDocAppImageInfo();
		int eventType = 0;

		try
		{
			while (true)
			{
				// The loop has no exit other than the ITEM end tag or an exception. Tags not named
				// below are skipped.
				eventType = m_XmlPullParser.next();
				// 終タグ:ITEM時に１ノード分の処理を終了
				if (eventType == XmlPullParser.END_TAG	&& m_XmlPullParser.getName().equals("ITEM"))
				{
					break;
				}
				else if (eventType == XmlPullParser.START_TAG && m_XmlPullParser.getName().equals("ITEM_ID"))
				{    
					try
					{
						// nextText reads the element's text and leaves the parser on its end tag.
						dDocRanking.mnID = Integer.parseInt(m_XmlPullParser.nextText());
					}
					catch(NumberFormatException nfe)
					{
						// A non-numeric ID is stored as 0 and parsing continues with the next
						// element.
						dDocRanking.mnID = 0;
					}
				}
				else if (eventType == XmlPullParser.START_TAG && m_XmlPullParser.getName().equals("ITEM_NAME"))
				{
					dDocRanking.mstrTitle = m_XmlPullParser.nextText();
				} 
				else if (eventType == XmlPullParser.START_TAG && m_XmlPullParser.getName().equals("ITEM_DISCRIPTION"))
				{
					dDocRanking.mstrDiscription = m_XmlPullParser.nextText();
				} 
				else if (eventType == XmlPullParser.START_TAG && m_XmlPullParser.getName().equals("ITEM_PACKAGE_NAME"))
				{
					dDocRanking.mstrPackageName = m_XmlPullParser.nextText();
				} 
				else if (eventType == XmlPullParser.START_TAG && m_XmlPullParser.getName().equals("ITEM_URL"))
				{
					dDocRanking.mstrURL = m_XmlPullParser.nextText();
				} 
				else if (eventType == XmlPullParser.START_TAG && m_XmlPullParser.getName().equals("ITEM_IMAGE_FILE_PATH"))
				{
					dDocRanking.mstrImageON = m_XmlPullParser.nextText();
				}
			}
			
		}
		catch (XmlPullParserException e)
		{
			// Parse errors inside an item are only logged, so they do not change the result code
			// of getAppInfoXmlData.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// The item is added even when an exception stopped it part way, so it may be only partly
		// filled.
		aryDocRanking.add(dDocRanking);		
	}

	/** Xmlパーサー */
	private XmlPullParser m_XmlPullParser;
}
