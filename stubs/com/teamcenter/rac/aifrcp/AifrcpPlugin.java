/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;

/** Holds the one session of the process, started by the host class. */
public class AifrcpPlugin {

	private static TCSession session;

	public static TCSession startSession() throws Exception {
		session = new TCSession();
		return session;
	}

	public static ISessionService getSessionService() {
		return new ISessionService() {
			public Object getSession(String name) {
				return session;
			}
		};
	}
}
