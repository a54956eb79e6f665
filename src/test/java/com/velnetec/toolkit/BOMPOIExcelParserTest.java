/*
 * Builds a small workbook with POI, writes it to a temp file and reads it back through
 * BOMPOIExcelParser. Each parseLine returns one row as a list of six strings, padded with "",
 * skipping the row of spaces and the missing row 3, and returns null once the rows run out.
 */
package com.velnetec.toolkit;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

/** The sheet reading every import rests on. */
public class BOMPOIExcelParserTest {

	@Test
	public void readsEachNonBlankRowAsPaddedText() throws Exception {
		XSSFWorkbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet();
		Row titles = sheet.createRow(0);
		titles.createCell(0).setCellValue("ID");
		titles.createCell(1).setCellValue("数量");
		titles.createCell(2).setCellValue("日期");
		Row row = sheet.createRow(1);
		row.createCell(0).setCellValue("P1");
		row.createCell(1).setCellValue(12.0);
		Calendar date = Calendar.getInstance();
		date.set(2020, Calendar.JANUARY, 2, 0, 0, 0);
		date.set(Calendar.MILLISECOND, 0);
		CellStyle style = workbook.createCellStyle();
		style.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
		row.createCell(2).setCellValue(date.getTime());
		row.getCell(2).setCellStyle(style);
		sheet.createRow(2).createCell(0).setCellValue("  ");
		Row last = sheet.createRow(4);
		last.createCell(0).setCellValue(12345678901.0);
		last.createCell(1).setCellValue(2.5);
		last.createCell(2).setCellValue(true);
		File file = File.createTempFile("parser", ".xlsx");
		FileOutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();
		workbook.close();

		BOMPOIExcelParser parser = new BOMPOIExcelParser(file, 0, 5, 1);
		// rows is 5 here, the last written row having index 4.
		assertEquals(5, parser.rows);
		// 12.0 reads as "12", and the dated cell comes back as its stored number, not in the
		// yyyy-mm-dd style.
		assertEquals(Arrays.asList("P1", "12", "43832.0", "", "", ""), parser.parseLine());
		// After the first line, startRow has moved to 2.
		assertEquals(2, parser.startRow);
		// The large number reads without an exponent, 2.5 stays as written and the boolean reads
		// as "true".
		assertEquals(Arrays.asList("12345678901", "2.5", "true", "", "", ""), parser.parseLine());
		assertNull(parser.parseLine());
	}
}
