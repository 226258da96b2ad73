package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNull;

import java.io.IOException;

/**
 * Factory to create output writers.
 */
public interface IOutWriterFactory {
	/**
	 * Possible file types
	 */
	enum FileType {
		/**
		 * Text file (*.c, *.h, etc)
		 */
		TEXT,

		/**
		 * Binary (pack file *.mex)
		 */
		BINARY;
	}

	/**
	 * Creates file writer
	 *
	 * @param fileName fileName
	 * @param fileType fileType
	 * @return file writer
	 * @throws IOException if file can't be created
	 */
	@NonNull
	IOutWriter createOutWriter(@NonNull String fileName, FileType fileType) throws IOException;
}
