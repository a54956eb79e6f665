/*
 * Opens an ImportRelationDialog on the active workbench window's shell when the command runs, and
 * returns null as its command result.
 */
package com.velnetec.impinfo.handlers;

import com.velnetec.impinfo.dialog.ImportRelationDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class ImportRelationHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The checked variant throws ExecutionException when no window is active, so getShell is
		// never reached with a missing window.
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		ImportRelationDialog importRelationDialog = new ImportRelationDialog(window.getShell());
		importRelationDialog.open();
		return null;
	}

}
