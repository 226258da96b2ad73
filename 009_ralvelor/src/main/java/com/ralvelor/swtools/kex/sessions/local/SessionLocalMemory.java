/*
 * Keeps preferences through the inherited in-memory store and blobs as byte arrays in a map, so
 * all data lives only as long as this object.
 */
package com.ralvelor.swtools.kex.sessions.local;

import com.ralvelor.swtools.kex.preferences.local.PreferenceLocalMemory;
import com.ralvelor.swtools.kex.sessions.ISessionStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

public class SessionLocalMemory extends PreferenceLocalMemory implements ISessionStorage {

	private int sessionIndex = 1;
	/**
	 * Hashtable rejects null keys and values and synchronizes each single call.
	 */
	Map<String, byte[]> blobs = new Hashtable<>();

	public SessionLocalMemory(final int sessionIndex) {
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

	@Override
	public InputStream readBlobData(final String key) {
		final byte[] blobData = blobs.get(key);
		return blobData == null ? null : new ByteArrayInputStream(blobData);
	}

	@Override
	public void writeBlobData(final String key, final InputStream stream) {
		try {
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			final byte[] buf = new byte[4096];
			int len = 0;
			// Copies the stream in 4096-byte chunks until read returns less than one. The map is
			// updated only after the whole stream was read, so an IOException leaves any previous
			// blob for the key untouched.
			while ((len = stream.read(buf)) > 0) {
				bos.write(buf, 0, len);
			}
			blobs.put(key, bos.toByteArray());
		} catch (final IOException e) {
		}

	}

	@Override
	public void deleteBlobData(final String key) {
		blobs.remove(key);
	}

	@Override
	public Collection<String> listBlobKeys() {
		// Returns a snapshot copy, so later writes or deletes don't change a list already handed
		// out.
		return Arrays.asList(blobs.keySet().toArray(new String[] {}));
	}

}

/* EOF */
