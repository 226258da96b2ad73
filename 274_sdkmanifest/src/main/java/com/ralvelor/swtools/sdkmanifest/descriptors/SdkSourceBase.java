/*
 * Holds an SDK source as a path plus a file mask, both fixed at construction, and renders the path
 * either with the host's file separator or in Eclipse form; toString joins the Eclipse-form path
 * and the mask.
 */
package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.File;
import java.util.logging.Logger;

class SdkSourceBase {
	// ENUMS
	public enum SourceType {
		PATH, MASK
	}

	// FIELDS
	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(SdkSourceBase.class);

	/** The source path. */
	@NonNull
	private final String path;
	@NonNull
	private final String fileMask;

	// CONSTRUCTORS
	public SdkSourceBase(@NonNull String path, @NonNull String fileMask) {
		this.path = path;
		this.fileMask = fileMask;
	}

	// GETTERS, SETTERS
	/** Getter. */
	public @NonNull String getPath() {
		return path;
	}

	public @NonNull String getOSSpecificPath() {
		// Swaps the other separator for the host's: on a '/' host, "a\b/c" becomes "a/b/c".
		return UtilsText.safeString(path.replace((File.separatorChar == '/') ? '\\' : '/', File.separatorChar));
	}

	public @NonNull String getEclipsePath() {
		return UtilsFile.toEclipsePath(path);
	}

	/** Getter. */
	public @NonNull String getFileMask() {
		return fileMask;
	}

	@Override
	public String toString() {
		// For example, path "x" and mask "*.c" print as the Eclipse path of "x", the Eclipse
		// separator, then "*.c".
		return new StringBuilder(getEclipsePath()).append(UtilsText.ECLIPSE_PATH_SEPARATOR).append(fileMask).toString();
	}
}
