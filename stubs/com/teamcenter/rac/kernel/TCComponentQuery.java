/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved query: its class (Item, ItemRevision, WorkspaceObject or User) and its entries, each
 * bound to a property ("零组件 ID=item_id"). Hits match every non-empty value, in creation order.
 */
public class TCComponentQuery extends TCComponent {

	private final String[] definition;

	TCComponentQuery(TCSession session, String name, String[] definition) {
		super(session, "ImanQuery", name);
		this.definition = definition;
	}

	private String property(String entry) throws TCException {
		for (int i = 1; i < definition.length; i++) {
			if (definition[i].startsWith(entry + "=")) {
				return definition[i].substring(entry.length() + 1);
			}
		}
		throw new TCException("查询 " + this + " 没有条目 " + entry);
	}

	private boolean inClass(TCComponent c) {
		String queryClass = definition[0];
		return "Item".equals(queryClass) ? c instanceof TCComponentItem
				: "ItemRevision".equals(queryClass) ? c instanceof TCComponentItemRevision
				: "User".equals(queryClass) ? c instanceof TCComponentUser : true;
	}

	public TCComponentContextList getExecuteResultsList(String[] entries, String[] values) throws TCException {
		String[] properties = new String[entries.length];
		for (int i = 0; i < entries.length; i++) {
			properties[i] = property(entries[i]);
		}
		List<TCComponent> hits = new ArrayList<TCComponent>();
		for (TCComponent c : new ArrayList<TCComponent>(session.components)) {
			boolean match = inClass(c);
			for (int i = 0; match && i < entries.length; i++) {
				match = values[i] == null || values[i].length() == 0 || values[i].equals(c.getProperty(properties[i]));
			}
			if (match) {
				hits.add(c);
			}
		}
		return new TCComponentContextList(hits.toArray(new TCComponent[hits.size()]));
	}
}
