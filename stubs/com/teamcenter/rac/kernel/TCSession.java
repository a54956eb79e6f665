/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.delete.DeleteOperation;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The session: owns the in-memory store (every component in creation order), the site's types
 * and the services. The site data is read from site.properties on the class path, or from the
 * file named by the system property "tc.site".
 */
public class TCSession {

	final List<TCComponent> components = new ArrayList<TCComponent>();
	final List<TCComponentViewType> viewTypes = new ArrayList<TCComponentViewType>();
	private final Properties site = new Properties();
	private final Map<String, TCComponentType> types = new HashMap<String, TCComponentType>();
	private final TCTypeService typeService = new TCTypeService(this);
	private final TCUserService userService = new TCUserService(this);
	private final TCPreferenceService preferenceService = new TCPreferenceService(this);
	private final TCClassificationService classificationService = new TCClassificationService(this);
	private final TCComponentUser user;

	public TCSession() throws IOException, TCException {
		String path = System.getProperty("tc.site");
		InputStream in = path != null ? new FileInputStream(path) : TCSession.class.getResourceAsStream("/site.properties");
		try {
			site.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		TCPropertyDescriptor[] named = descriptors("object_name:8");
		for (String root : new String[] { "Item", "MEProcess", "MEOP" }) {
			for (String itemType : getSiteValues("types." + root)) {
				String revisionType = itemType + "Revision";
				String formType = revisionType + " Master";
				types.put(itemType, new TCComponentItemType(this, itemType, descriptors("Item", itemType)));
				types.put(revisionType, new TCComponentItemRevisionType(this, revisionType,
						descriptors("ItemRevision", revisionType)));
				types.put(formType, new TCComponentType(this, formType, descriptors("ItemRevision Master", formType)));
			}
		}
		for (String datasetType : getSiteValues("datasets")) {
			types.put(datasetType, new TCComponentType(this, datasetType, named));
		}
		types.put("Dataset", new TCComponentDatasetType(this, named));
		types.put("DatasetType", new TCComponentDatasetDefinitionType(this, named));
		types.put("BOMWindow", new TCComponentBOMWindowType(this, named));
		types.put("PSBOMViewRevision", new TCComponentBOMViewRevisionType(this, named));
		types.put("ImanQuery", new TCComponentQueryType(this, named));
		types.put("BOMLine", new TCComponentType(this, "BOMLine", descriptors("BOMLine")));
		types.put("UnitOfMeasure", new TCComponentType(this, "UnitOfMeasure", named));
		for (String unit : getSiteValues("units")) {
			new TCComponent(this, "UnitOfMeasure", unit);
		}
		for (String viewType : getSiteValues("viewtypes")) {
			viewTypes.add(new TCComponentViewType(this, viewType));
		}
		user = new TCComponentUser(this, "infodba");
		TCComponentFolder folder = user.getHomeFolder();
		for (String name : preferenceService.getString(TCPreferenceService.TC_preference_site, "Cust_folder_place").split(":")) {
			folder = newFolder(folder, name);
		}
		for (String name : getSiteValues("folders")) {
			newFolder(folder, name);
		}
	}

	private TCPropertyDescriptor[] descriptors(String... typeNames) {
		List<TCPropertyDescriptor> list = new ArrayList<TCPropertyDescriptor>();
		for (int i = 0; i < typeNames.length; i++) {
			for (String definition : i > 0 && typeNames[i].equals(typeNames[0]) ? new String[0]
					: getSiteValues("props." + typeNames[i])) {
				list.add(new TCPropertyDescriptor(definition));
			}
		}
		return list.toArray(new TCPropertyDescriptor[list.size()]);
	}

	/** The comma-separated values of a site data entry (none when it is missing). */
	public String[] getSiteValues(String key) {
		String value = site.getProperty(key, "").trim();
		if (value.isEmpty()) {
			return new String[0];
		}
		String[] values = value.split(",");
		for (int i = 0; i < values.length; i++) {
			values[i] = values[i].trim();
		}
		return values;
	}

	String getSiteValue(String key) {
		return site.getProperty(key);
	}

	/** A new folder under the parent's "contents". */
	public TCComponentFolder newFolder(TCComponentFolder parent, String name) throws TCException {
		TCComponentFolder folder = new TCComponentFolder(this, name);
		parent.add("contents", folder);
		return folder;
	}

	/** The logged-in user, infodba. */
	public TCComponentUser getUser() {
		return user;
	}

	/** Makes an item of that type with its first revision (A when rev is empty); null when it can't. */
	TCComponentItem createItem(String id, String rev, String itemType, String name) throws TCException {
		TCComponentItemType type = (TCComponentItemType) types.get("Item");
		if (id.trim().isEmpty() || name.trim().isEmpty() || !(types.get(itemType) instanceof TCComponentItemType)
				|| type.find(id) != null) {
			return null;
		}
		TCComponentItem item = new TCComponentItem(this, itemType, id, name);
		new TCComponentItemRevision(this, item, rev.isEmpty() ? "A" : rev);
		return item;
	}

	/** Adds a revision to an item; null when the item is unknown or has that revision already. */
	TCComponentItemRevision createRevision(String id, String rev) throws TCException {
		TCComponentItem item = ((TCComponentItemType) types.get("Item")).find(id);
		if (item == null || rev.isEmpty() || ((TCComponentItemRevisionType) types.get("ItemRevision")).findRevision(id, rev) != null) {
			return null;
		}
		return new TCComponentItemRevision(this, item, rev);
	}

	public TCClassificationService getClassificationService() {
		return classificationService;
	}

	public TCPreferenceService getPreferenceService() {
		return preferenceService;
	}

	public TCTextService getTextService() throws TCException {
		return new TCTextService();
	}

	public TCComponentType getTypeComponent(String name) throws TCException {
		return types.get(name);
	}

	public TCTypeService getTypeService() throws TCException {
		return typeService;
	}

	public TCUserService getUserService() throws TCException {
		return userService;
	}

	/** Runs the deletion at once: the component leaves its parent's relation. */
	public void queueOperation(DeleteOperation operation) throws TCException {
		AIFComponentContext context = operation.getContext();
		((TCComponent) context.getParentComponent()).related(context.getContext()).remove(context.getComponent());
	}

	public void setReadyStatus() {
	}
}
