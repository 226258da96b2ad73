package com.ralvelor.swtools.kex.utils;

import com.ralvelor.annotation.NonNullByDefault;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Helpers for writing files into zip streams.
 */
@NonNullByDefault
public class ZipUtils {

	/** Separator of the entry paths inside a zip */
	public static final String ZIP_SLASH = "/";

	private ZipUtils() {
		super();
	}

	/**
	 * Puts files to the zip root. Directories are added with their whole content.
	 *
	 * @param zip zip output stream
	 * @param files files and directories to add
	 * @throws IOException when a file cannot be read or the stream cannot be written
	 */
	public static void putFilesToZip(final ZipOutputStream zip, final File[] files) throws IOException {
		putFilesToZip(zip, files, "");
	}

	/**
	 * Puts files into a directory of the zip. Directories are added with their whole content.
	 *
	 * @param zip zip output stream
	 * @param files files and directories to add
	 * @param path directory inside the zip, e.g. "generated_files"; an empty path is the zip root
	 * @throws IOException when a file cannot be read or the stream cannot be written
	 */
	public static void putFilesToZip(final ZipOutputStream zip, final File[] files, final String path) throws IOException {
		final byte[] buffer = new byte[4096];

		for (final File file : files) {
			final String entryName = path.isEmpty() ? file.getName() : path + ZIP_SLASH + file.getName();
			// Paths that are neither a file nor a directory, such as missing ones, are left out.
			if (file.isFile()) {
				final ZipEntry zipEntry = new ZipEntry(entryName);
				zipEntry.setTime(file.lastModified());
				zip.putNextEntry(zipEntry);
				try (final FileInputStream fin = new FileInputStream(file)) {
					int size;
					while ((size = fin.read(buffer, 0, buffer.length)) != -1) {
						zip.write(buffer, 0, size);
					}
				}
				zip.closeEntry();
			} else if (file.isDirectory()) {
				// The trailing slash marks the entry as a directory, so empty directories are kept.
				zip.putNextEntry(new ZipEntry(entryName + ZIP_SLASH));
				zip.closeEntry();
				final File[] children = file.listFiles();
				if (children != null && children.length != 0) {
					putFilesToZip(zip, children, entryName);
				}
			}
		}
	}
}
