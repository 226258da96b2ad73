package com.ralvelor.swtools.mem.validation.connections;

/**
 * Connection for a CMSIS-DAP probe. It has no clock-source override, so its clock source always
 * reads as 0.
 */
public class CMSISDAPConnection extends Connection {

	// CMSISDAP usb sniffer serial number if exists, -1 otherwise
	private int usbSerialNumber=-1;

	CMSISDAPConnection() {
		super(SUPPORTED_CONNECTIONS.CMSISDAP_CONNECTION);
	}

	/**
	 * Takes a known serial number. The factory uses the no-argument constructor, so the serial
	 * number stays at -1.
	 */
	CMSISDAPConnection(int _usbSerialNumber) {
		super(SUPPORTED_CONNECTIONS.CMSISDAP_CONNECTION);
		usbSerialNumber = _usbSerialNumber;
	}

	/**
	 * @return the usbSerialNumber
	 */
	public int getUsbSerialNumber() {
		return usbSerialNumber;
	}

}
