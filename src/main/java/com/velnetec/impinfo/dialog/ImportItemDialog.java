/*
 * Builds a Teamcenter import dialog whose tabs pair entries of the inherited lstAttributeInfo list
 * with Teamcenter properties for items, revisions, revision forms, datasets and classification
 * attributes. createDialogArea first builds five mapping tabs through InitTab, each appending its
 * add button, remove button, left list and right list to arrCtl, then a parameter tab. Choosing an
 * item type fills the left lists of tabs 0 to 2, the dataset tab is filled once at creation, and
 * picking a class ID fills tab 4. Each add or remove keeps a tab's mapping array and its right
 * list row for row. generateImportSettings gathers that state into ObjectsImportSettings, which is
 * saved to a file or handed to ImportFlex by executeImport.
 */
package com.velnetec.impinfo.dialog;

import com.velnetec.impclasses.ImportFlex;
import com.velnetec.impclasses.ImportSettings;
import com.velnetec.impclasses.MappingAttribute;
import com.velnetec.ob.ObjectsImportSettings;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Handles its own add, remove and class ID buttons through widgetSelected, and both combo viewers
 * through selectionChanged; widgetSelected tells sources apart by comparing them with stored
 * controls.
 */
public class ImportItemDialog extends AbstractDialog implements
		SelectionListener, ISelectionChangedListener {
	/**
	 * A label's position here is its tab's index in arrCtl and in widgetSelected's switch: 0 item,
	 * 1 revision, 2 revision form, 3 dataset, 4 classification.
	 */
	static String[] tabNames = new String[] { "零组件", "零组件版本", "零组件版本表单", "数据集",
			"分类属性" };
	/**
	 * Keys of pairs already added, made of the left entry text followed by the add button's hash
	 * code, e.g. "object_name" with hash 12345 gives "object_name12345"; remove deletes the same
	 * key again.
	 */
	ArrayList<String> filiter = new ArrayList<String>();
	/**
	 * Each tab's mapping list holds its pairs in the same order as the rows of that tab's right
	 * list, which the remove branch relies on.
	 */
	ArrayList<MappingAttribute> arrItemMappping = new ArrayList<MappingAttribute>();
	ArrayList<MappingAttribute> arrRevMappping = new ArrayList<MappingAttribute>();
	ArrayList<MappingAttribute> arrRevFormMappping = new ArrayList<MappingAttribute>();
	ArrayList<MappingAttribute> arrDataSetMappping = new ArrayList<MappingAttribute>();
	/**
	 * Set by the class ID button or by a loaded settings file; may stay null, and is then saved as
	 * null.
	 */
	MappingAttribute classIdMapping;
	private Text txDateFormat;
	private ComboViewer cbItmType;
	private Button btnCheckButton;
	private Button btnClssfyId;
	private Button btnSvFlder;
	private String itemType;
	private String classID;

	/**
	 * Maps classification attribute names to their integer IDs; rebuilt by getClassOpProp and
	 * handed to ImportFlex.
	 */
	private HashMap classMap;
	private ArrayList<MappingAttribute> arrClassMapping = new ArrayList<MappingAttribute>();
	private ComboViewer cbDatasetRelation;

	private void RegisteListener() {

	}

	public ImportItemDialog(Shell parentShell) {
		super(parentShell);
	}

	/** 用可显示的类型名称填充下拉框 */
	protected void populateItemTypes(ComboViewer box, String[] types) {

		// Each root type name becomes a key with an empty list; the service answers with
		// displayable types per key, and all names from all keys are flattened into one list.
		ArrayList<String> datas = new ArrayList<String>();
		Map<String, List<String>> map = new HashMap<String, List<String>>(
				types.length);

		for (String typeName : types) {
			map.put(typeName, new ArrayList<String>());
		}

		if (map != null && map.size() > 0) {
			Map<String, List<DisplayTypeInfo>> displayableTypes = TCUtilities
					.getDisplayableTypeNamesWithHierarchyInfo(session, map);
			if (displayableTypes != null && !displayableTypes.isEmpty()) {
				Collection<List<DisplayTypeInfo>> values = displayableTypes.values();
				Iterator<List<DisplayTypeInfo>> iterator = values.iterator();
				while (iterator.hasNext()) {
					List<DisplayTypeInfo> next = iterator.next();
					for (DisplayTypeInfo displayTypeInfo : next) {
						datas.add(displayTypeInfo.getTypeName());
					}
				}
			}

		}
		// Entries appear in alphabetical order, regardless of which root type they came from.
		Collections.sort(datas);
		box.add(datas.toArray());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The base dialog must create tabFolder and arrCtl before the tabs below can be added to
		// them.
		Control createDialogArea = super.createDialogArea(parent);
		// InitTab appends one entry to arrCtl per tab, so tab i's controls sit at arrCtl index i
		// as long as arrCtl starts empty.
		for (int i = 0; i < tabNames.length; i++) {
			CTabItem tbtmNewItem = new CTabItem(tabFolder, SWT.NONE);
			tbtmNewItem.setText(tabNames[i]);
			InitTab(tabFolder, tbtmNewItem);
		}


		// Parameter tab laid out as a two-column grid, label on the left and its control on the
		// right.
		CTabItem tbtmNewItem_1 = new CTabItem(tabFolder, SWT.NONE);
		tbtmNewItem_1.setText("参数");

		Composite composite_2 = new Composite(tabFolder, SWT.NONE);
		tbtmNewItem_1.setControl(composite_2);
		composite_2.setLayout(new GridLayout(2, false));

		Label lblNewLabel = new Label(composite_2, SWT.NONE);
		lblNewLabel.setText("日期格式");
		lblNewLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
				false, 1, 1));

		txDateFormat = new Text(composite_2, SWT.BORDER);
		txDateFormat.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1));
		// Default pattern; generateImportSettings saves whatever is here, trimmed.
		txDateFormat.setText("yyyy-MM-dd HH:mm:ss");

		Label lblNewLabel_1 = new Label(composite_2, SWT.NONE);
		lblNewLabel_1.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
				false, 1, 1));
		lblNewLabel_1.setText("零组件类型");

		cbItmType = new ComboViewer(composite_2, SWT.READ_ONLY);
		// The combo lists these roots and their displayable subtypes; a change runs
		// doPurgeComponentProperties through selectionChanged.
		String[] types = { "Item", "MEProcess", "MEOP" };
		populateItemTypes(cbItmType, types);
		Combo combo = cbItmType.getCombo();
		cbItmType.addSelectionChangedListener(this);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1,
				1));

		Label lblNewLabel_3 = new Label(composite_2, SWT.NONE);
		lblNewLabel_3.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false,
				false, 1, 1));
		lblNewLabel_3.setText("数据集关系");

		cbDatasetRelation = new ComboViewer(composite_2, SWT.READ_ONLY);
		// Relation choices come from ImanRelation and its displayable subtypes; the combo text,
		// not a selection index, is what gets saved.
		String[] relationTypes = { "ImanRelation" };
		populateItemTypes(cbDatasetRelation, relationTypes);
		Combo relationCombo = cbDatasetRelation.getCombo();
		relationCombo.setText("IMAN_specification");
		cbDatasetRelation.addSelectionChangedListener(this);
		relationCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1,
				1));
		// Empty label fills the first grid cell so the checkbox lands in the second column.
		new Label(composite_2, SWT.NONE);

		btnCheckButton = new Button(composite_2, SWT.CHECK);
		btnCheckButton.setText("更新已存在的零组件属性");

		Label lblNewLabel_2 = new Label(composite_2, SWT.NONE);
		lblNewLabel_2.setText("分类ID");

		// Clicking takes the entry selected in lstAttributeInfo as the class ID; see
		// widgetSelected.
		btnClssfyId = new Button(composite_2, SWT.NONE);
		btnClssfyId.setText("分类ID");
		btnClssfyId.addSelectionListener(this);
		// Must run after the tab loop because it fills the left list at arrCtl index 3.
		setComponentsTextProperty();

		return createDialogArea;
	}

	/**
	 * Lays one tab out as left list, a narrow button column and right list, weighted 7:1:7, and
	 * records its controls in arrCtl.
	 */
	private void InitTab(CTabFolder tabFolder, CTabItem tbtmNewItem) {
		SashForm sashForm_1 = new SashForm(tabFolder, SWT.NONE);
		tbtmNewItem.setControl(sashForm_1);

		// 每个页签的控件顺序: 添加按钮, 删除按钮, 左侧列表, 右侧列表
		ArrayList<Control> al = new ArrayList<Control>();
		org.eclipse.swt.widgets.List leftLst = new org.eclipse.swt.widgets.List(
				sashForm_1, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
		Composite middleCps = new Composite(sashForm_1, SWT.NONE);
		middleCps.setLayout(new FillLayout(SWT.VERTICAL));

		// Hidden buttons pad the vertical FillLayout, which gives six equal slots, so + and - take
		// the third and fourth and sit mid-height.
		Button emptyBtn = new Button(middleCps, SWT.NONE);
		emptyBtn.setVisible(false);
		emptyBtn = new Button(middleCps, SWT.NONE);
		emptyBtn.setText("");
		emptyBtn.setVisible(false);
		Button btnAdd = new Button(middleCps, SWT.NONE);
		btnAdd.setText("+");
		Button btnSub = new Button(middleCps, SWT.NONE);
		btnSub.setText("-");

		emptyBtn = new Button(middleCps, SWT.NONE);
		emptyBtn.setText("");
		emptyBtn.setVisible(false);

		emptyBtn = new Button(middleCps, SWT.NONE);
		emptyBtn.setText("");
		emptyBtn.setVisible(false);

		ListViewer rightLst = new ListViewer(sashForm_1, SWT.BORDER
				| SWT.V_SCROLL | SWT.SINGLE);
		sashForm_1.setWeights(new int[] { 7, 1, 7 });

		// Both buttons report to this dialog, whose widgetSelected finds the tab by matching the
		// event widget's hash code against arrCtl entries.
		btnAdd.addSelectionListener(this);
		btnSub.addSelectionListener(this);
		al.add(btnAdd);
		al.add(btnSub);
		al.add(leftLst);
		// The plain SWT list is stored rather than the viewer, which is why callers cast index 3
		// to org.eclipse.swt.widgets.List.
		al.add(rightLst.getList());
		arrCtl.add(al);
		tabFolder.setSelection(0);

	}

	@Override
	protected void buttonPressed(int buttonId) {
		// Prints the pressed id and does nothing else.
		System.out.println(buttonId);
	}

	protected Point getInitialSize() {
		// Fixed starting size in pixels.
		return new Point(838, 627);
	}

	/** 获取分类属性 */
	public void getClassOpProp(String classId) {
		// Clears tab 4's left list first, so a failed load leaves it empty and classMap empty; on
		// success it shows the class's attribute names sorted and maps each name to its ID, a
		// repeated name keeping the last ID.
		System.out.println("classID:" + classId);
		org.eclipse.swt.widgets.List lsLft = (org.eclipse.swt.widgets.List) arrCtl
				.get(4).get(2);
		lsLft.removeAll();
		TCClassificationService classificationService = session
				.getClassificationService();

		ICSAdminClass icsClass;
		try {
			icsClass = classificationService.newICSAdminClass();
			icsClass.load(classId);

			ICSAdminClassAttribute[] classAttributes = icsClass.getAttributes();
			int class_attr_id;
			String class_attr_name;
			List<String> list = new ArrayList<String>();
			System.out.println("the classAttribute count is "
					+ classAttributes.length);
			classMap = new HashMap();
			for (int i = 0; i < classAttributes.length; i++) {
				class_attr_id = classAttributes[i].getAttributeId();
				class_attr_name = classAttributes[i].getName();
				System.out.println("class attribute id is " + class_attr_id
						+ "===>class attribute name is---" + class_attr_name);
				classMap.put(class_attr_name, class_attr_id);// 属性名称到属性ID的映射
				list.add(class_attr_name);
			}
			Collections.sort(list);
			for (String str : list) {
				lsLft.add(str);
			}
		} catch (TCException e) {
			e.printStackTrace();
			classMap = new HashMap();
		}

	}

	@Override
	protected void saveImportSettings() {
		// The target path is whatever txFileCfg holds; the two boxes differ only in text and
		// message type code.
		ObjectsImportSettings ois = generateImportSettings();
		if (ois.save(new File(txFileCfg.getText()))) {
			MessageBox.post(AIFDesktop.getActiveDesktop().getShell(), "配置已成功保存在\n"
					+ txFileCfg.getText(), "成功", 0);
		} else {
			MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
					"保存配置文件失败", "失败", 1);
		}
	}

	@Override
	public ObjectsImportSettings generateImportSettings() {
		// Builds a fresh object on each call, copying each mapping list into an array of the
		// current entries.
		ObjectsImportSettings ois = new ObjectsImportSettings();
		MappingAttribute[] itemMapping = arrItemMappping
				.toArray(new MappingAttribute[arrItemMappping.size()]);
		ois.setItemMapping(itemMapping);
		MappingAttribute[] revMapping = arrRevMappping
				.toArray(new MappingAttribute[arrRevMappping.size()]);
		ois.setRevMapping(revMapping);
		MappingAttribute[] revFormMapping = arrRevFormMappping
				.toArray(new MappingAttribute[arrRevFormMappping.size()]);
		ois.setRevFormMapping(revFormMapping);
		MappingAttribute[] datasetMapping = arrDataSetMappping
				.toArray(new MappingAttribute[arrDataSetMappping.size()]);

		ois.setDatasetMapping(datasetMapping);

		MappingAttribute[] classMapping = arrClassMapping
				.toArray(new MappingAttribute[arrClassMapping.size()]);
		// Null when no class ID was chosen or loaded.
		ois.setClassIdMapping(classIdMapping);
		ois.setClassMapping(classMapping);

		ois.setDatasetRelation(cbDatasetRelation.getCombo().getText());

		Combo combo = cbItmType.getCombo();
		// With no item type selected, getSelectionIndex is -1 and the type is saved empty.
		int index = combo.getSelectionIndex();
		String item = index < 0 ? "" : combo.getItem(index);
		ois.setItemType(item);

		// Column count is the number of entries in lstAttributeInfo.
		ois.setColumns(lstAttributeInfo.getList().getItemCount());

		ois.setExistedRefreshed(btnCheckButton.getSelection());
		ois.setDateFormat(txDateFormat.getText().trim());
		return ois;

	}

	@Override
	protected void executeImport() {
		// 启动进度线程
		reporter.reportProgressMessage("正在导入数据,请稍候...");
		System.out.println("正在导入数据,请稍候...");
		// The reporter runs on its own thread while the import itself runs inside syncExec on the
		// UI thread, so this method returns only after the import and its message box finish.
		new Thread(reporter).start();

		/** 执行导入 */
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {

				try {
					// Class ID and class map come from the last class ID selection or loaded file;
					// both may still be null.
					ImportFlex flex = new ImportFlex(session, reporter);
					flex.setClassID(classID);// 保存了所选择分类的ID
					flex.setClassMap(classMap);// 保存了所选择分类下的属性
					flex.setWhichRelIndex(whichRelIndex);
					// txFilePath names the data file; the settings are rebuilt from the current
					// controls.
					flex.runImporting(generateImportSettings(), new File(
							txFilePath.getText()));
					// Stops the progress reporter before the result box is shown.
					reporter.requestCanceling();

					if (generateImportSettings() instanceof ObjectsImportSettings) {

						// An empty logpath selects the short message with success and failure
						// counts; otherwise allifail and the log path are shown as well.
						if (flex.logpath.equals("")) {
							MessageBox
									.post(AIFDesktop.getActiveDesktop()
											.getShell(),
											"数据导入完成！\n\n对象创建成功条数 : "
													+ flex.success
													+ "\n对象创建失败条数 : "
													+ flex.fail, "完成",
											2);
						} else {
							MessageBox.post(AIFDesktop.getActiveDesktop()
									.getShell(), "数据导入完成！\n\n对象创建成功条数 : "
									+ flex.success + "\n对象创建失败条数 : "
									+ flex.fail + "\n其他导入问题条数: "
									+ flex.allifail + "\n日志路径："
									+ flex.logpath, "完成", 2);
						}

					}

					else {

						if (flex.logpath.equals("")) {
							MessageBox
									.post(AIFDesktop.getActiveDesktop()
											.getShell(),
											"数据导入完成！\n\n成功条数 : " + flex.success
													+ "\n失败条数 : " + flex.fail,
											"完成", 2);
						} else {
							MessageBox
									.post(AIFDesktop.getActiveDesktop()
											.getShell(),
											"数据导入完成！\n\n成功条数 : " + flex.success
													+ "\n失败条数 : " + flex.fail
													+ "\n日志路径：" + flex.logpath,
											"完成", 2);
						}

					}
				} catch (Throwable e) {

					// Any Throwable, including runtime errors, also stops the reporter and shows a
					// generic failure box.
					e.printStackTrace();
					reporter.requestCanceling();
					MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
							"导入失败", "错误", 1);

				}

			}
		});

	}

	/** 根据所选类型填充零组件、零组件版本及版本表单的属性列表 */
	protected void doPurgeComponentProperties(String name) {
		// With no combo entry selected the attribute lists stay as they are.
		Combo combo = cbItmType.getCombo();
		// Does nothing while no type is chosen, leaving all three left lists as they were.
		if (combo.getSelectionIndex() < 0)
			return;
		try {
			TCTypeService service = session.getTypeService();
			TCComponentType type = service.getTypeComponent(name);
			// Item and revision lists keep only modifiable properties; the form list below takes
			// all property names.
			TCPropertyDescriptor descriptor[] = type.getPropertyDescriptors();
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < descriptor.length; i++) {
				if (!descriptor[i].isModifiable()) {
					continue;
				}
				list.add(descriptor[i].getName());
			}
			org.eclipse.swt.widgets.List itemLst = (org.eclipse.swt.widgets.List) arrCtl
					.get(0).get(2);
			itemLst.removeAll();
			Collections.sort(list);
			for (String str : list) {
				itemLst.add(str);
			}

			// 填充零组件版本信息
			String temp1 = "";
			String temp2 = "";
			String typeName = name;

			try {
				System.out.println(" service.getTypeComponent(String.valueOf(name +Revision ");
				// Tries "ItemRevision" style first, then "Item Revision"; name now carries the
				// revision suffix used in the master lookups.
				type = service.getTypeComponent(name + "Revision");
				if (type == null)
					type = service.getTypeComponent(name + " Revision");
				name = name + "Revision";
			} catch (Exception e) {

				System.out.println(" service.getTypeComponent(String.valueOf(name +  +Revision ");
				type = service.getTypeComponent(name + " Revision");
				name = name + " Revision";
			}

			descriptor = type.getPropertyDescriptors();
			list.clear();

			for (int i = 0; i < descriptor.length; i++) {
				if (!descriptor[i].isModifiable()) {
					continue;
				}
				list.add(descriptor[i].getName());
			}

			org.eclipse.swt.widgets.List revLst = (org.eclipse.swt.widgets.List) arrCtl
					.get(1).get(2);
			revLst.removeAll();

			Collections.sort(list);
			for (String str : list) {
				revLst.add(str);
			}

			// 零组件版本表单
			type = null;
			// Each lookup sits in its own try so a failing candidate moves on to the next; e.g.
			// "Item" becomes "ItemRevision" and is tried first as "ItemRevisionMaster", then
			// "ItemRevision Master".
			try {
				type = service.getTypeComponent(name + "Master");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (type == null)
					type = service.getTypeComponent(name + " Master");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (type == null)
					type = service.getTypeComponent(temp1 + "Master");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (type == null)
					type = service.getTypeComponent(temp2 + "Master");
			} catch (Exception e) {

				e.printStackTrace();
			}

			try {
				if (type == null)
					type = service.getTypeComponent(temp1 + " Master");
			} catch (Exception e) {

				e.printStackTrace();
			}

			try {
				if (type == null)
					type = service.getTypeComponent(temp2 + " Master");
			} catch (Exception e) {

				e.printStackTrace();
			}
			// typeName keeps the type name as passed in, e.g. "MEProcess" gives "MEProcessRevMaster".
			try {
				if (type == null)
					type = service.getTypeComponent(typeName + "RevMaster");
			} catch (Exception e) {

				e.printStackTrace();
			}
			try {
				if (type == null)
					type = service.getTypeComponent(typeName + "RevMaster");
			} catch (Exception e) {

				e.printStackTrace();
			}
			System.out.println("type:"+type);
			// No form type found: the form list keeps the previous type's names and the method
			// stops.
			if (type == null) {
				return;
			}
			// Form list is filled with every property name, not only modifiable ones.
			String properties[] = type.getPropertyNames();
			list.clear();


			for (int i = 0; i < properties.length; i++) {
				list.add(properties[i]);
			}
			org.eclipse.swt.widgets.List formLst = (org.eclipse.swt.widgets.List) arrCtl
					.get(2).get(2);
			formLst.removeAll();

			Collections.sort(list);
			for (String str : list) {
				formLst.add(str);
			}
			
		} catch (TCException tce) {
			tce.printStackTrace();
		}

	}

	public void selectionChanged(SelectionChangedEvent event) {
		System.out.println("helloworld");
		// Only the item type combo reacts; changes of the relation combo are ignored here.
		if (event.getSource() == cbItmType) {
			Combo combo = cbItmType.getCombo();
			doPurgeComponentProperties(combo.getItem(combo.getSelectionIndex()));
		}

	}

	@Override
	protected void openImportSettings() {

		ObjectsImportSettings ois = new ObjectsImportSettings();
		// A null result means the file could not be read as settings; only ObjectsImportSettings
		// results are applied below.
		ImportSettings load = ois.load(new File(txFileCfg.getText()));
		if (load == null) {
			MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
					"导入配置文件出错", "错误", 1);
			return;
		}
		if (load instanceof ObjectsImportSettings) {

			ois = (ObjectsImportSettings) load;
			String[] items = cbItmType.getCombo().getItems();
			List<String> asList = Arrays.asList(items);
			// Restores the saved type by its position among the combo items, then refills the left
			// lists from the combo text.
			cbItmType.getCombo().select(asList.indexOf(ois.getItemType()));
			System.out.println(cbItmType.getCombo().getText());
			doPurgeComponentProperties(cbItmType.getCombo().getText());
			txDateFormat.setText(ois.getDateFormat());

			MappingAttribute[] classMapping = ois.getClassMapping();
			System.out.println(classMapping.length);
			classIdMapping = ois.getClassIdMapping();
			// A loaded class ID fixes the button's text and disables it.
			if (classIdMapping != null) {
				classID = classIdMapping.getTcAttribute();
				btnClssfyId.setText(ois.getClassIdMapping().getTcAttribute());
				btnClssfyId.setEnabled(false);
			}

			// The loaded mappings replace those made before, as the right lists below do.
			arrItemMappping.clear();
			arrRevMappping.clear();
			arrRevFormMappping.clear();
			arrDataSetMappping.clear();
			arrClassMapping.clear();
			filiter.clear();
			for (int i = 0; i < ois.getItemMapping().length; i++) {
				arrItemMappping.add(ois.getItemMapping()[i]);
			}

			for (int i = 0; i < ois.getRevMapping().length; i++) {
				arrRevMappping.add(ois.getRevMapping()[i]);
			}

			for (int i = 0; i < ois.getRevFormMapping().length; i++) {
				arrRevFormMappping.add(ois.getRevFormMapping()[i]);
			}

			for (int i = 0; i < ois.getDatasetMapping().length; i++) {
				arrDataSetMappping.add(ois.getDatasetMapping()[i]);
			}

			for (int i = 0; i < ois.getClassMapping().length; i++) {
				arrClassMapping.add(ois.getClassMapping()[i]);
			}

			// Five is the number of mapping tabs; each right list is cleared before the loaded
			// pairs are shown with the same toString as added ones.
			for (int i = 0; i < 5; i++) {
				org.eclipse.swt.widgets.List rl = (org.eclipse.swt.widgets.List) arrCtl
						.get(i).get(3);
				rl.removeAll();
			}

			for (int i = 0; i < ois.getItemMapping().length; i++) {
				org.eclipse.swt.widgets.List ll = (org.eclipse.swt.widgets.List) arrCtl
						.get(0).get(3);
				ll.add(ois.getItemMapping()[i].toString());
			}

			for (int i = 0; i < ois.getRevMapping().length; i++) {
				org.eclipse.swt.widgets.List ll = (org.eclipse.swt.widgets.List) arrCtl
						.get(1).get(3);
				ll.add(ois.getRevMapping()[i].toString());
			}

			for (int i = 0; i < ois.getRevFormMapping().length; i++) {
				org.eclipse.swt.widgets.List ll = (org.eclipse.swt.widgets.List) arrCtl
						.get(2).get(3);
				ll.add(ois.getRevFormMapping()[i].toString());
			}

			for (int i = 0; i < ois.getDatasetMapping().length; i++) {
				org.eclipse.swt.widgets.List ll = (org.eclipse.swt.widgets.List) arrCtl
						.get(3).get(3);
				ll.add(ois.getDatasetMapping()[i].toString());
			}

			for (int i = 0; i < ois.getClassMapping().length; i++) {
				org.eclipse.swt.widgets.List ll = (org.eclipse.swt.widgets.List) arrCtl
						.get(4).get(3);
				ll.add(ois.getClassMapping()[i].toString());
			}

			// Reloads the class's attributes into tab 4 and rebuilds classMap for the import.
			if (classIdMapping != null) {
				getClassOpProp(classIdMapping.getTcAttribute());
			}
			// After loading, lstAttributeInfo is disabled.
			lstAttributeInfo.getControl().setEnabled(false);
			return;
		}

	}

	/**
	 * Fills the dataset tab's left list with every Dataset type, sorted by its string form.
	 */
	private void setComponentsTextProperty() {
		try {
			TCTypeService service = session.getTypeService();
			TCComponentType type[] = service.getTypes("Dataset");
			org.eclipse.swt.widgets.List ll = (org.eclipse.swt.widgets.List) arrCtl
					.get(3).get(2);
			ll.removeAll();

			List<String> list = new ArrayList<String>();
			for (int i = 0; i < type.length; i++) {
				list.add(type[i].toString());
			}
			Collections.sort(list);
			for (String str : list) {
				ll.add(str);
			}

		} catch (TCException tce) {
			tce.printStackTrace();
		}
	}

	@Override
	public void widgetSelected(SelectionEvent event) {

		Object src = event.getSource();

		// With a source entry selected, its text becomes the class ID and the mapping pairs its
		// index with that text on both sides; without a selection the event falls through to the
		// base and tab handling.
		if (src == btnClssfyId) {
			System.out.println("Class Button");
			org.eclipse.swt.widgets.List list = lstAttributeInfo.getList();
			String[] selection = list.getSelection();
			if (selection.length > 0) {
				btnClssfyId.setText(selection[0]);
				classID = btnClssfyId.getText();
				classIdMapping = new MappingAttribute(
						list.getSelectionIndex(), selection[0], classID);
				getClassOpProp(classID);
				return;
			} else {
				System.out.println("");
			}
		}

		// The base class handles its own buttons first.
		super.widgetSelected(event);

		org.eclipse.swt.widgets.List list = lstAttributeInfo.getList();
		// With no source attributes listed there is nothing to pair, so tab buttons do nothing.
		if (list.isDisposed() || list == null || list.getItemCount() == 0) {
			return;
		}
		int hashCode = event.widget.hashCode();
		org.eclipse.swt.widgets.List leftLst = null;
		org.eclipse.swt.widgets.List rightLst = null;
		for (int i = 0; i < arrCtl.size(); i++) {

			if (arrCtl.get(i).get(0).hashCode() == hashCode) {
				/* 选择映射源 */
				leftLst = (org.eclipse.swt.widgets.List) arrCtl.get(i).get(2);
				rightLst = (org.eclipse.swt.widgets.List) arrCtl.get(i).get(3);
				String[] selection = leftLst.getSelection();
				Object toObj = lstAttributeInfo.getSelection();
				String selection2 = toObj.toString();
				// Adding needs both a left entry and a source row; the source row index is stored
				// in the mapping.
				if (selection.length > 0 && selection2 != null && lstAttributeInfo.getList().getSelectionIndex() != -1) {
					String buf = selection[0];
					buf += hashCode;
					// A left entry already added on this tab is ignored.
					if (filiter.contains(buf))
						return;
					filiter.add(buf);
					MappingAttribute mappingAttribute = new MappingAttribute(
							lstAttributeInfo.getList().getSelectionIndex(),
							selection2, selection[0]);
					switch (i) {
					case 0:
						arrItemMappping.add(mappingAttribute);
						break;
					case 1:
						arrRevMappping.add(mappingAttribute);
						break;
					case 2:
						arrRevFormMappping.add(mappingAttribute);
						break;
					case 3:
						arrDataSetMappping.add(mappingAttribute);
						break;
					case 4:
						arrClassMapping.add(mappingAttribute);
						break;
					default:

						break;
					}
					// Appending here keeps right list row i equal to element i of the tab's
					// mapping list.
					rightLst.add(mappingAttribute.toString());
				}
				// Returns once the tab is found, whether or not a pair was added.
				return;
			}
			if (arrCtl.get(i).get(1).hashCode() == hashCode) {
				/* 清除所选目标 */
				org.eclipse.swt.widgets.List right = (org.eclipse.swt.widgets.List) arrCtl
						.get(i).get(3);
				// E.g. with three pairs on the revision tab and row 1 selected, the second pair
				// leaves arrRevMappping and the right list; index 4 falls to arrClassMapping.
				int selection = right.getSelectionIndex();
				if (selection == -1)
					return;
				// The right list's rows follow this tab's mapping list, so the row index removes
				// the same pair from the mappings the import uses and its key from filiter.
				ArrayList<MappingAttribute> mappings = i == 0 ? arrItemMappping : i == 1 ? arrRevMappping
						: i == 2 ? arrRevFormMappping : i == 3 ? arrDataSetMappping : arrClassMapping;
				filiter.remove(mappings.remove(selection).getTcAttribute() + arrCtl.get(i).get(0).hashCode());
				right.remove(selection);
				return;
			}
		}

	}

}
