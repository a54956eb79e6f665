/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

/** Type codes: 1 char, 2 date, 3 double, 4 float, 5 short, 6 logical, 7 int, 8 string, 9 reference, 15 note. */
public class TCPropertyDescriptor {

	private final String name;
	private final int type;
	private final boolean modifiable;
	private final boolean array;

	/** From the site data form "name:code[:r][:a]" (r = read-only, a = array). */
	TCPropertyDescriptor(String definition) {
		String[] parts = definition.trim().split(":");
		name = parts[0];
		type = Integer.parseInt(parts[1]);
		String flags = parts.length > 2 ? parts[2] : "";
		modifiable = !flags.contains("r");
		array = flags.contains("a");
	}

	public String getName() throws TCException {
		return name;
	}

	public int getType() throws TCException {
		return type;
	}

	public boolean isArray() throws TCException {
		return array;
	}

	public boolean isModifiable() throws TCException {
		return modifiable;
	}
}
