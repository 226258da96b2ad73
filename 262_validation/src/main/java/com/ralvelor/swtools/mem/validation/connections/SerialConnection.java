/*
 * Holds settings for serial-style connections: the port name, a clock source, and a
 * secured-application option with its path plus a non-secured application directory. The public
 * constructor keeps whichever type the factory passes and picks the port by reusing the one from
 * the current validation connection when that is serial, otherwise the first entry from
 * ConnectionUtils.getCOMPorts. hasErrors and getErrorMessage test the same two conditions; the
 * port is tested first, so its message is the one returned when both fail.
 */
package com.ralvelor.swtools.mem.validation.connections;

import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.connections.ui.Messages;
import com.ralvelor.swtools.mem.validation.utils.ConnectionUtils;

public class SerialConnection extends Connection {

	private String comPort;
	private boolean isSerialApplicationChecked = false;
	private String securedAppPath;
	private String nonSecuredAppDir;

	public SerialConnection(SUPPORTED_CONNECTIONS connectionType) {
		super(connectionType);
		clockSource = 0;
		securedAppPath = "";
		nonSecuredAppDir = "";

		String currentValidationPort = "";
		// reuse the serial port from previous validation
		Connection connection = ValidationContext.getInstance().getCurrentConnection();
		if (connection instanceof SerialConnection)
			currentValidationPort = ((SerialConnection) connection).getComPort();

		/*
		 * If no previous validation port exists, select the first available port.
		 */
		if (!currentValidationPort.isEmpty()) {
			comPort = currentValidationPort;
		} else {
			// Example: if the previous connection was JTAG, currentValidationPort stays empty and
			// the first listed port is chosen.
			comPort = ConnectionUtils.getCOMPorts()[0];
		}
	}

	/**
	 * Always uses the plain serial type and takes port and clock source directly, skipping the
	 * ValidationContext lookup.
	 */
	SerialConnection(String comPort, int clockSource) {
		super(SUPPORTED_CONNECTIONS.SERIAL_CONNECTION);
		this.comPort = comPort;
		this.clockSource = clockSource;
		securedAppPath = "";
		nonSecuredAppDir = "";
	}

	public String getComPort() {
		return comPort;
	}

	public String getSecuredAppPath() {
		return securedAppPath;
	}

	public String getNonSecuredAppDir() {
		return nonSecuredAppDir;
	}

	public boolean getSecuredAppOptionState() {
		return isSerialApplicationChecked;
	}

	public void setSecuredAppPath(String securedApplicationPath) {
		this.securedAppPath = securedApplicationPath;
	}

	public void setNonSecuredAppDir(String nonSecuredApplicationDir) {
		this.nonSecuredAppDir = nonSecuredApplicationDir;
	}

	public void setSecuredOptionCheckState(boolean isSerialAppOptionChecked) {
		isSerialApplicationChecked = isSerialAppOptionChecked;
	}

	public void setComPort(String comPort) {
		this.comPort = comPort;
	}

	@Override
	public int getClockSource() {
		return clockSource;
	}

	@Override
	public void setClockSource(int clockSource) {
		this.clockSource = clockSource;
	}

	@Override
	public boolean hasErrors() {
		boolean securedOptionErrors = isSerialApplicationChecked && securedAppPath.isEmpty();
		// A port equal to Messages.UNDEFINED_PORT_NAME counts as unset, the same as an empty one.
		boolean comPortError = comPort.isEmpty() || Messages.UNDEFINED_PORT_NAME.equals(comPort);

		return securedOptionErrors || comPortError;
	}

	@Override
	public String getErrorMessage() {

		if (comPort.isEmpty() || Messages.UNDEFINED_PORT_NAME.equals(comPort)) {
			return Messages.ERR_USB_PORT_NOT_SPECIFIED;
		} else if (isSerialApplicationChecked && securedAppPath.isEmpty()) {
			return Messages.SECURED_PATH_NOT_SPECIFIED;
		}

		return "";
	}
}
