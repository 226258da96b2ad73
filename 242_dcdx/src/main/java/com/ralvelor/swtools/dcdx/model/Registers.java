package com.ralvelor.swtools.dcdx.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.dcd.model.settings.AllowedAddressRanges;
import com.ralvelor.swtools.utils.registers.BitFieldInfo;
import com.ralvelor.swtools.utils.registers.RegisterData;
import com.ralvelor.swtools.utils.registers.RegisterInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * Registers for dcdx tool. Model for register view.
 *
 * This class defines API to the Registers window.
 * <br/>
 * The Registers are indexed by {@link RegisterData}.
 * <br/>
 * <b> If more than one SDK version is supported for a MCU, the registers must be set up at the {@code SDK version} level!</b>
 */
public class Registers implements IRegisters {

    static final Logger LOGGER = LogManager.getLogger(Registers.class);

    /**
     * Registers database.
     */
    IRegistersDatabaseAPI registersDB;

    /**
     * Currently set values for registers.
     */
    Map<RegisterData, RegisterInfo> registerStorage;

    /**
     * Contains information about modified registers.
     */
    Map<RegisterData, RegisterInfo> modifiedRegisters = new HashMap<>();

    /**
     * Initializes the registers and loads them from the registers database.
     *
     * @param registersDB
     *            The registers database.
     * @param allowedAddressRanges
     *            address ranges to be filtered
     * @param coreId
     *            core id in which ranges will be checked
     */
    public Registers(IRegistersDatabaseAPI registersDB, @Nullable List<AllowedAddressRanges.AddressRange> allowedAddressRanges,
            String coreId) {
        this.registersDB = registersDB;
        // Loaded once at construction; the range filter is not applied again later.
        this.registerStorage = loadRegisters(registersDB, allowedAddressRanges, coreId);
    }


    /**
     * Loads all registers from {@link IRegistersDatabaseAPI database} to {@link RegisterInfo}.
     * <br/>
     * If registers are loaded without filter, then provide null to allowedAddressRanges.
     *
     * @param registersDB
     *            database with registers
     * @param allowedAddressRanges
     *            filter with all allowed addresses. Only registers in this ranges will be loaded.
     *            If null, then all registers are loaded.
     * @param coreId
     *            core id in which ranges will be checked
     */
    private static TreeMap<RegisterData, RegisterInfo> loadRegisters(IRegistersDatabaseAPI registersDB,
            @Nullable List<AllowedAddressRanges.AddressRange> allowedAddressRanges, String coreId) {
        // Ordered and compared by full name only, so two registers with the same full name share
        // one entry. The later one from the database replaces the earlier. registerStorage lookups
        // therefore match by full name, while modifiedRegisters, a HashMap, matches by
        // RegisterData equals/hashCode.
        TreeMap<RegisterData, RegisterInfo> registersFrmoDB =
                new TreeMap<>((r1, r2) -> r1.getFullName().compareTo(r2.getFullName()));

        for (IRegParentPeripheralAPI peripheral : registersDB.getPeripherals()) {
            for (IRegisterAPI register : peripheral.getRegisters()) {
                // Null entries from the database are logged and skipped.
                if (register != null) {
                    // null ranges load every register. An empty list loads none, because
                    // isRegisterAllowed then always returns false.
                    if (allowedAddressRanges == null
                            || isRegisterAllowed(register, peripheral, coreId, allowedAddressRanges)) {
                        RegisterData registerData = new RegisterData(register, peripheral);
                        registersFrmoDB.put(registerData, new RegisterInfo(registerData));
                    }
                } else {
                    LOGGER.severe("Null registers load for periheral: " + peripheral.getName());
                }
            }
        }

        return registersFrmoDB;
    }

    /**
     * Returns true if register is located in provided ranges. Otherwise, returns false.
     *
     * @param register
     *            to be checked if is in provided ranges
     * @param peripheral
     *            peripheral that hold this register
     * @param coreId
     *            id for core in which base address is desired
     * @param allowedAddressRanges
     *            allowed ranges
     * @return true if register is in provided ranges. Otherwise, returns false.
     */
    private static boolean isRegisterAllowed(IRegisterAPI register, IRegParentPeripheralAPI peripheral, String coreId,
            List<AllowedAddressRanges.AddressRange> allowedAddressRanges) {
        // The base address is per core. A peripheral with no base address for coreId excludes all
        // its registers.
        BigInteger regAddr = peripheral.getBaseAddress(coreId, null);

        if (regAddr != null) {
            // Example: base 0x1000 plus offset 0x20 gives 0x1020. BigInteger keeps the sum exact
            // beyond the long range.
            regAddr = regAddr.add(BigInteger.valueOf(register.getOffset()));

            for (AllowedAddressRanges.AddressRange range : allowedAddressRanges) {
                // Both bounds are inclusive. For a range 0x1000..0x1FFF, both 0x1000 and 0x1FFF
                // are allowed. The first matching range suffices.
                if (regAddr.compareTo(range.getLowerBoundaryBigInt()) >= 0
                        && regAddr.compareTo(range.getUpperBoundaryBigInt()) <= 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Gets the registers database. The API to the registers database is defined in
     * {@link IRegistersDatabaseAPI}.
     *
     * @return
     *   The registers database.
     */
    @Override
    public IRegistersDatabaseAPI getRegistersDB() {
        return this.registersDB;
    }

    /**
     * Returns the bit field values of all stored registers.
     *
     * @return The collection of bit field values.
     */
    @Override
    public Collection<BitFieldInfo> getBitFieldContent() {
        Collection<BitFieldInfo> result = new ArrayList<>();
        // Flattened in register full-name order. Registers without bit fields add nothing.
        registerStorage.values().forEach(x -> result.addAll(x.getBitFieldValues()));

        return result;
    }

    /**
     * Returns the list of register data for this MCU.
     *
     * @return list of register data
     */
    @Override
    public List<RegisterData> getRegistersData() {
        // A copy in full-name order. Changing the list does not change the stored registers.
        return new ArrayList<>(registerStorage.keySet());
    }

    /**
     * Changes register value.
     *
     * @param register register to change value
     * @param value new register value
     * @return old register value, or null if register value was not set
     */
    @Override
    public @Nullable RegisterInfo changeRegisterValue(RegisterData register, RegisterInfo value) {
        // Recorded even for a register that was never loaded; the following put then adds it to
        // the storage.
        modifiedRegisters.put(register, value);
        return registerStorage.put(register, value);
    }

    /**
     * Returns the register value by register.
     *
     * If the register is not loaded (for particular parent and code) null value is returned.
     *
     * @param register register requested
     * @return register value, or null if register does not exist
     */
    @Override
    public @Nullable RegisterInfo getRegisterValue(RegisterData register) {
        return registerStorage.get(register);
    }

    /**
     * Returns the modified register values.
     * <br/>
     * The values are modified by calling {@link #changeRegisterValue(RegisterData, RegisterInfo)}.
     *
     * @return the collection of elements unsorted which register value was modified
     */
    @Override
    public Collection<RegisterInfo> getModifiedRegisterValues() {
        // A new set on each call. Equal values collapse into one, and the order is not defined.
        return new HashSet<>(modifiedRegisters.values());
    }

    @Override
    public void clearRegisterValues() {
        // Flags are cleared on the current values first, because those objects are about to be
        // replaced.
        registerStorage.values().stream().filter(RegisterInfo::isChanged).forEach(r -> r.setChanged(false));
        // Each modified register gets a fresh default RegisterInfo. This re-puts keys that already
        // exist in modifiedRegisters, so iterating its key set here does not change its structure.
        modifiedRegisters.keySet().forEach(r -> changeRegisterValue(r, new RegisterInfo(r)));
        // Needed because changeRegisterValue above marked every reset register as modified again.
        modifiedRegisters.clear();
    }

    @Override
    public @Nullable RegisterData getRegisterByID(String registerID) {
        // Linear scan by full name, since the map is keyed by RegisterData. At most one key can
        // match, because keys are unique by full name.
        for (RegisterData register : registerStorage.keySet()) {
            if (Objects.equals(register.getFullName(), registerID)) {
                return register;
            }
        }
        // if register not found, then return null
        return null;
    }

}
