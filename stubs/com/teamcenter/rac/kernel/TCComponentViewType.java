/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

/** A BOM view type of the site; toString() and property "name" give its name. */
public class TCComponentViewType extends TCComponent {

	TCComponentViewType(TCSession session, String name) {
		super(session, "PSViewType", name);
		properties.put("name", name);
	}
}
