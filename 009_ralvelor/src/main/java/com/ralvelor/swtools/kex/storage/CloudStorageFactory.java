/*
 * Static factory for cloud storage clients, each aimed at the storage endpoint under the base
 * server URL from MfactApiFactory. One overload uses no credentials and the native proxy settings;
 * the other takes the caller's credentials and proxy. The private constructor prevents
 * instantiation.
 */
package com.ralvelor.swtools.kex.storage;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.api.MfactApiFactory;
import com.ralvelor.swtools.kex.auth.ICredentials;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;
import com.ralvelor.swtools.kex.proxy.ProxyConfigureFactory;
import com.ralvelor.swtools.kex.storage.internal.CloudStorageClient;

public class CloudStorageFactory {

	public static final String MFACT_STORAGE_RELATIVE_URL = "/SWTools/storage";

	private CloudStorageFactory() {
	}

	public static ICloudStorageClient createCloudStorageClient(int toolId, String apiVersion) {
		return new CloudStorageClient(toolId, apiVersion, getUrl(), null, ProxyConfigureFactory.getNativeProxyConfiguration());
	}

	public static ICloudStorageClient createCloudStorageClient(int toolId, String apiVersion,
			@Nullable ICredentials credentials, IProxyConfiguration proxyConfiguration) {
		return new CloudStorageClient(toolId, apiVersion, getUrl(), credentials, proxyConfiguration);
	}

	/**
	 * The base URL is fetched on each call, not cached here.
	 */
	static String getUrl() {
		String baseServer = MfactApiFactory.getBaseServerUrl();
		return baseServer + MFACT_STORAGE_RELATIVE_URL;
	}
}
