/*
 * Builds an IProjectFileAccess backed by the local file system, resolving each requested relative
 * directory against the base path captured by the factory call. It returns plain file names or
 * first-level sub-directory names, not paths, and a missing or unreadable directory yields an
 * empty stream.
 */
package com.ralvelor.swtools.provider.toolchainproject.files;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.SWToolsPlatform;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

public class ProjectFileAccessFactory {

	/**
	 * @param prjBasePath
	 *            in MCUXpresso IDE this must be absolute path, otherwise we run from SDK and this can be relative (to SDK root dir).
	 */
	public static @NonNull IProjectFileAccess getProjectFileAccess(Path prjBasePath) {
		assert !SWToolsPlatform.isRunningInMCUXpressoIde();

		return new IProjectFileAccess() {

			@Override
			public @NonNull Stream<@NonNull String> listFiles(@NonNull Path relDir) {

				File abs = prjBasePath.resolve(relDir).normalize().toFile();
				File[] files = abs.listFiles();
				// File.listFiles returns null when the path is not a readable directory, so an
				// empty array keeps the stream valid.
				if (files == null) {
					files = new File[0];
				}
				Stream<@NonNull String> result = Arrays.stream(files).filter(f -> f.isFile()).map(f -> f.getName());
				assert result != null;
				return result;
			}

			@Override
			public @NonNull Stream<@NonNull String> listSubDirectories(@NonNull Path relDir) {
				File abs = prjBasePath.resolve(relDir).toFile();
				File[] files = abs.listFiles();
				if (files == null) {
					files = new File[0];
				}
				Stream<@NonNull String> result = Arrays.stream(files).filter(f -> f.isDirectory()).map(f -> f.getName());
				assert result != null;
				return result;
			}
		};

	}

}
