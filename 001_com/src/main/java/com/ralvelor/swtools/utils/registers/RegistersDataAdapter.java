package com.ralvelor.swtools.utils.registers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldValueAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegParentPeripheralAPI;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegisterAPI;
import com.ralvelor.swtools.provider.configuration.storage.ProcessorCore;
import com.ralvelor.swtools.utils.Messages;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Adapter that turns list of registers with BitFieldInfo into list of IRegisters
 *
 */
public class RegistersDataAdapter implements IRegistersDataProvider {
    /**
     * format of regEx for String.replaceFirst()
     */
    private static final String FORMAT_REGEX_0 = "\\{0}";

    /**
     * format of regEx for String.replaceFirst()
     */
    private static final String FORMAT_REGEX_1 = "\\{1}";

    /**
     * Registers are rendered in hexadecimal and bit fields in binary, in both the value strings
     * and the hover texts.
     */
    private static final int REGISTER_RADIX = 16;
    private static final int BIT_FIELD_RADIX = 2;

    /**
     * IRegistersContentProvider interface
     */
    @NonNull
    private final IRegistersContentProvider bitFieldsContentProvider;

    /**
     * boolean, true if unspecified bit fields are to be shown in registers view
     */
    private final boolean showUnspecifiedBitFields;

    /**
     * Constructor.
     * @param bitFieldsContentProvider
     * @param showUnspecifiedBitFields
     */
    public RegistersDataAdapter(@NonNull final IRegistersContentProvider bitFieldsContentProvider, boolean showUnspecifiedBitFields) {
        this.bitFieldsContentProvider = bitFieldsContentProvider;
        this.showUnspecifiedBitFields = showUnspecifiedBitFields;
    }

    /**
     * Constructor.
     * @param bitFieldsContentProvider
     */
    public RegistersDataAdapter(@NonNull final IRegistersContentProvider bitFieldsContentProvider) {
        // Defaults to showing every bit field the register defines, not only those the provider
        // supplied.
        this(bitFieldsContentProvider, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public final Collection<@NonNull IRegister> getRegisters(@NonNull ProcessorCore core) {
        @NonNull
        final Collection<@NonNull BitFieldInfo> bitFieldsInfo = this.bitFieldsContentProvider.getContent();

        // first - loop all bit fields provided by the provider and
        // arrange them into collections / categorize by their parent register
        // [peripheralName|registerName] -> [list of bit fields in the register]
        // keys are full names of registers - peripheralName|registerName
        Map<@NonNull String, Collection<@NonNull BitFieldInfo>> byRegister = new HashMap<>();
        // Groups the provider's bit fields by "peripheralName|registerName". Each group is a
        // HashSet, so infos that are equal collapse into one. Register order in the result follows
        // HashMap iteration, not provider order.
        for (BitFieldInfo bfInfo : bitFieldsInfo) {
            final String fullRegName = bfInfo.getFullRegisterName();
            Collection<@NonNull BitFieldInfo> regBitFields = byRegister.get(fullRegName);
            if (regBitFields == null) {
                regBitFields = new HashSet<>();
                byRegister.put(fullRegName, regBitFields);
            }
            regBitFields.add(bfInfo);
        }
        // second - create IRegister objects for each register
        Collection<@NonNull IRegister> registers = new ArrayList<>();

        // loop for each register
        for (Map.Entry<@NonNull String, Collection<@NonNull BitFieldInfo>> entry : byRegister.entrySet()) {
            String regFullName = entry.getKey();
            Collection<@NonNull BitFieldInfo> regBitFields = entry.getValue();

            Collection<@NonNull IRegister> bitFieldsData = new ArrayList<>();
            IRegisterAPI register = null;
            IRegParentPeripheralAPI peripheral = null;

            // bit fields created from the list are collected by their name
            Set<@NonNull String> createdBitFields = new HashSet<>();
            // loop for each bit field and collect all bit field data into list
            for (BitFieldInfo bfInfo : regBitFields) {
                // The register and peripheral come from whichever info the set yields last. All
                // infos in a group share the same full register name.
                register = bfInfo.getRegisterAPI();
                peripheral = bfInfo.getPeripheralAPI();

                bitFieldsData.add(createBitField(bfInfo));
                createdBitFields.add(bfInfo.getBitFieldName());
            }

            // A group without a register or peripheral is skipped entirely. The bit field rows
            // already built for it are dropped.
            if (register == null || peripheral == null) {
                continue;
            }

            // collect bit fields for those that wasn't already collected from "regBitFields"
            if (showUnspecifiedBitFields) {
                // Adds database bit fields that the provider did not supply, matched by name only.
                // These rows get no provider value.
                for (IRegBitFieldAPI bitFieldFromDb : register.getBitFields()) {
                    if (!createdBitFields.contains(bitFieldFromDb.getName())) {
                        BitField bitField = new BitField(register, peripheral, bitFieldFromDb);
                        BitFieldInfo bitFieldInfo = new BitFieldInfo(bitField);
                        // Marks the field as ROM modified so its reset hover shows both the
                        // after-reset value and the ROM value.
                        bitFieldInfo.setRomModified(bitFieldFromDb.getRomModifiedValue() != null);
                        bitFieldsData.add(createBitField(bitFieldInfo));
                    }
                }
            }

            // create IRegister object for register
            IRegister registerData = createRegister(regFullName, peripheral, register, regBitFields, bitFieldsData, core);

            registers.add(registerData);
        }
        return registers;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public final void setRegisters(@NonNull Collection<@NonNull IRegister> registers) {
        // not supported
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public final Collection<@NonNull String> getPeripherals() {
        // The set removes duplicate peripheral names; iteration order is unspecified.
        Set<@NonNull String> peripherals = new HashSet<>();
        for (BitFieldInfo bfInfo : this.bitFieldsContentProvider.getContent()) {
            peripherals.add(bfInfo.getPeripheral());
        }
        return peripherals;
    }

    /**
     * Creates and initializes new register data
     * @param fullName full name of the register
     * @param peripheral IRegParentPeripheralAPI instance
     * @param registerFromDb IRegisterAPI instance
     * @param bitFieldsInfo Collection of all bit fields info. These objects are needed in order to compute register set value and register set mask.
     * @param bitFieldsData Collection of all bit fields which shall be set to the new register
     *
     * @return new register data
     */
    @NonNull
    private static IRegister createRegister(@NonNull String fullName, @NonNull IRegParentPeripheralAPI peripheral,
                                            @NonNull IRegisterAPI registerFromDb, @NonNull Collection<@NonNull BitFieldInfo> bitFieldsInfo,
                                            @NonNull Collection<@NonNull IRegister> bitFieldsData, @NonNull ProcessorCore core) {
        // get special values with respect to ROM code modification
        BigInteger registerResetOriginalValue = getResetValue(registerFromDb);
        // Null when no bit field has a ROM value, or when the combined ROM value equals the reset
        // value.
        BigInteger registerRomModifiedValue = getRomModifiedValue(registerResetOriginalValue, registerFromDb);
        BigInteger registerResetValue = registerResetOriginalValue;
        if (registerRomModifiedValue != null && registerResetOriginalValue.compareTo(registerRomModifiedValue) != 0) {
            registerResetValue = registerRomModifiedValue;
        }
        // Provider values are written over the effective reset value, so untouched fields keep
        // their reset or ROM bits.
        BigInteger registerSetValue = getValue(registerResetValue, bitFieldsInfo);

        // register masks don't take in consideration the ROM modified state of bit fields
        BigInteger registerResetMask = getResetMask(registerFromDb);
        // Starts from the reset mask and ORs in every bit of each provider-supplied field.
        BigInteger registerSetMask = getSetMask(registerResetMask, bitFieldsInfo);

        String valueString = NumberFormatter.toString(registerSetValue, registerSetMask, REGISTER_RADIX, registerFromDb.getWidth());
        String resetString = NumberFormatter.toString(registerResetValue, registerResetMask, REGISTER_RADIX, registerFromDb.getWidth());

        String description = registerFromDb.getDescription();

        // With no base address for this core, the register address stays null and the offset is
        // not applied.
        BigInteger regAddr =  peripheral.getBaseAddress(core.getID(),  null);
        if(regAddr != null)
            regAddr = regAddr.add(BigInteger.valueOf(registerFromDb.getOffset()));

        String valueDescription = createValueDescription(registerFromDb.getWidth(), registerSetValue, null, registerSetMask, null, description);
        // The original reset value goes to the hover only when a differing ROM value exists. That
        // triggers the "After reset value" and "ROM code modified value" lines.
        String resetDescription = createValueDescription(registerFromDb.getWidth(), registerResetValue,
                                                    registerRomModifiedValue != null? registerResetOriginalValue: null, registerResetMask, null,
                                                    description);

        Register registerData = new Register(fullName, peripheral.getName(),
                                          valueString, resetString, null, description, regAddr,
                                          valueDescription, null, resetDescription);

        // Register composite state is changed when some of it's composite bit fields has been modified or some it's bit fields is configured
        boolean changed = false;
        // Flags are ORed across all child rows; one changed or configured bit field marks the
        // whole register.
        boolean configured = false;
        for (IRegister bitFieldData : bitFieldsData) {
            changed = changed || bitFieldData.isChangedFromPreviousState();
            configured = configured || bitFieldData.isConfigured();
            // Children must point at registerData, so it has to be created before this loop.
            bitFieldData.setParentRegister(registerData);
        }
        registerData.setIsChangedFromPreviousState(changed);
        registerData.setIsConfigured(configured);

        registerData.setBitFields(bitFieldsData);
        return registerData;
    }

    /**
     * Create value description. This method for a given bit field finds the value enum, and based on this data calls
     * main value description method {@link #createValueDescription}
     * @param bitField bit field from DB
     * @param value value to be described
     * @param mask bit field mask
     * @param isRomModified true if bit field is ROM code modified
     *
     * @return String with bit field description
     */
    @NonNull
    private static String createValueDescription(@NonNull IRegBitFieldAPI bitField, @NonNull BigInteger value, @Nullable BigInteger mask,
            boolean isRomModified) {
        // The after-reset line is shown only for ROM-modified fields. Callers pass false for the
        // set value, so that hover never has it.
        BigInteger afterResetValue = isRomModified? bitField.getResetValueAsBigInteger(): null;
        return createValueDescription(bitField.getWidth(), value, afterResetValue, mask, getDescription(value, bitField),
                                      bitField.getDescription());
    }

    /**
     * @param value bit field value
     * @param bitField bit field
     *
     * @return description of the {@link IRegBitFieldValueAPI} from bitField matching the given value, or null
     *         when no such value exists.
     */
    @Nullable
    private static String getDescription(@NonNull BigInteger value, @NonNull IRegBitFieldAPI bitField) {
        IRegBitFieldValueAPI[] values = bitField.getValues();

        String description = null;
        // Fast path: try the entry whose index equals the value. intValue keeps only the low 32
        // bits, so the sign and bounds checks guard the index, and matchesValue then confirms the
        // match. For example, value 2 checks values[2] first.
        if (value.intValue() >= 0 && values.length > value.intValue()) {
            IRegBitFieldValueAPI bitFieldValue = values[value.intValue()];
            if (bitFieldValue.matchesValue(value.longValue())) {
                description = bitFieldValue.getDescription();
            }
        }

        // Falls back to a linear scan; null if no entry matches.
        if (description == null) {
            // The value at the same index doesn't match the value, so search among all
            // values to find IRegBitFieldValueAPI which matches the value.
            for (IRegBitFieldValueAPI bitFieldValue : bitField.getValues()) {
                if (bitFieldValue.matchesValue(value.longValue())) {
                    description = bitFieldValue.getDescription();
                    break;
                }
            }
        }

        return description;
    }

    /**
     * Crates and returns bit field value description that will be showed as a hover of the registers view
     * @param bitWidth bit field width
     * @param value bit field value
     * @param resetValue after reset value of the bit field, different than value if bit field has been modified by ROM code
     * @param mask bit field mask
     * @param valueDescription String value description, as specified in the database
     * @param generalDescription String general description
     *
     * @return String with bit field description
     */
    @NonNull
    private static String createValueDescription(int bitWidth, @NonNull BigInteger value, @Nullable BigInteger resetValue,
                                                 @Nullable BigInteger mask, @Nullable String valueDescription, @NonNull String generalDescription) {
        // The same value in three radixes; the mask is passed through so NumberFormatter can
        // render bits it marks.
        String binary = NumberFormatter.toString(value, mask, BIT_FIELD_RADIX, bitWidth);
        String decimal = NumberFormatter.toString(value, mask, 10, bitWidth);
        String hexaDecimal = NumberFormatter.toString(value, mask, 16, bitWidth);

        // Reset value can be null, so we need to take care here.
        @NonNull
        BigInteger originalValue = resetValue !=null? resetValue : BigInteger.ZERO;
        String originalHexaValue = NumberFormatter.toString(originalValue, mask, 16, bitWidth);

        StringBuilder sb = new StringBuilder();
        // The hover is HTML; lines are separated by <br/>, and the last line has no trailing
        // break.
        sb.append(generalDescription).append("<br/>");
        if (resetValue != null) {
            sb.append(UtilsText.htmlB("After reset value:")).append(" ").append(originalHexaValue).append("<br/>");
            sb.append(UtilsText.htmlB("ROM code modified value:")).append(" ").append(hexaDecimal).append("<br/>");
        }
        // The encoding description is skipped when the decimal form is "?".
        if (valueDescription != null && !"?".equals(decimal)) {
            sb.append(UtilsText.htmlB(Messages.get().RegistersDataAdapter_EncodingValue)).append(" ")
                    .append(valueDescription).append("<br/>");
        }
        sb.append(UtilsText.htmlB(Messages.get().RegistersDataAdapter_Width)).append(" ").append(bitWidth).append("<br/>");
        sb.append(UtilsText.htmlB(Messages.get().RegistersDataAdapter_Binary)).append(" ").append(binary).append("<br/>");
        sb.append(UtilsText.htmlB(Messages.get().RegistersDataAdapter_Decimal)).append(" ").append(decimal).append("<br/>");
        sb.append(UtilsText.htmlB(Messages.get().RegistersDataAdapter_HexaDecimal)).append(" ").append(hexaDecimal);

        return UtilsText.safeToString(sb);
    }

    /**
     * Creates bit field data for given bit field
     *
     * @param bitFieldInfo BitFieldInfo. If the BitFieldInfo's BitField is RESERVED, the name is replaced with given reserved field name.
     *
     * @return new bit field data
     */
    @NonNull
    private static IRegister createBitField(@NonNull BitFieldInfo bitFieldInfo) {
        IRegBitFieldAPI bitFieldFromDb = bitFieldInfo.getBitFieldAPI();

        // get special values with respect to ROM code modification
        BigInteger resetOrigValue = bitFieldFromDb.getResetValueAsBigInteger();
        BigInteger romCodeValue = bitFieldFromDb.getRomModifiedValueAsBigInteger();
        BigInteger resetValue = resetOrigValue;
        // Same rule as for registers: a ROM value replaces the reset value only when it differs.
        if (romCodeValue != null && resetOrigValue.compareTo(romCodeValue) != 0) {
            resetValue = romCodeValue;
        }
        BigInteger value = resetValue;
        BigInteger bitFieldInfoValue = bitFieldInfo.getValue();
        BigInteger resetMask = bitFieldFromDb.getResetMaskAsBigInteger();
        // the reset mask is used as set mask only when the bit field has no value set
        BigInteger setMask = bitFieldInfoValue == null? resetMask: null;
        value = bitFieldInfoValue == null? value : bitFieldInfoValue;

        String name = bitFieldFromDb.getName();
        // Reserved fields show a generic name instead of their database name.
        if (bitFieldFromDb.isReserved()) {
            name = UtilsText.safeString(Messages.get().RegistersDataAdapter_BitFieldReserved);
        }

        int width = bitFieldFromDb.getWidth();
        // A 1-bit field gets its offset through {0}. Wider fields get the end bit in {0} and the
        // start bit in {1}. For example, offset 4 and width 3 give end 6 and start 4. The patterns
        // match the literal "{0}"/"{1}", and the replacements are plain digits.
        if ((1 == width)) {
            name += " " + Messages.get().RegistersDataAdapter_BitLengthOneBit.replaceFirst(FORMAT_REGEX_0, Short.toString(bitFieldFromDb.getOffset()));
        } else {
            String endBit = Integer.toString(bitFieldFromDb.getOffset() + width - 1);
            String bitLengthMoreBits = Messages.get().RegistersDataAdapter_BitLengthMoreBits.replaceFirst(FORMAT_REGEX_0, endBit);
            name += " " + bitLengthMoreBits.replaceFirst(FORMAT_REGEX_1, Short.toString(bitFieldFromDb.getOffset()));
        }

        String valueString = NumberFormatter.toString(value, setMask, BIT_FIELD_RADIX, width);
        String resetString = NumberFormatter.toString(resetValue, resetMask, BIT_FIELD_RADIX, width);

        String description = bitFieldFromDb.getDescription();
        // Uses the value actually displayed, whether provider-set or reset/ROM.
        String valueDirectDescription = UtilsText.safeString(getDescription(value, bitFieldFromDb));
        String valueDescription = createValueDescription(bitFieldFromDb, value, setMask, false);
        String resetDescription = createValueDescription(bitFieldFromDb, resetValue, resetMask, bitFieldInfo.isRomModified());

        IRegister bitField = new Register(name, bitFieldInfo.getPeripheral(), valueString, resetString, null, description,
                                        null, valueDescription, valueDirectDescription, resetDescription);

        // Stores the bit offset on the row, next to the bit range in its name.
        bitField.setOffset(bitFieldFromDb.getOffset());
        bitField.setIsConfigured(bitFieldInfo.isConfigured());
        bitField.setIsChangedFromPreviousState(bitFieldInfo.isChanged());

        return bitField;
    }

    /**
     * Calculates sum of all bit field values of given register, with respect to their reset values, when these values shall be
     * shifted left by their bit field offset.
     * @param register register
     *
     * @return sum of all bit field values by specified rules
     */
    @NonNull
    public static BigInteger getResetValue(@NonNull IRegisterAPI register) {
        // ORs each field's reset value shifted by its offset. For example, reset 0b10 at offset 4
        // contributes 0x20. Values are not masked to the field width, and overlapping fields merge
        // their bits.
        BigInteger registerResetValue = BigInteger.ZERO;

        for (IRegBitFieldAPI bitFieldFromDb : register.getBitFields()) {
            BigInteger resetValue = bitFieldFromDb.getResetValueAsBigInteger();
            registerResetValue = registerResetValue.or(resetValue.shiftLeft(bitFieldFromDb.getOffset()));
        }

        assert registerResetValue != null;
        return registerResetValue;
    }

    /**
     * @param register
     *
     * @return sum of all bit field reset masks left shifted by the appropriate bit field offsets
     */
    @NonNull
    private static BigInteger getResetMask(@NonNull IRegisterAPI register) {
        // Same composition as getResetValue, applied to the reset masks.
        BigInteger registerResetMask = BigInteger.ZERO;
        for (IRegBitFieldAPI bitFieldFromDb : register.getBitFields()) {
            BigInteger resetValue = bitFieldFromDb.getResetMaskAsBigInteger();
            registerResetMask = registerResetMask.or(resetValue.shiftLeft(bitFieldFromDb.getOffset()));
        }

        assert registerResetMask != null;
        return registerResetMask;
    }

    /**
     * @param registerResetMask Mask of all non reset-ed values of register (added to executable sequence from register masked values)
     * @param bitFieldsInfo All bit fields info that needs to get added to executable sequence for the given register
     *
     * @return new mask resulting from combining registerResetMask with all bit fields masks.
     *         Bit field mask represents all existing bit fields in the bit field in one step.
     */
    @NonNull
    private static BigInteger getSetMask(@NonNull BigInteger registerResetMask, @NonNull Collection<@NonNull BitFieldInfo> bitFieldsInfo) {
        BigInteger registerSetMask = registerResetMask;

        // add bit field's masks
        for (BitFieldInfo bitFieldInfo : bitFieldsInfo) {
            IRegBitFieldAPI bitFieldAPI = bitFieldInfo.getBitFieldAPI();

            // (1 << width) - 1 shifted by the offset; width 3 at offset 4 gives 0b111 << 4 = 0x70.
            // A zero width adds nothing.
            BigInteger unshiftedOnesMask = BigInteger.ONE.shiftLeft(bitFieldAPI.getWidth()).subtract(BigInteger.ONE);
            final BigInteger bfSetMask = unshiftedOnesMask.shiftLeft(bitFieldAPI.getOffset());
            registerSetMask = registerSetMask.or(bfSetMask);
        }
        assert registerSetMask != null;
        return registerSetMask;
    }

    /**
     * Combines the reset value of the register with (adds) register's bit fields values.
     *
     * @param registerResetValue
     * @param bitFieldsInfo All bit fields info that needs to get added to executable sequence for the given register
     *
     * @return combination of given reset value and all given bit fields' values
     */
    @NonNull
    public static BigInteger getValue(@NonNull BigInteger registerResetValue, @NonNull Collection<@NonNull BitFieldInfo> bitFieldsInfo) {
        // Each field overwrites its bits in order; if fields overlap, a later field wins over an
        // earlier one.
        BigInteger registerSetValue = registerResetValue;

        // normal bit fields
        for (BitFieldInfo bitFieldInfo : bitFieldsInfo) {
            IRegBitFieldAPI bitFieldFromDb = bitFieldInfo.getBitFieldAPI();

            BigInteger resetValue = bitFieldFromDb.getResetValueAsBigInteger();
            BigInteger romCodeValue = bitFieldFromDb.getRomModifiedValueAsBigInteger();
            // Unlike createBitField, a ROM value is used here even if it equals the reset value,
            // which gives the same bits.
            BigInteger value = romCodeValue != null? romCodeValue: resetValue;
            BigInteger bitFieldInfoValue = bitFieldInfo.getValue();
            value = bitFieldInfoValue == null? value : bitFieldInfoValue;

            // mask of ones (in binary form) with length equal to bit field width. E.g. 0b000111 for bit field width == 3
            final BigInteger onesWithWidthLength = BigInteger.ONE.shiftLeft(bitFieldFromDb.getWidth()).subtract(BigInteger.ONE);

            // Clears the field's bits before ORing, so a new value of 0 really resets them. For
            // example, 0xFF with width 3 at offset 4 becomes 0x8F.
            final BigInteger setValueCleared = registerSetValue.andNot(onesWithWidthLength.shiftLeft(bitFieldFromDb.getOffset()));

            // The value is not masked to the width, so extra high bits would spill into
            // neighbouring fields.
            registerSetValue = setValueCleared.or(value.shiftLeft(bitFieldFromDb.getOffset()));
        }
        assert registerSetValue != null;
        return registerSetValue;
    }

    /**
     * @param registerResetValue Reset value of the given register.
     * @param register Register that value will be retrieved
     *
     * @return bit field values sum shifted to appropriate positions, in case when any of its bit field has been modified from the ROM code and result is
     *      not equal to regiterResetValue, or null otherwise
     */
    @Nullable
    private static BigInteger getRomModifiedValue(@NonNull BigInteger registerResetValue, @NonNull IRegisterAPI register) {
        // Bit fields with a ROM value contribute it, the others their reset value. The result is
        // compared against the full reset value of the register.
        BigInteger result = BigInteger.ZERO;
        boolean isAnyBitFieldRomModified = false;
        for (IRegBitFieldAPI bitFieldFromDb : register.getBitFields()) {
            BigInteger romValue = bitFieldFromDb.getRomModifiedValueAsBigInteger();
            if (null != romValue) {
                isAnyBitFieldRomModified = true;
                result = result.or(romValue.shiftLeft(bitFieldFromDb.getOffset()));
            } else {
                result = result.or(bitFieldFromDb.getResetValueAsBigInteger().shiftLeft(bitFieldFromDb.getOffset()));
            }
        }
        if (isAnyBitFieldRomModified && result.compareTo(registerResetValue) != 0) {
            return result;
        } else {
            return null;
        }
    }

}
