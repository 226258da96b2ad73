package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * This interface gather common informations between the config elements and the clock elements available in the architecture.
 * Configurable clock architecture elements will be prepared to be displayed as main/secondary elements in the tree.
 */
public interface IElement {

    /**
     * Returns the name of the clock architecture element.
     * @return the name
     */
    @NonNull String getName();
    
    /**
     * Returns the long description of the clock architecture element.
     * @return the description 
     */
    default @Nullable String getDescription() {
        // Returns null by default, so callers must handle a missing description.
        return null;
    }

    /**
     * Returns the id (mosly internal id) of the clock architecture element.
     * @return the id
     */
    @NonNull String getID();
    
    /**
     * Returns <code>true</code> if clock element is enabled for incoming model.
     * @param clocksConfig the model data
     * @return true if the node is enabled else false
     */
    boolean isEnabled(@NonNull IClocksConfig clocksConfig);
    
    /**
     * Returns the enable setting of this node
     * @return A enable settings or <code>null</code> if no enable
     */
    @Nullable EnableSetting getEnableSetting();
    
    /**
     * Returns <code>true</code> if clock element is disabled for incoming model.
     * @param clocksConfig the model data to be tested
     * @return <code>true</code> if the node is not enabled
     */
    default boolean isDisabled(@NonNull IClocksConfig clocksConfig) {
        // Always the negation of isEnabled unless overridden. Overriding isEnabled alone keeps the
        // two consistent.
        return !isEnabled(clocksConfig);
    }

    /**
     * Returns the Module reference
     * @return The module reference or <code>null</code> if no module
     */
    @Nullable String getModuleRef();
    
    /**
     * Sets a new module reference to this clock element
     * @param ref A existing module reference for this element or <code>null</code> if the element will not belong to any module.
     */
    void setModuleRef(@Nullable String ref);

    /**
     * Tells whether the element is read-only
     * @return <code>true</code> if the element is read-only; <code>false</code> by default
     */
    default boolean isReadOnly() {
        // Implementations that can be edited need not override this.
        return false;
    }


}
