package com.ralvelor.swtools.mux.wizards.importWizard;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.wizards.WizardUtils;
import com.ralvelor.swtools.utils.wizards.importWizard.AImportConfigurationWizardPage;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportConfigurationWizardBase;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Import wizard to import external user signals from  CSV file.
 */
public class ImportExternalUserSignalsWizard extends ImportConfigurationWizardBase implements IImportWizard {
	/** The main page. */
	@Nullable
	ImportExternalUserSignalsWizardPage mainPage;

	/**
	 * Invoke this wizard programmatically,
	 *
	 * @param shell The parent of this wizard dialog, cannot be <code>null</code>
	 * @param selection The selected elements that will be used as initial selection in the wizard dialog (may be <code>null</code>)
	 */
	public static void launchWizard(Shell shell, @Nullable IStructuredSelection selection) {
		// The wizard is looked up by this id, so the string has to stay equal to the id it is
		// registered under.
		WizardUtils.launchImportWizardById(shell, selection, "com.ralvelor.swtools.mux.wizards.importWizard.ImportExternalUserSignalsWizard"); //$NON-NLS-1$
	}


	/**
	 * Constructor or initialization of the of the wizard is done in this method.
	 *
	 * @param workbench is the workbench
	 * @param selection is the initial selection
	 */
	@Override
	public void init(@Nullable IWorkbench workbench, @Nullable IStructuredSelection selection) {
		setWindowTitle(Messages.get().ImportConfigurationWizard_ImportWizardTitle);
		setNeedsProgressMonitor(true);

		// The page is created in init rather than in addPages, so getMainPage relies on init
		// having run first.
		mainPage = new ImportExternalUserSignalsWizardPage();
		mainPage.setSelection(selection);
	}

	@Override
	protected AImportConfigurationWizardPage getMainPage() {
		assert mainPage != null;
		return mainPage;
	}

	@Override
	public void addPages() {
		super.addPages();
		// Pages from the base class come first, then the main page.
		addPage(getMainPage());
	}
}
