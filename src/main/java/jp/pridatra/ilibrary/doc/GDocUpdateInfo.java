/*
 * Describes an available app update: whether it applies, the update and display types, the new
 * version, a message, a URL, and a base string plus a day count for forcing the update. toString
 * renders every field except mbEnable, one per line, for logging.
 */
package jp.pridatra.ilibrary.doc;

public class GDocUpdateInfo {

	public boolean				mbEnable											= false;
	public String				mstrUpdateType										= "";
	public String				mstrDispType										= "";
	public String				mstrNewVersion										= "";
	public String				mstrMessage											= "";
	public String				mstrURL												= "";
	public String				mstrForceLeadingDayBase								= "";
	public int					mnForceLeadingDay									= 0;

	/**
	 * Builds "Label: value" lines, each ending in a newline; for example, mnForceLeadingDay 3
	 * gives "ForceLeadingDay: 3" followed by a newline as the last line.
	 */
	public String toString() {
		StringBuilder csStringBuilder												= null;

		csStringBuilder																= new StringBuilder();
		// The label here is ForceType, but the value printed is mstrUpdateType.
		csStringBuilder.append("ForceType: " + mstrUpdateType		+ "\n");
		csStringBuilder.append("DispType: "	 + mstrDispType			+ "\n");
		csStringBuilder.append("NewVersion: "+ mstrNewVersion		+ "\n");
		csStringBuilder.append("Message: "	 + mstrMessage			+ "\n");
		csStringBuilder.append("URL: "		 + mstrURL				+ "\n");
		csStringBuilder.append("ForceLeadingDayBase: " + mstrForceLeadingDayBase	+ "\n");
		csStringBuilder.append("ForceLeadingDay: " + mnForceLeadingDay + "\n");
		return csStringBuilder.toString();
	}
}
