package com.ralvelor.s32ds.cle.ide.core.listener.builder;

import java.util.List;

/**
 * Class use to parse PAYLOAD section of ComponentChangeEvent object returned to IDE via ComponentChangeListener interface.
 * 
 * The class should be used as follows:
 * - get ComponentChangeEvent.class object
 * - parse ComponentChangeEvent with ComponentChangeEventParser.parse method
 * - parse PAYLOAD section with ComponentChangePayloadParser.parse method
 * - get various information from ComponentChangePayloadParser object
 */
@Deprecated
public class ComponentChangePayloadParser extends MapContainer {

    public ComponentChangePayloadParser(ComponentChangePayload payload) {
        super(payload.getParameters());
    }

    public static ComponentChangePayloadParser parse(ComponentChangePayload payload) {
        return new ComponentChangePayloadParser(payload);
    }

    /**
     * The cast is unchecked, so a wrong element type fails only when an element is used. An absent
     * key gives null.
     */
    public List<String> getKernelSources() {
        return (List<String>) parameters.get("com.ralvelor.s32ds.cle.runtime.component.registry.block.uri"); //$NON-NLS-1$
    }

    public List<String> getLibraryNames() {
        return (List<String>) parameters.get("com.ralvelor.s32ds.cle.runtime.component.registry.artifact.name"); //$NON-NLS-1$
    }

    public List<String> getLibraryPaths() {
        return (List<String>) parameters.get("com.ralvelor.s32ds.cle.runtime.component.registry.artifact.path"); //$NON-NLS-1$
    }
}
