package com.ralvelor.s32ds.cle.ide.core.listener;

import com.ralvelor.s32ds.cle.ide.core.listener.builder.MapContainer;

import java.util.Map;

/**
 * This class represents a component change event, delivered to ComponentChangeListener instances.
 */
public class ComponentChangeEvent extends MapContainer {
    /**
     * Creates an event from the given parameters.
     * For simple usage, better use ComponentChangeEventBuilder.
     * 
     * @param parameters
     *            map of parameters
     */
    public ComponentChangeEvent(Map<String, Object> parameters) {
        // The map is kept by reference, not copied, so later changes to it show in the event. A
        // null map throws IllegalArgumentException.
        super(parameters);
    }
}
