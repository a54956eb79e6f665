/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

/** A type of the site; toString() is its name. */
public class TCComponentType {

	protected final TCSession session;
	private final String name;
	private final TCPropertyDescriptor[] descriptors;

	TCComponentType(TCSession session, String name, TCPropertyDescriptor[] descriptors) {
		this.session = session;
		this.name = name;
		this.descriptors = descriptors;
	}

	/** Every stored component of this type (the units for "UnitOfMeasure"). */
	public TCComponent[] extent() throws TCException {
		List<TCComponent> list = new ArrayList<TCComponent>();
		for (TCComponent c : session.components) {
			if (c.type.equals(name)) {
				list.add(c);
			}
		}
		return list.toArray(new TCComponent[list.size()]);
	}

	public TCPropertyDescriptor[] getPropertyDescriptors() throws TCException {
		return descriptors.clone();
	}

	public String[] getPropertyNames() throws TCException {
		String[] names = new String[descriptors.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = descriptors[i].getName();
		}
		return names;
	}

	TCPropertyDescriptor descriptor(String property) throws TCException {
		for (TCPropertyDescriptor d : descriptors) {
			if (d.getName().equals(property)) {
				return d;
			}
		}
		return null;
	}

	public String toString() {
		return name;
	}
}
