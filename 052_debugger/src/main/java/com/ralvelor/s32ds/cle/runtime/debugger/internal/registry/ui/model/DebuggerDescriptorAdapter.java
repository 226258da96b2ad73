/*
 * Supplies the text and icon that workbench views show for debugger descriptors. The label is the
 * descriptor's name, and other objects fall back to the WorkbenchAdapter default label. Every
 * object gets the same debugger icon.
 */
package com.ralvelor.s32ds.cle.runtime.debugger.internal.registry.ui.model;

import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerDescriptor;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.ui.DebuggerImages;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.ui.DebuggerRegistryUi;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.WorkbenchAdapter;

public class DebuggerDescriptorAdapter extends WorkbenchAdapter {

    @Override
    public String getLabel(Object object) {
        if (object instanceof DebuggerDescriptor) {
            DebuggerDescriptor debugger = (DebuggerDescriptor) object;
            return debugger.getName();
        }
        return super.getLabel(object);
    }

    @Override
    public ImageDescriptor getImageDescriptor(Object object) {
        // The object is never examined here, so every element handled by this adapter receives the
        // icon registered under IMG_OBJ_DEBUGGER.
        DebuggerImages hardwareImages = DebuggerRegistryUi.getDebuggerImages();
        return hardwareImages.getImageDescriptor(DebuggerImages.IMG_OBJ_DEBUGGER);
    }
    
}
