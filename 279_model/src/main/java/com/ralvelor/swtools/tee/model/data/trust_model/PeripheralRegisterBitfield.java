/*
 * Holds a plain value identifying a bit field inside a named register, with an optional peripheral
 * name, and defines value equality over all three strings. Instances start empty and are filled
 * through setters or the three-argument constructor.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

public class PeripheralRegisterBitfield {

    /**
     * Null means no peripheral was given; equals treats two nulls as equal, and null as different
     * from any name.
     */
    @Nullable
    private String peripheralName = null;
    private String register = "";
    private String bitField = "";

    public PeripheralRegisterBitfield() {}

    public PeripheralRegisterBitfield(@Nullable String peripheralName, String register, String bitField) {
        super();
        this.peripheralName = peripheralName;
        this.register = register;
        this.bitField = bitField;
    }

    public String getBitField() {
        return bitField;
    }

    public String getRegister() {
        return register;
    }

    public @Nullable String getPeripheralName() {
        return peripheralName;
    }

    public void setBitField(String bitField) {
        this.bitField = bitField;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public void setPeripheralName(@Nullable String peripheralName) {
        this.peripheralName = peripheralName;
    }

    @Override
    public int hashCode() {
        // Only bitField and register feed the hash, so objects that differ just in peripheral name
        // share a hash code while equals still tells them apart.
        return Objects.hash(bitField, register);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        PeripheralRegisterBitfield other = (PeripheralRegisterBitfield) obj;
        return Objects.equals(bitField, other.bitField) && Objects.equals(peripheralName, other.peripheralName)
            && Objects.equals(register, other.register);
    }

    @Override
    public String toString() {
        return String.format("%s [peripheralName=%s, register=%s, bitField=%s]",
            PeripheralRegisterBitfield.class.getSimpleName(), peripheralName, register, bitField);
    }
}
