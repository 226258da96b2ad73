/*
 * JTAG-style probe connection that, unlike the base class, stores and returns the clock source,
 * starting at 0.
 */
package com.ralvelor.swtools.mem.validation.connections;

public class S32ProbeConnection extends JTAGConnection {

	public S32ProbeConnection() {
		super(SUPPORTED_CONNECTIONS.S32PROBE_CONNECTION);
		// Set the default clock source
		clockSource = 0;
	}

	@Override
	public void setClockSource(int clockSource) {
		this.clockSource = clockSource;
	}

	@Override
	public int getClockSource() {
		return clockSource;
	}

}
