/*
 * Attaches classification (ICS) records to an item or an item revision found through saved-query
 * searches. createICS2 looks up both the item and the revision and targets the revision when it is
 * found. It then edits every existing record of the requested class, or creates a record, filling
 * in the given property ids and values. Lookup misses go to a log writer that the caller supplies,
 * opens and closes.
 */
package com.velnetec.impinfo.utils;

import com.velnetec.toolkit.SearchUtility;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSView;

import java.io.FileWriter;
import java.io.IOException;

public class ClassObjImport {
	
	private TCSession session;
	/**
	 * The caller owns this writer; this class only appends CRLF-terminated lines to it and never
	 * closes it.
	 */
	private FileWriter fileWriter;
	

	public ClassObjImport(TCSession session, FileWriter fileWriter) {
		this.session = session;
		this.fileWriter = fileWriter;
	}

	/**
	 * Runs the item-ID query with one criterion. With no hits it logs a not-found line and returns
	 * null; otherwise it casts the first hit to TCComponentItem, and a ClassCastException there is
	 * not caught by createICS2.
	 */
	private TCComponentItem ItemFind(String itemID) {
		String[] searchName = { "零组件 ID" };
		String[] wdsNameValues = new String[1];
		wdsNameValues[0] = itemID;
		InterfaceAIFComponent[] searchComponentsCollection = SearchUtility.searchComponentsCollection(session, "零组件...",
				searchName, wdsNameValues);

		if (searchComponentsCollection == null || searchComponentsCollection.length == 0) {
			String str = "未找到" + itemID;
			try {
				fileWriter.write(str);
				fileWriter.write("\r\n");
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		TCComponentItem tcComponentItem = (TCComponentItem) searchComponentsCollection[0];
		return tcComponentItem;

	}

	/**
	 * A null revision returns null at once, with no search and no log line, which is how callers
	 * ask for the item itself. Otherwise it searches by item ID and revision, logs a miss and
	 * returns null, or returns the first hit.
	 */
	private TCComponentItemRevision RevExist(String itemID, String rev) {
		if (rev == null) {
			return null;
		}
		String[] searchName = { "零组件 ID", "版本" };
		InterfaceAIFComponent[] serchResults = SearchUtility.searchComponentsCollection(session, "零组件版本...", searchName,
				new String[] { itemID, rev });

		if (serchResults == null || serchResults.length == 0) {
			String info = itemID + "未找到对应版本" + rev;
			try {
				fileWriter.write(info);
				fileWriter.write("\r\n");
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		TCComponentItemRevision tcComponentItemRevision = (TCComponentItemRevision) serchResults[0];
		return tcComponentItemRevision;

	}

	/**
	 * Both lookups run before the null-item check, so a missing item with a non-null rev logs two
	 * miss lines. propertyid and prop_value are paired by index, and prop_value must be at least
	 * as long as propertyid; with an empty propertyid, a null prop_value is never read.
	 */
	public void createICS2(String class_id,String partid,String partrev, Integer[] propertyid,String[] prop_value) {
		try {
			boolean flag_rev = true;
			TCClassificationService myService=null;
			TCComponent tcComponent=null;
			TCComponentItem itemFind = ItemFind(partid);
			TCComponentItemRevision rev = RevExist(partid, partrev);
			
			if(itemFind==null) {
				System.out.println(partid+"不存在");
				return;
			}
			if(rev==null){
				System.out.println(partid+"的"+partrev+"不存在");
			}
			
			// A missing or null revision falls back to the item, so the record then attaches to
			// the item.
			tcComponent = rev==null?itemFind:rev;
			System.out.println("classid-->"+class_id);
			myService=session.getClassificationService();
			
			// One application object serves the whole call; the record selected by read and the
			// view chosen by setView carry over into edit, setProperties and save.
			ICSApplicationObject icsAppObj=myService.newICSApplicationObject("ICM");
			// This is the count of existing classification records for the object. Records are
			// read by 1-based index, so n runs from 1 to recordCount.
			int recordCount=icsAppObj.searchById(partid, tcComponent.getUid());
			System.out.println("--->"+recordCount);
			
			if (recordCount > 0) {
				// Example: with recordCount 2, records 1 and 2 are read, and each whose class id
				// equals class_id is edited and saved in place; the loop does not stop at the
				// first match.
				for (int n = 1; n < recordCount + 1; n++) {
					icsAppObj.read(n);
					String id = icsAppObj.getClassId();
					System.out.println("id--->" + id);
					if (class_id.equals(id)) {
						flag_rev = false;
						// The view must be set to class_id before edit, so that getView and
						// setProperties work against that class's attributes.
						icsAppObj.setView("Base", class_id);
						// 获取对象可编辑对象
						icsAppObj.edit();
						// 获取试图类属性描述
						ICSView view = icsAppObj.getView();
						view.getPropertyDescriptions();
						// 将属性id和属性值存入到ICSProperty中
						ICSProperty[] properties = new ICSProperty[propertyid.length];
						for (int j = 0; j < properties.length; j++) {
							System.out.println(" CLASS ID = " + propertyid[j] + "  =" + prop_value[j]);
							// Index j of both arrays must refer to the same attribute.
							properties[j] = new ICSProperty(propertyid[j], prop_value[j]);

						}
						icsAppObj.setProperties(properties);
						icsAppObj.save();
						
					}

				}
				
			}else {
				// With no records, creating one here clears flag_rev, so the block after the if
				// does not create a second record.
				flag_rev = false;		
				icsAppObj.create(partid, tcComponent.getUid());
				icsAppObj.setView(class_id);
				// 获取对象可编辑对象
				icsAppObj.edit();
				// 获取试图类属性描述
				ICSView view = icsAppObj.getView();
				view.getPropertyDescriptions();
				// 将属性id和属性值存入到ICSProperty中
				ICSProperty[] properties = new ICSProperty[propertyid.length];
				for (int j = 0; j < properties.length; j++) {
					System.out.println(" CLASS ID = " + propertyid[j] + "  =" + prop_value[j]);
					properties[j] = new ICSProperty(propertyid[j], prop_value[j]);

				}
				icsAppObj.setProperties(properties);
				icsAppObj.save();
			}

			// flag_rev is still true only when records existed and none carried class_id, so the
			// object gains a record in one more class.
			if (flag_rev) {
				icsAppObj.create(partid, tcComponent.getUid());
				icsAppObj.setView(class_id);
				// 获取对象可编辑对象
				icsAppObj.edit();
				// 获取试图类属性描述
				ICSView view = icsAppObj.getView();
				view.getPropertyDescriptions();
				// 将属性id和属性值存入到ICSProperty中
				ICSProperty[] properties = new ICSProperty[propertyid.length];
				for (int j = 0; j < properties.length; j++) {
					System.out.println(" CLASS ID = " + propertyid[j] + "  =" + prop_value[j]);
					properties[j] = new ICSProperty(propertyid[j], prop_value[j]);

				}
				icsAppObj.setProperties(properties);
				icsAppObj.save();
			}

		} catch (TCException e) {
			// Only the first error code is checked. That code prints a message instead of the
			// trace, and every TCException ends the call without being rethrown.
			if (e.errorCodes[0] == 71067) {
				System.out.println("存在相同的对象在同一类中");
			} else
				e.printStackTrace();
		}
	}

}
