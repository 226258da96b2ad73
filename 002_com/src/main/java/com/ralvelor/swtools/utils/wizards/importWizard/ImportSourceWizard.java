/*
 * Wizard for importing settings from source files, with one page of its own. The constructor
 * builds that page, an ImportSourcesWizardPage over a newly created shared configuration, and
 * addPages adds it after the base wizard's pages. Finish is enabled only when the page is complete
 * and reports a successful import, and the page itself carries out the finish.
 */
package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.wizards.KExWizard;

import java.util.logging.Logger;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class ImportSourceWizard extends KExWizard implements IImportWizard
{
	public enum ImportType { IMPORT_EXAMPLE, AS_NEW, RENAME, REPLACE };
	protected static final Logger LOGGER = LogManager.getLogger(ImportSourceWizard.class);
	protected static final String EXT_YAML = "yml";
	protected String pageTitle;
	protected String sourcesDialogTitle;
	protected AImportConfigurationWizardPage mainPage;
	
	public ImportSourceWizard()
	{
		super();
		setNeedsProgressMonitor(true);
		
		this.pageTitle = UtilsText.safeString(Messages.get().ImportSourceWizard_PageTitle_ImportSource);
		this.sourcesDialogTitle = UtilsText.safeString(Messages.get().ImportSourceWizard_DialogTitle_Import);
		// The page is created here rather than in addPages, so init and canFinish can reach
		// mainPage before the pages are added.
		this.mainPage = new ImportSourcesWizardPage(Messages.get().AImportSourcesWizard_Import, pageTitle, sourcesDialogTitle,
				SharedConfigurationFactory.createSharedConfiguration());
	}

	@Override
	public void init(@Nullable IWorkbench workbench, @Nullable IStructuredSelection selection) 
	{
		setWindowTitle(Messages.get().AImportSourcesWizard_Import);
		setNeedsProgressMonitor(true);
		mainPage.setTitle(mainPage.getTitle());
	}
	
	@Override
	public void addPages()
	{
		super.addPages();
		addPage(mainPage);
	}

	@Override
	public boolean canFinish() {
		// The page checks run before the base check, so an incomplete page or a failed import
		// disables Finish whatever the base wizard would report.
		if (!this.mainPage.isPageComplete()) {
			return false;
		}
		
		if(!this.mainPage.getImportResult()) {
			return false;
		}
		
		return super.canFinish();
	}

	@Override
	public boolean performFinish()
	{
		// The page's result decides whether the wizard closes; returning false keeps it open.
		return this.mainPage.performFinish();
	}
}
