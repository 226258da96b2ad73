/*
 * Directory node of the cloud storage tree that hands all server access to its CloudStorageClient,
 * keyed by its own path. Name lookups share a lazily filled listing cache. list() always queries
 * the server and leaves the cache untouched, and clearCache makes the next lookup fetch again.
 * Failures while fetching the zip stream are logged and turned into null.
 */
package com.ralvelor.swtools.kex.storage.internal;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.exceptions.MfactServerError;
import com.ralvelor.swtools.kex.storage.ICloudDirectory;
import com.ralvelor.swtools.kex.storage.ICloudEntry;
import com.ralvelor.swtools.kex.storage.ICloudFile;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CloudDirectory extends CloudEntry implements ICloudDirectory {
	static final Logger LOGGER = Logger.getLogger(CloudDirectory.class.getName());

	/**
	 * Holds the last non-empty child listing; null means it has not been fetched yet or was
	 * cleared.
	 */
	@Nullable
	Collection<ICloudEntry> entriesCache = null;

	public CloudDirectory(CloudStorageClient client, String path) {
		super(client, path);
	}

	/** Returns true if the entry is a directory */
	@Override
	public boolean isDirectory() {
		return true;
	}

	@Override
	public @Nullable ICloudDirectory getDirectory(String name) {
		Collection<ICloudEntry> entries = listEntries();
		for(ICloudEntry entry:entries) {
			if (name.equals(entry.getName())) {
				if (entry instanceof ICloudDirectory) {
					return (ICloudDirectory) entry;
				} else {
					// A name match of the wrong kind trips the assertion when assertions are
					// enabled. Otherwise the search continues and usually ends in null.
					assert(false);
				}
			}
		}
		return null;
	}

	@Override
	public @Nullable ICloudFile getFile(String name) {
		Collection<ICloudEntry> entries = listEntries();
		for(ICloudEntry entry:entries) {
			if (name.equals(entry.getName())) {
				if (entry instanceof ICloudFile) {
					return (ICloudFile) entry;
				} else {
					assert(false);
				}
			}
		}
		return null;
	}

	@Override
	public @Nullable ICloudEntry getEntry(String name) {
		Collection<ICloudEntry> entries = listEntries();
		for(ICloudEntry entry:entries) {
			if (name.equals(entry.getName())) {
				return entry;
			}
		}
		return null;
	}

	private Collection<ICloudEntry> listEntries() {
		Collection<ICloudEntry> entries = entriesCache;
		
		if (entries == null) {
			entries = client.listEntries(path);
			// Empty results are not cached, so an empty directory is queried again on every lookup
			// and picks up content added later.
			if (!entries.isEmpty()) {
				entriesCache = entries;
			}
		}
		return entries;
	}

	@Override
	public Collection<ICloudEntry> list() {
		return client.listEntries(path);
	}

	@Override
	public @Nullable InputStream getContentAsZippedStream(boolean recursive) {
		try {
			return client.getDirAsZippedStream(path, recursive);
		} catch (IOException | URISyntaxException | MfactServerError e) {
			LOGGER.log(Level.SEVERE, "Exception in getContentAsZippedStream", e);
			return null;
		}
	}

	@Override
	public void clearCache() {
		entriesCache = null;
	}

}
