/*
 * Quick fix that sets the S32DS_VSDK_DIR build variable of one configuration to a fixed path under
 * the Eclipse installation. The marker must sit on a project and carry a "configuration" attribute
 * naming the configuration. run reads both and hands them to VariableCheckerUtil, which stores the
 * variable and saves the project description. Failures go to the plug-in log and are not shown to
 * the user.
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

public class VariableQuickFixPlatformValue extends WorkbenchMarkerResolution {

    public String getDescription() {
        return VariableMessages.Set_to_platform_value;
    }

    public Image getImage() {
        // Reuses the workbench's shared warning icon, so no image has to be created or disposed
        // here.
        return PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJS_WARN_TSK");
    }

    public String getLabel() {
        return VariableMessages.Set_to_platform_value;
    }

    public void run(IMarker marker) {
        try {
            if (marker.getResource() instanceof IProject) {
                final IProject project = (IProject)marker.getResource();
                // getAttribute returns null if the attribute is absent; then no configuration name
                // matches and nothing is changed.
                final String configuration = (String) marker.getAttribute("configuration");
                
                // The value keeps the ${eclipse_home} reference unexpanded in the stored string.
                VariableCheckerUtil.setValueVariableForConfiguration(project, "S32DS_VSDK_DIR", configuration, 
                                                 "${eclipse_home}../S32DS/software/VSDK_S32V2_RTM_1_3_0/s32v234_sdk");                
            }
        } catch (CoreException e) {
            CleVptUiActivator.getDefault().getLog().log(e.getStatus());
        }
    }   
    
    /**
     * Returning no other markers means this fix is applied only to the marker it was chosen for,
     * never to a batch.
     */
    public IMarker[] findOtherMarkers(IMarker[] markers) {
      return new IMarker[0];
    }


}
