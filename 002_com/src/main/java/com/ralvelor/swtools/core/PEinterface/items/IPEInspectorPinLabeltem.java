package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.Nullable;

/**
 * Inspector item for a pin label whose text includes the ID of the selected pin.
 */
public interface IPEInspectorPinLabeltem extends IPEInspectorItem
{
    
    /** Get ID value (Text) of the Enum item selected from property which is represented in the label - it is part of the label's Text
     *  	
     *  @return Id of selected pin.
     */
    @Nullable String getSelectedPinId();
    
}
