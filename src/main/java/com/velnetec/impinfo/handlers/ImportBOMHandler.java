/*
 * Opens an ImportBOMDialog parented to the shell of the active workbench window when the command
 * runs, and returns null as its command result.
 */
package com.velnetec.impinfo.handlers;

import com.velnetec.impinfo.dialog.ImportBOMDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class ImportBOMHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		
        // The unchecked lookup returns the window itself, so getShell on the next line needs a
        // window to be active.
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event); 
        ImportBOMDialog importBOMDialog = new ImportBOMDialog(window.getShell());
        importBOMDialog.open();
		return null;
	}

}
