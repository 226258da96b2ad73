/*
 * Declares a factory for pin inspector items. It creates a group item for a component from a list
 * of items, and returns descriptor collections for routing, power-domain and electrical-feature
 * items; only the power-domain collection is declared @Nullable. A dictionary location string can
 * be set and read. PinsItemDescr is a mutable descriptor: its three required strings come from the
 * constructor, and its other fields start at defaults and change through setters or direct access,
 * since every field is public.
 */
package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.items.InspItem;

import java.util.Collection;
import java.util.List;

public abstract interface IPinsItemsFactory
{
  @Nullable
  public abstract InspItem createGroupPinItem(@NonNull Comp component, @NonNull List<IPEInspectorItem> items);
  
  @NonNull
  public abstract Collection<PinsItemDescr> createItemsForRouting();
  
  @Nullable
  public abstract Collection<PinsItemDescr> createItemsForPowerDomains();
  
  @NonNull
  public abstract Collection<PinsItemDescr> createItemsForElectricalFeatures();
  
  @Nullable
  public abstract String getDictionaryLocation();
  
  public abstract void setDictionaryLocation(@Nullable String location);
  
  public static class PinsItemDescr
  {
    @NonNull
    public String itemType;
    @NonNull
    public String itemName;
    @NonNull
    public String itemSymbol;
    @Nullable
    public String hint;
    /**
     * Starts as PERIPHERAL, but both the field and its setter accept null.
     */
    public IPEInspectorPinRoutingParamItem.@Nullable PinRoutingParamType routingParamType = IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL;
    @NonNull
    public String pinFunctionalPropertyId = "";
    public boolean pinSignals = false;
    public boolean readOnly = false;
    @Nullable
    public String pinLink = null;
    
    /**
     * hint has no initializer, so it stays null until setHint is called.
     */
    public void setHint(@Nullable String toolTip)
    {
      this.hint = toolTip;
    }
    
    /**
     * These four link fields start as null and change only through their setters or direct
     * assignment.
     */
    @Nullable
    public String secondParamLink = null;
    @Nullable
    public String pinsModelDirectionLink = null;
    @Nullable
    public String signalLink = null;
    @Nullable
    public String prphSignalLink = null;
    
    /**
     * The constructor only stores its three arguments and checks none of them.
     */
    public PinsItemDescr(@NonNull String type, @NonNull String name, @NonNull String symbol)
    {
      this.itemType = type;
      this.itemName = name;
      this.itemSymbol = symbol;
    }
    
    public void setRoutingParamType(IPEInspectorPinRoutingParamItem.@Nullable PinRoutingParamType routingParamType)
    {
      this.routingParamType = routingParamType;
    }
    
    public void setPinFunctionalPropertyId(@NonNull String funcPropId)
    {
      this.pinFunctionalPropertyId = funcPropId;
    }
    
    public void setPinSignals(boolean pinSignals)
    {
      this.pinSignals = pinSignals;
    }
    
    public void setReadOnly(boolean readOnly)
    {
      this.readOnly = readOnly;
    }
    
    public void setPinLink(@Nullable String pinLink)
    {
      this.pinLink = pinLink;
    }
    
    public void setSecondParameterLink(@Nullable String secondParamLink)
    {
      this.secondParamLink = secondParamLink;
    }
    
    public void setPinsModelDirectionLink(@Nullable String pinsModelDirectionLink)
    {
      this.pinsModelDirectionLink = pinsModelDirectionLink;
    }
    
    public void setSignalLink(@Nullable String signalLink)
    {
      this.signalLink = signalLink;
    }
    
    public void setPrphSignalLink(@Nullable String prphSignalLink)
    {
      this.prphSignalLink = prphSignalLink;
    }
    
    public boolean isPinSignals()
    {
      return this.pinSignals;
    }
    
    public boolean isReadOnly()
    {
      return this.readOnly;
    }
  }
}
