/*
 * Declares name-based lookups into a register model: reset values, addresses, offsets and widths
 * of registers and bit-fields, peripheral base addresses, existence checks, register and bit-field
 * listings, clock-gate details and alias values. Because of the non-null default, every parameter
 * and result is non-null unless marked nullable.
 */
package com.ralvelor.swtools.utils.scripting.api;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;

import java.math.BigInteger;

@NonNullByDefault
public interface IRegisterModelAPI {
	public BigInteger getBitFieldResetValue(String peripheral, String register, String bitField);
	
	public BigInteger getRegisterResetValue(String peripheral, String register);
	
	public BigInteger getRegisterAddress(String peripheral, String register, String instance);

	/**
	 * Overload of the address lookup that adds an option argument, which callers may pass as null.
	 */
	public BigInteger getRegisterAddress(String peripheral, String register, String instance, @Nullable String option);

	public BigInteger getBitfieldOffset(String peripheral, String register, String bitField);

	public String[] getRegisters(String peripheral);
	
	public String[] getBitfields(String peripheral, String register);
	
	/**
	 * May return null, so callers must check the database before using it.
	 */
	public @Nullable IRegistersDatabaseAPI getRegisterDb();

	public BigInteger getBitFieldWidth(String peripheral, String register, String bitfield);

	public boolean peripheralExists(String peripheral);
	
	public boolean registerExists(String peripheral, String register);
	
	public boolean bitfieldExists(String peripheral, String register, String bitfield);

	public BigInteger getPeripheralBaseAddress(String connectedCore, String peripheral);

	/**
	 * Overload that adds an instance argument, which callers may pass as null.
	 */
	public BigInteger getPeripheralBaseAddress(String connectedCore, String peripheral, @Nullable String instance);

	public BigInteger getRegisterOffset(String peripheral, String name);

	public BigInteger getRegisterWidth(String peripheral, String name);

	/**
	 * Each of the four clock-gate lookups may return null, so callers must check the result before
	 * use.
	 */
	public @Nullable String getClockGatePeripheral(String peripheral);

	public @Nullable String getClockGateRegister(String peripheral);

	public @Nullable String getClockGateBitField(String peripheral);

	public @Nullable BigInteger getClockGateEnableValue(String peripheral);

	/**
	 * This lookup and the three alias lookups below may return null, unlike the non-nullable
	 * lookups above.
	 */
	@Nullable
	public String getRegisterName(String peripheral, String register);

	@Nullable
	public String getPeripheralAliasValue(String peripheral, String alias);

	@Nullable
	public String getRegisterAliasValue(String peripheral, String register, String alias);

	@Nullable
	public String getBitFieldAliasValue(String peripheral, String register, String bitField, String alias);


}
