/*
 * Lets the workbench display debugger descriptors by answering requests for an IWorkbenchAdapter
 * with one shared DebuggerDescriptorAdapter. An object that is already of the requested type comes
 * back unchanged. Any other object or adapter type gets null.
 */
package com.ralvelor.s32ds.cle.runtime.debugger.internal.registry.ui;

import com.ralvelor.s32ds.cle.runtime.debugger.internal.registry.ui.model.DebuggerDescriptorAdapter;
import com.ralvelor.s32ds.cle.runtime.debugger.registry.DebuggerDescriptor;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Adapter factory for Debuggers descriptors.
 */
public class DebuggerRegistryUiAdapterFactory implements IAdapterFactory {
    
    private static final Class<?>[] CLASSES = new Class[] { IWorkbenchAdapter.class };
    
    /**
     * Created once in the constructor and handed out for every descriptor, because the adapter's
     * methods take the element as an argument.
     */
    private Object familyElement;
    
    public DebuggerRegistryUiAdapterFactory() {
        familyElement = new DebuggerDescriptorAdapter();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
        // Checked first, so a descriptor that itself implements IWorkbenchAdapter is returned as
        // is rather than replaced by the shared adapter.
        if (adapterType.isInstance(adaptableObject)) {
            return (T) adaptableObject;
        }
        if (adapterType == IWorkbenchAdapter.class) {
            return (T) getWorkbenchElement(adaptableObject);
        }
        
        return null;
    }

    @Override
    public Class<?>[] getAdapterList() {
        return CLASSES;
    }
    
    protected Object getWorkbenchElement(Object obj) {
        if (obj instanceof DebuggerDescriptor) {
            return familyElement;
        }
        return null;
    }

}
