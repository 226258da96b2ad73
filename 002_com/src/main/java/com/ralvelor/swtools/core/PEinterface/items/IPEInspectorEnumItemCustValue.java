package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;

/** Interface representing a dropdown list item (<code>EnumItem</code>) providing access to customizable values.
 * 
*/
public interface IPEInspectorEnumItemCustValue extends IPEInspectorEnumItem
{
    // - Public functions
    
    /** Support for the <b>custom</b> value of the <code>EnumItem</code>.
     * 
     * @return True if the Custom Value of the ENUM_VAL could be set.
     */
    boolean isCustomValueSupported();

    /** Custom value assigned to or retrieved from selected <code>EnumItem</code> (if applicable).
     * 
     * @return Custom value of the <code>EnumItem</code> (if set) or null. 
     * @see IPEInspectorEnumItemCustValue
     */
    @Override @Nullable BigInteger getCustomValue();


    /** Custom value assigned to or retrieved from selected <code>EnumItem</code> (if applicable).
     * If Custom Value is not set corresponding value is retrieved from the <code>EnumItem</code>.
     *
     * @return Custom value of the <code>EnumItem</code> as a string.
     * @see IPEInspectorEnumItemCustValue
     */
    String getCustomValueStr();

    /** Lower value of the custom value range.
     * 
     * @return  Lower value of the custom value range or null (if not set)
     */
    @Nullable BigInteger getCustomValueRangeLo();
    
    /** Upper value of the custom value range.
     * 
     * @return Upper value of the custom value range. null (if not set)
     */
    @Nullable BigInteger getCustomValueRangeHi();

    /** Get <code>Text</code> of the item.
     * The <code>Text</code> represents <code>Value</code> in the interface and 
     * it is used as visualized text.
     *
     * @return Text of the item.
    */
    String getTextValue();
    
} // interface IPEInspectorEnumItemCustValue
