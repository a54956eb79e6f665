/*
 * Tests classification import two ways: by driving ImportClassDialog, where column buttons and
 * then buttonPressed(0) run the import, and by calling OperationClass.Operation directly with an
 * array of column indexes. Each result is read back through classes. setUp gives P2 a second
 * revision, so tests can tell a record on a revision from one on the item or on another revision.
 * Rows that cannot be matched go to LOG instead of stopping the run. tearDown deletes LOG, so each
 * test's contains checks see only its own lines.
 */
package com.velnetec.impinfo.dialog;

import static com.velnetec.Fixture.*;
import static org.junit.Assert.*;

import com.velnetec.impinfo.utils.OperationClass;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Classification records from a sheet: ImportClassDialog, OperationClass and ClassObjImport. */
public class ImportClassDialogTest {

	/**
	 * Header row shared by the sheets here; its positions 0, 1 and 2 are the indexes passed as new
	 * int[] { 0, 1, 2 } for item, revision and class.
	 */
	static final String[] TITLES = { "ID", "版本", "分类" };
	/** OperationClass's log, named as written: the working directory, "\\" and log.txt. */
	static final File LOG = new File(System.getProperty("user.dir") + "\\log.txt");

	@Before
	public void setUp() throws Exception {
		start();
		make("P1", "P2");
		// Gives P2 a revision "B" next to its first one; revision("P2", 1) reads it, and the P2/B
		// row must land there while index 0 stays unclassified.
		session.getUserService().call("cust_create_obj_rev", new Object[] { "P2", "B" });
	}

	@After
	public void tearDown() {
		stop();
		// Runs after stop so the next test's file checks never match lines logged by an earlier
		// test.
		LOG.delete();
	}

	/** The class ids of the object's records. */
	static String classes(TCComponent object) throws Exception {
		// The search below returns how many records match the item id and uid; records are then
		// read 1-based, and each class id is appended with ";" in read order. For example, two
		// records give "ICM0101;ICM0102;" and none gives "".
		ICSApplicationObject ico = session.getClassificationService().newICSApplicationObject("ICM");
		String ids = "";
		for (int i = 1; i <= ico.searchById(object.getProperty("item_id"), object.getUid()); i++) {
			ico.read(i);
			ids += ico.getClassId() + ";";
		}
		return ids;
	}

	/**
	 * Index 0 is the first entry of revision_list; for P2, index 1 is the revision added in setUp.
	 */
	static TCComponent revision(String id, int index) throws Exception {
		return item(id).getRelatedComponents("revision_list")[index];
	}

	@Test
	public void classifiesTheNamedRevisions() throws Exception {
		ImportClassDialog dialog = new ImportClassDialog(shell);
		dialog.setBlockOnOpen(false);
		dialog.open();
		// P3 is never made, so its row has no object; the import still completes and only logs it.
		dialog.selectImportFile(sheet("cls.xlsx", TITLES, new String[] { "P1", "A", "ICM0101" },
				new String[] { "P2", "B", "ICM0102" }, new String[] { "P3", "A", "ICM0101" }));
		ImportRelationDialogTest.button(dialog, "btItemId", "ID");
		ImportRelationDialogTest.button(dialog, "btItemRevId", "版本");
		ImportRelationDialogTest.button(dialog, "btClassId", "分类");
		// Button 0 starts the import just as OK does.
		dialog.buttonPressed(0);

		assertTrue(printed().contains("[提示] 导入分类数据已完成!"));
		assertEquals("ICM0101;", classes(revision("P1", 0)));
		assertEquals("ICM0102;", classes(revision("P2", 1)));
		// The P2 row names revision B, so the first revision of P2 gets no record.
		assertEquals("", classes(revision("P2", 0)));
		assertTrue(new String(Files.readAllBytes(LOG.toPath())).contains("未找到P3"));
	}

	@Test
	public void aRecordInTheClassIsEditedNotDoubled() throws Exception {
		File sheet = sheet("cls.xlsx", TITLES, new String[] { "P1", "A", "ICM0101" });
		// The same row imported twice must not add a second record of the same class; a different
		// class (cls2) then adds one, giving two ids.
		new OperationClass(session, sheet.getPath()).Operation(new int[] { 0, 1, 2 });
		new OperationClass(session, sheet.getPath()).Operation(new int[] { 0, 1, 2 });
		assertEquals("ICM0101;", classes(revision("P1", 0)));
		new OperationClass(session, sheet("cls2.xlsx", TITLES, new String[] { "P1", "A", "ICM0102" }).getPath())
				.Operation(new int[] { 0, 1, 2 });
		assertEquals("ICM0101;ICM0102;", classes(revision("P1", 0)));
	}

	@Test
	public void theItemIsClassifiedWithoutRevisionOrWhenItIsMissing() throws Exception {
		File sheet = sheet("cls.xlsx", TITLES, new String[] { "P1", "", "ICM0101" }, new String[] { "P2", "Z", "ICM0102" });
		// -1 in the revision slot means no revision column, so each item itself is classified and
		// the "Z" in P2's row is not read.
		new OperationClass(session, sheet.getPath()).Operation(new int[] { 0, -1, 2 });
		assertEquals("ICM0101;", classes(item("P1")));
		assertEquals("ICM0102;", classes(item("P2")));
		// Now the revision column is used: P2 has no revision Z, so nothing changes on the item,
		// revision 1 stays empty and the miss is logged.
		new OperationClass(session, sheet.getPath()).Operation(new int[] { 0, 1, 2 });
		assertEquals("ICM0102;", classes(item("P2")));
		assertEquals("", classes(revision("P2", 1)));
		assertTrue(new String(Files.readAllBytes(LOG.toPath())).contains("P2未找到对应版本Z"));
	}

	@Test
	public void nothingIsImportedWithoutItemOrClassColumn() throws Exception {
		ImportClassDialog dialog = new ImportClassDialog(shell);
		dialog.setBlockOnOpen(false);
		dialog.open();
		dialog.selectImportFile(sheet("cls.xlsx", TITLES, new String[] { "P1", "A", "ICM0101" }));
		// "nothing selected" is no column title, so indexOf gives -1, select ignores it and
		// btClassId takes no column; the run must stop with the class id error.
		ImportRelationDialogTest.button(dialog, "btClassId", "nothing selected");
		ImportRelationDialogTest.button(dialog, "btItemId", "ID");
		dialog.buttonPressed(0);
		assertTrue(printed().contains("[错误] 请选中class id"));
		assertFalse(printed().contains("导入分类数据已完成"));
		assertEquals("", classes(revision("P1", 0)));
	}

	@Test
	public void cancelAndAnUnreadableConfigurationEndQuietly() throws Exception {
		ImportClassDialog dialog = new ImportClassDialog(shell);
		dialog.setBlockOnOpen(false);
		dialog.open();
		dialog.selectImportFile(sheet("cls.xlsx", TITLES, new String[] { "P1", "A", "ICM0101" }));
		// none.cfg is never written, so reading it must print the configuration error; after that,
		// cancel still closes the dialog, which leaves getShell null.
		dialog.txFileCfg.setText(new File(dir, "none.cfg").getPath());
		dialog.openImportSettings();
		assertTrue(printed().contains("[错误] 读取配置文件失败"));
		click(dialog.btnCancel);
		assertNull(dialog.getShell());
	}
}
