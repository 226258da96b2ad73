/*
 * Holds a RegisterAddress model under a RegistersView parent through the generic Binder base. It
 * exposes a raw address string property that may be null, so callers of rawAdressProperty must
 * handle a null result.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.utils.registers.RegistersView;

import javafx.beans.property.StringProperty;

public class RegisterAdressBinder extends Binder<RegisterAddress, RegistersView> {

    @Nullable
    private StringProperty rawAdress;

    public RegisterAdressBinder(RegisterAddress model, RegistersView parent) {
        super(model, parent);
    }

    public @Nullable StringProperty rawAdressProperty() {
        return rawAdress;
    }

}
