/*
 * Declares the default-connection operations of a pin routing parameter and the enum of parameter
 * types. Each constant carries a caption and a storage identifier, both interned through
 * StringPool. string2enum maps a stored identifier back to its constant by a linear scan over
 * values(), falling back to a default given by the caller.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.StringPool;

public abstract interface IPEInspectorPinRoutingParamItem
{
  public abstract void setDefaultConnection();
  
  public abstract boolean isDefaultConnectionAvailable();
  
  public abstract boolean isDefaultConnectionConfigured();
  
  public static enum PinRoutingParamType
  {
    PERIPHERAL("Peripheral", "peripheral"),  PERIPHERAL_OR_EMPTY("Peripheral", "peripheral_or_empty"),  PERIPHERAL_SIGNAL_CHANNEL("Peripheral signal", "prphSignal_channel"),  POWER_MODE("Power mode", "power_mode");
    
    @NonNull
    private final String caption;
    @NonNull
    private final String storageId;
    
    private PinRoutingParamType(@NonNull String caption, @NonNull String storageId)
    {
      this.caption = StringPool.intern(caption);
      this.storageId = StringPool.intern(storageId);
    }
    
    @NonNull
    public String getCaption()
    {
      return this.caption;
    }
    
    @NonNull
    public String getStorageId()
    {
      return this.storageId;
    }
    
    @NonNull
    public static final PinRoutingParamType string2enum(@NonNull String storageId, @NonNull PinRoutingParamType defaultValue)
    {
      // Matching is exact and case-sensitive on the storage id, not the caption. "Peripheral" is
      // the caption of two constants, so captions could not be mapped back. For example
      // "peripheral_or_empty" returns PERIPHERAL_OR_EMPTY, and an unknown id returns defaultValue.
      assert (storageId != null);
      for (PinRoutingParamType result : values()) {
        if (storageId.equals(result.getStorageId())) {
          return result;
        }
      }
      return defaultValue;
    }
  }
}
