/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

public class TCTypeService {

	private final TCSession session;

	TCTypeService(TCSession session) {
		this.session = session;
	}

	/** The type of that name, or null when the site has none. */
	public TCComponentType getTypeComponent(String name) throws TCException {
		return session.getTypeComponent(name);
	}

	/** "Dataset": every dataset type of the site. */
	public TCComponentType[] getTypes(String root) throws TCException {
		List<TCComponentType> list = new ArrayList<TCComponentType>();
		for (String name : session.getSiteValues("datasets")) {
			if ("Dataset".equals(root)) {
				list.add(session.getTypeComponent(name));
			}
		}
		return list.toArray(new TCComponentType[list.size()]);
	}
}
