package com.ralvelor.swtools.kex.storage;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.exceptions.MfactServerError;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Map;

public interface ICloudStorageClient {

	/** does not connect to the server, only returns the client object */
	ICloudDirectory  getRootDirectory();
	
	/** Search the cloud directory for the entry with the provided path.
	 *  @param path shall be an absolute path starting with "/" */
	public @Nullable ICloudEntry findEntry(String path);
	
	/**
	 * Unlike the ICloudFile and ICloudDirectory wrappers, these methods pass errors on as
	 * exceptions instead of returning null.
	 */
	@Nullable InputStream getFileAsStream(String path) throws IOException, URISyntaxException, MfactServerError;
	
	@Nullable InputStream getDirAsZippedStream(String path, boolean recursive) throws IOException, URISyntaxException, MfactServerError;
	
	/**
	 * Packs several directories and files into one zip stream. params is optional and may be null.
	 */
	@Nullable InputStream getDirsAndFilesAsZippedStream(
			String[] files, String[] directories,
			boolean recursive, @Nullable Map<String, String> params) throws IOException, URISyntaxException, MfactServerError;
}
