/*
 * Immutable holder for the peripheral, register and bit-field names of one bit field. Each name is
 * kept as a parsed definition with embedded expressions, for a resolver to evaluate later. Only
 * the peripheral is marked nullable.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

/**
 * A simple implementation of {@link IBitFieldWithExpressions}
 *
 */
public class BitFieldWithExpressions implements IBitFieldWithExpressions {

	private final IDefinitionWithEmbeddedExpressions bitField;

	private final IDefinitionWithEmbeddedExpressions register;

	/**
	 * Null means the resolver substitutes its default peripheral name.
	 */
	private final @Nullable IDefinitionWithEmbeddedExpressions peripheral;

	@SuppressWarnings("javadoc")
	public BitFieldWithExpressions(@Nullable IDefinitionWithEmbeddedExpressions peripheral, IDefinitionWithEmbeddedExpressions register,
			IDefinitionWithEmbeddedExpressions bitField) {
		this.bitField = bitField;
		this.register = register;
		this.peripheral = peripheral;
	}

	/**
	 * @param peripheral may be {@code null}
	 * @param register
	 * @param bitField
	 * @return a new instance
	 */
	public static BitFieldWithExpressions create(@Nullable String peripheral, String register, String bitField) {
		final IDefinitionWithEmbeddedExpressions peripheralExpr;
		// A null peripheral stays null rather than becoming an empty definition, so the resolver's
		// default-peripheral fallback still applies.
		if (peripheral == null) {
			peripheralExpr = null;
		} else {
			peripheralExpr = new DefinitionWithEmbeddedExpressions(peripheral);
		}
		return new BitFieldWithExpressions(peripheralExpr, new DefinitionWithEmbeddedExpressions(register), new DefinitionWithEmbeddedExpressions(bitField));
	}

	@Override
	public IDefinitionWithEmbeddedExpressions getBitFieldWithExpressions() {
		return bitField;
	}

	@Override
	public IDefinitionWithEmbeddedExpressions getRegisterWithExpressions() {
		return register;
	}

	@Override
	public @Nullable IDefinitionWithEmbeddedExpressions getPeripheralWithExpressions() {
		return peripheral;
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, which keeps the two consistent.
		return Objects.hash(bitField, peripheral, register);
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match, so a subclass instance never equals a plain one, even
		// with equal fields.
		if (getClass() != obj.getClass()) {
			return false;
		}
		BitFieldWithExpressions other = (BitFieldWithExpressions) obj;
		if (Objects.equals(bitField, other.bitField) && Objects.equals(peripheral, other.peripheral) && Objects.equals(register, other.register)) {
			return true;
		}
		return false;
	}

}
