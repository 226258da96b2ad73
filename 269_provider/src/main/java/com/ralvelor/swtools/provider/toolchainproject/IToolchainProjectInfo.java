package com.ralvelor.swtools.provider.toolchainproject;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.toolchainproject.files.IProjectFileAccess;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Set;
import java.util.regex.Pattern;

/** Shared interface for project reference. */
public interface IToolchainProjectInfo extends IProjectFileAccess {
	/**
	 * Provides the name of the project
	 * @return simple name of the project
	 */
	@NonNull String getProjectName();
	/**
	 * Returns toolchain project root.
	 * @return project root path
	 */
	@NonNull Path getProjectRoot();
	/**
	 * Method that returns path to project output directory
	 * @return path of the output directory or <code>null</code> if it is not known
	 */
	default @Nullable Path getProjectOutputDir() {
		return null;
	}
	/**
	 * Method that returns path to project open form file 
	 * @return path of the open form file for CMSIS project, <code>null</code> for other project types
	 */
	default @Nullable Path getProjectOpenCmsisFilePath() {
		return null;
	}

	/** Returns set of project files processed by toolchain project build or null if the toolchain doesn't support this. */
	default @Nullable Set<@NonNull File> getProcessedProjectFiles() {
		return null;
	}

	/**
	 * Returns path of file within current project for given full path if relPath corresponds to some source in the project
	 * @param relPath is full path of captured file
	 * @return path of the source in the project which corresponds to given full path or null. 
	 */
	@Nullable Path findSourceFileRelPath(@NonNull Path relPath);
	/**
	 * Provides list of sources in project.
	 * The list contains only sources in given source directory {@code sourceDir}.
	 * @param sourceDir is relative path to source directory.
	 * @return collection of relative paths relative to the project top directory for sources project.
	 * Provide an empty collection if no sources were found. 
	 */
	@NonNull Collection<@NonNull Path> listProjectSources(@NonNull String sourceDir);
	/**
	 * Provides list of sources in project matching the provided pattern.
	 * @param pattern of the source files names to search for. 
	 * @return collection of relative paths to source matching the pattern.
	 * Provide an empty collection if no sources were found. 
	 */
	@NonNull Collection<@NonNull Path> listProjectSourcesByRegEx(@NonNull Pattern pattern);

	/** 
	 * Opens source file for source with given relative path based on source folder path.
	 * @param relPath the path of the resource which file is wrapped in input stream.
	 * @return {@link InputStream} input stream to open file content
	 * or {@code null} if such resource doesn't exist.
	 */
	@Nullable InputStream openSourceFile(@NonNull Path relPath);

	/**
	 * Return cached string content of project file specified by relative path appended to this projectRef path.
	 * Uses ProjectFileContentCache to hold cached file contents.
	 * @param relPath the path of the resource which string content has to be obtained.
	 * @return String contents of desired file or null.
	 */
	default @Nullable String getSourceFileAsCachedString(@NonNull Path relPath) {
		// When running as RCP, an empty project root means there is no project, and null is
		// returned before any stamp or cache lookup.
		final Path prjPath = getProjectRoot();
		if(SWToolsPlatform.isRunningAsRcp()) {
			if(prjPath.toString().isEmpty()) {
				return null;
			}
		}
		final Path absPath = prjPath.resolve(relPath);
		// The modification stamp keys the cache entry, so a changed stamp misses stale content.
		final long prjModificationStamp = getSourceModificationStamp(relPath);
		String result = ProjectFileContentCache.getPrjFileContentAsString(absPath, prjModificationStamp);
		if(result != null) {
			return result;
		}
		// A stamp of zero or less cannot key the cache, so the file is read from disk each time
		// and nothing is stored.
		if(prjModificationStamp <= 0) { // cannot cache the content -> get it directly from disk.
			return ProjectFileContentCache.readToString(openSourceFile(relPath));
		}

		// try-with-resources accepts a null resource and skips closing it. An IOException,
		// including one from close, leaves the result read so far.
		try (InputStream stream = openSourceFile(relPath)) {
			result = ProjectFileContentCache.readToString(stream);
			// A null result is not cached, so the next call reads the file again.
			if(result != null) {
				ProjectFileContentCache.putProjectFileContentToCache(absPath, prjModificationStamp, result);
			}
		} catch (IOException e) {
			// ignored, the content read so far is returned
		}

		return result;
	}

	/**
	 * Return cached input stream for project file specified by relative path appended to this projectRef path.
	 * @param relPath the path of the resource which string content has to be obtained.
	 * @return {@link InputStream} opens input stream to some resource,
	 * or {@code null} if requested resource doesn't exist.
	 */
	default @Nullable InputStream getSourceFileAsCachedStream(@NonNull Path relPath) {
		// Unlike the string variant, this has no check for an empty project root in RCP mode.
		final Path absPath = getProjectRoot().resolve(relPath);
		final long prjModificationStamp = getSourceModificationStamp(relPath);
		InputStream result = ProjectFileContentCache.getPrjFileContentAsInpStream(absPath, prjModificationStamp);
		if(result != null) {
			return result;
		} else if(prjModificationStamp <= 0) {
			return openSourceFile(relPath);
		} else {
			// Content goes through the string cache and is encoded as UTF-8 in the returned bytes.
			final String content = getSourceFileAsCachedString(relPath);
			return content == null ? null 
					: new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		}
	}
	/**
	 * Provides the value of the modification stamp of this project.
	 * @param relPath is relative path to source file which modification stamp is requested.
	 * @return modification stamp of the source file.
	 */
	long getSourceModificationStamp(@NonNull Path relPath);

}
