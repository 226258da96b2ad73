/*
 * Implements IRegisters with no registers at all. Every query returns an empty list or null, and
 * changes and clears are dropped, so getModifiedRegisterValues stays empty even after
 * changeRegisterValue.
 */
package com.ralvelor.swtools.dcdx.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.EmptyRegistersDB;
import com.ralvelor.swtools.utils.registers.RegisterData;
import com.ralvelor.swtools.utils.registers.RegisterInfo;

import java.util.Collection;
import java.util.List;

/**
 * Empty registers for dcdx tool; contains no registers and ignores all changes.
 *
 */
public class EmptyRegisters implements IRegisters {

    @Override
    public IRegistersDatabaseAPI getRegistersDB() {
        // Uses the same shared empty database instance as EmptyProcessor.
        return EmptyRegistersDB.INSTANCE;
    }

    @Override
    public Collection<BitFieldInfo> getBitFieldContent() {
        return CollectionsUtils.emptyList();
    }

    @Override
    public List<RegisterData> getRegistersData() {
        return CollectionsUtils.emptyList();
    }

    @Override
    public Collection<RegisterInfo> getModifiedRegisterValues() {
        return CollectionsUtils.emptyList();
    }

    @Override
    public void clearRegisterValues() {
        // do nothing
    }

    @Override
    public @Nullable RegisterInfo changeRegisterValue(RegisterData register, RegisterInfo value) {
        // The value is not stored, and null reads as "no old value was set".
        return null;
    }

    @Override
    public @Nullable RegisterInfo getRegisterValue(RegisterData register) {
        return null;
    }

    @Override
    public @Nullable RegisterData getRegisterByID(String registerID) {
        // Null for any ID, since the register set is always empty.
        return null;
    }
}
