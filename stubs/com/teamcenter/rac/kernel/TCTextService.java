/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

public class TCTextService {

	/** The display name of a text key; the site's names are the keys themselves. */
	public String getTextValue(String key) throws TCException {
		return key;
	}
}
