/*
 * Completes the import wizard. performFinish lets the main page finish, then applies the shared
 * configuration singleton inside the wizard container's progress runner, on the UI thread. In the
 * Eclipse IDE, when the configuration has no location yet, the configuration is tied to a .mex
 * file named after the selected project, reloaded and saved. Otherwise, the reload and dirty
 * marking are wrapped in one undo point. Errors from the lambda and from the runner go into one
 * StringBuilder, which is logged and, outside silent mode, shown in an error dialog.
 */
package com.ralvelor.swtools.utils.wizards.importWizard;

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
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardContainer;

/**
 * The base wizard for importing a configuration from external files.
 *
 */
public abstract class ImportConfigurationWizardBase extends KExWizard {

    static final Logger LOGGER = LogManager.getLogger(ImportConfigurationWizard.class);

    /** Gets the main page of this wizard */
    protected abstract AImportConfigurationWizardPage getMainPage();

    @Override
    public boolean performFinish() {
        AImportConfigurationWizardPage cfgWizardPage = getMainPage();
        // Without a page, or with an incomplete page, nothing is applied and the wizard stays
        // open.
        if ((cfgWizardPage != null) && cfgWizardPage.isPageComplete()) {
            // The lambda cannot assign a local, so the outcome goes through this holder. It starts
            // false, so a page performFinish that returns false also yields false.
            AtomicBoolean result = new AtomicBoolean(false);

            if(cfgWizardPage.performFinish())
            {
                ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();
                IProject selectedProject = cfgWizardPage.selectedProject;

                // This is shared by the lambda and the outer catch. Any content at all means an
                // error is reported below.
                StringBuilder errMsg = new StringBuilder();
                try {
                    // JFace run(fork=false, cancelable=true) runs the lambda on the UI thread, as
                    // it calls UI code, with a cancelable progress monitor. It blocks here until
                    // the lambda finishes.
                    Objects.requireNonNull( getContainer() ).run(false, true,
                  monitor -> {
                        try {
                            monitor.beginTask(Messages.get().ImportConfigurationWizard_ImportTaskCaption, 2);

                            // This branch runs only inside the Eclipse IDE for a configuration not
                            // yet bound to a file. It is the only branch that needs
                            // selectedProject.
                            if ( SWToolsPlatform.isRunningInEclipseIde() && configuration.getLocationPath() == null ) {
                                assert selectedProject != null;
                                // The file sits in the project root, named after the project: for
                                // project "blinky" it is "blinky.mex".
                                IFile mexFile = selectedProject.getFile( selectedProject.getName() + ".mex" );
                                // The location is set before the reload and the save, so both run
                                // with it.
                                configuration.setLocationPath( mexFile.getLocation() );
                                SharedConfigurationFactory.applyNewConfig( configuration, configuration, ConfigChangeReason.RELOAD );
                                ConfigurationUtils.saveConfiguration( cfgWizardPage.getShell(), false );
                            }
                            else {
                                // Opening the undo point before the reload and closing it after
                                // setDirty makes the whole import one undo step. A null page title
                                // is passed through safeString.
                                UndoRedoConfig.startUndoPointForMultiOp( configuration, UtilsText.safeString(cfgWizardPage.getTitle()) );
                                SharedConfigurationFactory.applyNewConfig( configuration, configuration, ConfigChangeReason.RELOAD );
                                configuration.setDirty( DefaultConfigChangeContextHelper.importChange( configuration, cfgWizardPage.getTitle() ) );
                                UndoRedoConfig.finishUndoPointForMultiOp(configuration);
                            }

                            monitor.done();
                            // This is reached only when no step above threw.
                            result.set(true);
                        }
                        catch(Exception exception  )
                        {
                            // A null exception message is appended as the text "null", so errMsg
                            // is still non-empty and the error is still reported.
                            errMsg.append( exception.getMessage() );
                            result.set(false);
                        }
                  } );
                }
                catch(InvocationTargetException | InterruptedException e)
                {
                    result.set(false);
                    errMsg.append( e.getMessage() );
                    // With assertions enabled this fails at once. Without them, the error is
                    // reported like the others.
                    assert false;
                }

                if ( errMsg.length() > 0 ) {
                    LOGGER.severe( errMsg.toString() );
                    // When this property is true, the error is only logged, with no dialog.
                    if ( !SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode") )
                        MessageDialog.openError( getShell(), Messages.get().ImportConfigurationWizard_ErrorDialogTitle, errMsg.toString() );
                }
            }
            return result.get();
        }

        return false;
    }
}
