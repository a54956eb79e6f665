/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.commands.delete;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

/** Deletes the context's component from its parent's relation when the session runs it. */
public class DeleteOperation {

	private final AIFComponentContext context;

	public DeleteOperation(AIFComponentContext context) {
		this.context = context;
	}

	public AIFComponentContext getContext() {
		return context;
	}
}
