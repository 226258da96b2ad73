package com.ralvelor.swtools.common.utils.files;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import java.io.InputStream;
import java.nio.file.Path;

/**
 * Paths named absolutePath are expected to be absolute. FileAccessFactory creates the plain file
 * system and Eclipse project implementations.
 */
@NonNullByDefault
public interface IAbstractFileAccess {

	boolean exists(Path absolutePath);

	boolean isDirectory(Path absolutePath);

	boolean delete(Path absolutePath);

	/** Creates directories with the given absolute path, including intermediate directories.
	 *
	 * @param absolutePath - absolute path of the directory to be created
	 * @return whether the operation succeeded
	 */
	boolean mkdirs(Path absolutePath);

	/** Move a file or directory to the new path.
	 *
	 * @param src
	 * @param dest
	 * @return true if the move succeeded
	 */
	boolean move(Path src, Path dest);

	InputStream getContents(Path absolutePath) throws Exception;

	void setContents(Path absolutePath, InputStream contents) throws Exception;

	boolean setGeneratedFileReadOnly(Path absolutePath, boolean doRefresh);

	boolean isLocalHistoryEnabled();

	void addListener(IFileAccessListener l);

	void removeListener(IFileAccessListener l);
}
