/*
 * Offers a single quick fix for a launch configuration marker about a script problem. The fix's
 * label comes from the script message template filled with the marker's recorded file name, and
 * the fix is given the marker itself.
 */
package com.ralvelor.s32ds.cle.debug.s32debugger.ui.resolutions;

import com.ralvelor.s32ds.cle.debug.s32debugger.internal.ui.ResolverMessages;
import com.ralvelor.s32ds.cle.debug.s32debugger.ui.fixes.S32DebuggerLaunchConfigurationScriptQuickFix;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;

public class S32DebuggerLaunchConfigurationScriptResolution implements
	IMarkerResolutionGenerator
{
	@Override
	public IMarkerResolution[] getResolutions(IMarker marker)
	{
		IMarkerResolution[] retValue = null;
		try
		{
			// The file name is read from the marker and bound into the message. That read throws
			// CoreException if it fails, for example for a deleted marker.
			retValue = new IMarkerResolution[] {
				new S32DebuggerLaunchConfigurationScriptQuickFix(
					NLS
						.bind(
							ResolverMessages.S32DebuggerLaunchConfigurationScriptMarker_userFixMessage,
							marker
								.getAttribute(ResolverMessages.S32DebuggerLaunchConfigurationMarker_markerAttFileName)),
					marker) };
		} catch (CoreException e)
		{
			// The error status is logged and an empty array is returned instead, so no fix is
			// offered for this marker.
			ResourcesPlugin.getPlugin().getLog().log(e.getStatus());
			retValue = new IMarkerResolution[] {};
		}
		return retValue;
	}
}
