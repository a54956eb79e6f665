/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

public class TCComponentUser extends TCComponent {

	private final TCComponentFolder home;

	TCComponentUser(TCSession session, String userId) {
		super(session, "User", userId);
		properties.put("user_id", userId);
		home = new TCComponentFolder(session, "Home");
	}

	public TCComponentFolder getHomeFolder() throws TCException {
		return home;
	}
}
