/*
 * A wizard that imports DCD data from binary .bin files.
 */
package com.ralvelor.swtools.dcdx.view.wizard;

import com.ralvelor.swtools.provider.configuration.storage.dcdx.OutputFormatType;

public class ImportBinaryWizard extends AImportWizard {

  public ImportBinaryWizard() {
    super(OutputFormatType.BINARY);

  }
}
