/*
 * Command handler that opens the migration wizard in a modal dialog. It starts the wizard with the
 * current workbench and structured selection, so selected projects can seed the first page.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for run wizard.
 */
public class MigrateProjectWizardHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		Shell shell = HandlerUtil.getActiveShell(event);
		// May be empty when nothing suitable is selected; the wizard gets it as-is.
		IStructuredSelection selection = HandlerUtil.getCurrentStructuredSelection(event);

		MigrateProjectWizard wizard = new MigrateProjectWizard();
		wizard.init(PlatformUI.getWorkbench(), selection);

		WizardDialog wizDialog = new WizardDialog(shell, wizard);
		// Blocking makes open() return only after the dialog closes, so execute finishes once the
		// wizard is done.
		wizDialog.setBlockOnOpen(true);
		wizDialog.setHelpAvailable(true);
		wizDialog.open();

		// Handlers return null when they have no result.
		return null;
	}

}
