/*
 * Imports the rows of an .xlsx sheet into a Teamcenter session in one of three modes: creating or
 * refreshing items with their revisions, master forms, datasets and classification; adding child
 * lines under parent BOM views; or relating two existing items. runImporting picks the mode from
 * the settings type, and each mode reads rows through BOMPOIExcelParser with a try per row, so one
 * bad row is logged and the next is read. All modes add to the shared counters success, fail and
 * allifail and append failure text through appendLog. The constructor must run first, because it
 * resolves the type components, the selected folder and the placement folder that later steps use.
 * The class data and whichRelIndex come from setters called before importing.
 */
package com.velnetec.impclasses;

import com.velnetec.bom.BOMBomsImportSettings;
import com.velnetec.ob.ObjectsImportSettings;
import com.velnetec.re.RelationsImportSettings;
import com.velnetec.toolkit.BOMPOIExcelParser;
import com.velnetec.toolkit.ProgressReporter;
import com.velnetec.toolkit.SearchUtility;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.delete.DeleteOperation;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCClassificationService;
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
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentViewType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.internal.rac.structuremanagement.GlobalAlternateService;
import com.teamcenter.services.internal.rac.structuremanagement._2007_06.GlobalAlternate;
import com.teamcenter.soa.client.model.ErrorStack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 导入Flex插件
 */
public class ImportFlex {
	
	private static final Logger logger=Logger.getLogger(ImportFlex.class);
	
	
	/**
	 * Folder selected in the application at construction time; new items go here when no folder
	 * column is mapped. importObjectsByPoi reassigns it for each name in a folder column, so after
	 * such a row it holds the last lookup result rather than the selection, and IsExistInFolder
	 * then checks that folder.
	 */
	private TCComponentFolder folder;
	private TCTypeService service;
	private TCComponentType uom;
	private TCComponentItemType itemType;
	private TCComponentDatasetType datasetType;
	private TCComponentDatasetDefinitionType dsdefType;
	private TCComponentBOMWindowType winType;
	/**
	 * Root for the folder-column lookups: the deepest folder reached under the home folder of user
	 * infodba by walking the colon-separated names read from the Cust_folder_place preference.
	 */
	private TCComponentFolder placeFolder;
	
	/**
	 * success and fail are reset at the start of each runImporting call, but allifail is not reset
	 * anywhere, so it keeps growing across runs on the same instance. Some partial problems, such
	 * as an LOV value not set or a file that does not exist, add only to allifail.
	 */
	public int success = 0;
	public int fail = 0;
	public int k = 1;
	/**
	 * Holds the full path of the log file that appendLog wrote last.
	 */
	public String logpath = "";
	/**
	 * Run stamp in yyyyMMdd-HHmmss form, set at the start of each runImporting and used in the log
	 * file name.
	 */
	public String systitem = "";
	public int allifail = 0;

	private TCSession session;
	private ProgressReporter reporter;
	private TCUserService userService = null;
	private int newCount;
	private int freshCount;
	/**
	 * Classification class that importObjectsByPoi sends each created or refreshed item to; while
	 * it is null the classification step is skipped for every row.
	 */
	private String classID;
	/**
	 * Rebuilt for each row. Entry i holds the classMap ID for mapping i, and entry i of
	 * classAttValList holds the cell text for the same mapping, so the two lists stay
	 * index-aligned when passed to createICS2.
	 */
	private List<Integer> classAttIDList;
	private List<String> classAttValList;
	/**
	 * Maps the Tc attribute name of a class mapping to its numeric classification attribute ID. A
	 * name absent from the map puts a null ID into classAttIDList for that row.
	 */
	private HashMap<String, Integer> classMap ;
	/**
	 * Extension-to-type pairs that getType fills from preference entries.
	 */
	private HashMap<String, String> fileTypeList;
	/**
	 * Chooses which ends establishRelation links: 0 links item to item, 1 item to revision, 2
	 * revision to item, and 3 revision to revision. Any other value keeps the default of revision
	 * to revision.
	 */
	private int whichRelIndex = 0;
	
	/**
	 * Base name of the current failure log, without the ".log" suffix that appendLog adds; set in
	 * runImporting before any import mode runs.
	 */
	private String newlogpath = "";
	
	
	public int getWhichRelIndex() {
		return whichRelIndex;
	}

	public void setWhichRelIndex(int whichRelIndex) {
		this.whichRelIndex = whichRelIndex;
	}

	public String getClassID() {
		return classID;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	public List<Integer> getClassAttIDList() {
		return classAttIDList;
	}

	public void setClassAttIDList(List<Integer> classAttIDList) {
		this.classAttIDList = classAttIDList;
	}

	public List<String> getClassAttValList() {
		return classAttValList;
	}

	public void setClassAttValList(List<String> classAttValList) {
		this.classAttValList = classAttValList;
	}

	public HashMap<String, Integer> getClassMap() {
		return classMap;
	}

	public void setClassMap(HashMap<String, Integer> classMap) {
		this.classMap = classMap;
	}

	/**
	 * 默认构造器
	 * @param session
	 * @param reporter
	 * @throws TCException
	 */
	public ImportFlex(TCSession session, ProgressReporter reporter) throws TCException {
		// The session and reporter are kept for every later step. The type components below are
		// looked up once, so the import loops reuse them instead of asking the type service for
		// each row.
		this.session=session;
		this.reporter=reporter;
		classMap = getClassMap();
		logger.debug("开始初始化类ImportFlex");
		service = session.getTypeService();
		uom = service.getTypeComponent("UnitOfMeasure");
		itemType = (TCComponentItemType) service
				.getTypeComponent("Item");
		datasetType = (TCComponentDatasetType) service
				.getTypeComponent("Dataset");
		dsdefType = (TCComponentDatasetDefinitionType) service
				.getTypeComponent("DatasetType");
		winType = (TCComponentBOMWindowType) service
				.getTypeComponent("BOMWindow");
		// The target of the current application must be a folder. Otherwise only a warning box is
		// shown, and construction goes on with folder left null.
		Object comTemp=AIFUtility.getCurrentApplication().getTargetComponent();
		if(comTemp instanceof TCComponentFolder){
			folder=(TCComponentFolder) AIFUtility.getCurrentApplication().getTargetComponent();
		}else{
			new MessageBox("请选中一个文件夹再试！", "警告", 1);
		}	
		userService = session.getUserService();
		// A walk that stops at the first folder name it cannot find still yields the deepest
		// folder reached, so a partly matching preference path files items one or more levels
		// higher than the full path.
		String[] fNames = getFolderName();
		placeFolder = findUserFolder("infodba", fNames);
		logger.debug("类ImportFlex初始化完毕");
	}
	

	/**
	 * Entry point for one import: stamps the run time, resets success and fail, then dispatches by
	 * file name and settings type. A name ending in .xls only posts an error, and a name ending in
	 * neither .xls nor .xlsx does nothing. For .xlsx, ObjectsImportSettings go to the object
	 * import and BOMBomsImportSettings to the BOM import. Any other settings object is cast to
	 * RelationsImportSettings, so a different type throws ClassCastException out of this method.
	 */
	public void runImporting(ImportSettings settings, File input) {
		systitem = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
		// 初始化成功失败数据
		success = 0;
		fail = 0;		
		System.out.println("要导入的文件路径为" + input.getAbsolutePath());
		// 判断文件的类型
		if (input.getAbsolutePath().endsWith(".xls")) {
			MessageBox.post("请选择高版本的excel", "错误", 1);
		} else if (input.getAbsolutePath().endsWith(".xlsx")) {
			// Base name of the failure log that appendLog writes: the input file name, "--"
			// and the yyyyMMdd-HHmmss stamp, stored with ".log" under java.io.tmpdir.
			newlogpath = input.getName() + "--" + systitem;			
			// 如果是零组件或者图档文件的导入
			if (settings instanceof ObjectsImportSettings) {
				System.out.println("要导入的类型为对象");
				// 对象导入设置
				ObjectsImportSettings ois = (ObjectsImportSettings) settings;
				// 用POI解析接口来做
				importObjectsByPoi(ois, input);
				System.out.println("对象导入结束");
			} else if (settings instanceof BOMBomsImportSettings) {
				System.out.println("要导入的类型为BOM");
				// 如果是BOM的导入
				BOMBomsImportSettings bis = (BOMBomsImportSettings) settings;
				importBomsByPoi(bis, input);
				System.out.println("BOM导入结束");
			} else {		
				System.out.println("要导入的类型为关系");
				// 使用POI来做
				RelationsImportSettings ris = (RelationsImportSettings) settings;
				importRelationsByPoi(ris, input);
				System.out.println("关系导入结束");
			}
		}
	}

	/**
	 * 通过POI做关系的导入
	 * 
	 * @param ris
	 * @param input
	 */
	private void importRelationsByPoi(RelationsImportSettings ris, File input) {
		// For each row, reads and trims the current and target item IDs, finds both items by ID,
		// reads the optional revision cells, and hands everything to establishRelation with the
		// relation name. The relation fixed in the settings wins; when it is an empty string, each
		// row's property column supplies the name instead.
		System.out.println("关系导入开始");
		// 首先检测是否选取了当前零组件与目标零组件的关系
		if (ris.getCurrentItemID() == null
				|| ris.getRelativeItemID() == null) {
			// 如果没有的化 提示
			MessageBox.post("请先选择当前零组件与目标零组件的ID对应关系后再执行导入操作", "警告", 1);
			return;
		}
		// 当前零组件对应的列
		int currentIndex = ris.getCurrentItemID().getColumnIndex();
		System.out.println("当前零组件对应的列为" + currentIndex);
		// 目标零组件对应的列
		int relativeIndex = ris.getRelativeItemID().getColumnIndex();
		System.out.println("目标零组件对应的列为" + relativeIndex);
		// 关系的名字
		String relation = ris.getRelation();
		String propertyName = "";
		// -2 stands for "no property column mapped", since any real column index is zero or more;
		// propertyName then stays empty for every row.
		int propertyIndex = -2;
		System.out.println(ris.getProperty());
		if (ris.getProperty() != null) {
			propertyIndex = ris.getProperty().getColumnIndex();
		}
		// The try wraps the whole read loop; a row that throws is caught inside it, so only a
		// failure outside the rows, such as reading the sheet, ends the import.
		try {
			System.out.println("开始初始化解析excel文件的类");
			// 初始化BOMPOIExcelParser
			BOMPOIExcelParser parser = new BOMPOIExcelParser(input, 0, ris
					.getColumns(), 1);
			// 设置进度条的份数
			reporter.setTaskRange(0, parser.rows);
			// 读取文件的标志
			List<String> line = null;
			System.out.println("开始解析excel文件");
			// 循环读取
			while ((line = parser.parseLine()) != null) {
				// 设置进度
				reporter.setProgressPercent(parser.startRow);
				// 报告进度
				reporter.reportProgressMessage("正在导入第 " + parser.startRow
						+ " 行数据");
				// ID全部读为字符串
				String currentID = line.get(currentIndex).trim();
				// Both IDs are trimmed, so a cell of only spaces counts as empty in the check
				// below.
				String relativeID = line.get(relativeIndex).trim();
				if (propertyIndex != -2) {
					propertyName = line.get(propertyIndex).trim();
				}
				// 开始验证
				if (currentID.equals("") || relativeID.equals("")) {
					// 如果当前零组件ID或者目标有一个为空则报错
					System.out.println("【警告】excel中 第" + parser.startRow
							+ "行零组件ID或者目标零组件ID为空,不进行导入");
					System.out.println("当前零组件ID或者目标零组件ID为空，不进行处理");
					// 报告在处理的时候没有找到情况
					appendLog(input.getAbsolutePath() + "-->ID："
							+ currentID + ".  【失败】excel中 第" + (parser.startRow-1)
							+ "行导入失败，原因是: " + "零组件ID或者目标零组件ID为空,不进行导入\r\n",
							newlogpath);
					// 设置总的失败数以及建立条目失败总数
					allifail++;
					// Each early exit adds one to both allifail and fail before the next row is
					// read. The log shows parser.startRow minus one while the console shows
					// startRow, so a row printed as row 5 is logged as row 4.
					fail++;
					continue;
				}
				// 验证当前零组件是否存在
				System.out.println("开始查找当前零组件");
				// Lookup is by item ID alone; the item type is not part of this check.
				TCComponentItem currentItem = itemType.find(currentID);
				if (currentItem == null) {
					System.out.println("【警告】excel中 第" + parser.startRow
							+ "行零组件不存在,不进行导入");
					System.out.println("所指定的当前零组件不存在");
					// 报告在处理的时候没有找到情况
					appendLog(input.getAbsolutePath() + "-->ID："
							+ currentID + ".  【失败】excel中 第"
							+ (parser.startRow-1) + "行导入失败，原因是: "
							+ "所指定的当前零组件不存在,不进行导入\r\n", newlogpath);
					// 设置总的失败数以及建立条目失败总数
					allifail++;
					fail++;
					continue;
				}
				System.out.println("当前零组件查找完成");
				// 验证目标零组件是否存在
				System.out.println("开始查找目标零组件");
				TCComponentItem relativeItem = itemType.find(relativeID);
				if (relativeItem == null) {
					System.out.println("【警告】excel中 第" + parser.startRow
							+ "行目标零组件不存在,不进行导入");
					System.out.println("所指定的目标零组件不存在");
					// 报告在处理的时候没有找到情况
					appendLog(input.getAbsolutePath() + "-->ID："
							+ currentID + ".  【失败】excel中 第"
							+ (parser.startRow-1) + "行导入失败，原因是: "
							+ "所指定的目标零组件不存在,不进行导入\r\n", newlogpath);
					// 设置总的失败数以及建立条目失败总数
					allifail++;
					fail++;
					continue;
				}
				System.out.println("目标零组件查找完成");
				// 当前零组件与目标零组件都找到了 开始处理关系
				// 还要判断是否指明版本
				// 当前零组件版本
				String currentRevision = null;
				// Revision cells are read without trimming. A null or an empty string tells
				// establishRelation to use the latest revision instead of searching.
				if (ris.getCurrentItemRevision() != null) {
					currentRevision = line.get(ris.getCurrentItemRevision()
							.getColumnIndex());
				}

				// 目标零组件版本
				String relativeRevision = null;
				if (ris.getRelativeItemRevision() != null) {
					relativeRevision = line.get(ris.getRelativeItemRevision()
							.getColumnIndex());
				}
				// With no fixed relation and an empty property cell, the row is skipped without
				// being counted as success or fail.
				// A row that throws is logged and failed, and the next row is read.
				try {
				if (relation.equals("")) {
					// 没有关系名时使用属性列中的关系名
					if (!"".equals(propertyName)) {
						establishRelation(parser.startRow, currentItem,
								relativeItem, currentRevision, relativeRevision,
								propertyName, input);
					}
				} else {
					// 建立关系
					establishRelation(parser.startRow, currentItem,
							relativeItem, currentRevision, relativeRevision,
							relation, input);
				}
				} catch (Exception e) {
					appendLog(input.getAbsolutePath() + "-->ID："
							+ currentID + ".  【失败】excel中 第"
							+ (parser.startRow-1) + "行导入失败，原因是: "
							+ e + "\r\n", newlogpath);
					allifail++;
					fail++;
				}
			}
		} catch (Exception e) {
			// Reached only when building the parser or reading outside a row fails. Rows already
			// handled keep their relations and counts.
			System.out.println(e.getMessage());
			logger.error("导入关系失败 - " + e.getMessage());
			logger.debug(e.toString());
		}

	}
	
	/**
	 * 建立关系
	 * 
	 * @param row
	 *            行号
	 * @param relation
	 *            关系
	 */
	private void establishRelation(int row, TCComponentItem currentItem,
			TCComponentItem relativeItem, String currentRevision,
			String relativeRevision, String relation, File input)
			throws Exception {
		// Resolves both revisions, picks the two ends by whichRelIndex, and adds the relation only
		// when the target is not already related. success is counted both when a relation is added
		// and when it already existed. A revision that cannot be found, or an error from the
		// global alternate service, counts as a failure and returns early.
		System.out.println("relation====" + relation);
		// 判断当前零组件的版本是否存在
		TCComponentItemRevision revision = null;
		// Without a revision cell the latest revision of the item is used.
		if (currentRevision == null || currentRevision.length() == 0) {
			System.out.println("没有指定当前零组件的版本");
			revision = currentItem.getLatestItemRevision();
		} else {
			System.out.println("开始查找指定的当前零组件版本");
			// 找到当前零组件指定版本
			InterfaceAIFComponent[] coms = SearchUtility
					.searchComponentsCollection(session, "零组件版本...",
							new String[] { "零组件 ID", "版本" }, new String[] {
									currentItem.getProperty("item_id"),
									currentRevision });
			// Only the first hit of the "零组件版本..." saved query is used; no hit leaves the revision
			// null.
			if (coms != null && coms.length > 0) {
				revision = (TCComponentItemRevision) coms[0];
			}
		}
		// 如果找不到对应的版本
		if (revision == null) {
			System.out.println("【失败】excel中 第" + row + "行导入失败，原因是: "
					+ "所指定的当前零组件的版本不存在");
			appendLog(input.getAbsolutePath() + "-->ID："
					+ currentItem.getProperty("item_id") + ".  【失败】excel中 第"
					+ (row - 1) + "行导入失败，原因是: "
					+ "所指定的当前零组件的版本不存在\r\n", newlogpath);
			fail++;
			allifail++;
			System.out.println("所指定的当前零组件的版本不存在");
			return;
		}
		System.out.println("查找指定的当前零组件版本成功");
		// 如果找到了当前零组件对应的版本 继续找目标零组件版本
		TCComponentItemRevision re = null;
		if (relativeRevision == null || relativeRevision.length() == 0) {
			System.out.println("没有指定目标 零组件的版本");
			re = relativeItem.getLatestItemRevision();
		} else {
			System.out.println("开始查找目标零组件版本");
			// 找到目标零组件指定版本
			InterfaceAIFComponent[] coms = SearchUtility
					.searchComponentsCollection(session, "零组件版本...",
							new String[] { "零组件 ID", "版本" }, new String[] {
									relativeItem.getProperty("item_id"),
									relativeRevision });

			if (coms != null && coms.length > 0) {
				re = (TCComponentItemRevision) coms[0];
			}
		}
		if (re == null) {
			System.out.println("【失败】excel中 第" + row + "行导入失败，原因是: "
					+ "所指定的目标零组件的版本不存在");
			appendLog(input.getAbsolutePath() + "-->ID："
					+ relativeItem.getProperty("item_id") + ".  【失败】excel中 第"
					+ (row - 1) + "行导入失败，原因是: "
					+ "所指定的目标零组件的版本不存在\r\n", newlogpath);
			allifail++;
			fail++;
			System.out.println("所指定的目标零组件的版本不存在");
			return;
		}
		System.out.println("查找指定的目标零组件版本成功");
		// 开始建立关系 默认在两个版本之间
		TCComponent parant = revision;
		TCComponent now = re;
		System.out.println("whichRelIndex === >"+ whichRelIndex);
		switch(whichRelIndex){
	// 当前零组件下的目标零组件
		case 0:	
			parant = currentItem;
			now = relativeItem;
			break;
    // 当前零组件下的目标零组件版本
		case 1:
			parant = currentItem;
			now = re;
			break;
			
	// 当前零组件指定版本下面的目标零组件	
		case 2:
			parant = revision;
			now = relativeItem;
			break;
			
	// 当前零组件指定版本下面的目标零组件指定版本
		case 3:
			parant = revision;
			now = re;
			break;
		}
		
		// 首先确定是否在当前对象下存在定义的关系对象
		boolean find = false;
		System.out.println("检查当前对象下是否已经存在指定关系的目标对象");
		// Components already under the relation are compared with equals. A match means the row is
		// treated as done, so importing the same sheet again adds no second link.
		AIFComponentContext[] contexts = parant.getRelated(relation);
		if (contexts != null) {
			System.out.println("contexts != null");
			System.out.println("contexts.length--->" + contexts.length);
			for (int j = 0; j < contexts.length; j++) {
				InterfaceAIFComponent iac = contexts[j].getComponent();
				if (iac.equals(now)) {
					// 已经有这个关系了
					find = true;
					break;
				}
			}
		}
		// 如果 没有找到呢
		if (!find) {
			System.out.println("没有找到，将进行添加");
			// global_alt_list goes through the global alternate service, with now as the alternate
			// and parant as the base item. Both are cast to items, so with whichRelIndex other
			// than 0 a revision end throws ClassCastException, which the per-row catch in
			// importRelationsByPoi logs and fails.
			if ("global_alt_list".equals(relation)) {
				String s = addSelectedGlobalAlternates(
						(TCComponentItem) now, (TCComponentItem) parant);
				// handlePartialErrors returns the joined partial error messages, so an empty
				// string means the service reported none.
				if (!"".equals(s)) {
					System.out.println("【失败】excel中 第" + row + "行导入失败，原因是:"
							+ s);
					
					appendLog(input.getAbsolutePath() + "-->ID："
							+ currentItem.getProperty("item_id")
							+ ".  【失败】excel中 第" + (row - 1)
							+ "行导入失败，原因是: " + s + "\r\n", newlogpath);
					fail++;
					allifail++;
					return;
				}
			} else {
				parant.add(relation, now);
			}
			System.out.println("添加完成");
		} else {
			System.out.println("【成功】excel中 第" + row + "行导入成功");
			System.out.println("已经存在，不进行处理");
		}
		// A row ends here both when it adds a relation and when the relation already existed.
		success++;
	}

	/**
	 * 处理BOM的导入
	 * 
	 * @param bis
	 * @param input
	 */
	private void importBomsByPoi(BOMBomsImportSettings bis, File input) {
		// Reads the sheet twice. The first pass only checks that every non-empty parent and child
		// ID exists, and it stops the whole import with one message that lists the IDs it could
		// not find. The second pass, on a freshly built parser because the first one has already
		// returned null, resolves revisions and BOM line properties for each row and calls
		// establishBomStructrue.
		System.out.println("BOM导入开始");
		// 首先检查是否选择了父装配与子装配
		if (bis.getParentMapping() == null || bis.getChildMapping() == null) {
			MessageBox.post("请先选择父装配与子装配的ID后再执行导入", "警告", 1);
			return;
		}
		// 父装配对应的列
		int parentIndex = bis.getParentMapping().getColumnIndex();
		System.out.println("父级装配对应的列为" + parentIndex);
		// 子装配对应的列
		int childIndex = bis.getChildMapping().getColumnIndex();
		System.out.println("子级装配对应的列为" + childIndex);
		try {
			System.out.println("开始初始化解析excel文件的类");
			// 初始化POI接口
			BOMPOIExcelParser parser = new BOMPOIExcelParser(input, 0, bis
					.getColumns(), 1);
			// 设置进度条的份数
			reporter.setTaskRange(0, parser.rows);
			// 读取文件的标志
			List<String> line = null;
			System.out.println("开始解析excel文件");

			/**
			 * 导入之前先验证BOM中所有的零组件是否存在于系统中，若父级零件或者子级零件不存在于系统中则报错
			 */
			// 用于装载字符串的存储器
			StringBuffer buffer = new StringBuffer();
			// 已提示过的ID 避免重复提示
			List<String> set = new ArrayList<String>();
			// An ID that cannot be found is listed once, at the first row where it appears,
			// because set keeps repeats out of the message. When the parent is not found, the
			// child check on that row is skipped by continue.
			while ((line = parser.parseLine()) != null) {
				// 设置进度条
				reporter.setProgressPercent(parser.startRow);
				reporter.reportProgressMessage("正在验证第 " + parser.startRow
						+ " 行数据");
				// 首先检查父级
				String parentID = line.get(parentIndex);
				// 若空则不寻找
				if (parentID.trim().length() > 0) {
					// 获取父级零组件
					TCComponentItem item = itemType.find(parentID);
					if (item == null && !set.contains(parentID)) {
						// 将其放入存储集合 以待不存在时进行提示
						set.add(parentID);
						// 将各个不存在的零组件进行提示 行数+ID号
						buffer.append("\n" + parser.startRow + ": " + parentID);
						// 没有找到则表示该父级不存在，存储提示
						continue;
					}
				}
				// 检查子级
				String childID = line.get(childIndex);
				// 若空则不寻找
				if (childID.trim().length() > 0) {
					TCComponentItem item = itemType.find(childID);
					if (item == null && !set.contains(childID)) {
						// 将其放入存储集合 以待不存在时进行提示
						set.add(childID);
						// 将各个不存在的零组件进行提示 行数+ID号
						buffer.append("\n" + parser.startRow + ": " + childID);
					}
				}
			}
			// Each entry starts with a newline, so any ID that cannot be found makes the buffer
			// longer than one character. For example, a child not found on row 7 adds a newline,
			// then "7: ", then the ID.
			if (buffer.length() > 1) {
				MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
						"当前BOM中含有新物料，分别是：\n" + buffer.toString()
								+ "\n\n请创建物料后，再进行导入", "错误", 1);
				appendLog(input.getAbsolutePath() + "-->当前BOM中含有新物料，分别是："
						+ "\n" + buffer.toString() + "\n\n请创建物料后，再进行导入",
						newlogpath);
				// Nothing is written to the system when any ID cannot be found. success and fail
				// stay at zero for this run, and allifail is unchanged.
				return;
			}
			// 初始化POI接口
			parser = new BOMPOIExcelParser(input, 0, bis.getColumns(), 1);
			// 开始解析excel文件
			while ((line = parser.parseLine()) != null) {
				// Per-row try: as in the relation import, a failing row is logged and the next
				// row still runs.
				try {
					// 设置进度
					reporter.setProgressPercent(parser.startRow);
					// 报告进度
					reporter.reportProgressMessage("正在导入第 " + parser.startRow
							+ " 行数据");
					// 先获取父对象
					String parentID = line.get(parentIndex);
					// The ID is checked for blank text after trimming, but the untrimmed cell is
					// passed to find, unlike the relation import, which trims before looking up.
					TCComponentItem parentItem = null;
					System.out.println("开始查找父级装配所对应的零件 ");
					// 首先从系统中读取父对象
					if (parentID.trim().length() > 0) {
						parentItem = itemType.find(parentID);
					}
					// 如果找不到
					if (parentItem == null) {
						System.out.println("【失败】excel中 第" + parser.startRow
								+ "行父装配的零组件不存在，不进行导入");
						appendLog(input.getAbsolutePath() + "-->【失败】excel中 第"
								+ (parser.startRow-1) + "行父装配的零组件不存在，不进行导入",
								newlogpath);
						System.out.println("父装配的零组件不存在");
						allifail++;
						fail++;
						continue;
					}
					System.out.println("找到父级装配所对应的零件 ");
					// 首先读取子零件信息
					String childID = line.get(childIndex);
					System.out.println("开始查找子级装配所对应的零件 ");
					TCComponentItem childItem = null;
					// 首先查找是否在系统中存在
					if (childID.trim().length() > 0) {
						childItem = itemType.find(childID);
					}
					if (childItem == null) {
						System.out.println("【失败】excel中 第" + parser.startRow
								+ "行子装配的零组件不存在，不进行导入");
						appendLog(input.getAbsolutePath() + "-->【失败】excel中 第"
								+ (parser.startRow-1) + "行子装配的零组件不存在，不进行导入",
								newlogpath);
						System.out.println("子装配的零组件不存在");
						allifail++;
						fail++;
						continue;
					}
					System.out.println("找到子级装配所对应的零件 ");
					// 父级版本 未指定列时使用最新版本
					String parantRevision = null;
					// Revision columns are optional. A null here tells establishBomStructrue to
					// use the latest revision.
					if (bis.getParentRevMapping() != null) {
						parantRevision = line.get(bis.getParentRevMapping()
								.getColumnIndex());
					}

					// 子级版本
					String childRevision = null;
					if (bis.getChildRevMapping() != null) {
						childRevision = line.get(bis.getChildRevMapping()
								.getColumnIndex());
					}

					// 用于装载属性
					MappingAttribute[] atts = bis.getBomLineMapping();
					// Keys are BOM line property names taken from the mapping, and values are the
					// raw cells. Two mappings to the same property keep the later cell.
					Map<String, String> properties = new HashMap<String, String>();
					for (int i = 0; i < atts.length; i++) {
						properties.put(atts[i].getTcAttribute(), line.get(atts[i]
								.getColumnIndex()));
					}

					// The view type name is fixed here. establishBomStructrue compares it with the
					// display names of the available view types and with the names of existing
					// views.
					String viewType = "视图";

					// 建立BOM结构
					establishBomStructrue(parser.startRow, parentItem, childItem,
							parantRevision, childRevision, properties, viewType,
							input);

				} catch (Exception e) {
					System.out.println("【失败】excel中 第" + parser.startRow
							+ "行BOM导入失败");
					appendLog(input.getAbsolutePath() + "-->【失败】excel中 第"
							+ (parser.startRow-1) + "行BOM导入失败," + "原因为:"
							+ e.toString(), newlogpath);
					allifail++;
					fail++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("【失败】导入BOM失败");
			logger.error("导入BOM失败 - " + e.getMessage());
			logger.debug(e.toString());
		}

	}

	/**
	 * 搭建BOM结构
	 * 
	 * @param row
	 *            行号
	 * @param parentItem
	 *            父级零组件
	 * @param childItem
	 *            子级零组件
	 * @param parantRevision
	 *            父级零组件版本
	 * @param childRevision
	 *            子级零组件版本
	 * @param properties
	 *            BOM行属性列表
	 * @param viewType
	 *            视图类型
	 */
	private void establishBomStructrue(int row, TCComponentItem parentItem,
			TCComponentItem childItem, String parantRevision,
			String childRevision, Map<String, String> properties,
			String viewType, File input) throws Exception {
		// Finds the parent revision, obtains a BOM view revision of the given type, opens a locked
		// BOM window on it, and adds the child revision as a line unless checkBOM reports that it
		// is already there. Once the window exists, each normal exit saves, unlocks and closes it.
		// A TCException from the window steps unlocks and closes it before being thrown on to
		// importBomsByPoi, which logs and fails the row.
		TCComponentItemRevision revision = null;
		TCComponentBOMViewRevision bvr = null;

		TCComponentItemRevisionType revType = (TCComponentItemRevisionType) session
				.getTypeComponent("ItemRevision");
		TCComponentBOMViewRevisionType bvr_type = (TCComponentBOMViewRevisionType) session
				.getTypeComponent("PSBOMViewRevision");

		
		// A given revision ID is looked up exactly. Otherwise the latest revision is used, and its
		// ID is written back into parantRevision so that the view type lookup below has a revision
		// ID.
		if(parantRevision != null  && !parantRevision.trim().equals(""))
		{
			revision = revType.findRevision(parentItem.getProperty("item_id"), parantRevision);			
		}else
		{	
			revision = parentItem.getLatestItemRevision();
			
			parantRevision = revision.getProperty("item_revision_id");
		}
		
		// Set only when an existing view revision is used. Only then does checkBOM run to detect
		// duplicates, so a freshly created view never blocks a line.
		boolean is_bvr_type_existed = false;
		if (revision != null) {
			System.out.println("父对象 " + revision);
			TCComponentViewType ViewType = getBomViewType(parentItem.getProperty("item_id"), parantRevision,
					viewType);
			if(ViewType != null)
			{
				bvr = bvr_type.create(parentItem.getProperty("item_id"), parantRevision, ViewType, true);
				System.out.println("版本下，没有指定视图 创建一个");
			}
			// 获取对应的视图
			if (bvr == null) {
				bvr = getBomViewRevision(revision, viewType);
				if (bvr != null) {
					is_bvr_type_existed = true;
				}
			}

			// 如果没有相应的视图
			if (bvr == null) {
				// A view that cannot be found counts in fail but not in allifail, and no log line
				// is written; the user sees a message box instead.
				fail++;
				MessageBox.post("系统中没有" + viewType + "类型的视图对象", "错误",
						1);
				return;
			}
			
			// 创建BOMWindow 并关闭编辑模式
			TCComponentBOMWindow window = winType.create(null);
			window.lock();
			try {
			// 设置顶层BOM
			TCComponentBOMLine line = window.setWindowTopLine(parentItem,
					revision, null, bvr);
			line.setPrecision(false);
			TCComponentItemRevision re = null;
			if (childRevision != null && !childRevision.trim().equals("")) {
				re = revType.findRevision(childItem.getProperty("item_id"),
						childRevision);
			} else {
				re = childItem.getLatestItemRevision();
			}
			if (re != null) {
				// 获取到子对象的指定版本
				System.out.println("子对象 " + re);

				// 同一个子件是否已经搭接了
				boolean find = false;
				// 检索下面有这个视图所对应的子对象
				TCComponentBOMLine childLine = null;
				// 首先判断是否添加过了 checkBOM方法主要是判断在bom中的重复零件，同时判断bom下同零件版本是否是不同的视图类型
				if (is_bvr_type_existed && !checkBOM(line, re, viewType)) {
					find = true; // 已经搭接过
					System.out.println("【警告】excel中 第" + row
							+ "行BOM已经搭建过，不进行导入");

				}
				// find stays false for a newly created view, so every such row adds a line. On an
				// existing view, checkBOM returns false when the same revision is already a child
				// with an empty or equal view type. When the revision is a child with another view
				// type, checkBOM cuts that line and returns true, so the row adds it again.
				if (!find) {
					System.out.println("没有搭建过结构");
					// 没有搭建过结构 新建之
					childLine = line.add(childItem, re, null, false, "");

					// Each mapped property is set on the new line. The first one the server
					// rejects fails the row and returns, and because the window is saved before
					// closing, the line added just before stays in the structure.
					Iterator<String> iterator = properties.keySet().iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						String value = properties.get(key);
						System.out.println("key-->" + key + ",value-->" + value);
						// 判断属性链接是否有效
						try {
							childLine.setProperty(key, value);
						} catch (TCException e) {
							// 若失败 则记录信息 并 退出
							System.out.println("【失败】excel中 第" + row
									+ "行导入失败，原因是: 子装配的属性 " + key
									+ " 不正确，请检查后重新搭建该行");

							appendLog(input.getAbsolutePath() + "-->ID："
									+ childItem.getProperty("item_id")
									+ ".  【失败】excel中 第" + (row-1)
									+ "行导入失败，原因是: 子装配的属性 " + key
									+ " 不正确，请检查后重新搭建该行\r\n", newlogpath);

							allifail++;
							fail++;

							window.save();
							window.unlock();
							window.close();
							return;
						}

					}
					childLine.save();
				}
				// Counted both when a line is added and when checkBOM found it already there.
				success++;
			} else {
				// 子装配的指定版本不存在
				appendLog(input.getAbsolutePath() + "-->ID："
						+ childItem.getProperty("item_id") + ".  【失败】excel中 第"
						+ (row-1) + "行导入失败，原因是: 所指定的子装配的版本不存在\r\n",
						newlogpath);

				allifail++;
				fail++;
			}
			// Saving runs also after a child revision that could not be found, although the window
			// then holds no new line from this row.
			line.save();
			window.save();
			window.unlock();
			window.close();
			} catch (TCException e) {
				window.unlock();
				window.close();
				throw e;
			}
		}// 没有找到父装配的指定版本时提示
		else {
			System.out.println("【失败】excel中 第" + row + "行导入失败，原因是: "
					+ "所指定的父装配的版本不存在");
			appendLog(input.getAbsolutePath() + "-->ID："
					+ parentItem.getProperty("item_id") + ".  【失败】excel中 第"
					+ (row-1) + "行导入失败，原因是: 所指定的父装配的版本不存在\r\n",
					newlogpath);

			System.out.println("没有找到指定零组件的指定版本");
			allifail++;
			fail++;
		}

	}
	
	
		/**
		 * 在临时目录下创建了一个用来记录导入日志信息的txt文件
		 * 
		 * @return FileWriter
		 */
		private static FileWriter WriteLog() {
			// 声明一个导出文件的文件流
			FileWriter fileWriter = null;
			// Creates a new text file named with the current milliseconds plus "-log.txt", inside
			// a folder named with today's date in the default locale's date format, under
			// java.io.tmpdir. Any failure is printed and null is returned, so later writes through
			// it in importObjectsByPoi throw NullPointerException, which that method's per-row
			// catch logs and fails.
			try {
				// 获取日期格式
				DateFormat dateTimeInstance = DateFormat.getDateInstance();
				// 临时文件夹加时间
				StringBuilder sb = new StringBuilder();
				// 将临时文件夹名写入
				sb.append(System.getProperty("java.io.tmpdir")).append(File.separator);
				// 获取当前日期
				String format = dateTimeInstance.format(new Date());
				// 添加到路径
				sb.append(format);
				// 打开或者创建路径指向的文件夹
				File file = new File(sb.toString());
				// 若不存在则创建文件夹
				if (!file.exists()) {
					// mkdir creates only this one folder level.
					file.mkdir();
				}
				// 将文件夹与txt文件名接上
				fileWriter = new FileWriter(new File(sb.append("/")
						.append(System.currentTimeMillis()).append("-log.txt")
						.toString()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fileWriter;
		}
	
	
		/**
		 * 通过POI接口来做对象的导入,主要处理零组件的信息与图档信息的导入
		 * 
		 * @param ois
		 * @param input
		 */
		private void importObjectsByPoi(ObjectsImportSettings ois, File input) {
			// For each row with a non-empty ID: checks the unit, finds the item by ID and type or
			// creates it through the server method cust_create_obj and files it, then finds the
			// given revision or revises up to it. For new items, or for existing ones when
			// refreshing is enabled, it then writes item, revision and master form properties,
			// replaces datasets and classifies the item. Each row runs in its own try; the outer
			// catch ends the loop only on setup or parser errors.
			System.out.println("对象导入开始");
			System.out.println("对象导入开始");
			// 建造一个记录文件 存储创建记录
			FileWriter writeLog = WriteLog();
			// 定义记录属性名的List
			List<String> propList = new ArrayList<String>();
			// 定义记录属性值的List
			List<String> valList = new ArrayList<String>();
			try {
				// 获取所有单位
				TCComponent[] uoms = uom.extent();
				// Units are matched by their toString text, so a unit cell must equal that text
				// exactly, including case.
				Map<String, TCComponent> uomMap = new HashMap<String, TCComponent>();
				if (uoms != null) {
					for (int i = 0; i < uoms.length; i++) {
						uomMap.put(uoms[i].toString(), uoms[i]);
					}
				}

				int uomIndex = -1;
				int idIndex = -1;
				int nameIndex = -1;
				MappingAttribute[] items = ois.getItemMapping();
				MappingAttribute[] revisions = ois.getRevMapping();
				MappingAttribute[] forms = ois.getRevFormMapping();
				// Scans the item mappings for the ID, unit and name columns; a mapping that
				// appears twice leaves the later column. item_id is required, while the other two
				// stay -1 when unmapped.
				for (int i = 0; i < items.length; i++) {
					if ("item_id".equals(items[i].getTcAttribute())) {
						idIndex = items[i].getColumnIndex();
						System.out.println("零组件ID所对应的列" + idIndex);
					} else if ("uom_tag".equals(items[i].getTcAttribute())) {
						uomIndex = items[i].getColumnIndex();
						System.out.println("测量单位所对应的列为" + uomIndex);
					}
					if ("object_name".equals(items[i].getTcAttribute())) {
						nameIndex = items[i].getColumnIndex();
						System.out.println("名称所对应的列为" + nameIndex);
					}
				}
				// Without an ID column no row can be matched, so the import stops before the
				// parser is built.
				if (idIndex < 0) {
					MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
							"【失败】没有选择ID所对应的列，不能完成导入", "错误", 1);
					return;
				}
				// 版本
				int itemRevIndex = -1;
				for (int i = 0; i < revisions.length; i++) {
					if ("item_revision_id".equals(revisions[i].getTcAttribute())) {
						itemRevIndex = revisions[i].getColumnIndex();
						System.out.println("零组件版本所对应的列为" + itemRevIndex);
					}
				}
					
				// 初始化解析器
				BOMPOIExcelParser parser = new BOMPOIExcelParser(input, 0,
						ois.getColumns(), 1);
				reporter.setTaskRange(0, parser.rows);
				List<String> line = null;
				// 循环读取
				while ((line = parser.parseLine()) != null) {
					// 设置进度条
					reporter.setProgressPercent(parser.startRow);

					reporter.reportProgressMessage("正在导入第 " + parser.startRow
							+ " 行数据");
					try {
						// ID是必然存在的
						String id = line.get(idIndex);
						// A row with an empty ID is skipped silently and adds to neither success
						// nor fail. A cell of only spaces is not empty here, since the ID is not
						// trimmed.
						if (id.length() > 0) {
							// 处理测量单位
							TCComponent uomCom = null;
							if (uomIndex >= 0) {
								String uom = line.get(uomIndex);
								if (uom.length() > 0) {
									// 是否在系统中有所指定的单位
									uomCom = uomMap.get(uom);
									// A unit name that is not defined in the system fails the row
									// before any item is created.
									if (uomCom == null) {
										System.out.println("【失败】excel中 第"
												+ parser.startRow
												+ "行导入失败,原因是: "
												+ "所指定的单位没有在系统中定义.");
										appendLog(input.getAbsolutePath()
												+ "--->" + "【失败】excel中 第"
												+ (parser.startRow-1)
												+ "行导入失败,原因是: "
												+ "所指定的单位没有在系统中定义.\r\n",
												newlogpath);
										// 记录失败日志
										allifail++;
										fail++;
										continue;
									}
								}
							}

							// rev stays empty when no revision column is mapped. An empty rev
							// later means the latest revision is used.
							String rev = "";
							if (itemRevIndex >= 0) {
								rev = line.get(itemRevIndex);
							}
							TCComponentItem item = null;
							
							// 查找零组件系统中是否存在
							InterfaceAIFComponent[] coms = SearchUtility
									.searchComponentsCollection(session, "零组件...",
											new String[] { "零组件 ID", "类型" },
											new String[] { id,
													ois.getItemType() });
							// The search uses both the ID and the configured item type, so an item
							// with the same ID but another type is not matched, and the row then
							// tries to create one.
							if (coms != null && coms.length > 0) {
								// 找到了 那么就不是创建 而是刷新
								item = (TCComponentItem) coms[0];
							}
							// 如果找不到 那就创建
							TCComponentItemRevision revision = null;
							List<TCProperty> ps = new ArrayList<TCProperty>();
							// 记录是否是刷新
							boolean refresh = false;
							// Creation parameters go in the order ID, revision, type, name, and
							// each attempt is also written as a dash-joined line to the WriteLog
							// file. For example, ID A100, rev 01, type Part and name Bolt write
							// "A100-01-Part-Bolt".
							if (item == null) {
								String name = "";
								if (nameIndex != -1) {
									name = line.get(nameIndex);
								}
								// ID 版本 类型 名称
								Object[] parameters = { id, rev, ois.getItemType(),
										name };
								// 将操作记录记录在本地txt中
								writeLog.write(parameters[0].toString() + "-"
										+ parameters[1].toString() + "-"
										+ parameters[2].toString() + "-"
										+ parameters[3].toString() + "\r\n");

								// 调用服务端方法来创建
								Integer ifail = (Integer) userService.call("cust_create_obj", parameters);
								// A return of 1 is logged as a creation failure and added to
								// allifail only. The row then searches for the item anyway; if it
								// still does not exist, the next step throws and the per-row catch
								// adds to fail and allifail again.
								System.out.println("ifail--->" + ifail);
								// 根据结果来定，如果有问题则记录
								if (ifail == 1) {
									appendLog(input.getAbsolutePath() + "--->"
											+ "【失败】excel中 第" + (parser.startRow-1)
											+ "行导入失败,原因是: " + "零组件创建失败，可能有命名规则\r\n", newlogpath);

									// 记录失败日志
									allifail++;
								}
								
								// The created item is read back with the same saved query, and its
								// latest revision becomes the row's revision, so the revision
								// search below is skipped for new items.
								item = searchItem(id, ois.getItemType());
								
								revision = item.getLatestItemRevision();
								try {
									// 获取目标文件夹
									MappingAttribute folderMa = ois
											.getFolderMapping();
									// The folder column holds comma-separated folder names, each
									// looked up one level below placeFolder. The item is added to
									// every folder found, and names not found are skipped. The
									// names are not trimmed, so "A, B" looks for " B".
									if (folderMa != null) {
										// 找到文件夹
										String folderNames = line.get(folderMa
												.getColumnIndex());
										String[] myFolderNames = folderNames
												.split(",");
										for (int i = 0; i < myFolderNames.length; i++) {
											folder = findFolder(placeFolder,
													myFolderNames[i]);
											if (folder != null) {
												// 找到文件夹了
												try {
													folder.add("contents",
															item);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}

										}
									} else {
										// 没有选择对应的文件挂载的列号 就直接挂载到选中的文件夹下
										folder.add("contents", item);
									}
								} catch (Exception e) {
									// Filing errors are only printed; the row still goes on and is
									// counted as created.
									e.printStackTrace();
								}

								System.out.println("零组件被成功创建 ");
							} else {
								// 如果找到了 那么就是刷新
								refresh = true;
								System.out
										.println("零组件已经存在于系统当中，不需要创建");
							}
							// 通过ID信息查找零组件版本
							if (revision == null) {
								// For an existing item, the given revision is searched by item ID
								// and revision ID.
								System.out.println("查找指定的零组件版本 - " + rev);
								coms = SearchUtility.searchComponentsCollection(
										session, "零组件版本...", new String[] {
												"零组件 ID", "版本" }, new String[] {
												id, rev });

								if (coms != null && coms.length > 0) {
									revision = (TCComponentItemRevision) coms[0];
								}
							}

							// 指定的版本不存在则修订至该版本
							if (revision == null && !rev.equals("")) {
								// An existing item without the given revision is revised to it
								// through cust_create_obj_rev, then read back by ID, revision and
								// a type name formed as the item type plus "Revision"; for
								// example, "Part" gives "PartRevision".
								System.out.println("零组件已经存,但指定的版本不存在,现在将其修订至指定版本");

								Object[] paragrams = { id, rev };
								userService.call("cust_create_obj_rev", paragrams);

								revision = searchItemRev(id, rev,
										ois.getItemType() + "Revision");
								System.out.println("修订至指定版本成功");
							}
							// 如果找不到，此时我们读取最新的版本
							if (revision == null) {
								// Falls back to the latest revision when rev is empty or when the
								// revise step left nothing that the search could find.
								revision = item.getLatestItemRevision();
							}

							// 新建的零组件总是更新 已存在的零组件只在启用刷新时更新
							if ((refresh && ois.isExistedRefreshed()) || !refresh) {
								// 处理测量单位
								if (uomCom != null) {
									// The server may refuse a unit change on an existing item.
									// That fails the row, and continue skips the property, dataset
									// and classification steps and the success count for it.
									try {
										item.setReferenceProperty("uom_tag", uomCom);
									} catch (Exception e) {
										// 说明BOM已经搭建
										System.out
												.println("【失败】excel中 第"
														+ parser.startRow
														+ "行更新失败,原因是: "
														+ "该行零组件的单位不允许修改,请检查其时事已经搭建过BOM");
										appendLog(
												input.getAbsolutePath()
														+ "--->"
														+ "【失败】excel中 第"
														+ (parser.startRow-1)
														+ "行更新失败,原因是: "
														+ "该行零组件的单位不允许修改,请检查其时事已经搭建过BOM\r\n",
												newlogpath);
										allifail++;
										fail++;
										continue;
									}
								}
								// 更新零组件上的属性
								System.out.println("更新零组件上的属性");
								
								// propList and valList, not the local TCProperty objects, are what
								// reach the server: cust_write_props receives the target object
								// with the names and values as parallel string arrays.
								ps.clear();
								propList.clear();
								valList.clear();
								for (int i = 0; i < items.length; i++) {
							        if(items[i].equals("uom_tag") || items[i].equals("object_name")) continue;
									TCProperty property = item
											.getTCProperty(items[i].getTcAttribute());
									// Only properties that exist on the item and are modifiable
									// are sent. setTCProperty never sets item_id or array
									// properties locally, but when such a property passes this
									// check, its name and cell are still added to the lists.
									if (property != null
											&& property.getPropertyDescriptor()
													.isModifiable()) {
										setTCProperty(property, line.get(items[i]
												.getColumnIndex()));
										ps.add(property);
										propList.add(items[i].getTcAttribute());
										valList.add(line.get(items[i]
												.getColumnIndex()));
									}
								}
								Object[] paragramItemProp = { item,
										propList.toArray(new String[propList.size()]),
										valList.toArray(new String[valList.size()]) };
								// A result of 2 is logged as an LOV value not being set and added
								// to allifail only, and the row continues. The same check follows
								// the revision and form calls.
								int jcjg = (int) userService.call("cust_write_props",
										paragramItemProp);
								if (jcjg == 2) {
									appendLog("文件" + input.getAbsolutePath()
											+ "【失败】excel中 第" + (parser.startRow-1)
											+ "行导入失败，原因是: LOV属性没有设置进去\r\n",
											newlogpath);
									allifail++;
								}
								propList.clear();
								valList.clear();
								System.out.println("更新零组件上的属性成功完成更新 ");
								// 更新零组件版本上的属性
								System.out.println("更新创建的零组件版本上的属性");
								// The revision name is copied from the item first, so a revision
								// mapping for object_name is applied after this copy.
								revision.setProperty("object_name", item
										.getProperty("object_name"));
								ps.clear();
								for (int i = 0; i < revisions.length; i++) {
									TCProperty property = revision
											.getTCProperty(revisions[i]
													.getTcAttribute());
									if (property != null
											&& property.getPropertyDescriptor()
													.isModifiable()) {
										logger.debug("更新属性 - "
												+ property.getPropertyName());
										String propertyName = property.getName();
										String relatedItemType = null;
										// These eight properties hold references. Their cell is a
										// name, searched with the "常规..." query together with the
										// related type plus "Revision", and the first hit is
										// stored if it is a revision. Every other property is set
										// from its text directly.
										if (propertyName.equals("MnfBrandOAttr")) {
											// 品牌
											relatedItemType = "MnfBrandObj";
										} else if (propertyName
												.equals("MnfCategoryOAttr")) {
											// 分类
											relatedItemType = "MnfCategoryObj";
										} else if (propertyName
												.equals("MnfProdLineOAttr")) {
											// 产品线
											relatedItemType = "MnfProdLineObj";
										} else if (propertyName
												.equals("MnfSeasonOAttr")) {
											// 季节
											relatedItemType = "MnfSeasonObj";
										} else if (propertyName
												.equals("MnfSeriesOAttr")) {
											// 系列
											relatedItemType = "MnfSeriesObj";
										} else if (propertyName
												.equals("MnfStyleOAttr")) {
											// 风格
											relatedItemType = "MnfStyleObj";
										} else if (propertyName
												.equals("MnfMaterialBOAttr")) {
											// 主材料
											relatedItemType = "MnfMaterialBType";
										} else if (propertyName
												.equals("MnfMaterialSOAttr")) {
											// 辅助材料
											relatedItemType = "MnfMaterialSType";
										}
										if (relatedItemType != null) {
											logger.debug("通过名字和类型查找对应的Item对象");
											// 通过名字和类型来查找对应的Item
											InterfaceAIFComponent[] cs = SearchUtility
													.searchComponentsCollection(
															session,
															"常规...",
															new String[] { "名称",
																	"类型" },
															new String[] {
																	line
																			.get(revisions[i]
																					.getColumnIndex()),
																	relatedItemType
																			+ "Revision" });
											// A name that cannot be found fails the row, but
											// continue only moves on to the next revision mapping.
											// Later mappings, the form, datasets and
											// classification still run, and success is still
											// counted at the end of the row.
											if (cs == null || cs.length <= 0) {
												// 找不到对应属性值的ITEM对象 标记为失败
												logger.error("【失败】没有找到名称为"
														+ line.get(revisions[i]
																.getColumnIndex())
														+ ",类型为"
														+ relatedItemType + "的对象");
												appendLog(
														input.getAbsolutePath()
																+ "--->"
																+ "【失败】没有找到名称为"
																+ line.get(revisions[i].getColumnIndex())
																+ ",类型为"
																+ relatedItemType
																+ "的对象\r\n",
														newlogpath);
												// 记录失败信息
												allifail++;
												fail++;
												continue;
											} else {
												logger.debug("找到名称为"
														+ line.get(revisions[i].getColumnIndex())
														+ ",类型为"
														+ relatedItemType + "的对象");
												// 取第一个
												if (cs[0] instanceof TCComponentItemRevision) {
													TCComponentItemRevision tcc = (TCComponentItemRevision) cs[0];
													property.setPropertyData(tcc);
												}
											}
										} else {
											logger.debug("relatedItemType = " + relatedItemType);
											// 直接设置属性
											setTCProperty(property, line
													.get(revisions[i].getColumnIndex()));
										}
										// Reference properties are also sent to the server by
										// their cell text, not by the object found.
										ps.add(property);
										propList.add(revisions[i].getTcAttribute());
										valList.add(line.get(revisions[i].getColumnIndex()));

									}
								}
								Object[] paragramRevProp = { revision,
										propList.toArray(new String[propList.size()]),
										valList.toArray(new String[valList.size()]) };
								
								jcjg = (int) userService.call("cust_write_props",
										paragramRevProp);
								if (jcjg == 2) {
									appendLog("文件" + input.getAbsolutePath()
											+ "【失败】excel中 第" + (parser.startRow-1)
											+ "行导入失败，原因是: LOV属性没有设置进去\r\n",
											newlogpath);
									allifail++;
								}
								propList.clear();
								valList.clear();
								System.out.println("更新创建的零组件上的属性成功 ");
								// 获取零组件版本master Form
								TCComponentForm form = getItemRevisionMasterForm(revision);
								// The master form is the first child under IMAN_master_form_rev.
								// When there is none, the form mappings are skipped without any
								// failure.
								if (form != null) {
									System.out.println("获取零组件版本Form成功,开始更新其属性");
									ps.clear();
									for (int i = 0; i < forms.length; i++) {
										TCProperty property = form.getTCProperty(forms[i].getTcAttribute());
										if (property != null
												&& property.getDescriptor().isModifiable()) {
											setTCProperty(property, line.get(forms[i]
													.getColumnIndex()));
											ps.add(property);
											propList.add(forms[i].getTcAttribute());
											valList.add(line.get(forms[i]
													.getColumnIndex()));
										}

									}
									Object[] paragramFormProps = { form,
											propList.toArray(new String[propList.size()]),
											valList.toArray(new String[valList.size()]) };
									jcjg = (int) userService.call("cust_write_props",
											paragramFormProps);
									if (jcjg == 2) {
										appendLog("文件" + input.getAbsolutePath()
												+ "【失败】excel中 第" + (parser.startRow-1)
												+ "行导入失败，原因是: LOV属性没有设置进去\r\n",
												newlogpath);
										allifail++;
									}
								} else {
									System.out.println("获取零组件版本Form失败");
								}
								// 开始读取数据集
								MappingAttribute[] datasets = ois.getDatasetMapping();
								// Each dataset mapping names a dataset type in its Tc attribute
								// and a column of file paths. "||" separates datasets, and within
								// one dataset ";" or the full-width "；" separates its files. For
								// example, "a.doc;b.doc||c.doc" gives two datasets, the first with
								// two files.
								System.out.println("处理版本下面的数据集, 有" + datasets.length
										+ "个需要处理");
								ps.clear();
								for (int i = 0; i < datasets.length; i++) {
									try {
										logger.debug("开始处理第" + (i + 1) + "个");
										String filePath = line.get(datasets[i]
												.getColumnIndex());
										if (filePath.trim().length() > 0) {
											System.out.println("数据集的路径为" + filePath);
											String ds = datasets[i].getTcAttribute();
											// 多个数据集以||分开
											String[] files = filePath.split("\\|\\|");
											List<List<String>> fis = new ArrayList<List<String>>();
											for (int j = 0; j < files.length; j++) {
												String filepath = files[j].trim();
												if(filepath.contains(";")){
													//多个路径以;分开
													String[] filepaths = filepath.split(";");
													List<String> list = new ArrayList<>();
													for (int k = 0; k < filepaths.length; k++) {
														File file = new File(filepaths[k].trim());
														System.out.println("文件路径为：" + file);
														// A path that does not exist is dropped from its
														// dataset's list. With ";" this is only printed,
														// while with "；" or a single path it is also logged
														// and added to allifail.
														if (file.exists()) {
															list.add(file.getAbsolutePath());
														} else {
															System.out.println("文件"
																	+ file.getAbsolutePath()
																	+ "不存在，不予以处理");
														}
													}
													fis.add(list);
												} else if(filepath.contains("；")){
													//多个路径以；分开
													String[] filepaths = filepath.split("；");
													List<String> list = new ArrayList<>();
													for (int k = 0; k < filepaths.length; k++) {
														File file = new File(filepaths[k].trim());
														System.out.println("文件路径为：" + file);
														if (file.exists()) {
															list.add(file.getAbsolutePath());
														} else {
															System.out.println("文件"
																	+ file.getAbsolutePath()
																	+ "不存在，不予以处理");
															appendLog(input.getAbsolutePath()
																	+ "--->" + "【失败】excel中 第"
																	+ (parser.startRow-1)
																	+ "行" + file.getAbsolutePath()
																	+ "不存在\r\n", newlogpath);
															allifail++;
														}
													}
													fis.add(list);
												}else{ //只有一个路径
													System.out.println("files[" + j + "] = "
															+ files[j]);
													File file = new File(files[j].trim());
													if (file.exists()) {
														// 若存在 则创建
														List<String> list = new ArrayList<>();
														list.add(file.getAbsolutePath());
														fis.add(list);
													} else {
														System.out.println("文件"
																+ file.getAbsolutePath()
																+ "不存在，不予以处理");
														appendLog(input.getAbsolutePath()
																+ "--->" + "【失败】excel中 第"
																+ (parser.startRow-1)
																+ "行" + file.getAbsolutePath()
																+ "不存在\r\n", newlogpath);
														allifail++;
													}
												}
											}

											// Reference names are resolved once per "||" part,
											// from the text after that part's last dot. Every
											// upload below uses refs[0], the name found for the
											// first part.
											if (fis.size() > 0) {
												// 获取对应的数据集引用名字
												String[] refs = guessDatasetReferenceNames(
														ds, files);
												// A part with no reference name is logged and
												// failed, yet the dataset steps below still run for
												// the row.
												for (int j = 0; j < refs.length; j++) {
													if (refs[j] == null) {
														logger.error("【失败】excel中 第"
																+ parser.startRow
																+ "数据集导入失败，没有为文件"
																+ files[j]
																+ "找到命名的引用,请查看"
																+ ds + "类型数据集的文件模板定义");
														appendLog(
																input.getAbsolutePath()
																		+ "--->"
																		+ "【失败】excel中 第"
																		+ (parser.startRow-1)
																		+ "数据集导入失败，没有为文件"
																		+ files[j]
																		+ "找到命名的引用,请查看"
																		+ ds
																		+ "类型数据集的文件模板定义\r\n",
																newlogpath);
														// 记录失败日志
														allifail++;
														fail++;
													}
												}
												System.out
														.println("取得系统中指定文件类型所对应的数据集引用的名字成功完成");
												// One dataset: an existing dataset of type ds under
												// the relation is reused; otherwise a new one is
												// created. Its name is the first file's path without
												// the extension, cut after the last backslash, so
												// C:\docs\plan.pdf gives plan.
												if (fis.size() == 1) {
													System.out.println("进入单个数据集检查创建");
													List<String> listString = fis.get(0);
													// 单个数据集
													// 获取零组件版本下所有指定类型的数据集
													// 若存在则覆盖 否则 新建
													// 若存在多个指定类型的数据集 则删除多余的 更新剩下的一个
													AIFComponentContext[] cc = revision
															.getChildren(ois.getDatasetRelation());
													List<AIFComponentContext> listComponent = 
														new ArrayList<AIFComponentContext>();
													for (int j = 0; j < cc.length; j++) {
														InterfaceAIFComponent tcc = cc[j]
																.getComponent();
														if (tcc instanceof TCComponentDataset) {
															TCComponentDataset ods = (TCComponentDataset) tcc;
															// 直接比较字符串
															if (ods.getType().equals(ds)) {
																listComponent.add(cc[j]);
															}
														}
													}
													if (listComponent.size() > 0) {
														if (listComponent.size() > 1) {
															// 先删除保留一个 再更新
															for (int k = 0; k < listComponent
																	.size() - 1; k--, k++) {
																DeleteOperation deleteOperation=new DeleteOperation(listComponent.get(k));
																session.queueOperation(deleteOperation);
																listComponent.remove(k);
															}
															if (listComponent.get(0).getComponent() instanceof TCComponentDataset) {
																TCComponentDataset dataset = ((TCComponentDataset) listComponent
																		.get(0).getComponent());
																// 获取数据集的名字
																String fisname = listString
																		.get(0)
																		.substring(
																				0,
																				listString
																						.get(0)
																						.lastIndexOf("."));
																fisname = fisname
																		.substring(fisname
																				.lastIndexOf("\\") + 1);
																System.out.println("生成的数据集名称fisname"
																		+ fisname);
																// A reused dataset is renamed when its name differs.
																// Its files under refs[0] are then removed, and
																// every listed file is uploaded under refs[0].
																if (dataset
																		.getProperty(
																				"object_name")
																		.equals(fisname)) {
																	removeNRFiles(
																			dataset,
																			refs[0],
																			dataset.getTcFiles());
																	for (int l = 0; l < listString
																			.size(); l++) {
																		importFilesOperation(
																				dataset,
																				new File(listString.get(l)),
																				dataset.getType(),
																				refs[0]);
																	}

																} else {
																	// 名字不同时先更新名字
																	dataset.setProperty(
																			"object_name",
																			fisname);
																	removeNRFiles(
																			dataset,
																			refs[0],
																			dataset.getTcFiles());
																	for (int l = 0; l < listString
																			.size(); l++) {
																		importFilesOperation(
																				dataset,
																				new File(listString.get(l)),
																				dataset.getType(),
																				refs[0]);
																	}
																}
															}
														} else {
															// 只有一个满足条件的数据集
															// 删除原来的文件 并将新文件进行导入
															if (listComponent.get(0).getComponent() instanceof TCComponentDataset) {
																// 获取数据集的名字
																String fisname = listString
																		.get(0)
																		.substring(0,
																				listString.get(0)
																				.lastIndexOf("."));
																fisname = fisname
																		.substring(fisname
																				.lastIndexOf("\\") + 1);
																System.out.println("生成的数据集名称fisname" + fisname);
																TCComponentDataset dataset = 
																		((TCComponentDataset) listComponent.get(0).getComponent());
																if (dataset.getProperty("object_name").equals(fisname)) {
																	removeNRFiles(dataset, refs[0], dataset.getTcFiles());
																	for (int l = 0; l < listString.size(); l++) {
																		importFilesOperation(dataset,
																			new File(listString.get(l)), 	dataset.getType(),refs[0]);
																	} 
																} else {
																	// 名字不同时先更新名字
																	dataset.setProperty("object_name", fisname);
																	removeNRFiles(dataset,refs[0],
																	dataset.getTcFiles());
																	for (int l = 0; l < listString.size(); l++)															{
																		importFilesOperation(dataset,
																				new File(listString.get(l)),
																				dataset.getType(),refs[0]);
																	}
																}
															}
														}

													} else {
														System.out
																.println("指定ID与类型的数据集已经不存在，将进行新建");
																											
														String fisname = listString
																.get(0)
																.substring(0,
																		listString.get(0)
																.lastIndexOf("."));
														fisname = fisname
																.substring(fisname
																		.lastIndexOf("\\") + 1);
														System.out.println("生成的数据集名称fisname" + fisname);
														// A new dataset gets the derived name, an empty
														// description and type ds. It is filled and then
														// attached to the revision under the configured
														// dataset relation.
														TCComponentDataset tcd = datasetType.create(fisname,"", ds);
														System.out.println("数据集新建完成");
														int ifail = -1;
														for (int j = 0; j < refs.length; j++) {
															if (refs[j] == null) {
																ifail = j;
																break;
															}
														}
														// 有文件没有找到对应的引用
														if (ifail >= 0) {
															// When any part lacks a reference name, the dataset
															// just created is left unattached, and the loop
															// moves on to the next dataset mapping.
															MessageBox
																	.post("没有为文件以下文件找到数据集的引用\n"
																			+ files[ifail],
																			"错误", 1);
															continue;
														}

														// 导入文件
														removeNRFiles(tcd, refs[0],
																tcd.getTcFiles());
														for (int l = 0; l < listString.size(); l++) {
															
															importFilesOperation(
																	tcd,
																	new File(listString
																			.get(l)),
																	tcd
																			.getType(),
																	refs[0]);
														}
														System.out.println("设置其命名的引用完成 ");
														// 将新数据集挂到版本对象下
														revision.add(
																ois.getDatasetRelation(), tcd);
														System.out
																.println("将其挂到零组件版本对象下完成");
													}

												} else {
													// Several datasets: every dataset of type ds under
													// the relation is queued for deletion. Then one new
													// dataset per "||" part is created, named from its
													// first file, filled and attached.
													System.out.println("进入多个数据集检查创建");
													// 多个数据集 删除零组件版本下所有指定类型的数据集
													// 然后遍历创建数据集
													AIFComponentContext[] cc = revision
															.getChildren(ois.getDatasetRelation());
													List<AIFComponentContext> listComponent = new ArrayList<AIFComponentContext>();
													for (int j = 0; j < cc.length; j++) {
														InterfaceAIFComponent tcc = cc[j]
																.getComponent();
														if (tcc instanceof TCComponentDataset) {
															TCComponentDataset ods = (TCComponentDataset) tcc;
															// 直接比较字符串
															if (ods.getType().equals(ds)) {
																listComponent.add(cc[j]);
															}
														}
													}
													for (int k = 0; k < listComponent
															.size(); k++) {
														// Deletions are queued on the session as operations
														// rather than run inline here.
														DeleteOperation deleteOperation=new DeleteOperation(listComponent.get(k));
														session.queueOperation(deleteOperation);
													}
													for (int count = 0; count < fis.size(); count++) {
														// 获取数据集的名字
														String fisname = fis.get(count)
																.get(0)
																.substring(
																		0,
																		fis.get(count)
																				.get(0)
																				.lastIndexOf(
																						"."));
														fisname = fisname
																.substring(fisname
																		.lastIndexOf("\\") + 1);
														List<String> filePathCount = fis
																.get(count);
														TCComponentDataset tcd = null;
														String datasetName = fisname;
														tcd = datasetType.create(datasetName,
																"", ds);
														System.out.println("数据集新建完成");
														int ifail = -1;
														for (int j = 0; j < refs.length; j++) {
															if (refs[j] == null) {
																ifail = j;
																break;
															}
														}
														// 有文件没有找到对应的引用
														if (ifail >= 0) {
															MessageBox
																	.post("没有为文件以下文件找到数据集的引用\n"
																			+ files[ifail],
																			"错误",
																			1);
															continue;
														}

														// 导入文件
														removeNRFiles(tcd, refs[0], tcd
																.getTcFiles());
														for (int l = 0; l < filePathCount
																.size(); l++) {
															importFilesOperation(
																	tcd,
																	new File(filePathCount
																			.get(l)),
																	tcd.getType(),
																	refs[0]);
														}
														System.out
																.println("设置其命名的引用完成 ");
														// 将新数据集挂到版本对象下
														revision.add(
																ois.getDatasetRelation(), tcd);
														System.out
																.println("将其挂到零组件版本对象下完成");
													}

												}

											} else {
												System.out.println("该零件没有数据集要处理");
											}
										}

									} catch (Exception e) {
										// A dataset error is logged and added to allifail only.
										// The row continues with the next mapping and
										// classification, and it is still counted as success.
										System.out.println("【警告】excel中 第"
												+ parser.startRow + "行挂载数据集"
												+ datasets[i].getTcAttribute()
												+ "失败");
										appendLog(input.getAbsolutePath()
												+ "--->" + "【失败】excel中 第"
												+ (parser.startRow-1) + "行挂载数据集"
												+ datasets[i].getTcAttribute()
												+ "失败，原因是:" + e.toString()
												+ "\r\n", newlogpath);
										// 记录失败信息
										allifail++;
									}
								}

								MappingAttribute[] classs = ois.getClassMapping();

								System.out.println("添加到分类");
								
								// The lists are rebuilt for each row, with one ID and one raw cell
								// per class mapping, keeping them index-aligned for createICS2.
								classAttIDList = new ArrayList<Integer>();
								classAttValList = new ArrayList<String>();
								
								for (int i = 0; i < classs.length; i++) {
									MappingAttribute classMapping = classs[i];
									// 获得属性名
									String classVal = classMapping.getTcAttribute();
									// 获得对应的值
									String classEVal = line.get(classMapping
											.getColumnIndex());
									System.out.println(classVal);
									System.out.println(classEVal);
									// 读取分类属性ID
									Integer classide = classMap.get(classVal);
									System.out.println(classide);
									classAttIDList.add(classide);
									classAttValList.add(classEVal);
								}
								// A classification error is logged and added to allifail but does
								// not fail the row.
								if (classID != null) {
									try {
										createICS2(classID, item, id,
										classAttIDList.toArray(new Integer[classAttIDList.size()]),
										classAttValList.toArray(new String[classAttValList.size()]),
										rev);
										System.out.println("发送对象到分类成功");
									} catch (Exception e) {
										appendLog(input.getAbsolutePath()
												+ "--->" + "【失败】excel中 第"
												+ (parser.startRow-1) + "行,有错误"
												+ e.toString() + "\r\n", newlogpath);
										// 记录失败信息
										allifail++;
										System.out.println("发送对象到分类失败");
									}
								}
								if (refresh) {
									System.out
											.println("【成功】excel中 第" + parser.startRow
													+ "行更新完成");
								} else {
									System.out
											.println("【成功】excel中 第" + parser.startRow
													+ "行创建完成");
								}
							}
							// Also reached for existing items when refreshing is off, so such a
							// row counts as success without any change.
							success++;
						} else {
							System.out.println("【警告】excel中 第" + parser.startRow
									+ "行ID为空，不进行导入处理");
						}
					} catch (Exception e) {
						e.printStackTrace();
						System.out.println("【失败】excel中 第" + parser.startRow
								+ "行导入失败,原因是: " + e.toString());
						appendLog(input.getAbsolutePath() + "--->"
								+ "【失败】excel中 第" + (parser.startRow-1)
								+ "行导入失败,原因是: " + e.toString() + "\r\n", newlogpath);
						// An unexpected error adds to both fail and allifail, so allifail can
						// exceed fail when partial problems were also logged for other rows.
						fail++;
						allifail++;
					}
				}
				// 关闭日志文件流
				writeLog.close();
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("导入对象失败 - " + e.toString());
				logger.debug(e.toString());
			}
		}

		
		/**
		 * 根据零组件ID与类型查找零组件
		 * @param id
		 * @param type
		 * @return
		 */
		private TCComponentItem searchItem(String id, String type) {
			// Runs the "零组件..." saved query with the ID and type and returns the first hit, or
			// null when nothing matches.
			TCComponentItem item = null;
			InterfaceAIFComponent[] coms = SearchUtility
					.searchComponentsCollection(session, "零组件...",
							new String[] { "零组件 ID", "类型" }, new String[] {
									id, type });
			if (coms != null && coms.length > 0) {
				item = (TCComponentItem) coms[0];
			}
			return item;
		}

		/**
		 * 根据零组件ID、版本与类型查找零组件版本
		 * @param id
		 * @param rev
		 * @param type
		 * @return
		 */
		private TCComponentItemRevision searchItemRev(String id, String rev,
				String type) {
			// Like searchItem, but the "零组件版本..." query also filters by revision ID, with the type
			// passed as a revision type name.
			TCComponentItemRevision itemRev = null;
			InterfaceAIFComponent[] coms = SearchUtility
					.searchComponentsCollection(session, "零组件版本...",
							new String[] { "零组件 ID", "版本", "类型" },
							new String[] { id, rev, type });

			if (coms != null && coms.length > 0) {
				itemRev = (TCComponentItemRevision) coms[0];
			}
			return itemRev;
		}

		
		/**
		 * 通过指定的userID找到指定的文件夹
		 * 
		 * @param userID
		 * @return
		 */
		private TCComponentFolder findUserFolder(String userID, String[] fnames) {
			// Finds the user by ID and walks fnames from that user's home folder with findFolders.
			// A TCException is printed and gives null. A user that cannot be found makes
			// getHomeFolder throw NullPointerException, which is not caught here and leaves the
			// constructor.
			TCComponentFolder dsF=null;
			// 找到用户
			TCComponentUser infodba = searchUserByID(userID);
			if(infodba==null){
				System.out.println("-------11111111111111----");
			}
			// 找到这个用户对应的Home文件夹
			try {
				TCComponentFolder home = infodba.getHomeFolder();
				// 查找对应的文件夹
				dsF = findFolders(home, fnames);
			} catch (TCException e) {
				e.printStackTrace();
			}

			return dsF;
		}

		
		/**
		 * 在指定文件夹下按照路径查找最深一层能找到的文件夹
		 * 
		 * @param f
		 * @param fname
		 * @return
		 */
		private TCComponentFolder findFolders(TCComponentFolder f,
				String[] fname) {
			// Starts at f and moves down one level per name; the first name not found stops the
			// walk, and the deepest folder reached is returned. For example, with names A, B, C
			// and only A/B present, B is returned; with A absent, f itself is returned.
			TCComponentFolder folder = f;
			for (int i = 0; i < fname.length; i++) {
				f = findFolder(f, fname[i]);
				if (f == null) {
					// 没找到对应的文件夹 直接退出
					break;
				} else {
					folder = f;
				}
			}
			return folder;
		}

		
	/**
	 * 在指定的文件夹下查找指定文件夹名字的文件夹对象 （查询1个层级）
	 * @param f
	 * @param fname
	 * @return
	 */
	private TCComponentFolder findFolder(TCComponentFolder f, String fname) {

		// Checks only direct children, compares object_name exactly and returns the first match.
		// Any error is printed and gives null.
		TCComponentFolder folder = null;

		try {
			AIFComponentContext[] cons = f.getChildren();

			for (int i = 0; i < cons.length; i++) {
				InterfaceAIFComponent component = cons[i].getComponent();

				if (component instanceof TCComponentFolder) {

					String name = ((TCComponentFolder) component)
							.getStringProperty("object_name");

					if (name.equals(fname)) {

						folder = (TCComponentFolder) component;

						return folder;

					}

				}

			}

		} catch (TCException e) {
			e.printStackTrace();
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return folder;

	}

		
		/**
		 * 通过首选项读取得到其文件夹的名字列表
		 * 
		 * @return
		 */
		private String[] getFolderName() {
			// Reads Cust_folder_place and splits it on ":" into a folder path; for example,
			// "Import:Parts" gives two names.
			TCPreferenceService service = session.getPreferenceService();
			String name = service.getString(4,
					"Cust_folder_place");
			String[] names = null;
			names = name.split(":");
			return names;
		}

		
		/**
		 * 据指定的用户ID查找对应的用户对象
		 * 
		 * @param id
		 * @return
		 */
		private TCComponentUser searchUserByID(String id) {
			// Runs the __WEB_find_user query with the user ID and returns the first hit, or null.
			TCComponentUser user = null;				
			InterfaceAIFComponent[] coms = SearchUtility.searchComponentsCollection(session,"__WEB_find_user", 
					new String[] { "用户 ID" }, new String[] { id });
			if(coms!=null && coms.length > 0){
				user = (TCComponentUser)coms[0];
			}else{
				System.out.println("***************************************");
			}
			return user;
		}

		
	/**
	 * 获取文件所对应的数据集命名引用
	 * 
	 * @param ds
	 *            数据集类型名
	 * @param files
	 *            文件列表
	 * @return 命名引用数组
	 * @throws TCException
	 */
	private String[] guessDatasetReferenceNames(String ds, String[] files)
			throws TCException {
		// Maps each file to a named reference of dataset type ds by extension. Each reference's
		// file template gives a key: the lower-cased text after its last dot, or the whole
		// lower-cased template when it has no dot, which also becomes the fallback. ProAsm and
		// ProPrt ignore the file names and use the asm or prt key. For example, template "*.pdf"
		// registers key "pdf", so report.PDF resolves to that reference. The result has one entry
		// per file, null where neither key matched.
		System.out.println("开始取得系统中指定文件类型所对应的数据集引用的名字");
		System.out.println("ds==" + ds);
		System.out.println("files.length==" + files.length);
		System.out.println("files[0]==" + files[0]);
		TCComponentDatasetDefinition definition = dsdefType.find(ds);
		System.out.println("definition==" + definition);
		NamedReferenceContext[] contexts = definition
				.getNamedReferenceContexts();
		System.out.println("contexts.length==" + contexts.length);
		// 扩展名=命名引用
		Hashtable<String, String> hashtable = new Hashtable<String, String>(
				contexts.length);
		// 没有扩展名的通用模板
		String all = "";
		for (int i = 0; i < contexts.length; i++) {

			String template = contexts[i].getFileTemplate();

			// With several dotless templates, the last one becomes the fallback.
			int index = template.lastIndexOf(".");

			if (index != -1) {
				hashtable.put(template.substring(index + 1).toLowerCase(),
						contexts[i].getNamedReference());
			} else {
				all = template.toLowerCase();
				hashtable.put(all, contexts[i].getNamedReference());
			}
		}

		String[] refers = new String[files.length];
		System.out
				.println("有" + files.length + "个文件需要获取数据集引用");
		for (int i = 0; i < files.length; i++) {
			// 为了特殊处理
			if ("ProAsm".equals(ds)) {
				refers[i] = hashtable.get("asm");
				// asm未定义 使用通用模板
				if (refers[i] == null) {
					refers[i] = hashtable.get(all);
				}
				System.out.println("asm对应" + refers[i]);
			} else if ("ProPrt".equals(ds)) {
				refers[i] = hashtable.get("prt");
				// prt未定义 使用通用模板
				if (refers[i] == null) {
					refers[i] = hashtable.get(all);
				}
				System.out.println("prt对应" + refers[i]);
			} else {
				String name = new File(files[i]).getName().trim();
				System.out.println("name------------->:" + name.substring(name.lastIndexOf(".")+1).toLowerCase() );
				refers[i] = hashtable.get(name.substring(
						name.lastIndexOf(".") + 1).toLowerCase());								
				if (refers[i] == null) {
					refers[i] = hashtable.get(all);
				}
				System.out
						.println(name.substring(name.lastIndexOf(".") + 1).toLowerCase()
								+ "对应" + refers[i]);
			
			}
		}
		return refers;
	}
		
	
		/**
		 * 按属性类型设置属性值
		 * 
		 * @param property
		 *            属性
		 * @param value
		 *            属性值
		 * @throws TCException
		 */
		private void setTCProperty(TCProperty property, String value)
				throws TCException {
			// Converts the cell text by the descriptor's type code; each case logs the type it
			// handles, such as string, int or short, char, float, date, logical or double. Array
			// properties and unlisted codes are left unchanged, and item_id is never set here. A
			// cell that does not parse as a number throws NumberFormatException to the row's
			// catch, and an empty char cell sets nothing.
			System.out.println("setTCProperty(TCProperty property 更新属性="
					+ property.getPropertyName() + ", String value=" + value
					+ ") - start");
			if (property.getPropertyName().equals("item_id")) {
				System.out.println("i am here return");
				return;
			}
			TCPropertyDescriptor descriptor = property.getPropertyDescriptor();
			
			boolean isArray = descriptor.isArray();            
            if (!isArray){
            switch (descriptor.getType()) {
			case 8:
			case 15:
				logger.debug("对应的类型为字符串");
				property.setStringValueData(value);
				break;
			case 5:
			case 7:
				logger.debug("对应的类型为int或者short");
				// parseInt does not trim, so a cell such as " 5" throws.
				property.setIntValueData(Integer.parseInt(value));
				break;
			case 1:
				logger.debug("对应的类型为字符");
				if (value.length() > 0) {
					property.setCharValueData(value.charAt(0));
				}
				break;
			case 4:
				logger.debug("对应的类型为float");
				property.setFloatValueData(Float.parseFloat(value));
				break;
			case 2:
				logger.debug("对应的类型为日期类型");
				try {
					// A default SimpleDateFormat uses the default locale's short date and time
					// pattern, so the cell must match it. A parse failure is logged and the
					// property keeps its value.
					property.setDateValueData(new SimpleDateFormat().parse(value));
				} catch (ParseException e) {
					logger.error("setTCProperty(TCProperty property, String value)",
							e);
					e.printStackTrace();
				}
				break;
			case 6:
				logger.debug("对应的类型为Boolean");
				property.setLogicalValueData(Boolean.parseBoolean(value));
				break;
			case 3:
				logger.debug("对应的类型为double");
				property.setDoubleValueData(Double.parseDouble(value));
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
	 * 获取零组件版本的 master Form
	 * @param revision
	 * @return
	 * @throws TCException
	 */
	private TCComponentForm getItemRevisionMasterForm(TCComponentItemRevision revision) throws TCException{
	  // Returns the first child under IMAN_master_form_rev when it is a form; a null revision, no
	  // children or another child type give null.
	  if(revision != null){
		  AIFComponentContext[] contexts =  revision.getChildren("IMAN_master_form_rev");
		  if(contexts != null && contexts.length > 0){
			  InterfaceAIFComponent component = contexts[0].getComponent();
			  if(component instanceof TCComponentForm){
				  TCComponentForm form = (TCComponentForm)component;
				  return form;
			  }
		  }  
	  }
	  return null;
	}
	
	
	/**
	 * 删除指定数据集下对应的指定引用下面的所有文件
	 * @param dataset 数据集
	 * @param namedReference 对应的引用
	 * @param files 文件列表
	 * @throws Exception
	 */
	public void removeNRFiles(TCComponentDataset dataset,
			String namedReference, TCComponentTcFile[] files) throws Exception {
		// Removes the named reference from the dataset once per component found under it, then
		// deletes each file object passed in. A failing delete is printed and skipped, and any
		// other error is printed rather than thrown to the caller.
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
						continue;
					}

				}
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 /**
	  * Uploads one file into the dataset under refType, with the given file type and "Plain"
	  * access, through setFiles. The session is set ready both after success and before a
	  * TCException is rethrown.
	  */
	 public void importFilesOperation(TCComponentDataset dataset, File file, String fileType, String refType) throws TCException
	  {
		System.out.println("-----------------------------开始进行文件的上传工作---------------------------");
	    String[] filePaths = new String[1];
	    filePaths[0] = file.getPath();

	    String[] fileTypes = new String[1];
	    fileTypes[0] = fileType;

	    String[] plainAccess = new String[1];
	    plainAccess[0] = "Plain";

	    String[] refTypes = new String[1];
	    refTypes[0] = refType;

	    System.out.println("file.getPath()&&&&&&&&&&&&&&&&&&& " + file.getPath());
		// A TCException is printed and thrown on to the caller, and the session is set ready either way.
		try {
			dataset.setFiles(filePaths, fileTypes, plainAccess, refTypes);
		} catch (TCException e) {
			e.printStackTrace();
			session.setReadyStatus();
			throw e;
		}
		session.setReadyStatus();

	   }
	 
	 
	  /**
	   * Appends text to a file named strFileName plus ".log" under java.io.tmpdir, creating it
	   * when needed and encoding the text as GBK; for example, a run on parts.xlsx writes
	   * parts.xlsx--<stamp>.log. The file is opened and closed on each call.
	   */
	  public void appendLog(String strContext, String strFileName) throws IOException {

	        //获取系统临时文件夹路径，将文件输出到临时文件夹

	        logpath =  System.getProperty("java.io.tmpdir") + File.separator+strFileName+".log";

	        File file = new File(logpath);

	        if (!file.exists()) {

	            file.createNewFile();

	        }

	        FileOutputStream out = new FileOutputStream(file, true);

	        out.write(strContext.getBytes("GBK"));

	        out.close();

	    }
	  
	  
	/**
	 * 设置旁路
	 * @param val 
	 * @throws TCException 
	 */
	public void setByPass(boolean val) throws TCException{
		// Calls the server method CASIC_set_bypass when val is true and CASIC_close_bypass
		// otherwise, passing "origin" both times. The user service is fetched here if it is not
		// yet set.
		if(userService == null) {
			userService = session.getUserService();
		}
		Object[] obj = new Object[1];
		obj[0] = "origin";
		if(val)
		userService.call("CASIC_set_bypass", obj);
		else
		userService.call("CASIC_close_bypass", obj);
	}


	/**
	 * Compares each child of folder with the item by reference (==), so only the same object
	 * instance counts. Errors are printed and give false.
	 */
	public boolean IsExistInFolder(TCComponentItem item)
	 {
			try {
				AIFComponentContext[] aif = folder.getChildren();

				for (int i = 0; i < aif.length; i++) {
					if (aif[i].getComponent() == item) {
						System.out.println("i find myself");
						return true;
					}
				}
				return false;

			} catch (TCException e) {
				e.printStackTrace();
			}

			return false;


	 }
	
	
	/**
	 * Returns the view type, among those available for the item and revision, whose toString
	 * equals viewType, or null. A TCException while listing them is swallowed and also gives null.
	 */
	public TCComponentViewType getBomViewType(String itemID, String revisionID, 
			String viewType) {
		System.out.println("传入视图类型 " + viewType);
		TCComponentViewType result = null;
		TCComponentViewType[] viewTypes = null;
		try {
			TCComponentBOMViewRevisionType bomViewRevType = (TCComponentBOMViewRevisionType) session
				.getTypeComponent("PSBOMViewRevision");
			viewTypes = bomViewRevType.getAvailableViewTypes(itemID, revisionID);
		} catch (TCException e) {
		}
		for (int i = 0; viewTypes != null && result == null && i < viewTypes.length; i++) {
			System.out.println("系统视图类型 " + viewTypes[i].toString());
			if (viewTypes[i].toString().equals(viewType)) {
				result = viewTypes[i];
				break;
			}
		}
		return result;
	}
	
	
	
	/**
	 * Finds the saved query by name, turns each attribute name into its displayed label through
	 * the text service, and runs it with the values paired by index. Any error is printed and
	 * gives null.
	 */
	public static TCComponent[] query(TCSession session, String query_name,
			String[] attributeNames, String[] attributeValues) {
		TCComponentContextList contextList = null;
		TCComponent[] component = null;
		try {
			TCComponentQueryType queryType = (TCComponentQueryType) session
					.getTypeComponent("ImanQuery");
			TCComponentQuery queryObj = (TCComponentQuery) queryType
					.find(query_name);
			TCTextService textService = session.getTextService();
			String[] queryAttribute = new String[attributeNames.length];
			for (int i = 0; i < attributeNames.length; i++) {
				queryAttribute[i] = textService.getTextValue(attributeNames[i]);
			}
			String[] queryValues = new String[attributeValues.length];
			for (int i = 0; i < attributeValues.length; i++) {
				queryValues[i] = attributeValues[i];			
			}
			contextList = queryObj.getExecuteResultsList(queryAttribute, queryValues);
			component = contextList.toTCComponentArray();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return component;
	}	
	
	
	/**
	 * 检查bom里是否已经存在这种结构 主要是判断在bom中的重复零件,且视图类型不同 返回：false 不插入该行 true 插入新行
	 * @param parent_line
	 * @param son
	 * @param viewType
	 * @return
	 */
	public boolean checkBOM(TCComponentBOMLine parent_line, TCComponentItemRevision son,String viewType){
		// Revisions are compared by reference (==), and the first child line with the same
		// revision decides the result at once. A non-empty view type that differs from viewType
		// gets that line cut before true is returned.
		try {
			System.out.println("checkBOM 父line = "+parent_line+"  子对象 = "+son+"  视图类型= "+viewType);
			AIFComponentContext[] ctx = parent_line.getChildren();			
			for (int i = 0; i < ctx.length; i++) {				
				TCComponentBOMLine child_line = (TCComponentBOMLine)ctx[i].getComponent();
				System.out.println("in checkBOM  childline =="+child_line.toString());
				TCComponentItemRevision item_revision = child_line.getItemRevision();
				if(item_revision == son)
				{	
					System.out.println(" bl_view_type "+child_line.getProperty("bl_view_type"));					
					if(child_line.getProperty("bl_view_type").equals(""))
					{
						return false;
					}else if(child_line.getProperty("bl_view_type").equals(viewType)){
						return false;
					}
					else if( !child_line.getProperty("bl_view_type").equals(viewType))
					{
						child_line.cut();
					   return true;
					}
				}
			}
			return true;
		} catch (TCException e) {
			e.printStackTrace();
		}
		return true;
	}

	
	/**
	 * Returns the first structure revision whose BOM view has a view_type named viewType, or null
	 * when none matches or a TCException occurs.
	 */
	public TCComponentBOMViewRevision getBomViewRevision(TCComponentItemRevision rev,
			String viewType){
		try {			
			TCComponent[] view_tags = rev.getRelatedComponents("structure_revisions");
			for(int i=0;i < view_tags.length;i++){
				TCComponent view_t = view_tags[i];
				TCComponent view_type_comp =  view_t.getRelatedComponent("bom_view").getReferenceProperty("view_type");
			    if(view_type_comp.getProperty("name").equals(viewType))
			    {
			    	return (TCComponentBOMViewRevision)view_t;
			    }		
			}			
		}catch (TCException ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取固定类型的BOM视图
	 * 
	 * @param re
	 *           要查找BOM 版本对象
	 * @param viewType
	 *           视图类型
	 * @return 获取到的BOM视图
	 */
	public TCComponent getBomView(TCComponentItemRevision re,String viewType){
		// Works like getBomViewRevision but returns the BOM view itself. When none of that type
		// exists, it creates a BOM view revision of the type and saves a BOM window topped on it.
		TCComponent bom_view = null;
		try{
			System.out.println("i  am  in  getBomView !  " +viewType);
			System.out.println("revision "+re);
			TCComponent[] view_tags = re.getRelatedComponents("structure_revisions");
			
			System.out.println("view_tags-->"+view_tags.length);
			for(int i=0;i < view_tags.length;i++){
				TCComponent view_t = view_tags[i];
				System.out.println(" getBomView bv= "+view_t);
				TCComponent view_type_comp =  view_t.getRelatedComponent("bom_view").getReferenceProperty("view_type");
			    if(view_type_comp.getProperty("name").equals(viewType))
			    {
			    	bom_view = view_t.getRelatedComponent("bom_view");
			    	break;
			    }
			}
			// 如果没有该视图，添加
			if(bom_view == null){
				System.out.println("没有视图-->创建");
				TCComponentBOMViewRevision bvr = null;
				TCComponentBOMViewRevisionType bvr_type = (TCComponentBOMViewRevisionType) session
						.getTypeComponent("PSBOMViewRevision");
				TCComponentViewType ViewType = getBomViewType(re.getProperty("item_id"), re.getProperty("item_revision_id"), viewType);					
				bvr = bvr_type.create(re.getProperty("item_id"),re.getProperty("item_revision_id"), ViewType, true);						
				TCComponentBOMWindow window = winType.create(null);
				window.lock();
				try {
				TCComponentBOMLine line = window.setWindowTopLine(re.getItem(), re, null, bvr);
				line.setPrecision(false);
				window.save();
				window.unlock();
				window.close();
				} catch (TCException e) {
					window.unlock();
					window.close();
					throw e;
				}
				
				// The structure revisions are listed again after that save and searched with the
				// same name test.
				TCComponent[] view_tags1 = re.getRelatedComponents("structure_revisions");
				
				System.out.println("view_tags1-->"+view_tags1.length);
				for(int i=0;i < view_tags1.length;i++){
					TCComponent view_t = view_tags1[i];					
					System.out.println(" getBomView bv1= "+view_t);
					TCComponent view_type_comp =  view_t.getRelatedComponent("bom_view").getReferenceProperty("view_type");
					if(view_type_comp.getProperty("name").equals(viewType))
					{
					   bom_view = view_t.getRelatedComponent("bom_view");
					   break;
					}
				}
			}			
			if(bom_view != null){
				System.out.println(" bom  view "+bom_view);  
			}
			return bom_view;
		}catch(TCException ex){
			ex.printStackTrace();			
		}
		return bom_view;
	}

	/**
	 * Rebuilds fileTypeList from the preference array read by the name as written, including its
	 * space, and fills it through getType.
	 */
	public void getFileEnd()
    {
        fileTypeList = new HashMap<String, String>();
        TCPreferenceService service = session.getPreferenceService();
        String[]  type = service.getStringArray(4,"HI3_BasePostfix _CreateDataset");
        getType(type);
    }
	
	 /**
	  * Keeps only entries with exactly one "=". For example, "pdf=PDF" maps pdf to PDF, while
	  * "a=b=c" is skipped, and a later duplicate key overwrites an earlier one.
	  */
	 public void getType(String[] type)
	    {
	        for (int i = 0; i < type.length; i++)
	        {
	            String strTemp = type[i];
	            if (strTemp.contains("="))
	            {
	                String[] types = strTemp.split("=");
	                if (types.length == 2)
	                {
	                    fileTypeList.put(types[0], types[1]);
	                }
	            }
	        }
	    }
	 
	 /**
	  * Puts the item into classification under class_id with attribute IDs and values paired by
	  * index, so vals must be at least as long as integers. Existing records found for partid and
	  * the item's UID are read from 1 up to ICOCount, and each one in class_id is edited. When
	  * none exist, one is created; when records exist but none is in class_id, flag_rev stays true
	  * and a new one is created below.
	  */
	 public void createICS2(String class_id, TCComponentItem target, String partid,
				Integer[] integers, String[] vals,String rev) throws TCException {		
			System.out.println("classid-->"+class_id);
			// 创建分类对象
			TCClassificationService myService = null;
			myService = session.getClassificationService();		
			boolean flag_rev = true;
			ICSApplicationObject icsAppObj = myService.newICSApplicationObject("ICM");
			// 通过ID进行搜索
			int ICOCount = icsAppObj.searchById(partid, target.getUid());
			System.out.println("--->"+ICOCount);
			if (ICOCount > 0) { // 已经存在ICO
				for(int j = 1;j < ICOCount+1;j++){
					icsAppObj.read(j);
					String id = icsAppObj.getClassId();
					System.out.println("id--->"+id);				
					if(class_id.equals(id))
					{
						flag_rev = false;
						icsAppObj.setView("Base", class_id);
						icsAppObj.edit();
						ICSView icsview = icsAppObj.getView();
						icsview.getPropertyDescriptions();
						ICSProperty icspro[] = new ICSProperty[integers.length];							
						for (int i = 0; i < icspro.length; i++) { 

							System.out.println(" CLASS ID = "+integers[i]+"  ="+ vals[i]);												 							
							icspro[i] = new ICSProperty(integers[i],vals[i]);						
						}
						icsAppObj.setProperties(icspro);
						icsAppObj.save();
				
						} 
					}
			} else { // 若没有ICO，则创建该ICO并赋值
				flag_rev = false;
				
				icsAppObj.create(partid, target.getUid());
				icsAppObj.setView(class_id);

				icsAppObj.edit();
				ICSView icsview = icsAppObj.getView();
				icsview.getPropertyDescriptions();
				ICSProperty icspro[] = new ICSProperty[integers.length];
				for (int i = 0; i < icspro.length; i++) {
					System.out.println(" CLASS ID = " + integers[i] + "  ="
							+ vals[i]);
					icspro[i] = new ICSProperty(integers[i], vals[i]);
				}
				icsAppObj.setProperties(icspro);
				icsAppObj.save();
			} 
			if (flag_rev) {
				
				icsAppObj.create(partid, target.getUid());
				icsAppObj.setView(class_id);
				icsAppObj.edit();
				ICSView icsview = icsAppObj.getView();
				icsview.getPropertyDescriptions();
				ICSProperty icspro[] = new ICSProperty[integers.length];
				
				for (int i = 0; i < icspro.length; i++) {
					System.out.println(" CLASS ID = " + integers[i] + "  ="
							+ vals[i]);
					icspro[i] = new ICSProperty(integers[i], vals[i]);
				}
				icsAppObj.setProperties(icspro);
				icsAppObj.save();
	
			}
		}
	 /**
	  * Adds alternateItem as a global alternate of item through the structure-management service
	  * and returns the partial error messages as one string, empty when there are none.
	  */
	 private String addSelectedGlobalAlternates(TCComponentItem alternateItem,
				TCComponentItem item) {	
			TCComponentItem[] alternateItems = { alternateItem };	
			// 初始化输入容器
			GlobalAlternate.GlobalAlternateListInput listInput = new GlobalAlternate.GlobalAlternateListInput();
			// 设置原始零组件
			listInput.item = item;
			// 设置对应的替换零组件
			listInput.gAltItems = alternateItems;
			// 生成输入数组
			GlobalAlternate.GlobalAlternateListInput[] listInputs = new GlobalAlternate.GlobalAlternateListInput[1];
			// 装载
			listInputs[0] = listInput;
			GlobalAlternateService alternateService=GlobalAlternateService.getService(this.session);
			// 调用服务
			GlobalAlternate.GlobalAlternateResponse response = alternateService
					.addRelatedGlobalAlternates(listInputs);
					
			String s=handlePartialErrors(response.serviceData,this);
			
			
			return s;
		}
	 /**
	  * Joins every message of every partial error, each followed by a newline, and returns the
	  * joined text.
	  */
	 private String handlePartialErrors(ServiceData servicedata, Object obj)
	    {
	        boolean flag = false;
	        String s = "";
	        StringBuilder stringbuilder = new StringBuilder();
	        for(int i = 0; i < servicedata.sizeOfPartialErrors(); i++)
	        {
	            flag = false;
	            ErrorStack errorstack = servicedata.getPartialError(i);
	           
	            String messages[];
	            int codes[];
	            messages = errorstack.getMessages();
	            codes = servicedata.getPartialError(i).getCodes();
	            for(int k = 0; messages != null && k < messages.length; k++)
	            {
	                stringbuilder.append(messages[k]);
	                stringbuilder.append("\n");
	            }

	           for(int l = 0; l < codes.length; l++)
	            {
	                if(codes[l] == 515177 || codes[l] == 214000)
	                {
	                    flag = true;
	                    break;
	                }
	            }
	        }
	        s = stringbuilder.toString();
	        if(servicedata.sizeOfPartialErrors() > 0 && !flag)
	        {
	            return s;
	        } else
	        {
	            return s;
	        }
	    }
}
