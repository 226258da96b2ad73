package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Register data implementation.
 */
public class Register implements IRegister {
    /** Description is never {@code null}, but in some cases it is empty. */
    @NonNull
    private final String description;
    /** Pure name of the register. */
    @NonNull
    private String name;
    /** String representing the set content. */
    @NonNull
    private String setValue;
    /** String representing the reset content. */
    @NonNull
    private String resetValue;
    /** Name of the peripheral containing this register. */
    @NonNull
    private String parentPeripheral;
    /**
     * If register is bit field, then information about parent register is provided in this field.
     */
    @Nullable
    private IRegister parentRegister;
    /** Bit fields or bits related information is grouped in this field. */
    @NonNull
    private Collection<IRegister> bitFields = new ArrayList<>();
    /** Set value by concatenated bit fields values. */
    @NonNull
    private String setValueByBitFields = "";
    /** Reset value by concatenated bit fields values. */
    @NonNull
    private String resetValueByBitFields = "";
    /**
     * Specifies whether register is configured or not
     */
    private boolean isConfigured = false;
    /**
     * Specifies whether register is qualified or not
     */
    private boolean isQualified = true;
    /** Specifies whether value for register was changed from previously known value or not. */
    private boolean isChangedFromPreviousState = false;
    /**
     * Offset inside the table column
     */
    private int offset = 0;
    /**
     * Null when the value has no mnemonic name.
     */
    @Nullable
    private String valueDescription;
    /**
     * The field name is spelled "bitFiled". It is exposed through getBitFieldAndValueDescription.
     */
    @NonNull
    private String bitFiledAndValueDescription;
    @Nullable
    private String resetDescription;
    /** Bit field information, if any. */
    @Nullable
    private BitFieldInfo bitFieldInfo = null;
    /** Address of the register in memory map. */
    @Nullable
    private final BigInteger addr;

    /**
     * Constructor.
     *
     * @param name name of the register
     * @param parentPeripheral name of peripheral containing this register
     * @param setValue string representing the set content
     * @param resetValue string representing the reset content
     * @param parentRegister parent register for this register - if it exists
     * @param description from database if there is one.
     * @param addr address of register in memory map
     * @param bitFieldAndValueDescription bit field and value description
     * @param valueDescription mnemonic name of specific value used in bit field
     * @param resetDescription reset value description
     */
    public Register(@NonNull final String name, @NonNull final String parentPeripheral, @NonNull final String setValue,
            @NonNull final String resetValue, @Nullable final IRegister parentRegister, @Nullable final String description,
            @Nullable final BigInteger addr, @NonNull final String bitFieldAndValueDescription, @Nullable final String valueDescription,
            @Nullable final String resetDescription) {
        // bitFields starts as an empty list, so a new Register reports isBitField() as true until
        // setBitFields supplies children.
        this.name = name;
        this.parentPeripheral = parentPeripheral;
        this.setValue = setValue;
        this.resetValue = resetValue;
        this.parentRegister = parentRegister;
        // The nullable argument is passed through safeString because the field is declared
        // non-null.
        this.description = UtilsText.safeString(description);
        this.addr = addr;
        this.bitFiledAndValueDescription = bitFieldAndValueDescription;
        this.valueDescription = valueDescription;
        this.resetDescription = resetDescription;
    }

    @Override
    public @Nullable IRegister getParentRegister() {
        return parentRegister;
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
    public void setSetValue(@NonNull final String setValue) {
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
        return this.bitFields;
    }

    @Override
    public void setBitFields(@NonNull final Collection<IRegister> bitFields) {
        // Stores the caller's collection itself, and getBitFields returns that same collection.
        // Changes made through either reference are seen by both.
        this.bitFields = bitFields;
    }

    @Override
    public boolean isConfigured() {
        return this.isConfigured;
    }

    @Override
    public void setIsConfigured(final boolean isConfigured) {
        this.isConfigured = isConfigured;
    }

    @Override
    public boolean isQualified() {
        return this.isQualified;
    }

    @Override
    public void setIsQualified(final boolean isQualified) {
        this.isQualified = isQualified;
    }

    @Override
    public boolean isChangedFromPreviousState() {
        return this.isChangedFromPreviousState;
    }

    @Override
    public void setIsChangedFromPreviousState(final boolean isChangedFromPreviousState) {
        this.isChangedFromPreviousState = isChangedFromPreviousState;
    }

    /**
     * Hashes only name and resetValue, a subset of the fields equals compares, so equal registers
     * get equal hashes. resetValue can change through setResetValue, so a Register must not be
     * modified that way while it sits in a hash-based collection.
     */
    @Override
    public int hashCode() {
        final int prime = 31;

        int result = 1;
        result = prime * result + this.name.hashCode();
        result = prime * result + this.resetValue.hashCode();

        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Compares exact classes, so an instance of a subclass is never equal to a plain Register.
        if (getClass() != obj.getClass()) {
            return false;
        }

        final Register other = (Register)obj;

        if (!this.name.equals(other.name)) {
            return false;
        }

        if (!this.parentPeripheral.equals(other.parentPeripheral)) {
            return false;
        }

        // Parent registers are compared by name only. Two missing parents match, while a missing
        // parent and a present one do not.
        final IRegister parentRegisterLoc = this.parentRegister;
        final IRegister otherParentRegisterLoc = other.parentRegister;

        final String parentReg = parentRegisterLoc != null ? parentRegisterLoc.getName()
                : null;

        final String otherParentReg = otherParentRegisterLoc != null ? otherParentRegisterLoc.getName()
                : null;

        if (parentReg == null) {
            if (otherParentReg != null) {
                return false;
            }

        } else if (!parentReg.equals(otherParentReg)) {
            return false;
        }

        if (!this.resetValue.equals(other.resetValue)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isBitField() {
        // Any register whose bit field collection is empty counts as a bit field, including one
        // whose children have not been set yet.
        return getBitFields().isEmpty();
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public void setOffset(final int offset) {
        this.offset = offset;
    }

    @Override
    public @NonNull String getSetValueByBitFields() {
        return this.setValueByBitFields;
    }

    @Override
    public void setSetValueByBitFields(@NonNull final String setValue) {
        this.setValueByBitFields = setValue;
    }

    /**
     * The parameter is named setValue, but it sets the reset value merged from the bit fields.
     */
    @Override
    public void setResetValueByBitFields(@NonNull final String setValue) {
        this.resetValueByBitFields = setValue;
    }

    @Override
    public @NonNull String getResetValueByBitFields() {
        return this.resetValueByBitFields;
    }

    @Override
    public void setResetValue(@NonNull final String resetValue) {
        this.resetValue = resetValue;
    }

    @Override
    public void setParentRegister(@Nullable final IRegister register) {
        this.parentRegister = register;
    }

    @Override
    public @NonNull String getBitFieldAndValueDescription() {
        return this.bitFiledAndValueDescription;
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
     * Setter.
     *
     * @param description new reset description
     */
    public void setResetDescription(@Nullable final String description) {
        this.resetDescription = description;
    }

    @Override
    public @Nullable BitFieldInfo getBitFieldInfo() {
        return this.bitFieldInfo;
    }

    /**
     * Setter.
     *
     * @param info new bit field information
     */
    public void setBitFieldInfo(@Nullable final BitFieldInfo info) {
        this.bitFieldInfo = info;
    }
}
