/*
 * Checks item import through ImportFlex with ObjectsImportSettings. Each test writes a sheet laid
 * out as TITLES, runs a fresh ImportFlex, then reads back items, revisions, datasets, folders,
 * printed messages or the log at flex.logpath. settings maps ID, name and unit to item properties,
 * the revision column to the revision id and the drawing column to PDF datasets under
 * IMAN_specification, and its flag decides whether existing items are refreshed. The last test
 * runs a similar sheet through BOMImportFlex with BOM mapping attributes.
 */
package com.velnetec.impclasses;

import static com.velnetec.Fixture.*;
import static org.junit.Assert.*;

import com.velnetec.ob.BOMObjectsImportSettings;
import com.velnetec.ob.ObjectsImportSettings;
import com.velnetec.toolkit.ProgressReporter;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Item import (ImportFlex with ObjectsImportSettings) and its rules. */
public class ImportFlexObjectsTest {

	/**
	 * Column indexes come from positions here, so map and every sheet depend on this order.
	 */
	static final String[] TITLES = { "ID", "名称", "版本", "单位", "图档", "目录" };

	@Before
	public void setUp() throws Exception {
		start();
	}

	@After
	public void tearDown() {
		stop();
	}

	/**
	 * Takes heading and property pairs and turns each heading into its index in TITLES, so
	 * map("ID", "item_id", "版本", "item_revision_id") gives columns 0 and 2; an unknown heading
	 * gives -1, a trailing unpaired argument is dropped, and no arguments give an empty array.
	 */
	static MappingAttribute[] map(String... columnAndProperty) {
		MappingAttribute[] mappings = new MappingAttribute[columnAndProperty.length / 2];
		for (int i = 0; i < mappings.length; i++) {
			int column = java.util.Arrays.asList(TITLES).indexOf(columnAndProperty[2 * i]);
			mappings[i] = new MappingAttribute(column, columnAndProperty[2 * i], columnAndProperty[2 * i + 1]);
		}
		return mappings;
	}

	/** ID, name, revision and unit mapped, one PDF dataset column, refresh as given. */
	static ObjectsImportSettings settings(boolean refresh) {
		ObjectsImportSettings ois = new ObjectsImportSettings();
		ois.setItemType("Part");
		ois.setItemMapping(map("ID", "item_id", "名称", "object_name", "单位", "uom_tag"));
		ois.setRevMapping(map("版本", "item_revision_id"));
		ois.setRevFormMapping(map());
		ois.setDatasetMapping(map("图档", "PDF"));
		ois.setClassMapping(map());
		ois.setDatasetRelation("IMAN_specification");
		ois.setExistedRefreshed(refresh);
		ois.setColumns(TITLES.length);
		return ois;
	}

	static ImportFlex run(ObjectsImportSettings ois, File sheet) throws Exception {
		ImportFlex flex = new ImportFlex(session, new ProgressReporter());
		flex.runImporting(ois, sheet);
		return flex;
	}

	static String log(ImportFlex flex) throws Exception {
		// Decoded as GBK so the logged messages compare equal to the strings the tests search for.
		return new String(Files.readAllBytes(Paths.get(flex.logpath)), "GBK");
	}

	static int datasets(TCComponentItem item) throws Exception {
		return item.getLatestItemRevision().getChildren("IMAN_specification").length;
	}

	@Test
	public void existingItemsChangeOnlyWithRefresh() throws Exception {
		run(settings(false), sheet("a.xlsx", TITLES, new String[] { "P1", "旧名", "A", "kg", "", "" }));
		File renamed = sheet("b.xlsx", TITLES, new String[] { "P1", "新名", "A", "m", "", "" });
		ImportFlex flex = run(settings(false), renamed);
		// With refresh off the existing row still counts as a success, but name and unit keep
		// their first values, old name and kg.
		assertEquals(1, flex.success);
		assertEquals("旧名", item("P1").getProperty("object_name"));
		assertEquals("kg", item("P1").getProperty("uom_tag"));
		run(settings(true), renamed);
		assertEquals("新名", item("P1").getProperty("object_name"));
		assertEquals("m", item("P1").getProperty("uom_tag"));
	}

	@Test
	public void aMissingRevisionIsMade() throws Exception {
		// The second run names revision B for the existing P1; it is created and becomes the
		// latest, giving two revisions.
		run(settings(false), sheet("a.xlsx", TITLES, new String[] { "P1", "轴", "A", "", "", "" }));
		run(settings(true), sheet("b.xlsx", TITLES, new String[] { "P1", "轴", "B", "", "", "" }));
		assertEquals("B", item("P1").getLatestItemRevision().getProperty("item_revision_id"));
		assertEquals(2, item("P1").getRelatedComponents("revision_list").length);
	}

	@Test
	public void rowsThatCannotBeImportedAreLogged() throws Exception {
		// Row 1 has an undefined unit, row 2 no name and row 3 a nonexistent drawing path; the log
		// numbers rows from the first data row.
		File sheet = sheet("a.xlsx", TITLES, new String[] { "P1", "轴", "", "箱", "", "" },
				new String[] { "P2", "", "", "", "", "" }, new String[] { "P3", "套", "", "kg", "/nowhere/x.pdf", "" });
		ImportFlex flex = run(settings(false), sheet);
		// The bad path only drops the dataset: P3 is still created and is the one success, while
		// P1 and P2 are never created.
		assertEquals(2, flex.fail);
		assertEquals(1, flex.success);
		assertNull(item("P1"));
		assertNull(item("P2"));
		assertEquals(0, datasets(item("P3")));
		String log = log(flex);
		assertTrue(log, log.contains("第1行导入失败,原因是: 所指定的单位没有在系统中定义"));
		assertTrue(log, log.contains("第2行导入失败,原因是: 零组件创建失败，可能有命名规则"));
		assertTrue(log, log.contains("第3行/nowhere/x.pdf不存在"));
	}

	@Test
	public void refusedSheetsImportNothing() throws Exception {
		ObjectsImportSettings noId = settings(false);
		noId.setItemMapping(map("名称", "object_name"));
		run(noId, sheet("a.xlsx", TITLES, new String[] { "P1", "轴", "", "", "", "" }));
		assertTrue(printed().contains("【失败】没有选择ID所对应的列，不能完成导入"));
		// An .xls sheet is refused with a message, and neither refused run creates P1.
		run(settings(false), sheet("a.xls", TITLES, new String[] { "P1", "轴", "", "", "", "" }));
		assertTrue(printed().contains("[错误] 请选择高版本的excel"));
		assertNull(item("P1"));
	}

	@Test
	public void aDatasetOfTheSameNameIsReusedAndSeveralReplaceIt() throws Exception {
		String pdf = file("D1.pdf", "one").getPath();
		run(settings(true), sheet("a.xlsx", TITLES, new String[] { "P1", "轴", "", "", pdf, "" }));
		TCComponentDataset first = (TCComponentDataset) item("P1").getLatestItemRevision()
				.getChildren("IMAN_specification")[0].getComponent();
		// Importing the same file again reuses the first dataset, still holding one file.
		run(settings(true), sheet("b.xlsx", TITLES, new String[] { "P1", "轴", "", "", pdf, "" }));
		AIFComponentContext[] after = item("P1").getLatestItemRevision().getChildren("IMAN_specification");
		assertEquals(1, after.length);
		assertSame(first, after[0].getComponent());
		assertEquals(1, first.getTcFiles().length);
		// Two paths joined by || in one cell give two datasets, neither of them the first one.
		String two = pdf + "||" + file("D2.pdf", "two").getPath();
		run(settings(true), sheet("c.xlsx", TITLES, new String[] { "P1", "轴", "", "", two, "" }));
		after = item("P1").getLatestItemRevision().getChildren("IMAN_specification");
		assertEquals(2, after.length);
		assertNotSame(first, after[0].getComponent());
	}

	@Test
	public void theDatasetRelationChosenIsUsed() throws Exception {
		ObjectsImportSettings ois = settings(false);
		// With IMAN_reference chosen, the dataset goes under that relation and none under
		// IMAN_specification.
		ois.setDatasetRelation("IMAN_reference");
		run(ois, sheet("a.xlsx", TITLES, new String[] { "P1", "轴", "", "", file("D1.pdf", "x").getPath(), "" }));
		assertEquals(0, datasets(item("P1")));
		assertEquals(1, item("P1").getLatestItemRevision().getChildren("IMAN_reference").length);
	}

	@Test
	public void theFolderColumnNamesFoldersUnderThePlace() throws Exception {
		ObjectsImportSettings ois = settings(false);
		ois.setFolderMapping(new MappingAttribute(5, "目录", "folder"));
		run(ois, sheet("a.xlsx", TITLES, new String[] { "P1", "轴", "", "", "", "机械,电气" }));
		// Walks the home folder's first child, then its first child; the comma-separated names in
		// column 5 become folders there, the first two each holding P1, place[2] stays empty, and
		// the selected folder gets nothing.
		AIFComponentContext[] place = ((TCComponentFolder) ((TCComponentFolder) session.getUser().getHomeFolder()
				.getChildren()[0].getComponent()).getChildren()[0].getComponent()).getChildren();
		assertEquals("机械", place[0].getComponent().toString());
		assertSame(item("P1"), ((TCComponentFolder) place[0].getComponent()).getChildren()[0].getComponent());
		assertSame(item("P1"), ((TCComponentFolder) place[1].getComponent()).getChildren()[0].getComponent());
		assertEquals(0, ((TCComponentFolder) place[2].getComponent()).getChildren().length);
		assertEquals(0, folder.getChildren().length);
	}

	@Test
	public void bomImportFlexImportsObjects() throws Exception {
		BOMObjectsImportSettings bois = new BOMObjectsImportSettings();
		bois.setItemType("Part");
		bois.setItemMapping(new BOMMappingAttribute[] { new BOMMappingAttribute(0, "ID", "item_id"),
				new BOMMappingAttribute(1, "名称", "object_name") });
		bois.setRevMapping(new BOMMappingAttribute[] { new BOMMappingAttribute(2, "版本", "item_revision_id") });
		bois.setRevFormMapping(new BOMMappingAttribute[0]);
		bois.setDatasetMapping(new BOMMappingAttribute[] { new BOMMappingAttribute(4, "图档", "PDF") });
		bois.setClassMapping(new BOMMappingAttribute[0]);
		bois.setColumns(TITLES.length);
		BOMImportFlex flex = new BOMImportFlex(session, new ProgressReporter());
		flex.runImporting(bois, sheet("a.xlsx", TITLES, new String[] { "P1", "轴", "B", "", file("P1.doc", "doc").getPath(), "" },
				new String[] { "P2", "套", "", "", "", "" }));
		// The .doc file finds no dataset reference for the mapped type, so a message is printed
		// and P1 gets no dataset, yet both rows succeed and both items land in the selected
		// folder.
		assertTrue(printed().contains("没有为文件以下文件找到数据集的引用"));
		assertEquals(0, datasets(item("P1")));
		assertEquals(2, flex.success);
		assertEquals("B", item("P1").getLatestItemRevision().getProperty("item_revision_id"));
		assertEquals("套", item("P2").getProperty("object_name"));
		assertEquals(2, folder.getChildren().length);
	}
}
