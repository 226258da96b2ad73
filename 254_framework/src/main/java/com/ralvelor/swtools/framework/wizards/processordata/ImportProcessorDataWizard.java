/*
 * Lets the user pick processor data on a single page and copies it into the data directory of the
 * supported-derivatives store, then offers to restart the workbench. init must run before addPages
 * or getMainPage, because it creates the only page. performFinish converts the page selection
 * using the viewer input and runs the copy as a forked, cancelable operation. It reports copy
 * failures in a dialog on the UI thread and uses a shared flag to choose both its return value and
 * whether to ask about a restart. openWizard wraps a new instance in a dialog and opens it.
 */
package com.ralvelor.swtools.framework.wizards.processordata;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.provider.processors.DataPackage;
import com.ralvelor.swtools.utils.wizards.KExWizard;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard used to import processor data
 *
 */
public class ImportProcessorDataWizard extends KExWizard implements IImportWizard {

    /**
     * Set only by init and null until then, which getMainPage asserts against.
     */
    @Nullable
    protected ImportProcessorDataPage mainPage;

    protected static final Logger LOGGER = LogManager.getLogger(ImportProcessorDataWizard.class);

    @Override
    public void init(@Nullable IWorkbench workbench, @Nullable IStructuredSelection selection) {
        setWindowTitle(Messages.get().ImportProcessorDataWizard_WindowTitle);

        // Lets getContainer().run in performFinish show its progress inside the wizard dialog.
        setNeedsProgressMonitor(true);

        // Create the first page
        mainPage = new ImportProcessorDataPage(UtilsText.safeString(Messages.get().ImportProcessorDataWizard_WindowTitle));
    }

    @Override
    public void addPages() {
        super.addPages();
        // Relies on init having run first; openWizard calls init before the dialog opens and
        // creates its pages.
        addPage(getMainPage());
    }

    ImportProcessorDataPage getMainPage() {
        assert mainPage != null;

        return mainPage;
    }

    @Override
    public boolean performFinish() {
        // Starts true and is cleared by any failure; it is an AtomicBoolean because the forked
        // lambda must capture an effectively final holder that it can update from another thread.
        final AtomicBoolean result;
        result = new AtomicBoolean(true);
        final Object[] selection = getMainPage().getSelection();
        ISupportedDerivativesForSwTools input = (ISupportedDerivativesForSwTools) getMainPage().getViewer().getInput();
        assert input != null;
        final String importDataTaskName = UtilsText.safeString(Messages.get().ImportProcessorDataWizard_ImportingDataTask);
        final ISupportedDerivativesForSwTools targetSuppDerivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
        final Path workingDir = getMainPage().getWorkingDir();
        assert workingDir != null;
        // Resolved here on the UI thread, before the forked run, from the page selection and the
        // viewer input.
        final Collection<?> dataToImport = ExportImportProcessorDataUtils.convertSelectionToSWToolsData(selection,
                input);
        try {

            Objects.requireNonNull(getContainer()).run(true, true, (final IProgressMonitor monitor) -> {
                // Total work equals the item count, and the whole amount goes to one child monitor
                // for copyData.
                final SubMonitor subMon = SubMonitor.convert(monitor, importDataTaskName, dataToImport.size());
                try {
                    DataPackage.copyData(dataToImport, workingDir.toFile(), new File(targetSuppDerivatives.getDataDir()),
                            subMon.newChild(dataToImport.size()));
                } catch (final IOException e1) {
                    Shell shell = getShell();
                    assert shell != null;
                    // syncExec is needed because this lambda runs in the forked thread, while
                    // dialogs must open on the display thread.
                    shell.getDisplay().syncExec(() -> MessageDialog.openError(shell, Messages.get().NewConfigDialog_ErrorDialogTitle,
                            Messages.get().ExportProcessorDataWizard_CannotExportProcessorData + "\r\n" + e1.getMessage()));
                    LOGGER.log(Level.SEVERE, "cannot import data ", e1);
                    result.set(false);
                }
                // Runs whether or not the copy failed, so the store reloads whatever reached the
                // data directory.
                targetSuppDerivatives.refreshSupportedDerivatives();
            });
            // Short-circuit: the restart question is shown only when no IOException cleared the
            // flag.
            boolean answer = result.get() && MessageDialog.openQuestion(ShellProvider.getAnyShellParent(),
                    Messages.get().ImportProcessorDataWizard_RestartToolsDialogTitle,
                    Messages.get().ImportProcessorDataWizard_RestartToolsDialogMessage);
            if (answer) {
                PlatformUI.getWorkbench().restart();
            }
        } catch (InvocationTargetException | InterruptedException e) {
            // Cancellation arrives as InterruptedException; either way performFinish returns
            // false, so the wizard stays open.
            LOGGER.log(Level.WARNING, "Unable to import processors data ", e);
            result.set(false);
        }
        return result.get();
    }

    public static void openWizard() {
        ImportProcessorDataWizard wizard = new ImportProcessorDataWizard();
        WizardDialog wd = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
        wd.setTitle(wizard.getWindowTitle());
        // Called after the dialog is built but before open, which is when addPages runs and needs
        // the page that init creates.
        wizard.init(PlatformUI.getWorkbench(), new StructuredSelection());
        // Open the wizard dialog
        wd.open();
    }
}
