/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

/** A BOM view revision: "bom_view" refers to the view type; it keeps the occurrences (child lines). */
public class TCComponentBOMViewRevision extends TCComponent {

	final List<TCComponentBOMLine> lines = new ArrayList<TCComponentBOMLine>();
	TCComponentBOMLine topLine;

	TCComponentBOMViewRevision(TCSession session, TCComponentViewType viewType) throws TCException {
		super(session, "PSBOMViewRevision", viewType.toString());
		TCComponent bomView = new TCComponent(session, "PSBOMView", viewType.toString());
		bomView.setReferenceProperty("view_type", viewType);
		add("bom_view", bomView);
	}
}
