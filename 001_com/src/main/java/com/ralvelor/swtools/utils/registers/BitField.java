package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;

/**
 * This class is essentialy alias for BitField API, grouping the register, peripheral and bit field 'triplet'.
 *
 */
public class BitField {

	@NonNull
	protected final IRegisterAPI register;
	@NonNull
	protected final IRegParentPeripheralAPI peripheral;
	@NonNull
	protected final IRegBitFieldAPI bitField;

	/**
	 * Creates {@link BitField} with given parameters
	 *
	 * @param register   - {@link IRegisterAPI}
	 * @param peripheral - {@link IRegParentPeripheralAPI}
	 * @param bitField   - {@link IRegBitFieldAPI}
	 */
	public BitField(@NonNull IRegisterAPI register, @NonNull IRegParentPeripheralAPI peripheral,
			@NonNull IRegBitFieldAPI bitField) {
		super();
		this.bitField = bitField;
		this.peripheral = peripheral;
		this.register = register;
	}

	/**
	 * Searches given database for a {@link BitField}.
	 *
	 * @param peripheralName - peripheral name
	 * @param registerName   - register name
	 * @param bitFieldName   - bitfield name, mustn't be <code>null</code>
	 * @param registersDB    - {@link IRegistersDatabaseAPI} instance, where the peripheral (and subordinate items) is
	 *                       searched
	 * @return the corresponding {@link BitField} instance, or <code>null</code> if not found.
	 */
	public static @Nullable BitField valueOf(@NonNull String peripheralName, @NonNull String registerName,
			@NonNull String bitFieldName, @NonNull IRegistersDatabaseAPI registersDB) {
		// Each level is looked up by name first and then by "id" alias. The first level that is
		// missing makes the result null.
		final IRegParentPeripheralAPI peripheral = BitFieldProvider.findPeripheral(peripheralName, registersDB);
		if (peripheral != null) {
			final IRegisterAPI register = BitFieldProvider.findRegister(peripheral, registerName);
			if (register != null) {
				final IRegBitFieldAPI bitField = BitFieldProvider.findBitField(register, bitFieldName);
				if (bitField != null) {
					return new BitField(register, peripheral, bitField);
				}
			}
		}
		return null;
	}

	/**
	 * Gets the register.
	 *
	 * @return the register
	 */
	public @NonNull IRegisterAPI getRegister() {
		return register;
	}

	/**
	 * Gets the peripheral.
	 *
	 * @return the peripheral
	 */
	public @NonNull IRegParentPeripheralAPI getPeripheral() {
		return peripheral;
	}

	/**
	 * Gets the bit field api.
	 *
	 * @return the bit field api
	 */
	public @NonNull IRegBitFieldAPI getBitField() {
		return bitField;
	}

	/**
	 * Hash and equality depend only on the id string. Two instances wrapping different API objects
	 * with the same names are therefore equal.
	 */
	@Override
	public int hashCode() {
		return getId().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Because getClass is compared, a subclass instance never equals a plain BitField, even
		// when the ids match.
		if (getClass() != obj.getClass()) {
			return false;
		}
		BitField other = (BitField) obj;
		return getId().equals(other.getId());
	}

	@Override
	public String toString() {
		// toString returns the id, so changing the id format changes both what is displayed and
		// what counts as equal.
		return getId();
	}

	/**
	 * Returns the Id of this {@link BitField} instnance in form 'peripheral::register[bitField]'.
	 *
	 * @return represetation of this instance as string
	 */
	public @NonNull String getId() {
		// Example: peripheral PORTA, register PCR0 and field MUX give "PORTA::PCR0[MUX]". The id
		// is rebuilt on every call.
		final StringBuilder sb = new StringBuilder(peripheral.getName());
		sb.append("::").append(register.getName()).append('[').append(bitField.getName()).append(']');
		return sb.toString();
	}
}
