/*
 * Fluent builder that fills a parameter map under the shared event keys and wraps it in a
 * ComponentChangeEvent; builder() starts with a fresh empty map, setters may be chained in any
 * order, and build() ends the chain.
 */
package com.ralvelor.s32ds.cle.ide.core.listener.builder;

import com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeEvent;

public class ComponentChangeEventBuilder extends MapContainer implements ComponentChangeEventConstants {

    public static ComponentChangeEventBuilder builder() {
        return new ComponentChangeEventBuilder();
    }

    /**
     * Calling a setter again replaces the earlier value stored under that key.
     */
    public ComponentChangeEventBuilder archetypeId(String archetypeId) {
        parameters.put(ARCHETYPE, archetypeId);
        return this;
    }

    public ComponentChangeEventBuilder componentId(String componentId) {
        parameters.put(COMPONENT_ID, componentId);
        return this;
    }

    public ComponentChangeEventBuilder targetComponentId(String targetComponentId) {
        parameters.put(TARGET_COMPONENT_ID, targetComponentId);
        return this;
    }

    public ComponentChangeEventBuilder groupId(String groupId) {
        parameters.put(GROUP_ID, groupId);
        return this;
    }

    public ComponentChangeEventBuilder actionId(String actionId) {
        parameters.put(ACTION_ID, actionId);
        return this;
    }

    public ComponentChangeEventBuilder payload(Object payload) {
        parameters.put(PAYLOAD, payload);
        return this;
    }

    /**
     * The event wraps this builder's own map rather than a copy, so later setter calls on the same
     * builder also change the built event.
     */
    public ComponentChangeEvent build() {
        return new ComponentChangeEvent(parameters);
    }
}
