package com.ralvelor.swtools.kex.storage.internal;

import com.ralvelor.swtools.kex.storage.ICloudEntry;

public abstract class CloudEntry implements ICloudEntry {
	CloudStorageClient client;
	String path;
	/**
	 * Stays 0 unless a time was set.
	 */
	private long lastModified;
	/**
	 * -1 means the size was never set.
	 */
	private long size = -1;

	public CloudEntry(CloudStorageClient client, String path) {
		this.client = client;
		this.path = path;
	}

	/** Returns the leaf name of the entry (file or directory) */
	@Override
	public String getName() {
		// Text after the last '/'. For example, "/a/b/c.txt" gives "c.txt". A path without '/' is
		// returned whole, and a trailing '/' gives "".
		int index = path.lastIndexOf('/');
		return index == -1 ? path : path.substring(index + 1);
	}

	/** Returns the full path of the entry starting with "/" */
	@Override
	public String getPath() {
		return path;
	}

	/** Returns the last modified time in ms since 1970 */
	@Override
	public long lastModified() {
		return lastModified;
	}

	/** Returns the size in bytes */
	@Override
	public long size() {
		return size;
	}

	void setSize(long value) {
		this.size = value;
	}

	void setLastModified(long value) {
		this.lastModified = value;
	}

	@Override
	public String toString() {
		return "CloudEntry [path=" + path + ", lastModified=" + lastModified + ", size=" + size + "]";
	}
}
