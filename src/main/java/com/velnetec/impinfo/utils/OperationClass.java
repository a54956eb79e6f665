/*
 * Runs a classification import by opening a log file, reading spreadsheet rows and calling
 * createICS2 once per row. Operation closes the log writer that ClassObjImport shares, so log
 * writes in a second call fail and are only printed.
 */
package com.velnetec.impinfo.utils;

import com.teamcenter.rac.kernel.TCSession;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class OperationClass {

	private ExcelToArrayStr excelToArrayStr;
	private ClassObjImport classObjImport;
	private FileWriter fileWriter;

	public OperationClass(TCSession session, String filePath) {

		String fileWriterPath = System.getProperty("user.dir");
		// The log goes to log.txt in the JVM working directory and is overwritten on each
		// construction. If opening fails, the writer stays null and is still passed to
		// ClassObjImport.
		fileWriterPath = fileWriterPath + "\\log.txt";
		try {
			fileWriter = new FileWriter(new File(fileWriterPath));
		} catch (IOException e) {
			e.printStackTrace();
		}

		excelToArrayStr = new ExcelToArrayStr(filePath);
		classObjImport = new ClassObjImport(session, fileWriter);

	}

	/**
	 * colIndex gives each row's slots their meaning: 0 is the item id, 1 the revision and 2 the
	 * class id. A -1 in colIndex[1] passes a null revision, which attaches the record to the item.
	 * With an empty id array, no attribute values are set.
	 */
	public void Operation(int[] colIndex) {
		List<String[]> list = excelToArrayStr.GetExcelValueToArrayStr(colIndex);
		Integer[] propertyIds = new Integer[0];
		for (int i = 0; i < list.size(); i++) {
			String[] values = list.get(i);
			if(colIndex[1]==-1) {
				classObjImport.createICS2(values[2], values[0], null, propertyIds, null);
			}else {
				classObjImport.createICS2(values[2], values[0], values[1], propertyIds, null);
			}
			
		}

		try {
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
