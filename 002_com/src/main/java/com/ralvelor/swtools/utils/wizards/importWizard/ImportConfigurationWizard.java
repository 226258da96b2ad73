/*
 * Opens an Eclipse import wizard for configurations and applies the configuration its single page
 * prepares to the platform's shared configuration singleton. launchImportConfigWizard finds the
 * wizard in the workbench import registry, initialises it and shows it in a dialog. init builds
 * the page and addPages adds it, so init must run first. performFinish lets the page finish, then
 * in a progress runnable either places the configuration in a project file and saves it, or
 * records the import as an undoable change. Errors are gathered into one message that is logged
 * and, unless silent mode is on, shown in a dialog.
 */
package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.change.DefaultConfigChangeContextHelper;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.documentation.EnumDocSection;
import com.ralvelor.swtools.utils.undo.UndoRedoConfig;
import com.ralvelor.swtools.utils.wizards.KExWizard;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardDescriptor;

/**
 * Import wizard for configuration files.
 * 
 */
public class ImportConfigurationWizard extends KExWizard implements IImportWizard {
    
    final static Logger LOGGER = LogManager.getLogger(ImportConfigurationWizard.class);

    /**
     * The lookup uses this class's canonical name, so the registry entry must carry that name as
     * its id.
     */
    public static void launchImportConfigWizard(Shell shell, @Nullable IStructuredSelection selection) {
        IWizardDescriptor wizardDescr = PlatformUI.getWorkbench().getImportWizardRegistry().
                findWizard(ImportConfigurationWizard.class.getCanonicalName());
        assert wizardDescr != null;
        try {
            IImportWizard wizard = (IImportWizard) wizardDescr.createWizard();
            // A null selection is replaced by the empty selection, so init never receives null
            // from here.
            wizard.init(PlatformUI.getWorkbench(), selection != null ? selection : StructuredSelection.EMPTY);

            WizardDialog wd = new WizardDialog(shell, wizard);
            wd.setTitle(wizard.getWindowTitle());
            wd.open();
        } catch (CoreException e) {
            // A CoreException from createWizard is only logged, and no dialog opens.
            LOGGER.log(Level.SEVERE, "Import MEX wizard failed", e); //$NON-NLS-1$
        }
    }

    /** Wizard page instance*/
    @Nullable ImportConfigurationWizardPage mainPage;

    @Override
    public void init(final @Nullable IWorkbench workbench, final @Nullable IStructuredSelection selection) {
        this.setWindowTitle(Messages.get().ImportConfigurationWizard_ImportWizardTitle);
        // Needed so that the container run call in performFinish shows a progress monitor.
        this.setNeedsProgressMonitor(true);
        // The page gets a new configuration object from the factory, not the singleton that
        // performFinish later applies.
        mainPage = new ImportConfigurationWizardPage(Messages.get().ImportWizardPage_ImportWizardPageTitle,
                UtilsText.safeString(Messages.get().ImportConfigurationWizardPage_Title),
                Messages.get().ImportWizardPage_FileDialogText, SharedConfigurationFactory.createSharedConfiguration());
        mainPage.setSelection(selection);
    }

    @Override
    public void addPages() {
        super.addPages();
        // mainPage stays null until init has run.
        assert mainPage != null;
        addPage(mainPage);
    }

    @Override
    public boolean performFinish() {
        // The field is read into a local once, so the null check holds and the lambda can capture
        // an effectively final value.
        ImportConfigurationWizardPage mainPageTmp = mainPage;
        if(null== mainPageTmp ||
           !mainPageTmp.isPageComplete())
        {
            return false;
        }
        
        // A mutable holder, because the lambda cannot assign a captured local; it stays false if
        // the page's own finish fails.
        AtomicBoolean result = new AtomicBoolean(false);
            
        if (mainPageTmp.performFinish()) {
            ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();
            IProject selectedProject = mainPageTmp.selectedProject;
            StringBuilder errMsg = new StringBuilder();
            try {
                // Runs on the UI thread, as it calls UI code, and cancellable. The runnable catches
                // its own exceptions and reports them through errMsg.
                Objects.requireNonNull(getContainer()).run(false, true, (IProgressMonitor monitor) -> {
                    try {
                    monitor.beginTask(Messages.get().ImportConfigurationWizard_ImportTaskCaption, 2);
                    // First import in the IDE with no location yet: the file goes into the
                    // selected project as its name plus ".mex", e.g. project "demo" gives
                    // "demo.mex", then the configuration is applied and saved.
                    if( SWToolsPlatform.isRunningInEclipseIde() && ( null == configuration.getLocationPath() ))
                    {
                        // In this branch the page must have set a selected project.
                        assert selectedProject != null;
                        IFile mexFile = selectedProject.getFile(selectedProject.getName() + ".mex");
                        configuration.setLocationPath(mexFile.getLocation());
                        /* apply the imported configuration and save it into the project */
                        SharedConfigurationFactory.applyNewConfig(configuration, configuration, ConfigChangeReason.RELOAD);
                        ConfigurationUtils.saveConfiguration( mainPageTmp.getShell(), false );
                    } 
                    else 
                    {
                        // Starting and finishing an undo point around the apply and dirty marking
                        // lets the import be undone as one step.
                        UndoRedoConfig.startUndoPointForMultiOp( configuration,  UtilsText.safeString( mainPageTmp.getTitle() ) );
                        SharedConfigurationFactory.applyNewConfig(configuration, configuration, ConfigChangeReason.RELOAD);
                        configuration.setDirty( 
                            DefaultConfigChangeContextHelper.importChange( configuration, mainPageTmp.getTitle() ) );
                        UndoRedoConfig.finishUndoPointForMultiOp( configuration );
                    }
                    // Reached only when no step above threw, so result becomes true only on full
                    // success.
                    monitor.done();
                    result.set( true );
                    }
                    catch ( Exception e) 
                    {
                        // A null message appends the text "null", so the failure is still reported
                        // below.
                        errMsg.append( e.getMessage() );
                        result.set( false );
                    } 
                } );
            } catch (InvocationTargetException ex) {
                // The runnable catches its own exceptions, so this path is not expected, which the
                // assert records.
                result.set(false);
                errMsg.append(ex.getMessage());
                assert false;
            } catch (InterruptedException ex) {
                result.set(false);
                errMsg.append(ex.getMessage());
                assert false;
            }
            if (errMsg.length() > 0) {
                LOGGER.severe(errMsg.toString());
                // With the silent-mode property true, the error is logged but no dialog opens.
                if(!SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode") ) {
                    MessageDialog.openError(getShell(), Messages.get().ImportConfigurationWizard_ErrorDialogTitle, errMsg.toString());
                }
            }
        }
        // Returning false keeps the wizard dialog open.
        return result.get();
    }    
    
    @Override
    public void createPageControls(Composite pageContainer) {
        // The page controls are created first; the help id is the literal prefix text joined with
        // the section's context id.
        super.createPageControls(pageContainer);
        
        // register context help
        PlatformUI.getWorkbench().getHelpSystem().setHelp(pageContainer,
                "HREF_CONTEXT_PREFIX." + EnumDocSection.IMPORT_CONFIGURATIONS.getContextId());
    }
    
}
