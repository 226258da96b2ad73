/*
 * Eclipse adapter factory that creates a new MCUXpressoIDEAdapter for each request to adapt
 * EclipseProjectAdapterParams to IToolchainProjectWithSdk; getAdapterList advertises only that
 * target type. Any other combination trips the assertion and returns null.
 */
package com.ralvelor.swtools.mcuxpressoide.adapter;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.toolchainproject.EclipseProjectAdapterParams;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;

import java.util.logging.Logger;

import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Object Adapter Factory that produces {@link IToolchainProjectWithSdk} objects
 * from {@link EclipseProjectAdapterParams} objects.
 */
public class MCUXpressoIDEAdapterFactory implements IAdapterFactory {

    @NonNull
    final static Logger LOGGER = LogManager.getLogger(MCUXpressoIDEAdapterFactory.class);

    @Override
    public <T> T getAdapter(final Object adaptableObject, final Class<T> adapterType) {
        if (IToolchainProjectWithSdk.class.equals(adapterType) && adaptableObject instanceof EclipseProjectAdapterParams) {
            // Nothing is cached, so each call repeats the SDK handler lookup, and an adapter that
            // finds a handler keeps its listener registered until closed.
            return adapterType.cast(new MCUXpressoIDEAdapter((EclipseProjectAdapterParams) adaptableObject));
        }
        assert false;
        return null;
    }

    @Override
    public Class<?>[] getAdapterList() {
        return new Class<?>[] { IToolchainProjectWithSdk.class };
    }

}
