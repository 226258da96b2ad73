package com.ralvelor.swtools.kex.sdk;

import java.io.File;
import java.util.Map;

/**
 * Client of the SDK vault service, which keeps packages generated from an SDK. To get an instance
 * use the {@link SdkApiFactory} class.
 */
public interface ISdkVaultClient {

	/**
	 * Uploads the content of sourceDir as a zip archive named targetFileName + ".zip", with the
	 * attributes, name, description and type stored next to it.
	 *
	 * @return true if the service accepted the upload
	 */
	boolean uploadFile(File sourceDir, String targetFileName, String name, String description, String type,
			Map<String, Object> attributes);

	/**
	 * Reports to the service that processing of the package with the given hash failed.
	 */
	void reportFail(String hash, String errorMessage);
}
