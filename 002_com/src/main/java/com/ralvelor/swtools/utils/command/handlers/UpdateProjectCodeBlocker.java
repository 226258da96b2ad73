package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.utils.Messages;

/**
 * Reason why project code cannot be updated. The lookup returns null when nothing blocks the
 * update.
 */
public class UpdateProjectCodeBlocker {

	@NonNull
	public final String description;
	/**
	 * True when the configuration itself must change, such as the core selection. False when it
	 * only needs to exist or be saved.
	 */
	public final boolean isConfigurationProblem;
	
	/**
	 * Constructs the update blocker. Never public, use {@link #getReasonBlockingUpdateProjectCode(ISharedConfiguration)} for obtaining instance of this class.
	 * @param description description
	 * @param confProblem is configuration problem? (wrong configuration vs. save needed)
	 */
	UpdateProjectCodeBlocker(@Nullable String description, boolean confProblem) {
		this.description = UtilsText.safeString(description); 
		this.isConfigurationProblem = confProblem;
	}
	
	/** @return description (never <code>null</code>) */
	@NonNull
	public String getDescription() {
		return description;
	}
	
	/**
	 * Check if the project update action is blocked by some state of current configuration.<br>
	 * Configuration problem is, when configuration should be changed first (e.g. core selection) to be able to update
	 * project. If it is not configuration problem, then user just needs to save the configuration to enable update of project. 
	 * @param sharedConfig - shared configuration
	 * @return UpdateProjectCodeBlocker with non null description if project update is blocked, <code>null</code> otherwise 
	 */
	@Nullable
	public static UpdateProjectCodeBlocker getReasonBlockingUpdateProjectCode(@NonNull ISharedConfiguration sharedConfig) {
		// Checks run in order of precedence, so only the first blocker found is reported. Missing
		// or unsaved configurations come before project and core problems.
		if(sharedConfig.isEmpty()){
			return new UpdateProjectCodeBlocker(Messages.get().UpdPrjCode_ActionTooltip_NoConfiguration, false);
		}
		String mexDir = sharedConfig.getLocationOnDisk();
		if(mexDir == null || mexDir.isEmpty()){			
			return new UpdateProjectCodeBlocker(Messages.get().UpdPrjCode_ActionTooltip_ConfigNotSaved, false);
		}
		// Check for valid toolchain project existence
		IToolchainProjectWithSdk toolchainPrj = sharedConfig.getToolchainProject();
		// The project must exist, be accessible and have been detected. The configuration is saved
		// at this point, so the message can name its path.
		if(toolchainPrj == null || !toolchainPrj.isProjectAccessible() || !toolchainPrj.wasProjectDetected()){
			// no valid prj
			return new UpdateProjectCodeBlocker(Messages.get().UpdPrjCode_ActionTooltip_NoToolchainProject + UtilsFile.getFilePath(mexDir), false);
		}
		ProcessorCore selCore = sharedConfig.getCommonConfig().getSelectedCore();
		if(selCore == null){
			return new UpdateProjectCodeBlocker(Messages.get().UpdPrjCode_ActionTooltip_CoreNotSelected, true);
		}
		// A project without a core id accepts any selected core; only a differing id blocks the
		// update.
		if(toolchainPrj.getCoreId() != null && !selCore.getID().equals(toolchainPrj.getCoreId())){
			return new UpdateProjectCodeBlocker(Messages.get().UpdPrjCode_ActionTooltip_CoresNotMatch, true);
		}

		// all ok, update project code is possible.
		return null;
	}

}
