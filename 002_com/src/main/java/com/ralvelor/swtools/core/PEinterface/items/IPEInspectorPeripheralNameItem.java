package com.ralvelor.swtools.core.PEinterface.items;

import com.ralvelor.swtools.common.utils.Nullable;

/** Interface providing access to peripheral name item.
 * 
 *
 */
public interface IPEInspectorPeripheralNameItem extends IPEInspectorStringPredecessorItem
{
    // - Public functions

    /** Peripheral name validations with corresponding validator.
     *
     * @param nameToChange New Peripheral Name to check.
     * @return Error hint for incorrect Peripheral Name.
     */
    @Nullable String validateCustomPeripheralName(String nameToChange);

} // interface IPEInspectorPeripheralNameItem
