package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.items.InspItem;

import java.util.Collection;
import java.util.List;

/** Pins items factory. The classes able to create special items for GUI related to pins.
 * 
 */
public interface IPinsItemsFactory
{
    /** Pins item description class.
     *
     */
    public static class PinsItemDescr
    {
        /** Item type.
         */
        public @NonNull String itemType;
        
        /** Item name which appears in the UI.
         */
        public @NonNull String itemName;
        
        /** Item symbol related to the name.
         */
        public @NonNull String itemSymbol;
        
        /** Tool tip.
         */
        public @Nullable String hint;

        /** Routing parameter type of this item.
         */
        public @Nullable IPEInspectorPinRoutingParamItem.PinRoutingParamType routingParamType = IPEInspectorPinRoutingParamItem.PinRoutingParamType.PERIPHERAL;
        
       /** Pin Functional Property ID.
        */
        public @NonNull String pinFunctionalPropertyId = "";
        
        /** Provide Pin Signal else Peripheral Signal.
         */
        public boolean pinSignals = false;

        /** Whole group is read only.
         */
        public boolean readOnly = false;
        
        /** Pin on which the routing parameter is allocated.
        */

        public @Nullable String pinLink = null;
        
        public @Nullable String secondParamLink = null;

        public @Nullable String pinsModelDirectionLink = null;

        public @Nullable String signalLink = null;

        public @Nullable String prphSignalLink = null;

        // - Constructors
        public PinsItemDescr(@NonNull final String type, @NonNull final String name, @NonNull final String symbol)
        {
            // Only the three required strings are set here. The other fields keep their initial
            // values: routingParamType is PERIPHERAL, pinFunctionalPropertyId is empty, both flags
            // are false and all links are null.
            itemType = type;
            itemName = name;
            itemSymbol = symbol;
        }
        
        // - Public functions
        
        public void setHint(@Nullable final String toolTip)
        {
            this.hint = toolTip;
        }

        /**
         * Passing null replaces the PERIPHERAL default with no type at all, so readers of
         * routingParamType must handle null.
         */
        public void setRoutingParamType(@Nullable final IPEInspectorPinRoutingParamItem.PinRoutingParamType routingParamType)
        {
            this.routingParamType = routingParamType;
        }

      
        /**
         * All fields are public and the setters only assign them, with no checks, so values set
         * directly on the fields and values set through the setters behave the same.
         */
        public void setPinFunctionalPropertyId(@NonNull final String funcPropId)
        {
            this.pinFunctionalPropertyId = funcPropId;
        }

       public void setPinSignals(final boolean pinSignals)
        {
            this.pinSignals = pinSignals;
        }

        public void setReadOnly(final boolean readOnly)
        {
            this.readOnly = readOnly;
        }

        public void setPinLink(@Nullable final String pinLink)
        {
            this.pinLink = pinLink;
        }
        
        /**
         * This setter writes the field secondParamLink, despite its longer name.
         */
        public void setSecondParameterLink(@Nullable final String secondParamLink)
        {
            this.secondParamLink = secondParamLink;
        }
        public void setPinsModelDirectionLink(@Nullable final String pinsModelDirectionLink)
        {
            this.pinsModelDirectionLink = pinsModelDirectionLink;
        }

        public void setSignalLink(@Nullable final String signalLink)
        {
            this.signalLink = signalLink;
        }
        
        public void setPrphSignalLink(@Nullable final String prphSignalLink)
        {
            this.prphSignalLink = prphSignalLink;
        }
} // PinsItemDescr class

    /** Create group pin item for the given component from the given items.
     *
     * @param component Component the item belongs to.
     * @param items Items of the group.
     * @return Created group pin item or null.
     */
	@Nullable InspItem createGroupPinItem(@NonNull Comp component, @NonNull List<IPEInspectorItem> items);
	
    /** Get folder where configuration Configuration and Naming Definition related to this factory is located.
     * 
     * @return Folder where configuration Configuration and Naming Definition related to this factory is located.
     * @see #setDictionaryLocation(String)
     */
	@Nullable String getDictionaryLocation();

	/** Set folder where configuration Configuration and Naming Definition related to this factory is located.
	 * 
	 * @param location Folder where configuration Configuration and Naming Definition is located.
	 * @see #getDictionaryLocation()
	 */
	void setDictionaryLocation(@Nullable final String location);

	/** Method which prepares items for a group provided for finding of the routing parameters.
     *  
     * @return Collection of directory items related to domain of routing parameters.
     */
	 public @NonNull Collection<PinsItemDescr> createItemsForRouting();
	 
	/** Method which prepares items for the group provided for finding of the power domains.
	 *  
     * @return Collection of directory items or null if power mode items were not found.
     */
    @Nullable Collection<PinsItemDescr> createItemsForPowerDomains();
    
	/** Method which prepares items for the group provided for finding of the electrical features.
	 *
     * @return Collection of directory items.
     */
    @NonNull Collection<PinsItemDescr> createItemsForElectricalFeatures();

} // IPinsItemsFactory class
