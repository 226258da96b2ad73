/*
 * Builds the quick-fix list for a flash-capable launch configuration problem marker. It returns
 * one fix whose label is a message naming the file recorded on the marker, and hands that fix the
 * marker itself.
 */
package com.ralvelor.s32ds.cle.debug.s32debugger.ui.resolutions;

import com.ralvelor.s32ds.cle.debug.s32debugger.internal.ui.ResolverMessages;
import com.ralvelor.s32ds.cle.debug.s32debugger.ui.fixes.S32DebuggerFlashCapableLaunchConfigurationQuickFix;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;

public class S32DebuggerFlashCapableLaunchConfigurationResolution implements
	IMarkerResolutionGenerator
{
	@Override
	public IMarkerResolution[] getResolutions(IMarker marker)
	{
		IMarkerResolution[] retValue = null;
		try
		{
			// The marker's file-name attribute fills the message template's placeholder. Reading
			// that attribute can throw CoreException, for example when the marker no longer
			// exists.
			retValue = new IMarkerResolution[] {
				new S32DebuggerFlashCapableLaunchConfigurationQuickFix(
					NLS
						.bind(
							ResolverMessages.S32DebuggerFlashCapableLaunchConfigurationMarker_userFixMessage,
							marker
								.getAttribute(ResolverMessages.S32DebuggerLaunchConfigurationMarker_markerAttFileName)),
					marker) };
		} catch (CoreException e)
		{
			// On that failure the status is written to the resources plugin log and an empty array
			// is returned, so the user sees no fix rather than an error.
			ResourcesPlugin.getPlugin().getLog().log(e.getStatus());
			retValue = new IMarkerResolution[] {};
		}
		return retValue;
	}
}
