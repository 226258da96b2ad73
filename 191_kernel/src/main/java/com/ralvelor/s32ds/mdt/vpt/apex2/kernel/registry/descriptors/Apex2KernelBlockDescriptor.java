/*
 * Holds the five strings of one component block, fixed at construction: its id, display name and
 * description, and the resource URI plus the fragment inside that resource which together locate
 * the kernel info. Each getter returns its field as given.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.descriptors;

import com.ralvelor.s32ds.cle.runtime.component.registry.BlockDescriptor;

/**
 * A component block made from an APU kernel info, located by the URI of its resource and its
 * fragment in it.
 */
public class Apex2KernelBlockDescriptor implements BlockDescriptor {

    private final String id;
    private final String name;
    private final String description;
    private final String uri;
    private final String uriFragment;

    /**
     * Nothing is checked or copied here, so a null argument is kept and later returned by its
     * getter.
     */
    public Apex2KernelBlockDescriptor(final String id, final String name, final String description, final String uri,
            final String uriFragment) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.uri = uri;
        this.uriFragment = uriFragment;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public String getUriFragment() {
        return uriFragment;
    }
}
