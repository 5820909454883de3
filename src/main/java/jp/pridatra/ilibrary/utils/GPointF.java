/*
 * Keeps a list of 2D points tagged with integer IDs and returns the absolute x and y distance
 * between two of them. Points are added, replaced, looked up and removed by ID through a linear
 * scan of one shared list. The PointF objects are stored as given, not copied.
 */
package jp.pridatra.ilibrary.utils;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * ２点間の座標を保持して間の座標を返す
 *
 */
public class GPointF {

	public GPointF() {
		m_aryRPointF = new ArrayList<GPointF.RPointFData>();
	}
	
	
	class RPointFData {
		int m_nID;
		PointF m_csPoint;
	}
	
	ArrayList<RPointFData>	m_aryRPointF = null;
	
	
	/**
	 * ２点間の各差から絶対数の座標を返す
	 */
	public PointF getBetween(int nID1, int nID2) {
		PointF csBetweenPointf = new PointF(0.0f, 0.0f);
		RPointFData csPoint1 = null;
		RPointFData csPoint2 = null;
		
		for(int nIndex=0; nIndex<m_aryRPointF.size(); nIndex++) {
			RPointFData csRPointf  =m_aryRPointF.get(nIndex);
			// Because of the else-if, one entry fills at most one slot. When nID1 equals nID2, the
			// second slot stays null and the result is (0, 0); for duplicate IDs the last match
			// wins.
			if(csRPointf.m_nID == nID1) {
				csPoint1 = csRPointf;
			} else if(csRPointf.m_nID == nID2) {
				csPoint2 = csRPointf;			
			}
		}
		
		// Example: points (10, 5) and (3, 9) give (7, 4). If either ID is missing, the result
		// stays (0, 0).
		if((csPoint1 != null) &&
			(csPoint2 != null)) {
			// 値を比較
			csBetweenPointf.set(
					Math.abs((csPoint1.m_csPoint.x - csPoint2.m_csPoint.x)),
					Math.abs((csPoint1.m_csPoint.y - csPoint2.m_csPoint.y)));
		}
		
		return csBetweenPointf;
	}

	public void addPoint(int nID, PointF csPoint) {
		RPointFData csRPointf = new RPointFData();
		csRPointf.m_nID = nID;
		csRPointf.m_csPoint = csPoint;
		m_aryRPointF.add(csRPointf);
	}
	
	public void setPoint(int nID, PointF csPoint) {
		for(int nIndex=0; nIndex<m_aryRPointF.size(); nIndex++) {
			RPointFData csRPointf = m_aryRPointF.get(nIndex);
			if(csRPointf.m_nID == nID) {
				csRPointf.m_csPoint = csPoint;
				m_aryRPointF.set(nIndex, csRPointf);
			}
		}
	}
	
	public PointF getPoint(int nID) {
		for(int nIndex=0; nIndex<m_aryRPointF.size(); nIndex++) {
			RPointFData csRPointf = m_aryRPointF.get(nIndex);
			if(csRPointf.m_nID == nID) {
				return csRPointf.m_csPoint;
			}
		}
		return null;
	}
	
	/**
	 * Always returns null; the removed point is not handed back.
	 */
	public PointF removePoint(int nID) {
		for(int nIndex=0; nIndex<m_aryRPointF.size(); nIndex++) {
			RPointFData csRPointf = m_aryRPointF.get(nIndex);
			if(csRPointf.m_nID == nID) {
				m_aryRPointF.remove(nIndex);
			}
		}
		return null;
	}
	
	public int getSize() {
		return m_aryRPointF.size();
	}
}
