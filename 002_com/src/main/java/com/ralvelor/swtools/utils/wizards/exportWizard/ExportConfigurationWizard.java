/*
 * Exports the current configuration as one ".mex" file through a single-page wizard. The page
 * collects a file name and destination. canFinish re-validates both on each call and posts an
 * error or warning on the page. performFinish builds the file content, wraps it as one named
 * source, and writes it through either the RAP or the standalone export path, then refreshes the
 * supported derivatives.
 */
package com.ralvelor.swtools.utils.wizards.exportWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.ISupportedDerivativesForSwTools;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.eclipse.jface.dialogs.IMessageProvider;

@NonNullByDefault
public class ExportConfigurationWizard extends AExportWizard {

    /**
     * Created with the wizard, registered in addPages, and read by canFinish and performFinish for
     * the name and destination.
     */
    private ExportConfigurationPage page = new ExportConfigurationPage(UtilsText.safeString(Messages.get().ExportConfigurationWizard_ExportMexTitle));

    public ExportConfigurationWizard() {
        super(UtilsText.safeString(Messages.get().ExportConfigurationWizard_ExportMexTitle),
                SWToolsPlatform.getMcuSelection().getMcu(), null);
    }

    @Override
    public GenerationResult generateFiles() {
        // Returns an empty success map; the file content is built and written in performFinish.
        return GenerationResult.success(new HashMap<String, String>());
    }

    @Override
    public boolean canFinish() {
        if (!super.canFinish()) {
            return false;
        }
        final String fileName = page.getSelectedName();
        final String filePath = page.getDestination();

        // The name is tested with ".mex" appended, so "board" is checked as "board.mex". A valid
        // name clears any earlier error so a stale message does not stay on the page.
        if (UtilsText.isEmpty(fileName) || !UtilsFile.isFileNameValid(fileName + ".mex")) {
            page.setErrorMessage(Messages.get().ExportTemplateWizard_Error_InvalidName);
            return false;
        } else {
            page.setErrorMessage(null);
        }
        // An empty MCU selection only sets a warning and does not stop finishing.
        if (SWToolsPlatform.getMcuSelection().getMcu().isEmpty()) {
            page.setMessage(Messages.get().ExportConfigurationWizard_Warning_NoOpenedConfig, IMessageProvider.WARNING);
        }
        if (UtilsText.isEmpty(filePath)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean performFinish() {
        // Null content makes performFinish return false without writing anything.
        String template = ExportUtils.createConfigFileContent();

        if (template != null) {
            Collection<@NonNull ISourceFile> sources = new ArrayList<>();
            sources.add(SourceFileProviderFactory.createSourceFileFromString(page.getSelectedName() + ".mex", template, null));
            String selectedPath = page.getDestination();
            if (UtilsText.isEmpty(selectedPath)) {
                // An empty destination falls back to the inherited defaultFileName.
                selectedPath = defaultFileName;
            }
            assert selectedPath != null;
            final boolean result = Rap.isActive() ? exportRap(selectedPath, sources) : exportStandalone(selectedPath, sources);
            // The folder is stored only for a successful standalone export, never under RAP.
            if (!Rap.isActive()) {
                if (result) {
                    KEPreferences.setLastSaveFolderPath(UtilsText.safeString(selectedPath));
                }
            }
            // Runs after every write attempt, whether or not it succeeded, as long as content was
            // produced.
            ISupportedDerivativesForSwTools derivatives = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools();
            derivatives.refreshSupportedDerivatives();
            return result;
        }
        return false;
    }

    @Override
    public void addPages() {
        addPage(page);
    }
}
