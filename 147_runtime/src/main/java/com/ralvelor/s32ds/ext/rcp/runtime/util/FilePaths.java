package com.ralvelor.s32ds.ext.rcp.runtime.util;

/**
 * File name helpers.
 */
public class FilePaths {

	private FilePaths() {
	}

	/**
	 * @return the file name with the text after its last dot replaced by the extension (given
	 *         without the dot), e.g. "add.h" for "add.cpp"; a name without a dot gets the extension
	 *         appended
	 */
	public static String replaceExtension(String fileName, String extension) {
		int dot = fileName.lastIndexOf('.');
		String base = dot < 0 ? fileName : fileName.substring(0, dot);
		return base + '.' + extension;
	}
}
