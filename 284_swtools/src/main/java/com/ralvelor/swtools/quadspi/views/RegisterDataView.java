package com.ralvelor.swtools.quadspi.views;

import com.ralvelor.swtools.common.uct.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.quadspi.binders.RegisterDataBinder;

import javafx.geometry.Insets;

/**
 * View class for Register table.
 */
public class RegisterDataView extends ATableDataView {

    public RegisterDataView(RegisterDataBinder dataBinder) {
        super(dataBinder);
        // The 20-pixel left padding indents register names within the table.
        this.getName().setPadding(new Insets(0, 0, 0, 20));

        // add multiple base address validator in order to validate the input before adding
        // it to the binder
        this.getValue().addValidator(new MultipleBaseAddressValidator(32));
    }

}
