/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;

public class ICSAdminClass {

	private final TCClassificationService service;
	private ICSAdminClassAttribute[] attributes;

	public ICSAdminClass(TCClassificationService service) {
		this.service = service;
	}

	public void load(String classId) throws TCException {
		attributes = service.attributes(classId);
	}

	public ICSAdminClassAttribute[] getAttributes() throws TCException {
		return attributes;
	}
}
