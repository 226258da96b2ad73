/*
 * File node of the cloud storage tree that holds only its path and metadata. Each getAsStream call
 * asks the CloudStorageClient for the content again, with no caching.
 */
package com.ralvelor.swtools.kex.storage.internal;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.exceptions.MfactServerError;
import com.ralvelor.swtools.kex.storage.ICloudFile;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CloudFile extends CloudEntry implements ICloudFile {
	static final Logger LOGGER = Logger.getLogger(CloudFile.class.getName());

	public CloudFile(CloudStorageClient client, String path) {
		super(client, path);
	}

	/** Returns true if the entry is a directory */
	@Override
	public boolean isDirectory() {
		return false;
	}

	@Override
	public @Nullable InputStream getAsStream() {
		try {
			return client.getFileAsStream(path);
		} catch (IOException | URISyntaxException | MfactServerError e) {
			LOGGER.log(Level.SEVERE, "Exception in getAsStream", e);
			return null;
		}
	}

}
