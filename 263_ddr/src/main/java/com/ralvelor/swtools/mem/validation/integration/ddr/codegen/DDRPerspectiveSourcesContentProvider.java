/*
 * Supplies the sorted list of generated sources for the DDR perspective, together with the status,
 * warning and error texts that go with it. getContent and addScriptResults choose between the DDR
 * CodeGenerationController and the memory-validation generator with the same test, so the files
 * listed and the messages reported come from the same generator. Each text method collects results
 * through addScriptResults into a fresh list and then summarizes them.
 */
package com.ralvelor.swtools.mem.validation.integration.ddr.codegen;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ddr.codegen.CodeGenerationController;
import com.ralvelor.swtools.ddr.views.internal.DDRSourcesContentProvider;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.codgen.MemValSourcesContentProvider;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.integration.ddr.Messages;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.sources.ISourcesContentProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * DDR Sources content provider
 */
public class DDRPerspectiveSourcesContentProvider implements ISourcesContentProvider {

    @Override
    public @NonNull Collection<@NonNull ISourceFile> getContent() {
        
        @NonNull
        Collection<@NonNull ISourceFile> content = DDRSourcesContentProvider.getInstance().getContent();

        // The validation content replaces the DDR content only when this condition holds and the
        // validation config controller is present and enabled; the condition is the exact negation
        // of the first branch in addScriptResults. Otherwise the DDR content is kept, even when it
        // is empty.
        if ((content.isEmpty() || !CodeGenerationController.getInstance().isResultsUpdateEnabled())
                && !CodeGenerationController.getInstance().isConfigurationReloaded()) {
            final IConfigProvider configController = ValidationContext.getInstance().getConfigController();
            if (configController != null && configController.isEnabled()) {
                content = MemValSourcesContentProvider.getInstance().getContent();
            }
        }

        final List<@NonNull ISourceFile> contentList = content.stream().collect(Collectors.toList());
        // Sorts by relative file name with String.compareTo, which is case-sensitive: for example
        // "Z.h" comes before "a.c" because uppercase letters have lower character codes.
        Collections.sort(contentList, new Comparator<ISourceFile>() {
            @Override
            public int compare(final ISourceFile o1, final ISourceFile o2) {
                return o1.getRelFileName().compareTo(o2.getRelFileName());
            }
        });
        return contentList;
    }

    public @Nullable String getStatus() {
        final Collection<@NonNull ScriptResult> results = new ArrayList<>();
        this.addScriptResults(results);

        // All results are checked for errors before any warning is considered, so a result with
        // both reports failure; an empty list falls through to the success message.
        for (final ScriptResult scriptResult : results) {
            if (scriptResult.containsAnyError()) {
                return Messages.CodeGenerationFailed;
            }
        }

        for (final ScriptResult scriptResult : results) {
            if (!scriptResult.getWarnings().isEmpty()) {
                return Messages.CodeGenerationWarnings;
            }
        }

        return Messages.CodeGenerationSuccess;
    }

    public @Nullable String getWarningText() {
        final Collection<@NonNull ScriptResult> results = new ArrayList<>();
        this.addScriptResults(results);

        String warnings = "";
        for (final ScriptResult scriptResult : results) {
            final String msg = scriptResult.getWarnings();
            if (!msg.isEmpty()) {
                // Adds a platform line separator only between messages: for warnings "w1" then
                // "w2" the result is "w1", the separator, then "w2"; with no warnings an empty
                // string is returned.
                warnings = !warnings.isEmpty() ? warnings.concat(UtilsText.platformEOL) : "";
                warnings = warnings.concat(msg);
            }
        }

        return warnings;
    }

    public @Nullable String getErrorText() {
        final Collection<@NonNull ScriptResult> results = new ArrayList<>();
        this.addScriptResults(results);

        String errors = "";
        for (final ScriptResult scriptResult : results) {
            final String msg = scriptResult.getErrors();
            if (!msg.isEmpty()) {
                // Joins error texts the same way getWarningText joins warnings.
                errors = !errors.isEmpty() ? errors.concat(UtilsText.platformEOL) : "";
                errors = errors.concat(msg);
            }
        }
        return errors;
    }

    /**
     * Adds the {@link ScriptResult}s of DDR tool to the given collection according to the currently used code
     * generation provider.
     * 
     * @param results
     *            collection of {@link ScriptResult}s
     */
    public void addScriptResults(final Collection<@NonNull ScriptResult> results) {
       
        // Operator precedence groups this as (DDR content non-empty and results update enabled) or
        // configuration reloaded. When it holds, the DDR controller's result is added; otherwise
        // the validation generator's result is added, and only if its controller is enabled. Each
        // branch adds at most one entry, and a null result adds nothing.
        if (!DDRSourcesContentProvider.getInstance().getContent().isEmpty()
                && CodeGenerationController.getInstance().isResultsUpdateEnabled()
                || CodeGenerationController.getInstance().isConfigurationReloaded()) {
            final @Nullable ScriptResult codeGenResult = CodeGenerationController.getInstance().getScriptResult();
            if (codeGenResult != null) {
                results.add(codeGenResult);
            }
        } else {
            final IConfigProvider configController = ValidationContext.getInstance().getConfigController();
            if (configController != null && configController.isEnabled()) {
                final @Nullable ScriptResult validationResult = Activator.getDefault().getCgenManager()
                        .getScriptResult();
                if (validationResult != null) {
                    results.add(validationResult);
                }
            }
        }

    }
}
