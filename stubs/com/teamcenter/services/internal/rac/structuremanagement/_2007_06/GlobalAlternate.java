/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.services.internal.rac.structuremanagement._2007_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentItem;

public class GlobalAlternate {

	public static class GlobalAlternateListInput {
		public TCComponentItem item;
		public TCComponentItem[] gAltItems;
	}

	public static class GlobalAlternateResponse {
		public ServiceData serviceData = new ServiceData();
	}
}
