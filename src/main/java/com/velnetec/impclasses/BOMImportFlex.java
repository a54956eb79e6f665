/*
 * Imports spreadsheet rows into a Teamcenter session. runImporting acts only on .xlsx input and
 * picks a path by the settings type. importObjectsByPoi finds or creates items and revisions, then
 * writes properties, datasets and classification. importBomsByPoi hands each row to
 * establishBomStructrue to add a BOM line under a parent revision. importRelationsByPoi hands each
 * row to establishRelation to link two items or their revisions. bomsImporting and
 * ReplaceImporting take rows already resolved into BomsImportProperties: the first builds BOM
 * lines with substitutes, the second adds substitutes to lines that already exist. Many failure
 * messages go through appendLog to a text file in the JVM temp directory, while server-side writes
 * go through user service calls and through BOM windows that are locked before an edit and
 * unlocked and closed after it. setClassID and setClassMap must be called before an object import
 * that should classify, and setWhichRelIndex before a relation import.
 */
package com.velnetec.impclasses;

import com.velnetec.bom.BOMBomsImportSettings;
import com.velnetec.bom.BomsImportProperties;
import com.velnetec.ob.BOMObjectsImportSettings;
import com.velnetec.re.RelationsImportSettings;
import com.velnetec.toolkit.BOMJXLExcelParser;
import com.velnetec.toolkit.BOMPOIExcelParser;
import com.velnetec.toolkit.ProgressReporter;
import com.velnetec.toolkit.SearchUtility;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.delete.DeleteOperation;
import com.teamcenter.rac.kernel.NamedReferenceContext;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 零组件导入类
 * Reads rows from a spreadsheet and imports them: items with revisions, master forms, datasets
 * and classification values (one item per row), BOM structures, or relations. It holds the type
 * handles and counters for one import; success and fail are public so callers can read the
 * totals after a run. runImporting resets them; importObjectsByJxl, bomsImporting and
 * ReplaceImporting do not, so there they accumulate across calls, and fail can grow more than
 * once for a single row. systitem is appended to the log's title.
 * Its methods read session, dsdefType, winType, folder and fileTypeList directly, so each must be
 * assigned before any method that uses it runs.
 */
public class BOMImportFlex {

	private static final Logger logger = Logger.getLogger(BOMImportFlex.class);

	// 当前文件夹
	private TCComponentFolder folder;
	// 类型服务
	private TCTypeService service;
	// 单位类型定义
	private TCComponentType uom;
	// 零组件类型定义
	private TCComponentItemType itemType;
	// 数据集类型定义
	private TCComponentDatasetType datasetType;
	// 数据集定义类型定义
	private TCComponentDatasetDefinitionType dsdefType;
	// 物料清单窗口类型定义
	private TCComponentBOMWindowType winType;
	// infodba 用户下查找到的文件夹
	private TCComponentFolder placeFolder;

	public int success = 0;
	public int fail = 0;
	public int k = 1;
	/**
	 * Overwritten by each appendLog call with the temp-directory path of the file just written, so
	 * after a run it names the last log file touched.
	 */
	public String logpath = "";
	/**
	 * Set to a yyyyMMdd-HHmmss stamp of the call time by runImporting, bomsImporting and
	 * ReplaceImporting. It feeds newlogpath and the "历史数据导入BOM" log names, so each run writes to
	 * its own file.
	 */
	public String systitem = "";
	private TCSession session;
	private ProgressReporter reporter;
	/**
	 * Assigned in the constructor; setByPass fetches it again only if it is still null. Every
	 * server-side call such as cust_create_obj, cust_create_obj_rev and cust_write_props goes
	 * through it.
	 */
	private TCUserService userService = null;
	private int newCount;
	private int freshCount;
	/**
	 * Classification class for object imports; while it is null, importObjectsByPoi skips
	 * createICS2 for every row.
	 */
	private String classID;
	/**
	 * Rebuilt for every imported row; entry i pairs with entry i of classAttValList, both filled
	 * in the order of the class mappings.
	 */
	private List<Integer> classAttIDList;
	private List<String> classAttValList;
	/**
	 * Maps each class mapping's attribute name to a numeric classification attribute ID. A name
	 * missing from the map adds null to classAttIDList, and that null then reaches createICS2 as
	 * one of its IDs.
	 */
	private HashMap<String, Integer> classMap;
	/**
	 * 文件后缀与数据集类型的对应关系
	 */
	private HashMap<String, String> fileTypeList;

	/**
	 * Chooses the two ends of each relation in establishRelation: 1 item to item, 2 item to
	 * revision, 3 revision to item, 4 revision to revision. Any other value, including the default
	 * 0, keeps revision to revision.
	 */
	private int whichRelIndex = 0;
	/**
	 * Log file name for imports started through runImporting, built there from the input file name
	 * and systitem. bomsImporting and ReplaceImporting do not set it; their row methods log under
	 * "历史数据导入BOM" plus the stamp instead.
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
	 * Resolves the type handles once for the whole import; every import method reads them. The
	 * folder field is taken from the current application's selection only when that selection is a
	 * folder. Otherwise it stays null, and creating an item without a folder mapping then cannot
	 * file the item, which is printed and ignored.
	 */
	public BOMImportFlex(TCSession session, ProgressReporter reporter) throws TCException {
		this.session = session;
		this.reporter = reporter;
		this.classMap = getClassMap();

		logger.debug("开始初始化类ImportFlex");
		this.service = session.getTypeService();
		uom = service.getTypeComponent("UnitOfMeasure");
		itemType = (TCComponentItemType) service.getTypeComponent("Item");
		datasetType = (TCComponentDatasetType) service.getTypeComponent("Dataset");
		dsdefType = (TCComponentDatasetDefinitionType) service.getTypeComponent("DatasetType");
		winType = (TCComponentBOMWindowType) service.getTypeComponent("BOMWindow");

		// 获取当前界面选中的文件夹
		if (AIFUtility.getCurrentApplication().getTargetComponent() instanceof TCComponentFolder)
			folder = (TCComponentFolder) AIFUtility.getCurrentApplication().getTargetComponent();
		userService = session.getUserService();

		// getFolderName splits the site preference Cust_folder_place on ':' and findUserFolder
		// walks those names down from the home folder of user infodba. For "A:B" the result is
		// home/A/B, or the deepest folder along that path that exists, and null when the user is
		// not found. placeFolder is the root under which folder-mapping names are later looked up.
		String[] fNames = getFolderName();
		placeFolder = findUserFolder("infodba", fNames);

		logger.debug("类ImportFlex初始化完毕");
	}

	/**
	 * 根据导入设置的类型进行对象、BOM或关系的导入
	 */
	public void runImporting(ImportSettings settings, File input) {

		// One stamp per call, so every failure message of this run lands in the same log file.
		systitem = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());

		// Only this entry point resets the counters; the caller reads them after the call returns.
		this.success = 0;
		this.fail = 0;

		System.out.println(String.format("要导入的文件路径为%s", input.getAbsolutePath()));

		// Only the file name's ending decides the path: .xls is refused with a dialog, .xlsx is
		// imported, and any other ending returns without doing anything or logging.
		if (input.getAbsolutePath().endsWith(".xls")) {
			MessageBox.post("请选择高版本的excel", "错误", 1);
		} else if (input.getAbsolutePath().endsWith(".xlsx")) {

			// For an input named parts.xlsx this gives a log named parts.xlsx--<stamp> in the temp
			// directory. It must be set before any import method calls appendLog, which is why it
			// is built before the dispatch.
			newlogpath = input.getName() + "--" + systitem;
			// A settings object that is neither object nor BOM settings is cast to
			// RelationsImportSettings, so the argument must be one of the three settings types or
			// the cast throws.
			if (settings instanceof BOMObjectsImportSettings) {
				System.out.println("要导入的类型为对象");

				BOMObjectsImportSettings ois = (BOMObjectsImportSettings) settings;
				importObjectsByPoi(ois, input);
				System.out.println("对象导入结束");
			} else if (settings instanceof BOMBomsImportSettings) {
				System.out.println("要导入的类型为BOM");
				BOMBomsImportSettings bis = (BOMBomsImportSettings) settings;

				importBomsByPoi(bis, input);
				System.out.println("BOM导入结束");

			} else {
				System.out.println("要导入的类型为关系");
				RelationsImportSettings ris = (RelationsImportSettings) settings;

				importRelationsByPoi(ris, input);

				System.out.println("关系导入结束");
			}
		}

	}

	/**
	 * Processes the vector in order. An exception from one entry is printed and the loop moves to
	 * the next entry without touching success or fail; the counters are not reset here, so they
	 * add to earlier totals.
	 */
	public void bomsImporting(Vector<BomsImportProperties> bomsvector) {

		systitem = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());

		// The range is the vector size and the progress value the zero-based index, so the last
		// entry shows size - 1 and the message numbers rows from 0.
		reporter.setTaskRange(0, bomsvector.size());

		// 遍历物料清单属性的属性值的Vector
		for (int i = 0; i < bomsvector.size(); i++) {
			reporter.setProgressPercent(i);
			reporter.reportProgressMessage("正在导入第 " + i + " 行数据");

			try {
				allestablishBomStructrue(bomsvector.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Same loop as bomsImporting, but each entry only adds substitutes to a child line already
	 * under the parent's structure; it never adds the child line itself.
	 */
	public void ReplaceImporting(Vector<BomsImportProperties> bomsvector) {

		systitem = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());

		reporter.setTaskRange(0, bomsvector.size());

		// 遍历物料清单属性的属性值的Vector
		for (int i = 0; i < bomsvector.size(); i++) {
			reporter.setProgressPercent(i);
			reporter.reportProgressMessage("正在导入第 " + i + " 行数据");
			try {
				replaceestablishBomStructrue(bomsvector.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Reads every data row, resolves both item IDs, then hands the pair to establishRelation.
	 * Empty IDs and unknown items are logged and counted as fails, and the next row is read. An
	 * exception while finding items, or while opening the workbook, reaches the outer catch, is
	 * only written to the logger, and ends the import with the remaining rows unread.
	 */
	private void importRelationsByPoi(RelationsImportSettings ris, File input) {
		System.out.println("关系导入开始");
		// Both ID mappings are required; without them a warning dialog is shown and the sheet is
		// never opened.
		if (ris.getCurrentItemID() != null && ris.getRelativeItemID() != null) {
			int currentIndex = ris.getCurrentItemID().getColumnIndex();
			System.out.println(String.format("当前零组件对应的列为%s", currentIndex));
			int relativeIndex = ris.getRelativeItemID().getColumnIndex();
			System.out.println(String.format("目标零组件对应的列为%s", relativeIndex));
			String relation = ris.getRelation();
			String propertyName = "";
			// -2 marks that no property column is mapped, so propertyName stays empty for every
			// row.
			int propertyIndex = -2;
			// 如果指定了属性列
			if (ris.getProperty() != null) {
				propertyIndex = ris.getProperty().getColumnIndex();
			}

			try {
				System.out.println("开始初始化解析excel文件的类");
				BOMPOIExcelParser parser = new BOMPOIExcelParser(input, 0, ris.getColumns(), 1);
				// The reporter range is the parser's row count and progress is reported by
				// parser.startRow. Console messages show startRow while every log line shows
				// startRow - 1.
				reporter.setTaskRange(0, parser.rows);
				List<String> line = null;
				System.out.println("开始解析excel文件");
				while ((line = parser.parseLine()) != null) {
					reporter.setProgressPercent(parser.startRow);
					reporter.reportProgressMessage("正在导入第 " + parser.startRow + " 行数据");

					// Cells are trimmed here, so a cell holding only spaces counts as empty in the
					// check below and fails the row.
					String currentID = line.get(currentIndex).trim();
					String relativeID = line.get(relativeIndex).trim();
					if (propertyIndex != -2) {
						propertyName = line.get(propertyIndex).trim();
					}

					if (currentID.equals("") || relativeID.equals("")) {
						// 如果当前零组件ID或者目标零组件ID为空 则不进行导入操作

						System.out.println("【警告】excel中 第" + parser.startRow + "行零组件ID或者目标零组件ID为空,不进行导入");
						// 进行日志记录
						System.out.println("当前零组件ID或者目标零组件ID为空，不进行处理");

						appendLog(input.getAbsolutePath() + "-->ID：" + currentID + "."
								+ "  【失败】excel中 第" + (parser.startRow - 1) + "行导入失败，原因是: 零组件ID或者目标零组件ID为空,不进行导入\r\n",
								newlogpath);

						fail++;
						continue;
					}
					TCComponentItem currentItem = null;
					TCComponentItem relativeItem = null;
					System.out.println("开始查找当前零组件");
					// find looks the item up by its ID on the Item type, without the type filter
					// the object import uses.
					currentItem = this.itemType.find(currentID);
					if (currentItem == null) {

						System.out.println("【警告】excel中 第" + parser.startRow + "行零组件不存在,不进行导入");

						System.out.println("所指定的当前零组件不存在");
						appendLog(input.getAbsolutePath() + "-->ID：" + currentID + "."
								+ "  【失败】excel中 第" + (parser.startRow - 1) + "行导入失败，原因是: 所指定的当前零组件不存在,不进行导入\r\n",
								newlogpath);
						fail++;

						continue;
					}

					System.out.println("当前零组件查找完成");

					System.out.println("开始查找目标零组件");
					relativeItem = this.itemType.find(relativeID);
					if (relativeItem == null) {
						// 如果零组件不存在

						System.out.println("【警告】excel中 第" + parser.startRow + "行目标零组件不存在,不进行导入");

						System.out.println("所指定的目标零组件不存在");
						appendLog(input.getAbsolutePath() + "-->ID：" + currentID + "."
								+ "  【失败】excel中 第" + (parser.startRow - 1) + "行导入失败，原因是: 所指定的目标零组件不存在,不进行导入\r\n",
								newlogpath);
						fail++;
						continue;
					}

					System.out.println("目标零组件查找完成");
					// 读取当前零组件与目标零组件的版本列（未配置时为 null）
					String currentRevision = null;
					if (ris.getCurrentItemRevision() != null) {
						currentRevision = line.get(ris.getCurrentItemRevision().getColumnIndex());
					}
					String relativeRevision = null;
					if (ris.getRelativeItemRevision() != null) {
						relativeRevision = line.get(ris.getRelativeItemRevision().getColumnIndex());
					}

					// With no fixed relation, each row's property cell names the relation; rows
					// whose cell is blank are skipped and counted as neither success nor fail. A
					// row that throws is logged and failed, and the next row is read.
					try {
					if (relation.equals("")) {
						// 未指定关系时，使用属性列的值作为关系名
						if (!propertyName.equals("")) {
							establishRelation(parser.startRow, currentItem, relativeItem, currentRevision,
									relativeRevision, propertyName, input);
						}
					} else {
						establishRelation(parser.startRow, currentItem, relativeItem, currentRevision, relativeRevision,
								relation, input);

					}
					} catch (Exception e) {
						appendLog(input.getAbsolutePath() + "-->ID：" + currentID + "."
								+ "  【失败】excel中 第" + (parser.startRow - 1) + "行导入失败，原因是: " + e + "\r\n", newlogpath);
						fail++;
					}

				}

			} catch (Exception e) {
				logger.error("导入关系失败 - " + e.getMessage());
				logger.debug(e.toString());
			}
		} else {
			MessageBox.post("请先选择当前零组件与目标零组件的ID对应关系后再执行导入操作", "警告", 1);
		}

	}

	/**
	 * Resolves a revision for each side, picks which objects form the relation ends, and adds the
	 * relation unless the right end is already related. A missing revision logs, counts a fail and
	 * returns. Exceptions propagate to the caller's per-row catch, which logs them and counts
	 * another fail.
	 */
	private void establishRelation(int row, TCComponentItem currentItem, TCComponentItem relativeItem,
			String currentRevision, String relativeRevision, String relation, File input) throws Exception {
		System.out.println(String.format("relation====%s", relation));
		TCComponentItemRevision revision = null;
		// An unmapped or empty revision cell selects the item's latest revision.
		if (currentRevision == null || currentRevision.length() == 0) {
			System.out.println("没有指定当前零组件的版本");
			revision = currentItem.getLatestItemRevision();
		} else {
			System.out.println("开始查找指定的当前零组件版本");

			// The saved query named "零组件版本..." is run with the item's own ID and the requested
			// revision; only the first hit is used, and no hit leaves revision null.
			InterfaceAIFComponent[] coms = SearchUtility.searchComponentsCollection(session, "零组件版本...",
					new String[] { "零组件 ID", "版本" },
					new String[] { currentItem.getProperty("item_id"), currentRevision });
			if (coms != null && coms.length > 0) {
				revision = (TCComponentItemRevision) coms[0];
			}

		}
		if (revision == null) {
			System.out.println("【失败】excel中 第" + row + "行导入失败，原因是: 所指定的当前零组件的版本不存在");

			// 进行日志记录
			appendLog(input.getAbsolutePath() + "-->ID：" + currentItem.getProperty("item_id") + "."
					+ "  【失败】excel中 第" + (row - 1) + "行导入失败，原因是: 所指定的当前零组件的版本不存在\r\n", newlogpath);
			fail++;
			System.out.println("所指定的当前零组件的版本不存在");
			// 直接返回。
			return;
		} else {
			System.out.println("查找指定的当前零组件版本成功");
		}

		TCComponentItemRevision re = null;
		// 判断目标版本
		if (relativeRevision == null || relativeRevision.length() == 0) {
			System.out.println("没有指定目标 零组件的版本");
			re = relativeItem.getLatestItemRevision();
		} else {
			System.out.println("开始查找目标零组件版本");

			InterfaceAIFComponent[] coms = SearchUtility.searchComponentsCollection(session, "零组件版本...",
					new String[] { "零组件 ID", "版本" },
					new String[] { relativeItem.getProperty("item_id"), relativeRevision });
			if (coms != null && coms.length > 0) {
				re = (TCComponentItemRevision) coms[0];
			}

		}

		if (re == null) {
			System.out.println("【失败】excel中 第" + row + "行导入失败，原因是: 所指定的目标零组件的版本不存在");

			// 进行日志记录
			appendLog(input.getAbsolutePath() + "-->ID：" + relativeItem.getProperty("item_id") + "."
					+ "  【失败】excel中 第" + (row - 1) + "行导入失败，原因是: 所指定的目标零组件的版本不存在\r\n", newlogpath);
			fail++;
			System.out.println("所指定的目标零组件的版本不存在");
			// 直接返回。
			return;
		} else {
			System.out.println("查找指定的目标零组件版本成功");
		}

		// Default ends are revision to revision; the switch below can replace either side.
		TCComponent leftObject = revision;
		TCComponent rightObject = re;

		System.out.println(String.format("whichRelIndex === >%s", whichRelIndex));

		// 根据关联方式选择关系两端使用零组件还是版本
		switch (whichRelIndex) {
		case 1:
			leftObject = currentItem;
			rightObject = relativeItem;
			break;
		case 2:
			leftObject = currentItem;
			rightObject = re;
			break;
		case 3:
			leftObject = revision;
			rightObject = relativeItem;
			break;
		case 4:
			leftObject = revision;
			rightObject = re;
			break;
		}

		boolean find = false;
		System.out.println("检查当前对象下是否已经存在指定关系的目标对象");
		// getRelated lists what leftObject already holds under this relation name. equals on each
		// component decides whether rightObject is among them, so repeating a row adds nothing.
		AIFComponentContext[] contexts = leftObject.getRelated(relation);
		if (contexts != null) {
			System.out.println("contexts != null");
			System.out.println(String.format("contexts.length--->%s", contexts.length));
			for (int j = 0; j < contexts.length; j++) {
				InterfaceAIFComponent iac = contexts[j].getComponent();
				if (iac.equals(rightObject)) {
					find = true;
					break;
				}
			}
		}
		if (find == false) {
			System.out.println("没有找到，将进行添加");
			leftObject.add(relation, rightObject);
			System.out.println("添加完成");

		} else {
			System.out.println("【成功】excel中 第" + row + "行导入成功");
			System.out.println("已经存在，不进行处理");
		}
		// Reached for both a newly added relation and one already present, so a repeated row is
		// still counted as a success.
		success++;

	}

	/**
	 * Runs in two passes over the same sheet. The first only checks that every non-blank parent
	 * and child ID exists. If any is missing, the list of missing IDs is shown and logged and
	 * nothing is imported. Only when all exist does a fresh parser re-read the sheet and build
	 * each row's BOM line through establishBomStructrue.
	 */
	private void importBomsByPoi(BOMBomsImportSettings bis, File input) {
		System.out.println("BOM导入开始");
		// Both ID mappings are required before any row is read.
		if(bis.getParentMapping() == null || bis.getChildMapping() == null){
			MessageBox.post("请先选择父装配与子装配的ID后再执行导入", "警告", 1);
			return;
		}
		int parentIndex = bis.getParentMapping().getColumnIndex();
		System.out.println("父级装配对应的列为"+parentIndex);
		int childIndex = bis.getChildMapping().getColumnIndex();
		System.out.println("子级装配对应的列为"+childIndex);
		try{
			System.out.println("开始初始化解析excel文件的类");
			BOMPOIExcelParser parser = new BOMPOIExcelParser(input, 0, bis.getColumns(), 1);
			reporter.setTaskRange(0, parser.rows);
			List<String> line = null;
			System.out.println("开始解析excel文件");
			StringBuffer bf = new StringBuffer();//记录BOM表中不存在的物料
			// Keeps each missing ID once, so an ID missing on many rows is reported only for the
			// first row where it shows.
			List<String> list = new ArrayList<String>();
			while ((line = parser.parseLine()) != null) {
				reporter.setProgressPercent(parser.startRow);
				reporter.reportProgressMessage("正在验证第 "+parser.startRow+" 行数据");
				String parentID = line.get(parentIndex);//excel中父级装配列的数据
				// A missing parent ends this row's check with continue, so its child is not looked
				// at. If the same missing parent appears again, it is already listed and the child
				// is checked. For example, parent P1 missing on rows 5 and 6 reports "5: P1" once
				// and checks only row 6's child.
				if(parentID.trim().length() > 0){
					TCComponentItem parentItem = itemType.find(parentID);
					if(parentItem == null && !list.contains(parentID)){
						list.add(parentID);
						bf.append("\n"+ parser.startRow+": "+parentID);
						continue;
					}
				}
				String childID = line.get(childIndex);
				if(childID.trim().length() > 0){
					TCComponentItem childItem = itemType.find(childID);
					if(childItem == null && !list.contains(childID)){
						list.add(childID);
						bf.append("\n"+ parser.startRow+": "+childID);
					}
				}
			}
			// Every entry is a newline plus a row number, colon and ID, so any missing ID makes
			// the length exceed 1. The import then stops, and the counters are not changed.
			if(bf.length() > 1){
				MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),"当前BOM中含有新物料，分别是：\n"+bf.toString()+"\n\n请创建物料后，再进行导入","错误",1);
				String msg = input.getAbsolutePath()+"-->当前BOM中含有新物料，分别是：\n"+bf.toString()+"\n\n请创建物料后，再进行导入";
				appendLog(msg, newlogpath);
			}else{
				// A new parser is needed because the first one has already been read to the end.
				parser = new BOMPOIExcelParser(input, 0, bis.getColumns(), 1);
				while ((line = parser.parseLine()) != null) {
					try{
						reporter.setProgressPercent(parser.startRow);
						reporter.reportProgressMessage("正在导入第 "+parser.startRow+" 行数据");
						String parentID = line.get(parentIndex);//excel中父级装配列的数据
						TCComponentItem parentItem = null;
						System.out.println("开始查找父级装配所对应的零件 ");
						// A blank parent cell is not looked up and fails the row here, since the
						// first pass skipped blank cells instead of reporting them.
						if(parentID.trim().length() > 0){
							parentItem = itemType.find(parentID);
						}
						if(parentItem == null){
							System.out.println("【失败】excel中 第"+parser.startRow+"行父装配的零组件不存在，不进行导入");
							String mssage = input.getAbsolutePath()+"-->"+"【失败】excel中 第"+(parser.startRow-1)+"行父装配的零组件不存在，不进行导入";
							appendLog(mssage, newlogpath);
							System.out.println("父装配的零组件不存在");
							fail++;
							continue;
						}else{
							System.out.println("找到父级装配所对应的零件 ");
						}
						String childID = line.get(childIndex);//excel中子级装配列的数据
						System.out.println("开始查找子级装配所对应的零件 ");
						TCComponentItem childItem = null;
						if(childID.trim().length() > 0){
							childItem = itemType.find(childID);
						}
						if(childItem == null){
							System.out.println("【失败】excel中 第"+parser.startRow+"行子装配的零组件不存在，不进行导入");
							String mssage = input.getAbsolutePath()+"-->"+"【失败】excel中 第"+(parser.startRow-1)+"行子装配的零组件不存在，不进行导入";
							appendLog(mssage, newlogpath);
							System.out.println("子装配的零组件不存在");
							fail++;
							continue;
						}else{
							System.out.println("找到子级装配所对应的零件 ");
						}
						//读取指定的父级、子级版本（可为空）
						String parantRevision = null;
						// Revision cells are optional; a null or blank value later means the
						// latest revision.
						if(bis.getParentRevMapping() != null){
							parantRevision =  line.get(bis.getParentRevMapping().getColumnIndex());
						}
						String childRevision = null;
						if(bis.getChildRevMapping() != null){
							childRevision =  line.get(bis.getChildRevMapping().getColumnIndex());
						}
						//通过ID，父级装配版本,子级装配版本，构建BOM
						BOMMappingAttribute[] atts = bis.getBomLineMapping();
						Map<String, String> properties = new HashMap<String, String>();
						for(int i = 0;i < atts.length;i++){
							properties.put(atts[i].getTcAttribute(), line.get(atts[i].getColumnIndex()));
						}
						// An unmapped or blank view type cell falls back to "视图". That name is
						// used both to find or create the view and in the missing-view dialog.
						String viewType = bis.getViewTypeMapping() == null ? "" : line.get(bis.getViewTypeMapping().getColumnIndex()).trim();
						if (viewType.length() == 0) viewType = "视图";
						establishBomStructrue(parser.startRow,parentItem, childItem, parantRevision, childRevision, properties,viewType,input);
					}catch(Exception e){
						// Any exception from the row, including a TCException re-thrown after the
						// BOM window is released, is logged with its text and counted as a fail.
						// The loop then reads the next row.
						String mssage = input.getAbsolutePath()+"-->"+"【失败】excel中 第"+(parser.startRow-1)+"行BOM导入失败,原因为:"+e.toString();
						System.out.println("【失败】excel中 第"+parser.startRow+"行BOM导入失败");
						appendLog(mssage, newlogpath);
						fail++;
					}
				}
			}
		} catch (Exception ex) {
			// Reached for failures outside a row, such as opening the workbook. The error is shown
			// in a dialog and written to the logger, but not to the log file, and is not counted.
			ex.printStackTrace();
			System.out.println("【失败】导入BOM失败");
			MessageBox.post("导入BOM失败 - " + ex.getMessage(), "错误", 1);
			logger.error("导入BOM失败 - " + ex.getMessage());
			logger.debug(ex.toString());
		}
	}
	/**
	 * 通过ID，父级装配版本，子级装配版本，构建BOM
	 * @param row
	 * @param parentItem
	 * @param childItem
	 * @param parantRevision
	 * @param childRevision
	 * @param properties
	 * @param viewType
	 * @param input
	 * @throws Exception 
	 */
	private void establishBomStructrue(int row,TCComponentItem parentItem, TCComponentItem childItem,
			String parantRevision, String childRevision, Map<String, String> properties,String viewType,File input) throws Exception {
		TCComponentItemRevision revision = null;
		TCComponentBOMViewRevision bvr = null;
		//得到物料版本类型
		TCComponentItemRevisionType revType = (TCComponentItemRevisionType) session.getTypeComponent("ItemRevision");
		TCComponentBOMViewRevisionType bvr_type = (TCComponentBOMViewRevisionType) session.getTypeComponent("PSBOMViewRevision");
		// With no requested revision, the latest revision is used and parantRevision is replaced
		// by its ID, so the view type lookup and creation below work on that same revision.
		if(parantRevision != null && !parantRevision.trim().equals("")){
			//存在指定版本
			revision = revType.findRevision(parentItem.getProperty("item_id"), parantRevision);
		}else{
			revision = parentItem.getLatestItemRevision();
			parantRevision = revision.getProperty("item_revision_id");
		}
		boolean is_bvr_type_existed = false;
		if(revision != null){
			System.out.println("父对象 "+revision);
			//版本下，没有指定视图 创建一个
			//获取类型视图类型
			TCComponentViewType ViewType = getBomViewType(parentItem.getProperty("item_id"),parantRevision,viewType);
			if(ViewType != null){
				bvr = bvr_type.create(parentItem.getProperty("item_id"), parantRevision, ViewType, true);
				System.out.println("版本下，没有指定视图 创建一个");
			}
			//版本下，有视图，判断是否已经建立过BOM，如果没有则建立，有则不处理
			if(bvr == null){
				bvr = getBomViewRevision(revision, viewType);
				if(bvr != null){
					is_bvr_type_existed = true;
				}
			}
			// Neither creating nor finding a view worked. The row fails with a dialog and no
			// window is opened.
			if(bvr == null){
				fail ++;
				MessageBox.post("系统中没有"+viewType+"类型的视图对象","错误",1);
				return;
			}
			//得到BOM编辑窗口
			TCComponentBOMWindow window = winType.create(null);
			// The window is locked before the top line is set, and every later exit unlocks and
			// closes it, a server error included.
			window.lock();
			try {
			TCComponentBOMLine line = window.setWindowTopLine(
								parentItem, revision, null, bvr);
			line.setPrecision(false);
			TCComponentItemRevision re = null;
			// Same rule as the parent: a blank child revision cell selects the child's latest
			// revision.
			if(childRevision != null && !childRevision.trim().equals("")){
				re = revType.findRevision(childItem.getProperty("item_id"), childRevision);
			}else{
				re = childItem.getLatestItemRevision();
			}
			if(re != null){
				System.out.println("子对象 "+re);
				boolean find = false;
				TCComponentBOMLine childLine = null;
				//通过比较BOM编辑窗口来查看是否已经建立过BOM
				if(is_bvr_type_existed){//如果没有视图是一定不存在的，无需比较
					// checkBOM returns false when the child revision is already a line under this
					// view, so find is set and nothing is added; the row still counts as a success
					// below.
					boolean is_same_child = checkBOM(line, re, viewType);
					if(!is_same_child){
						find = true;
						System.out.println("【警告】excel中 第"+row+"行BOM已经搭建过，不进行导入");
					}
				}
				if(!find){
					System.out.println("没有搭建过结构");
					// The child is appended as a new line under the top line. The mapped
					// properties are then written onto it one key at a time, in HashMap order.
					childLine = line.add(childItem, re, null, false, "");
					Iterator<String> iterator = properties.keySet().iterator();
					while(iterator.hasNext()){
						String key = iterator.next();
						String value = properties.get(key);
						System.out.println("key-->"+key+",value-->"+value);
						try{
							//即使值为空也会设置该属性
							childLine.setProperty(key, value);
						}catch(TCException e){
							// The first property the server refuses ends the row. The line already
							// added is saved with the window, the window is unlocked and closed,
							// and the row counts as a fail instead of a success.
							System.out.println("【失败】excel中 第"+row+"行导入失败，原因是: 子装配的属性 "+key+" 不正确，请检查后重新搭建该行");
							String mssage = input.getAbsolutePath()+"-->ID："+childItem.getProperty("item_id")+".  【失败】excel中 第"+(row-1)+"行导入失败，原因是: 子装配的属性 "+key+" 不正确，请检查后重新搭建该行"+"\r\n";
							appendLog(mssage, newlogpath);
							fail ++;
							window.save();
							window.unlock();
							window.close();
							return;
						}
					}
					childLine.save();
				}
				// Counts rows that added a line and rows whose line already existed.
				success++;
			}else{
				String mssage = input.getAbsolutePath()+"-->ID："+childItem.getProperty("item_id")+".  【失败】excel中 第"+(row-1)+"行导入失败，原因是: 所指定的子装配的版本不存在"+"\r\n";
				appendLog(mssage, newlogpath);
				fail ++;
			}
			// Saves and releases the window on both the success path and the missing child
			// revision path.
			line.save();
			window.save();
			window.unlock();
			window.close();
			} catch (TCException e) {
				// On a server error the window is released without saving and the exception goes
				// on to the caller, which logs the row and counts it as a fail.
				window.unlock();
				window.close();
				throw e;
			}
		}else{
			// An explicit parent revision that findRevision cannot find ends here with a logged
			// fail and no window opened.
			System.out.println("【失败】excel中 第"+row+"行导入失败，原因是: 所指定的父装配的版本不存在");
			String mssage = input.getAbsolutePath()+"-->ID："+parentItem.getProperty("item_id")+".  【失败】excel中 第"+(row-1)+"行导入失败，原因是: 所指定的父装配的版本不存在"+"\r\n";
			appendLog(mssage, newlogpath);
			System.out.println("没有找到指定零组件的指定版本");
			fail ++;
		}
	}

	 /**
	  * Column positions come from the mappings in ois, and every cell is read by those indexes
	  * from the list parseLine returns. A missing ID or name mapping stops the import before any
	  * row is read. Errors inside a row are caught per row and written to newlogpath through
	  * appendLog, then the loop moves on. Errors before the loop end the whole import.
	  */
	 private void importObjectsByJxl(BOMObjectsImportSettings ois, File input)
	   {
	     System.out.println("对象导入开始");
	     System.out.println("对象导入开始");
	     List<String> propList = new ArrayList<String>();
	     List<String> valList = new ArrayList<String>();
	     try
	     {
	       // Unit objects are keyed by their display string, so a unit cell must match that string
	       // exactly, letter case included.
	       TCComponent[] uoms = uom.extent();
	       Map<String, TCComponent> uomMap = new HashMap<String, TCComponent>();
	       if (uoms != null) {
	         for (int i = 0; i < uoms.length; i++) {
	           uomMap.put(uoms[i].toString(), uoms[i]);
	         }
	       }
	       int uomIndex = -1;
	       int idIndex = -1;
	       int nameIndex = -1;
	       BOMMappingAttribute[] items = ois.getItemMapping();
	       BOMMappingAttribute[] revisions = ois.getRevMapping();
	       BOMMappingAttribute[] forms = ois.getRevFormMapping();

	       // The item_id mapping is never also taken as unit or name. For a repeated attribute,
	       // the later mapping's column replaces the earlier one.
	       for (int i = 0; i < items.length; i++) {
	         if ("item_id".equals(items[i].getTcAttribute())) {
	           idIndex = items[i].getColumnIndex();
	           System.out.println("零组件ID所对应的列" + idIndex);
	         } else {
	           if ("uom_tag".equals(items[i].getTcAttribute())) {
	             uomIndex = items[i].getColumnIndex();
	             System.out.println("测量单位所对应的列为" + uomIndex);
	           }
	           if ("object_name".equals(items[i].getTcAttribute())) {
	             nameIndex = items[i].getColumnIndex();
	             System.out.println("名称所对应的列为" + nameIndex);
	           }
	         }
	       }
	       if (idIndex < 0) {
	         MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
	           "【失败】没有选择ID所对应的列，不能完成导入", "错误", 
	           1);
	         return;
	       }
	       if (nameIndex < 0) {
	         MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
	           "【失败】没有选择名称所对应的列，不能完成导入", "错误", 
	           1);
	         return;
	       }
	       // The last revision mapping for item_revision_id gives the revision column; -1 means
	       // every row uses an empty revision.
	       int itemRevIndex = -1;
	       for (int i = 0; i < revisions.length; i++) {
	         if ("item_revision_id".equals(revisions[i].getTcAttribute())) {
	           itemRevIndex = revisions[i].getColumnIndex();
	           System.out.println("零组件版本所对应的列为" + itemRevIndex);
	         }
	       }

	       // Used the same way as the POI parser: parser.rows sets the progress range and startRow
	       // numbers the messages.
	       BOMJXLExcelParser parser = new BOMJXLExcelParser(input, 0, ois.getColumns(), 
	         1);

	       reporter.setTaskRange(0, parser.rows);
	       List<String> line = null;

	       while ((line = parser.parseLine()) != null) {
	         reporter.setProgressPercent(parser.startRow);
	         reporter
	           .reportProgressMessage("正在导入第 " + parser.startRow + " 行数据");
	         try
	         {
	           String id = line.get(idIndex);
	           // The ID is not trimmed, so only a truly empty cell skips the row. Such a row
	           // counts as neither success nor fail.
	           if (id.length() > 0)
	           {
	             TCComponent uomCom = null;
	             if (uomIndex >= 0) {
	               String uom = line.get(uomIndex);
	               // A blank unit cell leaves uomCom null and the item's unit untouched. A
	               // non-blank one that is not a known unit fails the row before anything is
	               // created.
	               if (uom.length() > 0) {
	                 uomCom = uomMap.get(uom);
	                 if (uomCom == null) {
	                   System.out
	                     .println("【失败】excel中 第" + 
	                     parser.startRow + "行导入失败," +
	                     "原因是: 所指定的单位没有在系统中定义.");
	                   appendLog(input.getAbsolutePath()+"--->"+"【失败】excel中 第" + 
	                				     (parser.startRow-1) + "行导入失败," +
	                				     "原因是: 所指定的单位没有在系统中定义"+"\r\n", newlogpath);
	                   fail++;
	                   
	                   continue;
	                 }
	               }
	             }
	             String rev = "";
	             if (itemRevIndex >= 0) {
	               rev = line.get(itemRevIndex);
	             }
	             
	             TCComponentItem item = null;
	             // Existing items are found by ID and the configured item type through the saved
	             // query; only the first hit is used.
	             InterfaceAIFComponent[] coms = SearchUtility.searchComponentsCollection(session,
	                 "零组件...", new String[] { "零组件 ID", "类型" }, 
	                 new String[] { id, ois.getItemType() });
	             if ((coms != null) && (coms.length > 0)) {
	               item = (TCComponentItem)coms[0];
	             }

	             TCComponentItemRevision revision = null;
	             List<TCProperty> ps = new ArrayList<TCProperty>();
	             boolean refresh = false;
	             if (item == null) {
	               String name = line.get(nameIndex);
	               if (name.equals(""))
	               {
	                 System.out
	                   .println("【失败】excel中 第" + parser.startRow + "行导入失败," +
	                   "原因是: 零组件的的名字为不允许为空值");
	                 appendLog(input.getAbsolutePath()+"--->"+"【失败】excel中 第" + 
	                		 (parser.startRow-1) + "行导入失败," +
	                   "原因是: 零组件的的名字为不允许为空值"+"\r\n", newlogpath);
	                 fail++;
	                 
	                 continue;
	               }Object[] paragram = { id, rev, ois.getItemType(), name };
	                 this.userService.call("cust_create_obj", paragram);
	 			                 item = searchItem(id, ois.getItemType());
	 			                 revision = item.getLatestItemRevision();
	 			                 try{
	 			                	 // Placement errors are printed and ignored, so the item is
	 			                	 // still imported. With a folder mapping, each comma-separated
	 			                	 // name is looked up directly under placeFolder and the item
	 			                	 // is added to every folder found. The folder field keeps the
	 			                	 // last lookup's result, null included.
	 			                	 BOMMappingAttribute folderMa = ois.getFolderMapping();
	 			                	 if(folderMa!=null){		                		 
	 			                		 String  folderNames = line.get(folderMa.getColumnIndex());
	 			                		 String[] myFolderNames = folderNames.split(",");
	 			                		 for(int i=0;i<myFolderNames.length;i++ ){
	 			                			 folder = findFolder(placeFolder,myFolderNames[i]);
	 			                	 //判断是否存在文件夹
	 			                		 if(folder!=null){			                			 
	 			                			 try{			                				 
	 			                				 folder.add("contents",item);			                			 
	 			                				 }catch(Exception e){
	 			                					 e.printStackTrace();
	 			                				 }
	 			                			 }
	 			                		 }
	 			                	 }else{
	 			                		 // Without a folder mapping the item goes into the folder
	 			                		 // field as it stands.
	 			                		 folder.add("contents",item);
	 			                	 }
	 			                 }catch(Exception e){
	 			                	 e.printStackTrace();
	 			                 }
	 			                 
	 			                 System.out.println("零组件被成功创建 ");

             }
             else {
 				                 // refresh marks an item that existed before this row; its
 				                 // revision is searched for below.
 				                 refresh = true;

 				                 System.out.println("零组件已经存在于系统当中，不需要创建");
 				                 }

             // Only existing items reach this search, since a newly created item already holds its
             // latest revision.
             if (revision == null) {
 				                 System.out.println("查找指定的零组件版本 - " + rev);

 				                 coms = SearchUtility.searchComponentsCollection(session,
 				                   "零组件版本...", new String[] 
 				                   { "零组件 ID", "版本", "类型" }, new String[] 
 				                   { id, rev, ois.getItemType() + 
 				                     "Revision" });
 				                 if ((coms != null) && (coms.length > 0)) {
 				                	 revision = (TCComponentItemRevision)coms[0];
 				                }
 				              }

             // A requested revision that does not exist is handled in one of two ways. With
             // isExistedRefreshed, the latest revision is renamed to it; otherwise a new revision
             // is made on the server by cust_create_obj_rev and then searched.
             if ((revision == null) && (!rev.equals("")))
 				              {
 				                if (ois.isExistedRefreshed()) {
 				                	refresh = true;
 				                	System.out.println("零组件已经存,但指定的版本不存在,现在将原版本替换");
 				                	TCComponentItemRevision i_rev = item.getLatestItemRevision();
 				                	
 				                	i_rev.setProperty("item_revision_id",rev);
 				                	 i_rev.refresh();
 				                	 TCComponentForm i_rev_form = (TCComponentForm)i_rev.getRelatedComponent("IMAN_master_form_rev");
 				                	 String i_rev_form_name = i_rev_form.getProperty("object_name");
 				                	 // Keeps everything up to and including the last slash of the
 				                	 // form name and appends the new revision ID. For "P100/A" and
 				                	 // rev "B" this gives "P100/B"; a name without a slash becomes
 				                	 // just "B".
 				                	 String i_rev_form_name_new = i_rev_form_name.substring(0,i_rev_form_name.lastIndexOf("/")+1)+rev;
 				                	 // The form is locked before its name is set and saved, then
 				                	 // unlocked and refreshed.
 				                	 i_rev_form.lock();
 				                	 i_rev_form.setProperty("object_name", i_rev_form_name_new);
 				                	 i_rev_form.save();
 				                	 i_rev_form.unlock();
 				                	 i_rev_form.refresh();
 				                	 revision = i_rev;
 				                } else {
 				                	refresh = false;	
 				                	System.out.println("零组件已经存,但指定的版本不存在,现在将其修订至指定版本");
 				                	Object[] paragrams = { id,rev };
 				                	userService.call("cust_create_obj_rev", paragrams);
 				                	revision = searchItemRev(id, rev, ois.getItemType()+"Revision");
 					                System.out.println("修订至指定版本成功");
 				                }
 				              }

             // Reached when the revision cell is empty or no revision was found; the latest
             // revision is used.
             if (revision == null) {
 				                revision = item.getLatestItemRevision();
 				                }

             // New items are filled in; existing items only when the settings ask for a refresh.
             // Otherwise the row goes straight to the success count.
             if (((refresh) && (ois.isExistedRefreshed())) || (!refresh))
 				              {
 				                String name = line.get(nameIndex);

 				                if (name.equals(""))
 				                {
 				                  System.out.println("【失败】excel中 第" + 
 				                    parser.startRow + "行更新失败," +
 				                    "原因是: 零组件的的名字为不允许为空值");
 				                  appendLog(input.getAbsolutePath()+"--->"+"【失败】excel中 第" + 
 				                    (parser.startRow-1) + "行更新失败," +
 				                    "原因是: 零组件的的名字为不允许为空值"+"\r\n", newlogpath);
 				                  fail++;
 				                  
 				                  continue;
 				                }
 				                
 				                // The server can refuse to change the unit reference. That fails
 				                // the row before any other property is written.
 				                if (uomCom != null) {
 				                  try {
 				                    item.setReferenceProperty("uom_tag", uomCom);
 				                  } catch (Exception ex) {
 				                    System.out
 				                      .println("【失败】excel中 第" + 
 				                      parser.startRow + "行更新失败," +
 				                      "原因是: 该行零组件的单位不允许修改,请检查其时事已经搭建过BOM");
 				                    appendLog(input.getAbsolutePath()+"--->"+"【失败】excel中 第" + 
 									                    (parser.startRow-1) + "行更新失败," +
 									                      "原因是: 该行零组件的单位不允许修改,请检查其时事已经搭建过BOM"+"\r\n", newlogpath);
 				                    fail++;
 				                    
 				                    continue;
 				                  }
 				                }

 				                System.out.println("更新零组件上的属性");
 				                // ps, propList and valList are reused across the item, revision
 				                // and form steps and are cleared between them, so each server call
 				                // carries only its own object's properties.
 				                ps.clear();
 				                propList.clear();
 			       				 valList.clear();
 				                // Each mapped item property that exists and is modifiable is set
 				                // locally through setTCProperty and also queued with its raw cell
 				                // text for cust_write_props.
 				                for (int i = 0; i < items.length; i++) {
 				                  if ((!items[i].equals("uom_tag")) && (!items[i].equals("object_name")))
 				                  {
 				                    TCProperty property = item.getTCProperty(items[i].getTcAttribute());
 				                    if ((property != null) && 
 				                      (property.getPropertyDescriptor().isModifiable())) {
 				                      setTCProperty(property, line.get(
 				                        items[i].getColumnIndex()));
 				                      ps.add(property);
 				                      propList.add(items[i].getTcAttribute());
 				                      valList.add(line.get(
 				                        items[i].getColumnIndex()));
 				                    }
 				                  }
 				                }
 				              // cust_write_props receives the object and two parallel arrays of
 				              // names and values. A result of 2 only adds a log line and does not
 				              // change the counters.
 				              Object[] paragramItemProp = { item, propList.toArray(new String[propList.size()]), valList.toArray(new String[valList.size()])};
 				             int jcjg = ((Integer) this.userService.call("cust_write_props", paragramItemProp)).intValue();
		                  if(jcjg == 2){
		                	  appendLog("文件"+input.getAbsolutePath()+"【失败】excel中 第" + 
				                    (parser.startRow-1) + "行导入失败，" +
				                      "原因是: LOV属性没有设置进去"+"\r\n", newlogpath);
		                  }
 		       propList.clear();
		       valList.clear();
 				                System.out.println("更新零组件上的属性成功完成更新 ");

 				                System.out.println("更新创建的零组件版本上的属性");
 				                // The revision's name is copied from the item before the revision
 				                // mappings are applied.
 				                revision.setProperty("object_name", item.getProperty("object_name"));

 				                ps.clear();
 				                for (int i = 0; i < revisions.length; i++) {
 				                  TCProperty property = revision.getTCProperty(revisions[i].getTcAttribute());
 				                  if ((property != null) && 
 				                    (property.getPropertyDescriptor().isModifiable())) {
 				                    logger.debug("更新属性 - " + property.getPropertyName());

 				                    String propertyName = property.getName();
 				                    String relatedItemType = null;
 				                    // These property names hold references to other objects. The
 				                    // cell gives the referenced object's name, and the related
 				                    // type chooses which revision type is searched.
 				                    if (propertyName.equals("MnfBrandOAttr")) {
 				                      relatedItemType = "MnfBrandObj";
 				                    } else if (propertyName.equals("MnfCategoryOAttr")) {
 				                      relatedItemType = "MnfCategoryObj";
 				                    } else if (propertyName.equals("MnfProdLineOAttr")) {
 				                      relatedItemType = "MnfProdLineObj";
 				                    } else if (propertyName.equals("MnfSeasonOAttr")) {
 				                      relatedItemType = "MnfSeasonObj";
 				                    } else if (propertyName.equals("MnfSeriesOAttr")) {
 				                      relatedItemType = "MnfSeriesObj";
 				                    } else if (propertyName.equals("MnfStyleOAttr")) {
 				                      relatedItemType = "MnfStyleObj";
 				                    } else if (propertyName.equals("MnfMaterialBOAttr")) {
 				                      relatedItemType = "MnfMaterialBType";
 				                    } else if (propertyName.equals("MnfMaterialSOAttr")) {
 				                      relatedItemType = "MnfMaterialSType";
 				                    }
 				                    if (relatedItemType != null) {
 				                      logger.debug("通过名字和类型查找对应的Item对象");
 				                      // The saved query named "常规..." is run by name and related
 				                      // type plus "Revision". Only a revision hit is stored in the
 				                      // property.
 				                      coms = SearchUtility.searchComponentsCollection(session,
 				                        "常规...", new String[] 
 				                        { "名称", "类型" }, new String[] 
 				                        { line.get(revisions[i].getColumnIndex()), 
 				                        relatedItemType + "Revision" });
 				                      if ((coms != null) && (coms.length > 0)) {
 				                        logger.debug("找到名称为" + 
 				                          line.get(revisions[i].getColumnIndex()) + 
 				                          ",类型为" + relatedItemType + "的对象");
 				                        if (coms[0] instanceof TCComponentItemRevision) {
 				                          TCComponentItemRevision tcc = (TCComponentItemRevision)coms[0];
 				                          property.setPropertyData(tcc);
 				                        }
 				                      } else {
 				                        logger.error("【失败】没有找到名称为" + 
 				                          line.get(revisions[i].getColumnIndex()) + 
 				                          ",类型为" + relatedItemType + "的对象");
 				                        appendLog(input.getAbsolutePath()+"--->"+"【失败】excel中 第" + 
					                    (parser.startRow-1) + "行更新失败,原因是"+"【失败】没有找到名称为" + 
						                          line.get(revisions[i].getColumnIndex()) + 
						                          ",类型为" + relatedItemType + "的对象"+"\r\n", newlogpath);
 				                        // continue moves to the next revision mapping, not the
 				                        // next row, so the row can still count a success after
 				                        // this fail.
 				                        fail++;
 				                        
 				                        continue;
 				                      }
 				                    } else {
 				                      logger.debug("relatedItemType = " + 
 				                        relatedItemType);
 				                      setTCProperty(property, line.get(
 				                        revisions[i].getColumnIndex()));
 				                    }
 				                    ps.add(property);
 				                    propList.add(revisions[i].getTcAttribute());
 				      				valList.add(line.get(
 					                    		revisions[i].getColumnIndex()));
 				                  }
 				                }
 				                Object[] paragramRevProp = { revision, propList.toArray(new String[propList.size()]), valList.toArray(new String[valList.size()])};
 				                jcjg = ((Integer) this.userService.call("cust_write_props", paragramRevProp)).intValue();
 				                if(jcjg == 2){
		                	  appendLog("文件"+input.getAbsolutePath()+"【失败】excel中 第" + 
		                	            (parser.startRow-1) + "行导入失败，" +
		                	              "原因是: LOV属性没有设置进去"+"\r\n", newlogpath);
		                  }
				                 propList.clear();
			       				 valList.clear();
 				                System.out.println("更新创建的零组件上的属性成功 ");

 				                TCComponentForm form = getItemRevisionMasterForm(revision);
 				                if (form != null) {
 				                  System.out.println("获取零组件版本Form成功,开始更新其属性");
 				                  ps.clear();
 				                  for (int i = 0; i < forms.length; i++) {
 				                    TCProperty property = form.getTCProperty(forms[i].getTcAttribute());
 				                    if ((property != null) && 
 				                      (property.getDescriptor().isModifiable())) {
 				                      setTCProperty(property, line.get(
 				                        forms[i].getColumnIndex()));
 				                      ps.add(property);
 				       				 propList.add(forms[i].getTcAttribute());
 				       				valList.add(line.get(
 					                    		forms[i].getColumnIndex()));
 				                    }
 				                  }
 				                 // propList and valList were cleared after the revision step, so
 				                 // this call carries only form properties.
 				                 Object[] paragramFormProps = { form, propList.toArray(new String[propList.size()]), valList.toArray(new String[valList.size()])};
 				                 jcjg = ((Integer) this.userService.call("cust_write_props", paragramFormProps)).intValue();
 				                if(jcjg == 2){
				                	  appendLog("文件"+input.getAbsolutePath()+"【失败】excel中 第" + 
				                			    (parser.startRow-1) + "行导入失败，" +
				                	              "原因是: LOV属性没有设置进去"+"\r\n", newlogpath);
				                  }

 				                } else {
 				                  System.out.println("获取零组件版本Form失败");
 				                }

 				                BOMMappingAttribute[] datasets = ois
 				                  .getDatasetMapping();
 				                System.out.println("处理版本下面的数据集, 有" + 
 				                  datasets.length + "个需要处理");

 				                ps.clear();
 				                for (int i = 0; i < datasets.length; i++) {
 				                  try {
 				                    logger.debug("开始处理第" + (i + 1) + "个");

 				                    String filePath = line
 				                      .get(datasets[i].getColumnIndex());
 				                    // A blank dataset cell skips this mapping.
 				                    if (filePath.trim().length() <= 0)
 				                    	continue;
 				                    System.out.println("数据集的路径为"+filePath);
 				                    // The mapping's attribute is the dataset type, used to match
 				                    // existing datasets, to create new ones and to look up
 				                    // reference names.
 				                    String ds = datasets[i].getTcAttribute();
 				                    // 查找数据集附件
 				                    
 				                    String[] files = filePath.split("\\|\\|");
 				                    // The cell is split on "||" into groups. A group containing
 				                    // ';' or the full-width '；' is split again into files, and
 				                    // files that do not exist are dropped. For
 				                    // "a.pdf;b.pdf||c.dwg" with all files present, fis becomes
 				                    // [[a.pdf, b.pdf], [c.dwg]].
 				                    List<List<String>> fis = new ArrayList<List<String>>();
 				                    for (int j = 0; j < files.length; j++) {
 				                    	String filepath = files[j].trim();
 				                    	// A split group is added even if all its files are
 				                    	// missing, while a single-file group is added only when
 				                    	// its file exists.
 				                    	if(filepath.contains(";")){
 				                    		String filepaths[] = filepath.split(";");
 				                    		List<String> list = new ArrayList<String>();
 				                    		for(int k=0;k<filepaths.length;k++){
 				                    			File file = new File(filepaths[k].trim());
 				                    			System.out.println("文件路径为："+file);
 				                    			if(file.exists()){
 				                    				list.add(file.getAbsolutePath());
 				                    			}else{
 				                    				System.out.println("文件"+file.getAbsolutePath()+"不存在，不予以处理");
 				                    			}
 				                    		}
 				                    		fis.add(list);
 				                    	}else if(filepath.contains("；")){
 				                    		String filepaths[] = filepath.split("；");
 				                    		List<String> list = new ArrayList<String>();
 				                    		for(int k=0;k<filepaths.length;k++){
 				                    			File file = new File(filepaths[k].trim());
 				                    			System.out.println("文件路径为："+file);
 				                    			if(file.exists()){
 				                    				list.add(file.getAbsolutePath());
 				                    			}else{
 				                    				System.out.println("文件"+file.getAbsolutePath()+"不存在，不予以处理");
 				                    			}
 				                    		}
 				                    		fis.add(list);
 				                    	}else{
 				                    		System.out.println("files["+j+"] = "+files[j]);
 				                    		File file = new File(files[j].trim());
 				                    		if(file.exists()){
 				                    			List<String> list = new ArrayList<String>();
 				                    			list.add(file.getAbsolutePath());
 				                    			fis.add(list);
 				                    		}else{
 				                    			System.out.println("文件"+file.getAbsolutePath()+"不存在，不予以处理");
 				                    		}
 				                    	}
 				                    	
 				                    }
 				                    if (fis.size() > 0) //至少1个存在
 				                    {
 				                      // Reference names are looked up for the raw "||" parts, one
 				                      // per group, and refs[0] is used for every file imported
 				                      // below.
 				                      String[] refs = guessDatasetReferenceNames(ds, 
 				                        files);
 				                      for (int j = 0; j < refs.length; j++) {
 				                        if (refs[j] == null) {
 				                          logger.error("【失败】excel中 第" + 
 				                            parser.startRow + 
 				                            "数据集导入失败，没有为文件" + files[j] + 
 				                            "找到命名的引用,请查看" + ds + "类型数据集的文件模板定义");
 				                          appendLog(input.getAbsolutePath()+"--->"+"【失败】excel中 第" + 
 				                        		  (parser.startRow-1) + 
 				                            "数据集导入失败，没有为文件" + files[j] + 
 				                            "找到命名的引用,请查看" + ds + "类型数据集的文件模板定义"+"\r\n", newlogpath);
 				                          // A group without a reference name logs and counts a
 				                          // fail, but processing of this mapping continues.
 				                          fail++;
 				                          
 				                          
 				                        }
 				                      }
 				                      
 				                      System.out.println("取得系统中指定文件类型所对应的数据集引用的名字成功完成");
 				                      // One group updates the existing dataset of this type in
 				                      // place; several groups replace all such datasets with new
 				                      // ones.
 				                      if(fis.size()==1){
 				                    	  System.out.println("进入单个数据集检查创建");
 				                    	  List<String> listString = fis.get(0);
 				                    	  // Only datasets under IMAN_specification whose type
 				                    	  // equals ds are considered.
 				                    	  AIFComponentContext[] cc= revision.getChildren("IMAN_specification");
 				                    	  List<AIFComponentContext> listComponent = new ArrayList<AIFComponentContext>();
 				                    	  for(int j=0;j<cc.length;j++){
 				                    		  InterfaceAIFComponent tcc = cc[j].getComponent();
 				                    		  if(tcc instanceof TCComponentDataset){
 				                    			  TCComponentDataset ods = (TCComponentDataset)tcc;
 				                    			  if(ods.getType().equals(ds)){
 				                    				 listComponent.add(cc[j]); 
 				                    			  }
 				                    		  }
 				                    	  }
 				                    	  if(listComponent.size()>0){
 				                    		if(listComponent.size()>1){
 				                    			// Each delete is queued on the session and the entry
 				                    			// removed; k is stepped back so it stays at 0,
 				                    			// leaving only the last dataset. With three
 				                    			// datasets, the first two are queued for deletion.
 				                    			for(int k=0;k<listComponent.size()-1;k++){
 				                    			  DeleteOperation deleteOperation = new DeleteOperation(listComponent.get(k));
 				                    			  session.queueOperation(deleteOperation);
 				                    			  listComponent.remove(k);k--;
 				                    		  }
 				                    			if(listComponent.get(0).getComponent() instanceof TCComponentDataset){
		                        	 				    	TCComponentDataset dataset = (TCComponentDataset)listComponent.get(0).getComponent();	 				        						     
		                        	 				    	 // The dataset name is the first file's path with its
		                        	 				    	 // extension and everything up to the last backslash
		                        	 				    	 // removed, so C:\docs\part.pdf gives part.
		                        	 				    	 String fisname = listString.get(0).substring(0,listString.get(0).lastIndexOf("."));
						                        	 				fisname = fisname.substring(fisname.lastIndexOf("\\")+1); 
						                        	 				System.out.println("生成的数据集名称fisname"+fisname);
						                        	 				// Whether or not the name matches, the old named
						                        	 				// references and files are removed and each file of
						                        	 				// the group is imported under refs[0]; a differing
						                        	 				// name is set on the dataset first.
						                        	 				if( dataset.getProperty("object_name").equals(fisname)){
						                        	 					removeNRFiles(dataset, refs[0], dataset.getTcFiles());
						                        	 					for (int l =0; l < listString.size(); l++) {						                        	 				
						                        	 					importFilesOperation(dataset, new File(listString.get(l)), dataset.getType() , refs[0]);					                        	 				
						                        	 				}
						                        	 					continue;
						                        	 					
						                        	 				}else{
						                        	 					dataset.setProperty("object_name", fisname);
						                        	 					removeNRFiles(dataset, refs[0], dataset.getTcFiles());
						                        	 					for (int l =0; l < listString.size(); l++) {						                        	 				
						                        	 					importFilesOperation(dataset, new File(listString.get(l)), dataset.getType() , refs[0]);					                        	 				
						                        	 				}
						                        	 					continue;
						                        	 				}
		                        	 				    		
		                        	 				    	}
 				                    			
 				                    		}else{
 				                    			// Exactly one existing dataset: refilled and renamed
 				                    			// the same way as the survivor above.
 				                    			if(listComponent.get(0).getComponent() instanceof TCComponentDataset){
		                        	 				    	String fisname = listString.get(0).substring(0,listString.get(0).lastIndexOf("."));
		                        	 				fisname = fisname.substring(fisname.lastIndexOf("\\")+1); 
		                        	 				System.out.println("生成的数据集名称fisname"+fisname);
		                        	 				TCComponentDataset dataset = (TCComponentDataset)listComponent.get(0).getComponent();	
		                        	 				if( dataset.getProperty("object_name").equals(fisname)){
		                        	 					removeNRFiles(dataset, refs[0], dataset.getTcFiles());
		                        	 					for (int l =0; l < listString.size(); l++) {						                        	 				
		                        	 					importFilesOperation(dataset, new File(listString.get(l)), dataset.getType() , refs[0]);					                        	 				
		                        	 				}
		                        	 					continue;
		                        	 				}else{
		                        	 					dataset.setProperty("object_name", fisname);
		                        	 					removeNRFiles(dataset, refs[0], dataset.getTcFiles());
		                        	 					for (int l =0; l < listString.size(); l++) {						                        	 				
		                        	 					importFilesOperation(dataset, new File(listString.get(l)), dataset.getType() , refs[0]);					                        	 				
		                        	 				}
		                        	 					continue;
		                        	 				}
	                        	 				    	
	                        	 				    }
 				                    			
 				                    		}	                        	 				
                        	 				
                          	 			
 				                    	  }else{
 				                    		// No dataset of this type exists yet. One is created
 				                    		// from the group's first file name, filled, and
 				                    		// attached under IMAN_specification, provided every
 				                    		// group found a reference name.
 				                    		System.out.println("指定ID与类型的数据集已经不存在，将进行新建");
 		                        	 		String fisname = listString.get(0).substring(0,listString.get(0).lastIndexOf("."));
             	 				fisname = fisname.substring(fisname.lastIndexOf("\\")+1); 
             	 				System.out.println("生成的数据集名称fisname"+fisname);
 		                        	 		TCComponentDataset tcd = datasetType.create(fisname, "", ds);
 				                        	 		System.out.println("数据集新建完成");
 				                        	 		int ifail =-1;
 				                        	 		for (int j = 0; j < refs.length; j++) {				                        	 			
 				                        	 			if(refs[j] == null){
 				                        	 				ifail = j;				                        	 				
 				                        	 				break;
 				                        	 			}
 				                        	 		}
 		                        	 		// ifail holds the first group with a null reference.
 		                        	 		// In that case a dialog names it, and the new dataset
 		                        	 		// is neither filled nor attached.
 		                        	 		if(ifail<0){
 		                        	 			removeNRFiles(tcd, refs[0], tcd.getTcFiles());
 		                        	 			for (int l =0; l < listString.size(); l++) {					                        	 				
 		                        	 				importFilesOperation(tcd, new File(listString.get(l)), tcd.getType() , refs[0]) ;					                        	 				
 		                        	 				}
 					                        	 	
 					                        	 			
 		                        	 		System.out.println("设置其命名的引用完成 ");
 		                        	 		revision.add("IMAN_specification", tcd);
 		                        	 		System.out.println("将其挂到零组件版本对象下完成");
 		                        	 		
 		                        	 		}else{
 		                        	 			 MessageBox.post("没有为文件以下文件找到数据集的引用\n" + files[ifail], "错误", 1);
 		                        	 		}
 				                    	  }
 				                      }else{//fis.size()大于1时
 				                    	 
 				                    	 System.out.println( "进入多个数据集检查创建");
 				                    	  AIFComponentContext[] cc= revision.getChildren("IMAN_specification");
 				                    	  List<AIFComponentContext> listComponent = new ArrayList<AIFComponentContext>();
 				                    	  for(int j=0;j<cc.length;j++){
 				                    		  InterfaceAIFComponent tcc = cc[j].getComponent();
 				                    		  if(tcc instanceof TCComponentDataset){
 				                    			  TCComponentDataset ods = (TCComponentDataset)tcc;
 				                    			  if(ods.getType().equals(ds)){
 				                    				 listComponent.add(cc[j]); 
 				                    			  }
 				                    		  }
 				                    	  }	 				                    	  
		                    		// Every existing dataset of this type is queued for deletion
		                    		// before the new ones are created.
		                    		for(int k=0;k<listComponent.size();k++){
		            		  DeleteOperation deleteOperation = new DeleteOperation(listComponent.get(k));
		            		  session.queueOperation(deleteOperation);
		            		  } 
		                    		// One new dataset per group, named after the group's first
		                    		// file.
		                    		for(int count=0;count<fis.size();count++){
		                    			String fisname = fis.get(count).get(0).substring(0,fis.get(count).get(0).lastIndexOf("."));
		                  				fisname = fisname.substring(fisname.lastIndexOf("\\")+1); 
			                        	List<String> filePathCount = fis.get(count);
			                        	TCComponentDataset tcd = null;
				                        	 
				 						String datasetName = fisname;
				 						tcd = datasetType.create(datasetName, "", ds);
			                					System.out.println("数据集新建完成");
			                    	 		int ifail =-1;
			                    	 		for (int j = 0; j < refs.length; j++) {				                        	 			
			                    	 			if(refs[j] == null){
			                    	 				ifail = j;				                        	 				
			                    	 				break;
			                    	 			}
			                    	 		}
			                    	 if(ifail<0){
			                    	 			removeNRFiles(tcd, refs[0], tcd.getTcFiles());
			                    	 			
			                    	 			for (int l =0; l < filePathCount.size(); l++) {					                        	 				
													importFilesOperation(tcd, new File(filePathCount.get(l)), tcd.getType() , refs[0]) ;					                        	 				
													}
											                        	 					
			                    	 		System.out.println("设置其命名的引用完成 ");
			                    	 		revision.add("IMAN_specification", tcd);
			                    	 		System.out.println("将其挂到零组件版本对象下完成");
			                    	 		
			                    	 			}else{
			                    	 			 MessageBox.post("没有为文件以下文件找到数据集的引用\n" + files[ifail], "错误", 1);
			                    	 		}
									}
			                    		   }
 				                    }
 				                    else {
 				                      System.out
 				                        .println("该零件没有数据集要处理");
 				                    }
 				                  } catch (Exception ex) {
 				                    // A dataset failure is printed only. It neither logs nor
 				                    // counts, and the next dataset mapping is processed.
 				                    System.out
 				                      .println("【警告】excel中 第" + 
 				                      parser.startRow + "行挂载数据集" + 
 				                      datasets[i].getTcAttribute() + "失败");
 				                  }
 				                }

 				                BOMMappingAttribute[] classs = ois
 				                  .getClassMapping();
 				                System.out.println("添加到分类");
 				                classAttIDList = new ArrayList<Integer>();
			          			classAttValList = new ArrayList<String>();
			          			// Builds the paired ID and value lists from the class mappings; an
			          			// attribute name missing from classMap yields a null ID.
			          			for (int i = 0; i < classs.length; i++) {
                    				BOMMappingAttribute classMapping = classs[i];
                    				String classVal = classMapping.getTcAttribute();
                    				String classEVal = line.get(classMapping.getColumnIndex());
                    				System.out.println(classVal);
                    				System.out.println(classEVal);
                    				Integer classide = classMap.get(classVal);			                    				
                    				System.out.println(classide);
                    				classAttIDList.add(classide);
                    				classAttValList.add(classEVal);
                    				 }
                  			 // Prints the created message only for a new item while classID is
                  			 // set; every other case prints the updated message.
                  			 if((classID!=null)&&(!refresh)){
 				                System.out.println("【成功】excel中 第" + 
 				                  parser.startRow + "行创建完成");
 				                }else{
 				                System.out.println("【成功】excel中 第" + 
 				                		  parser.startRow + "行更新完成");
 				                }
 				              }
 				              // Counted for every row with an ID that got this far, including
 				              // existing items left untouched and rows whose property or dataset
 				              // steps logged fails.
 				              success++;
             }
	           else
	           {
 				              System.out.println("【警告】excel中 第" + 
 				                parser.startRow + "行ID为空，不进行导入处理");
 				              }
	         }
	         catch (Exception e)
 	            {
	        	 // Any other exception from the row is printed, logged with its text and counted,
	        	 // and the loop reads the next row.
	        	 e.printStackTrace();
 				          System.out.println("【失败】excel中 第" + 
 				            parser.startRow + "行导入失败,原因是: " + e.toString());
				    			 appendLog(input.getAbsolutePath()+"--->"+"【失败】excel中 第" + 
				    				 (parser.startRow-1) + "行导入失败,原因是: " + e.toString()+"\r\n", newlogpath);
 				          
 				          fail++;
 				          }
	       }
     }
	     catch (Exception e) {
 				      logger.error("导入对象失败 - " + e.toString());
 				      logger.debug(e.toString());
 				    }
	 }

	/**
	 * Imports one item per sheet row: find or create the item, find or create the requested
	 * revision, write item, revision and form properties, replace or create datasets from file
	 * paths, and classify the revision. Missing ID or name mappings stop before any row is read.
	 * Exceptions inside a row are logged and counted and the loop moves on; exceptions before the
	 * loop reach the outer catch and go only to the logger.
	 */
	private void importObjectsByPoi(BOMObjectsImportSettings ois, File input) {
		System.out.println("对象导入开始");// debug信息
		System.out.println("对象导入开始");
		List<String> propList = new ArrayList<String>();
		List<String> valList = new ArrayList<String>();
		
		try {
			// Unit objects are keyed by their display string, so a unit cell must match it
			// exactly.
			TCComponent uoms[] = uom.extent();
			Map<String, TCComponent> uomMap = new HashMap<String, TCComponent>();

			if (uoms != null) {
				for (int i = 0; i < uoms.length; i++) {
					uomMap.put(uoms[i].toString(), uoms[i]);
				}
			}

			// 取得相关属性对应的列索引
			int uomIndex = -1;
			int idIndex = -1;
			int nameIndex = -1;
			

			BOMMappingAttribute[] items = ois.getItemMapping();// 零组件
			BOMMappingAttribute[] revisions = ois.getRevMapping();// 零组件版本
			BOMMappingAttribute[] forms = ois.getRevFormMapping();//零组件form对象
			
			// The item_id mapping is never also taken as unit or name; for a repeated attribute
			// the later mapping's column wins.
			for (int i = 0; i < items.length; i++) {
				if ("item_id".equals(items[i].getTcAttribute())) {
					idIndex = items[i].getColumnIndex();
					System.out.println("零组件ID所对应的列" + idIndex);
				} else {
					if ("uom_tag".equals(items[i].getTcAttribute())) {
						uomIndex = items[i].getColumnIndex();
						System.out.println("测量单位所对应的列为" + uomIndex);
					}
					if ("object_name".equals(items[i].getTcAttribute())) {
						nameIndex = items[i].getColumnIndex();
						System.out.println("名称所对应的列为" + nameIndex);
					}
				}
			}
			if (idIndex < 0) {
				MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
						"【失败】没有选择ID所对应的列，不能完成导入", "错误",
						1);
				return;
			}
			if (nameIndex < 0) {
				MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
						"【失败】没有选择名称所对应的列，不能完成导入", "错误",
						1);
				return;
			}

			// 找到版本属性所在的列
			int itemRevIndex = -1;
			// Without a revision mapping, every row uses an empty revision and ends up on the
			// item's latest revision.
			for (int i = 0; i < revisions.length; i++) {
				if ("item_revision_id".equals(revisions[i].getTcAttribute())) {
					itemRevIndex = revisions[i].getColumnIndex();
					System.out.println("零组件版本所对应的列为" + itemRevIndex);
				}
				
			}
			// 获得内容
			BOMPOIExcelParser parser = new BOMPOIExcelParser(input, 0,
					ois.getColumns(), 1);
			// 进行导入
			reporter.setTaskRange(0, parser.rows);
			// 列数据
			List<String> line = null;
			while ((line = parser.parseLine()) != null) {
				reporter.setProgressPercent(parser.startRow);
				reporter.reportProgressMessage("正在导入第 " + parser.startRow
						+ " 行数据");
				try {
					// 获得ID
					String id = line.get(idIndex);
					// The ID is not trimmed; only an empty cell skips the row, counting it as
					// neither success nor fail.
					if (id.length() > 0) {// id不为空才进行处理
						// 获得单位
						TCComponent uomCom = null;
						if (uomIndex >= 0) {
							String uom = line.get(uomIndex);// 得到一个单位
							// A blank unit cell leaves the unit unchanged. A non-blank one not
							// found among the units fails the row before anything is created.
							if (uom.length() > 0) {
								uomCom = uomMap.get(uom);// 查看其是否在单位列表中
								if (uomCom == null) {
									// 没有在其中
									System.out.println("【失败】excel中 第"
											+ parser.startRow
											+ "行导入失败,原因是: 所指定的单位没有在系统中定义.");
									appendLog(input.getAbsolutePath()
											+ "--->" + "【失败】excel中 第"
											+ (parser.startRow - 1)
											+ "行导入失败,原因是: 所指定的单位没有在系统中定义.\r\n", newlogpath);
									fail++;
									continue;// 继续进行下一个循环
								}
							}
						}
						// 获得版本
						String rev = "";
						if (itemRevIndex >= 0) {
							rev = line.get(itemRevIndex);// 存在版本列则取其值
						}

						// 1 查找指定ID的零组件是否已经存在
						TCComponentItem item = null;
						// Existing items are found through the saved query by ID and the
						// configured type; the first hit is used.
						InterfaceAIFComponent[] coms = SearchUtility
								.searchComponentsCollection(session, "零组件...",
										new String[] { "零组件 ID", "类型" },
										new String[] { id, ois.getItemType() }
										);
						if (coms != null && coms.length > 0) {
							//所查找的零组件已经存在
							item = (TCComponentItem) coms[0];
						}
						TCComponentItemRevision revision = null;
						List<TCProperty> ps=new ArrayList<TCProperty>();
						boolean refresh = false;
						if (item == null) {
							String name = line.get(nameIndex);
							// A new item needs a name; an empty name fails the row before
							// creation.
							if(name.equals("")){
								//名字为空，不允许创建 
								System.out.println("【失败】excel中 第"
										+ parser.startRow
										+ "行导入失败,原因是: 零组件的的名字为不允许为空值");
								appendLog(input.getAbsolutePath()
										+ "--->" + "【失败】excel中 第"
										+ (parser.startRow - 1)
										+ "行导入失败,原因是: 零组件的的名字为不允许为空值\r\n", newlogpath);
								fail++;
								continue;// 继续进行下一个循环
							}
							// 通过服务端函数创建零组件
							 Object[] parameters =new Object[]{id,rev,ois.getItemType(),name};
							 System.out.println(parameters[0].toString()+"-"+parameters[1].toString()+"-"+parameters[2].toString()+"-"+parameters[3].toString());
							 // A result of 1 only logs that creation failed and the row carries
							 // on. If the search below then finds nothing, the null item throws
							 // and the row fails in the catch.
							 Integer ifail=(Integer)userService.call("cust_create_obj", parameters) ;
							 System.out.println("ifail--->"+ifail);
							 if(ifail==1){
								 appendLog(input.getAbsolutePath()
											+ "--->" + "【失败】excel中 第"
											+ (parser.startRow - 1)
											+ "行导入失败,原因是: 零组件创建失败，可能有命名规则\r\n", newlogpath);
							 }
							
							// 查找刚创建的零组件
							item = searchItem(id,ois.getItemType());
							// 取得其最新版本
							revision = item.getLatestItemRevision();

							try {
								// 将零部件归结到指定的文件夹下
								// 如果拥有folder属性，则根据folder属性，归到指定的文件夹下
								BOMMappingAttribute folderMa = ois.getFolderMapping();// 获得节点属性
								// Placement errors are printed and ignored. With a folder mapping,
								// each comma-separated name is looked up directly under
								// placeFolder and the item is added to every folder found; the
								// folder field keeps the result of the last lookup, null included.
								if (folderMa != null) {
									String folderNames = line.get(folderMa.getColumnIndex());// 获得对应的文件夹的名称，多个的话使用逗号分割
									String[] myFolderNames = folderNames.split(",");
									for (int i = 0; i < myFolderNames.length; i++) {
										folder = findFolder(placeFolder,
												myFolderNames[i]);
										if (folder != null) {
											try {
												folder.add("contents", item);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								} else {
									// Without a folder mapping, the item goes into the folder
									// field: the folder selected at construction, or whatever an
									// earlier lookup left there.
									folder.add("contents", item);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							System.out.println("零组件被成功创建 ");// debug信息
						} else {
							// refresh marks an item that existed before this row.
							refresh = true;
							System.out.println("零组件已经存在于系统当中，不需要创建");// debug信息
						}
						
						// 2 找到指定版本的零组件版本
						if (revision == null) {
							System.out.println("查找指定的零组件版本 - " + rev);// debug信息
							coms = SearchUtility.searchComponentsCollection(session, "零组件版本...",
							new String[] { "零组件 ID", "版本", "类型" },new String[] { id, rev, ois.getItemType() + "Revision" });
							if (coms != null && coms.length > 0) {
								revision = (TCComponentItemRevision) coms[0];
							}
						}
						// 如果没能找到，有可能指定版本改变
						if (revision == null && !rev.equals("")) {
							System.out.println("零组件已经存,但指定的版本不存在,现在将其修订至指定版本");// debug信息
							//2.1 创建零组件版本
							Object[] paragrams = new Object[]{id,rev};
							userService.call("cust_create_obj_rev",paragrams );
							revision = searchItemRev(id, rev, ois.getItemType() + "Revision");
							System.out.println("修订至指定版本成功");// debug信息
						}
						// 如果版本的数据为空，则假设读取的是最新的零组件的版本
						if (revision == null) {
							revision = item.getLatestItemRevision();
						}
						// New items are filled in; existing items only when isExistedRefreshed is
						// set. Otherwise the row goes to the success count without touching
						// properties, datasets or classification.
						if ((!refresh) || ois.isExistedRefreshed()) {
							//新建的零组件，或者已存在且需要更新的零组件，执行此处
							
							String name = line.get(nameIndex);
							if(name.equals("")){
								//名字为空，不允许更新 
								System.out.println("【失败】excel中 第"
										+ parser.startRow
										+ "行更新失败,原因是: 零组件的的名字为不允许为空值");
								appendLog(input.getAbsolutePath()
										+ "--->" + "【失败】excel中 第"
										+ (parser.startRow - 1)
										+ "行更新失败,原因是: 零组件的的名字为不允许为空值\r\n", newlogpath);
								fail++;
								continue;// 继续进行下一个循环
							}
							
							// A refused unit change fails the row before any other property is
							// written.
							if (uomCom != null) {
								try {
									item.setReferenceProperty("uom_tag", uomCom);
								}  catch (Exception e1) {
									// 失败
									System.out.println("【失败】excel中 第"
											+ parser.startRow
											+ "行更新失败,原因是: 该行零组件的单位不允许修改,请检查其时事已经搭建过BOM");
									appendLog(input.getAbsolutePath()
											+ "--->" + "【失败】excel中 第"
											+ (parser.startRow - 1)
											+ "行更新失败,原因是: 该行零组件的单位不允许修改,请检查其时事已经搭建过BOM\r\n", newlogpath);
									fail++;
									continue;// 继续进行下一个循环
								}
							}
							
							System.out.println("更新零组件上的属性");// debug信息
							ps.clear();
							propList.clear();
							valList.clear();
							// Unit and name mappings are skipped: the unit is set above, and the
							// name is passed only when the item is created. Every other mapped
							// item property that exists and is modifiable is set locally and
							// queued with its raw cell text for cust_write_props.
							for (int i = 0; i < items.length; i++) {
								//排除单位属性和名称属性
								if ("uom_tag".equals(items[i].getTcAttribute())||"object_name".equals(items[i].getTcAttribute())) {
									continue;
								}
									TCProperty property = item
										.getTCProperty(items[i].getTcAttribute());
									
									if (property != null
											&& property.getPropertyDescriptor().isModifiable()) {
									// A numeric cell that does not parse throws here and fails the
									// whole row through the catch below.
									setTCProperty(property, line.get(items[i].getColumnIndex()));
									ps.add(property);//用于存储属性的TCProperty对象
									propList.add(items[i].getTcAttribute());//用于存储属性名称
									valList.add(line.get(items[i].getColumnIndex()));
									//存储的值顺序必须也与propList列表顺序一致
								}
							}
							 // The server call gets the object plus two parallel arrays, names and
							 // values in the same order. A result of 2 only logs that a
							 // list-of-values property was not set, with no change to the
							 // counters.
							 Object[] paragramItemProp = new Object[]{item,propList.toArray(new String[propList.size()]),valList.toArray(new String[valList.size()])};
							 int jcjg;
							jcjg = (int) userService.call("cust_write_props", paragramItemProp) ;
							if (jcjg==2){
								appendLog("文件"+input.getAbsolutePath()+"【失败】excel中 第"+(parser.startRow - 1)+"行导入失败，原因是: LOV属性没有设置进去\r\n", newlogpath);
							}
							propList.clear();
							valList.clear();
						
							System.out.println("更新零组件上的属性成功完成更新 ");// debug信息

							System.out.println("更新创建的零组件版本上的属性");// debug信息
							// The revision takes the item's current name before the revision
							// mappings run.
							revision.setProperty("object_name", item.getProperty("object_name"));
							
							// 更新零组件版本属性
							ps.clear();
							for (int i = 0; i < revisions.length; i++) {
								//更新所指定的属性
								TCProperty property = revision.getTCProperty(revisions[i].getTcAttribute());
								if (property != null
										&& property.getPropertyDescriptor().isModifiable()) {
									logger.debug("更新属性 - " + property.getPropertyName());
									// These eight properties hold references to other objects. The
									// cell gives the referenced object's name, and the mapped type
									// plus "Revision" is searched with the saved query named
									// "常规...".
									String propertyName = property.getName();
									String relatedItemType = null;
									if (propertyName.equals("MnfBrandOAttr")) {
										relatedItemType = "MnfBrandObj";
									} else if (propertyName.equals("MnfCategoryOAttr")) {
										relatedItemType = "MnfCategoryObj";
									} else if (propertyName.equals("MnfProdLineOAttr")) {
										relatedItemType = "MnfProdLineObj";
									} else if (propertyName.equals("MnfSeasonOAttr")) {
										relatedItemType = "MnfSeasonObj";
									} else if (propertyName.equals("MnfSeriesOAttr")) {
										relatedItemType = "MnfSeriesObj";
									} else if (propertyName.equals("MnfStyleOAttr")) {
										relatedItemType = "MnfStyleObj";
									} else if (propertyName.equals("MnfMaterialBOAttr")) {
										relatedItemType = "MnfMaterialBType";
									} else if (propertyName.equals("MnfMaterialSOAttr")) {
										relatedItemType = "MnfMaterialSType";
									} 
									if (relatedItemType != null) {
										logger.debug("通过名字和类型查找对应的Item对象");// debug信息
										// 根据名称和类型搜索对象
										InterfaceAIFComponent[] cs = SearchUtility.searchComponentsCollection(session, "常规...", new String[] {
												 "名称", "类型" },
												new String[] { line.get(revisions[i].getColumnIndex()),
														relatedItemType + "Revision" });
										// No match logs and counts a fail; continue then skips
										// only this mapping, so the row can still count a success.
										if (cs == null || cs.length <= 0) {
											logger.error("【失败】没有找到名称为" + line.get(revisions[i].getColumnIndex())
													+ "," + "类型为" + relatedItemType + "的对象");// debug信息
											appendLog(input.getAbsolutePath()
													+ "--->"
													+ "【失败】没有找到名称为" + line.get(revisions[i].getColumnIndex())
													+ "," + "类型为" + relatedItemType
													+ "的对象\r\n", newlogpath);
											fail++;
											continue;
										} else {
											logger.debug("找到名称为" + line.get(revisions[i].getColumnIndex())
													+ "," + "类型为" + relatedItemType + "的对象");// debug信息
											// Only a revision hit is stored. A hit of another kind
											// leaves the property as it was but still queues the
											// cell for cust_write_props.
											if (cs[0] instanceof TCComponentItemRevision) {
												TCComponentItemRevision tcc = (TCComponentItemRevision) cs[0];
												property.setPropertyData(tcc);

											}
										}
									} else {
										logger.debug("relatedItemType = " + relatedItemType);// debug信息
										setTCProperty(property, line.get(revisions[i].getColumnIndex()));
									}
									ps.add(property);//用于存储属性的TCProperty对象
									propList.add(revisions[i].getTcAttribute());//用于存储属性名称
									valList.add(line.get(revisions[i].getColumnIndex()));
									//存储的值顺序必须也与propList列表顺序一致
								}
							}
							
							Object[] paragramRevProp = new Object[]{revision,propList.toArray(new String[propList.size()]),valList.toArray(new String[valList.size()])};
							jcjg = (int) userService.call("cust_write_props", paragramRevProp) ;
							if (jcjg==2){
								appendLog("文件"+input.getAbsolutePath()+"【失败】excel中 第"+(parser.startRow - 1)+"行导入失败，原因是: LOV属性没有设置进去\r\n", newlogpath);
							}
							propList.clear();
							valList.clear();
							
							System.out.println("更新创建的零组件上的属性成功 ");// debug信息
						
							
							//如果Form对象存在，还可以更新该Form的属性
							// 获得Form对象
							
							TCComponentForm form=getItemRevisionMasterForm(revision);
							if (form!=null){
								System.out.println("获取零组件版本Form成功,开始更新其属性");// debug信息
								
								// 遍历对应的属性进行赋值
								ps.clear();
								for (int i = 0; i < forms.length; i++) {
									
									TCProperty property = form.getTCProperty(forms[i].getTcAttribute());
									
									if (property != null
											&& property.getDescriptor().isModifiable()) {
										setTCProperty(property, line.get(forms[i].getColumnIndex()));
										ps.add(property);
										propList.add(forms[i].getTcAttribute());
										valList.add(line.get(forms[i].getColumnIndex()));
									}
										
								}
								 // The lists were cleared after the revision step, so this call
								 // carries only form properties.
								 Object[] paragramFormProps = new Object[]{form,propList.toArray(new String[propList.size()]),valList.toArray(new String[valList.size()])};
								 jcjg = (int) userService.call("cust_write_props", paragramFormProps) ;
								 if (jcjg==2){
										appendLog("文件"+input.getAbsolutePath()+"【失败】excel中 第"+(parser.startRow - 1)+"行导入失败，原因是: LOV属性没有设置进去\r\n", newlogpath);
									}
							}else{
								System.out.println("获取零组件版本Form失败");// debug信息
							}
							
							
							// 更新DataSet
							BOMMappingAttribute[] datasets = ois
									.getDatasetMapping();// 数据集
							System.out.println("处理版本下面的数据集, 有" + datasets.length
									+ "个需要处理");// debug信息 总共有多少属性类型需要处理
							// 每一个属性的循环迭代
							ps.clear();
							for (int i = 0; i < datasets.length; i++) {
								try {
									logger.debug("开始处理第" + (i + 1) + "个");// debug信息

									// 获取excel中与零组件ID对应的数据集路径
									String filePath = line.get(datasets[i].getColumnIndex());
								
									// A blank path cell skips this dataset mapping.
									if (filePath.trim().length() > 0) {
										
										//重新包装下：里面是一个数组集合，每一个都是当选的文件.使用{||}分割
										System.out.println("数据集的路径为"+filePath);// debug信息 数据集的路径
										
										// 文件数据集的属性
										String ds = datasets[i]
												.getTcAttribute();
										// "||" separates groups; each group becomes one list of
										// existing files in fis. For "a.pdf;b.pdf||c.dwg" with all
										// files present, fis is [[a.pdf, b.pdf], [c.dwg]].
										String[] files = filePath.split("\\|\\|");
										List<List<String>> fis = new ArrayList<List<String>>();
										// Groups split on ';' or '；' are added even when all their
										// files are missing; a single-file group is added only if
										// its file exists.
										for (int j = 0; j < files.length; j++) {
											String filepath = files[j].trim();
											if(filepath.contains(";")){
												//多个文件，有;号连接的
												String[] filepaths = filepath.split(";");
												List<String> list = new ArrayList<String>();
												for(int k=0;k<filepaths.length;k++){
													File file =new File(filepaths[k].trim());
													System.out.println("文件路径为："+file);// debug信息 文件路径为
													if (file.exists()) {
														list.add(file.getAbsolutePath());
													} else {
														System.out.println("文件"+ file.getAbsolutePath()+ "不存在，不予以处理");// debug信息 文件路径为
													}
												}
												fis.add(list);
											}else if(filepath.contains("；")){
												String[] filepaths = filepath.split("；");
												List<String> list = new ArrayList<String>();
												for(int k=0;k<filepaths.length;k++){
													File file =new File(filepaths[k].trim());
													System.out.println("文件路径为："+file);// debug信息 文件路径为
													if (file.exists()) {
														list.add(file.getAbsolutePath());
													} else {
														System.out.println("文件"+ file.getAbsolutePath()+ "不存在，不予以处理");// debug信息 文件路径为
													}
												}
												fis.add(list);
											}else{
												System.out.println("files["+j+"] = "+ files[j]);// debug信息 文件路径为
												File file = new File(files[j].trim());
												
												if (file.exists()) {
													List<String> list = new ArrayList<String>();
													list.add(file.getAbsolutePath());
													fis.add(list);
												} else {
													System.out.println("文件"+ file.getAbsolutePath()+ "不存在，不予以处理");// debug信息 文件路径为
												}
											}
										}
										// 看数据集是否带有对应的文件名称
										if (fis.size() > 0) {
											// Names are looked up for the raw "||" parts, one per
											// group, and only refs[0] is used for the files
											// imported below.
											String[] refs = guessDatasetReferenceNames(
													ds, files);
											for (int j = 0; j < refs.length; j++) {
												// A group without a reference logs and counts a
												// fail, but the mapping is still processed.
												if (refs[j] == null) {
													logger.error("【失败】excel中 第"
															+ parser.startRow
															+ "数据集导入失败，没有为文件"
															+ files[j]
															+ "找到命名的引用,请查看"
															+ ds
															+ "类型数据集的文件模板定义");// debug信息
													appendLog(input.getAbsolutePath()
															+ "--->"
															+ "【失败】excel中 第"
															+ (parser.startRow - 1)
															+ "数据集导入失败，没有为文件"
															+ files[j]
															+ "找到命名的引用,请查看"
															+ ds
															+ "类型数据集的文件模板定义\r\n", newlogpath);
													fail++;
												}
											}
											System.out
													.println("取得系统中指定文件类型所对应的数据集引用的名字成功完成");// debug信息

											// One group updates the existing dataset of this type
											// in place; several groups replace all such datasets
											// with new ones.
											if (fis.size() == 1) {
												// 如果所选的文件只有一个
												System.out
														.println("进入单个数据集检查创建");// debug信息
												
												List<String> listString =  fis.get(0);
												// 如果版本下面含有对应的数据集，则不进行创建，直接进行文件夹检入
												AIFComponentContext[] cc = revision
														.getChildren("IMAN_specification");
												// Collects the datasets under IMAN_specification
												// whose type equals ds.
												List<AIFComponentContext> listComponent = new ArrayList();
												for (int j = 0; j < cc.length; j++) {
													InterfaceAIFComponent tcc = cc[j]
															.getComponent();
													if (tcc instanceof TCComponentDataset) {
														TCComponentDataset ods = (TCComponentDataset) tcc;
														// 如果类型一致
														if (ods.getType()
																.equals(ds)) {
															listComponent.add(cc[j]);
														}
													}
												}
												if (listComponent.size() > 0) {
													// The loop update k--,k++ leaves k at 0, so each
													// pass queues deletion of the first entry and
													// removes it until one remains. With three datasets,
													// the first two are deleted and the third is kept
													// and refilled.
													if(listComponent.size() > 1){
														//所指定的ID与类型的数据集多余1个,需要删除多余的数据集
														for(int k=0;k<listComponent.size()-1;k--,k++){
															//每次删除列表中的第一个，直到只剩最后一个数据集
															DeleteOperation deleteOperation = new DeleteOperation(listComponent.get(k));
															// Deletion is queued on the session rather than run
															// at this point.
															session.queueOperation(deleteOperation);
															listComponent.remove(k);
														}
														//对于数据集集合中剩下的数据集进行处理
														if (listComponent.get(0).getComponent() instanceof TCComponentDataset){
															TCComponentDataset dataset = (TCComponentDataset) listComponent.get(0).getComponent();
															// The dataset name is the first file's path with the
															// extension and everything up to the last backslash
															// removed, so C:\docs\part.pdf gives part.
															String fisname = listString.get(0).substring(
																	0,
																	listString.get(0).lastIndexOf("."));
															fisname = fisname.substring(fisname
																	.lastIndexOf("\\") + 1);
															System.out.println("生成的数据集名称fisname"+fisname);// debug信息
															// A matching name keeps the dataset as is; a
															// differing name is set first. Either way the
															// existing reference files are removed and each file
															// of the group is imported under refs[0].
															if (dataset.getProperty("object_name").equals(fisname)){
																// 删除已有的引用文件
																removeNRFiles(dataset, 
																		refs[0], dataset.getTcFiles());
																// 逐个导入文件
																for(int l=0;l<listString.size();l++){
																	importFilesOperation(dataset, 
																			new File(listString.get(l)), 
																			dataset.getType(), refs[0]);
																}
															}else{
																// 名字有改变，需要重新设置数据集名称
																dataset.setProperty("object_name", fisname);
																// 删除已有的引用文件
																removeNRFiles(dataset, 
																		refs[0], dataset.getTcFiles());
																// 逐个导入文件
																for(int l=0;l<listString.size();l++){
																	importFilesOperation(dataset, 
																			new File(listString.get(l)), 
																			dataset.getType(), refs[0]);
																}
															}
														}
													}else{
														//所指定的ID与类型的数据集只有1个
														String fisname = null;
														// A single existing dataset is refilled and renamed
														// the same way as the survivor above.
														if (listComponent.get(0).getComponent() instanceof TCComponentDataset){
															fisname = listString.get(0).substring(
																	0,
																	listString.get(0).lastIndexOf("."));
															fisname = fisname.substring(fisname
																	.lastIndexOf("\\") + 1);
															System.out.println("生成的数据集名称fisname"+fisname);// debug信息
															//存在一个对应的数据集，直接导入文件，必要时重命名数据集
															TCComponentDataset dataset = (TCComponentDataset) listComponent.get(0).getComponent();
															if (dataset.getProperty("object_name").equals(fisname)){
																// 删除已有的引用文件
																removeNRFiles(dataset, 
																		refs[0], dataset.getTcFiles());
																// 逐个导入文件
																for(int l=0;l<listString.size();l++){
																	importFilesOperation(dataset, 
																			new File(listString.get(l)), 
																			dataset.getType(), refs[0]);
																}
															}else{
																// 名字有改变，需要重新设置数据集名称
																dataset.setProperty("object_name", fisname);
																// 删除已有的引用文件
																removeNRFiles(dataset, 
																		refs[0], dataset.getTcFiles());
																// 逐个导入文件
																for(int l=0;l<listString.size();l++){
																	importFilesOperation(dataset, 
																			new File(listString.get(l)), 
																			dataset.getType(), refs[0]);
																}
															}
														}
														
													}
												} else {
													// 如果没有则直接进行创建并且重命名引用
													System.out
															.println("指定ID与类型的数据集已经不存在，将进行新建");// debug信息
													//数据集名称,此处采用第一个文件的名字当作数据集的名字
													String fisname = listString.get(0).substring(
																	0,
																	listString.get(0).lastIndexOf("."));
													fisname = fisname.substring(fisname
																	.lastIndexOf("\\") + 1);
													System.out.println("生成的数据集名称fisname"+fisname);// debug信息
													// With no dataset of this type, a new one is created
													// from the first file's name before the references
													// are checked.
													TCComponentDataset tcd = datasetType.create(fisname, "", ds);
													System.out.println("数据集新建完成");// debug信息
													int ifail = -1;
													for (int j = 0; j < refs.length; j++) {
														if (refs[j] == null) {
															ifail=j;
															break;
														}
													}
													// A group without a reference shows a dialog, and
													// continue skips to the next dataset mapping, so the
													// dataset just created is neither filled nor
													// attached.
													if(ifail>=0){
														MessageBox.post("没有为文件以下文件找到数据集的引用\n"
																+ files[ifail], "错误",
																1);
																continue;
													}
													
													// 删除已有的引用文件
													removeNRFiles(tcd, 
															refs[0], tcd.getTcFiles());
													// 逐个导入文件
													for(int l=0;l<listString.size();l++){
														importFilesOperation(tcd, 
																new File(listString.get(l)), 
																tcd.getType(), refs[0]);
													}
													System.out.println("设置其命名的引用完成 ");// debug信息
													
													//挂到零组件版本对象下
													revision.add(
															"IMAN_specification", tcd);
													System.out.println("将其挂到零组件版本对象下完成");// debug信息
												}
											} else {
												// 多个文件
												System.out.println("进入多个数据集检查创建");// debug信息
												AIFComponentContext[] cc = revision
														.getChildren("IMAN_specification");
												List<AIFComponentContext> listComponent = new ArrayList();
												for (int j = 0; j < cc.length; j++) {
													InterfaceAIFComponent tcc = cc[j]
															.getComponent();
													if (tcc instanceof TCComponentDataset) {
														TCComponentDataset ods = (TCComponentDataset) tcc;
														// 如果类型一致
														if (ods.getType()
																.equals(ds)) {
															listComponent.add(cc[j]);
														}
													}
												}
												//先将已经存在的数据集删除掉
												for(int k=0;k<listComponent.size();k++){
													// Every existing dataset of this type is queued for
													// deletion before the new ones are made.
													DeleteOperation deleteOperation = new DeleteOperation(listComponent.get(k));
													session.queueOperation(deleteOperation);
												}
												//开始创建各个数据集
												for (int count = 0; count < fis
														.size(); count++) {
													// Each group becomes its own dataset named after its
													// first file.
													String fisname = fis.get(
														count)
														.get(0).substring(
																0,
															fis.get(count).get(0)
																	.lastIndexOf("."));
													fisname = fisname.substring(fisname
															.lastIndexOf("\\") + 1);
													List<String> filePathCount = fis.get(count);
													TCComponentDataset tcd = null;
													String datasetName = fisname;
													tcd = datasetType.create(datasetName, "", ds);
													
													System.out.println("数据集新建完成");// debug信息
													int ifail = -1;
													for (int j = 0; j < refs.length; j++) {
														if (refs[j] == null) {
															ifail=j;
															break;
														}
													}
													// A missing reference shows a dialog and skips to
													// the next dataset mapping; this dataset is neither
													// filled nor attached.
													if(ifail>=0){
														//没有找到对应的引用
														MessageBox.post("没有为文件以下文件找到数据集的引用\n"
																+ files[ifail], "错误",
																1);
																continue;
													}
													
													// 删除已有的引用文件
													removeNRFiles(tcd, 
															refs[0], tcd.getTcFiles());
													// 逐个导入文件
													for(int l=0;l<filePathCount.size();l++){
														
														importFilesOperation(tcd, 
																new File(filePathCount.get(l)), 
																tcd.getType(), refs[0]);
													}
													System.out.println("设置其命名的引用完成 ");// debug信息

													//挂到零组件版本对象下
													revision.add(
															"IMAN_specification", tcd);
													System.out.println("将其挂到零组件版本对象下完成");// debug信息
												}
											}
										} else {
											System.out.println("该零件没有数据集要处理");// debug信息
										}
									}
								} catch (Exception e) {
									// Dataset errors are only printed: no log line, no fail, and
									// the next mapping runs.
									System.out.println("【警告】excel中 第"
											+ parser.startRow + "行挂载数据集"
											+ datasets[i].getTcAttribute()
											+ "失败");// debug信息
								}

							}

							// 分类属性
							BOMMappingAttribute[] classs = ois
							.getClassMapping();// 分类属性

							System.out.println("添加到分类");// debug信息
							// Rebuilt per row; entry i of both lists comes from class mapping i,
							// and a name missing from classMap gives a null ID.
							classAttIDList = new ArrayList<Integer>();
							classAttValList = new ArrayList<String>();
							// 遍历对应的属性进行赋值
							for (int i = 0; i < classs.length; i++) {
								BOMMappingAttribute classMapping=classs[i];
								String classVal = classMapping.getTcAttribute();
								String classEVal = line.get(classMapping.getColumnIndex());
								System.out.println(classVal);// debug信息
								System.out.println(classEVal);// debug信息
								Integer classide=classMap.get(classVal);
								System.out.println(classide);// debug信息
								classAttIDList.add(classide);
								classAttValList.add(classEVal);
							}
							
							// Classification runs only when setClassID supplied a class; its
							// errors are printed and do not fail the row.
							if(classID!=null){
								//如果分类ID不为空
								try{
									// createICS2 joins the part ID and revision as ID/rev, so P1
									// and A become P1/A.
									createICS2(classID, revision, id, 
											classAttIDList.toArray(new Integer[classAttIDList.size()]), 
											classAttValList.toArray(new String[classAttValList.size()]), rev);
									System.out.println("发送对象到分类成功");// debug信息
								}catch(Exception e){
									e.printStackTrace();
									System.out.println("发送对象到分类失败");// debug信息
								}
							}
							
							
							
							if (refresh){
								System.out.println("【成功】excel中 第"
										+ parser.startRow + "行更新完成");// debug信息
							} else {
								System.out.println("【成功】excel中 第"
										+ parser.startRow + "行创建完成");// debug信息
							}

						}
						// Counted for every row with an ID that reached here, including existing
						// items left untouched and rows whose property or dataset steps logged
						// fails.
						success++;
					} else {
						System.out.println("【警告】excel中 第" + parser.startRow
								+ "行ID为空，不进行导入处理");// debug信息
					}

				} catch (Exception e) {
					// Any other row exception is printed, logged with its text and counted, and
					// the next row is read.
					e.printStackTrace();
					System.out.println("【失败】excel中 第" + parser.startRow
							+ "行导入失败,原因是: " + e.toString());
					appendLog(input.getAbsolutePath() + "--->"
							+ "【失败】excel中 第" + (parser.startRow - 1)
							+ "行导入失败,原因是: " + e.toString() + "\r\n", newlogpath);
					fail++;
				}
			}
		} catch (Exception e) {
			logger.error("导入对象失败 - " + e.toString());
			logger.debug(e.toString());
		}

	}

	/**
	 * Saved query names used by searchItem, searchItemRev and searchUserByID.
	 */
	private static final String query_name_item = "零组件...";
	private static final String query_name_rev = "零组件版本...";
	private static final String query_name_user = "__WEB_find_user";
	
	/**
	 * Query entry names, paired by position with the values passed in.
	 */
	private static final String properties_item = "零组件 ID";
	private static final String properties_revision = "版本";
	private static final String properties_type = "类型";
	private static final String properties_user_id = "用户 ID";

	/**
	 * Runs the item query by ID and type and returns the first hit, or null when nothing matches.
	 */
	private TCComponentItem searchItem(String id, String type) {
		TCComponentItem item = null;
		InterfaceAIFComponent coms[] = SearchUtility.searchComponentsCollection(session, query_name_item, new String[] { properties_item, properties_type }, new String[] { id, type });
		if (coms != null && coms.length > 0) {
			item = (TCComponentItem) coms[0];
		}
		return item;
	}

	/**
	 * Same as searchItem for a revision, matched on ID, revision and revision type; null when
	 * nothing matches.
	 */
	private TCComponentItemRevision searchItemRev(String id, String rev, String type) {
		TCComponentItemRevision itemRev = null;
		InterfaceAIFComponent coms[] = SearchUtility.searchComponentsCollection(session, query_name_rev, new String[] { properties_item, properties_revision, properties_type }, new String[] { id, rev, type });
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
		TCComponentUser infodba = searchUserByID(userID);
		// Without the user there is no home folder to search, so null is returned and
		// folder-mapped placement finds nothing.
		if (infodba == null) {
			System.out.println("-------11111111111111----");
			return dsF;
		}
		try {
			TCComponentFolder home = infodba.getHomeFolder();
			// A TCException while reading the home folder is printed and null returned.
			dsF = findFolders(home, fnames);

		} catch (TCException e) {
			e.printStackTrace();
		}
		return dsF;
	}

	/**
	 * Walks the names one level at a time from f and returns the deepest folder reached; a missing
	 * name stops the walk. For [A, B] with A present but B missing the result is A; with A missing
	 * it is f itself.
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
	 * Returns the first direct child folder whose object_name equals fname exactly; null when none
	 * matches or reading the children fails.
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
		// The site preference Cust_folder_place is split on ':' into folder names, one per level
		// below the home folder.
		String name = service.getString(TCPreferenceService.TC_preference_site, "Cust_folder_place");
		String names[] = null;
		names = name.split(":");
		return names;
	}

	private TCComponentUser searchUserByID(String id) {
		TCComponentUser user = null;
		// The saved query named __WEB_find_user is run by user ID; the first hit is returned, null
		// otherwise.
		InterfaceAIFComponent coms[] = SearchUtility.searchComponentsCollection(session, query_name_user, new String[] { properties_user_id }, new String[] { id });
		if (coms != null && coms.length > 0) {
			user = (TCComponentUser) coms[0];
		} else {
			System.out.println("***************************************");
		}
		return user;
	}

	/**
	 * Maps each file to a named reference of dataset type ds. Every file template of the type's
	 * definition is keyed by its extension after the last dot, lowercased, and a template without
	 * a dot becomes the catch-all. The result has one entry per input string, null where neither
	 * the extension nor the catch-all matches.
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
			int index = template.lastIndexOf(".");
			// A template such as *.PDF is stored under "pdf"; if several templates have no dot,
			// the last one is the catch-all.
			if (index != -1) {
				hashtable.put(template.substring(index + 1).toLowerCase(), contexts[i].getNamedReference());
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
			// The file's extension is lowercased for the lookup, so x.PDF and x.pdf match the same
			// template; a name with no dot uses its whole lowercased name as the key.
			refers[i] = hashtable.get(name.substring(name.lastIndexOf(".") + 1).toLowerCase());
			if (refers[i] == null) {
				// Falls back to the catch-all template's reference; when the type has no dotless
				// template, this lookup finds nothing and the entry stays null.
				refers[i] = hashtable.get(all);
			}
			System.out.println(name.substring(name.lastIndexOf(".") + 1).toLowerCase() + "对应" + refers[i]);
		}
		return refers;
	}

	/**
	 * Writes one cell value into a property by its descriptor type, as the debug messages name
	 * them. item_id is never written and array properties are left alone. Number parse errors
	 * propagate to the caller; a date that does not parse is logged and skipped.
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
			// Integer.parseInt throws on blank or non-numeric text, which fails the caller's row;
			// "12" sets 12.
			case 7:
			case 5:
				logger.debug("对应的类型为int或者short");
				property.setIntValueData(Integer.parseInt(value));

				break;
			case 6:
				logger.debug("对应的类型为Boolean");
				// Boolean.parseBoolean yields true only for "true" in any letter case; every other
				// text, blank included, sets false.
				property.setLogicalValueData(Boolean.parseBoolean(value));

				break;
			case 1:
				logger.debug("对应的类型为字符");
				// An empty cell leaves a character property unchanged; otherwise only the first
				// character is kept, so "AB" sets 'A'.
				if (value.length() > 0) {
					property.setCharValueData(value.charAt(0));
				}
				break;
			case 2:
				logger.debug("对应的类型为日期类型");
				try {
					// Uses SimpleDateFormat's default pattern for the JVM locale, so cells must be
					// in that short form; other text is logged and the property keeps its value.
					property.setDateValueData(new SimpleDateFormat().parse(value));
				} catch (ParseException e) {
					logger.error("setTCProperty(TCProperty property, String value)", e);
					e.printStackTrace();
				}
				break;
			case 4:
				logger.debug("对应的类型为float");
				// Float.parseFloat here and Double.parseDouble below also throw on blank or
				// non-numeric text.
				property.setFloatValueData(Float.parseFloat(value));

				break;
			case 3:
				logger.debug("对应的类型为double");
				property.setDoubleValueData(Double.parseDouble(value));

				break;
			case 15:
			case 8:
				logger.debug("对应的类型为字符串");
				// Both codes are written as plain text, empty strings included.
				property.setStringValueData(value);

				break;
			// Any other type is ignored and the property keeps its value.
			default:
				break;

			}
		} else {
			System.out.println("对应的属性为数组类型，不予以处理");
		}
		System.out.println("setTCProperty(TCProperty property, String value) - end");
	}

	/**
	 * Returns the first object under IMAN_master_form_rev when it is a form; null for a null
	 * revision, no child, or a first child of another kind.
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
	 * Clears a named reference and deletes files. removeNamedReference is called once per
	 * component found, and every non-null file passed in is deleted; at the call sites these are
	 * all of the dataset's files, not only those under namedReference. All errors are printed and
	 * none reaches the caller.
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
	 * Attaches exactly one file with "Plain" access. A failure is printed and thrown on to the
	 * caller, and the session is set ready either way.
	 */
	public void importFilesOperation(TCComponentDataset dataset, File file, String fileType, String refType) throws TCException {
		System.out.println("-----------------------------开始进行文件的上传工作---------------------------");
		// Each array holds one entry, so setFiles attaches a single file with type fileType under
		// reference refType.
		String[] filePaths = new String[] { file.getPath() };
		String[] fileTypes = new String[] { fileType };
		String[] plainAccess = new String[] { "Plain" };
		String[] refTypes = new String[] { refType };
		System.out.println("file.getPath()&&&&&&&&&&&&&&&&&&& " + file.getPath());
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
	 * 追加输出日志到临时目录下的文件
	 * 
	 * @param strContext
	 * @param strFileName
	 * @throws IOException
	 */
	public void appendLog(String strContext, String strFileName) throws IOException {
		// The file sits directly in java.io.tmpdir under the caller's name, and logpath records
		// its full path.
		logpath = System.getProperty("java.io.tmpdir") + File.separator + strFileName;

		File file = new File(logpath);
		if (!file.exists()) {
			file.createNewFile();
		}
		// Append mode keeps earlier messages; each call opens, writes and closes the file once.
		FileOutputStream out = new FileOutputStream(file, true); // 如果追加方式用true
		// Messages are written as GB2312 bytes and no line break is added, so callers supply their
		// own "\r\n".
		out.write(strContext.getBytes("gb2312"));
		out.close();
	}

	/**
	 * Calls one of two server functions with the single argument "origin": CASIC_set_bypass for
	 * true, CASIC_close_bypass for false. userService is fetched first if it is still null.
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
	 * Compares each child of the folder field with item by reference (==), so the folder must be
	 * set; a TCException while reading children yields false.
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
	 * Returns the view type available for this item revision whose display string equals viewType
	 * exactly, or null when none matches or the lookup throws.
	 */
	public TCComponentViewType getBomViewType(String itemID, String revisionID, String viewType) {
		System.out.println("传入视图类型 " + viewType);
		TCComponentViewType selectedViewType = null;
		TCComponentViewType availableViewTypes[] = null;
		try {
			TCComponentBOMViewRevisionType bomViewRevType = (TCComponentBOMViewRevisionType) session.getTypeComponent("PSBOMViewRevision");
			availableViewTypes = bomViewRevType.getAvailableViewTypes(itemID, revisionID);
		} catch (TCException e) {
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
	 * The attribute names are translated through the text service, while the attribute values are
	 * passed unchanged. The two arrays are paired by index. Any failure prints the stack trace and
	 * returns null.
	 */
	public static TCComponent[] query(TCSession session, String query_name, String attributeNames[], String attributeValues[]) {
		TCComponentQuery componentQuery;
		TCComponentContextList contextList = null;
		TCComponent component[] = null;
		try {
			TCComponentQueryType queryType = (TCComponentQueryType) session.getTypeComponent("ImanQuery");
			// The saved query is found by name; if none exists, the null query throws and the
			// method returns null.
			componentQuery = (TCComponentQuery) queryType.find(query_name);
			TCTextService textService = session.getTextService();
			String queryAttribute[] = new String[attributeNames.length];
			for (int i = 0; i < attributeNames.length; i++) {
				queryAttribute[i] = textService.getTextValue(attributeNames[i]);
			}
			String queryValues[] = new String[attributeValues.length];
			for (int i = 0; i < attributeValues.length; i++) {
				queryValues[i] = attributeValues[i];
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
	 * Looks for a child line of parent_line whose item revision is son, compared by reference.
	 * Returns false when that line's view type is blank or equals viewType. If it differs, the
	 * line is cut and true returned. Also true when no line matches or a TCException occurs.
	 * establishBomStructrue and allestablishBomStructrue add the child only on true.
	 */
	public boolean checkBOM(TCComponentBOMLine parent_line, TCComponentItemRevision son, String viewType) {
		try {
			System.out.println("checkBOM 父line = " + parent_line + "  子对象 = " + son + "  视图类型= " + viewType);
			AIFComponentContext ctx[] = parent_line.getChildren();
			for (int i = 0; i < ctx.length; i++) {
				TCComponentBOMLine child_line = (TCComponentBOMLine) ctx[i].getComponent();
				System.out.println("in checkBOM  childline ==" + child_line.toString());
				// Only the first matching line decides the result.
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
	 * Walks the revision's structure_revisions, reads each one's bom_view and that view's
	 * view_type, and returns the first whose type name equals viewType; null when none does or a
	 * TCException occurs.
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
	 * Returns the bom_view of the revision whose view type name equals viewType. If none exists, a
	 * view revision of that type is created, set as the top line of a short-lived BOM window that
	 * is saved and closed, and the structure revisions are searched again. A TCException anywhere
	 * is printed and the value found so far returned.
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
				// Only a view type listed as available for this revision, with the same display
				// string, is passed to create.
				TCComponentViewType bomViewType = getBomViewType(re.getProperty("item_id"), re.getProperty("item_revision_id"), viewType);
				bvr = bvrType.create(re.getProperty("item_id"), re.getProperty("item_revision_id"), bomViewType, true);
				TCComponentBOMWindow window = (TCComponentBOMWindow) winType.create(null);
				window.lock();
				// The window is saved before unlock and close so the new view is stored; on a
				// server error it is only unlocked and closed, and the exception reaches the outer
				// catch.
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
		fileTypeList = new HashMap<String, String>();
		TCPreferenceService service = session.getPreferenceService();
		String type[] = service.getStringArray(TCPreferenceService.TC_preference_site, "HI3_BasePostfix _CreateDataset");
		getType(type);
	}

	/**
	 * Keeps only entries with exactly one '=', split into key and value: "pdf=PDF" maps pdf to
	 * PDF, while "a=b=c", "pdf=" and entries without '=' are skipped. A repeated key keeps the
	 * later value. fileTypeList must already exist, as getFileEnd creates it.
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

	/**
	 * Classifies target under class_id with the given values, using partid/rev as the
	 * classification ID. Each existing object found for that ID and target whose class equals
	 * class_id is updated in the Base view. When objects exist but none has that class, or none
	 * exist, a new object is created in class_id's view. clsId and vals pair by index, and vals
	 * must be at least as long as clsId.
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
		// For partid P1 and rev A the search key is P1/A, limited to the target's UID; the count
		// drives the read loop below.
		int ICOCount = icsAppObj.searchById(partid + "/" + rev, target.getUid());

		System.out.println("--->" + ICOCount);
		if (ICOCount > 0) {

			// read is called with 1 through ICOCount, once for each object the search counted.
			for (int j = 1; j < ICOCount + 1; j++) {
				icsAppObj.read(j);

				String id = icsAppObj.getClassId();
				System.out.println("id--->" + id);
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
						// An empty or null value is replaced by "$", and the change is written
						// back into the caller's vals array.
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
			// flag_rev is cleared so the closing block does not create a second object.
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
	 * Builds one BOM line from prepared properties. It finds or creates the parent's view revision
	 * of the given type, adds the child revision as a line unless checkBOM reports it already
	 * there, pastes each substitute item onto the new line, and sets the line properties. Failures
	 * go to the "历史数据导入BOM" log of this run's stamp.
	 */
	private void allestablishBomStructrue(BomsImportProperties properties)
			throws Exception {

		TCComponentBOMViewRevision bvr = null;
		TCComponentBOMViewRevisionType bvr_type = (TCComponentBOMViewRevisionType) session
				.getTypeComponent("PSBOMViewRevision");

		String viewType = properties.getViewType();

		TCComponentItem parentItem = properties.getParentItem();
		TCComponentItemRevision parantRevision = properties.getParantRevision();
		// The parent revision comes ready-made from the properties, so no lookup by revision ID
		// happens here.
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
			// As in establishBomStructrue, a view type listed as available creates a new view
			// revision; otherwise an existing one is searched and, if found, checkBOM is
			// consulted.
			TCComponentViewType ViewType = getBomViewType(
					parentItem.getProperty("item_id"),
					parantRevision.getProperty("item_revision_id"), viewType);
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
			// No view of this type could be created or found: the row fails with a dialog and no
			// window is opened.
			if (bvr == null) {
				fail++;
				MessageBox.post("系统中没有" + viewType + "类型的视图对象",
						"错误", 1);
				return;
			}

			// Every later exit saves, unlocks and closes this window; a server error unlocks and
			// closes it.
			TCComponentBOMWindow window = winType.create(null);
			window.lock();
			try {

			TCComponentBOMLine line = window.setWindowTopLine(
					parentItem, revision, null, bvr);
			line.setPrecision(false);
			if (re != null)// 判断零组件版本
			{
				System.out.println("子对象 " + re);

				boolean find = false;
				TCComponentBOMLine childLine = null;
				// checkBOM false means the child revision is already a line under this view, so
				// nothing is added, yet the row still counts as a success.
				if (is_bvr_type_existed) {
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

					// Each substitute is pasted onto the new line through a context named
					// "substitute". A failure for one substitute is logged and the next one tried,
					// without counting a fail.
					if (replaceItem != null) {
						for (int k1 = 0; k1 < replaceItem.size(); k1++) {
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
								appendLog(input.getAbsolutePath()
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
						// The first refused property saves the window with the line already added,
						// releases it, and returns with a fail instead of a success.
						try {
							childLine.setProperty(key, value);
						} catch (TCException err1) {
							System.out.println("【失败】excel中 第" + row
									+ "行导入失败，原因是: " + "子装配的属性 " + key
									+ " 不正确，请检查后重新搭建该行");
							appendLog(input.getAbsolutePath()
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
				// Counts both added lines and lines that were already there.
				success++;
			} else {
				appendLog(input.getAbsolutePath() + "-->ID："
						+ childItem.getProperty("item_id")
						+ ".  " + "【失败】excel中 第" + (row - 1) + "行导入失败，原因是: "
						+ "所指定的子装配的版本不存在" + "\r\n", "历史数据导入BOM"
						+ systitem);
				fail = fail + 1;
			}

			// Shared exit for the success and missing-child-revision paths.
			line.save();
			window.save();
			window.unlock();
			window.close();
			} catch (TCException e) {
				// A server error releases the window without saving and goes to bomsImporting,
				// which only prints it.
				window.unlock();
				window.close();
				throw e;
			}
		} else {
			// A null parent revision in the properties fails the row without opening any BOM
			// window.
			System.out.println("【失败】excel中 第" + row + "行导入失败，原因是: "
					+ "所指定的父装配的版本不存在");
			appendLog(input.getAbsolutePath() + "-->ID："
					+ parentItem.getProperty("item_id")
					+ ".  " + "【失败】excel中 第" + (row - 1) + "行导入失败，原因是: "
					+ "所指定的父装配的版本不存在" + "\r\n", "历史数据导入BOM"
					+ systitem);
			System.out.println("没有找到指定零组件的指定版本");
			fail = fail + 1;
		}

	}

    //在原有结构上，替换或更新子装配物料
    private void replaceestablishBomStructrue(BomsImportProperties bomsImportProperties) throws Exception{
        // Adds substitutes to a child line that already sits under the parent's existing view
        // revision. The view must already exist and contain the child revision; other rows fail
        // with the "父件未搭建结构" message. Substitutes already on the line are not pasted again.
        TCComponentBOMViewRevision view_rev =null;

        String viewType =bomsImportProperties.getViewType();
        TCComponentItem parent_item =bomsImportProperties.getParentItem();
        TCComponentItemRevision parent_revision = bomsImportProperties.getParantRevision();

        // child_item holds the parent revision from getParantRevision and is the revision the BOM
        // window opens on.
        TCComponentItemRevision child_item = bomsImportProperties.getParantRevision(); //打开的结构的param part_rev
        TCComponentItemRevision child_part_rev = bomsImportProperties.getChildRevision();
        TCComponentItem child_part = bomsImportProperties.getChildItem();

        List<TCComponentItem> replace_items =bomsImportProperties.getReplaceItem();

        int row = bomsImportProperties.getRow();
        File excelFile= bomsImportProperties.getInput();

        boolean is_bvr_type_existed = false;

        if ( child_item != null)// 组件rev存在
        {
            System.out.println("父对象 " + parent_revision);
            System.out.println("viewType-->" + viewType);
            // A view type found among the available types makes the row fail with the
            // missing-structure message and return before any window is opened.
            TCComponentViewType hasViewType = this.getBomViewType(parent_item.getProperty("item_id"),parent_revision.getProperty("item_revision_id"),viewType);
            if(hasViewType != null){//如果组件不为空则已经定注册了该类型的结构
                fail ++;
                System.out.println("【失败】excel中 第" + (row-1) +"行导入失败，原因是: 父件未搭建结构 ");
                appendLog(excelFile.getAbsolutePath() + "-->" + "【失败】excel中 第" + (row-1) + "行导入失败，原因是: 行导入失败，原因是: 父件未搭建结构 " + "\r\n", "历史数据导入BOM"+systitem);
                return;
            }

            // view_rev starts null, so this lookup always runs. A missing view fails the row; a
            // found one sets is_bvr_type_existed, so checkBOM always runs below.
            if(view_rev ==null){//创建一个新的试图类型纪录
                view_rev = getBomViewRevision(child_item, viewType);
                if(view_rev == null) {
                    fail ++;
                    System.out.println("【失败】excel中 第" + (row-1) +"行导入失败，原因是: 父件未搭建结构 ");
                    appendLog(excelFile.getAbsolutePath() + "-->" + "【失败】excel中 第" + (row-1) + "行导入失败，原因是: 行导入失败，原因是: 父件未搭建结构 " + "\r\n", "历史数据导入BOM"+systitem);
                    return;
                }
                is_bvr_type_existed = true;
            }

            TCComponentBOMWindow window = winType.create(null);
            //lock the bom window
            window.lock();
            try {
            TCComponentBOMLine top_line = null;
            top_line = window.setWindowTopLine(parent_item, child_item, null, view_rev);
            top_line.setPrecision(false);

            if (child_part_rev != null) {
                System.out.println("子对象 " + child_part_rev);

                boolean hasBOM = false;
                if (is_bvr_type_existed) {//False表示已经创建过了
                    // checkBOM false means the child revision is already a line. True means it is
                    // not there, or that a line for it with another view type has just been cut;
                    // either way the row fails below, and a cut line stays cut because the window
                    // is saved afterwards.
                    if (!checkBOM(top_line, child_part_rev, viewType)) {

                        hasBOM = true;
                        System.out.println(child_part_rev + "BOM已经搭建过进行替代件导入");
                    }

                }
                if (hasBOM) {
                    System.out.println("搭建过结构");
                    AIFComponentContext[] cc = top_line.getChildren();
                    // The first child line whose item is child_part, compared by reference,
                    // receives the substitutes.
                    for (int i = 0; i < cc.length; i++) {
                        if (cc[i].getComponent() instanceof TCComponentBOMLine) {
                            TCComponentBOMLine cline_temp = (TCComponentBOMLine) cc[i].getComponent();
                            if (cline_temp.getItem() == child_part) {
                                if (replace_items != null) {
                                    for (int j = 0; j < replace_items.size(); j++) {
                                        try {
                                            //Exist or not
                                            TCComponent[] subRev = cline_temp.getRelatedComponents("bl_substitute_list");
                                            boolean replaceFlag = true;
                                            if (subRev != null && subRev.length > 0) {
                                                for (int k = 0; k < subRev.length; k++) {
                                                    if (subRev[k] == replace_items.get(j)) {
                                                        replaceFlag = false;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (replaceFlag) {
                                                cline_temp.pasteOperation(new AIFComponentContext(cline_temp, replace_items.get(j), "substitute"));
                                            }
                                        } catch (TCException e) {
                                            // One failed substitute ends the row: it is logged and
                                            // counted, the window is saved, unlocked and closed,
                                            // and later substitutes are not tried.
                                            e.printStackTrace();
                                            System.out.println("【失败】excel中 第" + row + "行导入失败，原因是: 替代件" + replace_items.get(j).getProperty("item_id") + " 未正确操作完成");
                                            appendLog(excelFile.getAbsolutePath() + "-->" + "【失败】excel中 第" + (row - 1) + "行导入失败，原因是: 替代件" + replace_items.get(j).getProperty("item_id") + " 未正确操作完成" + "\r\n", "历史数据导入BOM" + systitem);
                                            fail++;
                                            window.save();
                                            //Unlock the bom window..
                                            window.unlock();
                                            //Close the bom window
                                            window.close();
                                            return;
                                        }
                                    }
                                }
                                // Saves this child line once all its substitutes are handled; the
                                // break then stops looking at further child lines.
                                cline_temp.save();
                                break;
                            }//if (cline_temp.getItem() == child_part)
                        }//if (cc[i].getComponent() instanceof TCComponentBOMLine)
                    }//for (int i = 0; i < cc.length; i++)
                    // Counts a success once the child revision was found under the view, even if
                    // no child line matched child_part.
                    success ++;
                }// if (hasBOM)
                else{//在文件中标出来继续下一行
                    fail ++;
                    System.out.println(excelFile.getAbsolutePath() + "-->" +"【失败】excel中 第" + row +"行导入失败，原因是: 行导入失败，原因是: 父件未搭建结构 " + "\r\n");
                    appendLog(excelFile.getAbsolutePath() + "-->" + "【失败】excel中 第" + (row-1) +"行导入失败，原因是: 行导入失败，原因是: 父件未搭建结构 " + "\r\n", "历史数据导入BOM"+systitem);
                }
            }
            else// child_part_rev == null
            {
                // A missing child revision fails the row; the window is still saved and released
                // below.
                appendLog(excelFile.getAbsolutePath() + "-->" + "ID：" + child_part.getProperty("item_id") + ".  " + "【失败】excel中 第" + (row-1) +"行导入失败，原因是: 所指定的子装配的版本不存在" + "\r\n", "历史数据导入BOM"+systitem);
                fail++;
            }

            // This save, unlock and close sequence runs for every outcome except an early return,
            // including both failure branches above; a server error unlocks and closes it in the
            // catch. Without it, the window would stay locked.
            top_line.save();
            window.save();
            window.unlock();
            window.close();
            } catch (TCException e) {
                window.unlock();
                window.close();
                throw e;
            }
        }
        else// child_item == null
        {
            // A null parent revision fails the row without opening a window.
            System.out.println("【失败】excel中 第" + row +"行导入失败，原因是: 所指定的父装配的版本不存在");
            appendLog(excelFile.getAbsolutePath() + "-->" + "ID：" + parent_item.getProperty("item_id") + ".  " + "【失败】excel中 第" + (row-1) + "行导入失败，原因是: 所指定的父装配的版本不存在" + "\r\n", "历史数据导入BOM"+systitem);
            System.out.println("没有找到指定零组件的指定版本");
            fail++;
        }
    }
}
