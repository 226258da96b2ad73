package com.ralvelor.swtools.ddr.views.internal;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.ddr.codegen.CodeGenerationController;
import com.ralvelor.swtools.ddr.controller.DDRController;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.ICustomCopyrightHeaderRead;
import com.ralvelor.swtools.utils.scripting.ScriptResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

public class DDRSourcesContentProvider {
    private static List<String> skipFileTypesList = new ArrayList<>(Arrays.asList(".html", ".htm"));

    private DDRSourcesContentProvider() {
    }

    public static DDRSourcesContentProvider getInstance() {
        try {
            // Reflection failures surface as IllegalStateException.
            return SWTFactoryProxy.INSTANCE.getSingletonInstance(DDRSourcesContentProvider.class);
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException("Cannot obtain user-singleton instance of: " + DDRSourcesContentProvider.class.getSimpleName(), e);
        }
    }

    public Collection<ISourceFile> getContent() {
        ScriptResult scriptResult = CodeGenerationController.getInstance().getScriptResult();
        ICustomCopyrightHeaderRead customCopy = SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().getCustomCopyright();

        // With no script result or any error, an empty source list is still built through the
        // factory, so callers get a collection rather than null.
        if (scriptResult == null || scriptResult.containsAnyError())
            return SourceFileProviderFactory.buildSourceFileList(new HashMap<>(), customCopy);

        // When DDR is off, no generated files are shown.
        return SourceFileProviderFactory.buildSourceFileList(DDRController.getInstance().isOn() ? filterFilesByType(scriptResult.getOpenedFiles()) : new HashMap<>(), customCopy);
    }

    public Map<String, String> filterFilesByType(Map<String, String> mFiles) {
        // Keeps only paths not ending in ".html" or ".htm"; the match is case-sensitive, so
        // ".HTML" stays. LinkedHashMap keeps the source map's iteration order, and a null file
        // content throws NullPointerException.
        Map<String, String> filter = mFiles.keySet().stream().filter(entry -> skipFileTypesList.stream().noneMatch(entry::endsWith))
                .collect(
                        Collectors.toMap(
                                Function.identity(),
                                k -> Objects.requireNonNull(mFiles.get(k)),
                                (u, v) -> u,
                                LinkedHashMap::new
                        )
                );
        return filter != null ? filter : new LinkedHashMap<>();
    }

}
