/*
 * Stand-in for the Teamcenter rich client's part (not the real client): starts the stand-in
 * session, selects a folder in infodba's home and shows one button per command of plugin.xml.
 */
package host;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCSession;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchWindow;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RichClientHost {

	/** The commands of plugin.xml in their order: label to handler class. */
	public static Map<String, String> commands() throws Exception {
		InputStream in = RichClientHost.class.getResourceAsStream("/plugin.xml");
		Document plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		in.close();
		Map<String, String> handlers = new HashMap<String, String>();
		NodeList nodes = plugin.getElementsByTagName("handler");
		// Handlers are matched by commandId alone, and any activeWhen or enabledWhen conditions
		// are ignored, whereas Eclipse evaluates them; a later handler for the same command
		// replaces an earlier one.
		for (int i = 0; i < nodes.getLength(); i++) {
			Element handler = (Element) nodes.item(i);
			handlers.put(handler.getAttribute("commandId"), handler.getAttribute("class"));
		}
		Map<String, String> commands = new LinkedHashMap<String, String>();
		nodes = plugin.getElementsByTagName("command");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element command = (Element) nodes.item(i);
			if (handlers.containsKey(command.getAttribute("id"))) {
				commands.put(command.getAttribute("name"), handlers.get(command.getAttribute("id")));
			}
		}
		return commands;
	}

	/** Calls the handler's execute with the active workbench window (its shell: the main window's). */
	public static Object execute(String handlerClass, final Shell shell) throws Exception {
		IHandler handler = (IHandler) Class.forName(handlerClass).newInstance();
		// Only getShell is answered; every other method returns null, whereas an Eclipse workbench
		// window returns its pages, services and other parts.
		IWorkbenchWindow window = (IWorkbenchWindow) Proxy.newProxyInstance(RichClientHost.class.getClassLoader(),
				new Class<?>[] { IWorkbenchWindow.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return "getShell".equals(method.getName()) ? shell : null;
					}
				});
		// Only the active workbench window is set in this context, and the event has no Command or
		// trigger, whereas the workbench's context also carries the current selection and its
		// other sources.
		EvaluationContext context = new EvaluationContext(null, new Object());
		context.addVariable(ISources.ACTIVE_WORKBENCH_WINDOW_NAME, window);
		return handler.execute(new ExecutionEvent(null, new HashMap<Object, Object>(), null, context));
	}

	/** Lists the folder and its contents; the selected entry is the target component. */
	private static void refresh(List list, TCComponentFolder folder) throws Exception {
		list.removeAll();
		list.add(folder.toString());
		list.setData("0", folder);
		AIFComponentContext[] contents = folder.getChildren();
		for (int i = 0; i < contents.length; i++) {
			list.add("    " + contents[i].getComponent());
			list.setData(String.valueOf(i + 1), contents[i].getComponent());
		}
		list.select(0);
		AIFUtility.target = folder;
	}

	public static void main(String[] args) throws Exception {
		TCSession session = AifrcpPlugin.startSession();
		BasicConfigurator.configure();
		Logger.getRootLogger().setLevel(Level.INFO);
		final TCComponentFolder folder = session.newFolder(session.getUser().getHomeFolder(), "导入");
		Display display = new Display();
		final Shell shell = new Shell(display);
		shell.setText("Teamcenter");
		shell.setLayout(new GridLayout(1, false));
		AIFUtility.shell = shell;
		Composite buttons = new Composite(shell, SWT.NONE);
		buttons.setLayout(new RowLayout());
		final List list = new List(shell, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		list.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				AIFUtility.target = (com.teamcenter.rac.aif.kernel.InterfaceAIFComponent) list
						.getData(String.valueOf(list.getSelectionIndex()));
			}
		});
		for (final Map.Entry<String, String> command : commands().entrySet()) {
			Button button = new Button(buttons, SWT.PUSH);
			button.setText(command.getKey());
			button.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					try {
						execute(command.getValue(), shell);
						refresh(list, folder);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		refresh(list, folder);
		shell.setSize(700, 450);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
}
