package com.velnetec.impclasses;
import com.velnetec.toolkit.BOMSearchUtility;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevisionType;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinitionType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentViewType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.TCUserService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Helper for importing items, BOM views and datasets. Its methods read session, dsdefType,
 * winType, folder and fileTypeList directly, so each must be assigned before any method that uses
 * it runs.
 */
public class BOMImportFlex {
	private static final String query_name_item = "零组件...";
	private static final String query_name_rev = "零组件版本...";
	private static final String query_name_user = "__WEB_find_user";
	
	private static final String properties_item = "零组件 ID";
	private static final String properties_revision = "版本";
	private static final String properties_type = "类型";
	private static final String properties_user_id = "用户 ID";
	private TCComponentDatasetDefinitionType dsdefType;
	private TCComponentFolder folder;
	private TCSession session;
	/**
	 * 文件后缀与数据集类型的对应关系
	 */
	private HashMap<String, String> fileTypeList;
	private TCUserService userService = null;
	private TCComponentBOMWindowType winType;
	public String logpath = "";
	private static final Logger logger = Logger.getLogger(BOMImportFlex.class);

	/**
	 * Returns only the first hit of the item query, or null when the query returns null or
	 * nothing.
	 */
	private TCComponentItem searchItem(String id, String type) {
		TCComponentItem item = null;
		InterfaceAIFComponent coms[] = BOMSearchUtility.searchComponentsCollection(session, query_name_item, new String[] { properties_item, properties_type }, new String[] { id, type });
		if (coms != null && coms.length > 0) {
			item = (TCComponentItem) coms[0];
		}
		return item;
	}

	/**
	 * Same as searchItem but also matches the revision, and returns only the first hit.
	 */
	private TCComponentItemRevision searchItemRev(String id, String rev, String type) {
		TCComponentItemRevision itemRev = null;
		InterfaceAIFComponent coms[] = BOMSearchUtility.searchComponentsCollection(session, query_name_rev, new String[] { properties_item, properties_revision, properties_type }, new String[] { id, rev, type });
		if (coms != null && coms.length > 0) {
			itemRev = (TCComponentItemRevision) coms[0];
		}
		return itemRev;
	}

	/**
	 * 查找用户主文件夹下指定路径的文件夹
	 * 
	 * @param userID
	 * @param fnames
	 * @return
	 */
	private TCComponentFolder findUserFolder(String userID, String[] fnames) {
		TCComponentFolder dsF = null;
		// Returns null when no user matches. Otherwise it returns the deepest folder findFolders
		// reaches under the user's home folder.
		TCComponentUser infodba = searchUserByID(userID);
		if (infodba == null) {
			System.out.println("-------11111111111111----");
			return dsF;
		}
		try {
			TCComponentFolder home = infodba.getHomeFolder();
			dsF = findFolders(home, fnames);

		} catch (TCException e) {
			e.printStackTrace();
		}
		return dsF;
	}

	/**
	 * Walks the path one level at a time and stops at the first missing name, returning the
	 * deepest folder reached. With home containing A, and A containing B, the path [A, X, B]
	 * returns A. An empty path returns f itself.
	 */
	private TCComponentFolder findFolders(TCComponentFolder f, String[] fname) {
		TCComponentFolder folder = f;
		for (int i = 0; i < fname.length; i++) {
			f = (TCComponentFolder) findFolder(f, fname[i]);
			if (f == null) {
				break;
			} else {
				folder = f;
			}
		}
		return folder;
	}

	/**
	 * Only direct children are checked, and the first folder whose object_name equals fname
	 * exactly wins. Returns null when nothing matches or on any exception.
	 */
	private TCComponentFolder findFolder(TCComponentFolder f, String fname) {
		TCComponentFolder folder = null;
		try {
			AIFComponentContext[] cons = f.getChildren();
			for (int i = 0; i < cons.length; i++) {
				InterfaceAIFComponent child = cons[i].getComponent();
				if (child instanceof TCComponentFolder) {
					String name = ((TCComponentFolder) child).getStringProperty("object_name");
					if (name.equals(fname)) {
						folder = (TCComponentFolder) child;
						return folder;
					}
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return folder;
	}

	/**
	 * 获取首选项中文件夹路径
	 * 
	 * @return
	 */
	private String[] getFolderName() {
		TCPreferenceService service = session.getPreferenceService();
		String name = service.getString(TCPreferenceService.TC_preference_site, "Cust_folder_place");
		String names[] = null;
		// Colon-separated path, so "A:B:C" becomes [A, B, C].
		names = name.split(":");
		return names;
	}

	private TCComponentUser searchUserByID(String id) {
		TCComponentUser user = null;
		InterfaceAIFComponent coms[] = BOMSearchUtility.searchComponentsCollection(session, query_name_user, new String[] { properties_user_id }, new String[] { id });
		if (coms != null && coms.length > 0) {
			user = (TCComponentUser) coms[0];
		} else {
			System.out.println("***************************************");
		}
		return user;
	}

	/**
	 * Maps each file to a named reference of dataset type ds by its lowercased extension. The
	 * extension comes from each file template of the dataset definition. files must hold at least
	 * one entry, because files[0] is read before the loop.
	 */
	private String[] guessDatasetReferenceNames(String ds, String[] files) throws TCException {
		System.out.println("开始取得系统中指定文件类型所对应的数据集引用的名字");
		System.out.println("ds==" + ds);
		System.out.println("files.length==" + files.length);
		System.out.println("files[0]==" + files[0]);
		TCComponentDatasetDefinition definition = dsdefType.find(ds);
		System.out.println("definition==" + definition);
		NamedReferenceContext[] contexts = definition.getNamedReferenceContexts();
		System.out.println("contexts.length==" + contexts.length);
		Hashtable<String, String> hashtable = new Hashtable<String, String>(contexts.length);
		String all = "";
		int i;
		for (i = 0; i < contexts.length; i++) {
			String template = contexts[i].getFileTemplate();
			// When two templates share an extension, the later one overwrites the earlier. A
			// template without a dot becomes the fallback key, and if there are several the last
			// one wins.
			int index = template.lastIndexOf(".");
			if (index != -1) {
				hashtable.put((String) template.substring(index + 1).toLowerCase(), contexts[i].getNamedReference());
			} else {
				all = template.toLowerCase();
				hashtable.put(all, contexts[i].getNamedReference());
			}

		}
		String[] refers = new String[files.length];
		System.out.println("有" + files.length + "个文件需要获取数据集引用");
		for (i = 0; i < files.length; i++) {
			String name = new File(files[i]).getName().trim();
			System.out.println("name------------->:" + name.substring(name.lastIndexOf(".") + 1).toLowerCase());
			// Everything after the last dot, lowercased, so "Part.PDF" looks up "pdf". A name with
			// no dot looks up the whole lowercased name.
			refers[i] = (String) hashtable.get((String) name.substring(name.lastIndexOf(".") + 1).toLowerCase());
			// Falls back to the dotless template. The entry stays null when neither lookup
			// matches.
			if (refers[i] == null) {
				refers[i] = (String) hashtable.get(all);
			}
			System.out.println(name.substring(name.lastIndexOf(".") + 1).toLowerCase() + "对应" + refers[i]);
		}
		return refers;
	}

	/**
	 * Writes a string into a single-valued property, converting it through the setter that matches
	 * the descriptor type. item_id is never written. Array properties and unlisted types are left
	 * unchanged.
	 */
	private void setTCProperty(TCProperty property, String value) throws TCException {
		System.out.println("setTCProperty(TCProperty property 更新属性=" + property.getPropertyName() + ", String value=" + value + ") - start");
		if (property.getPropertyName().equals("item_id")) {
			System.out.println("i am here return");
			return;
		}
		TCPropertyDescriptor descriptor = property.getPropertyDescriptor();
		boolean isArray = descriptor.isArray();
		if (!isArray) {
			switch (descriptor.getType()) {
			case 7:
			case 5:
				logger.debug("对应的类型为int或者short");
				// A non-numeric value throws NumberFormatException out of this method, and the
				// property is left unchanged.
				property.setIntValueData(Integer.parseInt(value));

				break;
			case 6:
				logger.debug("对应的类型为Boolean");
				// Any text other than "true", in any case, sets false.
				property.setLogicalValueData(Boolean.parseBoolean(value));

				break;
			case 1:
				logger.debug("对应的类型为字符");
				if (value.length() > 0) {
					// Only the first character is kept. An empty value leaves the property
					// unchanged.
					property.setCharValueData(value.charAt(0));
				}
				break;
			case 2:
				logger.debug("对应的类型为日期类型");
				try {
					// Parsed with the default-locale SimpleDateFormat pattern. A parse failure is
					// logged and the property is not set.
					property.setDateValueData(new SimpleDateFormat().parse(value));
				} catch (ParseException e) {
					logger.error("setTCProperty(TCProperty property, String value)", e);
					e.printStackTrace();
				}
				break;
			case 4:
				logger.debug("对应的类型为float");
				property.setFloatValueData(Float.parseFloat(value));

				break;
			case 3:
				logger.debug("对应的类型为double");
				property.setDoubleValueData(Double.parseDouble(value));

				break;
			case 15:
			case 8:
				logger.debug("对应的类型为字符串");
				property.setStringValueData(value);

				break;
			default:
				break;

			}
		} else {
			System.out.println("对应的属性为数组类型，不予以处理");
		}
		System.out.println("setTCProperty(TCProperty property, String value) - end");
	}

	/**
	 * Returns the first IMAN_master_form_rev child if it is a form. Otherwise, or for a null
	 * revision, it returns null.
	 */
	private TCComponentForm getItemRevisionMasterForm(TCComponentItemRevision revision) throws TCException {
		if (revision != null) {
			// 获取零组件版本的主表单
			AIFComponentContext[] contexts = revision.getChildren("IMAN_master_form_rev");
			if (contexts != null && contexts.length > 0) {
				InterfaceAIFComponent component = contexts[0].getComponent();
				if (component instanceof TCComponentForm) {
					TCComponentForm form = (TCComponentForm) component;
					return form;
				}
			}
		}
		return null;
	}

	/**
	 * Removes the named reference once for each component found under it, then deletes every
	 * non-null file. Any exception is printed and swallowed, so callers never see one despite the
	 * throws clause.
	 */
	public void removeNRFiles(TCComponentDataset dataset, String namedReference, TCComponentTcFile[] files) throws Exception {
		System.out.println("--------------------开始删除文件操作------------------------");
		try {
			System.out.println("dataset:" + (dataset == null));
			System.out.println("namedReference:" + namedReference);
			TCComponent[] comps = dataset.getNamedRefComponents(namedReference);
			if (comps != null && comps.length > 0) {
				for (int i = 0; i < comps.length; i++) {
					dataset.removeNamedReference(namedReference);
				}
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i] != null) {
					try {
						files[i].delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Attaches exactly one file with "Plain" access. A failure is only printed, and the session is
	 * set ready either way.
	 */
	public void importFilesOperation(TCComponentDataset dataset, File file, String fileType, String refType) {
		System.out.println("-----------------------------开始进行文件的上传工作---------------------------");
		String[] filePaths = new String[] { file.getPath() };
		String[] fileTypes = new String[] { fileType };
		String[] plainAccess = new String[] { "Plain" };
		String[] refTypes = new String[] { refType };
		System.out.println("file.getPath()&&&&&&&&&&&&&&&&&&& " + file.getPath());
		try {
			dataset.setFiles(filePaths, fileTypes, plainAccess, refTypes);
		} catch (TCException e) {
			e.printStackTrace();
		}

		session.setReadyStatus();
	}

	/**
	 * 追加输出日志到临时目录下的文件
	 * 
	 * @param strContext
	 * @param strFileName
	 * @throws IOException
	 */
	public void StringBufferDemo(String strContext, String strFileName) throws IOException {
		logpath = System.getProperty("java.io.tmpdir") + File.separator + strFileName;

		File file = new File(logpath);
		if (!file.exists()) {
			file.createNewFile();
		}
		FileOutputStream out = new FileOutputStream(file, true); // 如果追加方式用true
		StringBuffer sb = new StringBuffer(strContext);

		out.write(sb.toString().getBytes("gb2312"));
		out.close();
	}

	/**
	 * The user service is fetched once and reused. true calls the set-bypass server method and
	 * false the close one, both with "origin" as the single argument.
	 */
	public void setByPass(boolean val) throws TCException {
		if (userService == null) {
			userService = session.getUserService();
		}
		Object obj[] = new Object[1];
		obj[0] = "origin";
		if (val) {
			userService.call("CASIC_set_bypass", obj);
		} else {
			userService.call("CASIC_close_bypass", obj);
		}
	}

	/**
	 * Matches only when a child is the same Java object as item, because == compares references.
	 */
	public boolean IsExistInFolder(TCComponentItem item) {
		try {
			AIFComponentContext aif[] = folder.getChildren();
			for (int i = 0; i < aif.length; i++) {
				if (aif[i].getComponent() == item) {
					System.out.println("i find myself");
					return true;
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the available view type whose toString equals viewType exactly. Returns null if
	 * there is no match or the lookup throws.
	 */
	public TCComponentViewType getBomViewType(String itemID, String revisionID, String viewType) {
		System.out.println("传入视图类型 " + viewType);
		TCComponentViewType selectedViewType = null;
		TCComponentViewType availableViewTypes[] = null;
		try {
			TCComponentBOMViewRevisionType bomViewRevType = (TCComponentBOMViewRevisionType) session.getTypeComponent("PSBOMViewRevision");
			availableViewTypes = bomViewRevType.getAvailableViewTypes(itemID, revisionID);
		} catch (TCException localTCException) {
		}
		for (int i = 0; (availableViewTypes != null) && (selectedViewType == null) && (i < availableViewTypes.length); i++) {
			System.out.println("系统视图类型 " + availableViewTypes[i].toString());
			if (availableViewTypes[i].toString().equals(viewType)) {
				selectedViewType = availableViewTypes[i];
				return selectedViewType;
			}
		}
		return selectedViewType;
	}

	/**
	 * The attribute names in arg1 are translated through the text service, while the values in
	 * arg2 are passed unchanged. The two arrays are paired by index. Any failure prints the stack
	 * trace and returns null.
	 */
	public static TCComponent[] query(TCSession session, String query_name, String arg1[], String arg2[]) {
		TCComponentQuery componentQuery;
		TCComponentContextList contextList = null;
		TCComponent component[] = (TCComponent[]) null;
		try {
			TCComponentQueryType queryType = (TCComponentQueryType) session.getTypeComponent("ImanQuery");
			componentQuery = (TCComponentQuery) queryType.find(query_name);
			TCTextService textService = session.getTextService();
			String queryAttribute[] = new String[arg1.length];
			for (int i = 0; i < arg1.length; i++) {
				queryAttribute[i] = textService.getTextValue(arg1[i]);
			}
			String queryValues[] = new String[arg2.length];
			for (int i = 0; i < arg2.length; i++) {
				queryValues[i] = arg2[i];
			}
			contextList = componentQuery.getExecuteResultsList(queryAttribute, queryValues);
			component = contextList.toTCComponentArray();
		} catch (Exception ex) {
			ex.printStackTrace();
			return component;
		}
		return component;
	}

	/**
	 * Looks for a child line holding the same revision object as son. An empty or equal
	 * bl_view_type returns false. A different view type cuts that line and returns true. No match,
	 * or an exception, also returns true.
	 */
	public boolean checkBOM(TCComponentBOMLine parent_line, TCComponentItemRevision son, String viewType) {
		try {
			System.out.println("checkBOM 父line = " + parent_line + "  子对象 = " + son + "  视图类型= " + viewType);
			AIFComponentContext ctx[] = parent_line.getChildren();
			for (int i = 0; i < ctx.length; i++) {
				TCComponentBOMLine child_line = (TCComponentBOMLine) ctx[i].getComponent();
				System.out.println("in checkBOM  childline ==" + child_line.toString());
				if (child_line.getItemRevision() == son) {
					System.out.println(" bl_view_type " + child_line.getProperty("bl_view_type"));
					if (child_line.getProperty("bl_view_type").equals("")) {
						return false;
					} else if (child_line.getProperty("bl_view_type").equals(viewType)) {
						return false;
					} else if (!child_line.getProperty("bl_view_type").equals(viewType)) {
						child_line.cut();
						return true;
					}
				}
			}
		} catch (TCException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns the first structure revision whose BOM view's view_type name equals viewType, or
	 * null.
	 */
	public TCComponentBOMViewRevision getBomViewRevision(TCComponentItemRevision rev, String viewType) {
		try {
			TCComponent view_tags[] = rev.getRelatedComponents("structure_revisions");
			for (int i = 0; i < view_tags.length; i++) {
				TCComponent view_t = view_tags[i];
				TCComponent view_type_comp = view_t.getRelatedComponent("bom_view").getReferenceProperty("view_type");
				if (view_type_comp.getProperty("name").equals(viewType)) {
					return (TCComponentBOMViewRevision) view_t;
				}
			}
			return null;
		} catch (TCException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Looks up the BOM view of type viewType on the revision and creates one when it is missing.
	 * It returns null if the view is still absent after creation or an exception occurs.
	 */
	public TCComponent getBomView(TCComponentItemRevision re, String viewType) {
		TCComponent bom_view = null;
		try {
			System.out.println("i  am  in  getBomView !  " + viewType);
			System.out.println("revision " + re);
			TCComponent[] view_tags = re.getRelatedComponents("structure_revisions");
			System.out.println("view_tags-->" + view_tags.length);
			for (int i = 0; i < view_tags.length; i++) {
				TCComponent view_t = view_tags[i];
				System.out.println(" getBomView bv= " + view_t);
				TCComponent view_type_comp = view_t.getRelatedComponent("bom_view").getReferenceProperty("view_type");
				if (view_type_comp.getProperty("name").equals(viewType)) {
					bom_view = view_t.getRelatedComponent("bom_view");
					break;
				}
			}

			if (bom_view == null) {
				System.out.println("没有视图-->创建");
				TCComponentBOMViewRevision bvr = null;
				TCComponentBOMViewRevisionType bvrType = (TCComponentBOMViewRevisionType) session.getTypeComponent("PSBOMViewRevision");
				TCComponentViewType bomViewType = getBomViewType(re.getProperty("item_id"), re.getProperty("item_revision_id"), viewType);
				bvr = bvrType.create(re.getProperty("item_id"), re.getProperty("item_revision_id"), bomViewType, true);
				// The view revision is put into a locked window as its top line and saved. The
				// re-query below depends on this save having attached the new view to the
				// revision.
				TCComponentBOMWindow window = (TCComponentBOMWindow) winType.create(null);
				window.lock();
				TCComponentBOMLine line = window.setWindowTopLine(re.getItem(), re, null, bvr);
				// The new structure is created as imprecise.
				line.setPrecision(false);
				window.save();
				window.unlock();
				window.close();
				// 创建后重新查找视图
				TCComponent view_tags1[] = re.getRelatedComponents("structure_revisions");
				System.out.println("view_tags1-->" + view_tags1.length);
				for (int i = 0; i < view_tags1.length; i++) {
					TCComponent view_t = view_tags1[i];
					System.out.println(" getBomView bv1= " + view_t);
					TCComponent view_type_comp = view_t.getRelatedComponent("bom_view").getReferenceProperty("view_type");
					if (view_type_comp.getProperty("name").equals(viewType)) {
						bom_view = view_t.getRelatedComponent("bom_view");
						break;
					}
				}
			}

			if (bom_view != null) {
				System.out.println(" bom  view " + bom_view);
			}
			return bom_view;
		} catch (TCException ex) {
			ex.printStackTrace();
		}
		return bom_view;
	}

	// 获取首选项的信息
	public void getFileEnd() {
		// Rebuilds the map on every call, so earlier entries are dropped.
		fileTypeList = new HashMap<String, String>();
		TCPreferenceService service = session.getPreferenceService();
		String type[] = service.getStringArray(TCPreferenceService.TC_preference_site, "HI3_BasePostfix _CreateDataset");
		getType(type);
	}

	/**
	 * Preference entries take the form suffix=datasetType, so "pdf=PDF" maps pdf to PDF. Entries
	 * without "=", with more than one "=", or with an empty right side are skipped. Duplicate
	 * suffixes keep the last entry.
	 */
	public void getType(String[] type) {
		for (int i = 0; i < type.length; i++) {

			String strTemp = type[i];
			if (strTemp.contains("=")) {
				String types[] = strTemp.split("=");

				if (types.length != 2) {
					continue;
				}
				fileTypeList.put(types[0], types[1]);
			}
		}
	}
}
