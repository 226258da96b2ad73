/*
 * Holds a file path with its new and original byte contents for a comparison, and reports itself
 * read-only. The arrays are returned as stored, so callers share them.
 */
package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;

public class CompareContentProvider {

	@NonNull
	private final String filePath;
	private final byte @NonNull [] newContent;
	private final byte @NonNull [] origContent;

	public CompareContentProvider(@NonNull final String filePath, final byte @NonNull [] newContent, final byte @NonNull [] origContent) {
		this.filePath = filePath;
		this.newContent = newContent;
		this.origContent = origContent;
	}

	/**
	 * Both path getters derive their value from the stored path through UtilsFile on each call;
	 * the raw path itself is never returned.
	 */
	public @NonNull String getFileName() {
		return UtilsFile.getFileNameWithExtension(filePath);
	}

	public @NonNull String getFilePath() {
		return UtilsFile.convertToOSPathFormat(filePath);
	}

	public byte @NonNull [] getNewContent() {
		return newContent;
	}

	public byte @NonNull [] getOriginalContent() {
		return origContent;
	}

	public boolean isEditable() {
		return false;
	}

}
