/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;

public class ICSAdminClassAttribute {

	private final int id;
	private final String name;

	public ICSAdminClassAttribute(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getAttributeId() throws TCException {
		return id;
	}

	public String getName() throws TCException {
		return name;
	}
}
