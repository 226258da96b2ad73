package com.ralvelor.swtools.provider.toolchainproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.sdk.ISdkFileProvider;

import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * IToolchainProjectInfo implementation for SDK with just single example project source directory.
 */
public class SdkExampleProjectSourceProvider implements IToolchainProjectInfo {

	/** SDK file provider, returns full contents of all SDK files, including example project contents */
	@NonNull
	private final ISdkFileProvider sdkFileProvider;

	/** for example, "boards/rdkis22/win_led_blink/bm" */
	@NonNull
	private final String exampleRelPath;

	/** for example: "boards/rdkis22/driver_examples/win_led_blink/bm" */
	@NonNull
	private final String slaveExampleRelPath;

	/**
	 * Constructor
	 *
	 * @param sdkFileProvider
	 *            provider of the SDK files
	 * @param exampleRelPath
	 *            relative path from SDK root to example sub-folder
	 * @param sharedSourcesPath
	 *            relative path to shared sources of the example, may be null
	 */
	public SdkExampleProjectSourceProvider(@NonNull ISdkFileProvider sdkFileProvider, @NonNull String exampleRelPath,
			@Nullable String sharedSourcesPath) {
		this.sdkFileProvider = sdkFileProvider;
		this.exampleRelPath = UtilsFile.toEclipsePath(exampleRelPath);
		// The shared path goes through safeString; listProjectSources treats an empty value as
		// having no shared directory.
		slaveExampleRelPath = UtilsFile.toEclipsePath(UtilsText.safeString(sharedSourcesPath));
	}

	/**
	 * Based on the example directory relative path, the most significant component corresponds to project name
	 */
	@Override
	public @NonNull String getProjectName() {
		// The last path component is the project name, so "boards/rdkis22/win_led_blink/bm" gives
		// "bm".
		return UtilsFile.getFileNameWithExtension(exampleRelPath);
	}

	/**
	 * The tool chain project is projected into the root directory of the SDK
	 */
	@Override
	public @NonNull Path getProjectRoot() {
		// An empty path stands for the SDK root, so every relative path here is relative to the
		// SDK root.
		return Paths.get("");
	}

	/**
	 * Tries to find file with corresponding to given file name. If there are multiple files of same name, any found one will be
	 * returned - note that this should not happen in examples.
	 *
	 * @param relPath
	 *            file name, as reported by project, including relative path
	 */
	@Override
	public @Nullable Path findSourceFileRelPath(@NonNull Path relPath) {
		// possibly note that multiple files can be found (if same file name in different directories)
		// related behavior seems hard to decide for this problem. In worst case, only first file found is returned
		// Note: this should not happen in practice for examples.
		Collection<@NonNull Path> files = listProjectSources(UtilsFile.getFileNameWithExtension(relPath));
		// Only the file name of relPath is searched and its directories are ignored. If names
		// repeat, the first one in the provider's order wins.
		if (files.isEmpty()) {
			return null;
		}
		return CollectionsUtils.first(files);
	}

	/**
	 * Lists files matching the mask in the example directory and in the shared example directory.
	 */
	@Override
	public @NonNull Collection<@NonNull Path> listProjectSources(@NonNull String fileNameMask) {
		Collection<@NonNull String> result = sdkFileProvider.findMatchingFilesByMask(exampleRelPath, fileNameMask);
		if (!slaveExampleRelPath.isEmpty()) {
			// Copied before adding, so the collection returned by the provider is never modified.
			result = new ArrayList<>(result);
			result.addAll(sdkFileProvider.findMatchingFilesByMask(slaveExampleRelPath, fileNameMask));
		}
		// The parent directory is searched only when a shared directory is set and both searches
		// found nothing. Both directories must have the same parent.
		if (result.isEmpty() && !slaveExampleRelPath.isEmpty()) {
			// nothing found, search in the common parent directory
			String parentPath = UtilsFile.getFilePath(exampleRelPath);
			assert parentPath.equals(UtilsFile.getFilePath(slaveExampleRelPath));
			result = sdkFileProvider.findMatchingFilesByMask(parentPath, fileNameMask);
		}
		// convert to correct result type
		return result.stream().map(f -> Paths.get(f)).collect(CollectorsUtils.toList());
	}

	/**
	 * Currently not needed. See {@link #listProjectSources(String)}.
	 */
	@Override
	public @NonNull Collection<@NonNull Path> listProjectSourcesByRegEx(@NonNull Pattern fileNamePattern) {
		assert false : "not implemented yet, currently not needed for SDK examples";
		return new ArrayList<>();
	}

	/**
	 * Tries to create input stream for given source file
	 *
	 * @return Newly created input stream or null if no such file was found
	 */
	@Override
	public @Nullable InputStream openSourceFile(@NonNull Path relPath) {
		return sdkFileProvider.openSdkFile(relPath.toString());
	}

	/**
	 * Always returns -1.
	 *
	 * @param relPath
	 *            relative path to the file from project root directory
	 */
	@Override
	public long getSourceModificationStamp(Path relPath) {
		// Fails when assertions are enabled; otherwise -1 is returned.
		assert false;
		return -1;
	}

	@Override
	public @NonNull Stream<@NonNull String> listFiles(@NonNull Path relDir) {
		return sdkFileProvider.findMatchingFilesByMask(relDir.toString(), "*.*").stream();
	}

	@Override
	public @NonNull Stream<@NonNull String> listSubDirectories(@NonNull Path relDir) {
		// Returns no sub-directories, so a recursive walk over this provider visits only the
		// starting directory.
		assert false;
		return Stream.empty();
	}

}
