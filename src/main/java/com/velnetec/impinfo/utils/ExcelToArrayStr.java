/*
 * Loads the first worksheet of an Excel workbook with Aspose.Cells and turns its data rows into
 * string arrays, with each slot taken from a chosen column index.
 */
package com.velnetec.impinfo.utils;

import com.aspose.cells.Cell;
import com.aspose.cells.Cells;
import com.aspose.cells.Workbook;
import com.aspose.cells.Worksheet;

import java.util.ArrayList;
import java.util.List;

public class ExcelToArrayStr {
	
	private Workbook workbook;
	private Worksheet worksheet;
	private Cells cells;
	
	
	/**
	 * A load failure is only printed and leaves cells null, so a later GetExcelValueToArrayStr
	 * call throws NullPointerException.
	 */
	public ExcelToArrayStr(String filePath) {
		try {
			workbook = new Workbook(filePath);
			worksheet = workbook.getWorksheets().get(0);
			cells = worksheet.getCells();
        } 
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sheet row 0 is treated as a header, so output row n reads sheet row n+1. getMaxDataRow is
	 * zero-based: with data in rows 0 to 5 it returns 5 and rows 1 to 5 are read. An empty sheet
	 * yields an empty list, and a column index of -1 leaves that slot null.
	 */
	public List<String[]> GetExcelValueToArrayStr(int[] colIndex){
		
		List<String[]> list =new ArrayList<String[]>();
		
        // 获取表格的最大数据行个数    
        int maxDataRows = cells.getMaxDataRow();  
        
        
        for(int n=0;n<maxDataRows;n++) {
        	String[] value = new String[colIndex.length];
        	for(int m=0;m<colIndex.length;m++) {
        		if(colIndex[m]!=-1) {
        			Cell cell = cells.get(n+1,colIndex[m]);
        			value[m] = cell.getStringValue();
        		}
        	}
        	list.add(value);
        }
		return list;
		
	}

}
