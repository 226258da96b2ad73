/*
 * Holds the S32 Debugger settings of one launch configuration in plain fields and copies them
 * between the fields and the configuration. getParams builds a fresh instance by reading every key
 * and collects read problems in a list. getReadErrors hands that list out, and
 * S32DebuggerAttributesValidator appends it to its own results. applyParams writes the fields back
 * under the same private keys, and the static applyDefaults writes the default constants into a
 * working copy without needing an instance. No value is checked here;
 * S32DebuggerAttributesValidator does the field checks.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.validation;

import com.ralvelor.s32ds.debug.ide.core.AttributeReadingUtils;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * S32 Debugger settings read from and written to a launch configuration. The field initialisers
 * equal the defaults, so a new instance matches what applyDefaults writes, except that its
 * read-error list is null.
 */
public class S32DebuggerParams {
	/**
	 * Stored under the lcVersion key and copied as text; no code here compares or interprets it.
	 */
	private String lcVersion = S32DebuggerParams.DEFAULT_LC_VERSION;
	/**
	 * Field names and key names differ: deviceId is saved under the key ending in .device, and
	 * device is saved under .deviceName. hardwareMatchesLaunch compares against deviceId together
	 * with core.
	 */
	private String deviceId = S32DebuggerParams.DEFAULT_DEVICE;
	private String device = S32DebuggerParams.DEFAULT_DEVICE_NAME;
	/**
	 * core and deviceId are the pair that S32DebuggerLaunchUtils.hardwareMatchesLaunch compares
	 * with equals, so both must match exactly, case included.
	 */
	private String core = S32DebuggerParams.DEFAULT_CORE;
	private String deviceCoreId = S32DebuggerParams.DEFAULT_DEVICE_CORE_ID;
	private String deviceRevision = S32DebuggerParams.DEFAULT_DEVICE_REVISION;
	private String initializationScript = S32DebuggerParams.DEFAULT_INITIALIZATION_SCRIPT;
	private String clientExecutable = S32DebuggerParams.DEFAULT_CLIENT_EXECUTABLE;
	/**
	 * clientCommands, deviceCoreId, deviceRevision and the device name are copied but not checked
	 * by the validator.
	 */
	private String clientCommands = S32DebuggerParams.DEFAULT_CLIENT_COMMANDS;
	/**
	 * Selects which connection field the validator checks: probeHostnameOrIP with
	 * HostnameIPFieldValidator when true, and devicePort with CommonFieldValidator when false.
	 */
	private boolean useEthernet = S32DebuggerParams.DEFAULT_USE_ETHERNET;
	/**
	 * A check for launch turns devicePort into the probe connection string through DebuggerUtils,
	 * whichever way useEthernet is set.
	 */
	private String devicePort = S32DebuggerParams.DEFAULT_DEVICE_PORT;
	private String probeHostnameOrIP = S32DebuggerParams.DEFAULT_PROBE_HOSTNAME_OR_IP;
	/**
	 * jtagSpeedKHz, remoteTimeoutInSeconds and delayInMSeconds stay as strings and are checked as
	 * numbers between 0 and Integer.MAX_VALUE.
	 */
	private String jtagSpeedKHz = S32DebuggerParams.DEFAULT_JTAG_SPEED_KHZ;
	private String remoteTimeoutInSeconds = S32DebuggerParams.DEFAULT_REMOTE_TIMEOUT_IN_SECONDS;
	/**
	 * When false, the validator skips delayInMSeconds, so whatever delay text is stored goes
	 * unchecked.
	 */
	private boolean doResetAndDelay = S32DebuggerParams.DEFAULT_DO_RESET_AND_DELAY;
	private String delayInMSeconds = S32DebuggerParams.DEFAULT_DELAY_IN_MSECONDS;
	private boolean doLaunchServer = S32DebuggerParams.DEFAULT_DO_LAUNCH_SERVER;
	/**
	 * Held as a string; the validator checks it against the bounds 0 and 65535.
	 */
	private String serverPort = S32DebuggerParams.DEFAULT_SERVER_PORT;
	private boolean logEnabled = S32DebuggerParams.DEFAULT_LOG_ENABLED;
	/**
	 * The validator checks none of logEnabled, initialCore, useSecureDebugging or
	 * secureDebuggingType.
	 */
	private boolean initialCore = S32DebuggerParams.DEFAULT_INITIAL_CORE;
	private boolean useSecureDebugging = S32DebuggerParams.DEFAULT_USE_SECURE_DEBUGGING;
	private String secureDebuggingType = S32DebuggerParams.DEFAULT_SECURE_DEBUGGING_TYPE;

	/**
	 * Null until getParams fills it; that is the only place it is created.
	 */
	private ArrayList<IStatus> errors;

	// Attribute to be found in launch configuration
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.s32debugger.core"; //$NON-NLS-1$
	/**
	 * These keys are what the launch configuration stores. Changing a key string leaves values
	 * saved under the old key unread, and they fall back to defaults.
	 */
	private static final String LC_VERSION = BUNDLE_NAME + ".lcVersion"; //$NON-NLS-1$
	/**
	 * Each key is BUNDLE_NAME, a dot and a name; for example, DEVICE is
	 * com.ralvelor.s32ds.debug.ide.s32debugger.core.device.
	 */
	private static final String DEVICE = BUNDLE_NAME + ".device"; //$NON-NLS-1$
	private static final String DEVICE_NAME = BUNDLE_NAME + ".deviceName"; //$NON-NLS-1$
	private static final String CORE = BUNDLE_NAME + ".core"; //$NON-NLS-1$
	private static final String DEVICE_CORE_ID = BUNDLE_NAME + ".deviceCoreId"; //$NON-NLS-1$
	private static final String DEVICE_REVISION = BUNDLE_NAME + ".deviceRevision"; //$NON-NLS-1$
	private static final String INITIALIZATION_SCRIPT = BUNDLE_NAME + ".initializationScript"; //$NON-NLS-1$
	/**
	 * Uses the CDT DSF-GDB attribute name, so CDT reads and writes the same value.
	 */
	private static final String CLIENT_EXECUTABLE = "org.eclipse.cdt.dsf.gdb.DEBUG_NAME"; //$NON-NLS-1$
	/**
	 * CLIENT_EXECUTABLE above is the only key outside the bundle prefix; CLIENT_COMMANDS and the
	 * rest return to it.
	 */
	private static final String CLIENT_COMMANDS = BUNDLE_NAME + ".clientCommands"; //$NON-NLS-1$
	private static final String USE_ETHERNET = BUNDLE_NAME + ".useEthernet"; //$NON-NLS-1$
	private static final String DEVICE_PORT = BUNDLE_NAME + ".devicePort"; //$NON-NLS-1$
	private static final String PROBE_HOSTNAME_OR_IP = BUNDLE_NAME + ".probeHostnameOrIP"; //$NON-NLS-1$
	private static final String JTAG_SPEED_KHZ = BUNDLE_NAME + ".jtagSpeedKHz"; //$NON-NLS-1$
	private static final String REMOTE_TIMEOUT_IN_SECONDS = BUNDLE_NAME + ".remoteTimeoutInSeconds"; //$NON-NLS-1$
	private static final String DO_RESET_AND_DELAY = BUNDLE_NAME + ".doResetAndDelay"; //$NON-NLS-1$
	private static final String DELAY_IN_MSECONDS = BUNDLE_NAME + ".delayInMSeconds"; //$NON-NLS-1$
	private static final String DO_LAUNCH_SERVER = BUNDLE_NAME + ".doLaunchServer"; //$NON-NLS-1$
	private static final String SERVER_PORT = BUNDLE_NAME + ".serverPort"; //$NON-NLS-1$
	private static final String LOG_ENABLED = BUNDLE_NAME + ".logEnabled"; //$NON-NLS-1$
	private static final String INITIAL_CORE = BUNDLE_NAME + ".initialCore"; //$NON-NLS-1$
	private static final String USE_SECURE_DEBUGGING = BUNDLE_NAME + ".useSecureDebugging"; //$NON-NLS-1$
	private static final String SECURE_DEBUGGING_TYPE = BUNDLE_NAME + ".secureDebuggingType"; //$NON-NLS-1$

	// Defaults
	public static final String DEFAULT_LC_VERSION = "1";
	/**
	 * These public constants feed three places at once: the field initialisers, the fallbacks
	 * passed to readAttribute in getParams, and the values applyDefaults writes. Editing one
	 * default therefore changes all three.
	 */
	public static final String DEFAULT_DEVICE = "";
	public static final String DEFAULT_DEVICE_NAME = "";
	public static final String DEFAULT_CORE = "";
	public static final String DEFAULT_DEVICE_CORE_ID = "";
	public static final String DEFAULT_DEVICE_REVISION = "";
	public static final String DEFAULT_INITIALIZATION_SCRIPT = "";
	public static final String DEFAULT_CLIENT_EXECUTABLE = "";
	public static final String DEFAULT_CLIENT_COMMANDS = "";
	/**
	 * Of the boolean defaults, doLaunchServer and initialCore are true, while useEthernet,
	 * doResetAndDelay, logEnabled and useSecureDebugging are false.
	 */
	public static final boolean DEFAULT_USE_ETHERNET = false;
	public static final String DEFAULT_DEVICE_PORT = "";
	public static final String DEFAULT_PROBE_HOSTNAME_OR_IP = "";
	public static final String DEFAULT_JTAG_SPEED_KHZ = "";
	public static final String DEFAULT_REMOTE_TIMEOUT_IN_SECONDS = "";
	public static final boolean DEFAULT_DO_RESET_AND_DELAY = false;
	public static final String DEFAULT_DELAY_IN_MSECONDS = "";
	public static final boolean DEFAULT_DO_LAUNCH_SERVER = true;
	public static final String DEFAULT_SERVER_PORT = "";
	public static final boolean DEFAULT_LOG_ENABLED = false;
	public static final boolean DEFAULT_INITIAL_CORE = true;
	public static final boolean DEFAULT_USE_SECURE_DEBUGGING = false;
	public static final String DEFAULT_SECURE_DEBUGGING_TYPE = "";

	/**
	 * Accessors only read or assign a field. No setter trims, checks or rejects input, so null or
	 * any text is stored as given until applyParams writes it.
	 */
	public String getLCVersion() {
		return lcVersion;
	}

	public void setLCVersion(String lcVersion) {
		this.lcVersion = lcVersion;
	}

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * A new deviceId or core affects hardwareMatchesLaunch only after applyParams writes it and
	 * the launch's configuration holds it, since that method reads through getParams.
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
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

	public String getDeviceCoreId() {
		return deviceCoreId;
	}

	public void setDeviceCoreId(String deviceCoreId) {
		this.deviceCoreId = deviceCoreId;
	}

	public String getDeviceRevision() {
		return deviceRevision;
	}

	public void setDeviceRevision(String deviceRevision) {
		this.deviceRevision = deviceRevision;
	}

	public String getInitializationScript() {
		return initializationScript;
	}

	public void setInitializationScript(String initializationScript) {
		this.initializationScript = initializationScript;
	}

	public String getClientExecutable() {
		return clientExecutable;
	}

	/**
	 * Sets the value stored under CDT's own attribute, so applyParams also changes what CDT reads
	 * under that key.
	 */
	public void setClientExecutable(String clientExecutable) {
		this.clientExecutable = clientExecutable;
	}

	public String getClientCommands() {
		return clientCommands;
	}

	public void setClientCommands(String clientCommands) {
		this.clientCommands = clientCommands;
	}

	public boolean isUseEthernet() {
		return useEthernet;
	}

	/**
	 * Switching the connection mode leaves the other connection field intact; applyParams still
	 * writes both devicePort and probeHostnameOrIP.
	 */
	public void setUseEthernet(boolean useEthernet) {
		this.useEthernet = useEthernet;
	}

	public String getDevicePort() {
		return devicePort;
	}

	public void setDevicePort(String devicePort) {
		this.devicePort = devicePort;
	}

	/**
	 * probeHostnameOrIP is checked by HostnameIPFieldValidator only when isUseEthernet returns
	 * true.
	 */
	public String getProbeHostnameOrIP() {
		return probeHostnameOrIP;
	}

	public void setProbeHostnameOrIP(String probeHostnameOrIP) {
		this.probeHostnameOrIP = probeHostnameOrIP;
	}

	public String getJtagSpeedKHz() {
		return jtagSpeedKHz;
	}

	public void setJtagSpeedKHz(String jtagSpeedKHz) {
		this.jtagSpeedKHz = jtagSpeedKHz;
	}

	public String getRemoteTimeoutInSeconds() {
		return remoteTimeoutInSeconds;
	}

	public void setRemoteTimeoutInSeconds(String remoteTimeoutInSeconds) {
		this.remoteTimeoutInSeconds = remoteTimeoutInSeconds;
	}

	public boolean isDoResetAndDelay() {
		return doResetAndDelay;
	}

	/**
	 * Turning this on makes the validator start checking delayInMSeconds.
	 */
	public void setDoResetAndDelay(boolean doResetAndDelay) {
		this.doResetAndDelay = doResetAndDelay;
	}

	public String getDelayInMSeconds() {
		return delayInMSeconds;
	}

	public void setDelayInMSeconds(String delayInMSeconds) {
		this.delayInMSeconds = delayInMSeconds;
	}

	public boolean isDoLaunchServer() {
		return doLaunchServer;
	}

	public void setDoLaunchServer(boolean doLaunchServer) {
		this.doLaunchServer = doLaunchServer;
	}

	public String getServerPort() {
		return serverPort;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public boolean isLogEnabled() {
		return logEnabled;
	}

	public void setLogEnabled(boolean logEnabled) {
		this.logEnabled = logEnabled;
	}

	public boolean isInitialCore() {
		return initialCore;
	}

	public void setInitialCore(boolean initialCore) {
		this.initialCore = initialCore;
	}

	public boolean isUseSecureDebugging() {
		return useSecureDebugging;
	}

	public void setUseSecureDebugging(boolean useSecureDebugging) {
		this.useSecureDebugging = useSecureDebugging;
	}

	public String getSecureDebuggingType() {
		return secureDebuggingType;
	}

	/**
	 * secureDebuggingType is plain text, with no check tied to useSecureDebugging.
	 */
	public void setSecureDebuggingType(String secureDebuggingType) {
		this.secureDebuggingType = secureDebuggingType;
	}

	/**
	 * Returns null for instances not created by getParams.
	 */
	public ArrayList<IStatus> getReadErrors() {
		// Hands out the list itself, not a copy, so a caller that adds to it changes what later
		// calls and the validator see.
		return errors;
	}

	/**
	 * Reads every attribute, each falling back to its default, and passes the errors list to
	 * readAttribute for recording read problems.
	 */
	public static S32DebuggerParams getParams(ILaunchConfiguration lc) {
		// Each call builds a fresh instance with its own list, so the results of two calls on one
		// configuration share no state.
		S32DebuggerParams params = new S32DebuggerParams();
		// Created before any read, because every readAttribute call receives this list.
		params.errors = new ArrayList<IStatus>();

		// The casts require readAttribute to return the default's own type for each key; a value
		// of another type would end in a ClassCastException here.
		params.setLCVersion((String)AttributeReadingUtils.readAttribute(params.errors, LC_VERSION, DEFAULT_LC_VERSION, lc));
		params.setDeviceId((String)AttributeReadingUtils.readAttribute(params.errors, DEVICE, DEFAULT_DEVICE, lc));
		params.setDevice((String)AttributeReadingUtils.readAttribute(params.errors, DEVICE_NAME, DEFAULT_DEVICE_NAME, lc));
		params.setCore((String)AttributeReadingUtils.readAttribute(params.errors, CORE, DEFAULT_CORE, lc));
		params.setDeviceCoreId((String)AttributeReadingUtils.readAttribute(params.errors, DEVICE_CORE_ID, DEFAULT_DEVICE_CORE_ID, lc));
		params.setDeviceRevision((String)AttributeReadingUtils.readAttribute(params.errors, DEVICE_REVISION, DEFAULT_DEVICE_REVISION, lc));
		params.setInitializationScript((String)AttributeReadingUtils.readAttribute(params.errors, INITIALIZATION_SCRIPT, DEFAULT_INITIALIZATION_SCRIPT, lc));
		// Reads CDT's attribute rather than a key under this bundle, so a value set through CDT's
		// own settings shows up here.
		params.setClientExecutable((String)AttributeReadingUtils.readAttribute(params.errors, CLIENT_EXECUTABLE, DEFAULT_CLIENT_EXECUTABLE, lc));
		params.setClientCommands((String)AttributeReadingUtils.readAttribute(params.errors, CLIENT_COMMANDS, DEFAULT_CLIENT_COMMANDS, lc));
		// Boolean reads are unboxed into primitive setters, so readAttribute must not return null
		// for these keys.
		params.setUseEthernet((Boolean)AttributeReadingUtils.readAttribute(params.errors, USE_ETHERNET, DEFAULT_USE_ETHERNET, lc));
		params.setDevicePort((String)AttributeReadingUtils.readAttribute(params.errors, DEVICE_PORT, DEFAULT_DEVICE_PORT, lc));
		params.setProbeHostnameOrIP((String)AttributeReadingUtils.readAttribute(params.errors, PROBE_HOSTNAME_OR_IP, DEFAULT_PROBE_HOSTNAME_OR_IP, lc));
		params.setJtagSpeedKHz((String)AttributeReadingUtils.readAttribute(params.errors, JTAG_SPEED_KHZ, DEFAULT_JTAG_SPEED_KHZ, lc));
		params.setRemoteTimeoutInSeconds((String)AttributeReadingUtils.readAttribute(params.errors, REMOTE_TIMEOUT_IN_SECONDS, DEFAULT_REMOTE_TIMEOUT_IN_SECONDS, lc));
		params.setDoResetAndDelay((Boolean)AttributeReadingUtils.readAttribute(params.errors, DO_RESET_AND_DELAY, DEFAULT_DO_RESET_AND_DELAY, lc));
		params.setDelayInMSeconds((String)AttributeReadingUtils.readAttribute(params.errors, DELAY_IN_MSECONDS, DEFAULT_DELAY_IN_MSECONDS, lc));
		params.setDoLaunchServer((Boolean)AttributeReadingUtils.readAttribute(params.errors, DO_LAUNCH_SERVER, DEFAULT_DO_LAUNCH_SERVER, lc));
		params.setServerPort((String)AttributeReadingUtils.readAttribute(params.errors, SERVER_PORT, DEFAULT_SERVER_PORT, lc));
		params.setLogEnabled((Boolean)AttributeReadingUtils.readAttribute(params.errors, LOG_ENABLED, DEFAULT_LOG_ENABLED, lc));
		params.setInitialCore((Boolean)AttributeReadingUtils.readAttribute(params.errors, INITIAL_CORE, DEFAULT_INITIAL_CORE, lc));
		params.setUseSecureDebugging((Boolean)AttributeReadingUtils.readAttribute(params.errors, USE_SECURE_DEBUGGING, DEFAULT_USE_SECURE_DEBUGGING, lc));
		params.setSecureDebuggingType((String)AttributeReadingUtils.readAttribute(params.errors, SECURE_DEBUGGING_TYPE, DEFAULT_SECURE_DEBUGGING_TYPE, lc));

		// Read problems do not stop the return; callers find them through getReadErrors, as
		// validateDebuggerParameters does by appending them.
		return params;
	}

	/**
	 * Writes the same keys as applyParams and getParams. A new attribute has to be added to all
	 * three, or it will not be saved or read back.
	 */
	public static void applyDefaults(ILaunchConfigurationWorkingCopy lc) {
		// Static and instance-free, so a working copy can be reset before any params exist. Each
		// setAttribute replaces the value already stored under that key.
		lc.setAttribute(LC_VERSION, DEFAULT_LC_VERSION);
		lc.setAttribute(DEVICE, DEFAULT_DEVICE);
		lc.setAttribute(DEVICE_NAME, DEFAULT_DEVICE_NAME);
		lc.setAttribute(CORE, DEFAULT_CORE);
		lc.setAttribute(DEVICE_CORE_ID, DEFAULT_DEVICE_CORE_ID);
		lc.setAttribute(DEVICE_REVISION, DEFAULT_DEVICE_REVISION);
		lc.setAttribute(INITIALIZATION_SCRIPT, DEFAULT_INITIALIZATION_SCRIPT);
		// Also resets the attribute shared with CDT's settings, replacing whatever CDT had stored
		// there.
		lc.setAttribute(CLIENT_EXECUTABLE, DEFAULT_CLIENT_EXECUTABLE);
		lc.setAttribute(CLIENT_COMMANDS, DEFAULT_CLIENT_COMMANDS);
		lc.setAttribute(USE_ETHERNET, DEFAULT_USE_ETHERNET);
		lc.setAttribute(DEVICE_PORT, DEFAULT_DEVICE_PORT);
		lc.setAttribute(PROBE_HOSTNAME_OR_IP, DEFAULT_PROBE_HOSTNAME_OR_IP);
		lc.setAttribute(JTAG_SPEED_KHZ, DEFAULT_JTAG_SPEED_KHZ);
		lc.setAttribute(REMOTE_TIMEOUT_IN_SECONDS, DEFAULT_REMOTE_TIMEOUT_IN_SECONDS);
		lc.setAttribute(DO_RESET_AND_DELAY, DEFAULT_DO_RESET_AND_DELAY);
		lc.setAttribute(DELAY_IN_MSECONDS, DEFAULT_DELAY_IN_MSECONDS);
		lc.setAttribute(DO_LAUNCH_SERVER, DEFAULT_DO_LAUNCH_SERVER);
		lc.setAttribute(SERVER_PORT, DEFAULT_SERVER_PORT);
		lc.setAttribute(LOG_ENABLED, DEFAULT_LOG_ENABLED);
		lc.setAttribute(INITIAL_CORE, DEFAULT_INITIAL_CORE);
		lc.setAttribute(USE_SECURE_DEBUGGING, DEFAULT_USE_SECURE_DEBUGGING);
		lc.setAttribute(SECURE_DEBUGGING_TYPE, DEFAULT_SECURE_DEBUGGING_TYPE);
	}

	/**
	 * Writes the current field values; the read-error list is not stored.
	 */
	public void applyParams(ILaunchConfigurationWorkingCopy lc) {
		// Writes in the order getParams reads. Reading a configuration and applying the result to
		// its working copy therefore stores back each value read, including defaults for keys that
		// were missing.
		lc.setAttribute(LC_VERSION, getLCVersion());
		lc.setAttribute(DEVICE, getDeviceId());
		lc.setAttribute(DEVICE_NAME, getDevice());
		lc.setAttribute(CORE, getCore());
		lc.setAttribute(DEVICE_CORE_ID, getDeviceCoreId());
		lc.setAttribute(DEVICE_REVISION, getDeviceRevision());
		lc.setAttribute(INITIALIZATION_SCRIPT, getInitializationScript());
		lc.setAttribute(CLIENT_EXECUTABLE, getClientExecutable());
		lc.setAttribute(CLIENT_COMMANDS, getClientCommands());
		// Booleans go through the boolean setAttribute overload, matching the Boolean type
		// getParams casts to.
		lc.setAttribute(USE_ETHERNET, isUseEthernet());
		lc.setAttribute(DEVICE_PORT, getDevicePort());
		lc.setAttribute(PROBE_HOSTNAME_OR_IP, getProbeHostnameOrIP());
		lc.setAttribute(JTAG_SPEED_KHZ, getJtagSpeedKHz());
		lc.setAttribute(REMOTE_TIMEOUT_IN_SECONDS, getRemoteTimeoutInSeconds());
		lc.setAttribute(DO_RESET_AND_DELAY, isDoResetAndDelay());
		lc.setAttribute(DELAY_IN_MSECONDS, getDelayInMSeconds());
		lc.setAttribute(DO_LAUNCH_SERVER, isDoLaunchServer());
		lc.setAttribute(SERVER_PORT, getServerPort());
		lc.setAttribute(LOG_ENABLED, isLogEnabled());
		lc.setAttribute(INITIAL_CORE, isInitialCore());
		lc.setAttribute(USE_SECURE_DEBUGGING, isUseSecureDebugging());
		lc.setAttribute(SECURE_DEBUGGING_TYPE, getSecureDebuggingType());
	}
}
