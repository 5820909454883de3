/*
 * Plain holder for one ad slot: a view ID (-1 when unset), the ad URL, the mbTrancelation flag and
 * its GAdNetworkView.
 */
package jp.pridatra.ilibrary.doc;

import jp.pridatra.ilibrary.ad.GAdNetworkView;

public class GDocAdInfo {

	public int		mnViewID		= -1;
	public String	mstrAdURL		= null;
	public boolean	mbTrancelation	= false;

	public GAdNetworkView mcsAdView	= null;

}
