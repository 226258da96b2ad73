/*
 * Example descriptor for the registry, adding a path and a category id to EntityDescriptor.
 */
package com.ralvelor.s32ds.cle.runtime.example.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

public interface ExampleDescriptor extends EntityDescriptor
{
    String getPath();

    String getCategoryId();
}
