/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

public class TCComponentDatasetDefinitionType extends TCComponentType {

	TCComponentDatasetDefinitionType(TCSession session, TCPropertyDescriptor[] descriptors) {
		super(session, "DatasetType", descriptors);
	}

	/** The definition of a dataset type, with its templates from the site data; null when unknown. */
	public TCComponentDatasetDefinition find(String datasetType) throws TCException {
		String[] templates = session.getSiteValues("dataset." + datasetType);
		if (templates.length == 0) {
			return null;
		}
		NamedReferenceContext[] contexts = new NamedReferenceContext[templates.length];
		for (int i = 0; i < templates.length; i++) {
			String[] parts = templates[i].split(":");
			contexts[i] = new NamedReferenceContext(parts[0], parts[1]);
		}
		return new TCComponentDatasetDefinition(contexts);
	}
}
