package com.ralvelor.swtools.kex.storage;

import com.ralvelor.annotation.Nullable;

import java.io.InputStream;

/** Represents the cached copy of the Cloud file */
public interface ICloudFile extends ICloudEntry {
	
	/**
	 * Returns null if the content could not be fetched.
	 */
	@Nullable InputStream getAsStream();

}
