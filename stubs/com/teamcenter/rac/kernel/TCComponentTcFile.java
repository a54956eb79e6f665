/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

import java.util.List;

/** A file held by a dataset: its name and its bytes. */
public class TCComponentTcFile extends TCComponent {

	private final TCComponentDataset dataset;
	final byte[] content;

	TCComponentTcFile(TCSession session, TCComponentDataset dataset, String name, byte[] content) {
		super(session, "ImanFile", name);
		this.dataset = dataset;
		this.content = content;
	}

	public void delete() throws TCException {
		for (List<TCComponent> list : dataset.relations.values()) {
			list.remove(this);
		}
	}
}
