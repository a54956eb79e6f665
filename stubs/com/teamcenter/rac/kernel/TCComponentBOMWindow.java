/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

public class TCComponentBOMWindow {

	/** The top line over that view revision (one line per view revision). */
	public TCComponentBOMLine setWindowTopLine(TCComponentItem item, TCComponentItemRevision revision, Object unused,
			TCComponentBOMViewRevision bvr) throws TCException {
		if (bvr.topLine == null) {
			bvr.topLine = new TCComponentBOMLine(bvr.session, item, revision, null, bvr);
		}
		return bvr.topLine;
	}

	public void lock() throws TCException {
	}

	public void unlock() throws TCException {
	}

	public void save() throws TCException {
	}

	public void close() throws TCException {
	}
}
