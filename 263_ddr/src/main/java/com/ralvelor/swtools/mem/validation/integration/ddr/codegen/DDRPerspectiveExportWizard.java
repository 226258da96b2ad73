/*
 * Builds the DDR perspective's source-export wizard and supplies the files to export from the most
 * recent code-generation script result. The constructor fixes a single starting core for the
 * destination page. At export time, generateCoreFiles chooses which script result to read,
 * depending on the validation config controller and the results-update flag. The files are
 * returned as a name-to-content map wrapped in a successful GenerationResult. The core-independent
 * generateFiles path always reports failure.
 */
package com.ralvelor.swtools.mem.validation.integration.ddr.codegen;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ddr.codegen.CodeGenerationController;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportSourcesWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.BrowseSourcesDestinationPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Export wizard for the DDR perspective
 *
 */
public class DDRPerspectiveExportWizard extends AExportSourcesWizard {

    private static final String WIZARD_TITLE = "DDR Tool Export Wizard";
    private static final String DEFAULT_SOURCES_NAMING = "ddr_sources";

    /**
     * Default Constructor
     */
    public DDRPerspectiveExportWizard() {
        super(WIZARD_TITLE, DEFAULT_SOURCES_NAMING, "DDR");
        // Holds one entry, mapped to true, which is the core given to the destination page as its
        // starting selection.
        final HashMap<ProcessorCore, Boolean> selectedSources = new HashMap<>();
        final @Nullable ProcessorCore selectedCore = DDRController.getInstance().getSharedConfiguration()
                .getCommonConfig().getSelectedCore();
        // Falls back to the first core of the shared configuration singleton when DDR has no
        // selected core; if that core list is empty, get() throws NoSuchElementException.
        selectedSources.put(selectedCore != null ? selectedCore
                : SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig()
                        .getCores().stream().findFirst().get(),
                new Boolean(true));

        this.setMainPage(
                new BrowseSourcesDestinationPage(WIZARD_TITLE, DEFAULT_SOURCES_NAMING, this.getPageTitle(),
                        selectedSources));
    }

    /**
     * The result never depends on coreInfo or destination, so each core receives the same file map
     * taken from the latest script run.
     */
    protected AExportWizard.GenerationResult generateCoreFiles(final ProcessorCore coreInfo, final String destination) {
        Map<@NonNull String, @NonNull String> generatedFiles = new HashMap<>();

        final IConfigProvider configController = ValidationContext.getInstance().getConfigController();
        // The code-generation controller's result is used when validation is absent or disabled,
        // or whenever results update is enabled; only an enabled validation controller with
        // results update off switches to the plugin's cgen manager.
        if ((configController == null || !configController.isEnabled())
                || CodeGenerationController.getInstance().isResultsUpdateEnabled()) {
            final @Nullable ScriptResult scriptResult = CodeGenerationController.getInstance().getScriptResult();
            if (scriptResult != null) {
                generatedFiles = scriptResult.getOpenedFiles();
            }
        } else {
            final @Nullable ScriptResult scriptResult = Activator.getDefault().getCgenManager().getScriptResult();
            if (scriptResult != null) {
                generatedFiles = scriptResult.getOpenedFiles();
            }
        }

        // Always reports success; with no script result the map stays empty, so nothing is
        // exported.
        return AExportWizard.GenerationResult.success(generatedFiles);
    }

    public AExportWizard.GenerationResult generateFiles() {
        // Always fails, so exports must go through the per-core generateCoreFiles.
        return AExportWizard.GenerationResult.fail("This wizard should use another method.");
    }

}
