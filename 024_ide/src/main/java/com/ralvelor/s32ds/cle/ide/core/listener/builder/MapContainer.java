/*
 * Base holder of a mutable string-keyed parameter map, extended by events, payloads, their
 * builders and parsers.
 */
package com.ralvelor.s32ds.cle.ide.core.listener.builder;

import java.util.HashMap;
import java.util.Map;

public class MapContainer {

    protected final Map<String, Object> parameters;

    public MapContainer() {
        this(new HashMap<String, Object>());
    }

    /**
     * A null map is rejected; any other map is kept as given, not copied.
     */
    public MapContainer(Map<String, Object> parameters) {
        if (parameters == null) {
            throw new IllegalArgumentException("Argument parameters is null.");
        }

        this.parameters = parameters;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }
}
