/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

public class TCComponentContextList {

	private final TCComponent[] components;

	TCComponentContextList(TCComponent[] components) {
		this.components = components;
	}

	public TCComponent[] toTCComponentArray() throws TCException {
		return components;
	}
}
