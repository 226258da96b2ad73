package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.types.IInspectorDropDownValue;
import com.ralvelor.swtools.core.types.IInspectorDropDownValueAndStatus;

import java.util.List;

/** Interface for the inspector's Drop Down list items.
 * Can be executed on the items for which {@link IPEInspectorItem#isRecommendedDropDownValuesSupportedByThePropertyType()} can return true.<br/>
 *
 */

public interface IPEInspectorItemWithDropDown
{
    /** Get dropdown values which are associated to the item.
     *
     * @return Collection of items of the dropdown list.
     */
    @NonNull List<IInspectorDropDownValue> getDropDownValues();

    /** Get dropdown values with statuses which are associated to the item.
     * 
     * This method has to be provided for Property
     * items. Per-item-specific selection by means of statuses (currently just) to disabled values can be thus supported.
     *
     * @return Collection of values with information whether they are to be disabled etc.
     * @see IInspectorDropDownValueAndStatus
     */
    @NonNull List<IInspectorDropDownValueAndStatus> getDropDownValuesWithStatus();

    /** Return dropdown item's status regarding validity.
     * Status with the bit 0x8000 set is treated as {@link IPEInspectorItem#STATUS_ERROR}, otherwise the lower bits are mapped
     * to {@link IPEInspectorItem#STATUS_OK}, {@link IPEInspectorItem#STATUS_ERROR}, {@link IPEInspectorItem#STATUS_WARNING}
     * or {@link IPEInspectorItem#STATUS_HINT}.
     *
     * @param popupItem Dropdown value with status.
     * @return Status of the dropdown item.
     * @see IPEInspectorItem#STATUS_ERROR
     */
    public static int convertStatusToEnumerationError(IInspectorDropDownValueAndStatus popupItem)
    {
        // This bit overrides the low bits and must be tested before masking, because 0x3FFF clears
        // it: 0x8002 yields STATUS_ERROR, not STATUS_WARNING.
        if ((0x8000 & popupItem.getStatus()) != 0) return IPEInspectorItem.STATUS_ERROR;

        // There can be combination like WARNING, REFERENCE ... or REFERENCE, ERROR etc. Prime status obviously does not have higher bit set
        switch (0x3FFF & popupItem.getStatus())
        {
            // The mask keeps the low 14 bits, so a set 0x4000 bit is ignored: 0x4002 maps to
            // STATUS_WARNING. Any other low bit changes the value, so 0x0102 matches no case.
            case IPEInspectorItem.STATUS_OK:      return IPEInspectorItem.STATUS_OK;
            case IPEInspectorItem.STATUS_ERROR:   return IPEInspectorItem.STATUS_ERROR;
            case IPEInspectorItem.STATUS_WARNING: return IPEInspectorItem.STATUS_WARNING;
            default: break;
       }
       // Every value not matched above ends here, including STATUS_HINT itself and combinations
       // such as 0x0102.
       return IPEInspectorItem.STATUS_HINT;
    } // convertStatusToEnumerationError()
}
