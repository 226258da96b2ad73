package com.ralvelor.swtools.kex.storage;

public interface ICloudEntry {
	
	/**
	 * Separator used in entry paths; getName returns the text after the last one.
	 */
	String SLASH = "/";

	/** Returns true if the entry is a directory */
	boolean isDirectory();
	/** Returns the leaf name of the entry (file or directory) */
	String getName();
	/** Returns the full path of the entry starting with "/" */
	String getPath();
	
	/** Returns the last modified time in ms since 1970 */
	long lastModified();
	/** Returns the size in bytes */
	long size();
}
