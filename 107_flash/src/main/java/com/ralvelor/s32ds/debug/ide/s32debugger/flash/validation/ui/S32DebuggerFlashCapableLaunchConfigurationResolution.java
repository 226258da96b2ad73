/*
 * Supplies quick fixes for the flash launch configuration marker by reading the fix label from a
 * marker attribute and pairing it with the marker in a single quick fix. If reading the attribute
 * throws, the error is logged and an empty array is returned, so no fix is offered.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.ui;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;

public class S32DebuggerFlashCapableLaunchConfigurationResolution implements IMarkerResolutionGenerator
{
	public IMarkerResolution[] getResolutions(IMarker marker)
	{
		IMarkerResolution[] retVal = new IMarkerResolution[0];

		try
		{
			// The attribute is cast to String; a marker without it gives a null label.
			String messageQuickFix = (String) marker.getAttribute(com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.ErrorMessages.S32DebuggerFlashCapableLaunchConfigurationMarker_MarkerAttFixMessage);
			S32DebuggerFlashCapableLaunchConfigurationQuickFix quickFix = new S32DebuggerFlashCapableLaunchConfigurationQuickFix(messageQuickFix, marker);

			retVal = new IMarkerResolution[] { quickFix };
		}
		catch (CoreException e)
		{
			ResourcesPlugin.getPlugin().getLog().log(e.getStatus());
		}

		return retVal;
	}
}
