/*
 * Supplies the quick fixes shown for a problem marker. Markers of the VSDK marker type get two
 * choices: one writes a fixed platform path into the variable, and one lets the user edit the
 * value in a dialog. Any other marker type gets no fixes.
 */
package com.ralvelor.s32ds.cle.s32v.s32v234.app.ui.checker;

import com.ralvelor.s32ds.cle.s32v.s32v234.app.ui.checker.fix.VariableQuickFixPlatformValue;
import com.ralvelor.s32ds.cle.s32v.s32v234.app.ui.checker.fix.VariableQuickFixUserValue;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;

public class VariableResolutionGenerator implements IMarkerResolutionGenerator {

    public IMarkerResolution[] getResolutions(IMarker marker) {
        try {
            // getType throws CoreException if the marker no longer exists; that case is logged and
            // falls through to the empty result.
            if (marker.getType().equals("com.ralvelor.s32ds.cle.s32v234.markers.vsdk")) {
                return new IMarkerResolution[] {
                                                 new VariableQuickFixPlatformValue(),
                                                 new VariableQuickFixUserValue()
                                               };
            }
        } catch (CoreException e) {
            CleVptUiActivator.getDefault().getLog().log(e.getStatus());
        }        
        // An empty array, rather than null, tells the workbench there is nothing to offer.
        return new IMarkerResolution[0];
    }

}
