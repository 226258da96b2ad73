/*
 * Quick fix that moves a flash launch configuration from attributes keyed by binary name to
 * attributes keyed by a numeric binary id. resolveLaunchConfiguration reads the old binaries list
 * and three old per-name maps. It rebuilds them using each binary's list index as its key, removes
 * the old attributes from a working copy and saves it. The generic base class calls it from run
 * only for markers of MARKER_TYPE, and then deletes the marker.
 */
package com.ralvelor.s32ds.cle.debug.s32debugger.ui.fixes;

import com.ralvelor.s32ds.cle.debug.s32debugger.internal.ui.ResolverMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;

public class S32DebuggerFlashCapableLaunchConfigurationQuickFix extends S32DebuggerLaunchConfigurationGenericQuickFix {

	/** Launch config correctional remake after attributes names renaming */
	
	private static final String MARKER_TYPE = "com.ralvelor.s32ds.cle.debug.s32debugger.flash.validation.capable.launch.marker";
	
	/**
	 * Each deprecated attribute below is paired with the attribute that replaces it: the old ones
	 * are keyed by binary name, the new ones by index id.
	 */
	private static final String ATTR_DEPR_BINARIES_LIST = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.projectBinariesList";
	private static final String ATTR_ID_TO_BINARY_MAP = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.projectIdToBinaryMap";
	
	private static final String ATTR_DEPR_BINARIES_ENABLED_MAP = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.binariesEnabledMap";
	private static final String ATTR_BINARY_IS_ENABLED_MAP = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.binaryIsEnabledMap";
	
	private static final String ATTR_DEPR_BINARY_TO_BASE_ADDRESS_MAP = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.binaryToBaseAddressMap";
	private static final String ATTR_BINARY_ID_TO_BASE_ADDRESS_MAP = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.binaryIdToBaseAddressMap";
	
	private static final String ATTR_DEPR_BINARY_TO_PROJECT_NAME_MAP = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.binaryToProjectNameMap";
	private static final String ATTR_BINARY_ID_TO_PROJECT_NAME_MAP = "com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.binaryIdToProjectNameMap";
	
	public S32DebuggerFlashCapableLaunchConfigurationQuickFix(String label, IMarker marker) {
		super(label, marker);
	}

	@Override
	public String getDescription() {
		return ResolverMessages.S32DebuggerFlashCapableLaunchConfigurationMarker_fixDescription;
	}

	@Override
	protected void resolveLaunchConfiguration(IFile launchConfigFile) throws CoreException {
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfiguration launchConfig = manager.getLaunchConfiguration(launchConfigFile);
		
		// Retrieving the original launch configuration's attributes
		List<String> binariesList = launchConfig.getAttribute(ATTR_DEPR_BINARIES_LIST, new ArrayList<>());
		// Missing attributes come back as the empty defaults, so an absent list gives no ids and
		// an absent map gives null lookups.
		Map<String, String> binariesEnabledMap = launchConfig.getAttribute(ATTR_DEPR_BINARIES_ENABLED_MAP, new HashMap<>());
		Map<String, String> binaryToBaseAddressMap = launchConfig.getAttribute(ATTR_DEPR_BINARY_TO_BASE_ADDRESS_MAP, new HashMap<>());
		Map<String, String> binaryToProjectNameMap = launchConfig.getAttribute(ATTR_DEPR_BINARY_TO_PROJECT_NAME_MAP, new HashMap<>());
		
		// Preparing the resolved maps
		Map<String, String> binaryToIdList = new HashMap<>();
		Map<String, String> binaryIsEnabledMap = new HashMap<>();
		Map<String, String> binaryIdToBaseAddressMap = new HashMap<>();
		Map<String, String> binaryIdToProjectNameMap = new HashMap<>();
		
		// Populating the resolved maps
		for(int i = 0; i < binariesList.size(); i++) {
			String key = String.valueOf(i);
			String value = binariesList.get(i);
			binaryToIdList.put(key, value);
			binaryIsEnabledMap.put(key, binariesEnabledMap.get(value));
			binaryIdToBaseAddressMap.put(key, binaryToBaseAddressMap.get(value));
			binaryIdToProjectNameMap.put(key, binaryToProjectNameMap.get(value));
		}
		
		// Creating a copy of the faulty launch configuration for the resolving of attributes
		ILaunchConfigurationWorkingCopy lcCopy = launchConfig.copy(launchConfig.getName());
		
		// Unsetting the wrong attribute settings
		lcCopy.removeAttribute(ATTR_DEPR_BINARIES_LIST);
		lcCopy.removeAttribute(ATTR_DEPR_BINARIES_ENABLED_MAP);
		lcCopy.removeAttribute(ATTR_DEPR_BINARY_TO_BASE_ADDRESS_MAP);
		lcCopy.removeAttribute(ATTR_DEPR_BINARY_TO_PROJECT_NAME_MAP);
		
		// Setting the correct attributes to the working copy
		lcCopy.setAttribute(ATTR_ID_TO_BINARY_MAP, binaryToIdList);
		lcCopy.setAttribute(ATTR_BINARY_IS_ENABLED_MAP, binaryIsEnabledMap);
		lcCopy.setAttribute(ATTR_BINARY_ID_TO_BASE_ADDRESS_MAP, binaryIdToBaseAddressMap);
		lcCopy.setAttribute(ATTR_BINARY_ID_TO_PROJECT_NAME_MAP, binaryIdToProjectNameMap);
		
		// Committing the resolved changes
		lcCopy.doSave();
	}

	@Override
	protected String getMarkerType() {
		return MARKER_TYPE;
	}
}
