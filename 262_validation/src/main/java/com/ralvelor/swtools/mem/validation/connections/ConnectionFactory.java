/*
 * Maps a connection type to a new connection object: the three serial-style types share one serial
 * class carrying that type, and any unmatched type, such as UNKNOWN_CONNECTION, returns null.
 */
package com.ralvelor.swtools.mem.validation.connections;

import com.ralvelor.swtools.common.utils.Nullable;

public class ConnectionFactory {

	public static @Nullable Object create(Connection.SUPPORTED_CONNECTIONS type) {
		switch (type) {
		case SERIAL_CONNECTION:
		case SERIAL_OVER_GDB:
		case S32SERIAL_CONNECTION:
			return new SerialConnection(type);
		case CMSISDAP_CONNECTION:
			return new CMSISDAPConnection();
		case JTAG_CONNECTION:
			return new JTAGConnection();
		case S32PROBE_CONNECTION:
			return new S32ProbeConnection();
		default:
			return null;
		}
	}

}
