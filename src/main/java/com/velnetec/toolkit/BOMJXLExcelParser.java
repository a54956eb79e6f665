/*
 * Reads an Excel sheet through JExcelApi one row at a time, beginning at startRow and turning each
 * row into a list of trimmed cell strings padded to a fixed width. parseLine skips rows whose
 * cells are all blank. It returns null once startRow passes the last row, and getLine closes the
 * workbook at that point.
 */
package com.velnetec.toolkit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;

public class BOMJXLExcelParser {
	private Workbook workbook;
	private Sheet sheet;
	public int rows;
	public int startRow;
	private int columns;

	public BOMJXLExcelParser(File excelFile, int sheetIndex, int colnums, int startRow) throws BiffException, IOException {
		this.startRow = startRow;
		this.columns = colnums;
		WorkbookSettings wbs = new WorkbookSettings();
		wbs.setEncoding("ISO-8859-1");
		workbook = Workbook.getWorkbook(excelFile, wbs);
		sheet = workbook.getSheet(sheetIndex);
		rows = sheet.getRows();
		System.out.println("excel文件一共要读取" + rows + "行数据");
	}

	public List<String> parseLine() {
		List<String> templine;
		//忽略空白行
		while (isEmpty(templine = getLine())) {
		}
		return templine;
	}

	/**
	 * Null marks the end of the sheet, so it counts as not empty and stops parseLine's loop. A
	 * list counts as empty when every entry trims to "".
	 */
	private boolean isEmpty(List<String> templine) {
		if (templine == null) {
			return false;
		}
		Iterator<String> it = templine.iterator();
		String value;
		do {
			if (it.hasNext()) {
				value = it.next();
			} else {
				return true;
			}
		} while (value.trim().equals(""));
		return false;
	}

	public List<String> getLine() {
		if (startRow > rows-1) {
			workbook.close();
			return null;
		}
		List<String> templine = new ArrayList<String>();
		Cell[] cells = sheet.getRow(startRow++);
		int cellCount = Math.min(columns, cells.length);
		for (int j = 0; j < cellCount; j++) {
			templine.add(cells[j].getContents().trim());
		}
		//补充空白
        for(int i = 0; i < columns-cellCount+1; i++){
        	templine.add("");
        }
		return templine;
	}

}
