package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

/** Interface for the properties which are related to the properties model.
 */
public interface IPEInspectorPropertyModelBasedPropertyItem extends IPEInspectorItem
{
    /** Requested state of the item value for the concrete moment.
     * 
     * @return Requested property value of this item or null if item does not support this feature.
     *
     * @see #convertStateToText(String)
     */
    @Nullable String getRequestedState();
    

    /** Convert signal type and direction to corresponding text.
     * 
     * @param directionText Identification of signal type and direction combination.
     * @return Text corresponding to the signal type and direction combination.
     */
    String convertStateToText(@NonNull String directionText);
    
    
} // interface IPEInspectorPropertyModelBasedPropertyItem
