/*
 * Builds the contents and messages of the generated-source view from the controller singleton's
 * current script result. getContent merges the shared opened files with each core's files into one
 * map, tagging core file names with the core's UI name when the MCU has several cores. The error
 * and status methods return null while the controller is off, then report a tool error ahead of
 * the script outcome. Each method reads the controller afresh, so it reflects the latest generated
 * code.
 */
package com.ralvelor.swtools.periphs.gui.view.provider;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.controller.Messages;
import com.ralvelor.swtools.periphs.model.data.mcu.IMcu;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.sources.ISourcesContentProvider;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Provides data for source code view
 */
public class SourcesViewProvider implements ISourcesContentProvider {

	@Override
	@NonNull
	public Collection<@NonNull ISourceFile> getContent() {
		final Controller controller = Controller.getInstance();
		// When there is no generated code, the result is empty.
		final ScriptResult scriptResult = controller.getGeneratedCode();
		// Insertion order keeps shared files first, then core files in core order; a repeated key
		// replaces the earlier contents but keeps the earlier position.
		final Map<@NonNull String, @NonNull String> code = new LinkedHashMap<>();
		if (scriptResult != null) {
			code.putAll(scriptResult.getOpenedFiles());
			final IMcu mcu = controller.getMcu();
			for (final @NonNull String core : scriptResult.getCores()) {
				final Map<@NonNull String, @NonNull String> coreFiles = scriptResult.getOpenedFiles(core);
				if (coreFiles != null) {
					for (final Map.Entry<@NonNull String, @NonNull String> entry : coreFiles.entrySet()) {
						@Nullable
						String newKey = entry.getKey();
						// With two or more cores, key "main.c" for a core whose UI name is "A"
						// becomes "main.c@A"; with one core the key stays "main.c" and can
						// overwrite a shared file of that name.
						if (mcu.getCores().size() > 1) {
							newKey += "@" + mcu.getCoreUiName(core); //$NON-NLS-1$ 
						}
						code.put(newKey, entry.getValue());
					}
				}
			}
			return SourceFileProviderFactory.buildSourceFileList(code);
		}
		return SourceFileProviderFactory.buildSourceFileList(code);
	}

	@Override
	@Nullable
	public String getErrorText() {
		if (!Controller.getInstance().isTurnedOn())
			return null;
		final ScriptResult scriptResult = Controller.getInstance().getGeneratedCode();
		final String mcuError = Controller.getInstance().getToolError();
		// A tool error takes precedence even when generation succeeded.
		if (mcuError != null) {
			return mcuError;
		}
		if (scriptResult == null || scriptResult.isFailed()) {
			return Messages.get().Controller_SourcesGeneration_CannotGenerateDueToInternalError;
		}
		return scriptResult.getErrors();
	}

	@Override
	@Nullable
	public String getWarningText() {
		if (!Controller.getInstance().isTurnedOn())
			return null;
		final ScriptResult scriptResult = Controller.getInstance().getGeneratedCode();
		return scriptResult == null ? null : scriptResult.getWarnings();
	}

	@Override
	public boolean isOutOfSync() {
		final ScriptResult scriptResult = Controller.getInstance().getGeneratedCode();

		// Ignores whether the controller is on: true whenever there is no result or the run
		// failed.
		if (scriptResult != null && !scriptResult.isFailed())
			return false;

		return true;
	}

	@Override
	@Nullable
	public String getStatus() {
		if (!Controller.getInstance().isTurnedOn())
			return null;

		final ScriptResult scriptResult = Controller.getInstance().getGeneratedCode();

		final String mcuError = Controller.getInstance().getToolError();
		if (mcuError != null) {
			return mcuError;
		}
		// Errors are checked before warnings, so a run with both reports the errors message; the
		// empty string means neither was produced.
		if (scriptResult != null && !scriptResult.isFailed()) {
			if (!UtilsText.isEmpty(scriptResult.getErrors()))
				return Messages.get().SourcesViewProvider_SourcesGeneration_GeneratedWithErrors;
			if (!UtilsText.isEmpty(scriptResult.getWarnings()))
				return Messages.get().SourcesViewProvider_SourcesGeneration_GeneratedWithWarnings;
			return ""; //$NON-NLS-1$
		}

		// Reached when there is no result or the run failed.
		return Messages.get().Controller_SourcesGeneration_CannotGenerateDueToInternalError;
	}
}
