/*
 * Maps a file's relative path to its destination. The Path overload delegates through the path's
 * string form.
 */
package com.ralvelor.swtools.provider.configuration.sources;

import java.nio.file.Path;

public interface IDestinationPathProvider {
	Path getDestinationPath(String relFilePath);

	default Path getDestinationPath(Path relFilePath) {
		return getDestinationPath(relFilePath.toString());
	}
}
