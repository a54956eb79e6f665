/*
 * Runs a saved query by name, passing entry names and values straight to ImportFlex.query; the two
 * arrays must line up index by index.
 */
package com.velnetec.toolkit;

import com.velnetec.impclasses.ImportFlex;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;

/**
 * 查询工具: 执行已保存的查询
 */
public class SearchUtility {

	/**
	 * 执行名为queryName的查询, entryNames与values按下标对应, 返回查询结果
	 */
	public static InterfaceAIFComponent[] searchComponentsCollection(TCSession session, String queryName,
			String[] entryNames, String[] values) {
		return ImportFlex.query(session, queryName, entryNames, values);
	}

}
