package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.model.Messages;

import java.math.BigInteger;
import java.util.function.BiFunction;
import java.util.function.Supplier;

/**
 * List of possible actions that can be performed on the register.<br>
 * <br>
 */
public enum ActionType {
	/**
	 * Write the given value at the specified address
	 */
	WRITE_VALUE("value", (addrVal, valMsk) -> valMsk, () -> Messages.get().ActionType_WriteValueTooltip), //$NON-NLS-1$
	/**
	 * Clear the bits of the given mask at the specified address
	 */
	WRITE_CLEAR_BITS("clear_bits", (addrVal, valMsk) -> addrVal.and(valMsk.not()), () -> Messages.get().ActionType_WriteClearBitsTooltip), //$NON-NLS-1$
	/**
	 * OR the given value to the specified address
	 */
	WRITE_SET_BITS("set_bits", (addrVal, valMsk) -> addrVal.or(valMsk), () -> Messages.get().ActionType_WriteSetBitsTooltip), //$NON-NLS-1$
	/**
	 * Check that all bits of the mask are clear at the specified address
	 */
	CHECK_ALL_BITS_CLEAR("all_bits_clear", () -> Messages.get().ActionType_CheckAllBitsClearTooltip), //$NON-NLS-1$
	/**
	 * Check that all bits of the mask are set at the specified address
	 */
	CHECK_ALL_BITS_SET("all_bits_set", () -> Messages.get().ActionType_CheckAllBitsSetTooltip), //$NON-NLS-1$
	/**
	 * Check that any bit of the mask is clear at the specified address
	 */
	CHECK_ANY_BIT_CLEAR("any_bit_clear", () -> Messages.get().ActionType_CheckAnyBitClearTooltip), //$NON-NLS-1$
	/**
	 * Check that any bit of the mask is set at the specified address
	 */
	CHECK_ANY_BIT_SET("any_bit_set", () -> Messages.get().ActionType_CheckAnyBitSetTooltip), //$NON-NLS-1$
	/**
	 * Clear and set bits at the specified address
	 */
	WRITE_CLEAR_AND_SET_BITS("clear_and_set_bits", "clear and set bits", () -> Messages.get().ActionType_WriteClearAndSetBitsTooltip), //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Nop command, no action performed.
	 */
	EMPTY("empty", () -> Messages.get().ActionType_EmptyNopTooltip); //$NON-NLS-1$


	/**
	 * a static array containing all enum values.
	 */
	private static final ActionType[] VALUES_ARRAY = new ActionType[] { WRITE_VALUE, WRITE_CLEAR_BITS, WRITE_SET_BITS, CHECK_ALL_BITS_CLEAR, CHECK_ALL_BITS_SET, CHECK_ANY_BIT_CLEAR,
			CHECK_ANY_BIT_SET, WRITE_CLEAR_AND_SET_BITS, EMPTY };

	/**
	 * Finds the ActionType corresponding to the given id.
	 *
	 * @param id
	 *            the target id.
	 * @return the ActionType corresponding to the given id.
	 */
	public static @Nullable ActionType getById(final String id) {
		// Linear scan by id only, never by name, so "clear and set bits" is not found. A null or
		// unknown id returns null. A constant missing from VALUES_ARRAY can never be found here.
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			final ActionType type = VALUES_ARRAY[i];
			if (type.getId().equals(id)) {
				return type;
			}
		}
		return null;
	}

	/** Action id */
	private String id;
	/** Action friendly name */
	private String name;
	/** Operation to be perfomed within the write action */
	private @Nullable
	BiFunction<BigInteger, BigInteger, BigInteger> operation;

	/** UI Description of the action */
	private Supplier<String> uiDescription;

	/**
	 * Creates the action
	 *
	 * @param id
	 *            the action id
	 * @param operation
	 *            the operation to be perfomed within the action
	 */
	private ActionType(final String id, final @Nullable BiFunction<BigInteger, BigInteger, BigInteger> operation, final Supplier<String> uiDescription) {
		// The friendly name is the id itself.
		this(id, id, operation, uiDescription);
	}

	/**
	 * Creates the action with name equal to id
	 *
	 * @param id
	 *            the action id
	 * @param uiDescription
	 */
	private ActionType(final String id, final Supplier<String> uiDescription) {
		// With no operation, Action.apply returns the register value unchanged for these types.
		this(id, id, null, uiDescription);
	}

	/**
	 * Creates the action whithout operation
	 *
	 * @param id
	 *            the action id
	 * @param name
	 *            the userfriendly action name
	 * @param uiDescription
	 */
	private ActionType(final String id, final String name, final Supplier<String> uiDescription) {
		// Used by WRITE_CLEAR_AND_SET_BITS, so that type also has no operation.
		this(id, name, null, uiDescription);
	}

	/**
	 * Creates the action
	 *
	 * @param id
	 *            the action id
	 * @param name
	 *            the userfriendly action name
	 * @param operation
	 *            the operation to be perfomed within the action
	 * @param uiDescription
	 */
	private ActionType(final String id,
			final String name,
			final @Nullable BiFunction<BigInteger, BigInteger, BigInteger> operation,
			final Supplier<String> uiDescription) {
		this.id = id;
		this.name = name;
		this.operation = operation;
		this.uiDescription = uiDescription;
	}

	public String getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the uiDescription
	 */
	public String getUiDescription() {
		// The supplier runs on each call, so the text is fetched from Messages at call time, not
		// when the enum constants are created.
		return UtilsText.safeString(uiDescription.get());
	}

	/**
	 * @return the operation
	 */
	@Nullable
	BiFunction<BigInteger, BigInteger, BigInteger> getOperation() {
		// Package-private because Action in this package applies it.
		return operation;
	}

	@Override
	public String toString() {
		return new StringBuilder("CommandType [id=").append(id).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
