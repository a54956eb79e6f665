/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

public class TCException extends Exception {

	private static final long serialVersionUID = 1L;

	public int[] errorCodes;

	public TCException(String message) {
		this(message, 0);
	}

	public TCException(String message, int code) {
		super(message);
		errorCodes = new int[] { code };
	}
}
