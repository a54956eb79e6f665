/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

/** A revision with its master form under "IMAN_master_form_rev" and BOM views under "structure_revisions". */
public class TCComponentItemRevision extends TCComponent {

	private final TCComponentItem item;

	TCComponentItemRevision(TCSession session, TCComponentItem item, String rev) throws TCException {
		super(session, item.type + "Revision", item.getProperty("object_name"));
		this.item = item;
		properties.put("item_id", item.getProperty("item_id"));
		properties.put("item_revision_id", rev);
		item.add("revision_list", this);
		String id = item.getProperty("item_id") + "/" + rev;
		add("IMAN_master_form_rev", new TCComponentForm(session, type + " Master", id));
	}

	public TCComponentItem getItem() throws TCException {
		return item;
	}

	public String toString() {
		return properties.get("item_id") + "/" + properties.get("item_revision_id") + "-" + super.toString();
	}
}
