/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.common;

import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCUtilities {

	/** For each root type, the site's types under it ("types." entries of the site data). */
	public static Map<String, List<DisplayTypeInfo>> getDisplayableTypeNamesWithHierarchyInfo(TCSession session,
			Map<String, List<String>> roots) {
		Map<String, List<DisplayTypeInfo>> result = new HashMap<String, List<DisplayTypeInfo>>();
		for (String root : roots.keySet()) {
			List<DisplayTypeInfo> list = new ArrayList<DisplayTypeInfo>();
			for (String type : session.getSiteValues("types." + root)) {
				list.add(new DisplayTypeInfo(type));
			}
			result.put(root, list);
		}
		return result;
	}
}
