/*
 * Lets the workbench obtain the DCD service either as a workbench service or through adapters. In
 * both cases only the IDcdService type is served, with the DCDxService singleton, and null is
 * returned for any other type.
 */
package com.ralvelor.swtools.dcdx;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.services.dcd.IDcdService;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.services.AbstractServiceFactory;
import org.eclipse.ui.services.IServiceLocator;

public class DCDxServiceFactory extends AbstractServiceFactory implements IAdapterFactory {

    @SuppressWarnings("rawtypes")
    @Override
    public @Nullable Object create(@Nullable Class serviceInterface, @Nullable IServiceLocator parentLocator,
            @Nullable IServiceLocator locator) {
        if (IDcdService.class.equals(serviceInterface)) {
            return DCDxService.getSingletonInstance();
        }
        return null;
    }

    @Override
    public <T> T getAdapter(@Nullable Object adaptableObject, @Nullable Class<T> adapterType) {
        if (IDcdService.class.equals(adapterType)) {
            return (T) DCDxService.getSingletonInstance();
        }
        return null;
    }

    @Override
    public Class<?>[] getAdapterList() {
        // This is the only adapter type advertised, matching the checks in create and getAdapter.
        return new Class[]{ IDcdService.class };
    }
}
