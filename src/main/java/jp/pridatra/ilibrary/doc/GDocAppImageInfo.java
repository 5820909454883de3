/*
 * Plain public holder for one app entry: ID, version, title, description, package name, URL and
 * three image strings, all defaulting to 0 or empty.
 */
package jp.pridatra.ilibrary.doc;

public class GDocAppImageInfo {

	public int		mnID							= 0;
	public int		mnVersion						= 0;
	public String	mstrTitle						= "";
	public String	mstrDiscription					= "";
	public String	mstrPackageName					= "";
	public String	mstrURL							= "";

	public String	mstrImageON						= "";
	public String	mstrImageOFF					= "";
	public String	mstrImageNEW					= "";
}
