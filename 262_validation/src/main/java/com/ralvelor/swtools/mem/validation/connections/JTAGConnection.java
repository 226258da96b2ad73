/*
 * Holds JTAG probe settings (USB or network, USB serial number, host name and a MAC-validity flag)
 * and reports errors through the base class's error methods. The constructor first sets each field
 * to a default, then copies the USB choice, serial number and host name from the connection that
 * ValidationContext currently holds, if that one is also a JTAG connection, so a new connection
 * starts from the last validation's values.
 */
package com.ralvelor.swtools.mem.validation.connections;

import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.connections.ui.Messages;

public class JTAGConnection extends Connection {

	private boolean useUsbConnection;

	private boolean validMACAddress;
	private String usbSerialNumber;
	private String hostname;

	JTAGConnection(SUPPORTED_CONNECTIONS conn) {
		super(conn);
		useUsbConnection = true;
		validMACAddress = true;
		usbSerialNumber = "";
		hostname = "";

		// reuse the JTAG connection settings from previous validation
		Connection connection = ValidationContext.getInstance().getCurrentConnection();
		// The instanceof test also matches subclasses, so S32 probe settings carry into a plain
		// JTAG connection and the other way round; validMACAddress is not copied and stays true.
		if (connection instanceof JTAGConnection) {
			final JTAGConnection jtag = (JTAGConnection) connection;
			setUsbConnection(jtag.isUsbConnection());
			setUsbSerialNumber(jtag.getUsbSerialNumber());
			setHostname(jtag.getHostname());
		}
	}

	JTAGConnection() {
		this(SUPPORTED_CONNECTIONS.JTAG_CONNECTION);
	}

	public boolean isUsbConnection() {
		return useUsbConnection;
	}

	public void setUsbConnection(boolean usbState) {
		this.useUsbConnection = usbState;
	}


	public String getUsbSerialNumber() {
		return usbSerialNumber;
	}


	public void setUsbSerialNumber(String usbNumber) {
		this.usbSerialNumber = usbNumber;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public void setValidMACAddress(boolean value){
		this.validMACAddress = value;
	}

	/**
	 * Check if there are errors in current JTAG connection settings
	 * @return true if the selected MAC address is not valid, else false
	 */
	@Override
	public boolean hasErrors()
	{
		// An invalid MAC address counts as an error only while USB is selected, whereas
		// getErrorMessage looks at validMACAddress alone.
		return isUsbConnection() ? !validMACAddress : false;
	}

	@Override
	public String getErrorMessage() {
		return validMACAddress ? "" : Messages.InvalidMACAddress;
	}

}
