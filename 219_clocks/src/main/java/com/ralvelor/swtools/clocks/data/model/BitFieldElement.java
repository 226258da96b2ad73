/*
 * Adapts a register bit field into a clocks element that answers both the bit-field API and the
 * element API. The bit field is looked up by peripheral, register and bit-field name in a
 * registers database. Each bit-field getter forwards to the inner bitField held by the BitField
 * base class. Hashing, equality and toString come from getID, which returns the base class getId.
 * The element side is fixed: it reports enabled for any config, has no enable setting and no
 * module reference, and rejects setting one.
 */
package com.ralvelor.swtools.clocks.data.model;

import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.utils.registers.BitField;
import com.ralvelor.swtools.utils.registers.BitFieldProvider;

import java.math.BigInteger;

public class BitFieldElement extends BitField implements IRegBitFieldAPI, IElement {

    /**
     * Copies the register, peripheral and inner bit field out of an existing BitField, so the new
     * element wraps the same inner bit field and has the same ID.
     */
    public BitFieldElement(@NonNull BitField bitField) {
        this(bitField.getRegister(), bitField.getPeripheral(), bitField.getBitField());
    }

    public BitFieldElement(@NonNull IRegisterAPI register, @NonNull IRegParentPeripheralAPI peripheral, @NonNull IRegBitFieldAPI bitField) {
        super(register, peripheral, bitField);
    }

    /**
     * Resolves the names one level at a time: peripheral, then the register inside it, then the
     * bit field inside that register. The first lookup that yields null ends the search with null,
     * so the result does not tell which name was missing.
     */
    public static @Nullable BitFieldElement valueOf(@NonNull String peripheral, @NonNull String register, @NonNull String bitField, @NonNull IRegistersDatabaseAPI registersDB) {
        IRegParentPeripheralAPI peripheralApi = BitFieldProvider.findPeripheral(peripheral, registersDB);
        if (peripheralApi != null) {
            IRegisterAPI registerAPI = BitFieldProvider.findRegister(peripheralApi, register);
            if (registerAPI != null) {
                IRegBitFieldAPI bitFieldAPI = BitFieldProvider.findBitField(registerAPI, bitField);
                if (bitFieldAPI != null) {
                    return new BitFieldElement(registerAPI, peripheralApi, bitFieldAPI);
                }
            }
        }
        return null;
    }

    /**
     * Hashes only the ID, in step with equals, so two elements built separately for the same bit
     * field compare equal and hash alike.
     */
    @Override
    public int hashCode() {
        return getID().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison means a subclass instance never equals a plain BitFieldElement,
        // even with the same ID.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final BitFieldElement other = (BitFieldElement) obj;
        return getID().equals(other.getID());
    }

    @Override
    public String toString() {
        return getID();
    }

    /**
     * From here through isArray, each getter returns what the inner bitField reports, with no
     * conversion or caching.
     */
    @Override
    public @NonNull
    String getName() {
        return bitField.getName();
    }

    @Override
    public @Nullable
    String getAlias(@NonNull String typeName) {
        return bitField.getAlias(typeName);
    }

    @Override
    public @NonNull
    String getSafeAlias(@NonNull String typeName) {
        return bitField.getSafeAlias(typeName);
    }

    @Override
    public short getOffset() {
        return bitField.getOffset();
    }

    @Override
    public short getWidth() {
        return bitField.getWidth();
    }

    @Override
    public short getItemWidth() {
        return bitField.getItemWidth();
    }

    @Override
    public Number getValueMask() {
        return bitField.getValueMask();
    }

    @Override
    public @NonNull
    BigInteger getValueMaskAsBigInteger() {
        return bitField.getValueMaskAsBigInteger();
    }

    @Override
    public Number getRegisterMask() {
        return bitField.getRegisterMask();
    }

    @Override
    public @NonNull
    String getAccessId() {
        return bitField.getAccessId();
    }

    @Override
    public @NonNull
    Number getResetMask() {
        return bitField.getResetMask();
    }

    @Override
    public @NonNull
    BigInteger getResetMaskAsBigInteger() {
        return bitField.getResetMaskAsBigInteger();
    }

    @Override
    public @NonNull
    Number getResetValue() {
        return bitField.getResetValue();
    }

    @Override
    public @NonNull
    BigInteger getResetValueAsBigInteger() {
        return bitField.getResetValueAsBigInteger();
    }

    @Override
    public @NonNull
    IRegBitFieldValueAPI[] getValues() {
        return bitField.getValues();
    }

    @Override
    public @Nullable
    IRegBitFieldValueAPI findValueByRegisterValue(BigInteger registerValue) {
        return bitField.findValueByRegisterValue(registerValue);
    }

    @Override
    public @NonNull
    String getDescription() {
        return bitField.getDescription();
    }

    @Override
    public boolean isReserved() {
        return bitField.isReserved();
    }

    @Override
    public boolean isReadOnly() {
        return bitField.isReadOnly();
    }

    @Override
    public boolean isArray() {
        return bitField.isArray();
    }

    /**
     * The config argument is ignored, so a bit-field element counts as enabled in every
     * configuration; getEnableSetting returning null fits that.
     */
    @Override
    public boolean isEnabled(@NonNull IClocksConfig config) {
        return true;
    }

    @Override
    public @Nullable
    EnableSetting getEnableSetting() {
        return null;
    }

    @Override
    public @NonNull
    String getID() {
        return getId();
    }

    @Override
    public @Nullable
    Number getRomModifiedValue() {
        return bitField.getRomModifiedValue();
    }

    @Override
    public @Nullable
    BigInteger getRomModifiedValueAsBigInteger() {
        return bitField.getRomModifiedValueAsBigInteger();
    }

    @Override
    public @Nullable
    String getModuleRef() {
        return null;
    }

    /**
     * Module references cannot be assigned: every call throws UnsupportedOperationException, while
     * getModuleRef always answers null.
     */
    @Override
    public void setModuleRef(@Nullable String moduleRef) {
        throw new UnsupportedOperationException();
    }
}
