/*
 * Checks relation import between items A1 and B1, where B1 gets a second revision B before each
 * test. Columns give the left id and revision, the relation name and the right id and revision,
 * and setWhichRelIndex chooses whether the item or a revision is linked at each end. The tests
 * show the BOMImportFlex index is the ImportFlex index plus one for the same choice: ImportFlex 1
 * and BOMImportFlex 2 both link the A1 item to a B1 revision.
 */
package com.velnetec.impclasses;

import static com.velnetec.Fixture.*;
import static org.junit.Assert.*;

import com.velnetec.re.RelationsImportSettings;
import com.velnetec.toolkit.ProgressReporter;
import com.teamcenter.rac.kernel.TCComponent;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Relations from a sheet: ImportFlex (ends 0-3) and BOMImportFlex (ends 1-4). */
public class RelationImportTest {

	static final String[] TITLES = { "左ID", "左版本", "关系", "右ID", "右版本" };

	@Before
	public void setUp() throws Exception {
		start();
		make("A1", "B1");
		// With revisions A and B on B1, a blank right revision can be told apart from a named
		// first one.
		session.getUserService().call("cust_create_obj_rev", new Object[] { "B1", "B" });
	}

	@After
	public void tearDown() {
		stop();
	}

	static RelationsImportSettings settings() {
		RelationsImportSettings ris = new RelationsImportSettings();
		ris.setRelation("");
		ris.setCurrentItemID(new MappingAttribute(0, "左ID", "current ID"));
		ris.setCurrentItemRevision(new MappingAttribute(1, "左版本", "current ID Rev"));
		ris.setProperty(new MappingAttribute(2, "关系", "Relation Attr"));
		ris.setRelativeItemID(new MappingAttribute(3, "右ID", "Relation ID"));
		ris.setRelativeItemRevision(new MappingAttribute(4, "右版本", "Relation ID Rev"));
		return ris;
	}

	static ImportFlex importFlex(int whichRel, File sheet) throws Exception {
		ImportFlex flex = new ImportFlex(session, new ProgressReporter());
		flex.setWhichRelIndex(whichRel);
		flex.runImporting(settings(), sheet);
		return flex;
	}

	@Test
	public void anExistingRelationIsNotAddedTwice() throws Exception {
		// The same row imported twice still leaves one IMAN_reference, and the repeat counts as a
		// success.
		File sheet = sheet("rel.xlsx", TITLES, new String[] { "A1", "", "IMAN_reference", "B1", "" });
		importFlex(0, sheet);
		ImportFlex flex = importFlex(0, sheet);
		assertEquals(1, flex.success);
		assertEquals(1, item("A1").getRelatedComponents("IMAN_reference").length);
	}

	@Test
	public void theRelationTypeChoosesItemOrRevisionEnds() throws Exception {
		// Index 3 links revision A of A1 to revision A of B1, the first in revision_list; index 1
		// links the A1 item to B1's latest revision, B.
		importFlex(3, sheet("rel.xlsx", TITLES, new String[] { "A1", "A", "IMAN_reference", "B1", "A" }));
		importFlex(1, sheet("rel2.xlsx", TITLES, new String[] { "A1", "", "IMAN_manifestation", "B1", "B" }));
		TCComponent revA = item("B1").getRelatedComponents("revision_list")[0];
		assertArrayEquals(new TCComponent[] { revA },
				item("A1").getLatestItemRevision().getRelatedComponents("IMAN_reference"));
		assertEquals(0, item("A1").getRelatedComponents("IMAN_reference").length);
		assertArrayEquals(new TCComponent[] { item("B1").getLatestItemRevision() },
				item("A1").getRelatedComponents("IMAN_manifestation"));
	}

	@Test
	public void unknownRevisionsAndSelfAlternatesFail() throws Exception {
		// Four failing rows: left revision Z unknown, right revision Z unknown, A1 as its own
		// global alternate, and a blank left id.
		ImportFlex flex = importFlex(0, sheet("rel.xlsx", TITLES, new String[] { "A1", "Z", "IMAN_reference", "B1", "" },
				new String[] { "A1", "", "IMAN_reference", "B1", "Z" }, new String[] { "A1", "", "global_alt_list", "A1", "" },
				new String[] { "", "", "IMAN_reference", "B1", "" }));
		assertEquals(4, flex.fail);
		assertEquals(0, item("A1").getRelatedComponents("IMAN_reference").length);
		assertEquals(0, item("A1").getRelatedComponents("global_alt_list").length);
		String log = ImportFlexObjectsTest.log(flex);
		assertTrue(log, log.contains("第1行导入失败，原因是: 所指定的当前零组件的版本不存在"));
		assertTrue(log, log.contains("第2行导入失败，原因是: 所指定的目标零组件的版本不存在"));
		assertTrue(log, log.contains("第3行导入失败，原因是: A1-零件A1 不能作为自身的全局替代件"));
		assertTrue(log, log.contains("第4行导入失败，原因是: 零组件ID或者目标零组件ID为空"));
	}

	@Test
	public void bomImportFlexLinksTheChosenEnds() throws Exception {
		File sheet = sheet("rel.xlsx", TITLES, new String[] { "A1", "", "IMAN_reference", "B1", "A" });
		BOMImportFlex flex = new BOMImportFlex(session, new ProgressReporter());
		// Index 2 links the A1 item to B1 revision A, and the repeat run adds nothing.
		flex.setWhichRelIndex(2);
		flex.runImporting(settings(), sheet);
		flex.runImporting(settings(), sheet);
		assertArrayEquals(new TCComponent[] { item("B1").getRelatedComponents("revision_list")[0] },
				item("A1").getRelatedComponents("IMAN_reference"));
		flex.setWhichRelIndex(1);
		// Index 1 links a different end from the same row, so A1 ends with two IMAN_reference
		// links.
		flex.runImporting(settings(), sheet);
		assertEquals(2, item("A1").getRelatedComponents("IMAN_reference").length);
	}

	@Test
	public void aBlankRightRevisionIsTheLatestAndAFailingRowDoesNotStopTheSheet() throws Exception {
		File sheet = sheet("rel.xlsx", TITLES, new String[] { "A1", "", "global_alt_list", "B1", "" },
				new String[] { "A1", "", "IMAN_reference", "B1", "" });
		// Under ImportFlex index 3 the global_alt_list row fails, but the next row still imports,
		// and its blank right revision resolves to B1's latest.
		ImportFlex flex = importFlex(3, sheet);
		assertEquals(1, flex.fail);
		assertArrayEquals(new TCComponent[] { item("B1").getLatestItemRevision() },
				item("A1").getLatestItemRevision().getRelatedComponents("IMAN_reference"));
		BOMImportFlex bom = new BOMImportFlex(session, new ProgressReporter());
		// BOMImportFlex index 4 accepts the same global_alt_list row, linking A1's latest revision
		// to B1's latest.
		bom.setWhichRelIndex(4);
		bom.runImporting(settings(), sheet);
		assertArrayEquals(new TCComponent[] { item("B1").getLatestItemRevision() },
				item("A1").getLatestItemRevision().getRelatedComponents("global_alt_list"));
	}
}
