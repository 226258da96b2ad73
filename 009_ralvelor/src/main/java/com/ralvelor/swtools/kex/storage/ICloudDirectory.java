/*
 * Contract for a directory in the cloud storage tree: look up children by name, list them, fetch
 * the contents as a zip stream, and drop cached listings.
 */
package com.ralvelor.swtools.kex.storage;

import com.ralvelor.annotation.Nullable;

import java.io.InputStream;
import java.util.Collection;

/** Represents the cached copy of a cloud directory */
public interface ICloudDirectory extends ICloudEntry {
	
	@Nullable ICloudDirectory getDirectory(String name);
	@Nullable ICloudFile      getFile(String name);
	@Nullable ICloudEntry	  getEntry(String name);
	Collection<ICloudEntry> list();
	
	@Nullable InputStream getContentAsZippedStream(boolean recursive);
	
	void clearCache();
}
