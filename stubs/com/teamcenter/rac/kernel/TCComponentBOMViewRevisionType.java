/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

public class TCComponentBOMViewRevisionType extends TCComponentType {

	TCComponentBOMViewRevisionType(TCSession session, TCPropertyDescriptor[] descriptors) {
		super(session, "PSBOMViewRevision", descriptors);
	}

	private TCComponentItemRevision revision(String id, String rev) throws TCException {
		TCComponentItemRevision revision = ((TCComponentItemRevisionType) session.getTypeComponent("ItemRevision"))
				.findRevision(id, rev);
		if (revision == null) {
			throw new TCException("版本 " + id + "/" + rev + " 不存在");
		}
		return revision;
	}

	/** The site's view types that this revision has no view of yet. */
	public TCComponentViewType[] getAvailableViewTypes(String id, String rev) throws TCException {
		List<TCComponentViewType> available = new ArrayList<TCComponentViewType>(session.viewTypes);
		for (TCComponent view : revision(id, rev).related("structure_revisions")) {
			available.remove(view.getRelatedComponent("bom_view").getReferenceProperty("view_type"));
		}
		return available.toArray(new TCComponentViewType[available.size()]);
	}

	/** A new view revision of that view type under the revision's "structure_revisions". */
	public TCComponentBOMViewRevision create(String id, String rev, TCComponentViewType viewType, boolean flag)
			throws TCException {
		TCComponentItemRevision revision = revision(id, rev);
		boolean available = false;
		for (TCComponentViewType type : getAvailableViewTypes(id, rev)) {
			available |= type == viewType;
		}
		if (!available) {
			throw new TCException(id + "/" + rev + " 不能创建视图 " + viewType);
		}
		TCComponentBOMViewRevision bvr = new TCComponentBOMViewRevision(session, viewType);
		revision.add("structure_revisions", bvr);
		return bvr;
	}
}
