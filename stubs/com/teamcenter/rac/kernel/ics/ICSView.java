/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCException;

import java.util.LinkedHashMap;
import java.util.Map;

/** One classification record seen in its class: object, record id, class and attribute values. */
public class ICSView {

	final String icoId;
	final String uid;
	String classId;
	ICSAdminClassAttribute[] attributes;
	/** Attribute id to value. */
	public final Map<Integer, String> values = new LinkedHashMap<Integer, String>();

	ICSView(String icoId, String uid) {
		this.icoId = icoId;
		this.uid = uid;
	}

	public Object getPropertyDescriptions() throws TCException {
		return attributes;
	}
}
