/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

/** An item; its revisions are under "revision_list" in creation order. */
public class TCComponentItem extends TCComponent {

	TCComponentItem(TCSession session, String type, String id, String name) {
		super(session, type, name);
		properties.put("item_id", id);
	}

	public TCComponentItemRevision getLatestItemRevision() throws TCException {
		TCComponent[] revisions = getRelatedComponents("revision_list");
		return (TCComponentItemRevision) revisions[revisions.length - 1];
	}

	/** The unit can't change once a revision of the item has a structure. */
	public void setReferenceProperty(String name, TCComponent value) throws TCException {
		for (TCComponent revision : related("revision_list")) {
			if ("uom_tag".equals(name) && revision.related("structure_revisions").size() > 0) {
				throw new TCException("零组件已有BOM, 单位不能修改");
			}
		}
		super.setReferenceProperty(name, value);
	}

	public String toString() {
		return properties.get("item_id") + "-" + super.toString();
	}
}
