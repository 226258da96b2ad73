/*
 * Exposes register database queries to scripts by forwarding each call, together with the stored
 * database handle, to static lookup helpers. Reset values come from RegistersModelSingleton, and
 * every other query goes to ExpressionFunctions. The class holds no state beyond that handle. The
 * constructor sets it, it may be null, and every method passes it through unchanged, so the
 * helpers decide the outcome when it is absent. Clock gate queries share one lookup and return
 * null when no gate configuration is found; name and alias queries return only the first element
 * of the helper's result.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegClockGateConfigStateAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.resourcetables.model.config.ExpressionFunctions;
import com.ralvelor.swtools.resourcetables.model.config.RegistersModelSingleton;
import com.ralvelor.swtools.utils.scripting.api.IRegisterModelAPI;

import java.math.BigInteger;

/**
 * Implementation of the registers API for scripting, backed by a registers database.
 */
public class RegisterModelAPI implements IRegisterModelAPI {

    /**
     * This field is the only state. It is package-private and not final, so code in the same
     * package can replace it after construction, and every later query then uses the new value.
     */
    @Nullable IRegistersDatabaseAPI registersDb;

    /**
     * Stores the handle as given without checking it, so a null database is accepted here and
     * handed on to each helper call.
     */
    public RegisterModelAPI(@Nullable IRegistersDatabaseAPI registersDb) {
        this.registersDb = registersDb;
    }

    @Override
    public BigInteger getBitFieldResetValue(String peripheralIdentification, String registerIdentification,
            String bitfieldIdentification) {
        // Reset values are read through RegistersModelSingleton rather than ExpressionFunctions,
        // unlike the address, offset and width queries below.
        return RegistersModelSingleton.getResetValueOfBitfieldInternal(registersDb, peripheralIdentification,
                registerIdentification, bitfieldIdentification);
    }

    @Override
    public BigInteger getRegisterResetValue(String peripherlIdentification, String registerIdentification) {
        return RegistersModelSingleton.getResetValueOfRegisterInternal(registersDb, peripherlIdentification,
                registerIdentification);
    }

    /**
     * Behaves like the four-argument overload called with a null mode, which this method passes
     * explicitly below.
     */
    @Override
    public BigInteger getRegisterAddress(String peripheralIdentification, String registerIdentification,
            String coreId) {
        return ExpressionFunctions.getAddressOfRegisterInternal(registersDb, peripheralIdentification,
                registerIdentification, coreId, null);
    }
    
    @Override
    public BigInteger getRegisterAddress(String peripheralIdentification, String registerIdentification,
            String coreId, @Nullable String mode) {
        return ExpressionFunctions.getAddressOfRegisterInternal(registersDb, peripheralIdentification,
                registerIdentification, coreId, mode);
    }

    @Override
    public BigInteger getBitfieldOffset(String peripheralIdentification, String registerIdentification,
            String bitfieldIdentification) {
        return ExpressionFunctions.getOffsetOfBitfieldInternal(registersDb, peripheralIdentification,
                registerIdentification, bitfieldIdentification);
    }

    @Override
    public String[] getRegisters(String peripheralIdentification) {
        // The helper's collection is copied into a new String array. The zero-length array
        // argument lets toArray size the result itself, so an empty collection gives an empty
        // array.
        return ExpressionFunctions.getRegistersInternal(registersDb, peripheralIdentification)
                .toArray(new String[0]);
    }

    @Override
    public String[] getBitfields(String peripheralIdentification, String registerIdentification) {
        return ExpressionFunctions
                .getBitfieldsInternal(registersDb, peripheralIdentification,
                        registerIdentification).toArray(new String[0]);
    }

    /**
     * Returns the same handle the queries use, so callers can reach the database directly; the
     * result may be null.
     */
    @Override
    public @Nullable IRegistersDatabaseAPI getRegisterDb() {
        return registersDb;
    }

    @Override
    public BigInteger getBitFieldWidth(String peripheralIdentification, String registerIdentification,
            String bitfieldIdentification) {
        return ExpressionFunctions.getBitFieldWidthInternal(registersDb, peripheralIdentification,
                registerIdentification, bitfieldIdentification);
    }

    /**
     * This check and the two that follow forward straight to ExpressionFunctions and return its
     * boolean unchanged.
     */
    @Override
    public boolean peripheralExists(String peripheralIdentification){
        return ExpressionFunctions.peripheralExists(registersDb, peripheralIdentification);
    }

    @Override
    public boolean registerExists(String peripheralIdentification, String registerIdentification){
        return ExpressionFunctions.registerExists(registersDb, peripheralIdentification, registerIdentification);
    }

    @Override
    public boolean bitfieldExists(String peripheralIdentification, String registerIdentification,String bitfieldIdentification){
        return ExpressionFunctions.bitfieldExists(registersDb, peripheralIdentification, registerIdentification, bitfieldIdentification);
    }

    /**
     * Like getRegisterAddress, this two-argument form forwards a null mode to the helper shared
     * with the overload below.
     */
    @Override
    public BigInteger getPeripheralBaseAddress(String peripheralIdentification, String coreId) {
        return ExpressionFunctions.getPeripheralBaseAddressInternal(registersDb, peripheralIdentification,coreId, null);
    }
    
    @Override
    public BigInteger getPeripheralBaseAddress(String peripheralIdentification, String coreId, @Nullable String mode) {
        return ExpressionFunctions.getPeripheralBaseAddressInternal(registersDb, peripheralIdentification,coreId, mode);
    }

    /**
     * Offset and width are looked up by peripheral and register only, with no core id or mode,
     * unlike the address queries.
     */
    @Override
    public BigInteger getRegisterOffset(String peripheralIndentification,
            String registerIdentification) {
        return ExpressionFunctions.getRegisterOffsetInternal(registersDb, peripheralIndentification,
                registerIdentification);
    }

    @Override
    public BigInteger getRegisterWidth(String peripheralIndentification,
            String registerIdentification) {
        return ExpressionFunctions.getRegisterWidthInternal(registersDb, peripheralIndentification,
                registerIdentification);
    }

    /**
     * Looks up the peripheral's clock gate configuration with a null third argument, then reports
     * which peripheral controls the gate; returns null when no configuration is found.
     */
    @Override
    public @Nullable String getClockGatePeripheral(final String peripheralIdentification) {
        final IRegClockGateConfigAPI clockGate = ExpressionFunctions.getClockGateInternal(registersDb, peripheralIdentification, null);
        if (clockGate == null) {
            return null;
        }
        return clockGate.getControlPeripheralName();
    }

    /**
     * Uses the same lookup and null rule as getClockGatePeripheral, but returns the controlling
     * register name.
     */
    @Override
    public @Nullable String getClockGateRegister(final String peripheralIdentification) {
        final IRegClockGateConfigAPI clockGate = ExpressionFunctions.getClockGateInternal(registersDb, peripheralIdentification, null);
        if (clockGate == null) {
            return null;
        }
        return clockGate.getControlRegisterName();
    }

    /**
     * Uses the same lookup and null rule as getClockGatePeripheral, but returns the controlling
     * bit field name.
     */
    @Override
    public @Nullable String getClockGateBitField(final String peripheralIdentification) {
        final IRegClockGateConfigAPI clockGate = ExpressionFunctions.getClockGateInternal(registersDb, peripheralIdentification, null);
        if (clockGate == null) {
            return null;
        }
        return clockGate.getControlBitFieldName();
    }

    /**
     * Two lookups can fail here, the gate configuration and its enabled state, and either one
     * missing gives null rather than an exception.
     */
    @Override
    public @Nullable BigInteger getClockGateEnableValue(final String peripheralIdentification) {
        final IRegClockGateConfigAPI clockGate = ExpressionFunctions.getClockGateInternal(registersDb, peripheralIdentification, null);
        if (clockGate == null) {
            return null;
        }
        // The state is chosen by the fixed key "enabled", so a gate whose states lack that key
        // yields null.
        final IRegClockGateConfigStateAPI state = clockGate.getState("enabled");
        if (state == null) {
            return null;
        }
        // The state value is converted with BigInteger.valueOf so the result matches the other
        // numeric queries; for example, a state value of 1 becomes BigInteger.ONE.
        return BigInteger.valueOf(state.getValue());
    }

    @Override
    public @Nullable String getRegisterName(String peripheralIndentification, String registerIdentification) {
        // Only the first element of the helper's result is returned as the name, and the remaining
        // element is ignored.
        return ExpressionFunctions.getRegisterNameInternal(registersDb, peripheralIndentification, 
                registerIdentification).getFirst();
    }

    /**
     * Follows the same getFirst pattern as getRegisterName, with the alias selected by aliasType.
     */
    @Override
    public @Nullable String getPeripheralAliasValue(String peripheralIndentification, String aliasType) {
        return ExpressionFunctions.getPeripheralAliasValueInternal(registersDb, peripheralIndentification, aliasType).getFirst();
    }

    /**
     * Same as the peripheral alias query, narrowed to one register of that peripheral.
     */
    @Override
    public @Nullable String getRegisterAliasValue(String peripheralIndentification, String registerIdentification,
            String aliasType) {
        return ExpressionFunctions.getRegisterAliasValueInternal(registersDb, peripheralIndentification, 
                registerIdentification, aliasType).getFirst();
    }

    /**
     * Same as the register alias query, narrowed further to one bit field of that register.
     */
    @Override
    public @Nullable String getBitFieldAliasValue(String peripheralIndentification, String registerIdentification,
            String bitFieldIdentification, String aliasType) {
        return ExpressionFunctions.getBitFieldAliasValueInternal(registersDb, peripheralIndentification, 
                registerIdentification, bitFieldIdentification, aliasType).getFirst();
    }
}
