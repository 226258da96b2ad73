/*
 * Supplies one quick fix for a launch configuration marker about the GDB path. The fix is labelled
 * with a message naming the file stored in the marker's file-name attribute, and it receives the
 * marker so it can act on the reported problem.
 */
package com.ralvelor.s32ds.cle.debug.s32debugger.ui.resolutions;

import com.ralvelor.s32ds.cle.debug.s32debugger.internal.ui.ResolverMessages;
import com.ralvelor.s32ds.cle.debug.s32debugger.ui.fixes.S32DebuggerLaunchConfigurationGdbPathQuickFix;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;

public class S32DebuggerLaunchConfigurationGdbPathResolution implements
	IMarkerResolutionGenerator
{
	@Override
	public IMarkerResolution[] getResolutions(IMarker marker)
	{
		IMarkerResolution[] retValue = null;
		try
		{
			// NLS.bind puts the attribute value into the placeholder of the GDB-path message. The
			// getAttribute call is what can raise CoreException.
			retValue = new IMarkerResolution[] {
				new S32DebuggerLaunchConfigurationGdbPathQuickFix(
					NLS
						.bind(
							ResolverMessages.S32DebuggerLaunchConfigurationGdbPath_userFixMessage,
							marker
								.getAttribute(ResolverMessages.S32DebuggerLaunchConfigurationMarker_markerAttFileName)),
					marker) };
		} catch (CoreException e)
		{
			// Any read failure is logged through the resources plugin and answered with an empty
			// resolution array, so no fix is listed.
			ResourcesPlugin.getPlugin().getLog().log(e.getStatus());
			retValue = new IMarkerResolution[] {};
		}
		return retValue;
	}
}
