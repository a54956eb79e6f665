/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

public class TCComponentDatasetDefinition {

	private final NamedReferenceContext[] contexts;

	TCComponentDatasetDefinition(NamedReferenceContext[] contexts) {
		this.contexts = contexts;
	}

	public NamedReferenceContext[] getNamedReferenceContexts() throws TCException {
		return contexts;
	}
}
