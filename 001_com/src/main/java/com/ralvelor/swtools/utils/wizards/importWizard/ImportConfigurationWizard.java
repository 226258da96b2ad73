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
import com.ralvelor.swtools.utils.undo.UndoRedoConfig;
import com.ralvelor.swtools.utils.wizards.KExWizard;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardDescriptor;

/**
 * Import SW Config wizard for IDE independent part.
 *
 */
public class ImportConfigurationWizard extends KExWizard implements IImportWizard {

    /** Initialize LOGGER. */
    final static Logger LOGGER = LogManager.getLogger(ImportConfigurationWizard.class);

    /** Main Page of this wizard. */
    @Nullable ImportConfigurationWizardPage mainPage;

    /**
     * Open Import Wizard with given selection
     * 
     * @param shell
     *            parent shell
     * @param selection
     *            current selection
     */
    public static void launchImportConfigWizard(Shell shell, @Nullable IStructuredSelection selection) {
        // The lookup uses the registered wizard id string, which must match this class's
        // registration in the import wizard registry.
        IWizardDescriptor wizDesc = PlatformUI.getWorkbench().getImportWizardRegistry()
                .findWizard("com.ralvelor.swtools.utils.wizards.importWizard.ImportConfigurationWizard"); //$NON-NLS-1$
        // Only this assert checks for a missing registration. The CoreException handler below does
        // not cover it.
        assert wizDesc != null;
        try {
            // Then if we have a wizard, open it.
            IImportWizard wizard = (IImportWizard)wizDesc.createWizard();
            // The wizard is initialised before the dialog is built, so the main page and its
            // preselected project exist when the dialog adds pages.
            wizard.init(PlatformUI.getWorkbench(), selection);
            WizardDialog wd = new WizardDialog(shell, wizard);
            wd.setTitle(wizard.getWindowTitle());
            wd.open();
        } catch (CoreException e) {
            // A creation failure is only logged, and no dialog is opened.
            LOGGER.log(Level.SEVERE, "Import MEX wizard failed", e); //$NON-NLS-1$
        }
    }

    @Override
    public void init(@Nullable IWorkbench workbench, @Nullable IStructuredSelection selection) {
        setWindowTitle(Messages.get().ImportConfigurationWizard_ImportWizardTitle);
        // This is required so that getContainer().run in performFinish can supply a progress
        // monitor.
        setNeedsProgressMonitor(true);
        mainPage = new ImportConfigurationWizardPage(Messages.get().ImportWizardPage_ImportWizardPageTitle,
                UtilsText.safeString(Messages.get().ImportConfigurationWizard_ImportWizardTitle),
        Messages.get().ImportWizardPage_FileDialogText,
        SharedConfigurationFactory.createSharedConfiguration());
        // This preselects the target project from the workbench selection, if one is accessible.
        mainPage.setSelection(selection);
    }

    @Override
    public void addPages() {
        super.addPages();
        // add wizard pages
        addPage(mainPage);
    }

    @Override
    public boolean performFinish() {
        // The field is copied to a local so it can be null-checked and captured by the runnable
        // below.
        ImportConfigurationWizardPage mainPageTmp = mainPage;
        if (mainPageTmp != null && mainPageTmp.isPageComplete()) {

            // AtomicBoolean is used because the runnable can only capture effectively final
            // locals.
            AtomicBoolean result = new AtomicBoolean(false);

            // If the page's own finish fails, result stays false and no error is reported.
            if (mainPageTmp.performFinish()) {
                ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();

                // The project is read here, before the runnable is forked.
                IProject selectedProject = mainPageTmp.selectedProject;

                // run might throw an exceptions
                StringBuilder errMsg = new StringBuilder();

                try {
                    // fork=false runs the import on the UI thread, as it calls UI code. The inner
                    // catch records every Exception, so only Errors reach the
                    // InvocationTargetException handler.
                    getContainer().run(false, true, new IRunnableWithProgress() {
                        @SuppressWarnings("null")
                        @Override
                        public void run(IProgressMonitor mon) {
                            try {
                                // Two units of work are declared. done() is called only on the
                                // success path.
                                mon.beginTask(Messages.get().ImportConfigurationWizard_ImportTaskCaption, 2);

                                // set path to configuration:
                                if (SWToolsPlatform.isRunningInEclipseIde() && configuration.getLocationPath() == null) {
                                    // configuration has no location yet, set location to be a
                                    //{projectName}
                                    // .mex file in the target project
                                    assert selectedProject != null;
                                    // The file is named after the project and placed in the
                                    // project root. For example, project "blinky" gives
                                    // "blinky.mex".
                                    IFile mexFile = selectedProject
                                            .getFile(selectedProject.getName().toString() + ".mex"); //$NON-NLS-1$
                                    configuration.setLocationPath(mexFile.getLocation());

                                    // reload, so eclipse can react on it
                                    SharedConfigurationFactory.applyNewConfig(configuration, configuration,
                                    ConfigChangeReason.RELOAD);

                                    // perform a "save" to write the file first
                                    ConfigurationUtils.saveConfiguration(mainPageTmp.getShell(), false);

                                } else {
                                    // start undo point and apply the config change
                                    UndoRedoConfig.startUndoPointForMultiOp(configuration,
                                            UtilsText.safeString(mainPageTmp.getTitle()));
                                    // reload
                                    SharedConfigurationFactory.applyNewConfig(configuration, configuration,
                                    ConfigChangeReason.RELOAD);
                                    // set dirty
                                    configuration.setDirty(
                                            DefaultConfigChangeContextHelper.importChange(configuration, mainPageTmp
                                                    .getTitle()));
                                    // end the undo point for the import
                                    UndoRedoConfig.finishUndoPointForMultiOp(configuration);
                                }

                                // result becomes true only when every step above completed without
                                // throwing.
                                mon.done();
                                result.set(true);
                            } catch (Exception e) {
                                // A null message is appended as the text "null". Any exception
                                // therefore still leaves errMsg non-empty and is reported below.
                                errMsg.append(e.getMessage());
                                result.set(false);
                            }
                        }
                    });
                } catch (InvocationTargetException | InterruptedException e) {
                    result.set(false);
                    errMsg.append(e.getMessage());
                    // With assertions enabled, a failed or interrupted run stops here. Otherwise
                    // it falls through to the shared error reporting.
                    assert false;
                }

                // Errors from the runnable and from run() are reported once, on the UI
                // thread, after run() has returned.
                if (errMsg.length() > 0) {
                    LOGGER.severe(errMsg.toString());
                    // Silent mode suppresses only the dialog. The error is still logged above.
                    if (!SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode")) { //$NON-NLS-1$
                        MessageDialog.openError(getShell(), Messages.get().ImportConfigurationWizard_ErrorDialogTitle,
                                errMsg.toString());
                    }
                }
            }
            // This is also false when the page's finish failed or the import threw.
            return result.get();
        } else {
            // The page is incomplete or was never created because init was not called.
            return false;
        }

    }
}
