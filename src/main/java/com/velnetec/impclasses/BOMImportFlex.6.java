package com.velnetec.impclasses;

import com.velnetec.bom.BomsImportProperties;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevisionType;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentViewType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BOMImportFlex {

	private TCSession session;

	private TCComponentBOMWindowType winType;

	/**
	 * Writes classification values to the object with id "partid/rev" on target, reusing matching
	 * objects or creating one. clsId and vals pair by index, so vals needs at least clsId.length
	 * entries.
	 */
	public void createICS2(String class_id, TCComponentItemRevision target,
			String partid, Integer clsId[], String vals[], String rev)
			throws TCException {
		System.out.println("classid-->" + class_id);
		TCClassificationService myService = session
				.getClassificationService();
		boolean flag_rev = true;

		ICSApplicationObject icsAppObj = myService
				.newICSApplicationObject("ICM");
		int ICOCount = icsAppObj.searchById(partid + "/" + rev, target.getUid());

		System.out.println("--->" + ICOCount);
		if (ICOCount > 0) {

			// read takes a 1-based index, so j runs from 1 to ICOCount.
			for (int j = 1; j < ICOCount + 1; j++) {
				icsAppObj.read(j);

				String id = icsAppObj.getClassId();
				System.out.println("id--->" + id);
				// Every object whose class id matches is rewritten, not just the first, and
				// clearing flag_rev stops the create block below.
				if (class_id.equals(id)) {
					flag_rev = false;
					icsAppObj.setView("Base", class_id);
					icsAppObj.edit();
					ICSView icsview = icsAppObj.getView();
					icsview.getPropertyDescriptions();
					ICSProperty icspro[] = new ICSProperty[clsId.length];
					for (int i = 0; i < icspro.length; i++) {
						System.out.println(" CLASS ID = " + clsId[i] + "  ="
								+ vals[i]);
						// Null or empty values are sent as "$", and the caller's vals array is
						// changed in place.
						if (vals[i] == null || vals[i].equals("")) {
							vals[i] = "$";
						}
						icspro[i] = new ICSProperty(clsId[i], vals[i]);
					}

					icsAppObj.setProperties(icspro);
					icsAppObj.save();

				}

			}

		} else {
			// Cleared here so the create block after this if-else does not make a second object
			// when none existed.
			flag_rev = false;
			icsAppObj.create(partid + "/" + rev, target.getUid());
			icsAppObj.setView(class_id);
			icsAppObj.edit();
			ICSView icsview = icsAppObj.getView();
			icsview.getPropertyDescriptions();
			ICSProperty icspro[] = new ICSProperty[clsId.length];
			for (int i = 0; i < icspro.length; i++) {
				System.out.println(" CLASS ID = " + clsId[i] + "  =" + vals[i]);
				if (vals[i] == null || vals[i].equals("")) {
					vals[i] = "$";
				}
				icspro[i] = new ICSProperty(clsId[i], vals[i]);
			}
			icsAppObj.setProperties(icspro);
			icsAppObj.save();
		}
		// no existing classification object matched the class id: create one
		if (flag_rev) {
			icsAppObj.create(partid + "/" + rev, target.getUid());
			icsAppObj.setView(class_id);
			icsAppObj.edit();
			ICSView icsview = icsAppObj.getView();
			icsview.getPropertyDescriptions();
			ICSProperty icspro[] = new ICSProperty[clsId.length];
			for (int i = 0; i < icspro.length; i++) {
				System.out.println(" CLASS ID = " + clsId[i] + "  =" + vals[i]);
				if (vals[i] == null || vals[i].equals("")) {
					vals[i] = "$";
				}
				icspro[i] = new ICSProperty(clsId[i], vals[i]);
			}
			icsAppObj.setProperties(icspro);
			icsAppObj.save();
		}
	}

	/**
	 * These counters are never reset in this class, so they accumulate across calls.
	 */
	public int success = 0;
	public int fail = 0;

	public String systitem = "";// 操作的系统

	/**
	 * Builds one parent-child BOM row; a missing parent revision, missing view, missing child
	 * revision or bad property each add one to fail.
	 */
	private void allestablishBomStructrue(BomsImportProperties properties)
			throws Exception {

		TCComponentBOMViewRevision bvr = null;
		TCComponentBOMViewRevisionType bvr_type = (TCComponentBOMViewRevisionType) session
				.getTypeComponent("PSBOMViewRevision");

		String viewType = properties.getViewType();

		TCComponentItem parentItem = properties.getParentItem();
		TCComponentItemRevision parantRevision = properties.getParantRevision();
		TCComponentItemRevision revision = properties.getParantRevision();
		TCComponentItemRevision re = properties.getChildRevision();
		TCComponentItem childItem = properties.getChildItem();
		List<TCComponentItem> replaceItem = properties.getReplaceItem();
		properties.getReplaceRevision();
		Map<String, String> pproperties = properties.getProperties();

		int row = properties.getRow();

		File input = properties.getInput();
		boolean is_bvr_type_existed = false;
		// 获取到版本级的bomview
		if (revision != null) {
			System.out.println("父对象 " + revision);
			TCComponentViewType ViewType = getBomViewType(
					parentItem.getProperty("item_id"),
					parantRevision.getProperty("item_revision_id"), viewType);
			// A non-null view type always creates a new BVR; only when none is returned is an
			// existing one looked up, and only that path sets is_bvr_type_existed.
			if (ViewType != null) {
				bvr = bvr_type.create(
						parentItem.getProperty("item_id"),
						parantRevision.getProperty("item_revision_id"), ViewType,
						true);
				System.out.println("版本下，没有指定视图 创建一个");
			}
			if (bvr == null) {
				bvr = getBomViewRevision(
						revision, viewType);// 根据类型获取bvr
				if (bvr != null) {
					is_bvr_type_existed = true;
				}
			}
			// This failure returns before any window is opened, so nothing needs unlocking.
			if (bvr == null) {
				fail++;
				MessageBox.post("系统中没有" + viewType + "类型的视图对象",
						"错误", 1);
				return;
			}

			// Every later exit saves, unlocks and closes this window.
			TCComponentBOMWindow window = winType.create(null);
			window.lock();

			TCComponentBOMLine line = window.setWindowTopLine(
					parentItem, revision, null, bvr);
			line.setPrecision(false);
			if (re != null)// 判断零组件版本
			{
				System.out.println("子对象 " + re);

				boolean find = false;
				TCComponentBOMLine childLine = null;
				// The duplicate check runs only on an existing BVR, since a new one has no
				// children yet.
				if (is_bvr_type_existed) {
					// When checkBOM returns false the child is not added, but the row still counts
					// as a success below.
					if (!checkBOM(line, re, viewType)) {
						find = true;
						System.out.println(re
								+ "BOM已经搭建过，不进行导入");
					}
				}

				if (!find) {
					System.out.println("没有搭建过结构");
					childLine = line.add(childItem, re, null,
							false, "");

					if (replaceItem != null) {
						for (int k1 = 0; k1 < replaceItem.size(); k1++) {
							// A substitute that cannot be pasted is only logged; the row carries
							// on.
							try {

								childLine
										.pasteOperation(new AIFComponentContext(
												childLine,
												replaceItem.get(k1),
												"substitute"));

							} catch (TCException err) {
								System.out.println("【失败】excel中 第" + row
										+ "行导入失败，原因是: " + "替代件"
										+ replaceItem.get(k1).getProperty("item_id")
										+ " 未正确操作完成");
								// The file log reports row - 1 while the console prints row.
								StringBufferDemo(input.getAbsolutePath()
										+ "-->"
										+ "【失败】excel中 第" + (row - 1) + "行导入失败，原因是: "
										+ "替代件"
										+ replaceItem
												.get(k1).getProperty("item_id")
										+ " 未正确操作完成" + "\r\n", "历史数据导入BOM"
										+ systitem);
							}
						}
					}

					Iterator<String> iterator = pproperties.keySet()
							.iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						String value = pproperties.get(key);
						System.out.println("key-->" + key + ",value-->"
								+ value);
						try {
							// Any bad property ends the row: remaining properties are skipped,
							// childLine.save is not reached, and fail is counted once.
							childLine.setProperty(key, value);
						} catch (TCException err1) {
							System.out.println("【失败】excel中 第" + row
									+ "行导入失败，原因是: " + "子装配的属性 " + key
									+ " 不正确，请检查后重新搭建该行");
							StringBufferDemo(input.getAbsolutePath()
									+ "-->ID："
									+ childItem.getProperty("item_id")
									+ ".  "
									+ "【失败】excel中 第" + (row - 1)
									+ "行导入失败，原因是: " + "子装配的属性 " + key
									+ " 不正确，请检查后重新搭建该行" + "\r\n", "历史数据导入BOM"
									+ systitem);
							fail = fail + 1;
							window.save();
							window.unlock();
							window.close();
							return;// 不操作错误的属性
						}
					}
					childLine.save();
				}
				success++;
			} else {
				StringBufferDemo(input.getAbsolutePath() + "-->ID："
						+ childItem.getProperty("item_id")
						+ ".  " + "【失败】excel中 第" + (row - 1) + "行导入失败，原因是: "
						+ "所指定的子装配的版本不存在" + "\r\n", "历史数据导入BOM"
						+ systitem);
				fail = fail + 1;
			}

			line.save();
			window.save();
			window.unlock();
			window.close();
		} else {
			// parentItem is still read for the message, so it must be non-null even when the
			// revision is null.
			System.out.println("【失败】excel中 第" + row + "行导入失败，原因是: "
					+ "所指定的父装配的版本不存在");
			StringBufferDemo(input.getAbsolutePath() + "-->ID："
					+ parentItem.getProperty("item_id")
					+ ".  " + "【失败】excel中 第" + (row - 1) + "行导入失败，原因是: "
					+ "所指定的父装配的版本不存在" + "\r\n", "历史数据导入BOM"
					+ systitem);
			System.out.println("没有找到指定零组件的指定版本");
			fail = fail + 1;
		}

	}

}
