/*
 * Quick fix for the outdated init script marker, which renames the file part of the launch's
 * initialization script path. The file name's leading prefix is matched against the keys of
 * ResolverUtils.getResolvingPrefixesMap. That key, plus the next two or three characters and an
 * underscore, is then replaced by the mapped value, and the edited path is saved through a copy of
 * the launch.
 */
package com.ralvelor.s32ds.cle.debug.s32debugger.ui.fixes;

import com.ralvelor.s32ds.cle.debug.s32debugger.ResolverUtils;
import com.ralvelor.s32ds.cle.debug.s32debugger.S32DebuggerActivator;
import com.ralvelor.s32ds.cle.debug.s32debugger.internal.ui.ResolverMessages;

import java.util.Map;
import java.util.Optional;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;

public class S32DebuggerLaunchConfigurationScriptQuickFix extends S32DebuggerLaunchConfigurationGenericQuickFix {

	private static final String MARKER_TYPE = "com.ralvelor.s32ds.cle.debug.s32debugger.init.script.outdated.launch.marker";

	public S32DebuggerLaunchConfigurationScriptQuickFix(String label, IMarker marker) {
		super(label, marker);
	}

	@Override
	public String getDescription() {
		return ResolverMessages.S32DebuggerLaunchConfigurationScriptMarker_fixDescription;
	}

	@Override
	protected void resolveLaunchConfiguration(IFile launchConfigFile) throws CoreException {
		//Retrieve the value of init script file path and extract its name
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
	    ILaunchConfiguration launchConfig = manager.getLaunchConfiguration(launchConfigFile);
	    
		String scriptValue = launchConfig.getAttribute("com.ralvelor.s32ds.debug.ide.s32debugger.core.initializationScriptPath", "");
		// A missing attribute gives the empty default path. Only the last path segment is examined
		// for a prefix.
		String scriptName = (new Path(scriptValue)).toFile().getName();
	    
	    Map<String, String> prefixesToResolve = ResolverUtils.getResolvingPrefixesMap();
		
		//Retrieve the prefix of the script name
		Optional<String> prefix = prefixesToResolve.keySet().stream().filter(candidate -> scriptName.startsWith(candidate)).findAny();
		if(!prefix.isPresent())
			throw new CoreException(new Status(IStatus.ERROR, S32DebuggerActivator.getInstance().getBundleId(),
					ResolverMessages.S32DebuggerLaunchConfigurationFix_no_path_matcher));
		
		String prefUpdate = prefix.get();
		
	    
	    //Replace the prefix according to Map and the rest of the file name with the matching one
	    String scriptNameUpdated = scriptName.replaceFirst((prefUpdate).concat(".{2,3}_"), prefixesToResolve.get(prefUpdate));
	    
	    ILaunchConfigurationWorkingCopy lcCopy = launchConfig.copy(launchConfig.getName());
	    // String.replace swaps every occurrence of the old name in the full path, not only the
	    // last segment.
	    lcCopy.setAttribute("com.ralvelor.s32ds.debug.ide.s32debugger.core.initializationScriptPath", scriptValue.replace(scriptName, scriptNameUpdated));
	    lcCopy.doSave();
	}

	@Override
	protected String getMarkerType() {
		return MARKER_TYPE;
	}
}
