package com.ralvelor.s32ds.debug.ide.s32debugger.core;

import com.ralvelor.s32ds.debug.ide.s32debugger.validation.S32DebuggerParams;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Helpers about the launches of the S32 Debugger.
 */
public class S32DebuggerLaunchUtils {

	private S32DebuggerLaunchUtils() {
	}

	/**
	 * True when the launch's configuration targets the given device and core, as its S32 Debugger
	 * device id and core attributes hold them. A launch without configuration matches nothing.
	 */
	public static boolean hardwareMatchesLaunch(String device, String core, ILaunch launch) {
		ILaunchConfiguration configuration = launch.getLaunchConfiguration();
		if (configuration == null || device == null || core == null) {
			return false;
		}
		S32DebuggerParams params = S32DebuggerParams.getParams(configuration);
		return device.equals(params.getDeviceId()) && core.equals(params.getCore());
	}
}
