package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.math.BigInteger;
import java.util.Collection;

/**
 * Interface specifying common interface for all register support objects.
 */
public interface IRegister {

    /**
     * Getter.
     *
     * @return parentRegister
     */
    public @Nullable IRegister getParentRegister();

    /**
     * Setter.
     *
     * @param parentRegister new parentRegister value
     */
    public void setParentRegister(@Nullable IRegister parentRegister);

    /**
     * Getter.
     *
     * @return parentPeripheral
     */
    public @NonNull String getParentPeripheral();

    /**
     * Getter.
     *
     * @return name
     */
    public @NonNull String getName();

    /**
     * Getter.
     *
     * @return setValue
     */
    public @NonNull String getSetValue();

    /**
     * Setter.
     *
     * @param setValue new setValue value
     */
    public void setSetValue(@NonNull String setValue);

    /**
     * Getter.
     *
     * @return resetValue
     */
    public @NonNull String getResetValue();

    /**
     * Getter.
     *
     * @return description
     */
    public @NonNull String getDescription();

    /**
     * Getter.
     *
     * @return addr
     */
    public @Nullable BigInteger getAddr();

    /**
     * Get the name of specific value.
     *
     * @return specific value description if value is given in mnemonic name. Null is returned when value is not represented by such mnemonic name.
     */
    public @Nullable String getValueDescription();

    /**
     * Returns final description for register. Description for both bit field and value is available in this field.
     *
     * @return bit field and value description
     */
    public @NonNull String getBitFieldAndValueDescription();

    /**
     * Getter.
     *
     * @return resetDescription
     */
    public @Nullable String getResetDescription();

    /**
     * Getter.
     *
     * @return Bit fields/registers or some sort
     */
    public @NonNull Collection<IRegister> getBitFields();

    /**
     * Setter.
     *
     * @param bitFields new bitFields value
     */
    public void setBitFields(@NonNull Collection<IRegister> bitFields);

    /**
     * Getter.
     *
     * @return isConfigured
     */
    public boolean isConfigured();

    /**
     * Setter.
     *
     * @param isConfigured new isConfigured value
     */
    public void setIsConfigured(boolean isConfigured);

    /**
     * Getter.
     *
     * @return isQualified
     */
    public boolean isQualified();

    /**
     * Setter.
     *
     * @param isQualified new isQualified value
     */
    public void setIsQualified(boolean isQualified);

    /**
     * Is the value changed or not.
     *
     * @return true means the value changed from last time it was checked
     */
    public boolean isChangedFromPreviousState();

    /**
     * Specifies whether the value is changed or not.
     *
     * @param isChangedFromPreviousState specifies changed state of the value
     */
    public void setIsChangedFromPreviousState(boolean isChangedFromPreviousState);

    /**
     * Is the given object bit field.
     *
     * @return true means the element is bit field.
     */
    public boolean isBitField();

    /**
     * Get the offset for register inside layout region.
     *
     * @return offset for register inside layout region
     */
    public int getOffset();

    /**
     * Specify offset for register inside table
     *
     * @param offset new offset
     */
    public void setOffset(int offset);

    /**
     * Getter.
     *
     * @return All bit field values of the register merged together
     */
    public @NonNull String getSetValueByBitFields();

    /**
     * Setter.
     *
     * @param setValueByBitFields new setValueByBitFields value
     */
    public void setSetValueByBitFields(@NonNull String setValueByBitFields);

    /**
     * Setter.
     *
     * @param resetValueByBitFields new resetValueByBitFields value
     */
    public void setResetValueByBitFields(@NonNull String resetValueByBitFields);

    /**
     * Getter.
     *
     * @return All bit field reset values of the register merged together
     */
    public @NonNull String getResetValueByBitFields();

    /**
     * Setter.
     * @param resetValue to be set value
     */
    public void setResetValue(@NonNull String resetValue);

    /**
     * Getter.
     *
     * @return Get bit field information or null
     */
    public @Nullable BitFieldInfo getBitFieldInfo();
}
