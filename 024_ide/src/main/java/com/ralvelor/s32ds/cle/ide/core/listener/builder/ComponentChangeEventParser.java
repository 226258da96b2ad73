/*
 * Read-only view over an event's parameter map that returns each known key's value cast to its
 * expected type; parse() and the constructor are equivalent entry points.
 */
package com.ralvelor.s32ds.cle.ide.core.listener.builder;

import com.ralvelor.s32ds.cle.ide.core.listener.ComponentChangeEvent;

public class ComponentChangeEventParser extends MapContainer implements ComponentChangeEventConstants {

    public ComponentChangeEventParser(ComponentChangeEvent event) {
        super(event.getParameters());
    }

    public static ComponentChangeEventParser parse(ComponentChangeEvent event) {
        return new ComponentChangeEventParser(event);
    }

    /**
     * Each string getter returns null when its key is absent and throws ClassCastException if a
     * non-string value was stored under it.
     */
    public String getArchetype() {
        return (String) parameters.get(ARCHETYPE);
    }

    public String getComponentId() {
        return (String) parameters.get(COMPONENT_ID);
    }

    public String getTargetComponentId() {
        return (String) parameters.get(TARGET_COMPONENT_ID);
    }

    public String getActionId() {
        return (String) parameters.get(ACTION_ID);
    }

    public String getGroupId() {
        return (String) parameters.get(GROUP_ID);
    }

    public ComponentChangePayload getPayload() {
        Object object = parameters.get(PAYLOAD);

        if (object instanceof ComponentChangePayload) {
            return (ComponentChangePayload) object;
        }
        return null;
    }
}
