/*
 * Declares how debugger icons are looked up by symbolic name, either as a descriptor or as a ready
 * image; the two constants are names that callers pass in.
 */
package com.ralvelor.s32ds.cle.runtime.debugger.registry.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * 
 * This interface represents a collection of Debuggers icons.
 */
public interface DebuggerImages {
    
    public static final String IMG_VIEW_EXPLORER = "IMG_VIEW_EXPLORER"; //$NON-NLS-1$
    public static final String IMG_OBJ_DEBUGGER = "IMG_OBJ_DEBUGGER"; //$NON-NLS-1$
    
    public ImageDescriptor getImageDescriptor(String symbolicName);

    public Image getImage(String symbolicName);

}
