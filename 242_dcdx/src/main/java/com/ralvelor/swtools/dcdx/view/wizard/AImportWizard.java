/*
 * A base wizard that imports a DCD configuration from one file in a chosen format, using a single
 * ImportLegacySourcesPage to pick and parse it. Finish is enabled only once the page holds a valid
 * file name and a parse result without errors. performFinish runs the import in a forked container
 * operation that cannot be cancelled. That operation replaces the current profile's configuration
 * with the parsed group, notifies the controller, and then asks the UI thread to open the DCDx
 * perspective. Import failures are logged and shown on the page, and the wizard stays open.
 */
package com.ralvelor.swtools.dcdx.view.wizard;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.dcdx.model.config.IConfig;
import com.ralvelor.swtools.dcdx.utils.ResultGroup;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.OutputFormatType;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.wizards.KExWizard;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.WorkbenchException;

public class AImportWizard extends KExWizard implements IExportWizard {

  @SuppressWarnings("deprecation")
  protected static final Logger LOGGER = LogManager.getLogger(AImportWizard.class);

  /** Main page of the wizard */
  ImportLegacySourcesPage mainPage;

  public AImportWizard(OutputFormatType format) {
    // The progress monitor is needed because performFinish runs its work through
    // getContainer().run.
    setNeedsProgressMonitor(true);

    // The page is created here so that subclasses only have to pass the file format.
    mainPage = new ImportLegacySourcesPage(Messages.get().AImportSourcesWizard_Import, format);
  }

  @Override
  public void init(@Nullable IWorkbench workbench, @Nullable IStructuredSelection selection) {
    setWindowTitle(Messages.get().AImportSourcesWizard_Import);
    setNeedsProgressMonitor(true);
  }

  /** {@inheritDoc} */
  //@formatter:off
  /**
     * @wbp.parser.entryPoint
     */
  //@formatter:on
  @Override
  public void addPages() {
    // Any pages from the superclass are added before the main page.
    super.addPages();

    // Create main page
    addPage(mainPage);
  }

  @Override
  public boolean canFinish() {
    // Page completeness only confirms a valid file name, so the parse result is checked separately
    // below.
    if (!mainPage.isPageComplete()) {
      return false;
    }
    ResultGroup result = mainPage.getResultGroup();
    // A null result means no acceptable file has been parsed yet. A result with errors also blocks
    // Finish.
    if (result == null || result.hasError()) {
      return false;
    }
    return super.canFinish();
  }

  @Override
  public boolean performFinish() {
    // The Display is captured on the UI thread before forking, because the worker thread needs it
    // to schedule the perspective switch.
    final Display display = Objects.requireNonNull(mainPage.getControl()).getDisplay();
    try {
      //@formatter:off
      Objects.requireNonNull(getContainer())
      .run(true, false, (IProgressMonitor monitor) -> {
        final SubMonitor subMonitor = SubMonitor.convert(monitor);
        // The container runs this lambda on a separate thread (fork true) and without cancel
        // support (cancelable false).
        subMonitor.beginTask(Messages.get().AImportSourcesWizard_Task_ImportingSources, 2);
        // The configuration is modified on the worker thread, before any UI work is scheduled.
        importParsedCommands();
        // Opening the perspective must happen on the UI thread, so it is posted as a UI job. A
        // WorkbenchException is only logged, and the import remains applied.
        UIJobHelper.runUIJobSystem(() -> {
          try {
            PerspectivesHelper.showPerspective("com.ralvelor.swtools.dcdx.perspective"); //$NON-NLS-1$
          } catch (WorkbenchException e1) {
            LOGGER.log(Level.SEVERE, "open perspective com.ralvelor.swtools.dcdx.perspective", e1);
          }
        }, "Open perspective", display);

      });
      //@formatter:on
      return true;
    } catch (InterruptedException | InvocationTargetException e) {
      // An InvocationTargetException wraps whatever the import lambda threw. The page shows the
      // localized error text followed directly by that exception's message.
      LOGGER.log(Level.SEVERE, Messages.get().AImportSourcesWizard_Error_Import, e);
      mainPage.setMessage(
          new StringBuilder(Messages.get().AImportSourcesWizard_Error_Import).append(e.getMessage()).toString(),
          IMessageProvider.ERROR);
      return false;
    }
  }

  /**
   * Import all required code from parsing process
   */
  private void importParsedCommands() {
    IConfig config = Controller.getInstance().getProfile().getConfig();

    ResultGroup newGroup = mainPage.getResultGroup();
    // A null group leaves the configuration untouched.
    if (newGroup != null) {
      // clear the previous commands
      config.clear();
      // The configuration is cleared first, so the import replaces all existing groups rather than
      // merging with them.
      config.addGroup(newGroup);
      // The fully qualified name is used because the imported Messages in this file is the shared
      // utilities class, not the DCDx one.
      Controller.getInstance()
          .handleSettingChange(com.ralvelor.swtools.dcdx.Messages.get().AImportWizard_ImportDcdFile);
    }
  }
}
