package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;

import java.math.BigInteger;
import java.util.Objects;

/**
 * Miscellaneous information about a bit field.
 */
public class BitFieldInfo {
    /** Value of the bit field. */
    @Nullable
    private final BigInteger value;
    /**
     * Mask of all bits not known to SW team which are not part of <b>value</b> member section.
     */
    @NonNull
    private BigInteger unknownBitsMask = BigInteger.ZERO; // by default no unknown bits
    /** Associated bit field. */
    @NonNull
    private final BitField bitField;
    /** Is set to {@code true} value has been changed. */
    private boolean lastlyChanged;

    /** Indicates whether bit field is modified in ROM. */
    private boolean romModified;

    /**
     * Constructor.
     * @param peripheral associated peripheral
     * @param register associated register
     * @param bitField corresponding bit field
     * @param value value
     * @param changed is set to {@code true} when the value has been changed
     */
    public BitFieldInfo(@NonNull final IRegParentPeripheralAPI peripheral, @NonNull final IRegisterAPI register,
            @NonNull final IRegBitFieldAPI bitField, @Nullable final BigInteger value, final boolean changed) {
        // The BitField built here derives its ids from the current peripheral and register names.
        this(new BitField(register, peripheral, bitField), value, changed);
    }

    /**
     * Constructor.
     * @param bitField corresponding bit field
     * @param value value
     * @param changed is set to {@code true} when the value has been changed
     */
    public BitFieldInfo(@NonNull final BitField bitField, @Nullable final BigInteger value, final boolean changed) {
        // Initialize fields
        this.value = value;
        // With this constructor the unknown bits mask keeps its default of zero, so every bit
        // counts as known.
        this.bitField = bitField;
        this.lastlyChanged = changed;
        // New instances always start as not modified in ROM. Only setRomModified or the copying
        // constructor can make this flag true.
        this.romModified = false;
    }

    /**
     * Constructor.
     * @param bitField corresponding bit field
     * @param value value
     * @param unknownBitsMask mask of all bits not known to SW team, and which are not part of <b>value</b> section
     * @param changed is set to {@code true} when the value has been changed
     */
    public BitFieldInfo(@NonNull final BitField bitField, @Nullable final BigInteger value, @NonNull final BigInteger unknownBitsMask,
            final boolean changed) {
        // Initialize fields
        this.value = value;
        this.bitField = bitField;
        this.lastlyChanged = changed;
        this.romModified = false;
        this.unknownBitsMask = unknownBitsMask;
    }

    /**
     * Constructor. Creates a bit field information with an empty value.
     * @param bitField corresponding bit field
     */
    public BitFieldInfo(@NonNull final BitField bitField) {
        // A null value makes isConfigured return false and getMaskedValue return null.
        this(bitField, null, false);
    }

    /**
     * Creates a new bit field information based on existing one.
     * @param original original bit field information
     * @param value value of a bit field, {@code null} keeps the original value
     * @param unknownBitsMask mask of all bits not known to SW team, and which are not part of <b>value</b> section,
     *     {@code null} keeps the original mask
     */
    public BitFieldInfo(@NonNull final BitFieldInfo original, @Nullable final BigInteger value, @Nullable final BigInteger unknownBitsMask) {
        // Null means keep the original, so this constructor can never clear an existing value back
        // to null.
        this.value = value != null ? value
                : original.getValue();

        this.unknownBitsMask = unknownBitsMask != null ? unknownBitsMask
                : original.getUnknownBitsMask();

        this.bitField = original.getBitField();
        // Unlike the other constructors, this one copies both flags from the original instead of
        // resetting them.
        this.lastlyChanged = original.lastlyChanged;
        this.romModified = original.romModified;
    }

    /**
     * Creates new bit field information from names of peripheral, register and bit field, bit field value and additional flags.
     * @param peripheral peripheral name
     * @param register register name
     * @param bitField bit field name
     * @param value value
     * @param changed is set to {@code true} when the value has been changed
     * @param registersDB database with register definitions
     * @return new bit field information data. Null value is returned when bit field could not be found.
     */
    public static @Nullable BitFieldInfo create(@NonNull final String peripheral, @NonNull final String register,
            @NonNull final String bitField, @Nullable final BigInteger value, final boolean changed, @NonNull final IRegistersDatabaseAPI registersDB) {
        final BitField foundBitField = BitField.valueOf(peripheral, register, bitField, registersDB);

        // The value is not checked against the bit field. Null is returned only when the lookup by
        // names fails.
        return foundBitField == null ? null : new BitFieldInfo(foundBitField, value, changed);
    }

    /**
     * Creates new bit field information from names of peripheral, register and bit field, bit field value and additional flags.
     * @param peripheral peripheral name
     * @param register register name
     * @param bitField bit field name
     * @param value value
     * @param unknownBitsMask mask of all bits not known to SW team, and which are not part of <b>value</b> section
     * @param changed is set to {@code true} when the value has been changed
     * @param registersDB database with register definitions
     * @return new bit field information data. Null value is returned when bit field could not be found.
     */
    public static @Nullable BitFieldInfo create(@NonNull final String peripheral, @NonNull final String register,
            @NonNull final String bitField, @Nullable final BigInteger value, @NonNull final BigInteger unknownBitsMask, final boolean changed,
            @NonNull final IRegistersDatabaseAPI registersDB) {
        final BitField foundBitField = BitField.valueOf(peripheral, register, bitField, registersDB);

        return foundBitField == null ? null : new BitFieldInfo(foundBitField, value, unknownBitsMask, changed);
    }

    public @NonNull String getPeripheral() {
        return bitField.getPeripheral().getName();
    }

    public @NonNull String getRegister() {
        return bitField.getRegister().getName();
    }

    public @NonNull String getBitFieldName() {
        return bitField.getBitField().getName();
    }

    public @NonNull BitField getBitField() {
        return bitField;
    }

    public @NonNull IRegParentPeripheralAPI getPeripheralAPI() {
        return bitField.getPeripheral();
    }

    public @NonNull IRegisterAPI getRegisterAPI() {
        return bitField.getRegister();
    }

    public @NonNull IRegBitFieldAPI getBitFieldAPI() {
        return bitField.getBitField();
    }

    public @Nullable BigInteger getValue() {
        return value;
    }

    /**
     * @return mask of all bits not known to SW team, and which are not part of <b>value</b> section
     */
    public @NonNull BigInteger getUnknownBitsMask() {
        return unknownBitsMask;
    }

    /**
     * @return value masked with known bits only (unknown bits are set to zero)
     */
    public @Nullable BigInteger getMaskedValue() {
        final BigInteger valueLoc = getValue();

        // Example: value 0b1011 with unknown mask 0b0011. The inverted mask ends in ...1100, and
        // the AND gives 0b1000. BigInteger.not gives a negative number with leading ones, so the
        // value's high bits above the mask are kept.
        if (valueLoc != null) {
            // Invert the mask and keep only known bits of the value
            return valueLoc.and(getUnknownBitsMask().not());
        }

        return null;
    }

    /**
     * Tells whether this bit field value is not the same as its reset value.
     *
     * @return {@code true} when item is configured, otherwise {@code false} is returned
     */
    public boolean isConfigured() {
        final BigInteger valueLoc = this.value;

        if (valueLoc == null) {
            return false;
        }

        final IRegBitFieldAPI bitFld = this.bitField.getBitField();

        // The comparison uses the raw value, so set unknown bits also count towards differing from
        // the reset value.
        if (bitFld.getResetValueAsBigInteger().compareTo(valueLoc) != 0) {
            return true;
        }

        return false;
    }

    /**
     * is set to {@code true} value has been changed.
     */
    public boolean isChanged() {
        // This flag is copied by the copying constructor and changed only through setChanged.
        // Nothing else in this class updates it.
        return this.lastlyChanged;
    }

    public void setChanged(final boolean isChanged) {
        this.lastlyChanged = isChanged;
    }

    /**
     * @return {@code true} when bit field is modified in ROM code, {@code false} when bit field is not modified
     */
    public boolean isRomModified() {
        return this.romModified;
    }

    /**
     * Sets whether this bit field is modified during ROM code execution.
     *
     * @param modified set {@code true} when bit field is modified in ROM code, otherwise {@code false}
     */
    public void setRomModified(final boolean modified) {
        romModified = modified;
    }

    /**
     * Returns full register name.
     * @return full register name
     */
    public @NonNull String getFullRegisterName() {
        // Example: peripheral "P" and register "R" give "P_R". This name is built separately from
        // the register id kept in BitField.
        return new StringBuilder(getPeripheral()).append('_').append(getRegister()).toString();
    }

    @Override
    public @NonNull String toString() {
        // A missing value is printed as "null", for example "<bit field id>=null".
        return new StringBuilder(bitField.toString()).append("=").append(Objects.toString(value)).toString();
    }
}
