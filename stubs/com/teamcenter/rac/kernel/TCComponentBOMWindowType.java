/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

public class TCComponentBOMWindowType extends TCComponentType {

	TCComponentBOMWindowType(TCSession session, TCPropertyDescriptor[] descriptors) {
		super(session, "BOMWindow", descriptors);
	}

	public TCComponentBOMWindow create(Object unused) throws TCException {
		return new TCComponentBOMWindow();
	}
}
