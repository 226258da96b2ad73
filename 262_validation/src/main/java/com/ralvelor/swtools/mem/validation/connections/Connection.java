package com.ralvelor.swtools.mem.validation.connections;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Validation connection settings
 */
public abstract class Connection {

	/**
	 *  Supported connection types
	 */
	public enum SUPPORTED_CONNECTIONS {
		/**
		 * The names are matched case-insensitively by Connection(String), so they must stay
		 * distinct ignoring case. For example, "serialgdb" selects SERIAL_OVER_GDB.
		 */
		UNKNOWN_CONNECTION("NONE"),
		SERIAL_CONNECTION("SERIAL"),
		CMSISDAP_CONNECTION("CMSISDAP"),
		JTAG_CONNECTION("JTAG"),
		SERIAL_OVER_GDB("SERIALGDB"),
		S32PROBE_CONNECTION("S32PROBE"),
		S32SERIAL_CONNECTION("S32SERIAL");

		private String name;

		private SUPPORTED_CONNECTIONS(String _name) {
			name = _name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Only subclasses that override the clock-source getter and setter read or write this field.
	 * The base getter ignores it and always returns 0.
	 */
	protected int clockSource = 0;

	/**
	 * Maps target-description connection ids to types. Lookup is case-sensitive, and the ids
	 * differ from the enum names ("cmsis_dap" versus "CMSISDAP"). UNKNOWN_CONNECTION and
	 * SERIAL_OVER_GDB have no id, so lookups never return them.
	 */
	public static final Map<String, SUPPORTED_CONNECTIONS> connectionIDs = new HashMap<>();
	static {
		connectionIDs.put("serial", SUPPORTED_CONNECTIONS.SERIAL_CONNECTION);
		connectionIDs.put("jtag", SUPPORTED_CONNECTIONS.JTAG_CONNECTION);
		connectionIDs.put("cmsis_dap", SUPPORTED_CONNECTIONS.CMSISDAP_CONNECTION);
		connectionIDs.put("s32probe", SUPPORTED_CONNECTIONS.S32PROBE_CONNECTION);
		connectionIDs.put("s32serial", SUPPORTED_CONNECTIONS.S32SERIAL_CONNECTION);
	}

	private SUPPORTED_CONNECTIONS type;

	Connection(SUPPORTED_CONNECTIONS _type) {
		type = _type;
	}

	/**
	 * An unmatched name falls back to UNKNOWN_CONNECTION rather than failing. A null name throws.
	 */
	Connection(String _type) {
		for(SUPPORTED_CONNECTIONS connType : SUPPORTED_CONNECTIONS.values()) {
			if (_type.equalsIgnoreCase(connType.getName())) {
				type = connType;
				return;
			}
		}
		type = SUPPORTED_CONNECTIONS.UNKNOWN_CONNECTION;
	}

	/**
	 * Gets the selected connection type
	 */
	public SUPPORTED_CONNECTIONS getType() {
		return type;
	}


	/**
	 * Gets the SUPPORTED_CONNECTION value corresponding to a connection id or null when id is not defined.
	 */
	public static @Nullable SUPPORTED_CONNECTIONS getTypeFromID(String id) {
		return connectionIDs.get(id);
	}

	/**
	 * Check if there are errors in current connection settings
	 */
	public boolean hasErrors() {
		return false;
	}

	/**
	 * Returns the message of errors if {@code hasErrors() == true}. Else returns "".
	 */
	public String getErrorMessage() {
		return "";
	}

	/**
	 * Gets the clock source; 0 unless overridden by a connection type
	 */
	public int getClockSource() {
		return 0;
	}

	/**
	 * Sets the clock source for current target.
	 * Ignored unless overridden by a connection type
	 */
	public void setClockSource(int clockSource) {
		// do nothing
	}
}
