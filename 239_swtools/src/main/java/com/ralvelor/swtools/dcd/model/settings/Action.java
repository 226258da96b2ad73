/*
 * An action is an item setting whose id selects an ActionType, and that type then decides how a
 * register value is changed. After XML reading, validate turns the id into the type. apply runs
 * the type's operation.
 */
package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;
import java.util.function.BiFunction;

import org.simpleframework.xml.core.Validate;

/**
 * A action represents an operation to be executed upon the specified register.<br>
 * <br>
 */
public class Action extends HeaderParameters.ItemSetting {

	/** The Action Type */
	ActionType type = ActionType.EMPTY;

	/**
	 * Called by Simple XML after reading; an id that matches no ActionType leaves the type as it
	 * was, EMPTY by default.
	 */
	@Override
	@Validate
	public void validate() {
		super.validate();
		final @Nullable ActionType typeLoc = ActionType.getById(getId());
		if (typeLoc != null) {
			type = typeLoc;
		}
	}

	@Override
	protected HeaderParameters.ItemSetting createEmpty() {
		return new Action();
	}

	/**
	 * Types without an operation (checks, clear-and-set, empty) return addrVal unchanged; for
	 * example, set_bits with 1000b and 0011b gives 1011b.
	 */
	public BigInteger apply(final BigInteger addrVal, final BigInteger valMsk) {
		final @Nullable BiFunction<BigInteger, BigInteger, BigInteger> operation = type.getOperation();
		if (operation != null) {
			final @Nullable BigInteger result = operation.apply(addrVal, valMsk);
			assert result != null;
			return result;
		}
		return addrVal;
	}

	/**
	 * @return the type
	 */
	public ActionType getType() {
		return type;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		return super.equals(obj);
	}

}
