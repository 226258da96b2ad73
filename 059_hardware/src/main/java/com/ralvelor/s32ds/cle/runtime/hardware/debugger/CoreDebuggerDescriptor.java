package com.ralvelor.s32ds.cle.runtime.hardware.debugger;

import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

/**
 * Interface for a descriptor which defines a reference
 * between a core and a debugger able to debug it.
 */
public interface CoreDebuggerDescriptor extends ReferenceDescriptor {
	/**
	 * @return the core id
	 */
	public String getCoreId();
	/**
	 * @return the debugger id
	 */
	public String getDebuggerId();
	/**
	 * @return the id of the tool-chain the debugger is used with, empty when it serves every tool-chain
	 */
	public String getToolchainId();
	/**
	 * @return the path of the GDB client used for the core, empty when none is given
	 */
	public String getClientPath();
	/**
	 * @return the path of the Segger tools used for the core, empty when none is given
	 */
	public String getSeggerPath();
}
