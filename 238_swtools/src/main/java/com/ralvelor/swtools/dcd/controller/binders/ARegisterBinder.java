package com.ralvelor.swtools.dcd.controller.binders;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.dcd.dcf.common.ACommandBinder;
import com.ralvelor.swtools.dcd.model.Register;

/**
 * Base for binders that tie a register model to its command binder; subclasses fill
 * registerProperty in their constructor.
 */
public abstract class ARegisterBinder<T extends Register, V extends ACommandBinder<?>> extends Binder<T, V> {
	@Nullable
	protected ARegisterProperty registerProperty;

	protected ARegisterBinder(T model, V parent) {
		super(model, parent);
	}

	/**
	 *
	 * @return The observable property to bind the register to the graphical object
	 */

	public abstract ARegisterProperty getRegisterProperty();

}
