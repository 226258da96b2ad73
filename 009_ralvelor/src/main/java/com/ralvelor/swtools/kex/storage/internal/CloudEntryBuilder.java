/*
 * Collects the attributes of one cloud entry and builds either a CloudDirectory or a CloudFile
 * from them, depending on the directory flag.
 */
package com.ralvelor.swtools.kex.storage.internal;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.storage.ICloudEntry;

public class CloudEntryBuilder {
	private CloudStorageClient client;
	private @Nullable String path;
	private boolean directory;
	private long lastModified;
	/**
	 * -1 stands for an unknown size when setSize is never called.
	 */
	private long size = -1;

	public CloudEntryBuilder(CloudStorageClient client) {
		this.client = client;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setDirectory(boolean value) {
		this.directory = value;
	}

	public ICloudEntry build() {
		String pathLoc = path;
		// setPath must be called before build; otherwise build throws IllegalStateException.
		if (pathLoc == null) {
			throw new IllegalStateException();
		}
		final CloudEntry cloudEntry = directory ? new CloudDirectory(client, pathLoc) : new CloudFile(client, pathLoc);
		cloudEntry.setLastModified(lastModified);
		cloudEntry.setSize(size);
		return cloudEntry;
	}

	public void setTime(long value) {
		this.lastModified = value;
	}

	public void setSize(long value) {
		this.size = value;
	}
}
