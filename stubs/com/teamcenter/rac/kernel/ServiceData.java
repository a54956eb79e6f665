/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

import com.teamcenter.soa.client.model.ErrorStack;

import java.util.ArrayList;
import java.util.List;

public class ServiceData {

	/** The partial errors of the call, one per refused input. */
	public final List<ErrorStack> partialErrors = new ArrayList<ErrorStack>();

	public ErrorStack getPartialError(int index) {
		return partialErrors.get(index);
	}

	public int sizeOfPartialErrors() {
		return partialErrors.size();
	}
}
