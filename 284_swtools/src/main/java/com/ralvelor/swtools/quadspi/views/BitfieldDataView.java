/*
 * Shows a bitfield row indented under its register. It validates input against the bitfield's
 * width and writes a valid value straight into the binder.
 */
package com.ralvelor.swtools.quadspi.views;

import com.ralvelor.swtools.common.uct.validation.BinaryAddressValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.quadspi.Messages;
import com.ralvelor.swtools.quadspi.binders.BitfieldDataBinder;

import javafx.geometry.Insets;

public class BitfieldDataView extends ATableDataView {
    public BitfieldDataView(BitfieldDataBinder dataBinder) {
        super(dataBinder);
        getName().setPadding(new Insets(0, 0, 0, 30));
        // Short.decode accepts a decimal or 0x-prefixed width and throws NumberFormatException on
        // anything else.
        getValue().addValidator(
                new BinaryAddressValidator(Short.decode(dataBinder.getBitfieldInfo().getWidth())));
    }

    /**
     * Replaces the register logic entirely: there is no hex conversion, reserved check or default
     * styling, and the binder is updated only when validation passes.
     */
    @Override
    public void validateNewValue(String oldValue, String newValue) {
        if (getValue().isNewValueValid(newValue, UtilsText.safeString(Messages.RegistersTable_Title),
                getDataBinder().getName(), null)) {
            getDataBinder().setValue(oldValue, newValue);
        }
    }

}
