/*
 * Quick fix that lets the user enter the S32DS_VSDK_DIR value for one configuration through CDT's
 * variable dialog. It reads the project and configuration name from the marker, as the
 * platform-value fix does. VariableCheckerUtil opens the dialog and saves the project description
 * only if the user confirms. A CoreException is logged through the plug-in activator.
 */
package com.ralvelor.s32ds.cle.s32v.s32v234.app.ui.checker.fix;

import com.ralvelor.s32ds.cle.s32v.s32v234.app.ui.checker.CleVptUiActivator;
import com.ralvelor.s32ds.cle.s32v.s32v234.app.ui.checker.VariableMessages;
import com.ralvelor.s32ds.cle.s32v.s32v234.app.ui.checker.util.VariableCheckerUtil;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.markers.WorkbenchMarkerResolution;

public class VariableQuickFixUserValue extends WorkbenchMarkerResolution {

    public String getDescription() {
        return VariableMessages.Set_to_manual_value;
    }

    public Image getImage() {
        // Uses the same shared warning icon as the platform-value fix.
        return PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJS_WARN_TSK");
    }

    public String getLabel() {
        return VariableMessages.Set_to_manual_value;
    }

    public void run(IMarker marker) {
        
        try {
            if (marker.getResource() instanceof IProject) {
                final IProject project = (IProject)marker.getResource();
                // A missing attribute yields null, which matches no configuration, so no dialog
                // opens.
                final String configuration = (String) marker.getAttribute("configuration");
                
                // This opens a modal dialog, so the call blocks on the UI thread until the user
                // closes it.
                VariableCheckerUtil.setVariableFromDialog(project, "S32DS_VSDK_DIR", configuration, 
                                              "${eclipse_home}../S32DS/software/VSDK_S32V2_RTM_1_3_0/s32v234_sdk");
            }
        } catch (CoreException e) {
            CleVptUiActivator.getDefault().getLog().log(e.getStatus());
        }
        
    }
    
    /**
     * No other markers are returned, so the fix cannot be run on several markers at once.
     */
    public IMarker[] findOtherMarkers(IMarker[] markers) {
      return new IMarker[0];
    }

}
