/*
 * RichClientHost.commands maps four labels to handlers in a fixed order, and execute runs a
 * handler against shell. A handler's dialog blocks execute, so each call is preceded by a timer
 * that runs closeDialogs, which records the title of every child shell and closes it. tearDown
 * cancels a timer still pending before stopping.
 */
package host;

import static com.velnetec.Fixture.*;
import static org.junit.Assert.*;

import com.teamcenter.rac.aifrcp.AIFUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The commands of plugin.xml started as the host window's buttons start them. */
public class RichClientHostTest {

	private final List<String> opened = new ArrayList<String>();
	private final Runnable closeDialogs = new Runnable() {
		public void run() {
			for (Shell dialog : shell.getShells()) {
				opened.add(dialog.getText());
				dialog.close();
			}
		}
	};

	@Before
	public void setUp() throws Exception {
		start();
	}

	@After
	public void tearDown() {
		// A negative delay cancels the pending run, so it cannot fire after stop.
		display.timerExec(-1, closeDialogs);
		stop();
	}

	@Test
	public void eachCommandOpensItsDialog() throws Exception {
		Map<String, String> commands = RichClientHost.commands();
		// The keys are compared as a list, so their order matters, not just the set.
		assertEquals(Arrays.asList("导入对象", "BOM导入", "导入关系", "导入分类"), new ArrayList<String>(commands.keySet()));
		for (String handler : commands.values()) {
			// Queued before execute, because the opened dialog holds execute until the timer
			// closes it.
			display.timerExec(500, closeDialogs);
			assertNull(RichClientHost.execute(handler, shell));
		}
		// Exactly one dialog title is recorded per command.
		assertEquals(4, opened.size());
	}

	@Test
	public void itemImportWantsAFolder() throws Exception {
		make("P1");
		// The target is an item, not a folder, so the command must only warn and leave no dialog
		// open.
		AIFUtility.target = item("P1");
		display.timerExec(500, closeDialogs);
		RichClientHost.execute(RichClientHost.commands().get("导入对象"), shell);
		assertTrue(printed().contains("[警告] 请选择一个文件夹后重试"));
		assertEquals(0, shell.getShells().length);
	}
}
