package com.ralvelor.swtools.kex.proxy;

import java.net.Proxy;

/**
 * Tells how the HTTP requests of the KEx clients reach the server. To get an instance use the
 * {@link ProxyConfigureFactory} class.
 */
public interface IProxyConfiguration {

	/** How the connection is opened */
	enum ProxyType {
		/** Direct connection, the proxy settings of the system are not taken into account */
		NO_PROXY,
		/** The proxy the system settings choose for the requested address */
		NATIVE,
		/** The proxy returned by {@link IProxyConfiguration#getCustomProxy()} */
		CUSTOM
	}

	/** Returns how the connection is opened */
	ProxyType getProxyType();

	/**
	 * Returns the proxy used when {@link #getProxyType()} is {@link ProxyType#CUSTOM}; the other
	 * types return {@link Proxy#NO_PROXY}.
	 */
	Proxy getCustomProxy();
}
