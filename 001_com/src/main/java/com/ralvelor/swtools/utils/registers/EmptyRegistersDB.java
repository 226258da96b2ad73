/*
 * Registers database that contains nothing: every lookup returns null or an empty array, and the
 * endian string is empty. Searches such as those in BitFieldProvider therefore always end without
 * a result. One shared INSTANCE is exposed.
 */
package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;

import java.math.BigInteger;

/**
 * The EmptyRegistersDB is implementation of {@link IRegistersDatabaseAPI}. It's implementation is empty in every
 * method..
 *
 */
public class EmptyRegistersDB implements IRegistersDatabaseAPI {
    
    @NonNull
    public static final EmptyRegistersDB INSTANCE = new EmptyRegistersDB();

	/**
	 * Private, so INSTANCE is the only instance.
	 */
	private EmptyRegistersDB() {
	}

	/**
	 * A new zero-length array on each call, so loops over it do nothing.
	 */
	public IRegParentPeripheralAPI[] getPeripherals() {
		return new IRegParentPeripheralAPI[0];
	}

	public IRegClockGateConfigAPI[] getClockGates() {
		return new IRegClockGateConfigAPI[0];
	}

	@Override
	public @Nullable IRegParentPeripheralAPI getPeripheral(@NonNull String name) {
		// Null here makes BitFieldProvider.findPeripheral fall back to findPeripheralByAlias,
		// which also returns null.
		return null;
	}

	public @Nullable IRegisterAPI getRegister(@NonNull String peripheralName, @NonNull String registerName) {
		return null;
	}

	public @Nullable IRegisterAPI getRegisterByFullName(@NonNull String name) {
		return null;
	}

	public @Nullable IRegParentPeripheralAPI getPeripheralByFullName(@NonNull String name) {
		return null;
	}

	public IRegClockGateConfigAPI getClockGate(@NonNull IRegParentPeripheralAPI peripheral, @NonNull IRegisterAPI register) {
		return null;
	}

	public @Nullable IRegBitFieldAPI findBitField(@NonNull String registerName, @NonNull String bitFieldName) {
		return null;
	}

	@Override
	public @Nullable IRegParentPeripheralAPI findPeripheralByAlias(@NonNull String aliasType, @NonNull String alias) {
		return null;
	}

	public @Nullable IRegBitFieldAPI findBitField(@NonNull String aliasType, @NonNull String peripheralName,
			@NonNull String registerName, @NonNull String bitFieldName) {
		return null;
	}

	@Override
	public IRegistersDatabaseAPI.@Nullable PrphAndRegister findRegisterByAddress(@NonNull BigInteger addr, @NonNull String coreId,
			@Nullable String mode) {
		// With no register ever found, BitFieldProvider.fromDump advances one byte at a time
		// through each dump section and collects no bit fields.
		return null;
	}

	@Override
	public @NonNull String getEndian() {
		// Empty rather than null, which keeps the non-null contract of the return type.
		return "";
	}

}
