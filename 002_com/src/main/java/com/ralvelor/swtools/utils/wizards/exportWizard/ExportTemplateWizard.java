/*
 * Exports the current configuration as a ".mex" template into the user templates directory. The
 * file name comes from a SetNamePage that is pre-filled with the selected MCU name. canFinish
 * requires a selected MCU and a valid name. performFinish builds the content with ExportUtils,
 * writes one source file through exportRap or exportStandalone and then refreshes the supported
 * derivatives. No destination is asked for and no folder preference is stored.
 */
package com.ralvelor.swtools.utils.wizards.exportWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.Messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class ExportTemplateWizard extends AExportWizard {

    /**
     * Built in the constructor after super, so getPageTitle and defaultFileName already hold the
     * values passed to the base class.
     */
    private SetNamePage setNamePage;

    public ExportTemplateWizard() {
        super(UtilsText.safeString(Messages.get().ExportTemplateWizard_ExportTemplateTitle),
                SWToolsPlatform.getMcuSelection().getMcu(), null);
        setNamePage = new SetNamePage(getPageTitle(), Messages.get().ExportWizardPage_ExportFileName, defaultFileName);
    }

    /**
     * Returns an empty success map because this wizard writes its output in performFinish.
     */
    @Override
    public GenerationResult generateFiles() {
        return GenerationResult.success(new HashMap<String, String>());
    }

    @Override
    public boolean canFinish() {
        if (!super.canFinish()) {
            return false;
        }

        String mcu = SWToolsPlatform.getMcuSelection().getMcu();
        // A missing MCU blocks finishing before the name is checked, so only the processor error
        // shows in that case.
        if (UtilsText.isEmpty(mcu)) {
            setNamePage.setErrorMessage(Messages.get().BrowseDestinationPage_NothingToExportNoProcessor);
            return false;
        }
        String s = setNamePage.getSetName();
        // The name is tested with the extension, so "my board" is checked as "my board.mex". A
        // valid name clears the page error.
        if (UtilsText.isEmpty(s) || !UtilsFile.isFileNameValid(s + ".mex")) {
            setNamePage.setErrorMessage(Messages.get().ExportTemplateWizard_Error_InvalidName);
            return false;
        } else {
            setNamePage.setErrorMessage(null);
        }
        return true;
    }

    @Override
    public boolean performFinish() {
        String template = ExportUtils.createConfigFileContent();
        // With no content, nothing is written and false is returned.
        if (template != null) {
            Collection<@NonNull ISourceFile> sources = new ArrayList<>();
            sources.add(SourceFileProviderFactory.createSourceFileFromString(setNamePage.getSetName() + ".mex", template, null));
            // The destination is always the user templates directory, on both RAP and desktop.
            final String destination = SupportedDerivativesForSwTools.getUserTemplatesDir();
            final boolean result = Rap.isActive() ? exportRap(destination, sources) : exportStandalone(destination, sources);
            ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();

            // Runs after each export that had content, whatever its result.
            derivatives.refreshSupportedDerivatives();
            return result;
        }
        return false;
    }

    @Override
    public void addPages() {
        addPage(setNamePage);
    }

}
