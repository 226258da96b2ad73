package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.defs.Types;

/** Interface for string items.
 * This interface shall be implemented by all classes supporting functions of string items.
 */
public interface IPEInspectorStringPredecessorItem extends IPEInspectorItem
{
    // - Public functions
    
    /** Inspector style, particularly maximum lengths displayed in the 'Value'/'Text' column respectively.
     * 
     * @return Inspector style related to the property - affecting its text as displayed in the inspector's 'Value' column.
     */
    @Nullable Types.StringItemStyle getUI_StringStyle();
}
