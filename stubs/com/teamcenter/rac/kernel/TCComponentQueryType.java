/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

import java.util.HashMap;
import java.util.Map;

public class TCComponentQueryType extends TCComponentType {

	private final Map<String, TCComponent> queries = new HashMap<String, TCComponent>();

	TCComponentQueryType(TCSession session, TCPropertyDescriptor[] descriptors) {
		super(session, "ImanQuery", descriptors);
	}

	/** The saved query of that name from the site data, or null. */
	public TCComponent find(String name) throws TCException {
		String[] definition = session.getSiteValues("query." + name);
		if (definition.length > 0 && !queries.containsKey(name)) {
			queries.put(name, new TCComponentQuery(session, name, definition));
		}
		return queries.get(name);
	}
}
