/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

import java.util.Arrays;

public class TCComponentDatasetType extends TCComponentType {

	TCComponentDatasetType(TCSession session, TCPropertyDescriptor[] descriptors) {
		super(session, "Dataset", descriptors);
	}

	/** A new dataset of a dataset type of the site, not attached to anything. */
	public TCComponentDataset create(String name, String description, String datasetType) throws TCException {
		if (!Arrays.asList(session.getSiteValues("datasets")).contains(datasetType)) {
			throw new TCException("未知的数据集类型 " + datasetType);
		}
		TCComponentDataset dataset = new TCComponentDataset(session, datasetType, name);
		dataset.properties.put("object_desc", description);
		return dataset;
	}
}
