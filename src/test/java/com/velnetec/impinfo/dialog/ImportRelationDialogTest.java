/*
 * Tests ImportRelationDialog on a sheet of left id, relation name and right id columns, checking
 * that the import result counts and the relations are created, and that the date format is saved
 * and read back. button is shared with the class and settings tests: it selects a column title and
 * clicks a dialog button reached by field name, and that button takes the column.
 */
package com.velnetec.impinfo.dialog;

import org.eclipse.swt.widgets.Text;
import static com.velnetec.Fixture.*;
import static org.junit.Assert.*;

import com.teamcenter.rac.kernel.TCComponent;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ImportRelationDialogTest {

	/**
	 * 右版本 is never assigned to a button here.
	 */
	static final String[] TITLES = { "左ID", "关系", "右ID", "右版本" };
	private ImportRelationDialog dialog;

	@Before
	public void setUp() throws Exception {
		start();
		make("A1", "A2", "B1");
		dialog = new ImportRelationDialog(shell);
		dialog.setBlockOnOpen(false);
		dialog.open();
	}

	@After
	public void tearDown() {
		stop();
	}

	/** The dialog's button (btLeftID, btAttribute, btRightID, ...) takes the selected column. */
	static void button(AbstractDialog dialog, String name, String column) throws Exception {
		List columns = dialog.lstAttributeInfo.getList();
		columns.select(columns.indexOf(column));
		click((Button) field(dialog, name));
	}

	@Test
	public void importsTheRelationOfEachRow() throws Exception {
		// Two rows are valid; one has an empty relation name and one names X9, which is never
		// made. The count check expects 2 successes and 1 failure in total.
		dialog.selectImportFile(sheet("rel.xlsx", TITLES, new String[] { "A1", "IMAN_reference", "B1" },
				new String[] { "A2", "global_alt_list", "B1" }, new String[] { "A1", "", "A2" },
				new String[] { "X9", "IMAN_reference", "B1" }));
		button(dialog, "btLeftID", "左ID");
		button(dialog, "btAttribute", "关系");
		button(dialog, "btRightID", "右ID");
		click(dialog.btnOk);

		assertTrue(printed(), printed().contains("成功条数 : 2\n失败条数 : 1"));
		assertArrayEquals(new TCComponent[] { item("B1") }, item("A1").getRelatedComponents("IMAN_reference"));
		assertArrayEquals(new TCComponent[] { item("B1") }, item("A2").getRelatedComponents("global_alt_list"));
		// global_alt_list is also expected on B1 pointing back to A2, unlike IMAN_reference.
		assertArrayEquals(new TCComponent[] { item("A2") }, item("B1").getRelatedComponents("global_alt_list"));
		assertEquals(0, item("A1").getRelatedComponents("").length);
	}

	@Test
	public void aSavedDateFormatIsReadBack() throws Exception {
		dialog.selectImportFile(sheet("rel.xlsx", TITLES, new String[] { "A1", "IMAN_reference", "B1" }));
		button(dialog, "btLeftID", "左ID");
		button(dialog, "btAttribute", "关系");
		button(dialog, "btRightID", "右ID");
		Text format = (Text) field(dialog, "txDateFormat");
		format.setText("yyyy/MM/dd");
		dialog.txFileCfg.setText(new java.io.File(dir, "rel.cfg").getPath());
		dialog.saveImportSettings();
		// The text is changed after saving, so the read must be what puts the saved format back.
		format.setText("yyyy-MM-dd HH:mm:ss");
		dialog.openImportSettings();
		assertEquals("yyyy/MM/dd", format.getText());
	}
}
