/* Stand-in for Aspose.Cells (not served): reads the sheet through Apache POI, see README. */
package com.aspose.cells;

import java.io.File;

import org.apache.poi.ss.usermodel.WorkbookFactory;

public class Workbook {

	private final org.apache.poi.ss.usermodel.Workbook workbook;

	public Workbook(String path) throws Exception {
		workbook = WorkbookFactory.create(new File(path), null, true);
	}

	public WorksheetCollection getWorksheets() {
		return new WorksheetCollection(workbook);
	}
}
