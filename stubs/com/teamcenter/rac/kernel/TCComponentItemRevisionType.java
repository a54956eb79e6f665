/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

public class TCComponentItemRevisionType extends TCComponentType {

	TCComponentItemRevisionType(TCSession session, String name, TCPropertyDescriptor[] descriptors) {
		super(session, name, descriptors);
	}

	/** That revision of the item, or null. */
	public TCComponentItemRevision findRevision(String id, String rev) throws TCException {
		for (TCComponent c : session.components) {
			if (c instanceof TCComponentItemRevision && c.getProperty("item_id").equals(id)
					&& c.getProperty("item_revision_id").equals(rev)) {
				return (TCComponentItemRevision) c;
			}
		}
		return null;
	}
}
