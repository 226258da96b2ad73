package com.ralvelor.swtools.core.repositories.internal;

import com.ralvelor.swtools.core.BeanHeader;
import com.ralvelor.swtools.core.IComponentHeader;
import com.ralvelor.swtools.core.repositories.IComponentRepository;

/** Used in Tools for special processing that needs a bean header for the processor. The returned bean header
 * contains type, name and requested type (all set to the reference name), the cpubean flag and this reference. */
public class ProcessorComponentReferenceForTools extends ProcessorComponentReference {

    public ProcessorComponentReferenceForTools(IComponentRepository repository, String name) {
        super(repository, name);
    }

    @Override
    protected IComponentHeader loadComponentHeader() {
        // The header is built on the first request and reused afterwards. Type, name and requested
        // type all equal the reference name, e.g. "ProcessorForPinsTool".
        if(componentHeader == null) {
            final BeanHeader newHeader = new BeanHeader();

            newHeader.type = getName();
            newHeader.name = getName();
            newHeader.cpubean = true;
            newHeader.componentReference = this;
            newHeader.requestedType = getName();

            componentHeader = newHeader;
        }

        return componentHeader;
    }
}
