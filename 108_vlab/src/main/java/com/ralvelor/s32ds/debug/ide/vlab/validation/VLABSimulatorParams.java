/*
 * Holds the simulator launch settings as plain fields and moves them to and from an Eclipse launch
 * configuration. getParams reads each attribute under its key, falling back to the default and
 * recording read problems in a list the validator later appends. applyDefaults writes the defaults
 * under the same keys and applyParams writes the current field values, so getParams followed by
 * applyParams writes back what was read. Adding a setting means adding a field, key, default and
 * accessors, plus a line in each of these three methods.
 */
package com.ralvelor.s32ds.debug.ide.vlab.validation;

import com.ralvelor.s32ds.debug.ide.core.AttributeReadingUtils;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public class VLABSimulatorParams {
	/**
	 * Each field starts at its default, so an object built with the constructor already holds the
	 * values that applyDefaults would write.
	 */
	private String device = VLABSimulatorParams.DEFAULT_DEVICE;
	private String core = VLABSimulatorParams.DEFAULT_CORE;
	private String clientExecutable 		= VLABSimulatorParams.DEFAULT_CLIENT_EXECUTABLE;
	private String simulatorExecutable 		= VLABSimulatorParams.DEFAULT_VLAB_SIMULATOR_EXECUTABLE;
	private String toolboxScriptName		= VLABSimulatorParams.DEFAULT_TOOLBOX_SCRIPT_NAME;
	private String hostNameOrIPAddress 		= VLABSimulatorParams.DEFAULT_VLAB_SIMULATOR_HOSTNAME_OR_IP;
	private String portNumber 				= VLABSimulatorParams.DEFAULT_VLAB_SIMULATOR_PORT_NUMBER;
	private boolean doForceThreadlistUpdateOnSuspend 	= VLABSimulatorParams.DEFAULT_FORCE_THREADLIST_UPDATE_ON_SUSPEND;
	private boolean doLaunchServer						= VLABSimulatorParams.DEFAULT_DO_LAUNCH_SERVER; 
	private String delay								= VLABSimulatorParams.DEFAULT_DELAY;

	/**
	 * Stays null unless the object comes from getParams.
	 */
	private ArrayList<IStatus> errors;
	
	// Attribute to be found in launch configuration
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.vlab.core"; //$NON-NLS-1$
	/**
	 * Every key except the two CDT ones below is this prefix plus a suffix; changing a suffix
	 * makes saved configurations fall back to the default on the next read.
	 */
	private static final String DEVICE						= BUNDLE_NAME + ".device"; //$NON-NLS-1$
	private static final String CORE							= BUNDLE_NAME + ".core"; //$NON-NLS-1$
	private static final String VLAB_SIMULATOR_EXECUTABLE_PATH = BUNDLE_NAME + ".vlabSimulatorExecutablePath"; //$NON-NLS-1$
	private static final String TOOLBOX_SCRIPT_NAME			= BUNDLE_NAME + ".toolboxScriptName"; //$NON-NLS-1$
	private static final String VLAB_SIMULATOR_HOSTNAME_OR_IP 	= BUNDLE_NAME + ".vlabSimulatorHostNameOrIP"; //$NON-NLS-1$
	private static final String VLAB_SIMULATOR_PORT_NUMBER 	= BUNDLE_NAME + ".port"; //$NON-NLS-1$
	/**
	 * These two keys use the CDT GDB attribute names instead of this bundle's prefix.
	 */
	private static final String FORCE_THREADLIST_UPDATE_ON_SUSPEND = "org.eclipse.cdt.dsf.gdb.UPDATE_THREADLIST_ON_SUSPEND"; //$NON-NLS-1$
	private static final String CLIENT_EXECUTABLE			= "org.eclipse.cdt.dsf.gdb.DEBUG_NAME";
	private static final String DO_LAUNCH_SERVER				= BUNDLE_NAME+".doLaunchServer";
	private static final String DELAY						= BUNDLE_NAME + ".simulatorInitializationDelay";


	// Defaults
	public static final String DEFAULT_DEVICE 				= "Select device";
	public static final String DEFAULT_CORE 				= "Select core";
	private static final String DEFAULT_TOOLBOX_SCRIPT_NAME	= ""; //$NON-NLS-1$
	/**
	 * The ${...} reference is stored and written back exactly as given; nothing in this class
	 * expands it.
	 */
	private static final String DEFAULT_VLAB_SIMULATOR_EXECUTABLE	= "${S32DS_VLAB_EXECUTABLE_PATH}/vlab"; //$NON-NLS-1$
	private static final String DEFAULT_VLAB_SIMULATOR_HOSTNAME_OR_IP 	= "localhost"; //$NON-NLS-1$
	/**
	 * Port and delay are kept as strings; only the attribute validator parses them and checks
	 * their ranges.
	 */
	private static final String DEFAULT_VLAB_SIMULATOR_PORT_NUMBER 		= "12345"; //$NON-NLS-1$
	private static final boolean DEFAULT_FORCE_THREADLIST_UPDATE_ON_SUSPEND 	= false;
	private static final String DEFAULT_CLIENT_EXECUTABLE		= "gdb";
	private static final boolean DEFAULT_DO_LAUNCH_SERVER		= true;
	/**
	 * Equal to the validator's minimum delay of 15, so the default passes that check.
	 */
	private static final String DEFAULT_DELAY					= "15";
	
	public boolean isDoLaunchServer() {
		return doLaunchServer;
	}
	public void setDoLaunchServer(boolean doLaunchServer) {
		this.doLaunchServer = doLaunchServer;
	}
	public String getDelay() {
		return delay;
	}
	public void setDelay(String delay) {
		this.delay = delay;
	}
	public String getClientExecutable() {
		return clientExecutable;
	}
	public void setClientExecutable(String clientExecutable) {
		this.clientExecutable = clientExecutable;
	}
	public String getDevice() {
		return device;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	public String getCore() {
		return core;
	}
	public void setCore(String core) {
		this.core = core;
	}
	public String getSimulatorExecutable() {
		return simulatorExecutable;
	}
	public void setSimulatorExecutable(String simulatorExecutable) {
		this.simulatorExecutable = simulatorExecutable;
	}
	public String getToolboxScriptName() {
		return toolboxScriptName;
	}
	public void setToolboxScriptName(String toolboxScriptName) {
		this.toolboxScriptName = toolboxScriptName;
	}
	public String getHostNameOrIPAddress() {
		return hostNameOrIPAddress;
	}
	public void setHostNameOrIPAddress(String hostNameOrIPAddress) {
		this.hostNameOrIPAddress = hostNameOrIPAddress;
	}
	public String getPortNumber() {
		return portNumber;
	}
	public void setPortNumber(String portNumber) {
		this.portNumber = portNumber;
	}
	public boolean isDoForceThreadlistUpdateOnSuspend() {
		return doForceThreadlistUpdateOnSuspend;
	}
	public void setDoForceThreadlistUpdateOnSuspend(
			boolean doForceThreadlistUpdateOnSuspend) {
		this.doForceThreadlistUpdateOnSuspend = doForceThreadlistUpdateOnSuspend;
	}
	/**
	 * Returns the list filled by getParams, or null for an object that did not come from
	 * getParams.
	 */
	public ArrayList<IStatus> getReadErrors() {
		return errors;
	}
	
	/**
	 * Builds a new object and gives it a fresh error list before reading, so each call reports
	 * only its own read problems. Each value returned by readAttribute is cast to the type of its
	 * default, String or Boolean, before it goes to the setter.
	 */
	public static VLABSimulatorParams getParams(ILaunchConfiguration lc) {
		VLABSimulatorParams params = new VLABSimulatorParams();
		params.errors = new ArrayList<IStatus>();
		
		params.setCore( (String)AttributeReadingUtils.readAttribute(params.errors, CORE, DEFAULT_CORE, lc) );
		params.setDevice((String)AttributeReadingUtils.readAttribute(params.errors, DEVICE, DEFAULT_DEVICE, lc) );
		// The Boolean result is unboxed by the boolean setter.
		params.setDoForceThreadlistUpdateOnSuspend( (Boolean)AttributeReadingUtils.readAttribute(params.errors, FORCE_THREADLIST_UPDATE_ON_SUSPEND, DEFAULT_FORCE_THREADLIST_UPDATE_ON_SUSPEND, lc));
		params.setHostNameOrIPAddress( (String)AttributeReadingUtils.readAttribute(params.errors, VLAB_SIMULATOR_HOSTNAME_OR_IP, DEFAULT_VLAB_SIMULATOR_HOSTNAME_OR_IP, lc) );
		params.setPortNumber((String)AttributeReadingUtils.readAttribute(params.errors, VLAB_SIMULATOR_PORT_NUMBER, DEFAULT_VLAB_SIMULATOR_PORT_NUMBER, lc));
		params.setSimulatorExecutable((String)AttributeReadingUtils.readAttribute(params.errors, VLAB_SIMULATOR_EXECUTABLE_PATH, DEFAULT_VLAB_SIMULATOR_EXECUTABLE, lc));
		params.setToolboxScriptName((String)AttributeReadingUtils.readAttribute(params.errors, TOOLBOX_SCRIPT_NAME, DEFAULT_TOOLBOX_SCRIPT_NAME, lc));
		params.setClientExecutable((String)AttributeReadingUtils.readAttribute(params.errors, CLIENT_EXECUTABLE, DEFAULT_CLIENT_EXECUTABLE, lc));
		params.setDoLaunchServer((Boolean)AttributeReadingUtils.readAttribute(params.errors, DO_LAUNCH_SERVER, DEFAULT_DO_LAUNCH_SERVER, lc));
		params.setDelay((String)AttributeReadingUtils.readAttribute(params.errors, DELAY, DEFAULT_DELAY, lc));
		
		return params;
	}
	
	/**
	 * Writes every default under its key, overwriting values already in the working copy; it sets
	 * the same ten attributes that getParams reads.
	 */
	public static void applyDefaults(ILaunchConfigurationWorkingCopy lc) {
		lc.setAttribute(CORE, DEFAULT_CORE);
		lc.setAttribute(DEVICE, DEFAULT_DEVICE);
		lc.setAttribute(FORCE_THREADLIST_UPDATE_ON_SUSPEND, DEFAULT_FORCE_THREADLIST_UPDATE_ON_SUSPEND);
		lc.setAttribute(VLAB_SIMULATOR_HOSTNAME_OR_IP, DEFAULT_VLAB_SIMULATOR_HOSTNAME_OR_IP);
		lc.setAttribute(VLAB_SIMULATOR_PORT_NUMBER, DEFAULT_VLAB_SIMULATOR_PORT_NUMBER);
		lc.setAttribute(VLAB_SIMULATOR_EXECUTABLE_PATH, DEFAULT_VLAB_SIMULATOR_EXECUTABLE);
		lc.setAttribute(TOOLBOX_SCRIPT_NAME, DEFAULT_TOOLBOX_SCRIPT_NAME);
		lc.setAttribute(CLIENT_EXECUTABLE, DEFAULT_CLIENT_EXECUTABLE);
		lc.setAttribute(DO_LAUNCH_SERVER, DEFAULT_DO_LAUNCH_SERVER);
		lc.setAttribute(DELAY, DEFAULT_DELAY);
		
	}
	
	/**
	 * Writes the current field values under the same keys getParams reads, without validating
	 * them, so invalid port or delay strings are saved as they are.
	 */
	public void applyParams(ILaunchConfigurationWorkingCopy lc) {
        lc.setAttribute(CORE, getCore());
        lc.setAttribute(DEVICE, getDevice());
        lc.setAttribute(FORCE_THREADLIST_UPDATE_ON_SUSPEND, isDoForceThreadlistUpdateOnSuspend() );
        lc.setAttribute(VLAB_SIMULATOR_HOSTNAME_OR_IP, getHostNameOrIPAddress());
        lc.setAttribute(VLAB_SIMULATOR_PORT_NUMBER, getPortNumber());
        lc.setAttribute(VLAB_SIMULATOR_EXECUTABLE_PATH, getSimulatorExecutable());
        lc.setAttribute(TOOLBOX_SCRIPT_NAME, getToolboxScriptName());
        lc.setAttribute(CLIENT_EXECUTABLE, getClientExecutable());
        lc.setAttribute(DO_LAUNCH_SERVER, isDoLaunchServer());
        lc.setAttribute(DELAY, getDelay());

	}
	
}
