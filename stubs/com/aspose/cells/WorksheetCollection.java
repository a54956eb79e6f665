/* Stand-in for Aspose.Cells (not served): reads the sheet through Apache POI, see README. */
package com.aspose.cells;

public class WorksheetCollection {

	private final org.apache.poi.ss.usermodel.Workbook workbook;

	WorksheetCollection(org.apache.poi.ss.usermodel.Workbook workbook) {
		this.workbook = workbook;
	}

	public Worksheet get(int index) {
		return new Worksheet(workbook.getSheetAt(index));
	}
}
