/*
 * Reports code-generation state and content for the DCD or DCF controller, whichever is active.
 * The active controller is re-chosen on each call: DCD when its processor is selected, otherwise
 * DCF. Status, error, warning and out-of-sync queries read the controller's last generated result
 * without regenerating. Only getContent requests a fresh generation, and only when the shared
 * configuration is not empty.
 */
package com.ralvelor.swtools.dcd.controller.generation;

import com.ralvelor.swtools.codemanager.GeneratedCodeStatus;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.dcf.common.DCDCommonController;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.sources.ISourcesContentProvider;

import java.util.ArrayList;
import java.util.Collection;

public class DCDSourcesContentProvider implements ISourcesContentProvider {

	@Nullable
	public String getStatus() {
		// Stays at the no-configuration message when the shared configuration is empty, without
		// looking at any result.
		String status = Messages.CodeGenerationNoConfig;
		DCDCommonController controller = getActiveController();
		if(!controller.getSharedConfig().isEmpty()) {
			ScriptResult result = controller.getGeneratedCode();
			if (!result.containsAnyError()) {
				status = com.ralvelor.swtools.dcd.Messages.CodeGenerationSuccess;
			} else {
				status = com.ralvelor.swtools.dcd.Messages.CodeGenerationFailed;
			}
		}
		return status;
	}

	@Nullable
	public String getErrorText() {
		DCDCommonController controller = getActiveController();
		ScriptResult result = controller.getGeneratedCode();

		return result.getErrors();
	}

	@Nullable
	public String getWarningText() {
		DCDCommonController controller = getActiveController();
		ScriptResult result = controller.getGeneratedCode();

		return result.getWarnings();
	}

	/**
	 * A result with errors always reports in sync; otherwise the global generated-code status
	 * decides.
	 */
	public boolean isOutOfSync() {
		boolean status = false;
		DCDCommonController controller = getActiveController();
		ScriptResult result = controller.getGeneratedCode();

		if (result.containsAnyError()) {
			status = false;
		} else {
			status = GeneratedCodeStatus.getInstance().isOutOfSync();
		}
		return status;
	}

	/**
	 * Always true, so export is never enabled from this provider.
	 */
	public boolean isExportBtnDisabled() {
		return true;
	}

	@Override
	public @NonNull Collection<@NonNull ISourceFile> getContent() {
		DCDCommonController controller = getActiveController();
		ScriptResult lastWorkingResult = null;
		// With an empty configuration nothing is generated and an empty list is returned.
		if(!controller.getSharedConfig().isEmpty()) {
			controller.requestRegenerateCode();
			lastWorkingResult = controller.getGeneratedCode();
		}
		return lastWorkingResult != null ? SourceFileProviderFactory.buildSourceFileList(lastWorkingResult.getOpenedFiles(),
				SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().getCustomCopyright()) : new ArrayList<>();
	}

	/**
	 * DCF is the fallback whenever the DCD processor is not selected, even if no DCF processor is
	 * selected either.
	 */
	private static DCDCommonController getActiveController() {
		DCDCommonController controller;
		if (DCDController.getInstance().isDCDProcessorSelected()) {
			controller = DCDController.getInstance();
		} else 
			controller = DCFController.getInstance();
		
		return controller;
	}
}
