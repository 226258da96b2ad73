/*
 * Contract for per-session storage that adds opaque binary blobs, addressed by string keys, on top
 * of the preference storage it extends.
 */
package com.ralvelor.swtools.kex.sessions;

import com.ralvelor.annotation.NonNull;
import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.preferences.IPreferenceStorage;

import java.io.InputStream;
import java.util.Collection;

public interface ISessionStorage extends IPreferenceStorage {

	/**
	 * Fixed identifier that the file and memory backends return from getSessionUUID, so every
	 * session of those kinds shares it.
	 */
	@NonNull
	static final String DUMMY_UUID = "b1f536d3-acf8-41c2-bc2b-a49b0e87cd5d";

	@Deprecated
	public int getSessionIndex();

	@NonNull
	public String getSessionUUID();

	public @Nullable InputStream readBlobData(@NonNull String key);

	public void writeBlobData(@NonNull String key, @NonNull final InputStream stream);

	public void deleteBlobData(@NonNull String key);

	public @NonNull Collection<String> listBlobKeys();

}

/* EOF */
