/*
 * Holds one pair of SDK file paths, an original path and a new path, each converted to Eclipse
 * path format when the object is built. VaultUpload turns each pair into an original_path/new_path
 * entry of the upload attributes, and toString renders it as original->new.
 */
package com.ralvelor.swtools.provider.sdk;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;

public class SdkFileInfo {

	@NonNull
	private String originalPath;

	@NonNull
	private String newPath;

	public SdkFileInfo(@NonNull String originalPath, @NonNull String newPath) {
		this.originalPath = UtilsFile.toEclipsePath(originalPath);
		this.newPath = UtilsFile.toEclipsePath(newPath);
	}

	public @NonNull String getOriginalPath() {
		return originalPath;
	}

	public @NonNull String getNewPath() {
		return newPath;
	}

	@Override
	public String toString() {
		return new StringBuilder(originalPath).append("->").append(newPath).toString();
	}

}
