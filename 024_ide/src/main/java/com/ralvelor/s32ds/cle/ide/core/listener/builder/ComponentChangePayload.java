package com.ralvelor.s32ds.cle.ide.core.listener.builder;

import java.util.Map;

/**
 * Shares the given map with the caller. A null map throws IllegalArgumentException.
 */
public class ComponentChangePayload extends MapContainer {
    /**
     * This parameter map describes the ComponentChangePayload, that may be used with ComponentChangeEventBuilder.
     * 
     * @param parameters
     *            map of parameters
     */
    public ComponentChangePayload(Map<String, Object> parameters) {
        super(parameters);
    }
}
