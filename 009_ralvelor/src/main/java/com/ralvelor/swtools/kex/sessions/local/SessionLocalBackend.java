/*
 * Stores session preferences through the inherited file backend and keeps each blob as a separate
 * file in the base directory. Every method maps a key to its file the same way, and IO failures
 * are swallowed rather than thrown.
 */
package com.ralvelor.swtools.kex.sessions.local;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.swtools.kex.preferences.local.PreferenceLocalBackend;
import com.ralvelor.swtools.kex.sessions.ISessionStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;

public class SessionLocalBackend extends PreferenceLocalBackend implements ISessionStorage {

	private static final String BLOB_EXT = ".blob";
	private static final String BLOB_MASK = "*.blob";
	private int sessionIndex = 1;
	@NonNull
	private File baseDir;

	public SessionLocalBackend(@NonNull final File baseDir, @NonNull final File file, final int sessionIndex) {
		super(file);
		this.baseDir = baseDir;
		this.sessionIndex = sessionIndex;
	}

	@Override
	public int getSessionIndex() {
		return sessionIndex;
	}

	@Override
	public String getSessionUUID() {
		return DUMMY_UUID;
	}

	/**
	 * Keys are used verbatim as file names, so key "notes" maps to baseDir/notes.blob.
	 */
	@NonNull
	File getFileForKey(@NonNull final String key) {
		return new File(baseDir, key + BLOB_EXT);
	}

	@Override
	public InputStream readBlobData(final String key) {
		final File file = getFileForKey(key);
		// A missing file means an absent key and yields null. The catch also returns null if
		// opening fails after this check. The caller owns and must close the returned stream.
		if (!file.exists()) {
			return null;
		}
		try {
			return new FileInputStream(file);
		} catch (final FileNotFoundException e) {
			return null;
		}
	}

	@Override
	public void writeBlobData(final String key, final InputStream stream) {
		final File file = getFileForKey(key);
		try {
			// Overwrites any earlier blob for the key. Files.copy leaves the source stream open,
			// so closing it stays with the caller.
			Files.copy(stream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (final IOException e) {
			// We don't do anything. If we can't write we can't write and there's nothing more to do but there's no point on
			// interrupting the flow
		}
	}

	@Override
	public void deleteBlobData(final String key) {
		final File file = getFileForKey(key);
		// The boolean result is ignored, so deleting an absent key does nothing and reports
		// nothing.
		file.delete();
	}

	@Override
	public Collection<String> listBlobKeys() {
		final ArrayList<String> list = new ArrayList<>();
		try (DirectoryStream<Path> dirs = Files.newDirectoryStream(baseDir.toPath(), BLOB_MASK)) {
			String key;
			for (final Path name : dirs) {
				key = name.getName(name.getNameCount() - 1).toString();
				// Strip the blob extension to get the key
				key = key.substring(0, key.length() - BLOB_EXT.length());
				list.add(key);
			}
		} catch (final IOException x) {
			// IO error encountered during the iteration, swallow
		}
		assert list != null;
		return list;
	}

}

/* EOF */
