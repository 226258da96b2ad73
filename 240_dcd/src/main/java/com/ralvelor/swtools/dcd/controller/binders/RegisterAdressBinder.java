/*
 * Binds a RegisterAddress under any parent that implements HasAddress. The rawAdress property is
 * package-visible and is not set in this class, so rawAdressProperty returns whatever another
 * class stored there, or null.
 */
package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.model.RegisterAddress;

import javafx.beans.property.StringProperty;

public class RegisterAdressBinder extends Binder<RegisterAddress,HasAddress> {

	@Nullable
	StringProperty rawAdress;

	public RegisterAdressBinder(@NonNull RegisterAddress model, @NonNull HasAddress parent) {
		super(model, parent);
	}

	public @Nullable StringProperty rawAdressProperty() {
		return rawAdress;
	}

}
