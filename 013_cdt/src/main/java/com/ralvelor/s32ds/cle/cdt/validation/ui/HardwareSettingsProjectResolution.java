/*
 * Offers one HardwareSettingsProjectQuickFix per marker, labelled with the fix message stored in
 * the marker attribute whose key comes from Messages. If reading the attribute throws, the status
 * is logged and an empty array is returned, so no fix is offered.
 */
package com.ralvelor.s32ds.cle.cdt.validation.ui;

import com.ralvelor.s32ds.ext.ide.internal.validation.core.Messages;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;

public class HardwareSettingsProjectResolution implements IMarkerResolutionGenerator {

	@Override
	public IMarkerResolution[] getResolutions(final IMarker marker) {
		try {
			String message = (String) marker.getAttribute(Messages.HardwareSettingsProjectMarker_MarkerAttrFixMessage);
			return new IMarkerResolution[] { new HardwareSettingsProjectQuickFix(message, marker) };
		} catch (CoreException e) {
			ResourcesPlugin.getPlugin().getLog().log(e.getStatus());
		}
		return new IMarkerResolution[0];
	}

}
