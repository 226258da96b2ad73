/*
 * Supplies archetype descriptors for a project; the given project is ignored and every call yields
 * an empty list.
 */
package com.ralvelor.s32ds.cle.ide.component.registry.core;

import com.ralvelor.s32ds.cle.runtime.component.registry.ArchetypeDescriptor;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;

public class ComponentRegistryCore {

    public static List<ArchetypeDescriptor> getArchetypeDescriptors(IProject project) {
        // The list from Collections.emptyList() is immutable, so callers must copy it before
        // adding entries.
        return Collections.emptyList();
    }

}
