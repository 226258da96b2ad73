/*
 * Adapts CPU database devices to IActionFilter by wrapping each one in a new CpuDBActionFilter;
 * every other object or adapter type yields null.
 */
package com.ralvelor.swtools.core.adapters;

import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.IActionFilter;

/**
 * Adapter factory returning IActionFilter objects for CPU database devices.
 */
@SuppressWarnings("rawtypes")
public class CpuDbDeviceAdapterFactory implements IAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
        // Both the requested type and the object kind must match, and a fresh filter is built on
        // every call.
        if ((adapterType == IActionFilter.class) && (adaptableObject instanceof ICPUDeviceAllocable)) {
            return (T) new CpuDBActionFilter((ICPUDeviceAllocable) adaptableObject);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class[] getAdapterList() {
        // Types declared to the adapter manager for this factory; getAdapter returns non-null only
        // for IActionFilter.
        return new Class[] { IComponent.class, Bean.class, CPU.class, IActionFilter.class };
    }
}
