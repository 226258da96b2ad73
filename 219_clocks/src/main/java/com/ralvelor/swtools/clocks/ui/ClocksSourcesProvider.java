package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.data.model.IClocksProfile;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.utils.ClocksSourcesHelper;
import com.ralvelor.swtools.codemanager.GeneratedCodeStatus;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.resourcetables.model.mcu.ACommonMcu;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.sources.ISourcesContentProvider;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Provider of source files from generated code.
 * <br>
 * When code is generated for multicore device, source file map contains combined code for all cores.
 */
public class ClocksSourcesProvider implements ISourcesContentProvider {

    @Override
    public @NonNull Collection<@NonNull ISourceFile> getContent()
    {
        IClocksProfile profile = UiController.getInstance().getProfile();
        ScriptResult lastWorkingResult = profile.getLastWorkingGeneratedCode();
        // LinkedHashMap keeps insertion order: cores in getCores order, then files in each core's
        // map order; a repeated key keeps its first position but takes the later value.
        Map<@NonNull String, @NonNull String> generatedCode = new LinkedHashMap<>();

        if (ClocksSourcesHelper.isGeneratingForMultiCore(lastWorkingResult)) {
            // add generated code for multicore to generated code map
            for (String core : lastWorkingResult.getCores()) {
                Map<@NonNull String, @NonNull String> generatedCodeForCore = lastWorkingResult.getOpenedFiles(core);
                // A core with no file map adds nothing.
                if (generatedCodeForCore != null) {
                    for (Map.Entry<@NonNull String, @NonNull String> entry : generatedCodeForCore.entrySet()) {
                        generatedCode.put(ACommonMcu.addCoreNameIfMulticore(profile.getMcu(), core, entry.getKey()),
                                entry.getValue());
                    }
                }
            }
        } else {
            // Single-core output uses the map without any core-based key change.
            generatedCode.putAll(lastWorkingResult.getOpenedFiles());
        }

        return SourceFileProviderFactory.buildSourceFileList(
                generatedCode,
                SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().getCustomCopyright());
    }

    /** @return true if source files are not synchronized with the project, false otherwise */
    public boolean isOutOfSync()
    {
        ScriptResult scriptResult = getScriptResult();
        // Either errors in the current result or the global GeneratedCodeStatus flag marks the
        // sources as out of sync.
        if (scriptResult.containsAnyError() || GeneratedCodeStatus.getInstance().isOutOfSync())
        {
            return true;
        }

        return false;
    }

    /** @return status of the generated code */
    public @Nullable String getStatus()
    {
        // Errors take precedence over warnings; with neither, the plain generated-code status is
        // returned.
        String result = Messages.get().ClocksSourcesProvider_Status_CodeGenerated;
        ScriptResult scriptResult = getScriptResult();
        if (scriptResult.containsAnyError())
        {
            result = Messages.get().ClocksSourcesProvider_Status_CodeGenerationFailed;
        }
        else if (!scriptResult.getWarnings().isEmpty())
        {
            result = Messages.get().ClocksSourcesProvider_Status_CodeGeneratedWithWarnings;
        }
        return result;
    }

    public @Nullable String getErrorText() {
        // Passes through the current result's error text unchanged.
        return getScriptResult().getErrors();
    }

    public @Nullable String getWarningText() {
        return getScriptResult().getWarnings();
    }

    /**
     * @return Query script result for currently active profile
     */
    private static @NonNull ScriptResult getScriptResult()
    {
        // Current generated code, not the last working result that getContent uses.
        return UiController.getInstance().getProfile().getGeneratedCode();
    }
}
