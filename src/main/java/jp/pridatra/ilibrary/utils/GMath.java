/*
 * Random helpers: a bounded integer, a shuffled run of integers, and strings drawn from fixed
 * character sets.
 */
package jp.pridatra.ilibrary.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class GMath {
	
	/**
	 * Both bounds inclusive, maximum first; nMax 6, nMin 1 gives floor(random*6)+1 in 1..6.
	 */
	public static int getRandomInt( int nMax, int nMin)
	{
	    return (int)Math.floor(Math.random() * (nMax - nMin + 1)) + nMin;
	}
	
	/**
	 * Each value from nMin to nMax appears once in shuffled order; nMax below nMin gives an empty
	 * iterator.
	 */
	public static Iterator<Integer> getDistinctRandomIntelater( int nMax, int nMin)
	{
		List<Integer> aryInt = new ArrayList<Integer>();

		for( int nIndex = nMin; nIndex <= nMax; nIndex++)
		{
			aryInt.add(nIndex);
		}
		if( aryInt != null)
		{
			Collections.shuffle(aryInt);
		}
		
		return aryInt.iterator();
	}
	
	/**
	 * Draws cnt characters from 62 letters and digits; cnt 0 gives "".
	 */
	public static String getRandomString( int cnt)
	{
		Random rnd	= new Random();
		StringBuffer buf = new StringBuffer();
		int val;
		
		for (int i = 0; i < cnt; i++)
		{
			val = rnd.nextInt("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".length());
			buf.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(val));
		}
		return buf.toString();
	}
	public static String getRandomNum( int cnt)
	{
		Random rnd	= new Random();
		StringBuffer buf = new StringBuffer();
		int val;
		
		for (int i = 0; i < cnt; i++)
		{
			val = rnd.nextInt("0123456789".length());
			buf.append("0123456789".charAt(val));
		}
		return buf.toString();
	}
	
}
