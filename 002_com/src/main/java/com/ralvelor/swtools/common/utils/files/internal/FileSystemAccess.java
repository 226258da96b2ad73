/*
 * Implements the same file operations directly on the local file system through java.io.File and
 * java.nio.file.Files, using paths exactly as given. Most failures become false return values,
 * while reading and writing contents throw IOException. Listeners from ProjectFileAccess hear
 * about directory creation only when mkdirs actually created something.
 */
package com.ralvelor.swtools.common.utils.files.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.logging.Level;
import java.util.logging.Logger;

@NonNullByDefault
public class FileSystemAccess extends ProjectFileAccess {

	static Logger LOGGER = LogManager.getLogger( FileSystemAccess.class );

	@Override
	public boolean exists( final Path path ) {
		return path.toFile().exists();
	}

	@Override
	public boolean isDirectory( final Path path ) {
		return path.toFile().isDirectory();
	}

	@Override
	public boolean delete( final Path path ) {
		// File.delete returns false for a missing file or a non-empty directory.
		return path.toFile().delete();
	}

	@Override
	public boolean mkdirs( final Path path ) {
		// File.mkdirs returns false when the directory already exists, so listeners learn only of
		// new directories.
		final boolean res = path.toFile().mkdirs();
		if (res)
			notifyListenersDirectoryCreated(path);
		return res;
	}

	@Override
	public boolean move( final Path source, final Path target ) {
		try {
			// Without copy options, moving onto an existing target fails; the error is logged and
			// false is returned.
			Files.move(source, target);
			return true;
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "move", e);
		}
		return false;
	}

	@Override
	public @NonNull InputStream getContents( final Path path ) throws IOException {
		return Files.newInputStream(path, StandardOpenOption.READ);
	}

	@Override
	public void setContents( final Path path, final InputStream source ) throws IOException {
		// automatically copy and close the source Stream, and nicely handle when a file already exists.
		try {
			// REPLACE_EXISTING overwrites the target, and the finally block closes the source even
			// when the copy fails, so the caller gives up ownership of the stream.
			Files.copy(source, path, StandardCopyOption.REPLACE_EXISTING);
		}
		finally {
			source.close();
		}
	}

	/**
	 * Sets or clears the read only attribute
	 */
	@Override
	public boolean setGeneratedFileReadOnly(Path path, boolean readOnly) {
		try {
			// setWritable returns false when the permission could not be changed.
			return path.toFile().setWritable(!readOnly);
		}
		catch (SecurityException e)
		{
			LOGGER.log(Level.SEVERE, "Failed to set readonly: " + path.toString(), e);
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.ralvelor.swtools.common.utils.files.IAbstractFileAccess#isLocalHistoryEnabled()
	 */
	@Override
	public boolean isLocalHistoryEnabled() {
		// False because files are overwritten in place, with no history kept.
		return false;
	}

}
