/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.services.internal.rac.structuremanagement;

import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.internal.rac.structuremanagement._2007_06.GlobalAlternate;
import com.teamcenter.soa.client.model.ErrorStack;

import java.util.Arrays;

/** Links each alternate with its item both ways under "global_alt_list". */
public class GlobalAlternateService {

	/**
	 * The session argument is ignored and a new instance is returned each time; the real service
	 * works through that session's server connection.
	 */
	public static GlobalAlternateService getService(TCSession session) {
		return new GlobalAlternateService();
	}

	public GlobalAlternate.GlobalAlternateResponse addRelatedGlobalAlternates(
			GlobalAlternate.GlobalAlternateListInput[] inputs) {
		GlobalAlternate.GlobalAlternateResponse response = new GlobalAlternate.GlobalAlternateResponse();
		for (GlobalAlternate.GlobalAlternateListInput input : inputs) {
			for (TCComponentItem alternate : input.gAltItems) {
				try {
					if (alternate == input.item) {
						throw new TCException(alternate + " 不能作为自身的全局替代件", 214001);
					}
					link(input.item, alternate);
					link(alternate, input.item);
				} catch (TCException e) {
					response.serviceData.partialErrors.add(new ErrorStack(new String[] { e.getMessage() }, e.errorCodes));
				}
			}
		}
		return response;
	}

	private void link(TCComponentItem item, TCComponentItem alternate) throws TCException {
		if (!Arrays.asList(item.getRelatedComponents("global_alt_list")).contains(alternate)) {
			item.add("global_alt_list", alternate);
		}
	}
}
