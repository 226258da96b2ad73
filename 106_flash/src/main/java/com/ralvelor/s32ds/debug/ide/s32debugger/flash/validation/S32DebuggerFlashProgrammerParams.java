/*
 * Holds the settings of a flash-programming launch configuration and moves them between an Eclipse
 * launch file and the GUI. Common debugger settings live in a wrapped S32DebuggerParams object,
 * and most getters and setters just forward to it. The flash name and type, two flags and five
 * string maps keyed by a binary id are kept here. getParams reads all attributes into a new
 * instance and gathers read problems in an error list; applyParams writes the values back to a
 * working copy, and applyDefaults writes empty or false values. A static counter shared by all
 * instances hands out binary ids, and each of these three methods sets it.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation;

import com.ralvelor.s32ds.debug.ide.core.AttributeReadingUtils;
import com.ralvelor.s32ds.debug.ide.s32debugger.validation.S32DebuggerParams;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * The constructor is private and only getParams calls it, so every instance has a non-null error
 * list and a wrapped S32DebuggerParams.
 */
public class S32DebuggerFlashProgrammerParams {

	/**
	 * Prefix for the flash-specific launch attribute keys; each key below is this prefix plus a
	 * suffix.
	 */
	private static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.core";
	/**
	 * Values held in the enabled map. applyParams compares with BINARY_IS_ENABLED using equals, so
	 * any other string counts as not enabled there.
	 */
	public static final String BINARY_IS_ENABLED = "enabled";
	public static final String BINARY_IS_DISABLED = "disabled";
	public static final String BINARY_TYPE_ELF = "elf";
	public static final String BINARY_TYPE_OTHER = "other";

	public static final String NAME_UNDEFINED = "<undefined>";

	private static final String FLASH_NAME = BUNDLE_NAME + ".flashName";
	private static final String FLASH_TYPE = BUNDLE_NAME + ".flashType";

	/**
	 * Unlike the other keys, the device key does not start with BUNDLE_NAME.
	 */
	private static final String DEVICE = "com.ralvelor.s32ds.debug.ide.s32debugger.core.device";

	/**
	 * applyParams looks up one id in the binary, enabled and project-name maps, so all entries for
	 * one binary share a single key across the maps.
	 */
	private static final String PROJECT_ID_TO_BINARY_MAP = BUNDLE_NAME + ".projectIdToBinaryMap";
	private static final String PROJECT_ID_TO_BINARY_TYPE_MAP = BUNDLE_NAME + ".projectIdToBinaryTypeMap";
	private static final String PROJECT_BINARY_ID_IS_ENABLED_MAP = BUNDLE_NAME + ".binaryIsEnabledMap";
	private static final String PROJECT_BINARY_ID_TO_BASE_ADDRESS_MAP = BUNDLE_NAME + ".binaryIdToBaseAddressMap";
	private static final String PROJECT_BINARY_ID_TO_PROJECT_NAME_MAP = BUNDLE_NAME + ".binaryIdToProjectNameMap";

	private static final String FLASH_VERIFY_AFTER_WRITE = BUNDLE_NAME + ".verifyAfterWrite";
	private static final String FLASH_MEMORY_ERASE = BUNDLE_NAME + ".flashMemoryErase";

	/**
	 * Empty maps used as the read default when an attribute is absent and written by
	 * applyDefaults. getParams copies what it reads into fresh HashMaps, so an instance read from
	 * a file never edits these.
	 */
	private static final Map<String, String> DEFAULT_ID_TO_BINARY_MAP = new HashMap<String, String>();
	private static final Map<String, String> DEFAULT_ID_TO_BINARY_TYPE_MAP = new HashMap<String, String>();
	private static final Map<String, String> DEFAULT_BINARY_ID_IS_ENABLED_MAP = new HashMap<String, String>();
	private static final Map<String, String> DEFAULT_BINARY_ID_TO_BASE_ADDRESS_MAP = new HashMap<String, String>();
	// This map's purpose is to keep track to which Eclipse project each ELF/DWARF file belongs.
	private static final Map<String, String> DEFAULT_BINARY_ID_TO_PROJECT_NAME_MAP = new HashMap<String, String>();

	private static final boolean DEFAULT_FLASH_VERIFY_AFTER_WRITE = false;
	private static final boolean DEFAULT_FLASH_MEMORY_ERASE = false;

	private String flashName = "";
	private String flashType = "";

	/**
	 * Until a setter or getParams replaces them, these fields refer to the static default maps
	 * themselves.
	 */
	private Map<String, String> idToBinaryMap = DEFAULT_ID_TO_BINARY_MAP;
	private Map<String, String> binaryIdToBinaryTypeMap = DEFAULT_ID_TO_BINARY_TYPE_MAP;
	private Map<String, String> binaryIdIsEnabledMap = DEFAULT_BINARY_ID_IS_ENABLED_MAP;
	private Map<String, String> binariyIdToBaseAdressMap = DEFAULT_BINARY_ID_TO_BASE_ADDRESS_MAP;
	private Map<String, String> binaryIdToProjectNameMap = DEFAULT_BINARY_ID_TO_PROJECT_NAME_MAP;

	/**
	 * All 'private' attributes above are internal structures used for storing binary img. data.
	 * The GUI uses the following GET/SET functions to retrieve and persist this data.
	 */
	private boolean verifyAfterWrite = DEFAULT_FLASH_VERIFY_AFTER_WRITE;
	private boolean flashMemoryErase = DEFAULT_FLASH_MEMORY_ERASE;
	/**
	 * Filled only in getParams: first the wrapped debugger's read errors, then those from this
	 * class's own attribute reads.
	 */
	private ArrayList<IStatus> errors;

	/*
	 * Common debugger parameters (device, ethernet, board etc.) are stored in this structure.
	 */
	private S32DebuggerParams s32DebuggerDefParams;
	/*
	 * Unique number to reference/identify binary files. After each launch(save), it will be reset to value 0.
	 */
	private static int binariesCounter = 0;

	/**
	 * The wrapped parameters are read before this runs, so clearing the core id here overrides any
	 * core id that S32DebuggerParams.getParams loaded.
	 */
	private S32DebuggerFlashProgrammerParams(S32DebuggerParams debugParams) {
		s32DebuggerDefParams = debugParams;
		/*
		 * Default value - no core.
		 */
		s32DebuggerDefParams.setDeviceCoreId(null);
	}

	/**
	 * Package-private access to the wrapped common parameters.
	 */
	S32DebuggerParams getS32DebuggerParams() {
		return s32DebuggerDefParams;
	}

	public String getLCVersion() {
		return s32DebuggerDefParams.getLCVersion();
	}

	public boolean isVerifyAfterWrite() {
		return verifyAfterWrite;
	}

	/**
	 * getParams stores the read verify flag through this method.
	 */
	public void verifyAfterWrite(boolean verifyAfterWrite) {
		this.verifyAfterWrite = verifyAfterWrite;
	}

	public boolean isFlashMemoryErase() {
		return flashMemoryErase;
	}

	public void setFlashMemoryErase(boolean memoryErase) {
		flashMemoryErase = memoryErase;
	}

	public String getFlashName() {
		return flashName;
	}

	public void setFlashName(String flashName) {
		this.flashName = flashName;
	}

	public String getFlashType() {
		return flashType;
	}

	public void setFlashType(String flashType) {
		this.flashType = flashType;
	}

	/**
	 * From here the common settings are pure forwarding: each method reads or writes the wrapped
	 * S32DebuggerParams, whose own applyParams writes them out.
	 */
	public String getClientExecutable() {
		return s32DebuggerDefParams.getClientExecutable();
	}

	public void setClientExecutable(String clientExecutable) {
		s32DebuggerDefParams.setClientExecutable(clientExecutable);
	}

	public String getDeviceId() {
		return s32DebuggerDefParams.getDeviceId();
	}

	public void setDeviceId(String device) {
		s32DebuggerDefParams.setDeviceId(device);
	}

	public String getInitializationScript() {
		return s32DebuggerDefParams.getInitializationScript();
	}

	public void setInitializationScript(String initializationScript) {
		s32DebuggerDefParams.setInitializationScript(initializationScript);
	}

	@Deprecated
	public boolean isUseEthernet() {
		return s32DebuggerDefParams.isUseEthernet();
	}

	@Deprecated
	public void setUseEthernet(boolean useEthernet) {
		s32DebuggerDefParams.setUseEthernet(useEthernet);
	}

	public String getDevicePort() {
		return s32DebuggerDefParams.getDevicePort();
	}

	public void setDevicePort(String devicePort) {
		s32DebuggerDefParams.setDevicePort(devicePort);
	}

	@Deprecated
	public String getProbeHostnameOrIP() {
		return s32DebuggerDefParams.getProbeHostnameOrIP();
	}

	@Deprecated
	public void setProbeHostnameOrIP(String probeHostnameOrIP) {
		s32DebuggerDefParams.setProbeHostnameOrIP(probeHostnameOrIP);
	}

	public String getJtagSpeedKHz() {
		return s32DebuggerDefParams.getJtagSpeedKHz();
	}

	public void setJtagSpeedKHz(String jtagSpeedKHz) {
		s32DebuggerDefParams.setJtagSpeedKHz(jtagSpeedKHz);
	}

	public String getRemoteTimeoutInSeconds() {
		return s32DebuggerDefParams.getRemoteTimeoutInSeconds();
	}

	public void setRemoteTimeoutInSeconds(String remoteTimeoutInSeconds) {
		s32DebuggerDefParams.setRemoteTimeoutInSeconds(remoteTimeoutInSeconds);
	}

	public boolean isDoResetAndDelay() {
		return s32DebuggerDefParams.isDoResetAndDelay();
	}

	public void setDoResetAndDelay(boolean doResetAndDelay) {
		s32DebuggerDefParams.setDoResetAndDelay(doResetAndDelay);
	}

	public String getDelayInMSeconds() {
		return s32DebuggerDefParams.getDelayInMSeconds();
	}

	public void setDelayInMSeconds(String delayInMSeconds) {
		s32DebuggerDefParams.setDelayInMSeconds(delayInMSeconds);
	}

	public boolean isDoLaunchServer() {
		return s32DebuggerDefParams.isDoLaunchServer();
	}

	public void setDoLaunchServer(boolean doLaunchServer) {
		s32DebuggerDefParams.setDoLaunchServer(doLaunchServer);
	}

	public String getServerPort() {
		return s32DebuggerDefParams.getServerPort();
	}

	public void setServerPort(String serverPort) {
		s32DebuggerDefParams.setServerPort(serverPort);
	}

	public boolean isLogEnabled() {
		return s32DebuggerDefParams.isLogEnabled();
	}

	public void setLogEnabled(boolean isLogEnabled) {
		s32DebuggerDefParams.setLogEnabled(isLogEnabled);
	}

	public String getClientCommands() {
		return s32DebuggerDefParams.getClientCommands();
	}

	public void setClientCommands(String clientCommands) {
		s32DebuggerDefParams.setClientCommands(clientCommands);
	}

	public boolean isInitialCore() {
		return s32DebuggerDefParams.isInitialCore();
	}

	public void setInitialCore(boolean initialCore) {
		s32DebuggerDefParams.setInitialCore(initialCore);
	}

	public String getSecureDebuggingType() {
		return s32DebuggerDefParams.getSecureDebuggingType();
	}

	public void setSecureDebuggingType(String secureDebuggingType) {
		s32DebuggerDefParams.setSecureDebuggingType(secureDebuggingType);
	}

	public boolean isUseSecureDebugging() {
		return s32DebuggerDefParams.isUseSecureDebugging();
	}

	public void setUseSecureDebugging(boolean useSecureDebugging) {
		s32DebuggerDefParams.setUseSecureDebugging(useSecureDebugging);
	}

	public String getDeviceRevision() {
		return s32DebuggerDefParams.getDeviceRevision();
	}

	public void setDeviceRevision(String revision) {
		s32DebuggerDefParams.setDeviceRevision(revision);
	}

	/*
	 * Debug elf/symbols binaries specific methods (these are not shared with other debug configs).
	 */
	public ArrayList<IStatus> getReadErrors() {
		// Returns the list itself, not a copy, so callers see the same errors that getParams
		// gathered.
		return errors;
	}

	/**
	 * Getters return the live maps and setters keep the given reference, so edits a caller makes
	 * to a returned map are exactly what applyParams saves.
	 */
	public Map<String, String> getBinaryIdToBinaryTypeMap() {
		return binaryIdToBinaryTypeMap;
	}

	public void setBinaryIdToBinaryTypeMap(Map<String, String> binaryIdToBinaryTypeMap) {
		this.binaryIdToBinaryTypeMap = binaryIdToBinaryTypeMap;
	}

	public Map<String, String> getIdToBinaryMap() {
		return idToBinaryMap;
	}

	public void setIdToBinaryMap(Map<String, String> idToBinaryMap) {
		this.idToBinaryMap = idToBinaryMap;
	}

	public Map<String, String> getBinaryIdToProjectNameMap() {
		return binaryIdToProjectNameMap;
	}

	public void setBinaryIdToProjectNameMap(Map<String, String> binaryIdToProjectNameMap) {
		this.binaryIdToProjectNameMap = binaryIdToProjectNameMap;
	}

	public Map<String, String> getBinaryIdIsEnabledMap() {
		return binaryIdIsEnabledMap;
	}

	public void setBinaryIdIsEnabledMap(Map<String, String> binaryIdIsEnabledMap) {
		this.binaryIdIsEnabledMap = binaryIdIsEnabledMap;
	}

	public Map<String, String> getBinaryIdToBaseAddressMap() {
		return binariyIdToBaseAdressMap;
	}

	public void setBinaryIdToBaseAddressMap(Map<String, String> binariyIdToBaseAdressMap) {
		this.binariyIdToBaseAdressMap = binariyIdToBaseAdressMap;
	}

	public String getNextProjectId() {
		// The counter is static, so every instance draws ids from one shared sequence. applyDefaults
		// and applyParams reset it to 0, after which calls return "0", "1", "2" and so on; getParams
		// moves it past the highest id read from the launch file.
		return String.valueOf(binariesCounter++);
	}

	/**
	 * Read the information from the .launch file and initialize GUI's internal structures with the data.
	 */
	public static S32DebuggerFlashProgrammerParams getParams(ILaunchConfiguration lc) {
		// The common parameters are read first, so their read errors come first in the list.
		S32DebuggerParams debuggerParams = S32DebuggerParams.getParams(lc);
		S32DebuggerFlashProgrammerParams params = new S32DebuggerFlashProgrammerParams(debuggerParams);
		params.errors = new ArrayList<IStatus>();
		params.errors.addAll(debuggerParams.getReadErrors());

		// Each read gets the shared error list and a default of the expected type; the result is
		// cast to that type.
		params.setDeviceId((String) AttributeReadingUtils.readAttribute(params.errors, DEVICE, "", lc));
		params.setFlashName((String) AttributeReadingUtils.readAttribute(params.errors, FLASH_NAME, "", lc));
		params.setFlashType((String) AttributeReadingUtils.readAttribute(params.errors, FLASH_TYPE, "", lc));

		// Ids read back are whatever the saved maps hold; the counter continues past the highest
		// saved id for binaries added after this read.
		binariesCounter = 0;

		Map<String, String> binariesToTypesMap = new HashMap<String, String>();
		// Copying into a new HashMap gives the instance its own mutable map, separate from the
		// object the reader returned or the static default.
		binariesToTypesMap.putAll((Map<String, String>) AttributeReadingUtils.readAttribute(params.errors, PROJECT_ID_TO_BINARY_TYPE_MAP, DEFAULT_ID_TO_BINARY_TYPE_MAP, lc));
		params.setBinaryIdToBinaryTypeMap(binariesToTypesMap);

		Map<String, String> binariesToKeysMap = new HashMap<String, String>();
		binariesToKeysMap.putAll((Map<String, String>) AttributeReadingUtils.readAttribute(params.errors, PROJECT_ID_TO_BINARY_MAP, DEFAULT_ID_TO_BINARY_MAP, lc));
		params.setIdToBinaryMap(binariesToKeysMap);
		// Only the binary map's keys move the counter. Keys must parse as decimal integers, or
		// parseInt throws NumberFormatException. Example: keys "0", "2" and "5" leave the counter
		// at 6, so the next new binary gets "6"; with no saved binaries it stays 0.
		for (String binaryId : binariesToKeysMap.keySet()) {
			binariesCounter = Math.max(binariesCounter, Integer.parseInt(binaryId) + 1);
		}

		Map<String, String> binariesEnabledMap = new HashMap<String, String>();
		binariesEnabledMap.putAll((Map<String, String>) AttributeReadingUtils.readAttribute(params.errors, PROJECT_BINARY_ID_IS_ENABLED_MAP, DEFAULT_BINARY_ID_IS_ENABLED_MAP, lc));
		params.setBinaryIdIsEnabledMap(binariesEnabledMap);

		Map<String, String> binariesToBaseAddressMap = new HashMap<String, String>();
		binariesToBaseAddressMap.putAll((Map<String, String>) AttributeReadingUtils.readAttribute(params.errors, PROJECT_BINARY_ID_TO_BASE_ADDRESS_MAP, DEFAULT_BINARY_ID_TO_BASE_ADDRESS_MAP, lc));
		params.setBinaryIdToBaseAddressMap(binariesToBaseAddressMap);

		Map<String, String> binariesToProjectNameMap = new HashMap<String, String>();
		binariesToProjectNameMap.putAll((Map<String, String>) AttributeReadingUtils.readAttribute(params.errors, PROJECT_BINARY_ID_TO_PROJECT_NAME_MAP, DEFAULT_BINARY_ID_TO_PROJECT_NAME_MAP, lc));
		params.setBinaryIdToProjectNameMap(binariesToProjectNameMap);

		// The casts unbox the returned objects; both defaults are false.
		params.verifyAfterWrite((boolean)AttributeReadingUtils.readAttribute(params.errors, FLASH_VERIFY_AFTER_WRITE, DEFAULT_FLASH_VERIFY_AFTER_WRITE, lc));
		params.setFlashMemoryErase((boolean)AttributeReadingUtils.readAttribute(params.errors, FLASH_MEMORY_ERASE, DEFAULT_FLASH_MEMORY_ERASE, lc));

		return params;
	}

	/**
	 * Put defaults to .launch file for all the flash writer attributes.
	 */
	public static void applyDefaults(ILaunchConfigurationWorkingCopy lc) {
		// Common debugger defaults are written first, then the flash-specific ones below.
		S32DebuggerParams.applyDefaults(lc);

		lc.setAttribute(DEVICE, "");

		lc.setAttribute(FLASH_NAME, "");
		lc.setAttribute(FLASH_TYPE, "");

		// A configuration reset to defaults numbers its binaries from 0 again.
		binariesCounter = 0;
		// The shared empty default maps are written, so all five map keys exist in the file as
		// empty maps.
		lc.setAttribute(PROJECT_ID_TO_BINARY_TYPE_MAP, DEFAULT_ID_TO_BINARY_TYPE_MAP);
		lc.setAttribute(PROJECT_ID_TO_BINARY_MAP, DEFAULT_ID_TO_BINARY_MAP);
		lc.setAttribute(PROJECT_BINARY_ID_IS_ENABLED_MAP, DEFAULT_BINARY_ID_IS_ENABLED_MAP);
		lc.setAttribute(PROJECT_BINARY_ID_TO_BASE_ADDRESS_MAP, DEFAULT_BINARY_ID_TO_BASE_ADDRESS_MAP);
		lc.setAttribute(PROJECT_BINARY_ID_TO_PROJECT_NAME_MAP, DEFAULT_BINARY_ID_TO_PROJECT_NAME_MAP);

		lc.setAttribute(FLASH_VERIFY_AFTER_WRITE, DEFAULT_FLASH_VERIFY_AFTER_WRITE);
		lc.setAttribute(FLASH_MEMORY_ERASE, DEFAULT_FLASH_MEMORY_ERASE);
	}

	public void applyParams(ILaunchConfigurationWorkingCopy lc) {
		// The wrapped parameters write the common settings; this method adds only the
		// flash-specific attributes.
		s32DebuggerDefParams.applyParams(lc);

		lc.setAttribute(FLASH_NAME, getFlashName());
		lc.setAttribute(FLASH_TYPE, getFlashType());

		/* Internal debug/launch configuration: the first enabled binary becomes the program. */
		Map<String, String> idToBinaryMap = getIdToBinaryMap();
		// With an empty binary map, or no enabled binary, the CDT program and project attributes
		// are left as they were.
		if (idToBinaryMap.size() > 0) {
			Map<String, String> binaryIdIsEnabledMap = getBinaryIdIsEnabledMap();
			// The chosen binary is the first enabled one in the map's iteration order, which for a
			// HashMap does not follow insertion order. Every id here must also be a key of the
			// enabled map; otherwise get returns null and the equals call throws.
			for (String binaryId : idToBinaryMap.keySet()) {
				if (binaryIdIsEnabledMap.get(binaryId).equals(BINARY_IS_ENABLED)) {
					lc.setAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", idToBinaryMap.get(binaryId));
					/*
					 * Only relative paths get the project attribute.
					 */
					if (!Paths.get(idToBinaryMap.get(binaryId)).isAbsolute()) {
						Map<String, String> idToProjectNameMap = getBinaryIdToProjectNameMap();
						lc.setAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", idToProjectNameMap.get(binaryId));
					}
					// Stop at the first match so that only one binary becomes the program.
					break;
				}
			}
		}

		// Ids are numbered from 0 again after a save; getParams moves the counter past the saved
		// ids when the configuration is next read.
		binariesCounter = 0;
		// The maps are saved as they are, so their id strings become the keys that getParams later
		// parses with parseInt.
		lc.setAttribute(PROJECT_ID_TO_BINARY_MAP, getIdToBinaryMap());
		lc.setAttribute(PROJECT_ID_TO_BINARY_TYPE_MAP, getBinaryIdToBinaryTypeMap());
		lc.setAttribute(PROJECT_BINARY_ID_IS_ENABLED_MAP, getBinaryIdIsEnabledMap());
		lc.setAttribute(PROJECT_BINARY_ID_TO_BASE_ADDRESS_MAP, getBinaryIdToBaseAddressMap());
		lc.setAttribute(PROJECT_BINARY_ID_TO_PROJECT_NAME_MAP, getBinaryIdToProjectNameMap());

		// The two flags are written last, straight from the instance fields.
		lc.setAttribute(FLASH_VERIFY_AFTER_WRITE, isVerifyAfterWrite());
		lc.setAttribute(FLASH_MEMORY_ERASE, isFlashMemoryErase());
	}

}
