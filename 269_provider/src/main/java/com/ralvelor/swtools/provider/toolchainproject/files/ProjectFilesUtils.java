package com.ralvelor.swtools.provider.toolchainproject.files;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Pattern;

public class ProjectFilesUtils {

	public static boolean fileExists(@NonNull IProjectFileAccess prjFiles, @NonNull Path filePath) {

		// A root path such as "/" has no file name, so requireNonNull throws here.
		String fileName = Objects.requireNonNull(filePath.getFileName()).toString();
		Path fileDir = filePath.getParent();
		if (fileDir == null) {
			// project root directory considered here
			fileDir = Paths.get("");
		}

		// The name must match exactly and case-sensitively, even on file systems that ignore case.
		if (CollectionsUtils.findAny(prjFiles.listFiles(fileDir), f -> f.equals(fileName)) != null) {
			return true;
		}

		return false;
	}

	public static @NonNull Pattern createPatternForManifestFileMask(@NonNull String fileNameMask) {
		// need to make regex from file mask: escape the dot character and turn * into .*
		String fileNameRegEx = fileNameMask.replace(".", "\\.").replace("*", ".*");
		Pattern result = Pattern.compile(fileNameRegEx);
		assert result != null;
		return result;
	}

	/**
	 * @return null if file was not found, relative path to the file from project root directory otherwise
	 */
	public static @Nullable Path recursivelyFindFile(@NonNull IProjectFileAccess prjFiles, @NonNull Path relDir, @NonNull String fileName) {
		// The search is depth first: relDir itself is checked before its sub-directories. The
		// first hit in listing order is returned, so with duplicates the result depends on that
		// order.
		Path result = relDir.resolve(fileName);
		assert result != null;
		if (fileExists(prjFiles, result)) {
			return result;
		}
		// also scan all the sub-directories:
		Iterator<@NonNull String> subDirs = prjFiles.listSubDirectories(relDir).iterator();
		while (subDirs.hasNext()) {
			String subDir = subDirs.next();
			Path resolvedSubDir = relDir.resolve(subDir);
			assert resolvedSubDir != null;
			result = recursivelyFindFile(prjFiles, resolvedSubDir, fileName);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	/**
	 * @param prjFiles
	 *            interface providing access to files on file system or SDK
	 * @param relDir
	 *            relative dir to scan, recursively
	 * @param fileName
	 *            pattern matching file name (include extension)
	 * @param result
	 *            files found by scanning the project dir
	 */
	public static void recursivelyFindFiles(@NonNull IProjectFileAccess prjFiles, @NonNull Path relDir, @NonNull Pattern fileName, @NonNull Collection<@NonNull String> result) {
		// scan current dir:
		prjFiles.listFiles(relDir).filter(f -> fileName.matcher(f).matches()).forEach(f -> result.add(f));
		// also scan all the sub-directories:
		Iterator<@NonNull String> subDirs = prjFiles.listSubDirectories(relDir).iterator();
		while (subDirs.hasNext()) {
			String subDir = subDirs.next();
			Path resolvedSubDir = relDir.resolve(subDir);
			assert resolvedSubDir != null;
			// Results build up in the caller's collection as bare file names. Equal names from
			// different directories each appear, with no record of where they were found.
			recursivelyFindFiles(prjFiles, resolvedSubDir, fileName, result);
		}
	}

}
