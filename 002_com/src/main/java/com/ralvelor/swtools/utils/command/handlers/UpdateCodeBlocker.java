/*
 * Explains why project code cannot be updated, as a message plus a flag that is set only for the
 * two core checks. getReasonBlockingUpdateProjectCode tests the shared configuration in a fixed
 * order and returns a blocker for the first failed test, or null when the update may go ahead.
 * Each message is localized text when a UI runs; in headless mode it is fixed English text with
 * command-line hints.
 */
package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.utils.Messages;

public class UpdateCodeBlocker {

	@NonNull
	public final String description;
	public final boolean isConfigurationProblem;

	UpdateCodeBlocker(@Nullable final String description, final boolean isConfigurationProblem) {
		this.description = UtilsText.safeString(description);
		this.isConfigurationProblem = isConfigurationProblem;
		
	}

	public @NonNull String getDescription() {
		return description;
	}

	public static @Nullable UpdateCodeBlocker getReasonBlockingUpdateProjectCode(@NonNull ISharedConfiguration sharedConfig) {
		if (sharedConfig.isEmpty()) {
			String message = !SWToolsProperties.isHeadlessOn() ? Messages.get().UpdPrjCode_ActionTooltip_NoConfiguration : "Could not perform update code operation, because no configuration (mex) was selected. Use -Load <mex> argument to select a valid configuration."; 
			return new UpdateCodeBlocker(message, false);
		}

		// A configuration that has content but a null or empty disk location is unsaved and also
		// blocks the update.
		String mexDir = sharedConfig.getLocationOnDisk();
		if (mexDir==null || mexDir.isEmpty()) {
			String message = !SWToolsProperties.isHeadlessOn() ? Messages.get().UpdPrjCode_ActionTooltip_ConfigNotSaved : "Could not perform update code operation. Configuration must be saved on the disk. Use -Load <mex> argument to select a valid configuration.";
			return new UpdateCodeBlocker(message, false);
		}
		
		
		IToolchainProjectWithSdk toolchainPrj = sharedConfig.getToolchainProject();
		ProcessorCore selCore = sharedConfig.getCommonConfig().getSelectedCore();
		if (selCore==null) {
			String message = !SWToolsProperties.isHeadlessOn() ? Messages.get().UpdPrjCode_ActionTooltip_CoreNotSelected : "Could not perform update code operation. Core is either not selected or coudn't be recognized. Use -Core <core> argument to select a valid core.";
			return new UpdateCodeBlocker(message, true);
		}
		
		// The core mismatch is tested only when a toolchain project exists and reports a core ID.
		// Otherwise a selected core is enough.
		if (toolchainPrj!=null && toolchainPrj.getCoreId()!=null && !selCore.getID().equals(toolchainPrj.getCoreId())) {
			String message = !SWToolsProperties.isHeadlessOn() ? Messages.get().UpdPrjCode_ActionTooltip_CoresNotMatch : "Could not perform update code operation. Selected core does not match the core detected in the toolchain project. Use -Core <core> argument to select the correct core.";
			return new UpdateCodeBlocker(message, true);
		}
		
		//no more reasons to block
		return null;

	}

}
