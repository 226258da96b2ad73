/*
 * Exports the files held by the code generation controller's latest script result through the
 * shared sources-export wizard flow. The constructor seeds the destination page with exactly one
 * core marked true, preferring the selected core. Per-core generation then hands back the script's
 * opened files, whatever core it is called for.
 */
package com.ralvelor.swtools.ddr.wizard;

import com.ralvelor.swtools.ddr.codegen.CodeGenerationController;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportSourcesWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;
import com.ralvelor.swtools.utils.wizards.exportWizard.BrowseSourcesDestinationPage;

import java.util.HashMap;
import java.util.Map;

public class DDRExportWizard extends AExportSourcesWizard {

    private static final String WIZARD_TITLE = "DDR Tool Export Wizard";
    private static final String DEFAULT_SOURCES_NAMING = "ddr_sources";

    /**
     * CTOR: use a single main page
     */
    public DDRExportWizard()
    {
        super(WIZARD_TITLE, DEFAULT_SOURCES_NAMING, "DDR");

        // Only one entry is ever put here, so the page starts with a single core enabled.
        HashMap<ProcessorCore, Boolean> wsSettings = new HashMap<>();
		ProcessorCore selectedCore = SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig()
				.getSelectedCore();
		if (selectedCore != null)
        {
			wsSettings.put(selectedCore, new Boolean(true));
        }
        else
        {
			// With no selected core, the first configured core is used; an empty core list makes
			// get() throw NoSuchElementException.
			wsSettings.put(SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig().getCores().stream().findFirst().get(), new Boolean(true));
        }

        setMainPage(new BrowseSourcesDestinationPage(WIZARD_TITLE, DEFAULT_SOURCES_NAMING, getPageTitle(), wsSettings));
    }

    @Override
    protected AExportWizard.GenerationResult generateCoreFiles(ProcessorCore coreInfo, String sdkLocation)
    {
        final ScriptResult scriptResult = CodeGenerationController.getInstance().getScriptResult();
        Map<String, String> generated;
		// Without a script result, an empty map still yields success, so the export goes ahead
		// with no files.
		if (scriptResult != null)
        {
			generated = scriptResult.getOpenedFiles();
        }
        else
        {
			generated = new HashMap<>();
        }
		return AExportWizard.GenerationResult.success(generated);
    }

    @Override
    public AExportWizard.GenerationResult generateFiles()
    {
        // This always returns failure; generated content comes only from generateCoreFiles.
        return AExportWizard.GenerationResult.fail("This wizard should use another method.");
    }

}
