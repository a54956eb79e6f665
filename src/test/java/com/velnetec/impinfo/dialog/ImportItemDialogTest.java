/*
 * Tests ImportItemDialog, which each test opens without blocking so its widgets can be driven
 * directly. map imitates the + button of a tab: it selects a sheet column in lstAttributeInfo and
 * a property in the tab's list, then clicks. chooseType picks the item type the way a user would.
 * Together they check that the first type fills the property lists, that a full sheet import
 * creates items, forms, datasets and classification, that the column titles follow the last chosen
 * file, and that a loaded configuration replaces the mappings.
 */
package com.velnetec.impinfo.dialog;

import static com.velnetec.Fixture.*;
import static org.junit.Assert.*;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ImportItemDialogTest {

	private ImportItemDialog dialog;

	@Before
	public void setUp() throws Exception {
		start();
		dialog = new ImportItemDialog(shell);
		dialog.setBlockOnOpen(false);
		dialog.open();
	}

	@After
	public void tearDown() {
		stop();
	}

	/** Pairs the sheet column with the property on a tab, as the + button does. */
	static void map(AbstractDialog dialog, int tab, String column, String property) {
		ArrayList<Control> controls = dialog.arrCtl.get(tab);
		List columns = dialog.lstAttributeInfo.getList();
		columns.select(columns.indexOf(column));
		List properties = (List) controls.get(2);
		properties.select(properties.indexOf(property));
		click(controls.get(0));
	}

	void chooseType(String type) throws Exception {
		((ComboViewer) field(dialog, "cbItmType")).setSelection(new StructuredSelection(type));
	}

	@Test
	public void theFirstTypeFillsThePropertyLists() throws Exception {
		ComboViewer types = (ComboViewer) field(dialog, "cbItmType");
		chooseType(types.getCombo().getItem(0));
		assertEquals(0, types.getCombo().getSelectionIndex());
		// Tab 0 lists item properties and tab 1 revision properties; tab 2 only needs to be
		// non-empty.
		assertTrue(((List) dialog.arrCtl.get(0).get(2)).indexOf("item_id") >= 0);
		assertTrue(((List) dialog.arrCtl.get(1).get(2)).indexOf("item_revision_id") >= 0);
		assertTrue(((List) dialog.arrCtl.get(2).get(2)).getItemCount() > 0);
	}

	@Test
	public void importsItemsIntoTheSelectedFolder() throws Exception {
		// A tiny file with a PDF header, named in the 图档 column of P001.
		File pdf = file("P001.pdf", "%PDF-1.4");
		// The last title, ICM0101, is a class id, and its cells (120, 80) are values for that
		// class. P002 leaves the revision and file cells empty, so it is expected to get revision
		// "A" and no dataset.
		File sheet = sheet("items.xlsx",
				new String[] { "零组件ID", "名称", "版本", "单位", "图纸号", "材料", "图档", "ICM0101" },
				new String[] { "P001", "轴", "B", "kg", "DWG-1", "钢", pdf.getPath(), "120" },
				new String[] { "P002", "套筒", "", "each", "DWG-2", "铜", "", "80" });
		dialog.selectImportFile(sheet);
		chooseType("Part");
		map(dialog, 0, "零组件ID", "item_id");
		map(dialog, 0, "名称", "object_name");
		map(dialog, 0, "单位", "uom_tag");
		map(dialog, 1, "版本", "item_revision_id");
		map(dialog, 1, "图纸号", "drawing_no");
		map(dialog, 2, "材料", "material");
		map(dialog, 3, "图档", "PDF");
		// Index 7 is the ICM0101 title. btnClssfyId takes it as the class id, after which tab 4
		// offers that class's attributes, such as 长度.
		dialog.lstAttributeInfo.getList().select(7);
		click((Button) field(dialog, "btnClssfyId"));
		map(dialog, 4, "ICM0101", "长度");
		click(dialog.btnOk);

		// printed() is passed as the message, so a failure shows the whole console output.
		assertTrue(printed(), printed().contains("对象创建成功条数 : 2"));
		TCComponentItem p1 = item("P001");
		TCComponentItemRevision rev = p1.getLatestItemRevision();
		assertEquals("B", rev.getProperty("item_revision_id"));
		assertEquals("kg", p1.getProperty("uom_tag"));
		assertEquals("DWG-1", rev.getProperty("drawing_no"));
		// material is checked on the revision's master form, not on the revision.
		assertEquals("钢", ((TCComponent) rev.getChildren("IMAN_master_form_rev")[0].getComponent()).getProperty("material"));
		TCComponentDataset dataset = (TCComponentDataset) rev.getChildren("IMAN_specification")[0].getComponent();
		assertEquals("PDF", dataset.getType());
		assertEquals(1, dataset.getTcFiles().length);
		assertEquals("A", item("P002").getLatestItemRevision().getProperty("item_revision_id"));
		// Both new items must end up in folder.
		assertEquals(2, folder.getChildren().length);
		ICSApplicationObject ico = session.getClassificationService().newICSApplicationObject("ICM");
		// searchById returns the count of records, so exactly one classification record exists for
		// P001.
		assertEquals(1, ico.searchById("P001", p1.getUid()));
	}

	@Test
	public void titlesFollowTheColumnsOfTheLastChosenFile() throws Exception {
		dialog.selectImportFile(sheet("old.xlsx", new String[] { "旧" }));
		// The second file replaces the first file's titles, and a null title is shown as
		// "(该列名字为空)".
		dialog.selectImportFile(sheet("items.xlsx", new String[] { "零组件ID", null, "名称" }));
		assertArrayEquals(new String[] { "零组件ID", "(该列名字为空)", "名称" }, dialog.lstAttributeInfo.getList().getItems());
	}

	@Test
	public void aLoadedConfigurationReplacesTheMappings() throws Exception {
		dialog.selectImportFile(sheet("items.xlsx", new String[] { "零组件ID", "名称" }));
		dialog.txFileCfg.setText(new File(dir, "items.cfg").getPath());
		// The first save happens before any mapping; the file is overwritten later by the second
		// save.
		dialog.saveImportSettings();
		chooseType("Part");
		map(dialog, 0, "零组件ID", "item_id");
		// With no column selected, this + click adds no object_name pair, so only the item_id pair
		// counts.
		dialog.lstAttributeInfo.getList().deselectAll();
		List properties = (List) dialog.arrCtl.get(0).get(2);
		properties.select(properties.indexOf("object_name"));
		click(dialog.arrCtl.get(0).get(0));
		assertEquals(1, dialog.generateImportSettings().getItemMapping().length);
		Text format = (Text) field(dialog, "txDateFormat");
		format.setText("yyyy/MM/dd");
		dialog.saveImportSettings();
		format.setText("");
		dialog.openImportSettings();
		// Reading the same file twice still gives one mapping, so a read replaces the current
		// pairs instead of appending to them.
		dialog.openImportSettings();
		assertEquals(1, dialog.generateImportSettings().getItemMapping().length);
		assertEquals("yyyy/MM/dd", format.getText());
	}
}
