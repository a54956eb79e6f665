/*
 * Base JFace dialog for importing objects from a spreadsheet into the Teamcenter session.
 * createDialogArea lays out a data file row, a configuration file row with save and read buttons,
 * and a sash holding the list of column titles beside a tab folder. Every button reports to
 * widgetSelected, which picks an action by comparing the event source. Choosing a data file calls
 * selectImportFile, which puts the first sheet's first-row titles into the list and second-row
 * values into idList by column index, and keeps the file in vector. Reading or saving a
 * configuration and pressing OK go to the abstract methods that subclasses implement.
 */
package com.velnetec.impinfo.dialog;

import com.velnetec.impclasses.ImportSettings;
import com.velnetec.toolkit.ProgressReporter;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public abstract class AbstractDialog extends TitleAreaDialog implements SelectionListener,
	ISelectionChangedListener {

	protected Button btnOk; // 确定按钮
	protected Button btnCancel; // 取消按钮

	protected FileDialog fileDialog; //用于打开配置文件的FileDialog

	protected ListViewer lstAttributeInfo; //属性信息ListViewer
	
	protected CTabFolder tabFolder;

	protected Label lbDataFile;//创建数据文件Label
	protected Text txFilePath;//选择数据文件对话envent
	protected Button btnOpenDataFile;//打开数据文件按钮事件
	protected Label lbCfgFile;//配置文件Label对话框
	protected Button btnSvCfg;//保存配置文件按钮
	protected Button btnRdCfg;//读取配置文件按钮
	protected Text txFileCfg;//选择配置文件对话envent
	/**
	 * Maps a column index to the text under its title in the second row; titled columns only,
	 * rebuilt by each selectImportFile call.
	 */
	protected HashMap<Integer,String> idList;
	
	protected ArrayList<ArrayList<Control>> arrCtl;
	
	/**
	 * Holds the most recently chosen data file, at most one, since selectImportFile clears it
	 * before adding.
	 */
	protected Vector<File> vector;
	
	/**
	 * Stays null when the session lookup in the constructor throws.
	 */
	protected TCSession session;
	
	protected ProgressReporter reporter;
	protected int whichRelIndex;
	
	/**
	 * OK and Cancel also keep the listener JFace's createButton attaches, so a press reaches
	 * buttonPressed as well as widgetSelected below.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// create OK and Cancel buttons by default
		btnOk = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);
		btnCancel = createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);

		btnOk.addSelectionListener(this);
		btnCancel.addSelectionListener(this);
	}

	public AbstractDialog(Shell parentShell) {
		super(parentShell);

		// Application-modal, resizable, and with close, maximize and minimize buttons.
		setShellStyle(SWT.CLOSE | SWT.MAX | SWT.MIN | SWT.APPLICATION_MODAL |
				SWT.TITLE | SWT.RESIZE);
		
		arrCtl = new ArrayList<ArrayList<Control>>();
		reporter = new ProgressReporter();
		
		// The session is looked up by the class's canonical name from the rich client plugin's
		// session service.
		ISessionService iss=AifrcpPlugin.getSessionService();
		vector = new Vector<File>();
		try {
			session = (TCSession)iss.getSession(TCSession.class.getCanonicalName());
		} catch (Exception e1) {
			// A failed lookup is only printed, and construction goes on with session left null.
			e1.printStackTrace();
		}

	}
	
	/**
	 * Turns any POI cell into text, with null giving "". A numeric 12 becomes "12.0", a formula
	 * gives its text such as SUM(A1:A2) and not its result, and an error cell gives its error code
	 * as a number.
	 */
	public static String getStringCellValue(Cell cell) {
		if(cell == null) return "";
		String strCell ="";
	    switch (cell.getCellType()) {
	        case Cell.CELL_TYPE_NUMERIC: //数字
	            strCell = String.valueOf(cell.getNumericCellValue());
	            break;
	        case Cell.CELL_TYPE_STRING: //字符串
	            strCell = cell.getStringCellValue();
	            break;
	        case Cell.CELL_TYPE_FORMULA: //公式 
	            strCell = cell.getCellFormula();
	            break;
	        case Cell.CELL_TYPE_BLANK: 
	            strCell = "";
	            break;
	        case Cell.CELL_TYPE_BOOLEAN: 
	            strCell = String.valueOf(cell.getBooleanCellValue());
	            break;
	        case Cell.CELL_TYPE_ERROR: 
	            strCell = String.valueOf(cell.getErrorCellValue());
	            break;
	        default:
	            strCell = "";
	            break; }
	    return strCell;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// new File("") resolves to the working directory, so this prints that directory's full
		// path.
		File file=new File("");
		try {
			System.out.println(file.getCanonicalPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		setTitle("导入对象");
		Composite area = (Composite) super.createDialogArea(parent);
		final Composite container = new Composite(area, SWT.NONE);
		// Five columns: the data file row is label, two-column text, button and an empty label;
		// the configuration row is label, two-column text and two buttons.
		container.setLayout(new GridLayout(5, false));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		lbDataFile = new Label(container, SWT.NONE);
		lbDataFile.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lbDataFile.setText("数据文件");

		// Read-only, so only selectImportFile writes the path here.
		txFilePath = new Text(container, SWT.BORDER | SWT.READ_ONLY);
		txFilePath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		btnOpenDataFile = new Button(container, SWT.NONE);
		btnOpenDataFile.setText("选择");
		btnOpenDataFile.addSelectionListener(this);
		// Fills the fifth cell so the configuration label starts the next row.
		new Label(container, SWT.NONE);

		lbCfgFile = new Label(container, SWT.NONE);
		lbCfgFile.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lbCfgFile.setText("配置文件");

		txFileCfg = new Text(container, SWT.BORDER | SWT.READ_ONLY);
		txFileCfg.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		btnSvCfg = new Button(container, SWT.NONE);
		btnSvCfg.setText("保存");
		btnSvCfg.addSelectionListener(this);

		btnRdCfg = new Button(container, SWT.NONE);
		btnRdCfg.setText("读取");
		btnRdCfg.addSelectionListener(this);

		Group group = new Group(container, SWT.BORDER);
		group.setFont(SWTResourceManager.getFont("楷体", 11, SWT.BOLD | SWT.ITALIC));
		group.setText("关系配置");
		group.setLayout(new FillLayout(SWT.HORIZONTAL));
		// The group spans all five columns and nine rows and takes the spare space both ways.
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 5, 9));

		SashForm sashForm = new SashForm(group, SWT.NONE);

		Composite composite = new Composite(sashForm, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		Label attributeInfo = new Label(composite, SWT.NONE);
		attributeInfo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		attributeInfo.setText("属性信息");

		// Shows the titles of the chosen file, one entry per column.
		lstAttributeInfo = new ListViewer(composite, SWT.V_SCROLL | SWT.BORDER);
		List list = lstAttributeInfo.getList();
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		final Composite composite_1 = new Composite(sashForm, SWT.NONE);
		composite_1.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		tabFolder = new CTabFolder(composite_1, SWT.BORDER);
		tabFolder.setSelectionBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		
		// The title list gets one sixth of the width and the tab folder five sixths.
		sashForm.setWeights(new int[] {1, 5});
		tabFolder.setSelection(0);
		
		setMessage("用于导入对象操作");

		return area;
	}
	
	
	/**
	 * Handles .xls through JXL and .xlsx through POI, reading only the first sheet's first two
	 * rows. The extension test is case-sensitive, so a name ending in .XLS reads nothing. The path
	 * is shown only after a read succeeds, but vector is updated for any non-null file.
	 */
	protected void selectImportFile(File importFile) {
		// Cleared on every call, even when the file is null or cannot be read, as is the title list,
		// so the titles of a file chosen before do not stay in front of this file's titles.
		idList = new HashMap<Integer,String>();
		lstAttributeInfo.remove(lstAttributeInfo.getList().getItems());
		if (importFile!= null) {
			if (importFile.exists() && importFile.isFile()) {
				if (importFile.getAbsolutePath().endsWith(".xls")) {
					try {
						Workbook workbook = Workbook.getWorkbook(importFile);
						Sheet sheet = workbook.getSheet(0);
						jxl.Cell[] row=sheet.getRow(0);
						jxl.Cell[] row2 = sheet.getRow(1);
						for (int i = 0; i < row.length; i++) {
							// A blank title adds a placeholder and no idList entry. For example,
							// titles Name, blank, Qty list as Name, the placeholder, Qty, with
							// keys 0 and 2.
							if ((row[i].getContents().trim()).equals("")) {
								lstAttributeInfo.add("(该列名字为空)");
							}else {
								lstAttributeInfo.add(row[i].getContents());
								// When the second row has fewer cells than the title row, the
								// extra titled columns map to "".
								if (row2.length>i&&row2!=null) {
									String cellVal = row2[i].getContents();
									idList.put(i, cellVal);
								}else {
									idList.put(i, "");
								}
							}
						}
							// The path is set only after the whole row has been read.
							workbook.close();
							txFilePath.setText(importFile.getAbsolutePath());
					} catch (BiffException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else if (importFile.getAbsolutePath().endsWith(".xlsx")) {
					try {
						XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(importFile));
						org.apache.poi.ss.usermodel.Sheet  sheet = book.getSheetAt(0);
						Row  row = sheet.getRow(0);
						Row  row2 = sheet.getRow(1);
						// getLastCellNum is one past the last cell index, so the loop covers every
						// cell up to the last.
						for (int i = 0; i < row.getLastCellNum(); i++) {
							// As on the .xls path, a blank or missing title adds a placeholder, so list
							// positions match the column indexes used as idList keys.
							if (getStringCellValue(row.getCell(i)).trim().equals("")) {
								lstAttributeInfo.add("(该列名字为空)");
							}else {
								lstAttributeInfo.add(getStringCellValue(row.getCell(i)));
								// Unlike the .xls path, a missing second row leaves titled columns
								// out of idList, and values are trimmed here.
								if (row2!=null) {
									String classid = getStringCellValue(row2.getCell(i)).trim();
									idList.put(i, classid);
								}
							}
						}
						txFilePath.setText(importFile.getAbsolutePath());
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Runs even when the file is missing or has neither extension.
			vector.removeAllElements();
			vector.add(importFile);
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {

	}

	/**
	 * A cancelled file dialog returns null, and then nothing changes.
	 */
	public void widgetSelected(SelectionEvent event) {
		Object src = event.getSource();
		if (src == btnOpenDataFile) {
			// Held in a local, while the configuration dialogs below are assigned to the
			// fileDialog field.
			FileDialog fileDialog = new FileDialog(btnOpenDataFile.getShell(), SWT.OPEN);
			String open = fileDialog.open();
			if (open != null) {
				File file = new File(open);
				selectImportFile(file);
			}
		} else if (src == btnRdCfg) {
			fileDialog = new FileDialog(btnRdCfg.getShell(), SWT.OPEN);
			String open = fileDialog.open();
			if (open != null) {
				// The chosen path is in txFileCfg before openImportSettings runs.
				txFileCfg.setText(open);
				this.openImportSettings();
			}

		} else if (src == btnSvCfg) {
			fileDialog = new FileDialog(btnSvCfg.getShell(), SWT.SAVE);
			String open = fileDialog.open();
			if (open != null) {
				// As with reading, the path is written before saveImportSettings is called.
				txFileCfg.setText(open);
				this.saveImportSettings();
			}
		} else if (src == btnOk) {
			this.executeImport();
		} else if (src == btnCancel) {
			// Closes the dialog's shell directly from this listener.
			btnCancel.getShell().close();
		}
	}

	/**
	 * 读取配置文件的内容
	 */
	protected abstract void openImportSettings();

	/**
	 * 保存配置文件的内容
	 */
	protected abstract void saveImportSettings();

	/**
	 * 生成导入配置对象
	 */
	protected abstract ImportSettings generateImportSettings();

	/**
	 * Import Process
	 */
	protected abstract void executeImport();
}
