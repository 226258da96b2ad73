package com.ralvelor.swtools.kex.proxy;

import com.ralvelor.annotation.NonNullByDefault;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

/**
 * Creates the proxy configurations passed to the KEx clients and picks the system proxy for an
 * address.
 */
@NonNullByDefault
public class ProxyConfigureFactory {

	private static final IProxyConfiguration DIRECT = new ProxyConfiguration(IProxyConfiguration.ProxyType.NO_PROXY, Proxy.NO_PROXY);
	private static final IProxyConfiguration NATIVE = new ProxyConfiguration(IProxyConfiguration.ProxyType.NATIVE, Proxy.NO_PROXY);

	private ProxyConfigureFactory() {
		super();
	}

	/**
	 * Returns the configuration that connects through the proxy the system settings choose for
	 * each address.
	 */
	public static IProxyConfiguration getNativeProxyConfiguration() {
		return NATIVE;
	}

	/**
	 * Returns the configuration that connects directly, without any proxy.
	 */
	public static IProxyConfiguration getDirectProxyConfiguration() {
		return DIRECT;
	}

	/**
	 * Returns the first proxy the default proxy selector chooses for the given address, or
	 * {@link Proxy#NO_PROXY} when there is no selector or it chooses none.
	 */
	public static Proxy getDefault(URI uri) {
		ProxySelector selector = ProxySelector.getDefault();
		if (selector == null) {
			return Proxy.NO_PROXY;
		}
		List<Proxy> proxies = selector.select(uri);
		if (proxies == null || proxies.isEmpty()) {
			return Proxy.NO_PROXY;
		}
		Proxy proxy = proxies.get(0);
		return proxy == null ? Proxy.NO_PROXY : proxy;
	}

	/**
	 * Immutable proxy configuration of one type.
	 */
	private static class ProxyConfiguration implements IProxyConfiguration {
		private final ProxyType proxyType;
		private final Proxy customProxy;

		ProxyConfiguration(ProxyType proxyType, Proxy customProxy) {
			this.proxyType = proxyType;
			this.customProxy = customProxy;
		}

		@Override
		public ProxyType getProxyType() {
			return proxyType;
		}

		@Override
		public Proxy getCustomProxy() {
			return customProxy;
		}

		@Override
		public String toString() {
			return "ProxyConfiguration [proxyType=" + proxyType + "]";
		}
	}
}
