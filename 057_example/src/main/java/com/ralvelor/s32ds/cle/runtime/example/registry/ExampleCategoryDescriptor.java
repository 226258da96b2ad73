/*
 * Category descriptor for the example registry, adding a parent id to EntityDescriptor.
 */
package com.ralvelor.s32ds.cle.runtime.example.registry;

import com.ralvelor.s32ds.ext.rcp.registry.EntityDescriptor;

public interface ExampleCategoryDescriptor extends EntityDescriptor
{
    String getParentId();
}
