/*
 * Workbench import wizard that reuses ImportConfigurationWizardBase and supplies a board template
 * page as its main page. launchBoardConfigWizard opens it through WizardUtils by its canonical
 * class name. init builds the page around a freshly created shared configuration and passes it the
 * selection. addPages adds the base pages first and then this page.
 */
package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.wizards.WizardUtils;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Import wizard for anonymous model with selection between boards and kits set of
 * pins, clocks, peripherals and configuration files.
 * 
 */
public class ImportBoardConfigurationWizard extends ImportConfigurationWizardBase implements IImportWizard {
    
    /**
     * The wizard is looked up by its canonical class name, so that must match the id it is
     * registered under.
     */
    public static void launchBoardConfigWizard(Shell shell, @Nullable IStructuredSelection selection) 
    {
	WizardUtils.launchImportWizardById(shell, selection, ImportBoardConfigurationWizard.class.getCanonicalName());
    }

    /** Wizard page instance*/
    @Nullable ImportBoardConfigurationWizardPage mainPage;

    /**
     * Must run before addPages, because getMainPage asserts that mainPage has been created.
     */
    @Override
    public void init( final @Nullable IWorkbench workbench, final @Nullable IStructuredSelection selection ) 
    {
            this.setWindowTitle(Messages.get().ImportConfigurationWizard_ImportWizardTitle);
            this.setNeedsProgressMonitor(true);
            mainPage = new ImportBoardConfigurationWizardPage
		(Messages.get().ImportWizardPage_ImportWizardPageTitle
                , UtilsText.safeString(Messages.get().ImportConfigurationWizardPage_Title)
		, Messages.get().ImportWizardPage_DefaultBoardTemplateText
                , SharedConfigurationFactory.createSharedConfiguration() );
            mainPage.setSelection(selection);
    }

    @Override
    protected AImportConfigurationWizardPage getMainPage() 
    {
        // Null here means init was not called first.
        assert mainPage != null;
        return mainPage;
    }

    @Override
    public void addPages() 
    {
            // The base pages come first, so the board page is added after them.
            super.addPages();
            addPage( getMainPage() );
    }
}
