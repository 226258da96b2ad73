/*
 * Holds one debugger configuration: an initialization script, a connection port and a
 * secure-debugging flag. The three-argument constructor sets all three. The no-argument
 * constructor leaves both strings null and the flag false.
 */
package com.ralvelor.s32ds.cle.runtime.debugger.internal.registry.core;

import com.ralvelor.s32ds.cle.runtime.debugger.registry.Configuration;

public class DebuggerConfigurationImpl implements Configuration {

	private String script;

	private String port;

	/**
	 * There is no setter for this flag, so only the three-argument constructor can make it true.
	 */
	private boolean secureDebuggingAvailable;

	public DebuggerConfigurationImpl(String script, String port, boolean secureDebugging) {
		this.script = script;
		this.port = port;
		secureDebuggingAvailable = secureDebugging;
	}

	public DebuggerConfigurationImpl() {
	}

	@Override
	public String getScript() {
		return script;
	}

	@Override
	public String getPort() {
		return port;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public void setPort(String port) {
		this.port = port;
	}

	@Override
	public boolean isSecureDebuggingAvailable() {
		return secureDebuggingAvailable;
	}
}
