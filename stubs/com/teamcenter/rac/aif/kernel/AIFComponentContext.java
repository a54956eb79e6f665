/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.aif.kernel;

/** A related object with its parent and the relation (context) between them. */
public class AIFComponentContext {

	private final InterfaceAIFComponent parent;
	private final InterfaceAIFComponent component;
	private final String context;

	public AIFComponentContext(InterfaceAIFComponent parent, InterfaceAIFComponent component, String context) {
		this.parent = parent;
		this.component = component;
		this.context = context;
	}

	public InterfaceAIFComponent getParentComponent() {
		return parent;
	}

	public InterfaceAIFComponent getComponent() {
		return component;
	}

	public String getContext() {
		return context;
	}
}
