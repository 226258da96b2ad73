package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Register with its bit fields and its values.
 * 
 */
@NonNullByDefault
public class RegisterInfo {
    /** Represented register. **/
    private final RegisterData register;

    /** Register value. **/
    private final BigInteger value;

    /** List of bit fields with values. **/
    private List<BitFieldInfo> bitFieldValues;

    /** Shows if value changed comparing to previous one. **/
    private boolean lastlyChanged;

    /** Shows if register located in ROM is modified, e.g. as requested by user. **/
    private boolean romModified;

    /**
     * Constructs new instance of {@link RegisterInfo} for input register based on value, e.g. obtained from HW.
     * 
     * @param peripheral
     *            parent peripheral
     * @param register
     *            represented register
     * @param value
     *            optional register value
     * @param changed
     *            indication if register value is modified comparing to previous one
     */
    public RegisterInfo(IRegParentPeripheralAPI peripheral, IRegisterAPI register, @Nullable BigInteger value,
            boolean changed) {
        this(new RegisterData(register, peripheral), value, changed);
    }

    /**
     * Constructs new instance of {@link RegisterInfo} for input register based on value, e.g. obtained from HW.
     * 
     * @param register
     *            represented register data
     * @param value
     *            optional register value
     * @param changed
     *            indication if register value is modified comparing to previous one
     */
    public RegisterInfo(RegisterData register, @Nullable BigInteger value, boolean changed) {
        // lastlyChanged must be set before createBitFieldValues, which copies it into every
        // BitFieldInfo. bitFieldValues must exist before getValueFromBitFields reads it.
        this.register = register;
        this.lastlyChanged = changed;
        romModified = false;
        bitFieldValues = createBitFieldValues(value);
        // Without a given value, the register value is rebuilt from the bit-field reset values.
        this.value = value != null ? value : getValueFromBitFields();
    }

    /**
     * Constructs new instance of {@link RegisterInfo} for input register with default values of related bit fields.
     * 
     * @param register
     *            represented register data
     */
    public RegisterInfo(RegisterData register) {
        this(register, null, false);
    }

    /**
     * Creates new {@link RegisterInfo} instance. Value of register can be set, or if not provided, taken
     * initially from reset value. Bitfields of register are represented by child {@link BitFieldInfo} objects with
     * reset value or to be set from input register value.
     * 
     * @param peripheral
     *            name of parent peripheral
     * @param register
     *            name of register
     * @param value
     *            optional register value
     * @param changed
     *            indication if register value is modified comparing to previous one
     * @param registersDB
     *            actual database
     * @return created instance or null if the register could not be found in DB
     */
    @Nullable
    public static RegisterInfo create(String peripheral, String register, @Nullable BigInteger value, boolean changed,
            IRegistersDatabaseAPI registersDB) {
        final RegisterData foundRegisterData = RegisterData.valueOf(peripheral, register, registersDB);
        // Returns null when the peripheral or register is unknown.
        return foundRegisterData == null ? null : new RegisterInfo(foundRegisterData, value, changed);
    }

    /**
     * @return name of parent peripheral
     */
    public String getPeripheral() {
        return register.getPeripheral().getName();
    }

    /**
     * @return represented register name
     */
    public String getRegister() {
        return register.getName();
    }

    /**
     * @return general register data of represented register
     */
    public RegisterData getRegisterData() {
        return register;
    }

    /**
     * @return represented peripheral information
     */
    public IRegParentPeripheralAPI getPeripheralAPI() {
        return register.getPeripheral();
    }

    /**
     * @return represented register information
     */
    public IRegisterAPI getRegisterAPI() {
        return register.getRegister();
    }

    /**
     * @return register value
     */
    public BigInteger getValue() {
        return value;
    }

    /**
     * @return bit fields of represented register
     */
    public List<BitFieldInfo> getBitFieldValues() {
        // The stored list is returned as is, so changes to its BitFieldInfo objects affect
        // isChanged and this register.
        return bitFieldValues;
    }

    /**
     * @return true if any bit-field of this register or it self was changed comparing to previous state
     */
    public boolean isChanged() {
        // Once true, the flag stays true until setChanged(false) clears it.
        if (lastlyChanged) {
            return true;
        }

        // register is changed if any of its bit fields is changed
        lastlyChanged = bitFieldValues.stream().anyMatch(BitFieldInfo::isChanged);

        return lastlyChanged;
    }

    /**
     * Method to set if the register and all its bit fields were changed.
     * 
     * @param isChanged
     *            new changed state
     */
    public void setChanged(boolean isChanged) {
        lastlyChanged = isChanged;
        // Clearing or setting the flag also applies to every bit-field.
        bitFieldValues.forEach(f -> f.setChanged(isChanged));
    }

    /**
     * @return true if ROM content in RAM should be modified, false otherwise; ROM should be modified if user wants to
     *         change value of register.
     */
    public boolean isRomModified() {
        return romModified;
    }

    /**
     * Sets new value of modification indicator if register located in ROM should be modified.
     * 
     * @param modified
     *            new value of the indicator
     */
    public void setRomModified(boolean modified) {
        romModified = modified;
    }

    /**
     * Generates list of {@link BitFieldInfo} from {@link #register} and value. Bit field values are taken from the
     * input register value, if not available, bit fields are set from reset values.
     * 
     * @param registerValue
     *            optional register value
     */
    private List<BitFieldInfo> createBitFieldValues(@Nullable BigInteger registerValue) {
        final ArrayList<BitFieldInfo> values = new ArrayList<>();
        register.getBitFields().forEach(x -> {
            // The reset value is the default. With a register value, the field is extracted as
            // (value >> offset) & mask: 0x0100 with offset 8 and mask 0x1 gives 1. The result is
            // cut to 64 bits.
            long longValue = x.getBitField().getResetValue().longValue();
            if (registerValue != null) {
                // fill value from register value
                longValue = registerValue.shiftRight(x.getBitField().getOffset())
                        .and(BigInteger.valueOf(x.getBitField().getValueMaskAsBigInteger().longValue())).longValue();
            }
            // Each bit-field starts with the register's changed flag.
            values.add(new BitFieldInfo(x, BigInteger.valueOf(longValue), lastlyChanged));
        });
        return values;
    }

    /**
     * Generates value of register based on its bit fields.
     * 
     * @return value of represented register
     */
    private BigInteger getValueFromBitFields() {
        BigInteger result = BigInteger.ZERO;
        for (final BitFieldInfo bf: getBitFieldValues()) {
            final short offset = bf.getBitFieldAPI().getOffset();
            final BigInteger bfval = bf.getValue();
            assert bfval != null;
            // Fields are ORed into place without masking. Offset 0 value 0x3 and offset 8 value
            // 0x1 give 0x103, and overlapping bits merge.
            result = result.or(bfval.shiftLeft(offset));
        }
        return result;
    }
}
