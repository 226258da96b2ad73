package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.Nullable;

/** Interface of the pin route direction item.
 *
 */
public interface IPEInspectorPinRouteDirectionItem
{
    
    /** Convert signal type and direction to corresponding text.
     * 
     * @param directionText Identification of signal type and direction combination.
     * @return Text corresponding to the signal type and direction combination.
     */
    @Nullable String convertStateToText(String directionText);

}
