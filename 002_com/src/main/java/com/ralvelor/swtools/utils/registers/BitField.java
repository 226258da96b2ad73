package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;

/**
 * Pairs a database bit field with its owning register and peripheral, and builds both ids once at
 * construction. Equality and hashing use only the wrapped bit field object, not the ids or the
 * owners.
 */
public class BitField {

    /** Owning register. */
    @NonNull
    protected final IRegisterAPI register;
    /** Owning peripheral. */
    @NonNull
    protected final IRegParentPeripheralAPI peripheral;
    /** Bit field. */
    @NonNull
    protected final IRegBitFieldAPI bitField;
    /** Register's id. */
    @NonNull
    protected final String registerId;
    /** Bit fields's id. */
    @NonNull
    protected final String id;

    /**
     * Constructor.
     * @param register owning register
     * @param peripheral owning peripheral
     * @param bitField bit field
     */
    public BitField(@NonNull final IRegisterAPI register, @NonNull final IRegParentPeripheralAPI peripheral,
            @NonNull final IRegBitFieldAPI bitField) {
        // Initialize fields
        this.bitField = bitField;

        this.peripheral = peripheral;

        this.register = register;

        // Initialize id
        this.registerId = RegisterData.createId(peripheral.getName(), register.getName());
        // Reads registerId through its getter, so registerId must be assigned before this line.
        this.id = BitFieldProvider.createBitFieldId(getRegisterId(), bitField.getName());
    }

    /**
     * Creates new bit field from names of parent peripheral, parent register and bit field.
     * @param peripheral owning peripheral name
     * @param register owning register name
     * @param bitField bit field name
     * @param registersDB database with register definitions
     * @return bit field or {@code null} when it could not be found
     */
    public static @Nullable BitField valueOf(@NonNull final String peripheral, @NonNull final String register,
            @NonNull final String bitField, @NonNull final IRegistersDatabaseAPI registersDB) {

        // Find the peripheral and construct data
        final IRegParentPeripheralAPI peripheralApi = BitFieldProvider.findPeripheral(peripheral, registersDB);

        // An unknown peripheral name gives null, as an unknown register or bit field name does in
        // the overload below.
        return peripheralApi != null ? valueOf(peripheralApi, register, bitField) : null;
    }

    /**
     * Creates new bit field from parent peripheral and names of parent register and bit field.
     * @param peripheral owning peripheral API
     * @param register owning register name
     * @param bitField bit field name
     * @return bit field or {@code null} when it could not be found
     */
    public static @Nullable BitField valueOf(@NonNull final IRegParentPeripheralAPI peripheral,
            @NonNull final String register, @NonNull final String bitField) {

        final IRegisterAPI registerAPI = BitFieldProvider.findRegister(peripheral, register);

        if (registerAPI != null) {
            // Just find the bit field
            final IRegBitFieldAPI bitFieldAPI = BitFieldProvider.findBitField(registerAPI, bitField);

            if (bitFieldAPI != null) {
                return new BitField(registerAPI, peripheral, bitFieldAPI);
            }
        }

        return null;
    }

    /**
     * Creates new bit field from id.
     * @param id id string
     * @param registersDB database with register definitions
     * @return bit field or {@code null} when the id is invalid or the bit field could not be found
     */
    public static @Nullable BitField valueOf(@NonNull final String id, @NonNull final IRegistersDatabaseAPI registersDB) {
        // Parses ids of the form "A: B[C]". The register name starts two characters after the
        // colon, so exactly one character after the colon is skipped. The bit field name ends one
        // character before the end of the string, and that last character is dropped without being
        // checked. Example: "A: B[C]" gives "A", "B" and "C".
        final int colonPos = id.indexOf(':');
        // The search for '[' starts at the colon. If there is no colon, colonPos is -1, the search
        // covers the whole string, and the check below rejects the id. A colon at index 0, which
        // would give an empty peripheral name, is rejected as well.
        final int openingPos = id.indexOf('[', colonPos);

        // Invalid identifier
        if (colonPos <= 0 || openingPos <= 0)
            return null;

        // Split identifier into peripheral, register and bit field
        final String peripheralName = id.substring(0, colonPos);
        final String registerName = id.substring(colonPos + 2, openingPos);
        final String bitFieldName = id.substring(openingPos + 1, id.length() - 1);

        // Return valueOf with the found pieces
        return valueOf(peripheralName, registerName, bitFieldName, registersDB);
    }

    /**
     * Getter.
     * @return register
     */
    public @NonNull IRegisterAPI getRegister() {
        return register;
    }

    /**
     * Getter.
     * @return peripheral
     */
    public @NonNull IRegParentPeripheralAPI getPeripheral() {
        return peripheral;
    }

    /**
     * Getter.
     * @return bit field
     */
    public @NonNull IRegBitFieldAPI getBitField() {
        return bitField;
    }

    @Override
    public int hashCode() {
        return bitField.hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        // Instances built for the same bit field object are equal even if they were created with
        // different register or peripheral objects.
        if (obj instanceof BitField) {
            return bitField.equals(((BitField)obj).getBitField());
        }

        return false;
    }

    @Override
    public String toString() {
        return getId();
    }

    /**
     * Returns id.
     * @return id
     */
    public @NonNull String getId() {
        return id;
    }

    /**
     * Returns register id.
     * @return register id
     */
    public @NonNull String getRegisterId() {
        return registerId;
    }

}
