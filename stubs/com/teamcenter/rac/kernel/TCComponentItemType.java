/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

public class TCComponentItemType extends TCComponentType {

	TCComponentItemType(TCSession session, String name, TCPropertyDescriptor[] descriptors) {
		super(session, name, descriptors);
	}

	/** The item with that item_id, or null. */
	public TCComponentItem find(String id) throws TCException {
		for (TCComponent c : session.components) {
			if (c instanceof TCComponentItem && c.getProperty("item_id").equals(id)) {
				return (TCComponentItem) c;
			}
		}
		return null;
	}
}
