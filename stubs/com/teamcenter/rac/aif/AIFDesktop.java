/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aifrcp.AIFUtility;

import org.eclipse.swt.widgets.Shell;

/** The host window (the shell set by the host class; null when there is none). */
public class AIFDesktop {

	public static AIFDesktop getActiveDesktop() {
		return new AIFDesktop();
	}

	public Shell getShell() {
		return AIFUtility.shell;
	}
}
