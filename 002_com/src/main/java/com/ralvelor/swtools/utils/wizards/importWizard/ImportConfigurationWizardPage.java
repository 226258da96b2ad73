/*
 * Loads a .mex configuration into importedConfig and checks it against the current shared
 * configuration. importFile clears importedConfig and limits merging to replace or rename. It then
 * parses the file and settles on one message: a load error, an empty target in the IDE, a
 * processor or board mismatch warning, or a project error from the checks run in the IDE outside
 * RAP. The message and the page input are applied through display.syncExec, so importFile can run
 * off the UI thread.
 */
package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.Messages;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * The wizard page for import of a configuration from a mex file.
 *
 */
public class ImportConfigurationWizardPage extends AImportConfigurationWizardPage {

    static final long serialVersionUID = 1L;

    public ImportConfigurationWizardPage(String pageName, String title, String defaultDialogTitleArg,
            ISharedConfiguration config) {
        super(pageName, title, defaultDialogTitleArg, config);

        // This becomes the page message when no file path is chosen.
        defaultDialogTitle = defaultDialogTitleArg;

        config.setData("com.swtools.test.silentMode", Boolean.TRUE);
    }

    /** Update page complete flag according to error message presence */
    void updatePageCompleteFlag() {
        // Only an error message blocks completion; a warning set as message does not.
        setPageComplete(getErrorMessage() == null);
    }

    @Override
    protected boolean importFile(ISharedConfiguration preparedTargetConfig, String fileName, AtomicBoolean res, Display display, IProgressMonitor monitor)
    {
        String errMsg = "";        
        String warningMsg = "";    
        
        // Clearing first keeps nothing from a previously browsed file. With an empty file name,
        // importedConfig stays empty.
        SharedConfigurationFactory.clearSharedConfig(importedConfig);
        
        this.supportedMergeOptions.clear();
        this.supportedMergeOptions.addAll(Arrays.asList(IToolImporter.MergeOption.IMPORT_REPLACE, IToolImporter.MergeOption.IMPORT_RENAME));
            
        if(fileName.isEmpty() == false)
        {
            try (InputStream stream = new FileInputStream(fileName))
            {
                SharedConfigurationFactory.loadSharedConfigurationFromXml(importedConfig, stream);      
                // This is set only after a successful load, so a failed load leaves the previous
                // value.
                this.browsedFileSharedConfiguration = importedConfig;
            }
            catch (FileNotFoundException e)
            {
                // A missing file is shown to the user but not logged.
                errMsg = Messages.get().ImportWizardPage_Err_MexNotFound;
            }
            catch (IOException e)
            {
                errMsg = Messages.get().ImportWizardPage_Err_InvalidMexFormat;
                LOGGER.log(Level.SEVERE, errMsg, e);
            }
            catch (Exception e)
            {
                // Any other failure while parsing is also reported as an invalid mex format.
                errMsg = Messages.get().ImportWizardPage_Err_InvalidMexFormat;
                LOGGER.log(Level.SEVERE, errMsg, e);
            }
        }

        ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        String cfgDiffWarn = null;
        if(errMsg.isEmpty() ){
            // An empty current configuration is an error only in the IDE. Elsewhere there is
            // nothing to compare, so no warning arises.
            if (sharedConfig.isEmpty())
            {
                if ( SWToolsPlatform.isRunningInEclipseIde() )
                    errMsg = Messages.get().ImportConfigurationWizardPage_Eclipse_NoConfigurationInTargetProject;
            }
            else
                cfgDiffWarn = getImportedConfiguration().getCommonConfig().compareWith(sharedConfig.getCommonConfig(), false, Messages.get().ImportConfigurationWizardPage_ConfigToImport, Messages.get().ImportConfigurationWizardPage_CurrentConfig);
        }
        // A mismatch warning is raised only when compareWith found a difference and the import is
        // not AS_NEW.
        if ( getImportType() != ImportSourceWizard.ImportType.AS_NEW && cfgDiffWarn != null ) {
            warningMsg = Messages.get().ImportWizardPage_Warning_ProcessorBoardDoesNotMatch + "\r\n" + cfgDiffWarn + "\r\n" + " ";
            LOGGER.warning(warningMsg);
        }


        // These checks run in order, and the first failure wins: a project must be selected, it
        // must equal the project of the opened configuration when there is one, and its toolchain
        // project must have been detected.
        if ( errMsg.isEmpty() && SWToolsPlatform.isRunningInEclipseIde() && !Rap.isActive() ) {
            IProject selPrj = selectedProject;
            if ( selPrj == null ) {
                errMsg = Messages.get().ImportConfigurationWizardPage_TargetProjectNotSelected;
            }
            else {
                IProject openedPrj = ConfigurationUtils.getEclipseProject(sharedConfig);
                // With no opened project, the check goes on to the toolchain project.
                if ( openedPrj != null && !selPrj.equals(openedPrj) ) {
                    errMsg = Messages.get().ImportConfigurationWizardPage_TargetProjectIsDifferentThanOpened;
                }
                else {
                    IToolchainProjectWithSdk prj = sharedConfig.getToolchainProject();
                    if ( prj == null || !prj.wasProjectDetected() ) {
                        errMsg = Messages.get().ImportConfigurationWizardPage_Eclipse_UnsupportedTargetProject;
                    }
                }
            } // project selected
        } // no error and running in Eclipse IDE and not in RAP
        
        // An error outranks a warning; with neither, msg is null.
        String msg = errMsg.isEmpty() ? (warningMsg.isEmpty()? null : warningMsg) :  errMsg;
        // This is used only when msg is non-null. Then an empty errMsg means msg holds the
        // warning.
        final int msgType = errMsg.isEmpty() ? IMessageProvider.WARNING : IMessageProvider.ERROR;
        // syncExec blocks until the UI update has run, so the page state is set before importFile
        // returns.
        display.syncExec( ()-> {
            if(msg == null)
            {
                final String tmpFilePath = getFilePath();
                // With no file chosen, the default message is shown. Otherwise an empty message
                // clears any earlier one.
                if ( tmpFilePath == null || tmpFilePath.equals("") ) { // empty file dialog
                    setMessageUI(getDefaultMessage(), 0, display);
                }
                else {
                    setMessageUI("", 0, display);
                }
            }
            else
                setMessageUI(msg,msgType, display );
    
            // The input is set even after an error, with importedConfig cleared or partly loaded.
            setInput(importedConfig);
        });
        
        // This always returns true; problems are shown only through the page message.
        return true;
    }

    /**
     * Gets the default message
     * 
     * @return the default message
     */
    protected @Nullable String getDefaultMessage() {
        return defaultDialogTitle;
    }
    
    /** Title used when there is no file selected */
    @Nullable
    private String defaultDialogTitle;

    /** Get selected import file path */
    public @Nullable String getFilePath() {
        // Under RAP the path comes from rapFilePath, not from the text widget.
        if(Rap.isActive())
            return rapFilePath;
        
        Text importTextLoc = this.importText;
        if(importTextLoc != null)
            return importTextLoc.getText();
        return null;
    }
    
    @Override
    protected boolean isSwitchPerspectiveAllowed( ) {
        return false;
    }
    
    
    /** File path as specified in the File-Dialog */
    @Nullable
    protected String rapFilePath;   
    
    final Collection<@NonNull String> unselectedTools = new ArrayList<>();
    
}
