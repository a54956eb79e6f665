/*
 * Collects the settings for a relation import: a date format, five column mappings and one of four
 * left/right object pairings. The mappings cover the left item and revision, a relation property,
 * and the right item and revision. Each mapping button takes the selected row of the inherited
 * attribute list and stores it as a MappingAttribute in the matching field. generateImportSettings
 * copies these fields into a RelationsImportSettings, which saveImportSettings writes to the
 * config path and executeImport passes to ImportFlex together with the data file.
 * openImportSettings loads such a file back into the buttons and fields.
 */
package com.velnetec.impinfo.dialog;

import com.velnetec.impclasses.ImportFlex;
import com.velnetec.impclasses.ImportSettings;
import com.velnetec.impclasses.MappingAttribute;
import com.velnetec.re.RelationsImportSettings;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;

import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 导入关系的类
 *
 */
public class ImportRelationDialog extends AbstractDialog {

	private Button btLeftID, btleftRev, btAttribute;
	private Button btRightID, btRightRev;
	private Label dateFormat;
	private Combo cbRelation, cbRelationType;
	/**
	 * Each is null until its button is pressed with a row selected or a config is loaded;
	 * generateImportSettings copies them as they stand, nulls included.
	 */
	private MappingAttribute mappingCurID, mappingCurRev, mappingAttr, mappingRelRev, mappingRelID;
	private Text txDateFormat;
	
	public ImportRelationDialog(Shell parentShell) {
		super(parentShell);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {	
		Control createDialogArea = super.createDialogArea(parent);
		setTitle("导入关系");
		setMessage("用于导入关系");

		// 添加TabItem
		CTabItem cTabItem = new CTabItem(tabFolder, SWT.NONE);
		cTabItem.setText(" 参数 ");

		// 设置布局
		GridLayout gridLayout = new GridLayout(2, false);
		Composite composite = new Composite(tabFolder, SWT.NONE);
		composite.setLayout(gridLayout);
		cTabItem.setControl(composite);
		
		//日期格式
		dateFormat = new Label(composite, SWT.NONE);
		dateFormat.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		dateFormat.setText("日期格式：");
		dateFormat.pack();
		txDateFormat = new Text(composite, SWT.BORDER);
		txDateFormat.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Default date pattern; whatever text is here when settings are built is stored through
		// setDateFormat.
		txDateFormat.setText("yyyy-MM-dd HH:mm:ss");
		
		//左侧对象标记
		Label lbLeftID = new Label(composite, SWT.NONE);
		lbLeftID.setText("左对象ID：");
		lbLeftID.pack();
		btLeftID = new Button(composite, SWT.PUSH);
		btLeftID.setText("Current Item ID");
		btLeftID.pack();
		
		Label lbLeftRelation = new Label(composite, SWT.NONE);
		lbLeftRelation.setText("左对象版本：");
		lbLeftRelation.pack();
		btleftRev = new Button(composite, SWT.PUSH);
		btleftRev.setText("Current Item Revision ID");
		btleftRev.pack();
		
		Label lbAttribute = new Label(composite, SWT.NONE);
		lbAttribute.setText("属性");
		lbAttribute.pack();
		btAttribute = new Button(composite, SWT.PUSH);
		btAttribute.setText("Property Name");
		btAttribute.pack();
		
		//右侧对象
		Label lbRightID = new Label(composite, SWT.NONE);
		lbRightID.setText("右对象");
		lbRightID.pack();
		btRightID = new Button(composite, SWT.PUSH);
		btRightID.setText("Relative Item Id");
		btRightID.pack();
		
		Label lbRightRev = new Label(composite, SWT.NONE);
		lbRightRev.setText("右对象版本");
		lbRightRev.pack();
		btRightRev = new Button(composite, SWT.PUSH);
		btRightRev.setText("Relative Item Revision ID");
		btRightRev.pack();
		
		//左右对象的关系类型
		Label lrRelationType = new Label(composite, SWT.NONE);
		lrRelationType.setText("左右对象的关系类型：");
		lrRelationType.pack();
		cbRelationType = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		cbRelationType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cbRelationType.add("对象<->对象");
		cbRelationType.add("对象<->版本");
		cbRelationType.add("版本<->对象");
		cbRelationType.add("版本<->版本");
		// The selected position, 0 to 3 in the order added, is what setWhichRel stores and what
		// openImportSettings selects again on load.
		cbRelationType.select(0);
		
		//按钮赋予事件
		btAttribute.addSelectionListener(this);
		btLeftID.addSelectionListener(this);
		btleftRev.addSelectionListener(this);
		btRightID.addSelectionListener(this);
		btRightRev.addSelectionListener(this);
		
		// The combo shares widgetSelected with the buttons. Its events match none of the button
		// branches, so nothing changes after the base handling.
		cbRelationType.addSelectionListener(this);
		// 设置默认选项卡为第一项
		tabFolder.setSelection(0);
		return createDialogArea;
	}

	public void selectionChanged(SelectionChangedEvent arg0) {
		System.out.println("Selection changed");
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		// Only prints the id; the base class buttonPressed is not called for any id.
		System.out.println(buttonId);
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		
		// The base handler runs first for every event, buttons and combo included, before any
		// mapping is taken from the list.
		super.widgetSelected(e);
		List list = lstAttributeInfo.getList();
		if (list.isDisposed() || list == null
				|| list.getItemCount() == 0) {
			return;
		}
		// With no row selected, getSelection is empty, and pressing a button leaves its label and
		// mapping unchanged.
		String[] lstValue = list.getSelection();
		if (lstValue.length > 0 && lstValue[0] != null) {
			if (src == btLeftID) {
				btLeftID.setText(lstValue[0]);
				btLeftID.pack();
				// Each mapping keeps the selected row index, the row text and a fixed label naming
				// its role. A new press replaces the earlier mapping for that role.
				mappingCurID = new MappingAttribute(lstAttributeInfo.getList().getSelectionIndex(), lstValue[0], "current ID");
			} else if (src == btleftRev) {
				btleftRev.setText(lstValue[0]);
				btleftRev.pack();
				mappingCurRev = new MappingAttribute(lstAttributeInfo.getList().getSelectionIndex(), lstValue[0], "current ID Rev");
			} else if (src == btAttribute) {
				btAttribute.setText(lstValue[0]);
				btAttribute.pack();
				mappingAttr = new MappingAttribute(lstAttributeInfo.getList().getSelectionIndex(), lstValue[0], "Relation Attr");
			} else if (src == btRightID) {
				btRightID.setText(lstValue[0]);
				btRightID.pack();
				mappingRelID = new MappingAttribute(lstAttributeInfo.getList().getSelectionIndex(), lstValue[0], "Relation ID");
			} else if (src == btRightRev) {
				btRightRev.setText(lstValue[0]);
				btRightRev.pack();
				mappingRelRev = new MappingAttribute(lstAttributeInfo.getList().getSelectionIndex(), lstValue[0], "Relation ID Rev");
			} 
		}
	}
	
	@Override
	protected void openImportSettings() {
		System.out.println("open");
		
		RelationsImportSettings ris = new RelationsImportSettings();
		ImportSettings is = ris.load(new File(txFileCfg.getText()));
		// Only a RelationsImportSettings result is applied; anything else leaves the dialog as it
		// was.
		if (is instanceof RelationsImportSettings) {
			RelationsImportSettings riss = (RelationsImportSettings) is;
			this.btLeftID.setText(riss.getCurrentItemID().getColumnTitle());
			MappingAttribute curRev = null;
			// The two revision mappings may be absent in a loaded file, so their buttons are
			// relabeled only when present. The item IDs and the property are read directly.
			if ((curRev = riss.getCurrentItemRevision()) != null) {
				this.btleftRev.setText(curRev.getColumnTitle());
			}
			this.btRightID.setText(riss.getRelativeItemID().getColumnTitle());
			MappingAttribute relRev = null;
			if ((relRev = riss.getRelativeItemRevision()) != null) {
				this.btRightRev.setText(relRev.getColumnTitle());
			}
			this.btAttribute.setText(riss.getProperty().getColumnTitle());
			this.cbRelationType.select(riss.getWhichRel());
			this.txDateFormat.setText(riss.getDateFormat());
			// The fields are replaced with the loaded mappings, so a later save or import uses
			// them rather than earlier button picks.
			this.mappingCurID = riss.getCurrentItemID();
			this.mappingCurRev = riss.getCurrentItemRevision();
			this.mappingRelID = riss.getRelativeItemID();
			this.mappingRelRev = riss.getRelativeItemRevision();
			this.mappingAttr = riss.getProperty();
		}
	}
	@Override
	protected void saveImportSettings() {
		System.out.println("save");
		// The settings are rebuilt from the current fields on each save, so the file matches the
		// dialog at that moment.
		RelationsImportSettings ris = generateImportSettings();
		boolean save = ris.save(new File(txFileCfg.getText()));
        if(save){
        	MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
    				"配置已成功保存在\n" + txFileCfg.getText(),"成功",  2);
         }else{
        	MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
    				"保存配置文件失败","失败",  1);
         }
	}
	@Override
	protected RelationsImportSettings generateImportSettings() {
		RelationsImportSettings ris = new RelationsImportSettings();
		if (cbRelation != null && cbRelation.getItemCount() > 0) {
			ris.setRelation(cbRelation.getItem(0).toString());
		}
		ris.setRelation("");
		System.out.println(this.cbRelationType.getSelectionIndex());
		// Also stores the pairing index in the inherited whichRelIndex, which executeImport reads
		// right after calling this method.
		whichRelIndex = cbRelationType.getSelectionIndex();
		ris.setWhichRel(cbRelationType.getSelectionIndex());
		ris.setCurrentItemID(mappingCurID);
		ris.setCurrentItemRevision(mappingCurRev);
		ris.setProperty(mappingAttr);
		ris.setRelativeItemID(mappingRelID);
		ris.setRelativeItemRevision(mappingRelRev);
		ris.setDateFormat(txDateFormat.getText());
		return ris;
	}
	
	@Override
	protected void executeImport() {
		reporter.reportProgressMessage("正在导入数据,请稍候...");
		System.out.println("正在导入数据,请稍候...");
		// The reporter runs on its own thread, while the import itself runs through syncExec on
		// the display thread. requestCanceling is called after success and after failure alike.
		new Thread(reporter).start();
		Display.getDefault().syncExec(new Runnable() {
			
			@Override
			public void run() {
				ImportFlex relImporter;
				try {
					relImporter = new ImportFlex(session, reporter);
					RelationsImportSettings importSettings = generateImportSettings();
					// Must follow generateImportSettings, which refreshes whichRelIndex from the
					// combo.
					relImporter.setWhichRelIndex(whichRelIndex);
					relImporter.runImporting(importSettings, new File(txFilePath.getText()));
					reporter.requestCanceling();
					// An empty logpath gives only the success and failure counts; otherwise the
					// log path is appended to the message.
					if (relImporter.logpath.equals("")) {
						MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
								"数据导入完成！\n\n成功条数 : " + relImporter.success + "\n失败条数 : " + relImporter.fail,"完成",  2);
					} else {
						MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
								"数据导入完成！\n\n成功条数 : " + relImporter.success + "\n失败条数 : " + relImporter.fail + "\n日志路径："  + relImporter.logpath,"完成",  2);
					}
				} catch (Throwable e) {
					e.printStackTrace();
					reporter.requestCanceling();
					MessageBox.post(AIFDesktop.getActiveDesktop().getShell(),
							"导入失败","错误",  1);
				}
			}
		});
	}
}
