/*
 * Launches the board configuration import wizard. It inherits the shell and selection handling
 * from its parent chain, and only the wizard it opens differs.
 */
package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.utils.wizards.importWizard.ImportBoardConfigurationWizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * Handler to launch an import board configuration wizard
 */
public class ImportBoardConfigurationWizardHandler extends ImportConfigurationWizardHandler {

	@Override
	public void execute(final Shell shell, final IStructuredSelection strSel) {
		// Replaces the parent's generic import wizard with the board-specific one.
		ImportBoardConfigurationWizard.launchBoardConfigWizard(shell, strSel);
	}

}
