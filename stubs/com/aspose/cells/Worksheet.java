/* Stand-in for Aspose.Cells (not served): reads the sheet through Apache POI, see README. */
package com.aspose.cells;

import org.apache.poi.ss.usermodel.Sheet;

public class Worksheet {

	private final Sheet sheet;

	Worksheet(Sheet sheet) {
		this.sheet = sheet;
	}

	public Cells getCells() {
		return new Cells(sheet);
	}
}
