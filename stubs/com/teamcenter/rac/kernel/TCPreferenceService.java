/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

/** The site's preferences ("pref." entries of the site data). */
public class TCPreferenceService {

	public static final int TC_preference_site = 4;

	private final TCSession session;

	TCPreferenceService(TCSession session) {
		this.session = session;
	}

	public String getString(int scope, String name) {
		return session.getSiteValue("pref." + name);
	}

	public String[] getStringArray(int scope, String name) {
		return session.getSiteValues("pref." + name);
	}
}
