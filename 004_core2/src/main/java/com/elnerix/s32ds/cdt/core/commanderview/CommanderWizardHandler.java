package com.elnerix.s32ds.cdt.core.commanderview;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.wizards.IWizardCategory;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.eclipse.ui.wizards.IWizardRegistry;

/**
 * Opens a new-project wizard, given by its id within a new-wizard category, from a command (e.g.
 * a button of the commander view).
 */
public class CommanderWizardHandler extends AbstractHandler {

	private final String categoryId;
	private final String wizardId;

	/**
	 * @param categoryId
	 *            id of the new-wizard category holding the wizard
	 * @param wizardId
	 *            id of the wizard to open
	 */
	public CommanderWizardHandler(String categoryId, String wizardId) {
		this.categoryId = categoryId;
		this.wizardId = wizardId;
	}

	/**
	 * Opens the wizard over the active shell, initialized with the current selection, and blocks
	 * until the dialog closes. Nothing opens when no such wizard is registered.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWizardDescriptor descriptor = findWizard();
		if (descriptor == null) {
			throw new ExecutionException("No new wizard " + wizardId + " in category " + categoryId); //$NON-NLS-1$ //$NON-NLS-2$
		}
		IWorkbenchWizard wizard;
		try {
			wizard = descriptor.createWizard();
		} catch (CoreException e) {
			throw new ExecutionException(e.getMessage(), e);
		}
		IStructuredSelection selection = HandlerUtil.getCurrentStructuredSelection(event);
		wizard.init(PlatformUI.getWorkbench(), selection != null ? selection : StructuredSelection.EMPTY);

		WizardDialog dialog = new WizardDialog(HandlerUtil.getActiveShell(event), wizard);
		dialog.setBlockOnOpen(true);
		dialog.open();
		return null;
	}

	/**
	 * Looks the wizard up in its category first, then among all new wizards.
	 */
	private IWizardDescriptor findWizard() {
		IWizardRegistry registry = PlatformUI.getWorkbench().getNewWizardRegistry();
		IWizardCategory category = registry.findCategory(categoryId);
		IWizardDescriptor descriptor = category != null ? category.findWizard(wizardId) : null;
		if (descriptor == null) {
			descriptor = registry.findWizard(wizardId);
		}
		return descriptor;
	}
}
