/*
 * Opens the configuration import wizard with a starting selection: the current structured
 * selection when it has items, else the shared configuration's Eclipse project, else whatever is
 * left (null or empty).
 */
package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportConfigurationWizard;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class ImportConfigurationWizardHandler extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		// getActiveShellChecked throws ExecutionException when there is no shell, so the assert
		// only restates that.
		Shell shell = HandlerUtil.getActiveShellChecked(event);
		assert (shell != null);

		IStructuredSelection strSel = null;
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		// Selections that are not structured are treated like no selection.
		if (selection instanceof IStructuredSelection)
		{
			strSel = (IStructuredSelection) selection;
		}
		// If nothing selected, try to get the current Eclipse project
		if ((strSel == null) || strSel.isEmpty())
		{
			IProject prj = ConfigurationUtils
				.getEclipseProject(SharedConfigurationFactory.getSharedConfigurationSingleton());
			// If no project is found, strSel stays null or the empty selection and is passed on
			// unchanged.
			if (prj != null)
			{
				strSel = new StructuredSelection(prj);
			}
		}

		ImportConfigurationWizard.launchImportConfigWizard(shell, strSel);

		return null;
	}
}
