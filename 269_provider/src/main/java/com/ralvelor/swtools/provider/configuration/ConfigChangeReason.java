package com.ralvelor.swtools.provider.configuration;

/**
 * Reason handed to copy and clear operations. SharedConfigurationFactory uses LOAD_CONFIG for
 * loads into an existing instance, CLEAR_CONFIG for clears and UNKNOWN for plain copies.
 */
public enum ConfigChangeReason {

    /** indicates unknown situation */
    UNKNOWN, 
    
    /** new configuration was set on instance (fresh default configuration, not loaded from disk yet) */
    NEW_CONFIG,
    
    /** MCU changed */
    MCU_CHANGE,
    
    /** configuration loaded from disk */
    LOAD_CONFIG,
    
    /**
     * configuration reloaded from disk (good for views that have to reset their comboboxes or UI under special
     * circumstances)
     */
    RELOAD,
    
    /**
     * Configuration was explicitly cleared by a Clear Config operation.
     */
    CLEAR_CONFIG,
    
    /**
     * Undo/redo (upper layer has to update from the lower model - all upper model data objects must 
     * be reinited from the shared configuration)
     */
    UNDO_REDO

}
