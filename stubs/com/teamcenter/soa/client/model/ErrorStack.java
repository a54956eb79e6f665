/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.soa.client.model;

public class ErrorStack {

	private final String[] messages;
	private final int[] codes;

	public ErrorStack(String[] messages, int[] codes) {
		this.messages = messages;
		this.codes = codes;
	}

	public String[] getMessages() {
		return messages;
	}

	public int[] getCodes() {
		return codes;
	}
}
