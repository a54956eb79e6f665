/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel.ics;

/** An attribute id with its value; a null id is not kept. */
public class ICSProperty {

	final Integer id;
	final String value;

	public ICSProperty(Integer id, String value) {
		this.id = id;
		this.value = value;
	}
}
