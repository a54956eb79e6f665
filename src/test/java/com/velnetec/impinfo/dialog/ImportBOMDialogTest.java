/*
 * Drives ImportBOMDialog through its widgets. A sheet is loaded with selectImportFile, a heading
 * is selected in the column list and assigned by one of the buttons in the private arrButtons, BOM
 * line properties are paired through the controls in arrCtl, and btnOk runs the import. Items P,
 * C1, C2, B1 and B2 exist before each test, and results are read from printed output, a log in the
 * temp directory and the BOM lines.
 */
package com.velnetec.impinfo.dialog;

import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import static com.velnetec.Fixture.*;
import static org.junit.Assert.*;

import com.velnetec.impclasses.BOMMappingAttribute;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ImportBOMDialogTest {

	static final String[] TITLES = { "父ID", "子ID", "替代件", "数量" };
	private ImportBOMDialog dialog;

	@Before
	public void setUp() throws Exception {
		start();
		make("P", "C1", "C2", "B1", "B2");
		dialog = new ImportBOMDialog(shell);
		// Opened without blocking so the test thread keeps control and can fire clicks.
		dialog.setBlockOnOpen(false);
		dialog.open();
	}

	@After
	public void tearDown() {
		stop();
	}

	/** The mapping button (0 Parent ID, 2 Child ID, 4 Replace ID) takes the selected column. */
	void button(int index, String column) throws Exception {
		List columns = dialog.lstAttributeInfo.getList();
		// An unknown heading gives index -1, which selects nothing, so the button then has no
		// heading to take.
		columns.select(columns.indexOf(column));
		@SuppressWarnings("unchecked")
		ArrayList<Button> buttons = (ArrayList<Button>) field(dialog, "arrButtons");
		click(buttons.get(index));
	}

	@Test
	public void importsTheStructureWithSubstitutes() throws Exception {
		// Substitutes share one cell, separated by a comma, and C1 appears twice, with quantities
		// 2 and 5.
		dialog.selectImportFile(sheet("bom.xlsx", TITLES, new String[] { "P", "C1", "B1,B2", "2" },
				new String[] { "P", "C2", "", "3" }, new String[] { "P", "C1", "", "5" }));
		button(0, "父ID");
		button(2, "子ID");
		button(4, "替代件");
		ImportItemDialogTest.map(dialog, 0, "数量", "bl_quantity");
		click(dialog.btnOk);

		// All three rows count as successes and the dialog closes, yet P gets two lines and C1
		// keeps quantity 2, with B1 and B2 as substitutes in cell order.
		assertTrue(printed(), printed().contains("成功条数 : 3"));
		assertTrue(dialog.getShell() == null || dialog.getShell().isDisposed());
		AIFComponentContext[] lines = lines(item("P"));
		assertEquals(2, lines.length);
		TCComponentBOMLine c1 = (TCComponentBOMLine) lines[0].getComponent();
		assertSame(item("C1"), c1.getItem());
		assertEquals("2", c1.getProperty("bl_quantity"));
		TCComponent[] substitutes = c1.getRelatedComponents("bl_substitute_list");
		assertArrayEquals(new TCComponent[] { item("B1"), item("B2") }, substitutes);
	}

	@Test
	public void unknownIdsStopTheImport() throws Exception {
		File log = new File(System.getProperty("java.io.tmpdir"), "历史数据导入BOM");
		// Deleted first so a log left by an earlier run cannot satisfy the check.
		log.delete();
		dialog.selectImportFile(sheet("bom.xlsx", TITLES, new String[] { "P", "C1", "", "1" },
				new String[] { "P", "X9", "B7", "1" }));
		button(0, "父ID");
		button(2, "子ID");
		button(4, "替代件");
		click(dialog.btnOk);

		assertTrue(printed().contains("当前需要导入的excel中有部分物料不存在"));
		String text = new String(Files.readAllBytes(Paths.get(log.getPath())), "GBK");
		assertTrue(text, text.contains("第3行ID为: X9;B7;不存在"));
		assertEquals(0, item("P").getLatestItemRevision().getRelatedComponents("structure_revisions").length);
	}

	@Test
	public void minusRemovesThePairFromTheImport() throws Exception {
		dialog.selectImportFile(sheet("bom.xlsx", TITLES, new String[] { "P", "C1", "", "1" }));
		ImportItemDialogTest.map(dialog, 0, "数量", "bl_quantity");
		ImportItemDialogTest.map(dialog, 0, "子ID", "bl_sequence_no");
		ImportItemDialogTest.map(dialog, 0, "父ID", "bl_ref_designator");
		// Control 3 of group 0 holds the mapped pairs and control 1 removes the selected one;
		// selecting entry 1 drops the middle pair, bl_sequence_no.
		List right = (List) dialog.arrCtl.get(0).get(3);
		right.select(1);
		click(dialog.arrCtl.get(0).get(1));
		BOMMappingAttribute[] left = dialog.generateImportSettings().getBomLineMapping();
		assertEquals(2, left.length);
		assertEquals("bl_quantity", left[0].getTcAttribute());
		assertEquals("bl_ref_designator", left[1].getTcAttribute());
		ImportItemDialogTest.map(dialog, 0, "子ID", "bl_sequence_no");
		assertEquals(3, dialog.generateImportSettings().getBomLineMapping().length);
	}

	@Test
	public void theRevisionColumnsNameTheRevisions() throws Exception {
		for (String id : new String[] { "P", "C1" }) {
			// P and C1 get revision B, so revision A named in the sheet is not the latest.
			session.getUserService().call("cust_create_obj_rev", new Object[] { id, "B" });
		}
		dialog.selectImportFile(sheet("bom.xlsx", new String[] { "父ID", "父版本", "子ID", "子版本" },
				new String[] { "P", "A", "C1", "A" }));
		button(0, "父ID");
		button(1, "父版本");
		button(2, "子ID");
		button(3, "子版本");
		click(dialog.btnOk);

		assertTrue(printed(), printed().contains("成功条数 : 1"));
		TCComponent[] revisions = item("P").getRelatedComponents("revision_list");
		// The structure goes on P revision A, first in revision_list, not on the later B, and its
		// child line is C1 revision A.
		assertEquals(0, revisions[1].getRelatedComponents("structure_revisions").length);
		TCComponentBOMLine top = ((TCComponentBOMWindowType) session.getTypeComponent("BOMWindow")).create(null)
				.setWindowTopLine(item("P"), (TCComponentItemRevision) revisions[0], null,
						(TCComponentBOMViewRevision) revisions[0].getRelatedComponents("structure_revisions")[0]);
		assertSame(item("C1").getRelatedComponents("revision_list")[0],
				((TCComponentBOMLine) top.getChildren()[0].getComponent()).getItemRevision());
	}

	@Test
	public void withoutASelectedHeadingNoMappingIsMade() throws Exception {
		dialog.selectImportFile(sheet("bom.xlsx", TITLES, new String[] { "P", "C1", "", "1" }));
		// No heading matches, so the parent button maps nothing, and pairing bl_quantity through
		// control 0 with no heading selected adds no line mapping.
		button(0, "no heading");
		List properties = (List) dialog.arrCtl.get(0).get(2);
		properties.select(properties.indexOf("bl_quantity"));
		click(dialog.arrCtl.get(0).get(0));
		assertNull(dialog.generateImportSettings().getParentMapping());
		assertEquals(0, dialog.generateImportSettings().getBomLineMapping().length);
	}
}
