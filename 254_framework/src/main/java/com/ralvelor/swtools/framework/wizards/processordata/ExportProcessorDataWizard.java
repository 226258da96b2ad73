/*
 * Exports the processor data picked on a single wizard page into a zip archive. init must run
 * before addPages, because it creates the page that getMainPage asserts is present; openWizard
 * calls init before opening the dialog. On finish, the page's selection is widened to its
 * dependencies and converted to export data and grouped component APIs. DataPackage then writes
 * them inside the container's cancellable progress runnable. An AtomicBoolean carries the outcome
 * out of that lambda, and a failed or interrupted export removes the archive or queues it for
 * deletion at exit.
 */
package com.ralvelor.swtools.framework.wizards.processordata;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.expert.processordb.IConfigComponentApi;
import com.ralvelor.swtools.expert.processordb.IConfigComponentInfo;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.framework.Messages;
import com.ralvelor.swtools.provider.processors.DataPackage;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.wizards.KExWizard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class ExportProcessorDataWizard extends KExWizard implements IExportWizard {

  /**
   * Null until init runs, so any use of the page before init trips the assertion in getMainPage.
   */
  @Nullable ExportProcessorDataPage mainPage;

  protected static final Logger LOGGER = LogManager.getLogger(ExportProcessorDataWizard.class);


  /**
   * {@inheritDoc}
   */
  @Override
  public void init(@Nullable IWorkbench workbench, @Nullable IStructuredSelection selection_p) {
    setWindowTitle(Messages.get().ExportProcessorDataWizard_WindowTitle);
    // Needed because performFinish reports export progress through the container's monitor.
    setNeedsProgressMonitor(true);
    mainPage = new ExportProcessorDataPage(UtilsText.safeString(Messages.get().ExportProcessorDataWizard_WindowTitle));

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addPages() {
    super.addPages();
    addPage(getMainPage());
  }

  ExportProcessorDataPage getMainPage() {
    assert mainPage != null;
    return mainPage;
  }


  @Override
  public boolean performFinish() {
    // A holder is used because the lambda below cannot assign a local variable. It starts true, so
    // an empty selection finishes successfully without writing any file.
    AtomicBoolean result = new AtomicBoolean(true);

    // make sure the dependencies of the selected items are selected as well before exporting
    getMainPage().selectDependencies();
    Object[] selection = getMainPage().getSelection();

    ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
    Collection<?> dataToExport = ExportImportProcessorDataUtils.convertSelectionToSWToolsData(selection, derivatives);
    // Only the IConfigComponentInfo items of the export data feed the component grouping; other
    // item types are exported but not grouped here.
    Collection<IConfigComponentApi> components = ExportImportProcessorDataUtils.organizeComponentsByApi(
      derivatives.getAllComponentsApis(),
         dataToExport.stream()
                     .filter(IConfigComponentInfo.class::isInstance)
                     .map(IConfigComponentInfo.class::cast)
                     .collect(Collectors.toList()));
    Shell shell = getShell();
    assert shell != null;
    if (!dataToExport.isEmpty()) {
      // The check is case-sensitive, so "out" becomes "out.zip" and "out.zip" is kept, but
      // "out.ZIP" becomes "out.ZIP.zip".
      String archiveFileName = getMainPage().getSelectedFile().endsWith(".zip") ? getMainPage().getSelectedFile() :
                                                                                            getMainPage().getSelectedFile().concat(".zip");

      // The folder is remembered as soon as finish is pressed, even if the export later fails.
      KEPreferences.setLastSaveFolderPath(UtilsText.safeString(UtilsFile.getFilePath(archiveFileName)));
      if (UtilsText.isEmpty(archiveFileName)) {
        assert false;
        return false;
      }
      final String exportDataTaskName = UtilsText.safeString(Messages.get().ExportProcessorDataWizard_ExportingDataTask);

      try {
        // With fork set to true the runnable runs off the UI thread, so exceptions it throws come
        // back wrapped in InvocationTargetException, and a cancel surfaces as
        // InterruptedException.
        Objects.requireNonNull(getContainer()).run(true, true, (IProgressMonitor monitor_p) -> {
          File archiveFile = new File(archiveFileName);
          final File parent = archiveFile.getParentFile();
          // The result of mkdirs is not checked; if the folder cannot be created, opening the
          // stream throws an IOException, which is handled below.
          if (parent != null && !parent.exists()) {
            parent.mkdirs();
          }
          // The total work equals the item count, and all of it is handed to a single child
          // monitor for DataPackage.
          SubMonitor subMon = SubMonitor.convert(monitor_p, exportDataTaskName, dataToExport.size());
          try (OutputStream outputStream = new FileOutputStream(archiveFile);) {

            result.set(DataPackage.createDataPackage(derivatives, outputStream, dataToExport, components,  subMon.newChild(dataToExport.size())));
            // The output stream is still open at this point, so if delete fails the file is queued
            // for removal when the JVM exits.
            if (!result.get()) {
              // export failed, remove created file else mark for deletion at exit
              if (!archiveFile.delete()) {
                archiveFile.deleteOnExit();
              }
            } else {
              UserLogger.info(MessageFormat.format("Processor Data exported to {0}", archiveFile.getAbsolutePath()),"Framework", shell.getDisplay());
            }
          }  catch (IOException ioe) {
            // Dialogs must open on the UI thread. syncExec runs this one there and blocks the
            // worker thread until the dialog is closed.
            shell.getDisplay().syncExec(
                                        () -> MessageDialog.openError(getShell(),
                                                                  Messages.get().NewConfigDialog_ErrorDialogTitle,
                                                                  Messages.get().ExportProcessorDataWizard_CannotExportProcessorData + "\r\n" + ioe.getMessage()));
            LOGGER.log(Level.SEVERE, "cannot export data ", ioe);
            // The IOException is handled here, so it never reaches the outer catch block.
            result.set(false);
          }
        });
      }
      catch (InvocationTargetException | InterruptedException e) {
        // This block runs back on the calling UI thread, so the dialog can be opened directly.
        LOGGER.log(Level.WARNING, "Unable to export processors data ", e);
        MessageDialog.openError(shell,
                                Messages.get().NewConfigDialog_ErrorDialogTitle,
                                Messages.get().ExportProcessorDataWizard_CannotExportProcessorData);
        result.set(false);
        // The File inside the lambda is out of scope here, so it is rebuilt from the same name.
        File archiveFile = new File(archiveFileName);
        if (archiveFile.exists() && !archiveFile.delete()) {
          archiveFile.deleteOnExit();
        }
      }
    }
    return result.get();
  }

  /** open a new export processors data wizard */
  public static void openWizard() {
    final ExportProcessorDataWizard wizard = new ExportProcessorDataWizard();

    // If no shell is active, the parent may be null, which makes the dialog top-level.
    WizardDialog wizardDialog = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
    wizardDialog.setTitle(wizard.getWindowTitle());

    // The selection is empty, and init must come before open because open builds the pages through
    // addPages.
    wizard.init(PlatformUI.getWorkbench(), new StructuredSelection());
    wizardDialog.open();
  }

}
