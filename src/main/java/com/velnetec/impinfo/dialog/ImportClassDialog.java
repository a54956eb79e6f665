/*
 * Lets the user map columns of an opened data file to three import roles and then runs the
 * classification import with those mappings. Each of three push buttons takes the currently
 * selected row of the inherited attribute list; its row index goes into the matching slot of
 * indexs, and the button shows the row text. The slots can be saved to and restored from a
 * comma-separated config file. executeImport hands the whole array to OperationClass together with
 * the session and the data file path. The item ID and class ID slots must be set before an import
 * runs, while the revision slot may stay unset.
 */
package com.velnetec.impinfo.dialog;

import com.velnetec.impclasses.ImportSettings;
import com.velnetec.impinfo.utils.OperationClass;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * 导入到分类
 *
 */
public class ImportClassDialog extends AbstractDialog {
	private Button btItemId, btItemRevId, btClassId;
	/**
	 * Column index per role: slot 0 is the item ID, 1 the item revision and 2 the class ID, with
	 * -1 meaning not chosen. The constructor sets all three slots to -1.
	 */
	private int[] indexs = new int[3];
	/**
	 * Kept in the same order as indexs, so openImportSettings can relabel the button for slot i by
	 * its position.
	 */
	private ArrayList<Button> arrayBtnList;
	
	public ImportClassDialog(Shell parentShell) {
		super(parentShell);
		for (int i = 0; i < indexs.length; i++) {
			indexs[i] = -1;			
		}		
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Control createDialogArea = super.createDialogArea(parent);
		setTitle("批量导出到分类");
		setMessage("用于批量导出到分类");
		
		// Runs after the base area is built, because it adds its tab to the inherited tabFolder.
		InitDialog();
		
		return createDialogArea;
	}

	private void InitDialog() {
		// 添加TabItem
		CTabItem cTabItem = new CTabItem(tabFolder, SWT.NONE);
		cTabItem.setText(" 参数 ");

		// 设置布局
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginWidth = 20;
		gridLayout.marginHeight = 20;
		Composite composite = new Composite(tabFolder, SWT.NONE);
		composite.setLayout(gridLayout);
		cTabItem.setControl(composite);

		/*controls*/
		//Item ID
		Label lbItemId = new Label(composite, SWT.NONE);
		lbItemId.setText("零组件ID");
		lbItemId.pack();
		btItemId = new Button(composite, SWT.PUSH);
		btItemId.setText("Item ID");
		btItemId.pack();
		
		
		Label lbItemRevId = new Label(composite, SWT.NONE);
		lbItemRevId.setText("零组件版本");
		lbItemRevId.pack();
		btItemRevId = new Button(composite, SWT.PUSH);
		btItemRevId.setText("Item Revision ID");
		btItemRevId.pack();
		
		//class id
		Label lbClassId = new Label(composite, SWT.NONE);
		lbClassId.setText("分类ID");
		lbClassId.pack();
		btClassId = new Button(composite, SWT.PUSH);
		btClassId.setText("Class ID");
		btClassId.pack();
		
		/*添加事件*/
		btItemId.addSelectionListener(this);
		btItemRevId.addSelectionListener(this);
		btClassId.addSelectionListener(this);
		
		arrayBtnList = new ArrayList<Button>();
		arrayBtnList.add(btItemId);
		arrayBtnList.add(btItemRevId);
		arrayBtnList.add(btClassId);
		

		// 设置默认选项卡为第一项
		tabFolder.setSelection(0);
	}
	
	public void selectionChanged(SelectionChangedEvent arg0) {

	}
	@Override
	protected void openImportSettings() {
		// Reads a config written by writeToFile, e.g. "0,-1,3,". split drops the trailing empty
		// field and gives three parts, so indexs becomes {0,-1,3}. Buttons 0 and 2 then take the
		// texts of list rows 0 and 3, and button 1 keeps its label.
		String readFromFile = readFromFile(txFileCfg.getText());
		if (readFromFile.length() == 0) {
			MessageBox.post("读取配置文件失败", "错误", 1);
			return;
		}
		String[] split = readFromFile.split(",");
		
		// Button labels come from the list rows, so the data file must be open before the stored
		// indexes are applied. indexs is still untouched when this check returns.
		if (lstAttributeInfo.getList().getItems().length <= 0) {
			MessageBox.post("请先打开数据文件", "错误", 1);
			return;
		}
		
		for (int i = 0; i < split.length; i++) {
			Integer valueOf = Integer.valueOf(split[i]);
			indexs[i] = valueOf;
			
			Button button = arrayBtnList.get(i);
			if(valueOf != -1){
				button.setText(lstAttributeInfo.getList().getItem(valueOf));
				button.pack();
			}
		}
		MessageBox.post("读取配置文件成功", "提示", 2);
	}
	/**
	 * <li>功能描述:读取配置文件</li>
	 * @param savePath 文件的保存路径
	 * @return 配置文件中的内容
	 */
	private String readFromFile(String savePath) {
		// This reads at most 1024 characters in a single read call. If an exception is thrown or
		// the file is empty, an empty string is returned.
		char [] buffer = new char [1024];
		int nums = 0;
        try {
			FileReader fileReader = new FileReader(new File(savePath));
			nums = fileReader.read(buffer);
			fileReader.close();
        } catch (Exception e1) {
			e1.printStackTrace();
		}
		String content = new String(buffer, 0, Math.max(nums, 0));
		return content;
	}
	/**
	 * <li>功能描述:写入配置信息到配置文件</li>
	 * @param savePath 保存路径
	 */
	private void writeToFile(String savePath) {
		// Writes each slot followed by a comma, so three slots always give three numbers and a
		// trailing comma.
		String saveData = "";
		for (int i = 0; i < indexs.length; i++) {
			saveData +=indexs[i];
			saveData += ",";
		}
        try {
			FileWriter fw = new FileWriter(new File(savePath));
			fw.write(saveData);
			fw.close();
			MessageBox.post("保存成功", "提示", 2);
        } catch (IOException e) {
			e.printStackTrace();
			MessageBox.post("保存失败", "错误", 1);
		}
	}	

	@Override
	protected void saveImportSettings() {
		writeToFile(txFileCfg.getText());
	}
	@Override
	protected void buttonPressed(int buttonId) {
		// The OK button runs the import and then shows the completion box, unless executeImport
		// refused it for a missing column. Every id, OK included, is still handed on to the base
		// class.
		if (buttonId == IDialogConstants.OK_ID) {
			executeImport();
			if (indexs[0] != -1 && indexs[2] != -1)
				MessageBox.post("导入分类数据已完成!", "提示", 2);
		}
		super.buttonPressed(buttonId);
	}
	@Override
	protected void executeImport() {
		// Only the item ID and the class ID are required here; slot 1 may stay -1 and is still
		// passed to OperationClass as it is.
		if (indexs[0] == -1) {
			MessageBox.post("请选中item id", "错误", 1);
			return;
		}
		if (indexs[2] == -1) {
			MessageBox.post("请选中class id", "错误", 1);
			return;
		}
		OperationClass operationClass = new OperationClass(session, txFilePath.getText());
		operationClass.Operation(indexs);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		List list = lstAttributeInfo.getList();
		// OK and Cancel have already closed the dialog through buttonPressed.
		if (list.isDisposed())
			return;
		int selectionIndex = list.getSelectionIndex();//返回选择的在视图中的index
		String[] selection = list.getSelection();
		System.out.println("Pressed");
		// The selected list row index becomes the column index stored for the button that was
		// pressed; with no row selected the buttons change nothing.
		if (selection.length == 0 && (e.widget == btItemId || e.widget == btItemRevId || e.widget == btClassId)) {
			return;
		}
		if (e.widget == btItemId) {
			btItemId.setText(selection[0]);
			btItemId.pack();
			// getSelectionIndex gives -1 when no row is selected, but the guard above has already
			// returned in that case for all three buttons.
			indexs[0] = selectionIndex;
		}else if (e.widget == btItemRevId) {
			btItemRevId.setText(selection[0]);
			btItemRevId.pack();
			indexs[1] = selectionIndex;
		}else if (e.widget == btClassId) {
			btClassId.setText(selection[0]);
			btClassId.pack();
			indexs[2] = selectionIndex;
		}else {
			super.widgetSelected(e);
		}
	}
	@Override
	protected ImportSettings generateImportSettings() {
		// No ImportSettings object is built for this dialog; its mapping lives in indexs and the
		// plain config file instead.
		return null;
	}


}
