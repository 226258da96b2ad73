/*
 * A wizard that imports DCD data held as C arrays in .c source files.
 */
package com.ralvelor.swtools.dcdx.view.wizard;

import com.ralvelor.swtools.provider.configuration.storage.dcdx.OutputFormatType;

public class ImportLegacySourcesWizard extends AImportWizard {

  public ImportLegacySourcesWizard() {
    super(OutputFormatType.C_ARRAY);
  }
}
