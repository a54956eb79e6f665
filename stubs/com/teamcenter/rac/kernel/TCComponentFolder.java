/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

/** A folder; its objects are under the relation "contents". */
public class TCComponentFolder extends TCComponent {

	public TCComponentFolder(TCSession session, String name) {
		super(session, "Folder", name);
	}
}
