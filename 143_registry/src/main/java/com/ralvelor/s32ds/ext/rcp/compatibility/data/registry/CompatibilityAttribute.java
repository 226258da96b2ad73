package com.ralvelor.s32ds.ext.rcp.compatibility.data.registry;

/**
 * {@link CompatibilityAttribute} already registered in the registry.
 */
public interface CompatibilityAttribute {
    /**
     * Gets the name of the {@link CompatibilityAttribute}.
     * 
     * @return the name of the {@link CompatibilityAttribute}.
     */
    String getName();

    /**
     * Gets the value of the {@link CompatibilityAttribute}.
     * 
     * @return the value of the {@link CompatibilityAttribute}.
     */
    String getValue();
}
