package com.ralvelor.swtools.provider.configuration.sources;

import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Simple implementation of IDestinationPathProvider
 */
public class SimpleDestinationPathProvider implements IDestinationPathProvider {

	private final Path targetPath;

	public SimpleDestinationPathProvider(Path targetPath) {
		this.targetPath = targetPath;

	}

	@Override
	public Path getDestinationPath(String relFilePath) {
		// Normalise to '/' first, since every prefix and suffix test below uses '/'.
		relFilePath = UtilsFile.toEclipsePath(relFilePath);

		Path basePath;
		// A leading '/' resolves against the parent of targetPath. Example: with target "p/board",
		// the path "/src/a.c" becomes "p/src/a.c".
		if (relFilePath.startsWith(UtilsText.ECLIPSE_PATH_SEPARATOR)) {
			// Absolute - it might be a project file path, relative to project
			// root.
			// Convert it to project-relative path as follows.
			basePath = targetPath.getParent();
			if (basePath == null) {
				// File is the project root.
				basePath = Paths.get(""); //$NON-NLS-1$ Absolute to relative
			}

			relFilePath = relFilePath.substring(1); // skip leading separator
		} else {
			// File is relative to targetPath.

			basePath = targetPath;
			String targetPathStr = UtilsFile.toEclipsePath(targetPath.toString()) + '/';
			// Strips a repeated target prefix so it is not doubled. Example: with target
			// "p/board", "p/board/x.c" becomes "p/board/x.c", not "p/board/p/board/x.c".
			if (relFilePath.startsWith(targetPathStr)) {
				relFilePath = relFilePath.substring(targetPathStr.length());
			} else {
				// There is something in targetPath provided by shared
				// configuration

				/**
				 * CHeck relFilePath for matching relPath in format
				 * "relFolderPath/folderPath..." or "relFolderFolderPath/folderPath" .
				 * targetPathStr.endsWith (SEPARATOR+"xxx/relFilePath/")) . In
				 * this case, trim ending part
				 */
				String relFolderPath = UtilsFile.getFilePath(relFilePath);
				String relFolderFolderPath = UtilsFile.getFilePath(relFolderPath);

				if (!relFolderPath.isEmpty() && !relFolderPath.endsWith("/")) {
					relFolderPath += "/";
				}
				if (!relFolderFolderPath.isEmpty() && !relFolderFolderPath.endsWith("/")) {
					relFolderFolderPath += "/";
				}

				// The leading '/' forces a whole-segment match. With a relative target "board",
				// the string "board/" never ends with "/board/", so nothing is cut.
				if (!relFolderPath.isEmpty() && targetPathStr.endsWith(UtilsText.ECLIPSE_PATH_SEPARATOR + relFolderPath)) {
					// cut at start
					relFilePath = relFilePath.substring(relFolderPath.length());
				} else if (!relFolderFolderPath.isEmpty() && targetPathStr.endsWith(UtilsText.ECLIPSE_PATH_SEPARATOR + relFolderFolderPath)) {
					// cut at start
					relFilePath = relFilePath.substring(relFolderFolderPath.length());
				}

			}
		}
		Path result = basePath.resolve(relFilePath);
		// Checked only when assertions are enabled with -ea.
		assert result != null;
		return result;
	}

	protected Path getTargetPath() {
		return targetPath;
	}

}
