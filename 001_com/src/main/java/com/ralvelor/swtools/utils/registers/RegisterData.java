package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * General data representing register.
 * 
 */
@NonNullByDefault
public class RegisterData {
    /** Parent peripheral. **/
    protected final IRegParentPeripheralAPI peripheral;

    /** Represented register. **/
    protected final IRegisterAPI register;

    /** List of bit fields. **/
    private List<@NonNull BitField> bitFields;

    /**
     * Constructor.
     * 
     * @param register
     *            represented register
     * @param peripheral
     *            parent peripheral
     */
    public RegisterData(IRegisterAPI register, IRegParentPeripheralAPI peripheral) {
        // The bit fields are captured from the database once, here, each wrapped as a BitField;
        // later database changes are not reflected.
        this.peripheral = peripheral;
        this.register = register;
        bitFields = new ArrayList<>();
        for (final IRegBitFieldAPI bitFieldFromDb: register.getBitFields()) {
            final BitField bitField = new BitField(register, peripheral, bitFieldFromDb);
            bitFields.add(bitField);
        }
    }

    /**
     * Creates new instance of {@link RegisterData} based on peripheral and register names.
     * 
     * @param peripheral
     *            name of parent peripheral
     * @param register
     *            name of register
     * @param registersDB
     *            actual registers database
     * @return created instance or null, if combination of peripheral/register could not be found in DB
     */
    @Nullable
    public static RegisterData valueOf(String peripheral, String register, IRegistersDatabaseAPI registersDB) {
        // Returns null when either the peripheral or the register is not found.
        final IRegParentPeripheralAPI peripheralApi = BitFieldProvider.findPeripheral(peripheral, registersDB);
        if (peripheralApi != null) {
            final IRegisterAPI registerAPI = BitFieldProvider.findRegister(peripheralApi, register);
            if (registerAPI != null) {
                return new RegisterData(registerAPI, peripheralApi);
            }
        }
        return null;
    }

    /**
     * Returns represented register.
     * 
     * @return represented register
     */
    public IRegisterAPI getRegister() {
        return register;
    }

    /**
     * Returns parent peripheral.
     * 
     * @return parent peripheral
     */
    public IRegParentPeripheralAPI getPeripheral() {
        return peripheral;
    }

    /**
     * @return name of parent peripheral
     */
    public String getPeripheralName() {
        return peripheral.getName();
    }

    /**
     * Returns list of bit fields within parent register.
     * 
     * @return unmodifiable list of bit fields
     */
    public List<BitField> getBitFields() {
        // Callers get a read-only view; the list can only be filled by the constructor.
        return CollectionsUtils.unmodifiableList(bitFields);
    }

    /**
     * Returns address of register computed from the peripheral base address for the given core and the register
     * offset.
     * 
     * @param coreID
     *            ID of core
     * @return address of register or null if the peripheral base address is not available
     */
    @Nullable
    public BigInteger getAddress(String coreID) {
        // The address is base plus register offset; e.g. base 0x40000000 with offset 0x10 gives
        // 0x40000010. There is no result when the core has no base address.
        final BigInteger regAddr = peripheral.getBaseAddress(coreID, null);
        if (regAddr != null) {
            return regAddr.add(BigInteger.valueOf(register.getOffset()));
        }
        return null;
    }

    @Override
    public int hashCode() {
        // Hash and equality rest on the ID alone, so two instances for the same peripheral and
        // register names are equal even if built from different database objects.
        return getId().hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final RegisterData other = (RegisterData) obj;
        return getId().equals(other.getId());
    }

    @Override
    public String toString() {
        return getId();
    }

    /**
     * @return ID of register for internal use
     */
    public String getId() {
        // For example, peripheral "PORTA" and register "PCR6" give "PORTA_PCR6".
        return peripheral.getName() + "_" + register.getName(); //$NON-NLS-1$
    }
    
    /**
     * @return name of represented register
     */
    public String getName() {
        return register.getName();
    }
}
