/*
 * Builds the shared test environment. start opens a session, makes a new main shell and an import
 * folder under the user's home folder and hands both to AIFUtility, creates a temporary directory
 * for sheets and files, and tees standard output into a buffer that printed() reads. stop restores
 * standard output and disposes every shell. The other helpers write .xlsx sheets and text files,
 * fire selection events, read private fields through the class chain, create items through a
 * server call and open BOM lines under an item.
 */
package com.velnetec;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/** A fresh stand-in session with a selected folder, a main shell, sheets and clicks for the tests. */
public class Fixture {

	public static Display display;
	public static Shell shell;
	public static TCSession session;
	public static TCComponentFolder folder;
	public static File dir;
	private static ByteArrayOutputStream out;
	private static PrintStream stdout = System.out;

	public static void start() throws Exception {
		session = AifrcpPlugin.startSession();
		// The Display is made once and kept across tests, since stop disposes shells but never the
		// Display.
		if (display == null) {
			display = new Display();
		}
		shell = new Shell(display);
		AIFUtility.shell = shell;
		folder = session.newFolder(session.getUser().getHomeFolder(), "导入");
		AIFUtility.target = folder;
		dir = Files.createTempDirectory("impinfo").toFile();
		out = new ByteArrayOutputStream();
		// Autoflush and UTF-8 here match the charset printed() decodes with; the tee still copies
		// everything to the real console.
		System.setOut(new PrintStream(new TeeStream(out, stdout), true, "UTF-8"));
	}

	public static void stop() {
		System.setOut(stdout);
		for (Shell s : display.getShells()) {
			s.dispose();
		}
	}

	/** What was printed since start(), such as the messages "[title] message". */
	public static String printed() throws Exception {
		return out.toString("UTF-8");
	}

	/** An .xlsx in the test folder: the first row holds the titles. */
	public static File sheet(String name, String[]... rows) throws Exception {
		XSSFWorkbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet();
		for (int i = 0; i < rows.length; i++) {
			Row row = sheet.createRow(i);
			for (int j = 0; j < rows[i].length; j++) {
				// A null entry leaves the cell absent, while an empty string creates a cell
				// holding empty text.
				if (rows[i][j] != null) {
					row.createCell(j).setCellValue(rows[i][j]);
				}
			}
		}
		File file = new File(dir, name);
		FileOutputStream stream = new FileOutputStream(file);
		workbook.write(stream);
		stream.close();
		workbook.close();
		return file;
	}

	public static File file(String name, String content) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return file;
	}

	public static void click(Widget widget) {
		widget.notifyListeners(SWT.Selection, new Event());
	}

	public static Object field(Object owner, String name) throws Exception {
		// Climbs from the runtime class upward, so a private field declared in a superclass is
		// found; the nearest declaration wins.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				continue;
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Items made as the item import makes them: the server function cust_create_obj, type Part. */
	public static void make(String... ids) throws Exception {
		for (String id : ids) {
			// Arguments are the id, an empty string, type Part and a fixed prefix plus the id as
			// name; RelationImportTest expects that name in one log line.
			session.getUserService().call("cust_create_obj", new Object[] { id, "", "Part", "零件" + id });
		}
	}

	/** The child lines under the item's latest revision, in a window as the import opens one. */
	public static AIFComponentContext[] lines(TCComponentItem parent) throws Exception {
		// The top line uses the latest revision and its first structure view, so an item without
		// any structure fails with an index error.
		TCComponentBOMWindow window = ((TCComponentBOMWindowType) session.getTypeComponent("BOMWindow")).create(null);
		TCComponent[] views = parent.getLatestItemRevision().getRelatedComponents("structure_revisions");
		return window.setWindowTopLine(parent, parent.getLatestItemRevision(), null,
				(TCComponentBOMViewRevision) views[0]).getChildren();
	}

	public static TCComponentItem item(String id) throws Exception {
		return ((TCComponentItemType) session.getTypeComponent("Item")).find(id);
	}

	private static class TeeStream extends java.io.OutputStream {
		private final java.io.OutputStream a;
		private final java.io.OutputStream b;

		TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
			this.a = a;
			this.b = b;
		}

		/**
		 * Each byte goes to the buffer first, then to the console.
		 */
		public void write(int c) throws java.io.IOException {
			a.write(c);
			b.write(c);
		}
	}
}
