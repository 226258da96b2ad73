package com.ralvelor.swtools.clocks.utils;

import com.ralvelor.swtools.clocks.data.model.EmptyProfile;
import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard.GenerationResult;

import java.util.logging.Logger;

/**
 * Helper class to get Source files
 * 
 */
@NonNullByDefault
public class ClocksSourcesHelper {
	private static final Logger LOGGER = LogManager.getLogger(ClocksSourcesHelper.class);

	private ClocksSourcesHelper() {
		// preventing instantiation
	}

	/**
	 * @param scriptResult
	 * @return true if script result contains any core in generation result
	 */
	public static boolean isGeneratingForMultiCore(ScriptResult scriptResult) {
		return !scriptResult.getCores().isEmpty();
	}

	/**
	 * retrieves {@link ProcessorCore} based on its ID
	 * 
	 * @param coreId id of the core to search for
	 * @return return instance of {@link ProcessorCore} if found.
	 */
	public static @Nullable ProcessorCore getProcessorCore(String coreId) {
		// Returns null when no core in the shared common configuration has this ID.
		return CollectionsUtils.findAny(
				SharedConfigurationFactory.getSharedConfigurationSingleton().getCommonConfig().getCores(),
				(core) -> core.getID().equals(coreId));
	}

	/**
	 * 
	 * @param core {@link ProcessorCore} to get generated files for
	 * @return Code generation result objects for given {@link ProcessorCore} from active profile
	 */
	public static GenerationResult getGeneratedSources(@Nullable ProcessorCore core) {
		IClocksProfile profile = UiController.getInstance().getProfile();
		return getGeneratedSources(core, profile);
	}

	/**
	 * For an empty profile in headless mode, only a warning is logged and the plain script result
	 * is returned. Otherwise a per-core result is built only when the script has per-core output
	 * and a core is given. A null core falls back to the whole script result.
	 */
	public static GenerationResult getGeneratedSources(@Nullable ProcessorCore core, IClocksProfile profile) {
		final ScriptResult scriptResult = profile.getGeneratedCode();
		if (profile instanceof EmptyProfile && SWToolsProperties.isHeadlessOn()) {
			LOGGER.warning("Source generation not possible for empty profile:" + scriptResult.getErrors()); //$NON-NLS-1$
		} else {
			GenerationResult result = isGeneratingForMultiCore(scriptResult) && core != null
					? getGenerationResultForCore(scriptResult, core)
					: GenerationResult.fromScriptResult(scriptResult);
			boolean clocksEnabled = UiController.getInstance().isEnabled();
			// Failures are logged only while the clocks tool is enabled: as severe in headless
			// mode, and as a warning otherwise.
			if (clocksEnabled && !result.wasSuccessful) {
				if (SWToolsProperties.isHeadlessOn()) {
					LOGGER.severe(() -> "[SDK/Data] Sources generation finished with error(s): " + scriptResult.getErrors()); //$NON-NLS-1$
				} else {
					LOGGER.warning(() -> "Sources generation finished with error(s): " + scriptResult.getErrors()); //$NON-NLS-1$
				}
			}
			return result;
		}
		// Reached only for an empty profile in headless mode.
		return GenerationResult.fromScriptResult(scriptResult);
	}

	/**
	 * @param scriptResult
	 * @param core {@link ProcessorCore} to get the result for
	 * @return {@link GenerationResult} related to given {@link ProcessorCore}
	 */
	private static GenerationResult getGenerationResultForCore(ScriptResult scriptResult, ProcessorCore core) {
		// Any error in the script result fails this core's result too, even if the error came from
		// another core.
		if (scriptResult.containsAnyError()) {
			return GenerationResult.fail(scriptResult.getErrors());
		}
		return GenerationResult.success(CollectionsUtils.safeMap(scriptResult.getOpenedFiles(core.getID())));
	}

}
