/*
 * Imports a configuration file into a temporary configuration, compares it with the current shared
 * configuration and checks the target project, then reports the outcome through the page's error
 * and warning messages. The target project comes from the workbench selection, searched
 * recursively by getProjectFromObject, and the file path comes either from the RAP field or from
 * the text widget. importFile makes its UI changes through the Display it is given. Once
 * importFile has set or cleared the error message, updatePageCompleteFlag turns that message into
 * the page-complete state.
 */
package com.ralvelor.swtools.utils.wizards.importWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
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
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * Main wizard page for IDE independent part of the Import Configuration Wizard.
 *
 */
public class ImportConfigurationWizardPage extends AImportConfigurationWizardPage {

    /** UID. */
    static final long serialVersionUID = 1L;

    /**
     * List of deselected tools.
     */
    final Collection<@NonNull String> unselectedTools = new ArrayList<>();

    /** Target Eclipse project (the project to import to). */
    protected @Nullable IProject selectedProject;

    /** Path to (*.rap) file to import. */
    protected @Nullable String rapFilePath;

    /**
     * @param pageName
     * @param title
     * @param labelDialogTitle
     * @param config
     * @wbp.parser.constructor
     */
    public ImportConfigurationWizardPage(@Nullable String pageName, @Nullable String title,
            @Nullable String labelDialogTitle, ISharedConfiguration config) {
        super(pageName, title, labelDialogTitle, config);
        // The flag is stored on the configuration passed in, after the superclass constructor has
        // received it.
        config.setData("com.swtools.test.silentMode", Boolean.TRUE); //$NON-NLS-1$
    }

    @SuppressWarnings("null")
    void updatePageCompleteFlag() {
        // The page counts as complete exactly when no error message is set, so a null message from
        // importFile is what allows finishing.
        setPageComplete(getErrorMessage() == null);
    }

    @Override
    @SuppressWarnings("null")
    protected boolean importFile(ISharedConfiguration preparedTargetConfig, String fileName, AtomicBoolean res,
            Display display, IProgressMonitor monitor) {

        // An empty string means no error so far. Each later check runs only while it stays empty,
        // so the first error found is the one reported.
        String errMsg = ""; //$NON-NLS-1$

        // import the file to a temp configuration
        SharedConfigurationFactory.clearSharedConfig(importedConfig);
        // The merge options are reset on every import, so only replace and rename are offered,
        // whatever an earlier import left in the list.
        supportedMergeOptions.clear();
        supportedMergeOptions.addAll(Arrays.asList(IToolImporter.MergeOption.IMPORT_REPLACE,
                IToolImporter.MergeOption.IMPORT_RENAME));

        // An empty file name skips loading. importedConfig then stays cleared, and the checks
        // below run against an empty import.
        if (!fileName.isEmpty()) {
            try (InputStream stream = new FileInputStream(fileName)) {
                SharedConfigurationFactory.loadSharedConfigurationFromXml(importedConfig, stream);
            } catch (FileNotFoundException e) {
                errMsg = Messages.get().ImportWizardPage_Err_MexNotFound;
            } catch (IOException e) {
                // An I/O failure other than a missing file is reported as an invalid format, and
                // the exception itself is dropped.
                errMsg = Messages.get().ImportWizardPage_Err_InvalidMexFormat;
            } catch (Exception e) {
                // Parse or other runtime failures from loading get the same invalid-format
                // message.
                errMsg = Messages.get().ImportWizardPage_Err_InvalidMexFormat;
            }
        }

        ISharedConfiguration sharedConfig = SharedConfigurationFactory.getSharedConfigurationSingleton();
        String cfgDiffWarn = null;
        // check configurations diff for warning
        if (errMsg.isEmpty()) {
            // An empty current configuration is an error only inside the Eclipse IDE. Elsewhere
            // the import goes ahead with no comparison and no warning.
            if (sharedConfig.isEmpty()) {
                if (SWToolsPlatform.isRunningInEclipseIde()) {
                    errMsg = Messages.get().ImportConfigurationWizardPage_Eclipse_NoConfigurationInTargetProject;
                }
            } else {
                // A non-null result is taken as a description of a mismatch between the imported
                // and current common configuration.
                cfgDiffWarn = getImportedConfiguration().getCommonConfig().compareWith(sharedConfig.getCommonConfig(),
                        false,
                        UtilsText.safeString(Messages.get().ImportConfigurationWizardPage_ConfigToImport),
                        UtilsText.safeString(Messages.get().ImportConfigurationWizardPage_CurrentConfig));
            }
        }

        if (cfgDiffWarn != null) {
            // warn that either processors or boards does not match
            final String msg = Messages.get().ImportWizardPage_Warning_ProcessorBoardDoesNotMatch + "\r\n" + cfgDiffWarn //$NON-NLS-1$
            + "\r\n" + " ";//$NON-NLS-1$ //$NON-NLS-2$

            LOGGER.warning(msg);
            // A mismatch is only a warning, so it does not block completion. The else branch
            // clears just this message slot.
            setMessageUI(msg, WizardPage.WARNING, display);
        } else {
            // do not use global resetting "setMessage" as it may contain another message (non-dependent on device)
            setMessageUI("", WizardPage.NONE, display); //$NON-NLS-1$
        }

        // validation of the import project
        if (errMsg.isEmpty() && SWToolsPlatform.isRunningInEclipseIde() && !Rap.isActive()) {

            // Project checks run only in the Eclipse IDE without RAP, in this order: no project
            // selected, project differs from the one the current configuration belongs to, no
            // detected toolchain project.
            IProject selPrj = selectedProject;
            if (selPrj == null) {
                errMsg = Messages.get().ImportConfigurationWizardPage_TargetProjectNotSelected;
            } else {
                @Nullable
                IProject openedPrj = ConfigurationUtils.getEclipseProject(sharedConfig);
                // A null openedPrj means the current configuration is tied to no project, so any
                // selected project passes on to the toolchain check.
                if (openedPrj != null && !selPrj.equals(openedPrj)) {
                    // import selected project other than opened
                    errMsg = Messages.get().ImportConfigurationWizardPage_TargetProjectIsDifferentThanOpened;
                } else {
                    IToolchainProjectWithSdk prj = sharedConfig.getToolchainProject();
                    if (prj == null || !prj.wasProjectDetected()) {
                        // import selected project does not looks like valid Kinetis Expert Project
                        errMsg = Messages.get().ImportConfigurationWizardPage_Eclipse_UnsupportedTargetProject;
                    }
                }
            }
        }

        // The empty string becomes null because a null error message is what marks the page as
        // valid.
        final String msg = errMsg.isEmpty() ? null : errMsg;
        // syncExec blocks until the error message and the viewer input are set on the UI thread,
        // so both are in place when importFile returns.
        display.syncExec(() -> {
            setErrorMessage(msg);
            setInput(importedConfig);
        });

        // The result is true in every case; failures reach the user only through the error message
        // set above.
        return true;
    }

    /**
     * @return Path to file to import.
     */
    public @Nullable String getFilePath() {
        // Under RAP the path comes from rapFilePath instead of the text widget. The result is null
        // if neither source has a value.
        if (Rap.isActive()) {
            return rapFilePath;
        }
        Text importTextLoc = importText;
        if (importTextLoc != null) {
            return importTextLoc.getText();
        }
        return null;
    }

    /**
     * Sets the target project from the given selection, if it contains an accessible project.
     * 
     * @param selection
     *            current selection
     */
    public void setSelection(@Nullable IStructuredSelection selection) {
        IProject prj = getProjectFromObject(selection);
        // Inaccessible or missing projects leave selectedProject unchanged rather than clearing
        // it.
        if (prj != null && prj.isAccessible()) {
            setEclipseProject(prj);
        }
    }

    /**
     * Get an {@code IProject} from the given object.
     * 
     * @param obj
     *            {@code Object}
     * @return {@code IProject}
     */
    @SuppressWarnings("null")
    private @Nullable IProject getProjectFromObject(@Nullable final Object obj) {
        if (obj == null) {
            return null;
        }

        // Containers are adapted to IProject. If the adapter gives null, the search stops here and
        // returns null without looking further.
        if (obj instanceof IContainer) {
            @Nullable
            IProject prj = Platform.getAdapterManager().getAdapter(obj, IProject.class);
            if (prj != null) {
                return prj;
            }
        } else {
            // TreeSelection is tested before IStructuredSelection so that only its first element
            // is examined.
            if (obj instanceof TreeSelection) {
                final TreeSelection ts = (TreeSelection)obj;
                return getProjectFromObject(ts.getFirstElement());
            } else if (obj instanceof IStructuredSelection) {
                final IStructuredSelection strSel = (IStructuredSelection)obj;
                // For other selections, the first element that yields a project wins. For example,
                // with [a non-resource object, project P], the first element gives null and the
                // result is P.
                for (Iterator<?> it = strSel.iterator(); it.hasNext();) {
                    IProject prj = getProjectFromObject(it.next());
                    if (prj != null) {
                        return prj;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Set selected Eclipse project.
     * 
     * @param prj
     *            selected Eclipse project
     */
    private void setEclipseProject(@Nullable IProject prj) {
        this.selectedProject = prj;
    }

    /**
     * Get selected project (after overwrite validation).
     * 
     * @return selected project
     */
    public @Nullable IProject getSelectedProject() {
        return this.selectedProject;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isSwitchPerspectiveAllowed() {
        return false;
    }
}
