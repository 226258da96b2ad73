package com.ralvelor.swtools.sdkproject;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.importer.IToolImporter;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.utils.ConfigurationUtils;
import com.ralvelor.swtools.utils.IOpenConfigurationExtension;
import com.ralvelor.swtools.utils.importer.PreparedImportStatus;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Extension run after a configuration is opened. <br>
 * Performs check for imports from Toolchain Projects and processes the potential imports received (optionally)
 * 
 */
public class ToolchainProjectCfgOpen implements IOpenConfigurationExtension
{
  
  @NonNull static final Logger LOGGER = LogManager.getLogger(ToolchainProjectCfgOpen.class);

  
  /**
   * Message dialog that can show an extra warning line with a status icon under the main message.
   */
  static class MessageDialogWithWarning extends MessageDialog
  {
    @Nullable
    String warningMsg = null;
    
    
    /**
     * Create a dialog with the use of a given image as title image.
     * @param parentShell
     * @param dialogTitle
     * @param dialogTitleImage
     * @param dialogMessage
     * @param dlgType
     * @param dialogButtonLabels
     * @param defaultIndex
     */
    public MessageDialogWithWarning(@NonNull Shell parentShell, String dialogTitle,
          Image dialogTitleImage, @NonNull String dialogMessage, int dlgType,
          String[] dialogButtonLabels, int defaultIndex)
    {
        super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dlgType, dialogButtonLabels, defaultIndex);
    }
    
    
    /** Define warning message, printed under the message.
     * @param msg message for the user to be displayed under the original message,
     *            or null to remove it 
     */
    public void setWarningMessage(@Nullable String msg) 
    { 
      warningMsg = msg; 
    }
    
    
    @Override
    protected Control createCustomArea(Composite parent)
    {
      // Without warning text the dialog keeps the default custom area and its layout.
      if (UtilsText.isEmpty(warningMsg))
        return super.createCustomArea(parent);
      
      final Composite panel = new Composite(parent, SWT.NONE);

      // Two columns: the icon, then the warning text.
      panel.setLayout(new GridLayout(2, false));
      // create the status icon in the first column
      Label img = new Label(panel, SWT.H_SCROLL);
      img.setImage(ToolsImages.getStatusIcon(1));
      img.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
      // create the label with the warning message itself
      Label lbl = new Label(panel, SWT.NONE);
      lbl.setText(warningMsg);
      lbl.setForeground(ToolsColors.SwToolsColors.getColor(ToolsColors.SwToolsColors.WARNING_FG));
      // Only the text column grabs extra horizontal space, so long warnings widen the text and not
      // the icon.
      lbl.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false));
      return lbl;
    }
  } // end of class MessageDialogWithWarning
  
  
/**
     * Ask using a blocking dialog whether to replace storage tool configuration from shared configuration storage with content from corresponding tool Yaml file.
     * @param shell
     * @param importStatus current status of processing Yaml import for the particular tool.
     * @param cfgDiff description of differences among the common part of tool configurations, or null, if same
     * @return true if user wants to switch to Yaml configuration. 
     */
    private static boolean askReplaceStrgToolWithYaml(@NonNull Shell shell, @NonNull PreparedImportStatus importStatus, @Nullable String cfgDiff)
    {
      // A lambda may capture only effectively final locals, so the holder carries the button index
      // out of the UI runnable.
      AtomicInteger dlgResult = new AtomicInteger(0);
      
      String cfgWarning;
      // The extra warning line appears only when the common parts of the configurations differ;
      // otherwise no warning is set.
      if (cfgDiff == null)
        cfgWarning = "";
      else
        cfgWarning = Messages.get().CmpMexYaml_WrnConfigurationsNotMatch + "\r\n" + cfgDiff;
      
      // syncExec runs the dialog on the display thread and blocks this thread until it closes, so
      // dlgResult is set before it is read below.
      shell.getDisplay().syncExec(() -> 
      {
        MessageDialogWithWarning dialog = new MessageDialogWithWarning(shell, 
            Messages.get().CmpMexYaml_DetectedChangesInSrcYaml, null,
            String.format(Messages.get().CmpMexYaml_SrcHasDiffConfigThanMex, 
                          importStatus.getSrcFilePath()),
                          MessageDialog.QUESTION, 
                          new String[]{Messages.get().CmpMexYaml_UseMexBtn, Messages.get().CmpMexYaml_ReplaceMexWithYamlBtn},
                          0);
  
        dialog.setWarningMessage(cfgWarning);
        dlgResult.set(dialog.open());
      });
  
      // Index 1 is the replace-with-YAML button; index 0 or any other close result keeps the MEX
      // configuration.
      if (dlgResult.get() == 1)
        return true; // user wants to force switch to YAML import. 
      return false;
    }    
    
    
    /**
     * Import and compare YAML configuration for all the available tools.<br>
     * Compares each tool configuration with corresponding YAML file. <br>
     * Warns user about differencies and allows to overwrite configurations in MEX GUI with those from YAML. 
     * @param shell shell to be used for UI interactions.
     * @param sharedConfig configuration used in MEX
     * @param toolsImports list of import status for all the individual tools, which should be compared one by one.
     *        Adds the imported tool from YAML to the overal shared configuration, and reports errors, but
     *        does not ask/cancel imports etc. Just the comparison and processing of lists.
     * @param progress used to update progress on processing the comparison, one step per one imported tool.
     */
    private static void importAndCompareYaml(@NonNull Shell shell, @NonNull ISharedConfiguration sharedConfig, 
                                  @NonNull List<@NonNull PreparedImportStatus> toolsImports, 
                                  @NonNull SubMonitor progress)
    {
      IToolchainProjectWithSdk project = sharedConfig.getToolchainProject();
      ICommonConfig sharedCommonConfig = sharedConfig.getCommonConfig();
      // Assertions may be disabled, so callers must ensure a toolchain project is present.
      assert project != null; // is checked before calling this method - assume it is non-null here
  
      Iterator<PreparedImportStatus> toolImportIterator = toolsImports.iterator();
      while (toolImportIterator.hasNext())
      {
        PreparedImportStatus toolImport = toolImportIterator.next();
  
        ICommonConfig toolCommonConfig = toolImport.getImportedConfiguration().getCommonConfig();
        // The diff is computed for every tool but is only shown if the dialog below is opened.
        String diff = sharedCommonConfig.compareWith(toolCommonConfig, true, 
                                                     UtilsText.safeString(Messages.get().ToolchainProjectCfgOpen_currentConfig), toolImport.getToolId());
  
        StorageTool mexStrgTool  = sharedConfig.getTools().getTool(toolImport.getToolId());
        StorageTool srcStrgTool = toolImport.getImportedStorageTool();
  
        // A source file without a tool configuration yields only a warning; the shared
        // configuration is left unchanged.
        if (srcStrgTool == null)
        {
          // warn that the source file does not contain any tool configuration
          String msg = String.format(Messages.get().CmpMexYaml_ErrDoesNotContainAnyToolConfiguration, toolImport.getSrcFilePath());
          ImportToolchainProjectFactory.logWarning4User(shell, msg);
        }
        // if the tool configurations are equal, never offer to replace it
        else if (!srcStrgTool.equals(mexStrgTool, StorageTool.CompareMode.MEX_AND_YAML))
        {
          // ask if the user wants to use the configuration imported from YAML
          if (askReplaceStrgToolWithYaml(shell, toolImport, diff))
          {
            // include the tool imported from YAML into the shared Configuration, replacing the one obtained from MEX earlier
            sharedConfig.getTools().setTool(srcStrgTool);
            
            // apply the new combined configuration
            SharedConfigurationFactory.applyNewConfig(sharedConfig, sharedConfig);
            sharedConfig.setDirty("McuConfiguration", 
                                  sharedConfig.getCommonConfig(), 
                                  Messages.get().CmpMexYaml_ReplaceMexWithYamlBtn);
          }
        }
        // Each processed import advances progress by one tick, whether or not the user replaced
        // anything.
        progress.worked(1); // one step per processed tool
      } // end while
    }  // end of importAndCompareYaml();
    
    
    
  /** Compare the shared configuration with YAML files from the toolchain project
   * @param shell shell to be used as parent for any UI interaction
   * @param configuration shared configuration which was just opened
   * @param action type of opening file (when importing from Yaml we do not want to compare same YAML with MEX vs YAML)
   * @param monitor progress monitor for any operations
   */
  @Override
  public void afterConfigurationOpened(@Nullable Shell shell, 
                                       @NonNull ISharedConfiguration configuration, 
                                       @NonNull ConfigurationUtils.OpenAction action,
                                       @NonNull IProgressMonitor monitor)
  {
    // An empty configuration has nothing to compare against.
    if (configuration.isEmpty())
      // do not run anything, if there is nothing loaded at all.
      return;
    
    // do not ask user in headless mode
    if (SWToolsProperties.isHeadlessOn())
      return;
    
    switch(action)
    {
      // The configuration was itself opened from YAML, so comparing it with the same YAML would be
      // pointless.
      case OPEN_INSTEAD_IMPORT:
          //  do not try to compare same YAML with itself
        return;
          
      default:
      
        IToolchainProjectWithSdk toolchainProject = configuration.getToolchainProject();
        // nothing to import and compare without a detected toolchain project
        if (toolchainProject == null || !toolchainProject.wasProjectDetected())
          return;

        Collection<@NonNull IToolImporter> toolsImporters = ImportHelper.getImporters();
        assert !toolsImporters.isEmpty(); // at least one importer is expected
        // Assertions may be disabled, so an empty importer list still ends the check here.
        if (toolsImporters.isEmpty())
          return; 
        
        // figure out where to post messages to be shown.
        Shell shellFinal = shell == null ? ShellProvider.getAnyShellParent() : shell;

        // list of new configurations originated from YAML files.
        List<@NonNull PreparedImportStatus> toolsImportInfo = new ArrayList<>();

        // Budget of two ticks per importer plus one; for example, 3 importers give 7 ticks.
        SubMonitor sub = SubMonitor.convert(monitor, toolsImporters.size()*2 + 1);
        assert (sub != null);

        // prepare the import for each tool, which is missing in the configuration or updates the project code
        toolsImporters.forEach((toolImporter) -> 
        {
          // Imports are prepared only for tools that are missing from the configuration or are
          // flagged to update project code.
          StorageTool strgTool = configuration.getTools().getTool(toolImporter.getToolId());          
          // if there is no tool in configuration, automatically import.
          if (strgTool == null || strgTool.getUpdateProjectCode())
          {
            IProgressMonitor importMonitor = sub.newChild(1);
            assert (importMonitor != null);
                                    
            PreparedImportStatus importStatus= PreparedImportStatus.preparePrjImport(toolImporter, toolchainProject, configuration, importMonitor);
            // EMPTY_YAML warns the user, READY_FOR_IMPORT is kept for comparison, and every other
            // result is dropped.
            switch (importStatus.getResult())
            {
              case EMPTY_YAML:
                // report that the source file was not updated
                ImportToolchainProjectFactory.logWarning4User(shellFinal, Messages.get().CmpMexYaml_WrnSourceFileNotUpdated + importStatus.getSrcFilePath());
              break;
              
              case READY_FOR_IMPORT:
                // store it to ask/update the GUI later
                toolsImportInfo.add(importStatus);
              break;
              
              default:
                // ignore other states, there is nothing to import
              break;
            }
            // Closing the child monitor consumes its tick even if the preparation used less.
            importMonitor.done();
          }
          // Counted for every importer, including skipped ones, so progress advances once per
          // importer.
          sub.worked(1);  // do it for all registered tool importers
        });
        
        //--------------------------------------------------------------------------------------
        // ask which settings to use for the prepared imports
        //--------------------------------------------------------------------------------------
        importAndCompareYaml(shellFinal, configuration, toolsImportInfo, sub);
        // Consumes any remaining ticks so the monitor ends complete.
        sub.done();
      break;  
    }
  }
}
