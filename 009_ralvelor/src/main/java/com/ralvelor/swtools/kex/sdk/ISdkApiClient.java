package com.ralvelor.swtools.kex.sdk;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.exceptions.MfactServerError;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;

/**
 * Client of the SDK web service. To get an instance use the {@link SdkApiFactory} class.
 */
public interface ISdkApiClient {

	/**
	 * Returns the tag of the SDK built for the configuration, which is the name of a kit, a board
	 * or a processor; null when the service knows no SDK for it.
	 */
	@Nullable ISdkTag getSdkTag(String config) throws IOException, URISyntaxException, MfactServerError;

	/**
	 * Returns the manifest of the SDK, or null when it cannot be read. The caller closes the
	 * stream.
	 */
	@Nullable InputStream getManifest(ISdkTag tag);

	/**
	 * Returns the files and directories of the SDK with the given tag, or null when they cannot
	 * be read.
	 */
	@Nullable ISdkContent getSdkContent(String tag);

	/**
	 * Returns one file of the SDK, or null when it cannot be read. The path is SDK-absolute, with a
	 * leading '/'. The caller closes the stream.
	 */
	@Nullable InputStream getFile(String tag, String path);
}
