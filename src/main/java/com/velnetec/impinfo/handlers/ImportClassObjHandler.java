/*
 * Opens an ImportClassDialog on the active workbench window's shell when the command runs, and
 * returns null as its command result.
 */
package com.velnetec.impinfo.handlers;

import com.velnetec.impinfo.dialog.ImportClassDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class ImportClassObjHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		 // The checked variant throws ExecutionException when the event has no active window, so
		 // the dialog is built only with a real shell.
		 IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		 ImportClassDialog importClassDialog = new ImportClassDialog(window.getShell());
		 importClassDialog.open();
		 
		return null;
	}

}
