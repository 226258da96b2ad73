/*
 * Picks the time limit for a service interaction from the connection type: the three serial and
 * probe types get 9,000,000, a hundred times every other type's 90,000.
 */
package com.ralvelor.swtools.mem.validation.connections.actions;

import com.ralvelor.swtools.mem.validation.connections.Connection;

public class ServiceTimeoutFactory {
	
	private static long SERIAL_SERVICE_INTERACTION_TIMEOUT = 9 * 1000 * 1000;
	private static long SERVICE_INTERACTION_TIMEOUT = 90 * 1000;
	
	public static long getServiceTimeout(Connection conn) {
		switch (conn.getType()) {
		case SERIAL_OVER_GDB:
		case S32PROBE_CONNECTION:
		case S32SERIAL_CONNECTION:
			return SERIAL_SERVICE_INTERACTION_TIMEOUT;
		default:
			return SERVICE_INTERACTION_TIMEOUT;
		}
	}
}
