package com.ralvelor.swtools.kex.sdk;

import com.ralvelor.annotation.NonNullByDefault;
import com.ralvelor.swtools.kex.api.MfactApiFactory;
import com.ralvelor.swtools.kex.proxy.ProxyConfigureFactory;
import com.ralvelor.swtools.kex.sdk.internal.SdkApiClient;
import com.ralvelor.swtools.kex.sdk.internal.SdkVaultClient;

/**
 * Creates the clients of the SDK web service and of the SDK vault.
 */
@NonNullByDefault
public class SdkApiFactory {

	/** Path of the SDK web service on the server */
	public static final String SDK_API_RELATIVE_URL = "/mcuxapi";

	private SdkApiFactory() {
		super();
	}

	/**
	 * Returns the base URL of the SDK web service on the server chosen by
	 * {@link MfactApiFactory#getBaseServerUrl()}.
	 */
	public static String getUrl() {
		return MfactApiFactory.getBaseServerUrl() + SDK_API_RELATIVE_URL;
	}

	/**
	 * Creates a client of the SDK web service using the native proxy settings.
	 */
	public static ISdkApiClient createSdkClientApi() {
		return new SdkApiClient(getUrl(), ProxyConfigureFactory.getNativeProxyConfiguration());
	}

	/**
	 * Creates a client of the SDK vault of the SDK web service.
	 */
	public static ISdkVaultClient createSdkVaultClient() {
		return new SdkVaultClient(getUrl());
	}
}
