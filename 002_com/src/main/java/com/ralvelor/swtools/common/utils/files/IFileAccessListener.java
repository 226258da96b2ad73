package com.ralvelor.swtools.common.utils.files;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import java.nio.file.Path;

/**
 * Registered through IAbstractFileAccess.addListener; receives each new directory's absolute path.
 */
@NonNullByDefault
public interface IFileAccessListener {

	/**
	 * Callback that is invoked when a directory has been created.
	 */
	void directoryCreated(Path absolutePath);
}
