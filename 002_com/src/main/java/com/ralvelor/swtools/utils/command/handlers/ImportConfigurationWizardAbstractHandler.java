/*
 * Gathers a shell and a non-empty selection where possible for an import wizard, then passes them
 * to a subclass. Subclasses override only the two-argument execute.
 */
package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.ConfigurationUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler to launch an import configuration wizard
 */
@NonNullByDefault
public abstract class ImportConfigurationWizardAbstractHandler extends AbstractHandler {

	@Override
	public @Nullable Object execute(final ExecutionEvent event) throws ExecutionException {
		// The checked variant throws ExecutionException when no shell is active, so the code below
		// always has one.
		final Shell shell = HandlerUtil.getActiveShellChecked(event);
		assert shell != null;
		IStructuredSelection strSel = null;
		final ISelection selection = HandlerUtil.getCurrentSelection(event);
		// Any selection that is not structured, such as a text selection, is treated as having
		// nothing selected.
		if (selection instanceof IStructuredSelection) {
			strSel = (IStructuredSelection) selection;
		}
		// If nothing usable is selected, the project of the shared configuration is used instead.
		// If there is none, an empty selection is passed, so subclasses never get null.
		if (strSel == null || strSel.isEmpty()) {
			final IProject prj = ConfigurationUtils.getEclipseProject(SharedConfigurationFactory.getSharedConfigurationSingleton());
			if (prj != null) {
				strSel = new StructuredSelection(prj);
			} else {
				strSel = new StructuredSelection();
			}
		}

		execute(shell, strSel);
		// The handler result carries no value.
		return null;
	}

	/**
	 * Implementations receive a non-null shell and selection, though the selection may be empty.
	 */
	public abstract void execute(final Shell shell, final IStructuredSelection strSel);

}
