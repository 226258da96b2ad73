package com.ralvelor.swtools.periphs.controller;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.validation.engine.GenericProblem;

/**
 * Problem of the Peripherals tool as a whole, not bound to a component or a setting. The message
 * also serves as the tooltip.
 */
public class PeripheralsGenericProblem extends GenericProblem {

	/**
	 * Kind of the tool-wide check that failed.
	 */
	public static enum Type {
		/** The selected MCU is not supported by the tool. */
		MCU_UNSUPPORTED,
		/** No functional group is called from the default initialization. */
		NO_DEFAULT_INIT_GROUP;
	}

	private final Type type;

	/**
	 * The problem is an error; its source and resource are the product id.
	 */
	public PeripheralsGenericProblem(String productId, Type type, String message) {
		super(productId, PeripheralsProblem.getIntLevel(com.ralvelor.swtools.resourcetables.model.data.Level.ERROR), message,
				productId, productId, message);
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	@Override
	public int hashCode() {
		return super.hashCode() + type.hashCode();
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null;
		// super.equals has already rejected objects of any other class.
		return type == ((PeripheralsGenericProblem) obj).type;
	}
}
