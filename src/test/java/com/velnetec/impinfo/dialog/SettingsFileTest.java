/*
 * Saves each import dialog's column choices to mapping.cfg, closes that dialog, opens a fresh one
 * of the same kind on the same data file, reads the file back and checks the restored state,
 * mostly by running the import with it. open, save and read share the one config path: save ends
 * by closing, so every read happens in a new instance holding only what the file carries. Item,
 * BOM, relation and class dialogs are covered, as is refusal of a file that is no configuration
 * and of a read before any data file is chosen.
 */
package com.velnetec.impinfo.dialog;

import static com.velnetec.Fixture.*;
import static org.junit.Assert.*;

import com.velnetec.impclasses.MappingAttribute;
import com.velnetec.ob.ObjectsImportSettings;
import com.teamcenter.rac.kernel.TCComponent;

import java.io.File;
import java.util.Arrays;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** 保存 then 读取 in a fresh dialog on the same data file, as the buttons do after the file chooser. */
public class SettingsFileTest {

	/**
	 * Reassigned by the refusal test before its read, so read picks up the other file.
	 */
	private File config;

	@Before
	public void setUp() throws Exception {
		start();
		config = new File(dir, "mapping.cfg");
	}

	@After
	public void tearDown() {
		stop();
	}

	/**
	 * Non-blocking, so open returns and the data file can be chosen on the live dialog.
	 */
	static <T extends AbstractDialog> T open(T dialog, File data) {
		dialog.setBlockOnOpen(false);
		dialog.open();
		dialog.selectImportFile(data);
		return dialog;
	}

	void save(AbstractDialog dialog) {
		dialog.txFileCfg.setText(config.getPath());
		dialog.saveImportSettings();
		dialog.close();
	}

	void read(AbstractDialog dialog) {
		dialog.txFileCfg.setText(config.getPath());
		dialog.openImportSettings();
	}

	@Test
	public void itemMappingIsRestored() throws Exception {
		File data = sheet("items.xlsx", new String[] { "零组件ID", "名称", "图纸号", "ICM0101" },
				new String[] { "P1", "轴", "DWG-1", "120" });
		ImportItemDialog dialog = open(new ImportItemDialog(shell), data);
		((ComboViewer) field(dialog, "cbItmType")).setSelection(new StructuredSelection("Part"));
		ImportItemDialogTest.map(dialog, 0, "零组件ID", "item_id");
		ImportItemDialogTest.map(dialog, 0, "名称", "object_name");
		ImportItemDialogTest.map(dialog, 1, "图纸号", "drawing_no");
		dialog.lstAttributeInfo.getList().select(3);
		click((Button) field(dialog, "btnClssfyId"));
		ImportItemDialogTest.map(dialog, 4, "ICM0101", "长度");
		// Taken before save closes the dialog, so it can be compared by toString with the settings
		// rebuilt after the read.
		ObjectsImportSettings saved = dialog.generateImportSettings();
		save(dialog);

		dialog = open(new ImportItemDialog(shell), data);
		read(dialog);
		ObjectsImportSettings read = dialog.generateImportSettings();
		assertEquals("Part", read.getItemType());
		assertEquals(Arrays.asList(saved.getItemMapping()).toString(), Arrays.asList(read.getItemMapping()).toString());
		assertEquals(saved.getRevMapping()[0].toString(), read.getRevMapping()[0].toString());
		assertEquals("ICM0101", read.getClassIdMapping().getTcAttribute());
		// After the read, the class attribute list of tab 4 is filled again, with three entries.
		assertEquals(3, ((List) dialog.arrCtl.get(4).get(2)).getItemCount());
		click(dialog.btnOk);
		assertEquals("DWG-1", item("P1").getLatestItemRevision().getProperty("drawing_no"));
		assertEquals("ICM0101;", ImportClassDialogTest.classes(item("P1")));
	}

	@Test
	public void minusRemovesReadAndAddedPairs() throws Exception {
		File data = sheet("items.xlsx", new String[] { "零组件ID", "名称", "描述" }, new String[] { "P1", "轴", "d" });
		ImportItemDialog dialog = open(new ImportItemDialog(shell), data);
		((ComboViewer) field(dialog, "cbItmType")).setSelection(new StructuredSelection("Document"));
		ImportItemDialogTest.map(dialog, 0, "零组件ID", "item_id");
		ImportItemDialogTest.map(dialog, 0, "名称", "object_name");
		save(dialog);

		dialog = open(new ImportItemDialog(shell), data);
		read(dialog);
		// The column list is enabled by hand before a pair is added after the read.
		dialog.lstAttributeInfo.getControl().setEnabled(true);
		ImportItemDialogTest.map(dialog, 0, "描述", "object_desc");
		// Index 3 is the tab's list of pairs, holding item_id and object_name from the file and
		// object_desc just added. select(1) plus minus removes object_name; the same steps then
		// remove object_desc, which has moved to index 1. Only item_id is left, and object_desc
		// can be added again, which brings the count to 2.
		List right = (List) dialog.arrCtl.get(0).get(3);
		right.select(1);
		click(dialog.arrCtl.get(0).get(1));
		right.select(1);
		click(dialog.arrCtl.get(0).get(1));
		MappingAttribute[] left = dialog.generateImportSettings().getItemMapping();
		assertEquals(1, left.length);
		assertEquals("item_id", left[0].getTcAttribute());
		assertArrayEquals(new String[] { left[0].toString() }, right.getItems());
		ImportItemDialogTest.map(dialog, 0, "描述", "object_desc");
		assertEquals(2, dialog.generateImportSettings().getItemMapping().length);
	}

	@Test
	public void aFileThatIsNoConfigurationIsRefused() throws Exception {
		ImportItemDialog dialog = open(new ImportItemDialog(shell), sheet("items.xlsx", new String[] { "ID" }));
		// Content that is no saved configuration; the read must print the import error.
		config = file("other.cfg", "1,2,3,");
		read(dialog);
		assertTrue(printed().contains("[错误] 导入配置文件出错"));
	}

	@Test
	public void bomMappingIsRestored() throws Exception {
		make("P", "C1", "B1");
		File data = sheet("bom.xlsx", new String[] { "父ID", "子ID", "替代件", "数量" }, new String[] { "P", "C1", "B1", "2" });
		ImportBOMDialog dialog = open(new ImportBOMDialog(shell), data);
		java.util.List<?> buttons = (java.util.List<?>) field(dialog, "arrButtons");
		// Aligned with arrButtons by index: buttons 0, 2 and 4 take parent, child and substitute,
		// and the null entries skip buttons 1 and 3.
		String[] columns = { "父ID", null, "子ID", null, "替代件" };
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] != null) {
				dialog.lstAttributeInfo.getList().select(dialog.lstAttributeInfo.getList().indexOf(columns[i]));
				click((Button) buttons.get(i));
			}
		}
		ImportItemDialogTest.map(dialog, 0, "数量", "bl_quantity");
		((org.eclipse.swt.widgets.Text) field(dialog, "txDateFormat")).setText("yyyy/MM/dd");
		save(dialog);

		dialog = open(new ImportBOMDialog(shell), data);
		read(dialog);
		buttons = (java.util.List<?>) field(dialog, "arrButtons");
		assertEquals("子ID", ((Button) buttons.get(2)).getText());
		assertEquals("yyyy/MM/dd", ((org.eclipse.swt.widgets.Text) field(dialog, "txDateFormat")).getText());
		// Tab 0 keeps the single 数量→bl_quantity pair.
		assertEquals(1, ((List) dialog.arrCtl.get(0).get(3)).getItemCount());
		click(dialog.btnOk);
		// The first BOM line of P must carry quantity 2 and the B1 substitute.
		TCComponent line = (TCComponent) lines(item("P"))[0].getComponent();
		assertEquals("2", line.getProperty("bl_quantity"));
		assertEquals(1, line.getRelatedComponents("bl_substitute_list").length);
	}

	@Test
	public void relationMappingIsRestored() throws Exception {
		make("A1", "B1");
		File data = sheet("rel.xlsx", new String[] { "左ID", "关系", "右ID" }, new String[] { "A1", "IMAN_reference", "B1" });
		ImportRelationDialog dialog = open(new ImportRelationDialog(shell), data);
		ImportRelationDialogTest.button(dialog, "btLeftID", "左ID");
		ImportRelationDialogTest.button(dialog, "btAttribute", "关系");
		ImportRelationDialogTest.button(dialog, "btRightID", "右ID");
		((Combo) field(dialog, "cbRelationType")).select(3);
		save(dialog);

		dialog = open(new ImportRelationDialog(shell), data);
		read(dialog);
		// Selection index 3 of the relation type combo survives the read, and the import then puts
		// the relation on A1's latest revision.
		assertEquals(3, ((Combo) field(dialog, "cbRelationType")).getSelectionIndex());
		assertEquals("右ID", ((Button) field(dialog, "btRightID")).getText());
		click(dialog.btnOk);
		assertEquals(1, item("A1").getLatestItemRevision().getRelatedComponents("IMAN_reference").length);
	}

	@Test
	public void classColumnsAreRestored() throws Exception {
		make("P1");
		File data = sheet("cls.xlsx", new String[] { "分类", "ID" }, new String[] { "ICM0102", "P1" });
		ImportClassDialog dialog = open(new ImportClassDialog(shell), data);
		ImportRelationDialogTest.button(dialog, "btItemId", "ID");
		ImportRelationDialogTest.button(dialog, "btClassId", "分类");
		save(dialog);

		// Opened without a data file, so the first read must fail with the data-file error; after
		// selectImportFile the same read succeeds.
		dialog = new ImportClassDialog(shell);
		dialog.setBlockOnOpen(false);
		dialog.open();
		read(dialog);
		assertTrue(printed().contains("[错误] 请先打开数据文件"));
		dialog.selectImportFile(data);
		read(dialog);
		assertEquals("ID", ((Button) field(dialog, "btItemId")).getText());
		dialog.buttonPressed(0);
		assertEquals("ICM0102;", ImportClassDialogTest.classes(item("P1")));
		// The class import writes LOG, and this class's tearDown does not delete it.
		ImportClassDialogTest.LOG.delete();
	}
}
