/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.util;

import org.eclipse.swt.widgets.Shell;

/** Prints "[title] message" on standard output instead of showing a box. */
public class MessageBox {

	private final String message;
	private final String title;

	public MessageBox(String message, String title, int type) {
		this.message = message;
		this.title = title;
	}

	public static void post(String message, String title, int type) {
		System.out.println("[" + title + "] " + message);
	}

	public static void post(Shell parent, String message, String title, int type) {
		post(message, title, type);
	}
}
