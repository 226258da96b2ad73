package com.ralvelor.swtools.mem.validation.codgen;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.configuration.storage.ICustomCopyrightHeaderRead;
import com.ralvelor.swtools.utils.scripting.ScriptResult;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * This class provides the generated files data that the ISourceFile interface has to use.
 */
public class MemValSourcesContentProvider {

	/**
	 * Avoid instantiation of singleton objects!
	 */
	private MemValSourcesContentProvider() {
	}

	/**
	 * The instance comes from the SWTFactoryProxy singleton registry. Reflective creation failures
	 * become IllegalStateException.
	 */
	public static MemValSourcesContentProvider getInstance() {
		try {
			return SWTFactoryProxy.INSTANCE.getSingletonInstance(MemValSourcesContentProvider.class);
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException("Cannot obtain user-singleton instance of: " + //$NON-NLS-1$
					MemValSourcesContentProvider.class.getSimpleName(), e);
		}
	}

	/**
	 * Suffixes match case-sensitively, so a name ending in ".HTML" is kept.
	 */
	private static List<String> skipFileTypesList = Arrays.asList(".html", ".htm"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * @return Collection of source files built from the generated test scripts
	 */
	public Collection<@NonNull ISourceFile> getContent() {
		final CgenManager cgenManager = Activator.getDefault().getCgenManager();
		final ScriptResult scriptResult = cgenManager.getScriptResult();
		final ICustomCopyrightHeaderRead headerRead = SharedConfigurationFactory.getSharedConfigurationSingleton()
				.getPreferences().getCustomCopyright();
		// A missing result, or one with any error, gives an empty source list rather than a
		// partial one.
		if (scriptResult != null && !scriptResult.containsAnyError()) {
			return SourceFileProviderFactory.buildSourceFileList(filterFilesByType(scriptResult.getOpenedFiles()), headerRead);
		}
		return SourceFileProviderFactory.buildSourceFileList(new HashMap<>(), headerRead);
	}

	// Drops the files whose name ends with one of the skipped extensions (HTML files), keeping the original order.
	public Map<String, String> filterFilesByType(Map<String, String> files) {
		// The result follows the input map's key iteration order. A key mapped to null throws
		// NullPointerException. The merge function never fires because map keys are unique.
		return files.keySet().stream()
				.filter(f -> !skipFileTypesList.stream().anyMatch(ext -> f.endsWith(ext)))
				.collect(Collectors.toMap(
						filterKey -> filterKey,
						filterKey -> Objects.requireNonNull(files.get(filterKey)),
						(v1, v2) -> v1,
						LinkedHashMap::new));
	}
}
