/*
 * An export wizard for DCDx sources that passes the base export flow a fixed output file name and
 * the label "DCDx". Per-core generation returns the profile's already generated code whatever core
 * or destination is given. The core-independent generateFiles always returns a failure result.
 */
package com.ralvelor.swtools.dcdx.view.wizard;

import com.ralvelor.swtools.dcdx.Messages;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportSourcesWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

public class DCDxExportSourcesWizard extends AExportSourcesWizard {

  private static final String DCDX_SOURCES_EXPORT_FILE_NAME = "dcdx_sources"; //$NON-NLS-1$


  public DCDxExportSourcesWizard() {
    super(Messages.get().DCDxExportSourcesWizard_Title, DCDX_SOURCES_EXPORT_FILE_NAME, "DCDx"); //$NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected AExportWizard.GenerationResult generateCoreFiles(ProcessorCore coreInfo,
      String destination) {
    return Controller.getInstance().getProfile().getGeneratedCode();
  }

  @Override
  public AExportWizard.GenerationResult generateFiles() {
    return AExportWizard.GenerationResult.fail("This wizard should use another method."); //$NON-NLS-1$
  }
}
