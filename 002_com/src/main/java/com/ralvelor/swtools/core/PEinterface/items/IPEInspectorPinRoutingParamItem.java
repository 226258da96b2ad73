package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.StringPool;

/** Interface of the pin routing parameter item.
 * 
 */
public interface IPEInspectorPinRoutingParamItem
{
    // - Public functions
    
    /**
     * Set default connection to the routing parameter
     */
    void setDefaultConnection();
    
    /** 
     * Check whether default connection is allowed for the routing parameter
     * 
     * @return The value whether default connection is allowed
     */
    boolean isDefaultConnectionAvailable();
    
    /**
     * Check whether default connection is set for the routing parameter
     * 
     * @return The default connection is set for the routing parameter
     */
    boolean isDefaultConnectionConfigured();
    
    // - Public classes and other items
    
    /** Enumeration to describe routing parameters' type
    */
    public enum PinRoutingParamType
    {
        /**
         * string2enum() matches on storageId, so storageId must stay unique across constants.
         * Captions may repeat: PERIPHERAL and PERIPHERAL_OR_EMPTY both show "Peripheral".
         */
        PERIPHERAL("Peripheral", "peripheral"),                              ///< Peripheral cannot be left without a peripheral.
        PERIPHERAL_OR_EMPTY("Peripheral", "peripheral_or_empty"),            ///< Peripheral can be left without a peripheral.
        PERIPHERAL_SIGNAL_CHANNEL("Peripheral signal", "prphSignal_channel"),///< Peripheral Signal Channel cannot be left without a peripheral signal.
        POWER_MODE("Power mode", "power_mode");                              ///< Routing parameter for selecting routing power mode constraint.
        // - Constructors
        
        PinRoutingParamType(@NonNull final String caption, @NonNull final String storageId)
        {
            this.caption = StringPool.intern(caption);
            this.storageId = StringPool.intern(storageId);
        }
        
        // - Public functions
        
        /** Get caption of the routing parameter.
         * 
         * @return Caption of the routing parameter.
         */
        public @NonNull String getCaption()
        {
            return caption;
        }
        
        /** Get storageId of the routing parameter.
         * 
         * @return storageId of the routing parameter.
         */
        public @NonNull String getStorageId()
        {
            return storageId;
        }
        
        /** Get routing parameter enum from storage ID String.
         * 
         * @param storageId StorageId of routing parameter.
         * @param defaultValue Value returned when no routing parameter matches.
         * @return Corresponding routing parameter or <code>defaultValue</code>.
         */
        public static final @NonNull PinRoutingParamType string2enum(@NonNull String storageId, @NonNull PinRoutingParamType defaultValue)
        {
            // The assert is checked only when assertions are enabled. Otherwise a null storageId
            // throws NullPointerException at equals().
            assert storageId != null;
            // Matching is exact and case-sensitive, and it is made against the storage ID, not the
            // caption. For example, "Peripheral" matches nothing, while "peripheral" gives
            // PERIPHERAL.
            for (PinRoutingParamType result : values())
            {
                if (storageId.equals(result.getStorageId())) return result;
            }
            // An unknown or empty ID returns the caller's default, so the result is never null
            // when the default is non-null.
            return defaultValue;
        }
        
        // - Class variables
        
        /** Pin Routing Parameter type caption.
         */
        private final @NonNull String caption;
        
        /** Pin Routing Parameter type storage ID.
         */
        private final @NonNull String storageId;
        
    };
    
}
