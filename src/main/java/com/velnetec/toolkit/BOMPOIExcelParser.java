/*
 * Reads an .xlsx sheet through Apache POI one row at a time, turning each row into a list of cell
 * strings. getLine advances startRow and converts each cell by its type, with row 0 fixing how
 * many cells are read. parseLine wraps it to skip blank or missing rows and returns null after the
 * last row. The no-argument constructor, run by main, is a separate console dump of a fixed file
 * that uses getRightStr, and isDateFormat is a static check on date text.
 */
package com.velnetec.toolkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class BOMPOIExcelParser {
	private Workbook workbook;
	private Sheet sheet;
	public int rows;
	public int startRow;
	private int columns;

	public BOMPOIExcelParser(File excelFile, int sheetIndex, int colnums, int startRow) throws FileNotFoundException, IOException {
		this.startRow = startRow;
		this.columns = colnums;
        workbook = new XSSFWorkbook(new FileInputStream(excelFile));
		sheet = workbook.getSheetAt(sheetIndex);
		// The highest row index plus one, as getLine compares row indexes against it, so a
		// missing (never written) row in the middle does not cut off the last rows.
		rows = sheet.getLastRowNum() + 1;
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
	 * Null marks the end, so it counts as not empty and stops parseLine's loop. Empty lists, and
	 * lists whose entries all trim to "", count as empty.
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
			return null;
		}
		List<String> templine = new ArrayList<String>();
		Row row = sheet.getRow(startRow++);

		// startRow has already advanced at this point, so a row never written in the file yields
		// an empty, unpadded list, which parseLine then skips.
		if (row != null) {
			// 列数以第一行为准
			int cellCount = sheet.getRow(0).getPhysicalNumberOfCells();
			// Width comes from row 0's physical cell count, which counts only the cells present
			// there. The sheet therefore needs a row 0, and cells beyond that count are not read.
			for (int j = 0; j < cellCount; j++) {
				Cell cell = row.getCell(j);
				String cellValue = "";
				if (cell != null) {
					if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
						// Date-formatted numbers go back to Excel's numeric date value through
						// String.valueOf(double) and skip cutZero, so a whole-day date keeps its
						// trailing ".0".
						if (HSSFDateUtil.isCellDateFormatted(cell)) {
							cellValue = String.valueOf(DateUtil
									.getExcelDate(cell.getDateCellValue()));
						} else {
							// Plain digits, never an exponent: 12345678901 stays "12345678901".
							cellValue = BigDecimal.valueOf(cell.getNumericCellValue()).toPlainString();
							// Whole numbers lose the ".0": 12.0 becomes "12", while 2.5 stays "2.5".
							cellValue = cutZero(cellValue);
						}
					} else if (Cell.CELL_TYPE_STRING == cell.getCellType()) {
						cellValue = cell.getStringCellValue();
					} else if (Cell.CELL_TYPE_BOOLEAN == cell.getCellType()) {// 布尔类型
						cellValue = String.valueOf(cell.getBooleanCellValue());
					} else {
						cellValue = cell.toString();
					}
					templine.add(cellValue);
				} else { //单元格为空
					// A missing cell still adds "", so later values keep their column positions;
					// string values above are not trimmed.
					templine.add(cellValue);
				}
			}
		//补充空白，确保每行所有单元格导入列表
		for(int i = 0; i < columns-cellCount+1; i++){
        	// Blanks are added only while columns - cellCount + 1 is positive. With 4 cells in row
        	// 0 and columns 6 the row has 4 + 3 = 7 entries, but with 8 cells no blanks are added
        	// and the row has 8.
        	templine.add("");
        }
	}

	return templine;
	}

	/*
	 * 处理数据精度问题
	 */
	private String getRightStr(String sNum) {  
		// Rounds to six decimals and then drops an all-zero fraction, so "12.0" becomes
		// "12.000000" and then "12", while "2.5" gives "2.500000".
		DecimalFormat decimalFormat = new DecimalFormat("#.000000");// 格式化小数   
		String resultStr = decimalFormat.format(new Double(sNum));// 返回的是String类型   
		if (resultStr.matches("^[-+]?\\d+\\.[0]+$")) {  
		   resultStr = resultStr.substring(0, resultStr.indexOf("."));  
		}  
		return resultStr;      
	}   
	
	public String cutZero(String v){

	     // Only text containing a dot is changed, so "100" keeps its zeros. "12.500" trims to
	     // "12.5", and "12.0" goes to "12." and then "12".
	     if(v.indexOf(".")>-1){

	          while(v.lastIndexOf("0") == (v.length()-1)){

	                    v = v.substring(0,v.lastIndexOf("0"));

	          }

	          if(v.lastIndexOf(".") == (v.length()-1)){

	                    v = v.substring(0,v.lastIndexOf("."));

	          }

	     }

	     return v;

	}
	
	public BOMPOIExcelParser() {
		 try{
		 
	         // Prints rows 0 to 43 of the first sheet of a fixed file. It uses local workbook and
	         // sheet variables, so the fields that getLine reads stay null on an object built this
	         // way.
	         XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream("D:\\reprot.xlsx"));
	         /* 得到Excel工作表对象 */
			 Sheet sheet = workbook.getSheetAt(0);
			 for (int i = 0; i < 44; i++) {
	        
			 int cellCount = sheet.getRow(0).getPhysicalNumberOfCells();
			 Row row = sheet.getRow(i);
			 if(row != null){
			 System.out.println("第"+i+"行有列数：" + cellCount);
			 
			 for (int j = 0; j < cellCount; j++) {
				 System.out.println(i + "行" + j + "列");
				 Cell cell = row.getCell(j);
				 String cellValue = "";
				 if (cell != null) {
					 if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
						 if (HSSFDateUtil.isCellDateFormatted(cell)) {
							 cellValue = String.valueOf(DateUtil.getExcelDate(cell.getDateCellValue()));
						 } else {
							cellValue = getRightStr(String.valueOf(cell.getNumericCellValue()));
							System.out.println(cutZero(String.valueOf(cell.getNumericCellValue())));
						 }
					 } else if (Cell.CELL_TYPE_STRING == cell.getCellType()) {
						 cellValue = cell.getStringCellValue();
						 System.out.println(cellValue);
					 } else if (Cell.CELL_TYPE_BOOLEAN == cell.getCellType()) {// 布尔类型
						 cellValue = String.valueOf(cell.getBooleanCellValue());
					 	 System.out.println(cellValue);
					 } else {
						 cellValue = cell.toString();
					 	 System.out.println(cellValue);
					 }
				 }
				 
				 }
			 }
		 	}
		 } catch (FileNotFoundException e) {
        e.printStackTrace();
		 } catch (IOException e) {
		e.printStackTrace();
	}
	}
	
	/**
	 * dataStr must be non-null, and only the year before the first "-" and the month after it are
	 * checked. "2021-07-15" passes, "1900-01" fails the rule that the year must be above 1900, and
	 * "2021-13" fails the month range.
	 */
	public static boolean isDateFormat(String dataStr) {
		if (dataStr.contains("-")) {
			String year = dataStr.split("-")[0];
			// The -1 limit keeps a trailing empty piece, so "2021-" gives month "", which fails
			// the length check rather than indexing past the array.
			String month = dataStr.split("-", -1)[1];
		 
			try {
				if (year.length() != 4 || Integer.parseInt(year) <= 1900) {
					System.out.println("年中字符不等于4位");
					return false;
				} else if (month.length() != 2) {
					System.out.println("月中字符不等于2位");
					return false;
				} else if (Integer.parseInt(month) <= 0
						|| Integer.parseInt(month) >= 13) {
					System.out.println("月份不在1月和12月之间");
					return false;
				} else {
					return true;
				}
			} catch (NumberFormatException e) {
				System.out.println("年或者月中含有非数字的字符");
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Runs the no-argument constructor's console dump.
	 */
	public static void main(String args[]) { 
		new BOMPOIExcelParser();
     }
}
