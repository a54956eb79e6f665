/* Stand-in for Aspose.Cells (not served): reads the sheet through Apache POI, see README. */
package com.aspose.cells;

import org.apache.poi.ss.usermodel.DataFormatter;

public class Cell {

	private final org.apache.poi.ss.usermodel.Cell cell;

	Cell(org.apache.poi.ss.usermodel.Cell cell) {
		this.cell = cell;
	}

	/** The cell's text as shown, "" when blank. */
	public String getStringValue() {
		return cell == null ? "" : new DataFormatter().formatCellValue(cell);
	}
}
