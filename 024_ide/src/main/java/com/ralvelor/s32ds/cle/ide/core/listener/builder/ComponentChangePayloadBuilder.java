/*
 * Fluent builder for the payload map carried inside a component change event, storing block URIs,
 * artifact names and artifact paths as lists under fixed registry keys.
 */
package com.ralvelor.s32ds.cle.ide.core.listener.builder;

import java.util.List;

public class ComponentChangePayloadBuilder extends MapContainer {

    public static ComponentChangePayloadBuilder builder() {
        return new ComponentChangePayloadBuilder();
    }

    public ComponentChangePayloadBuilder blockURIs(List<String> blockURIs) {
        parameters.put("com.ralvelor.s32ds.cle.runtime.component.registry.block.uri", blockURIs); //$NON-NLS-1$
        return this;
    }

    public ComponentChangePayloadBuilder artifactNames(List<String> artifactNames) {
        parameters.put("com.ralvelor.s32ds.cle.runtime.component.registry.artifact.name", artifactNames); //$NON-NLS-1$
        return this;
    }

    public ComponentChangePayloadBuilder artifactPaths(List<String> artifactPaths) {
        parameters.put("com.ralvelor.s32ds.cle.runtime.component.registry.artifact.path", artifactPaths); //$NON-NLS-1$
        return this;
    }

    /**
     * The payload shares this builder's map; pass it to ComponentChangeEventBuilder.payload so
     * ComponentChangeEventParser.getPayload can return it.
     */
    public ComponentChangePayload build() {
        return new ComponentChangePayload(parameters);
    }
}
