/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

public class TCComponentForm extends TCComponent {

	TCComponentForm(TCSession session, String type, String name) {
		super(session, type, name);
	}
}
