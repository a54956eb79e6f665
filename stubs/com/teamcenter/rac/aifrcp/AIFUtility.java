/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import org.eclipse.swt.widgets.Shell;

/** What the host window has selected (the target component), and the window's shell. */
public class AIFUtility {

	/** Set by the host class. */
	public static InterfaceAIFComponent target;
	public static Shell shell;

	public static class CurrentApplication {

		public InterfaceAIFComponent getTargetComponent() {
			return target;
		}
	}

	public static CurrentApplication getCurrentApplication() {
		return new CurrentApplication();
	}

	public static InterfaceAIFComponent getTargetComponent() {
		return target;
	}
}
