package com.ralvelor.swtools.ui.inspector.properties.constraints;

/**
 * Base for value checks; each subclass decides from the raw new value whether the property may
 * take it.
 */
public abstract class PropertyConstraint {

    /**
     * Determines if the property can be set to a new value. 
     * @param newValue new property value
     * @param type property value type
     * @return
     * <ul>
     * <li>{@code true} The new property value can be set the the property</li>
     * <li>{@code false} The new property cannot be set the the property</li>
     * </ul>
     */
    public abstract boolean canSet(Object newValue, int type);
}
