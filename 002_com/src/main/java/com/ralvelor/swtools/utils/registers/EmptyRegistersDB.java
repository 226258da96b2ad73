/*
 * Null-object registers database that holds no peripherals, registers, bit fields or clock gates.
 * Code that needs an IRegistersDatabaseAPI but has no definitions can pass the shared INSTANCE,
 * whose private constructor keeps it the only instance. It carries no state, so every call returns
 * the same empty answer.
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
 * Empty registers' database.
 */
public class EmptyRegistersDB implements IRegistersDatabaseAPI {
    /** Single instance of empty registers' database. */
    @NonNull
    public static final EmptyRegistersDB INSTANCE = new EmptyRegistersDB();

    /**
     * Constructor.
     */
    private EmptyRegistersDB() {
    }

    /**
     * A new zero-length array is built on each call, so callers can iterate the result without a
     * null check.
     */
    public IRegParentPeripheralAPI[] getPeripherals() {
        return new IRegParentPeripheralAPI[0];
    }

    public IRegClockGateConfigAPI[] getClockGates() {
        return new IRegClockGateConfigAPI[0];
    }

    /**
     * Every name lookup, whether by plain or full name, yields null, so callers must handle a
     * missing peripheral or register.
     */
    @Override
    public @Nullable IRegParentPeripheralAPI getPeripheral(@NonNull final String name) {
        return null;
    }

    public @Nullable IRegisterAPI getRegister(@NonNull final String peripheralName, @NonNull final String registerName) {
        return null;
    }

    public @Nullable IRegisterAPI getRegisterByFullName(@NonNull final String name) {
        return null;
    }

    public @Nullable IRegParentPeripheralAPI getPeripheralByFullName(@NonNull final String name) {
        return null;
    }

    /**
     * The return type lacks the nullable annotation that the other overload has, but this overload
     * also returns null for any pair.
     */
    public IRegClockGateConfigAPI getClockGate(@NonNull final IRegParentPeripheralAPI peripheral, @NonNull final IRegisterAPI register) {
        return null;
    }

    /**
     * Both findBitField overloads, one keyed by register and the other by alias type, peripheral
     * and register, return null.
     */
    public @Nullable IRegBitFieldAPI findBitField(@NonNull final String registerName, @NonNull final String bitFieldName) {
        return null;
    }

    @Override
    public @Nullable IRegParentPeripheralAPI findPeripheralByAlias(@NonNull final String aliasType, @NonNull final String alias) {
        return null;
    }

    public @Nullable IRegBitFieldAPI findBitField(@NonNull final String aliasType, @NonNull final String peripheralName,
            @NonNull final String registerName, @NonNull final String bitFieldName) {
        return null;
    }

    /**
     * No address resolves for any core, and a null mode gives the same null result.
     */
    @Override
    public @Nullable PrphAndRegister findRegisterByAddress(@NonNull final BigInteger addr, @NonNull final String coreId,
            @Nullable final String mode) {
        return null;
    }

    @Override
    public @NonNull String getEndian() {
        return "";
    }

    /**
     * A null submodule name or index is accepted here and still gives null.
     */
    public @Nullable IRegClockGateConfigAPI getClockGate(@NonNull final IRegParentPeripheralAPI peripheral, @Nullable final String submoduleName,
            @Nullable final String subModuleIndex) {
        return null;
    }
}
