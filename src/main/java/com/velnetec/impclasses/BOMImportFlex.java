package com.velnetec.impclasses;

import com.velnetec.bom.BOMBomsImportSettings;
import com.velnetec.bom.BomsImportProperties;
import com.velnetec.ob.BOMObjectsImportSettings;
import com.velnetec.re.RelationsImportSettings;
import com.velnetec.toolkit.BOMPOIExcelParser;
import com.velnetec.toolkit.BOMSearchUtility;
import com.velnetec.toolkit.ProgressReporter;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinitionType;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Holds the type handles and counters for one import; success and fail are public so callers can
 * read the totals after a run.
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
	public String logpath = "";
	public String systitem = "";
	private TCSession session;
	private ProgressReporter reporter;
	private TCUserService userService = null;
	private int newCount;
	private int freshCount;
	private String classID;
	private List<Integer> classAttIDList;
	private List<String> classAttValList;
	private HashMap<String, Integer> classMap;
	private HashMap<String, String> fileTypeList;

	private int whichRelIndex = 0;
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

		String[] fNames = getFolderName();
		placeFolder = findUserFolder("infodba", fNames);

		logger.debug("类ImportFlex初始化完毕");
	}

	/**
	 * 根据导入设置的类型进行对象、BOM或关系的导入
	 */
	public void runImporting(ImportSettings settings, File input) {

		systitem = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());

		// Counters are reset per run; bomsImporting and ReplaceImporting do not reset them.
		this.success = 0;
		this.fail = 0;

		System.out.println(String.format("要导入的文件路径为%s", input.getAbsolutePath()));

		// The suffix check is case-sensitive, and a path ending in neither ".xls" nor ".xlsx" does
		// nothing at all.
		if (input.getAbsolutePath().endsWith(".xls")) {
			MessageBox.post("请选择高版本的excel", "错误", 1);
		} else if (input.getAbsolutePath().endsWith(".xlsx")) {

			// The log name joins the file name and the run stamp, e.g. "parts.xlsx--" followed by
			// the yyyyMMdd-HHmmss text, so each run writes its own log.
			newlogpath = input.getName() + "--" + systitem;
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

	public void bomsImporting(Vector<BomsImportProperties> bomsvector) {

		systitem = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());

		// The range is 0..size and i starts at 0, so the last reported value is size - 1 and the
		// message row numbers are zero-based.
		reporter.setTaskRange(0, bomsvector.size());

		// 遍历物料清单属性的属性值的Vector
		for (int i = 0; i < bomsvector.size(); i++) {
			reporter.setProgressPercent(i);
			reporter.reportProgressMessage("正在导入第 " + i + " 行数据");

			// A failing entry is printed and skipped so the remaining entries still run.
			try {
				allestablishBomStructrue(bomsvector.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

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

	private void importRelationsByPoi(RelationsImportSettings ris, File input) {
		System.out.println("关系导入开始");
		if (ris.getCurrentItemID() != null && ris.getRelativeItemID() != null) {
			int currentIndex = ris.getCurrentItemID().getColumnIndex();
			System.out.println(String.format("当前零组件对应的列为%s", currentIndex));
			int relativeIndex = ris.getRelativeItemID().getColumnIndex();
			System.out.println(String.format("目标零组件对应的列为%s", relativeIndex));
			String relation = ris.getRelation();
			String propertyName = "";
			if (relation.equals("")) {
			}
			// -2 means no property column was chosen; propertyName then stays "".
			int propertyIndex = -2;
			// 如果指定了属性列
			if (ris.getProperty() != null) {
				propertyIndex = ris.getProperty().getColumnIndex();
			}

			try {
				System.out.println("开始初始化解析excel文件的类");
				BOMPOIExcelParser parser = new BOMPOIExcelParser(input, 0, ris.getColumns(), 1);
				reporter.setTaskRange(0, parser.rows);
				List<String> line = null;
				System.out.println("开始解析excel文件");
				while ((line = parser.parseLine()) != null) {
					reporter.setProgressPercent(parser.startRow);
					reporter.reportProgressMessage("正在导入第 " + parser.startRow + " 行数据");

					String currentID = line.get(currentIndex).trim();
					String relativeID = line.get(relativeIndex).trim();
					if (propertyIndex != -2) {
						propertyName = line.get(propertyIndex).trim();
					}

					// Blank IDs are counted as failures and logged, not silently dropped.
					if (currentID.equals("") || relativeID.equals("")) {
						// 如果当前零组件ID或者目标零组件ID为空 则不进行导入操作

						System.out.println("【警告】excel中 第" + parser.startRow + "行零组件ID或者目标零组件ID为空,不进行导入");
						// 进行日志记录
						System.out.println("当前零组件ID或者目标零组件ID为空，不进行处理");

						// The file log writes parser.startRow - 1 as the row number, while the
						// console lines print parser.startRow.
						StringBufferDemo(input.getAbsolutePath() + "-->ID：" + currentID + "."
								+ "  【失败】excel中 第" + (parser.startRow - 1) + "行导入失败，原因是: 零组件ID或者目标零组件ID为空,不进行导入\r\n",
								newlogpath);

						fail++;
						continue;
					}
					TCComponentItem currentItem = null;
					TCComponentItem relativeItem = null;
					System.out.println("开始查找当前零组件");
					currentItem = this.itemType.find(currentID);
					if (currentItem == null) {

						System.out.println("【警告】excel中 第" + parser.startRow + "行零组件不存在,不进行导入");

						System.out.println("所指定的当前零组件不存在");
						StringBufferDemo(input.getAbsolutePath() + "-->ID：" + currentID + "."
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
						StringBufferDemo(input.getAbsolutePath() + "-->ID：" + currentID + "."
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
					// whose cell is blank are skipped and counted as neither success nor fail.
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
	 * Links one current and one target object under relation, choosing items or revisions by
	 * whichRelIndex. Missing revisions add to fail and return early.
	 */
	private void establishRelation(int row, TCComponentItem currentItem, TCComponentItem relativeItem,
			String currentRevision, String relativeRevision, String relation, File input) throws Exception {
		TCComponent parent = currentItem;
		TCComponent child = relativeItem;
		System.out.println(String.format("relation====%s", relation));
		TCComponentItemRevision revision = null;
		if (currentRevision == null || currentRevision.length() == 0) {
			System.out.println("没有指定当前零组件的版本");
			revision = currentItem.getLatestItemRevision();
		} else {
			System.out.println("开始查找指定的当前零组件版本");

			InterfaceAIFComponent[] coms = BOMSearchUtility.searchComponentsCollection(session, "零组件版本...",
					new String[] { "零组件 ID", "版本" },
					new String[] { currentItem.getProperty("item_id"), currentRevision });
			if (coms != null && coms.length > 0) {
				// When several revisions match, the first hit is used.
				revision = (TCComponentItemRevision) coms[0];
			}

		}
		// Both revisions are resolved before the switch, so a row fails here even when
		// whichRelIndex 1 only links the two items.
		if (revision == null) {
			System.out.println("【失败】excel中 第" + row + "行导入失败，原因是: 所指定的当前零组件的版本不存在");

			// 进行日志记录
			StringBufferDemo(input.getAbsolutePath() + "-->ID：" + currentItem.getProperty("item_id") + "."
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
		if (relativeRevision == null) {
			System.out.println("没有指定目标 零组件的版本");
			re = relativeItem.getLatestItemRevision();
		} else {
			System.out.println("开始查找目标零组件版本");

			InterfaceAIFComponent[] coms = BOMSearchUtility.searchComponentsCollection(session, "零组件版本...",
					new String[] { "零组件 ID", "版本" },
					new String[] { relativeItem.getProperty("item_id"), relativeRevision });
			if (coms != null && coms.length > 0) {
				re = (TCComponentItemRevision) coms[0];
			}

		}

		if (re == null) {
			System.out.println("【失败】excel中 第" + row + "行导入失败，原因是: 所指定的目标零组件的版本不存在");

			// 进行日志记录
			StringBufferDemo(input.getAbsolutePath() + "-->ID：" + relativeItem.getProperty("item_id") + "."
					+ "  【失败】excel中 第" + (row - 1) + "行导入失败，原因是: 所指定的目标零组件的版本不存在\r\n", newlogpath);
			fail++;
			System.out.println("所指定的目标零组件的版本不存在");
			// 直接返回。
			return;
		} else {
			System.out.println("查找指定的目标零组件版本成功");
		}

		Object o = revision;
		Object o1 = re;

		System.out.println(String.format("whichRelIndex === >%s", whichRelIndex));

		// 根据关联方式选择关系两端使用零组件还是版本
		switch (whichRelIndex) {
		case 1:
			o = currentItem;
			o1 = relativeItem;
			break;
		case 2:
			o = currentItem;
			o1 = re;
			break;
		case 3:
			o = revision;
			o1 = relativeItem;
			break;
		case 4:
			o = revision;
			o1 = re;
			break;
		}

		boolean find = false;
		System.out.println("检查当前对象下是否已经存在指定关系的目标对象");
		// Skipping an existing link makes re-running the same sheet add no duplicate relation.
		AIFComponentContext[] contexts = ((TCComponent) o).getRelated(relation);
		if (contexts != null) {
			System.out.println("contexts != null");
			System.out.println(String.format("contexts.length--->%s", contexts.length));
			for (int j = 0; j < contexts.length; j++) {
				InterfaceAIFComponent iac = contexts[j].getComponent();
				if (iac.equals(o1)) {
					find = true;
					break;
				}
			}
		}
		if (find == false) {
			System.out.println("没有找到，将进行添加");
			((TCComponent) o).add(relation, (TCComponent) o1);
			System.out.println("添加完成");

		} else {
			System.out.println("【成功】excel中 第" + row + "行导入成功");
			System.out.println("已经存在，不进行处理");
		}
		// A row counts as a success whether the link was added now or already existed.
		success++;

	}

}
