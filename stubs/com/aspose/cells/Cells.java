/* Stand-in for Aspose.Cells (not served): reads the sheet through Apache POI, see README. */
package com.aspose.cells;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/** Row and column numbers are 0-based; the max data row is that of the last row holding data. */
public class Cells {

	private final Sheet sheet;

	Cells(Sheet sheet) {
		this.sheet = sheet;
	}

	public Cell get(int row, int column) {
		Row r = sheet.getRow(row);
		return new Cell(r == null ? null : r.getCell(column));
	}

	public int getMaxDataRow() {
		for (int row = sheet.getLastRowNum(); row >= 0; row--) {
			if (lastColumn(row) >= 0) {
				return row;
			}
		}
		return -1;
	}

	private int lastColumn(int row) {
		Row r = sheet.getRow(row);
		for (int column = r == null ? -1 : r.getLastCellNum() - 1; column >= 0; column--) {
			if (get(row, column).getStringValue().length() > 0) {
				return column;
			}
		}
		return -1;
	}
}
