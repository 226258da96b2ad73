package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;

/** Interface representing a dropdown list item (<code>EnumItem</code>) providing access to customizable values.
 * 
*/
public interface IPEInspectorEnumItem extends IPEInspectorItemWithDropDown, IPEInspectorItem
{
    // - Public functions
    
    /** Get index of the item.
     *
     * @return Index of the item.
     */
    int getIndex();


    /** Get <code>TypeSpecName</code> (symbol name) of the item.
     * Returned <code>TypeSpecName</code> is just ASCII string, typically consisting of alphanumeric
     * characters, underscore and dash.
     *
     * @return TypeSpecName
    */
    String getTypeSpecName();
    
    /** Custom value assigned to or retrieved from selected <code>EnumItem</code> (if applicable).
     * 
     * @return Custom value of the <code>EnumItem</code> (if set) or null. 
     * @see IPEInspectorEnumItemCustValue
     */
    @Nullable BigInteger getCustomValue();
} // interface IPEInspectorEnumItem
