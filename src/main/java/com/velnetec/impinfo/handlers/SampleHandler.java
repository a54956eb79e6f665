/*
 * Opens an ImportItemDialog when the current target component is a folder, and otherwise posts a
 * warning box. After either branch it fetches the session and prints to standard output the
 * class-loader classes of TCSession, TCComponentType and this handler. Errors in that step are
 * only printed. The private helper writes an array to a file, one value per CRLF-terminated line.
 */
package com.velnetec.impinfo.handlers;

import com.velnetec.impinfo.dialog.ImportItemDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.util.MessageBox;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class SampleHandler extends AbstractHandler {

	private TCSession session;

	public Object execute(ExecutionEvent event) throws ExecutionException {

		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		// Only a TCComponentFolder passes the instanceof test, and a null target fails it too, so
		// both end in the warning branch.
		InterfaceAIFComponent target = AIFUtility.getTargetComponent();
		if(target instanceof TCComponentFolder) {
			
			ImportItemDialog importItemDialog = new ImportItemDialog(window.getShell());
			importItemDialog.open();
		}
		else {
			// The warning asks the user to select a folder and try again.
			MessageBox.post("请选择一个文件夹后重试", "警告", 1);
		}
		
		 // This block runs whichever branch was taken, after the dialog call returns; any
		 // exception is caught and printed, so execute still returns null.
		 try {
	            session = RACUIUtil.getTCSession();
	            Class<? extends ClassLoader> sessionLoaderClass = TCSession.class.getClassLoader()
	                    .getClass();
	            System.out.println(sessionLoaderClass);
	            Class<? extends ClassLoader> typeLoaderClass = TCComponentType.class
	                    .getClassLoader().getClass();
	            System.out.println(typeLoaderClass);
	            Class<? extends ClassLoader> handlerLoaderClass = getClass()
	                    .getClassLoader().getClass();
	            System.out.println(handlerLoaderClass);

	        	}catch(Exception e1) {
	        		e1.printStackTrace();
	        	}

		return null;
	}

	/**
	 * FileWriter is opened without the append flag, so an existing file is overwritten; each
	 * element goes through toString, so a null element throws.
	 */
	private void Data2File(Object[] allTypeNames, String fileName) throws IOException {
		FileWriter fileWriter = new FileWriter(new File(fileName));
		for (int i = 0; i < allTypeNames.length; i++) {
			fileWriter.write(allTypeNames[i].toString());
			fileWriter.write("\r\n");
		}
		fileWriter.close();
	}

}
