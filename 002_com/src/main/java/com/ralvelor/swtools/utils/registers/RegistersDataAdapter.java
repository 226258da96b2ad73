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
 * Adapts the bit field data from scripting API to registers data <br>
 * The class groups the bit fields by register, and for each register creates an IRegister structure. <br>
 * Each bit field is converted to IRegister structure too.
 */
public class RegistersDataAdapter implements IRegistersDataProvider
{

	/**
	 * The message placeholders are replaced with replaceFirst, which takes a regular expression,
	 * so the braces of "{0}" have to be escaped.
	 */
	private static final String FORMAT_REGEX_0 = "\\{0}"; //$NON-NLS-1$
	private static final String FORMAT_REGEX_1 = "\\{1}"; //$NON-NLS-1$
	private static final int REGISTER_RADIX = 16;
	private static final int BIT_FIELD_RADIX = 2;

	@NonNull
	private final IRegistersContentProvider bitFieldsContentProvider;
	private final boolean showUnspecifiedBitFields;

	/**
	 * Constructs the data provider
	 *
	 * @param bitFieldsContentProvider
	 *            the provider of bit fields' info {@link BitFieldInfo}
	 * @param showUnspecifiedBitFields
	 *            whether to generate the register bit fields not touched by the user too, when creating the result
	 *            structure.
	 *            <p>
	 *            The "not touched" bit fields of a register are needed when applying register to the processor, to avoid
	 *            instance overwriting the bit fields with wrong values.
	 */
	public RegistersDataAdapter(@NonNull IRegistersContentProvider bitFieldsContentProvider,
			boolean showUnspecifiedBitFields)
	{
		this.bitFieldsContentProvider = bitFieldsContentProvider;
		this.showUnspecifiedBitFields = showUnspecifiedBitFields;
	}

	/**
	 * Constructs the registers data provider with "show all bit fields" flag = true.
	 * 
	 * @param bitFieldsContentProvider
	 *            the provider of bit fields' info {@link BitFieldInfo}
	 */
	public RegistersDataAdapter(@NonNull IRegistersContentProvider bitFieldsContentProvider)
	{
		this(bitFieldsContentProvider, true);
	}

	/**
	 * Builds the register structures from bit fields.
	 */
	@Override
	public final @NonNull Collection<@NonNull IRegister> getRegisters(@NonNull ProcessorCore core)
	{
		// collect the bit fields
		Collection<@NonNull BitFieldInfo> bitFieldsInfo = this.bitFieldsContentProvider.getContent();
		// Bit fields are grouped by full register name. Each group is a HashSet, so entries that
		// are equal collapse into one. Registers come back in HashMap order, which is not stable.
		Map<@NonNull String, Collection<@NonNull BitFieldInfo>> byRegister = new HashMap<>();
		for (BitFieldInfo bfInfo : bitFieldsInfo)
		{
			String fullRegName = bfInfo.getFullRegisterName();
			Collection<@NonNull BitFieldInfo> regBitFields = byRegister.get(fullRegName);
			if (regBitFields == null)
			{
				regBitFields = new HashSet<BitFieldInfo>();
				byRegister.put(fullRegName, regBitFields);
			}
			regBitFields.add(bfInfo); // this is the changed bit field
		}

		// for each register, collect its bit fields
		Collection<@NonNull IRegister> registers = new ArrayList<>();
		for (Map.Entry<@NonNull String, Collection<@NonNull BitFieldInfo>> entry : byRegister.entrySet())
		{
			String regFullName = entry.getKey();

			// data of the bit fields of the register
			Collection<@NonNull BitFieldInfo> regBitFields = entry.getValue();
			Collection<@NonNull IRegister> bitFieldsData = new ArrayList<>();

			// This holds the names of bit fields already built from the given info, so the
			// database pass below adds each remaining field once.
			Set<@NonNull String> createdBitFields = new HashSet<String>();
			IRegisterAPI register = null;
			IRegParentPeripheralAPI peripheral = null;
			for (BitFieldInfo bfInfo : regBitFields)
			{
				// The register and peripheral are taken from the last field visited. This assumes
				// every field sharing a full register name points to the same register and
				// peripheral.
				register = bfInfo.getRegisterAPI();
				peripheral = bfInfo.getPeripheralAPI();

				// construct the bit field data
				bitFieldsData.add(createBitField(bfInfo));
				createdBitFields.add(bfInfo.getBitFieldName());
			}

			// A register is dropped from the result if its fields carry no register or peripheral
			// API.
			if (register == null || peripheral == null)
			{
				continue;
			}

			// Untouched fields get their database defaults, so applying the whole register does
			// not overwrite them with wrong values.
			if (this.showUnspecifiedBitFields)
			{
				// add the bit fields not touched by the user, too in order to preserve their value when applied.
				for (IRegBitFieldAPI bitFieldFromDb : register.getBitFields())
				{
					if (!createdBitFields.contains(bitFieldFromDb.getName()))
					{
						// initialize bit field info entity with the bit field's default information
						BitField bitField = new BitField(register, peripheral, bitFieldFromDb);
						BitFieldInfo bitFieldInfo = new BitFieldInfo(bitField);
						boolean isRomModifiedField = bitFieldFromDb.getRomModifiedValue() != null;
						bitFieldInfo.setRomModified(isRomModifiedField);
						// construct its data
						bitFieldsData.add(createBitField(bitFieldInfo));
					}
				}
			}

			// construct the register data
			IRegister registerData = createRegister(regFullName, peripheral, register, regBitFields, bitFieldsData,
					core);
			registers.add(registerData);
		}

		return registers;
	}

	@Override
	@Deprecated
	public final void setRegisters(@NonNull Collection<@NonNull IRegister> registers)
	{
		// nothing to do here!
	}

	@Override
	public final @NonNull Collection<@NonNull String> getPeripherals()
	{
		// collects the set of peripherals
		Set<@NonNull String> peripherals = new HashSet<>();
		for (BitFieldInfo bfInfo : this.bitFieldsContentProvider.getContent())
		{
			peripherals.add(bfInfo.getPeripheral());
		}
		return peripherals;
	}

	private static @NonNull IRegister createRegister(@NonNull String fullName,
			@NonNull IRegParentPeripheralAPI peripheral, @NonNull IRegisterAPI registerFromDb,
			@NonNull Collection<@NonNull BitFieldInfo> bitFieldsInfo,
			@NonNull Collection<@NonNull IRegister> bitFieldsData, @NonNull ProcessorCore core)
	{
		// the register reset value from the database
		BigInteger registerResetOriginalValue = getResetValue(registerFromDb);
		// This is null when no field has a ROM value, or when the fields' values, ROM values
		// where given, together equal the reset value.
		BigInteger registerRomModifiedValue = getRomModifiedValue(registerResetOriginalValue, registerFromDb);

		// patch the register reset value in case one or more bit fields are modified only in ROM
		BigInteger registerResetValue = (registerRomModifiedValue != null
				&& registerResetOriginalValue.compareTo(registerRomModifiedValue) != 0) ? registerRomModifiedValue
						: registerResetOriginalValue;

		// the register value set by user and the subfields
		BigInteger registerSetValue = getRegisterValue(registerResetValue, bitFieldsInfo);

		// the set of meaningful bits of the register
		BigInteger registerResetMask = getResetMask(registerFromDb);
		// The set mask is the reset mask plus the known bits of every given field.
		BigInteger registerSetMask = getSetMask(registerResetMask, bitFieldsInfo);

		String valueString = NumberFormatter.toString(registerSetValue, registerSetMask, REGISTER_RADIX,
				registerFromDb.getWidth());
		String resetString = NumberFormatter.toString(registerResetValue, registerResetMask, REGISTER_RADIX,
				registerFromDb.getWidth());
		String description = registerFromDb.getDescription();
		// This is null when the peripheral has no base address for this core; the register is then
		// created without an address.
		BigInteger regAddr = peripheral.getBaseAddress(core.getID(), null);
		if (regAddr != null)
		{
			regAddr = regAddr.add(BigInteger.valueOf(registerFromDb.getOffset()));
		}
		String valueDescription = createValueDescription(registerFromDb.getWidth(), registerSetValue, null,
				registerSetMask, null, description);
		// The pre-ROM reset value is passed only when a differing ROM value exists, so the tooltip
		// shows both values only in that case.
		String resetDescription = createValueDescription(registerFromDb.getWidth(), registerResetValue,
				(registerRomModifiedValue != null) ? registerResetOriginalValue : null, registerResetMask, null,
				description);

		// register data is initially created with no parent
		Register registerData = new Register(fullName, peripheral.getName(), valueString, resetString, null, description,
				regAddr, valueDescription, description, resetDescription);

		// Both flags are ORed over all fields, including the untouched defaults added above.
		boolean changed = false;
		boolean configured = false;
		for (IRegister bitFieldData : bitFieldsData)
		{
			changed = changed || bitFieldData.isChangedFromPreviousState();
			configured = configured || bitFieldData.isConfigured();
			// Parents can be set only now, because the register object has to exist first.
			bitFieldData.setParentRegister(registerData);
		}

		registerData.setIsChangedFromPreviousState(changed);

		// register is configured if at least one bit field is configured
		registerData.setIsConfigured(configured);

		registerData.setBitFields(bitFieldsData);

		return registerData;

	}

	/**
	 * Create a description string containing included values.
	 * 
	 * @param bitField
	 *            The bit field having description and range of values
	 * @param value
	 *            The value of the bit field
	 * @param mask
	 *            The mask indicating which bits of the value are initialized
	 * @param isRomModified
	 *            The flag indicating that we have to add the value before ROM modification.
	 * @return The created description
	 */
	private static @NonNull String createValueDescription(@NonNull IRegBitFieldAPI bitField, @NonNull BigInteger value,
			@Nullable BigInteger mask, boolean isRomModified)
	{
		BigInteger afterResetValue = isRomModified ? bitField.getResetValueAsBigInteger() : null;
		return createValueDescription(bitField.getWidth(), value, afterResetValue, mask, getDescription(value, bitField),
				bitField.getDescription());
	}

	/**
	 * The value is tried first as an index into the value list, then by a linear search. For
	 * example, value 2 checks values[2] before scanning. This returns null if no entry matches.
	 */
	private static @Nullable String getDescription(@NonNull BigInteger value, @NonNull IRegBitFieldAPI bitField)
	{
		@Nullable
		String description = null;

		// 1. first, check if the description associated with the value with the same index is given
		IRegBitFieldValueAPI[] values = bitField.getValues();
		// intValue() can wrap for large values, so matchesValue() with the long value confirms
		// that the indexed entry really matches.
		if (value.intValue() >= 0 && values.length > value.intValue())
		{
			IRegBitFieldValueAPI bitFieldValue = values[value.intValue()];
			if (bitFieldValue.matchesValue(value.longValue()))
			{
				description = bitFieldValue.getDescription();
			}
		}

		// 2. the description is not yet set: check for each one of possible values of the bit field
		if (description == null)
		{
			for (IRegBitFieldValueAPI bitFieldValue : bitField.getValues())
			{
				if (bitFieldValue.matchesValue(value.longValue()))
				{
					description = bitFieldValue.getDescription();
					break;
				}
			}
		}
		return description;
	}

	/**
	 * Create a description string containing included values.
	 * 
	 * @param bitWidth
	 *            The width of the bit field
	 * @param value
	 *            The value of the bit field
	 * @param resetValue
	 *            The value of the bit field after reset, before the ROM code changes it. Set this parameter to
	 *            {@code null} if no ROM code changes the bit field value.
	 * @param mask
	 *            The mask indicating if bits in the value/resetValue are initialized.
	 * @param valueDescription
	 *            The description of the value
	 * @param generalDescription
	 *            A generic description of the bit field
	 * @return The created description
	 */
	private static @NonNull String createValueDescription(int bitWidth, @NonNull BigInteger value,
			@Nullable BigInteger resetValue, @Nullable BigInteger mask, @Nullable String valueDescription,
			@NonNull String generalDescription)
	{
		String binary = NumberFormatter.toString(value, mask, BIT_FIELD_RADIX, bitWidth);
		String decimal = NumberFormatter.toString(value, mask, 10, bitWidth);
		String hexaDecimal = NumberFormatter.toString(value, mask, REGISTER_RADIX, bitWidth);

		// The zero fallback only keeps the formatter call non-null; this string is printed only
		// when resetValue is given.
		@NonNull
		BigInteger originalValue = (resetValue != null) ? resetValue : BigInteger.ZERO;
		String originalHexaValue = NumberFormatter.toString(originalValue, mask, REGISTER_RADIX, bitWidth);

		StringBuilder sb = new StringBuilder();
		sb.append(generalDescription).append("<br/>"); // line feed //$NON-NLS-1$
		if (resetValue != null)
		{
			// In this branch `value` is the effective reset after the ROM change, so it is
			// labelled as the ROM-modified value.
			sb.append(UtilsText.htmlB("After reset value:")).append(" ") //$NON-NLS-1$ //$NON-NLS-2$
					.append(originalHexaValue).append("<br/>"); // line feed //$NON-NLS-1$

			sb.append(UtilsText.htmlB("ROM code modified value:")).append(" ") //$NON-NLS-1$ //$NON-NLS-2$
					.append(hexaDecimal).append("<br/>"); // line feed //$NON-NLS-1$
		}

		// The encoding line is left out when there is no value text or when the decimal form is
		// "?".
		if (valueDescription != null && !valueDescription.isEmpty() && !"?".equals(decimal)) //$NON-NLS-1$
		{
			// add the visible value to description
			sb.append(UtilsText.htmlB(Messages.get().RegistersDataAdapter_EncodingValue)).append(" ") //$NON-NLS-1$
					.append(valueDescription).append("<br/>"); // line feed //$NON-NLS-1$
		}

		sb.append(UtilsText.htmlB(Messages.get().RegistersDataAdapter_Width)).append(" ").append(bitWidth) //$NON-NLS-1$
				.append("<br/>"); // line feed //$NON-NLS-1$

		// create value description. Add the information to description
		sb.append(UtilsText.htmlB(Messages.get().RegistersDataAdapter_Binary)).append(" ").append(binary) //$NON-NLS-1$
				.append("<br/>"); // line feed //$NON-NLS-1$
		sb.append(UtilsText.htmlB(Messages.get().RegistersDataAdapter_Decimal)).append(" ").append(decimal) //$NON-NLS-1$
				.append("<br/>"); // line feed //$NON-NLS-1$
		sb.append(UtilsText.htmlB(Messages.get().RegistersDataAdapter_HexaDecimal)).append(" ").append(hexaDecimal); //$NON-NLS-1$

		return UtilsText.safeToString(sb);
	}

	/**
	 * Creates the bit field data
	 */
	private static @NonNull IRegister createBitField(@NonNull BitFieldInfo bitFieldInfo)
	{
		IRegBitFieldAPI bitFieldFromDb = bitFieldInfo.getBitFieldAPI();

		BigInteger resetOrigValue = bitFieldFromDb.getResetValueAsBigInteger();
		BigInteger romCodeValue = bitFieldFromDb.getRomModifiedValueAsBigInteger();

		// The ROM value wins only if it differs from the database reset value.
		BigInteger resetValue = (romCodeValue != null && resetOrigValue.compareTo(romCodeValue) != 0) ? romCodeValue
				: resetOrigValue;

		BigInteger value = resetValue;
		BigInteger bitFieldInfoValue = bitFieldInfo.getValue();

		BigInteger resetMask = bitFieldFromDb.getResetMaskAsBigInteger();
		// The known bits are the field's value mask with the unknown bits removed.
		BigInteger knownBits = bitFieldInfo.getUnknownBitsMask().not().and(bitFieldFromDb.getValueMaskAsBigInteger());
		// When the user set no value, the field shows its reset value under the reset mask.
		BigInteger setMask = (bitFieldInfoValue == null) ? resetMask : knownBits;
		if (bitFieldInfoValue != null)
		{
			value = bitFieldInfoValue;
		}

		String name = bitFieldFromDb.getName();

		// Handle reserved bit field. Add a more readable name for reserved field
		if (bitFieldFromDb.isReserved())
		{
			name = UtilsText.safeString(Messages.get().RegistersDataAdapter_BitFieldReserved);
		}

		int width = bitFieldFromDb.getWidth();
		// The bit positions are appended to the name. For offset 4 and width 3 the end bit is
		// 4+3-1 = 6, so {0}=6 and {1}=4. A one-bit field shows only its offset.
		if (1 == width)
		{
			// add bit position to the name
			name += " " + Messages.get().RegistersDataAdapter_BitLengthOneBit //$NON-NLS-1$
					.replaceFirst(FORMAT_REGEX_0, Short.toString(bitFieldFromDb.getOffset()));
		}
		else
		{
			// add bit positions to name
			String endBit = Integer.toString(bitFieldFromDb.getOffset() + width - 1);
			String bitLengthMoreBits = Messages.get().RegistersDataAdapter_BitLengthMoreBits
					.replaceFirst(FORMAT_REGEX_0, endBit);
			name += " " + bitLengthMoreBits.replaceFirst(FORMAT_REGEX_1, Short.toString(bitFieldFromDb.getOffset())); //$NON-NLS-1$
		}

		String valueString = NumberFormatter.toString(value, setMask, BIT_FIELD_RADIX, width);
		String resetString = NumberFormatter.toString(resetValue, resetMask, BIT_FIELD_RADIX, width);

		String description = bitFieldFromDb.getDescription();

		// register data is initially created with no parent
		String valueDirectDescription = UtilsText.safeString(getDescription(value, bitFieldFromDb));
		// Only the reset description may show the pre-ROM value. The current value never does.
		String valueDescription = createValueDescription(bitFieldFromDb, value, setMask, false);
		String resetDescription = createValueDescription(bitFieldFromDb, resetValue, resetMask,
				bitFieldInfo.isRomModified());
		Register bitField = new Register(name, bitFieldInfo.getPeripheral(), valueString, resetString, null,
				description, null, valueDescription, valueDirectDescription, resetDescription);
		bitField.setOffset(bitFieldFromDb.getOffset());
		bitField.setIsConfigured(bitFieldInfo.isConfigured());
		bitField.setIsChangedFromPreviousState(bitFieldInfo.isChanged());
		bitField.setBitFieldInfo(bitFieldInfo);

		return bitField;
	}

	/**
	 * Returns the register default reset value = OR(bitFieldResetValue << bitFieldOffset for each bit field)
	 */
	public static @NonNull BigInteger getResetValue(@NonNull IRegisterAPI register)
	{
		// Each field's reset value is ORed in at its offset. For example, reset 0b10 at offset 4
		// gives 0x20. Overlapping fields would merge bits rather than replace them.
		BigInteger registerResetValue = BigInteger.ZERO;

		for (IRegBitFieldAPI bitFieldFromDb : register.getBitFields())
		{
			BigInteger resetValue = bitFieldFromDb.getResetValueAsBigInteger();
			registerResetValue = registerResetValue.or(resetValue.shiftLeft(bitFieldFromDb.getOffset())); // result
																											// value
		}

		assert registerResetValue != null;
		return registerResetValue;
	}

	private static @NonNull BigInteger getResetMask(@NonNull IRegisterAPI register)
	{
		BigInteger registerResetMask = BigInteger.ZERO;

		for (IRegBitFieldAPI bitFieldFromDb : register.getBitFields())
		{
			BigInteger resetValue = bitFieldFromDb.getResetMaskAsBigInteger();
			registerResetMask = registerResetMask.or(resetValue.shiftLeft(bitFieldFromDb.getOffset())); // result value
		}

		assert registerResetMask != null;
		return registerResetMask;
	}

	private static @NonNull BigInteger getSetMask(@NonNull BigInteger registerResetMask,
			@NonNull Collection<@NonNull BitFieldInfo> bitFieldsInfo)
	{
		// register mask in which the changed bits are set to 1: R = OR(ones_w_x << offset_x ...)
		BigInteger registerSetMask = registerResetMask;

		for (BitFieldInfo bitFieldInfo : bitFieldsInfo)
		{
			IRegBitFieldAPI bitFieldAPI = bitFieldInfo.getBitFieldAPI();
			// Width 3 gives 0b111. Unknown bits are removed before the shift to the field offset,
			// so they stay outside the set mask.
			BigInteger unshiftedOnesMask = BigInteger.ONE.shiftLeft(bitFieldAPI.getWidth()).subtract(BigInteger.ONE);
			BigInteger bfSetMask = unshiftedOnesMask.and(bitFieldInfo.getUnknownBitsMask().not())
					.shiftLeft(bitFieldAPI.getOffset());
			registerSetMask = registerSetMask.or(bfSetMask); // mask of a bit in the register
		}

		assert registerSetMask != null;
		return registerSetMask;
	}

	/**
	 * Returns the register value which is made up as: R = OR(bitFieldValue << bitFieldOffset for each bit field)
	 * 
	 * @param registerDefaultValue
	 *            it is the base, the value that will be modified by bit fields set by the user
	 * @param bitFieldsInfo
	 *            the changed bit fields of the register
	 */
	public static @NonNull BigInteger getRegisterValue(@NonNull BigInteger registerDefaultValue,
			@NonNull Iterable<@NonNull BitFieldInfo> bitFieldsInfo)
	{
		// The base value is kept for every field not listed. Each listed field first has its bits
		// cleared, then its value ORed in. For example, base 0xFF with value 1 at offset 4 and
		// width 2 becomes 0xCF, then 0xDF. The value is not masked, so it must fit within the
		// width.
		BigInteger registerSetValue = registerDefaultValue;
		for (BitFieldInfo bitFieldInfo : bitFieldsInfo)
		{
			IRegBitFieldAPI bitFieldFromDb = bitFieldInfo.getBitFieldAPI();

			// get the value to "commit" it = the bit field value set by the user or the default one
			BigInteger resetValue = bitFieldFromDb.getResetValueAsBigInteger();
			BigInteger romCodeValue = bitFieldFromDb.getRomModifiedValueAsBigInteger();
			// Here the ROM value is used whenever present. When it equals the reset value the
			// result is the same as in createBitField.
			BigInteger value = (romCodeValue != null) ? romCodeValue : resetValue;

			BigInteger bitFieldInfoValue = bitFieldInfo.getValue();
			if (bitFieldInfoValue != null)
			{
				value = bitFieldInfoValue;
			}

			// ones with W = width length length 00...1..11
			BigInteger onesWithWidthLength = BigInteger.ONE.shiftLeft(bitFieldFromDb.getWidth())
					.subtract(BigInteger.ONE);

			// first, clear the previous bit value
			BigInteger setValueCleared = registerSetValue.andNot(onesWithWidthLength.shiftLeft(bitFieldFromDb.getOffset()));

			// update register's value
			registerSetValue = setValueCleared.or(value.shiftLeft(bitFieldFromDb.getOffset()));
		}

		assert registerSetValue != null;
		return registerSetValue;
	}

	private static @Nullable BigInteger getRomModifiedValue(@NonNull BigInteger registerResetValue,
			@NonNull IRegisterAPI register)
	{
		BigInteger result = BigInteger.ZERO;
		boolean isAnyBitFieldRomModified = false;
		for (IRegBitFieldAPI bitFieldFromDb : register.getBitFields())
		{
			BigInteger romValue = bitFieldFromDb.getRomModifiedValueAsBigInteger();
			if (romValue != null)
			{
				isAnyBitFieldRomModified = true;
				result = result.or(romValue.shiftLeft(bitFieldFromDb.getOffset()));
			}
			else
			{
				result = result.or(bitFieldFromDb.getResetValueAsBigInteger().shiftLeft(bitFieldFromDb.getOffset()));
			}
		}
		// This returns null when no field is ROM-modified or when the combined value equals
		// the reset value.
		return (isAnyBitFieldRomModified) ? (result.compareTo(registerResetValue) != 0 ? result : null) : null;
	}

}
