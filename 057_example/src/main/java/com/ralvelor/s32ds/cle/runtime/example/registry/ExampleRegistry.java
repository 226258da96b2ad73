/*
 * Contract for storing and looking up example and category descriptors.
 * ExampleRegistryImplementation returns copied collections, gives null for unknown ids and ignores
 * null on add, so callers should re-read the getters after changes.
 */
package com.ralvelor.s32ds.cle.runtime.example.registry;

import java.util.Collection;

public interface ExampleRegistry
{
    public Collection<ExampleDescriptor> getExampleDescriptors();

    public Collection<ExampleCategoryDescriptor> getExampleCategoryDescriptors();

    public ExampleDescriptor getExampleDescriptor(final String exampleDescriptorId);

    public ExampleCategoryDescriptor getExampleCategoryDescriptor(final String exampleCategoryDescriptorId);

    public void addExampleDescriptor(final ExampleDescriptor descriptor);

    public void addExampleCategoryDescriptor(final ExampleCategoryDescriptor descriptor);

    public void removeExampleDescriptor(final ExampleDescriptor descriptor);

    public void removeExampleCategoryDescriptor(final ExampleCategoryDescriptor descriptor);
}
