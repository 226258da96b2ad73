package com.ralvelor.swtools.provider.toolchainproject.files;

import com.ralvelor.swtools.common.utils.NonNull;

import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Interface for accessing files used in project.
 */
public interface IProjectFileAccess {

	/**
	 * Scans given directory, returns all the files except sub-directories. Underlying implementation can use either file system, or SDK
	 * content.
	 * <p>
	 * Note that the returned files are not sorted in any way, their order is random and unpredictable.
	 */
	@NonNull
	Stream<@NonNull String> listFiles(@NonNull Path relDir);

	/** Scans given directory, returns all of its first level sub-directories */
	@NonNull
	Stream<@NonNull String> listSubDirectories(@NonNull Path relDir);

}
