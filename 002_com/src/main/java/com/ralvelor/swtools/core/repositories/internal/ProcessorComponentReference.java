/*
 * Base for processor references: every instance answers true from isProcessor, and header loading
 * is left to subclasses.
 */
package com.ralvelor.swtools.core.repositories.internal;

import com.ralvelor.swtools.core.repositories.IComponentRepository;

public abstract class ProcessorComponentReference extends AComponentReference {

    public ProcessorComponentReference(IComponentRepository repository, String name) {
        super(repository, name);
    }

    @Override
    public boolean isProcessor() {
        return true;
    }

} // eof: ProcessorComponentReference
