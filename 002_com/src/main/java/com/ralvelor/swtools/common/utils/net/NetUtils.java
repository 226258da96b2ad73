/*
 * Reports whether any network interface the JVM can see is up, is not loopback and has an IPv4 or
 * IPv6 address.
 */
package com.ralvelor.swtools.common.utils.net;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class NetUtils {

	/**
	 *
	 * @return <code>true</code> if network is available (ie, if any IP is defined
	 *         on any up network interface)
	 */
	public static boolean isNetworkAvailable() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// No interfaces could be listed, so the network is reported as unavailable.
			if (interfaces == null) {
				return false;
			}
			while (interfaces.hasMoreElements()) {
				NetworkInterface netIntface = interfaces.nextElement();
				// Loopback is skipped so that a host with only localhost does not count as
				// connected.
				if (!netIntface.isUp() || netIntface.isLoopback()) {
					continue;
				}
				final List<InterfaceAddress> addresses = netIntface.getInterfaceAddresses();
				for (final InterfaceAddress addr : addresses) {
					final InetAddress inadr = addr.getAddress();
					if (inadr instanceof Inet4Address) {
						// ipv4
						return true;
					} else if (inadr instanceof Inet6Address) {
						// ipv6
						return true;
					}
				}
			}
			// Interfaces exist, but none of them qualified.
			return false;
		} catch (final SocketException e) {
			// assume connection is up
			return true;
		}
	}
}
