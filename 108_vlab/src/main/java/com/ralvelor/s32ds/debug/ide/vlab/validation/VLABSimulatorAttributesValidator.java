/*
 * Checks simulator and startup launch settings and gathers every non-OK status from the field
 * validators, plus any errors recorded while the settings were read. The two list-returning
 * methods can be used alone, and validateParameters joins them. Only ERROR-severity entries
 * survive into the combined result, which is a single MultiStatus or OK.
 */
package com.ralvelor.s32ds.debug.ide.vlab.validation;

import com.ralvelor.s32ds.debug.ide.validation.CommonFieldValidator;
import com.ralvelor.s32ds.debug.ide.validation.ErrorMessages;
import com.ralvelor.s32ds.debug.ide.validation.NumberFieldValidator;
import com.ralvelor.s32ds.debug.ide.vlab.internal.validation.VLABSimulatorParametersNamesMessages;
import com.ralvelor.s32ds.debug.ide.vlab.internal.validation.VLABSimulatorValidationActivator;

import java.util.ArrayList;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

public class VLABSimulatorAttributesValidator {
	/**
	 * Lowest delay passed to the delay validator; it equals the default delay of "15" in
	 * VLABSimulatorParams, so an untouched configuration sits exactly on the bound.
	 */
	private static final int MIN_RECOMMENDED_VLAB_DELAY = 15;
	/**
	 * Inclusive port bounds passed to the number validator for the GDB server port.
	 */
	private static final int MAX_PORT_NUMBER = 65535;
	private static final int MIN_PORT_NUMBER = 0;
	
	/**
	 * Keeps only statuses that are not OK, so each returned list holds problems alone and an empty
	 * list means nothing was found.
	 */
	private void processStatus(IStatus status, ArrayList<IStatus> errors) {
		if (!status.isOK()) {
			errors.add(status);
		}
	}
	
	/**
	 * Runs one validator per field in a fixed order, so the statuses come back in that order. The
	 * device value is not checked here.
	 */
	public ArrayList<IStatus> validateDebuggerParameters(VLABSimulatorParams simulatorParams) {
		ArrayList<IStatus> errors = new ArrayList<IStatus>();
		processStatus(new CommonFieldValidator(VLABSimulatorParametersNamesMessages.CommonFieldValidator_core, false, false).validate(simulatorParams.getCore()), errors);
		processStatus(new CommonFieldValidator(VLABSimulatorParametersNamesMessages.CommonFieldValidator_client, true, true).validate(simulatorParams.getClientExecutable()), errors);
		processStatus(new CommonFieldValidator(VLABSimulatorParametersNamesMessages.CommonFieldValidator_simulator, true, true).validate(simulatorParams.getSimulatorExecutable()), errors);
		processStatus(new CommonFieldValidator(VLABSimulatorParametersNamesMessages.CommonFieldValidator_script, false, false).validate(simulatorParams.getToolboxScriptName()), errors);
		processStatus(new CommonFieldValidator(VLABSimulatorParametersNamesMessages.CommonFieldValidator_hostname_or_ip, false, false).validate(simulatorParams.getHostNameOrIPAddress()), errors);
		processStatus(new NumberFieldValidator(VLABSimulatorParametersNamesMessages.CommonFieldValidator_gdb_server_port, MIN_PORT_NUMBER, MAX_PORT_NUMBER).validate(simulatorParams.getPortNumber()), errors);
		processStatus(new NumberFieldValidator(VLABSimulatorParametersNamesMessages.CommonFieldValidator_delay, MIN_RECOMMENDED_VLAB_DELAY, Integer.MAX_VALUE).validate(simulatorParams.getDelay()), errors);
    	// The read-error list is created only in VLABSimulatorParams.getParams, so this method
    	// expects objects built there; the constructor alone leaves that list null and addAll
    	// would throw.
    	errors.addAll(simulatorParams.getReadErrors());
    	return errors;
	}
	
	/**
	 * Checks a field only when its option is on and, for image and symbols, only when the project
	 * binary is not used; with every option off, just the read errors are returned.
	 */
	public ArrayList<IStatus> validateStartupParameters(VLABSimulatorStartupParams startupParams) {
    	ArrayList<IStatus> errors = new ArrayList<IStatus>();
    	if( startupParams.isDoLoadImage()) {
			if( ! startupParams.isUseProjectBinaryForImage() ) {
				processStatus( new CommonFieldValidator(VLABSimulatorParametersNamesMessages.CommonFieldValidator_image_binary, true, false).validate( startupParams.getImageFileName() ), errors);
			}
		}
    	if( startupParams.isDoLoadSymbols() ) {
			if( !startupParams.isUseProjectBinaryForSymbols()) {
				processStatus( new CommonFieldValidator(VLABSimulatorParametersNamesMessages.CommonFieldValidator_symbols_binary, true, false).validate(startupParams.getSymbolsFileName()), errors );
			}
		}
    	if( startupParams.isDoSetPcRegister()) {
			processStatus( new CommonFieldValidator(VLABSimulatorParametersNamesMessages.CommonFieldValidator_pc_register_value, false, false).validate(startupParams.getPcRegisterValue()), errors );
		}
    	if( startupParams.isDoSetStopAt()) {
			processStatus( new CommonFieldValidator(VLABSimulatorParametersNamesMessages.CommonFieldValidator_breakpoint_address, false, false).validate(startupParams.getStopAt()), errors );
		}
    	errors.addAll(startupParams.getReadErrors());
    	return errors;
	}
    
    /**
     * Severity of each gathered status decides the result: for example, one ERROR and one WARNING
     * from the simulator side plus one ERROR from startup give a MultiStatus with two children.
     */
    public IStatus validateParameters(	VLABSimulatorParams debuggerParams, VLABSimulatorStartupParams startupParams) {
    	ArrayList<IStatus> debuggerErrors = validateDebuggerParameters(debuggerParams);
    	ArrayList<IStatus> startupErrors = validateStartupParameters(startupParams);
    	// Aliases the simulator list, so adding the startup statuses also grows debuggerErrors;
    	// nothing reads it afterwards.
    	ArrayList<IStatus> errors = debuggerErrors;
    	errors.addAll(startupErrors);
    	
		// Drops WARNING, INFO and any other non-ERROR statuses, so a value that only draws a
		// warning does not block the launch.
		errors = (ArrayList<IStatus>) errors.stream().filter(status -> 
		status.getSeverity() == IStatus.ERROR).collect(Collectors.toList());
    	if( !errors.isEmpty() ) {
    		// Wraps the remaining errors as children under one ERROR MultiStatus that carries the
    		// shared wrong-attributes message.
    		return new MultiStatus(VLABSimulatorValidationActivator.BUNDLE_ID, IStatus.ERROR, 
					errors.toArray(new IStatus[0]), ErrorMessages.LaunchSequence_wrong_attributes, null);
    	} else {
    		return Status.OK_STATUS;
    	}
    }
}
