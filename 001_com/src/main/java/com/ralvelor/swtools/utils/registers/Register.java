package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Class representing a register in the peripheral.
 *
 */
@Deprecated
public class Register implements IRegister {

    /**
     * The register name.
     */
    @NonNull
    private String name;

    /**
     * The latest set value.
     */
    @NonNull
    private String setValue;

    /**
     * The last reset value.
     */
    @NonNull
    private String resetValue;

    /**
     * Description for a particular value.
     */
    @Nullable
    private String valueDescription;

    /**
     * The register description.
     */
    @NonNull
    private final String description;

    /**
     * The address of the register.
     */
    @Nullable
    private final BigInteger addr;

    /**
     * The parent peripheral in which the register is.
     */
    @NonNull
    private String parentPeripheral;

    /**
     * The parent register in which the register is. Null if not present.
     */
    @Nullable
    private IRegister parentRegister;

    /**
     * The bit fields belonging to the register.
     */
    @NonNull
    private Collection<IRegister> bitFields = new ArrayList<>();

    /**
     * The set value determined from the bit-fields.
     */
    @NonNull
    private String setValueByBitFields = ""; //$NON-NLS-1$

    /**
     * The reset value determined from the bit-fields.
     */
    @NonNull
    private String resetValueByBitFields = ""; //$NON-NLS-1$

    /**
     * Sets if a register is configured.
     */
    private boolean isConfigured = false;

    /**
     * Sets if a register is present in qualified DB.
     */
    private boolean isQualified = true;

    /**
     * Sets if a register has changed its state versus the previous state. This will be updated when comparing register
     * lists.
     */
    private boolean isChangedFromPreviousState = false;

    /**
     * The offset of the bit field inside the register.
     */
    private int offset = 0;

    /**
     * Description of the bit field together with its value.
     */
    @NonNull
    private String bitFieldAndValueDescription;

    /**
     * Description of the reset value.
     */
    @Nullable
    private String resetDescription;

    /**
     * Constructor.
     * 
     * @param name
     *            the name of register or bit field
     * @param parentPeripheral
     *            the name of parent peripheral
     * @param setValue
     *            register or bit field value (for bit-field determined by mask and offset within register)
     * @param resetValue
     *            the reset value
     * @param parentRegister
     *            the parent register, null if not present
     * @param description
     *            the description
     * @param addr
     *            the address
     * @param bitFieldAndValueDescription
     *            description of the bit field together with its value
     * @param valueDescription
     *            description of the value
     * @param resetDescription
     *            description of the reset value
     */
    public Register(@NonNull String name, @NonNull String parentPeripheral, @NonNull String setValue,
            @NonNull String resetValue, @Nullable IRegister parentRegister, @Nullable String description,
            @Nullable BigInteger addr, @NonNull String bitFieldAndValueDescription, @Nullable String valueDescription,
            @Nullable String resetDescription) {
        this.name = name;
        this.parentPeripheral = parentPeripheral;
        this.setValue = setValue;
        this.resetValue = resetValue;
        this.parentRegister = parentRegister;
        // Only description goes through safeString; the other strings are stored exactly as given.
        this.description = UtilsText.safeString(description);
        // The address may be null, and getAddr passes that through.
        this.addr = addr;
        this.bitFieldAndValueDescription = bitFieldAndValueDescription;
        this.valueDescription = valueDescription;
        this.resetDescription = resetDescription;
    }

    @Override
    public @Nullable IRegister getParentRegister() {
        return this.parentRegister;
    }

    @Override
    public @NonNull String getParentPeripheral() {
        return this.parentPeripheral;
    }

    @Override
    public @NonNull String getName() {
        return this.name;
    }

    @Override
    public @NonNull String getSetValue() {
        return this.setValue;
    }

    @Override
    public void setSetValue(@NonNull String setValue) {
        // Setting the value leaves setValueByBitFields untouched; the two are stored and updated
        // independently.
        this.setValue = setValue;
    }

    @Override
    public @NonNull String getResetValue() {
        return this.resetValue;
    }

    @Override
    public @NonNull String getDescription() {
        return this.description;
    }

    @Override
    public BigInteger getAddr() {
        return this.addr;
    }

    @Override
    public @NonNull Collection<IRegister> getBitFields() {
        // Returns the stored collection itself, so callers can add to or remove from this
        // register's bit fields.
        return this.bitFields;
    }

    @Override
    public void setBitFields(@NonNull Collection<IRegister> bitFields) {
        // The given collection is stored by reference, not copied, so later changes by the caller
        // show through here.
        this.bitFields = bitFields;
    }

    @Override
    public boolean isConfigured() {
        return this.isConfigured;
    }

    @Override
    public void setIsConfigured(boolean isConfigured) {
        this.isConfigured = isConfigured;
    }

    @Override
    public boolean isQualified() {
        return this.isQualified;
    }

    @Override
    public void setIsQualified(boolean isQualified) {
        this.isQualified = isQualified;
    }

    @Override
    public boolean isChangedFromPreviousState() {
        return this.isChangedFromPreviousState;
    }

    @Override
    public void setIsChangedFromPreviousState(boolean isChangedFromPreviousState) {
        this.isChangedFromPreviousState = isChangedFromPreviousState;
    }

    /**
     * Hashes only name and resetValue, both of which equals also compares, so equal objects hash
     * alike. setResetValue changes the hash, so an instance should not be changed while it sits in
     * a hash-based collection.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + name.hashCode();
        result = prime * result + resetValue.hashCode();
        return result;
    }

    /**
     * Equality looks at name, parent peripheral, parent register name and reset value only. Set
     * value, bit fields, address, offset and flags are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Register other = (Register) obj;
        if (!name.equals(other.name)) {
            return false;
        }
        if (!parentPeripheral.equals(other.parentPeripheral)) {
            return false;
        }
        // The parent registers are compared by name only, not by equals or identity.
        final IRegister parentRegisterLoc = parentRegister;
        final IRegister otherParentRegisterLoc = other.parentRegister;

        final String parentReg = parentRegisterLoc != null ? parentRegisterLoc.getName() : null;
        final String otherParentReg = otherParentRegisterLoc != null ? otherParentRegisterLoc.getName() : null;

        // Two registers without a parent match; one with and one without a parent do not.
        if (parentReg == null) {
            if (otherParentReg != null) {
                return false;
            }
        }
        else if (!parentReg.equals(otherParentReg)) {
            return false;
        }
        if (!resetValue.equals(other.resetValue)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isBitField() {
        // True whenever the bit-field collection is empty, which includes a register that simply
        // has no bit fields set.
        return this.getBitFields().isEmpty();
    }

    @Override
    public int getOffset() {
        return this.offset;
    }

    @Override
    public void setOffset(int offset) {
        // The offset starts at 0 until set here.
        this.offset = offset;
    }

    @Override
    public @NonNull String getSetValueByBitFields() {
        return this.setValueByBitFields;
    }

    @Override
    public void setSetValueByBitFields(@NonNull String setValue) {
        this.setValueByBitFields = setValue;
    }

    @Override
    public void setResetValueByBitFields(@NonNull String setValue) {
        this.resetValueByBitFields = setValue;
    }

    @Override
    public @NonNull String getResetValueByBitFields() {
        return this.resetValueByBitFields;
    }

    @Override
    public void setResetValue(@NonNull String resetValue) {
        // This changes both the hash and equality of this instance.
        this.resetValue = resetValue;
    }

    @Override
    public void setParentRegister(@Nullable IRegister register) {
        this.parentRegister = register;
    }

    @Override
    public @NonNull String getBitFieldAndValueDescription() {
        return this.bitFieldAndValueDescription;
    }

    @Override
    public @Nullable String getValueDescription() {
        return this.valueDescription;
    }

    @Override
    public String getResetDescription() {
        return this.resetDescription;
    }

    /**
     * Sets the description of the reset value.
     * 
     * @param description
     *            new description, may be null
     */
    public void setResetDescription(@Nullable String description) {
        this.resetDescription = description;
    }

}
