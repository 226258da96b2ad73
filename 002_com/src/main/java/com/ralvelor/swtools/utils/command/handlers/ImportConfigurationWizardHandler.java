/*
 * Opens the generic configuration import wizard with the shell and selection prepared by the
 * abstract parent. The board import handler extends this class.
 */
package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportConfigurationWizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * Handler to launch an import configuration wizard
 */
@NonNullByDefault
public class ImportConfigurationWizardHandler extends ImportConfigurationWizardAbstractHandler {

	@Override
	public void execute(final Shell shell, final IStructuredSelection strSel) {
		// The selection may be the configuration's project or empty, depending on the parent's
		// fallback.
		ImportConfigurationWizard.launchImportConfigWizard(shell, strSel);
	}

}
