/*
 * Keeps example descriptors and example category descriptors in two separate in-memory maps and
 * offers them as an OSGi component. Add and remove calls pass the matching map and the
 * descriptor's interface class to helpers inherited from BaseRegistry, which change that map.
 * Lookups and listings read the maps directly. The two maps are independent, and this class does
 * not check an example's category id against the registered categories.
 */
package com.ralvelor.s32ds.cle.runtime.example.internal.registry;

import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleCategoryDescriptor;
import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleDescriptor;
import com.ralvelor.s32ds.cle.runtime.example.registry.ExampleRegistry;
import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

/**
 * The declarative-services runtime creates the instance, so all setup is in the field initializers
 * below.
 */
@Component
public class ExampleRegistryImplementation extends BaseRegistry implements ExampleRegistry
{
    /**
     * getExampleDescriptor looks entries up here by id, and only the inherited helpers change this
     * map.
     */
    private final Map<String, ExampleDescriptor> exampleDescriptorId2ExampleDescriptor = new HashMap<>();
    private final Map<String, ExampleCategoryDescriptor> exampleCategoryDescriptorId2ExampleCategoryDescriptor = new HashMap<>();

    /*
     * @see com.ralvelor.s32ds.cle.runtime.example.registry.ExampleRegistry#getExampleDescriptors()
     */
    @Override
    public Collection<ExampleDescriptor> getExampleDescriptors()
    {
        // Returns a fresh list, so callers may change it without touching the registry, and later
        // adds or removals do not show in it; the order follows HashMap iteration and is not
        // stable.
        return new ArrayList<>(exampleDescriptorId2ExampleDescriptor.values());
    }

    /*
     * @see com.ralvelor.s32ds.cle.runtime.example.registry.ExampleRegistry#getExampleCategoryDescriptors()
     */
    @Override
    public Collection<ExampleCategoryDescriptor> getExampleCategoryDescriptors()
    {
        return new ArrayList<>(exampleCategoryDescriptorId2ExampleCategoryDescriptor.values());
    }

    /*
     * @see com.ralvelor.s32ds.cle.runtime.example.registry.ExampleRegistry#getExampleDescriptor(java.lang.String)
     */
    @Override
    public ExampleDescriptor getExampleDescriptor(final String exampleDescriptorId)
    {
        // Yields null for an unknown id, as HashMap.get does; a null id is also a legal HashMap
        // key and gives null unless such a key was stored.
        return exampleDescriptorId2ExampleDescriptor.get(exampleDescriptorId);
    }

    /*
     * @see com.ralvelor.s32ds.cle.runtime.example.registry.ExampleRegistry#getExampleCategoryDescriptor(java.lang.String)
     */
    @Override
    public ExampleCategoryDescriptor getExampleCategoryDescriptor(final String exampleCategoryDescriptorId)
    {
        return exampleCategoryDescriptorId2ExampleCategoryDescriptor.get(exampleCategoryDescriptorId);
    }

    /*
     * @see com.ralvelor.s32ds.cle.runtime.example.registry.ExampleRegistry#addExampleDescriptor(com.ralvelor.s32ds.cle.runtime.example.registry.ExampleDescriptor)
     */
    @Override
    public void addExampleDescriptor(final ExampleDescriptor descriptor)
    {
        // A null descriptor is ignored here instead of being passed to the inherited helper.
        if (descriptor == null)
            return;
        // The class argument tells the shared helper which descriptor type this map holds.
        addEntityDescriptor(descriptor, exampleDescriptorId2ExampleDescriptor, ExampleDescriptor.class);
    }

    /*
     * @see com.ralvelor.s32ds.cle.runtime.example.registry.ExampleRegistry#addExampleCategoryDescriptor(com.ralvelor.s32ds.cle.runtime.example.registry.ExampleCategoryDescriptor)
     */
    @Override
    public void addExampleCategoryDescriptor(ExampleCategoryDescriptor descriptor)
    {
        if (descriptor == null)
            return;
        addEntityDescriptor(descriptor, exampleCategoryDescriptorId2ExampleCategoryDescriptor, ExampleCategoryDescriptor.class);
    }

    /*
     * @see com.ralvelor.s32ds.cle.runtime.example.registry.ExampleRegistry#removeExampleDescriptor(com.ralvelor.s32ds.cle.runtime.example.registry.ExampleDescriptor)
     */
    @Override
    public void removeExampleDescriptor(final ExampleDescriptor descriptor)
    {
        // Unlike the add path, null is not filtered here and goes straight to the inherited
        // helper.
        removeEntityDescriptor(descriptor, exampleDescriptorId2ExampleDescriptor, ExampleDescriptor.class);
    }

    /*
     * @see com.ralvelor.s32ds.cle.runtime.example.registry.ExampleRegistry#removeExampleCategoryDescriptor(com.ralvelor.s32ds.cle.runtime.example.registry.ExampleCategoryDescriptor)
     */
    @Override
    public void removeExampleCategoryDescriptor(ExampleCategoryDescriptor descriptor)
    {
        removeEntityDescriptor(descriptor, exampleCategoryDescriptorId2ExampleCategoryDescriptor, ExampleCategoryDescriptor.class);
    }
}
