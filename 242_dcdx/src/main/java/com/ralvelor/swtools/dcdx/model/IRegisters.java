package com.ralvelor.swtools.dcdx.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.RegisterData;
import com.ralvelor.swtools.utils.registers.RegisterInfo;

import java.util.Collection;
import java.util.List;

/**
 * Registers for dcdx tool. Model for register view.
 * This class defines API to the Registers window.
 * <br/>
 * The Registers are indexed by {@link RegisterData}.
 * <br/>
 * <b> If more than one SDK version is supported for a MCU, the registers must be set up at the {@code SDK version} level!</b>
 */
public interface IRegisters {

    /**
     * Gets the registers database. The API to the registers database is defined in
     * {@link IRegistersDatabaseAPI}.
     *
     * @return
     *   The registers database.
     */
    IRegistersDatabaseAPI getRegistersDB();

    /**
     * Returns the bit field values of all stored registers.
     *
     * @return The collection of bit field values.
     */
    Collection<BitFieldInfo> getBitFieldContent();

    /**
     * Returns the list of register data for this MCU.
     *
     * @return list of register data
     */
    List<RegisterData> getRegistersData();

    /**
     * Returns the modified register values.
     * <br/>
     * The values are modified by calling {@link #changeRegisterValue(RegisterData, RegisterInfo)}.
     *
     * @return the collection of elements unsorted which register value was modified
     */
    Collection<RegisterInfo> getModifiedRegisterValues();

    /**
     * Method clears all changes in Registers; modified registers are returned to default values.
     */
    void clearRegisterValues();

    /**
     * Returns the register value by register.
     *
     * If the register is not loaded (for particular parent and code) null value is returned.
     *
     * @param register register requested
     * @return register value, or null if register does not exist
     */
    @Nullable RegisterInfo getRegisterValue(RegisterData register);

    /**
     * Returns the register from the entire registers set by its ID (full name).
     *
     * @param registerID ID of the register
     * @return founded register, or null if it does not exist
     */
    @Nullable RegisterData getRegisterByID(String registerID);


    /**
     * Changes register value.
     *
     * @param register register to change value
     * @param value new register value
     * @return old register value, or null if register value was not set
     */
    @Nullable RegisterInfo changeRegisterValue(RegisterData register, RegisterInfo value);
}
