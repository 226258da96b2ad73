package com.ralvelor.s32ds.debug.ide.s32debugger.validation;

import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
import com.ralvelor.s32ds.debug.ide.s32debugger.internal.validation.S32DebuggerParametersNamesMessages;
import com.ralvelor.s32ds.debug.ide.validation.CommonFieldValidator;
import com.ralvelor.s32ds.debug.ide.validation.HostnameIPFieldValidator;
import com.ralvelor.s32ds.debug.ide.validation.NumberFieldValidator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Checks the S32 Debugger settings of a launch configuration. A check for launch also resolves the
 * connection string of the selected debug probe, which getDebuggerConnectionString then gives.
 */
public class S32DebuggerAttributesValidator {
	private static final String BUNDLE_ID = "com.ralvelor.s32ds.debug.ide.s32debugger.validation"; //$NON-NLS-1$
	private static final int MAX_PORT_NUMBER = 65535;
	private static final int MIN_PORT_NUMBER = 0;

	/**
	 * Null until a check for launch has resolved the probe connection.
	 */
	private String debuggerConnectionString;

	/**
	 * The connection string of the debug probe, e.g. "s32dbg:10.0.0.5", resolved by the last check
	 * for launch; null before one or when it failed.
	 */
	public String getDebuggerConnectionString() {
		return debuggerConnectionString;
	}

	/**
	 * Only non-OK statuses are kept, so the list can hold warnings as well as errors.
	 */
	private void processStatus(IStatus status, List<IStatus> errors) {
		if (!status.isOK()) {
			errors.add(status);
		}
	}

	/**
	 * Returns every non-OK field status plus the read errors of the parameters; an empty list
	 * means every field passed. With checkForLaunch the probe's connection string is resolved too,
	 * and an error is added when there is none.
	 */
	public List<IStatus> validateDebuggerParameters(S32DebuggerParams params, boolean checkForLaunch) {
		List<IStatus> errors = new ArrayList<IStatus>();
		processStatus(new CommonFieldValidator(S32DebuggerParametersNamesMessages.CommonFieldValidator_device, false, false)
				.validate(params.getDeviceId()), errors);
		processStatus(new CommonFieldValidator(S32DebuggerParametersNamesMessages.CommonFieldValidator_client, true, true)
				.validate(params.getClientExecutable()), errors);
		processStatus(new CommonFieldValidator(S32DebuggerParametersNamesMessages.CommonFieldValidator_initialization_script, true, false)
				.validate(params.getInitializationScript()), errors);
		processStatus(new NumberFieldValidator(S32DebuggerParametersNamesMessages.CommonFieldValidator_gdb_server_port,
				MIN_PORT_NUMBER, MAX_PORT_NUMBER).validate(params.getServerPort()), errors);
		processStatus(new NumberFieldValidator(S32DebuggerParametersNamesMessages.CommonFieldValidator_jtag_speed, 0,
				Integer.MAX_VALUE).validate(params.getJtagSpeedKHz()), errors);
		processStatus(new NumberFieldValidator(S32DebuggerParametersNamesMessages.CommonFieldValidator_remote_timeout, 0,
				Integer.MAX_VALUE).validate(params.getRemoteTimeoutInSeconds()), errors);
		// The delay only matters when the target is reset and delayed before the session starts.
		if (params.isDoResetAndDelay()) {
			processStatus(new NumberFieldValidator(S32DebuggerParametersNamesMessages.CommonFieldValidator_delay, 0,
					Integer.MAX_VALUE).validate(params.getDelayInMSeconds()), errors);
		}
		if (params.isUseEthernet()) {
			processStatus(new HostnameIPFieldValidator(S32DebuggerParametersNamesMessages.CommonFieldValidator_probe_hostname_or_ip)
					.validate(params.getProbeHostnameOrIP()), errors);
		} else {
			processStatus(new CommonFieldValidator(S32DebuggerParametersNamesMessages.CommonFieldValidator_debug_probe_connection)
					.validate(params.getDevicePort()), errors);
		}
		if (checkForLaunch) {
			debuggerConnectionString = DebuggerUtils.getConnectionStringForDeviceConnection(params.getDevicePort());
			if (debuggerConnectionString == null) {
				errors.add(new Status(IStatus.ERROR, BUNDLE_ID, NLS.bind(
						S32DebuggerParametersNamesMessages.S32DebuggerAttributesValidator_no_connection_string,
						params.getDevicePort())));
			}
		}
		if (params.getReadErrors() != null) {
			errors.addAll(params.getReadErrors());
		}
		return errors;
	}
}
