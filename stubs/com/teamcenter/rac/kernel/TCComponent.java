/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A stored object: uid, type, a property map and named relations (name to ordered list). */
public class TCComponent implements InterfaceAIFComponent {

	protected final TCSession session;
	final String uid;
	final String type;
	final Map<String, Object> properties = new HashMap<String, Object>();
	final Map<String, List<TCComponent>> relations = new LinkedHashMap<String, List<TCComponent>>();

	TCComponent(TCSession session, String type, String name) {
		this.session = session;
		this.type = type;
		this.uid = "uid" + session.components.size();
		session.components.add(this);
		properties.put("object_type", type);
		properties.put("object_name", name);
	}

	List<TCComponent> related(String relation) {
		List<TCComponent> list = relations.get(relation);
		if (list == null) {
			list = new ArrayList<TCComponent>();
			relations.put(relation, list);
		}
		return list;
	}

	public String getUid() throws TCException {
		return uid;
	}

	public String getType() throws TCException {
		return type;
	}

	public String getProperty(String name) throws TCException {
		Object value = properties.get(name);
		return value == null ? "" : value.toString();
	}

	public String getStringProperty(String name) throws TCException {
		return getProperty(name);
	}

	public void setProperty(String name, String value) throws TCException {
		properties.put(name, value);
	}

	/** Null when the type has no such property. */
	public TCProperty getTCProperty(String name) throws TCException {
		TCComponentType componentType = session.getTypeComponent(type);
		TCPropertyDescriptor descriptor = componentType == null ? null : componentType.descriptor(name);
		return descriptor == null ? null : new TCProperty(this, descriptor);
	}

	public TCComponent getReferenceProperty(String name) throws TCException {
		Object value = properties.get(name);
		return value instanceof TCComponent ? (TCComponent) value : null;
	}

	public void setReferenceProperty(String name, TCComponent value) throws TCException {
		properties.put(name, value);
	}

	public void add(String relation, TCComponent component) throws TCException {
		related(relation).add(component);
	}

	public AIFComponentContext[] getRelated(String relation) throws TCException {
		List<TCComponent> list = related(relation);
		AIFComponentContext[] contexts = new AIFComponentContext[list.size()];
		for (int i = 0; i < contexts.length; i++) {
			contexts[i] = new AIFComponentContext(this, list.get(i), relation);
		}
		return contexts;
	}

	public TCComponent getRelatedComponent(String relation) throws TCException {
		List<TCComponent> list = related(relation);
		return list.isEmpty() ? null : list.get(0);
	}

	public TCComponent[] getRelatedComponents(String relation) throws TCException {
		List<TCComponent> list = related(relation);
		return list.toArray(new TCComponent[list.size()]);
	}

	public AIFComponentContext[] getChildren() throws TCException {
		List<AIFComponentContext> all = new ArrayList<AIFComponentContext>();
		for (String relation : new ArrayList<String>(relations.keySet())) {
			for (AIFComponentContext context : getRelated(relation)) {
				all.add(context);
			}
		}
		return all.toArray(new AIFComponentContext[all.size()]);
	}

	public AIFComponentContext[] getChildren(String relation) throws TCException {
		return getRelated(relation);
	}

	/**
	 * Does nothing in this stub, whereas Teamcenter's lock reserves the object on the server for
	 * modification.
	 */
	public void lock() throws TCException {
	}

	public void unlock() throws TCException {
	}

	/**
	 * Does nothing here: property and relation changes already live only in memory, while
	 * Teamcenter's save writes them to the database.
	 */
	public void save() throws TCException {
	}

	/**
	 * Does nothing here, unlike Teamcenter, which reloads the object's properties from the server.
	 */
	public void refresh() throws TCException {
	}

	public String toString() {
		Object name = properties.get("object_name");
		return name == null ? "" : name.toString();
	}
}
