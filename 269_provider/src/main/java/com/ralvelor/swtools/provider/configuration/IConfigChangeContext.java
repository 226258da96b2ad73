package com.ralvelor.swtools.provider.configuration;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Config change context
 *
 */
public interface IConfigChangeContext {
    /**
     * @return config change type
     */
    @NonNull ConfigChangeType getChangeType();
    
    
    /**
     * @return tool id (if there is any one)
     */
    @NonNull String getToolId();
    
    
    /**
     * @return source of config change (good to have as IConfigChangeLock if there is any - it should be added within the calling setter method,
     *         so that the source of config change is identified for listeners)
     */
    @NonNull Object getSource();
    
    
    /**
     * Action has a name usually useful for UNDO/REDO named actions.
     * 
     * @return action name (if there is any one)
     */
    @Nullable String getActionName();
    
    
    /**
     * type of config change (it influences how lower layers fire listener events)
     *
     */
    public enum ConfigChangeType {
        /**
         * Listeners read this through getChangeType. UNKNOWN is the value used when there is no
         * information about the context. UNDO_REDO_PERFORMED asks back-end models to resynchronise
         * with the upper-layer models.
         */
        UNKNOWN,
        TOOL_TOGGLE,
        TOOL_SETTING_CHANGE,
        CONFIGURATION_LOAD,
        CONFIGURATION_NEW,
        CONFIGURATION_IMPORT,
        PROCESSOR_CHANGE,
        PREFERENCES_CHANGE,
        
        /** special type that allows us to signal that the (back-end) tool models must be synchronized
         *  with the up-layer models because of user triggered an undo/redo operation */
        UNDO_REDO_PERFORMED
    }

}
