/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.ui.common;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.kernel.TCSession;

public class RACUIUtil {

	public static TCSession getTCSession() throws Exception {
		return (TCSession) AifrcpPlugin.getSessionService().getSession(TCSession.class.getCanonicalName());
	}
}
