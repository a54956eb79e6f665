/*
 * Checks BOM import from sheets through ImportFlex and BOMImportFlex, and substitute import
 * through ReplaceImporting, against items P, C1, C2 and B1 made before each test. settings maps
 * columns 0 to 2 to parent, child and parent revision and column 3 to one BOM line property the
 * caller names. The tests expect a repeated run to leave the structure unchanged, a bad row to
 * fail on its own, and any unknown id or revision to leave the parent with no structure at all.
 */
package com.velnetec.impclasses;

import static com.velnetec.Fixture.*;
import static org.junit.Assert.*;

import com.velnetec.bom.BOMBomsImportSettings;
import com.velnetec.bom.BomsImportProperties;
import com.velnetec.toolkit.ProgressReporter;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** BOMs from a sheet (ImportFlex and BOMImportFlex runImporting) and substitutes on a structure (ReplaceImporting). */
public class BomImportTest {

	/**
	 * The order here must match the column indexes in settings; its length becomes the column
	 * count.
	 */
	static final String[] TITLES = { "父ID", "子ID", "父版本", "数量" };

	@Before
	public void setUp() throws Exception {
		start();
		make("P", "C1", "C2", "B1");
	}

	@After
	public void tearDown() {
		stop();
	}

	static BOMBomsImportSettings settings(String property) {
		BOMBomsImportSettings bis = new BOMBomsImportSettings();
		bis.setParentMapping(new BOMMappingAttribute(0, "父ID", "parent ID"));
		bis.setChildMapping(new BOMMappingAttribute(1, "子ID", "child id"));
		bis.setParentRevMapping(new BOMMappingAttribute(2, "父版本", "parent revision id"));
		bis.setBomLineMapping(new BOMMappingAttribute[] { new BOMMappingAttribute(3, "数量", property) });
		bis.setColumns(TITLES.length);
		return bis;
	}

	static File sheet3() throws Exception {
		// C1 appears twice, with quantities 2 and 4, and C2 once with 3 at parent revision A, so
		// each run meets a duplicate pair.
		return sheet("bom.xlsx", TITLES, new String[] { "P", "C1", "", "2" }, new String[] { "P", "C2", "A", "3" },
				new String[] { "P", "C1", "", "4" });
	}

	static String quantity(AIFComponentContext line) throws Exception {
		return ((TCComponentBOMLine) line.getComponent()).getProperty("bl_quantity");
	}

	@Test
	public void importFlexBuildsTheStructureOnce() throws Exception {
		ImportFlex flex = new ImportFlex(session, new ProgressReporter());
		flex.runImporting(settings("bl_quantity"), sheet3());
		// All three rows count as successes, yet P ends with two lines: C1 keeps the first
		// quantity 2 and C2 has 3, so the later C1 row adds no line.
		assertEquals(3, flex.success);
		AIFComponentContext[] lines = lines(item("P"));
		assertEquals(2, lines.length);
		assertEquals("2", quantity(lines[0]));
		assertEquals("3", quantity(lines[1]));
		flex.runImporting(settings("bl_quantity"), sheet3());
		assertEquals(2, lines(item("P")).length);
	}

	@Test
	public void bomImportFlexBuildsTheStructureOnce() throws Exception {
		BOMImportFlex flex = new BOMImportFlex(session, new ProgressReporter());
		flex.runImporting(settings("bl_quantity"), sheet3());
		AIFComponentContext[] lines = lines(item("P"));
		assertEquals(2, lines.length);
		assertEquals("3", quantity(lines[1]));
		flex.runImporting(settings("bl_quantity"), sheet3());
		assertEquals(2, lines(item("P")).length);
	}

	@Test
	public void aBadPropertyFailsOnlyItsRow() throws Exception {
		ImportFlex flex = new ImportFlex(session, new ProgressReporter());
		flex.runImporting(settings("bl_quantity"), sheet("bom.xlsx", TITLES, new String[] { "P", "C1", "", "2" },
				new String[] { "P", "C2", "", "很多" }, new String[] { "C1", "C2", "", "1" }));
		// Only the P->C2 row, whose quantity is not a number, fails; P->C1 and C1->C2 still
		// import, giving C1 its one line.
		assertEquals(2, flex.success);
		assertEquals(1, flex.fail);
		assertEquals(1, lines(item("C1")).length);
		flex.runImporting(settings("bl_colour"), sheet("bom2.xlsx", TITLES, new String[] { "C2", "B1", "", "红" }));
		assertEquals(1, flex.fail);
	}

	@Test
	public void unknownIdsOrRevisionsImportNothing() throws Exception {
		ImportFlex flex = new ImportFlex(session, new ProgressReporter());
		flex.runImporting(settings("bl_quantity"), sheet("bom.xlsx", TITLES, new String[] { "P", "C1", "", "2" },
				new String[] { "P", "X9", "", "3" }));
		assertTrue(printed().contains("当前BOM中含有新物料，分别是：\n\n3: X9"));
		assertEquals(0, item("P").getLatestItemRevision().getRelatedComponents("structure_revisions").length);
		// Revision Z of P does not exist: the row fails and P still has no structure view.
		flex.runImporting(settings("bl_quantity"), sheet("bom2.xlsx", TITLES, new String[] { "P", "C1", "Z", "2" }));
		assertEquals(1, flex.fail);
		assertEquals(0, item("P").getLatestItemRevision().getRelatedComponents("structure_revisions").length);
	}

	/**
	 * Builds one parsed row without a sheet: latest revisions of both items, substitutes in the
	 * given order, no line properties, row 2 and a file path that need not exist.
	 */
	static BomsImportProperties row(String parent, String child, String... substitutes) throws Exception {
		BomsImportProperties row = new BomsImportProperties();
		row.setParentItem(item(parent));
		row.setParantRevision(item(parent).getLatestItemRevision());
		row.setChildItem(item(child));
		row.setChildRevision(item(child).getLatestItemRevision());
		Vector<TCComponentItem> items = new Vector<TCComponentItem>();
		for (String id : substitutes) {
			items.add(item(id));
		}
		row.setReplaceItem(items);
		row.setProperties(new HashMap<String, String>());
		row.setViewType("视图");
		row.setRow(2);
		row.setInput(new File(dir, "bom.xlsx"));
		return row;
	}

	@Test
	public void replaceImportingAddsSubstitutesToAnExistingStructure() throws Exception {
		BOMImportFlex flex = new BOMImportFlex(session, new ProgressReporter());
		flex.bomsImporting(new Vector<BomsImportProperties>(Arrays.asList(row("P", "C1"))));
		flex.ReplaceImporting(new Vector<BomsImportProperties>(Arrays.asList(row("P", "C1", "B1", "C2"),
				row("C1", "C2", "B1"))));
		// P gets its C1 line from bomsImporting while C1 has no structure, so the single failure
		// is the C1->C2 row.
		assertEquals(2, flex.success);
		assertEquals(1, flex.fail);
		TCComponentBOMLine line = (TCComponentBOMLine) lines(item("P"))[0].getComponent();
		// Substitutes keep the row's order, B1 then C2.
		assertArrayEquals(new TCComponent[] { item("B1"), item("C2") }, line.getRelatedComponents("bl_substitute_list"));
		flex.ReplaceImporting(new Vector<BomsImportProperties>(Arrays.asList(row("P", "C1", "B1"))));
		// Naming B1 again adds no duplicate; the list stays at two.
		assertEquals(2, line.getRelatedComponents("bl_substitute_list").length);
	}
}
