/*
 * Describes one migration provider for the registry. It exposes the provider it holds and a
 * contribution step that may fail with a CoreException.
 */
package com.ralvelor.s32ds.cle.runtime.migration.provider;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ReferenceDescriptor;

import org.eclipse.core.runtime.CoreException;

public interface MigrationProviderDescriptor extends EntityDescriptor, ReferenceDescriptor {


    MigrationProvider getMigrationProvider();

    /**
     * Contributes a provider.
     *
     * @throws CoreException
     */
    void contributeProvider() throws CoreException;
}
