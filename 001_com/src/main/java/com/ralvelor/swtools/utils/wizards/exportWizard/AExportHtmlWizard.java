/*
 * Export wizard variant that also blocks Finish when generateFiles fails, showing the failure
 * reason as the main page's error message.
 */
package com.ralvelor.swtools.utils.wizards.exportWizard;

import com.ralvelor.swtools.common.utils.NonNull;

public abstract class AExportHtmlWizard extends AExportWizard {

    public AExportHtmlWizard(@NonNull String exportTitle, @NonNull String defaultExportFileName, @NonNull String toolId) {
        super(exportTitle, defaultExportFileName, toolId);
    }

    @Override
    public boolean canFinish() {
        boolean res = super.canFinish();

        // Generation runs here again, on top of the run inside the base check.
        GenerationResult generatedFiles = generateFiles();
        if (!generatedFiles.wasSuccessful) {
            getMainPage().setErrorMessage(generatedFiles.failReason);
            res = false;
        }

        return res;
    }
}
