package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.common.uct.svd.utils.AccessMode;
import com.ralvelor.swtools.common.uct.svd.utils.BitFieldInfo;
import com.ralvelor.swtools.common.uct.svd.utils.PeripheralInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.AUctProblemsManager;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleStringProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;
import com.ralvelor.swtools.dcf.controller.DCFController;
import com.ralvelor.swtools.dcf.model.RecordRegister;
import com.ralvelor.swtools.dcf.model.settings.RecordControlWordSetting;
import com.ralvelor.swtools.dcf.model.settings.RecordRegisterCommonElement;

import java.util.UUID;

/**
 * DCDProblemsManager type class that extends the AUctProblemsManager.
 * The get...Problem methods check one register field property and return the problem to report
 * for it, or null when the field is fine. They do not add the problem to the manager.
 */
public class DCDProblemsManager extends AUctProblemsManager<@NonNull DCDProblem> {

	/**
	 * Address not aligned to the target width of the command, e.g. "0x1002" with a 4 bytes width.
	 *
	 * @param addressProperty the register address property
	 * @param targetWidth     the target width of the command
	 * @param commandType     the command type
	 * @return an INVALID_ALIGNMENT problem on the address property, or null
	 */
	public @Nullable DCDProblem getAlignmentProblem(ValidatedSimpleStringProperty addressProperty,
			HeaderParameters.ItemSetting targetWidth, CommandType commandType) {
		String address = UtilsText.safeString(addressProperty.get());
		// Only a number is checked; text that is not a number is reported by the field validators.
		if (!isNumber(address) || targetWidth.getValueInt() == 0) {
			return null;
		}
		if (DCDUtils.checkAddressAlignment(address, targetWidth.getValueInt())) {
			return null;
		}
		return createFieldProblem(UtilsText.safeString(Messages.DcdAlignmentProblem), addressProperty,
				UtilsText.safeString(Messages.Label_WriteRegisterControlAddress), commandType,
				AUctProblem.Type.INVALID_ALIGNMENT);
	}

	/**
	 * Value that changes a read-only bitfield of the register found at the address: read-only
	 * bitfields must keep their reset value.
	 *
	 * @param maskProperty    the register value property
	 * @param addressProperty the register address property
	 * @param registerName    the register name, empty to take the first register at the address
	 * @param commandType     the command type
	 * @return an INCOMPATIBLE_VALUE problem on the value property, or null
	 */
	public @Nullable DCDProblem getIncompatibleValueProblem(ValidatedSimpleStringProperty maskProperty,
			ValidatedSimpleStringProperty addressProperty, String registerName, CommandType commandType) {
		String value = UtilsText.safeString(maskProperty.get());
		String address = UtilsText.safeString(addressProperty.get());
		if (!isNumber(value) || !isNumber(address)) {
			return null;
		}
		Pair<PeripheralInfo, RegisterInfo> pair = DCDUtils.getPeripheralRegisterInfo(address, registerName);
		if (pair == null || keepsReadOnlyBitFields(NumberFormatValidator.getLongValueFromString(value), pair.getSecond())) {
			return null;
		}
		return createFieldProblem(UtilsText.safeString(Messages.DcdIncompatibleProblem), maskProperty,
				UtilsText.safeString(Messages.Label_WriteRegisterControlValue), commandType,
				AUctProblem.Type.INCOMPATIBLE_VALUE);
	}

	/**
	 * Value larger than the size of the register found at the address.
	 *
	 * @param maskProperty    the register value property
	 * @param addressProperty the register address property
	 * @param commandType     the command type
	 * @return an OUT_OF_RANGE_VALUE problem on the value property, or null
	 */
	public @Nullable DCDProblem getIncompatibleValueSizeProblem(ValidatedSimpleStringProperty maskProperty,
			ValidatedSimpleStringProperty addressProperty, CommandType commandType) {
		String value = UtilsText.safeString(maskProperty.get());
		String address = UtilsText.safeString(addressProperty.get());
		if (!isNumber(value) || !isNumber(address)) {
			return null;
		}
		Pair<PeripheralInfo, RegisterInfo> pair = DCDUtils.getPeripheralRegisterInfo(address, null);
		if (pair == null) {
			return null;
		}
		String registerSize = UtilsText.safeString(pair.getSecond().getSize());
		if (!isNumber(registerSize)) {
			return null;
		}
		// The register size is given in bits, e.g. 16 allows values up to 0xFFFF.
		long sizeInBits = NumberFormatValidator.getLongValueFromString(registerSize);
		if (sizeInBits <= 0 || sizeInBits >= Long.SIZE
				|| NumberFormatValidator.getLongValueFromString(value) <= NumberFormatValidator.getHighDecimalLimit(sizeInBits)) {
			return null;
		}
		return createFieldProblem(UtilsText.safeString(Messages.DcdIncompatibleProblem), maskProperty,
				UtilsText.safeString(Messages.Label_WriteRegisterControlValue), commandType,
				AUctProblem.Type.OUT_OF_RANGE_VALUE);
	}

	/**
	 * Target width too small for the register: its reset value does not fit in the target width.
	 *
	 * @param registerInfo the register found at the address
	 * @param targetWidth  the target width of the command
	 * @param maskProperty the register value property
	 * @param commandType  the command type
	 * @return an INCOMPATIBLE_TARGET_WIDTH problem on the value property, or null
	 */
	public @Nullable DCDProblem getIncompatibleTargetWidthProblem(RegisterInfo registerInfo,
			HeaderParameters.ItemSetting targetWidth, ValidatedSimpleStringProperty maskProperty, CommandType commandType) {
		String resetValue = UtilsText.safeString(registerInfo.getResetValue());
		// Same rule as DCDUtils.checkIfSelectedWidthIsIncompatible
		if (!(NumberFormatValidator.isValidHexadecimal(resetValue) || resetValue.equals("0"))) { //$NON-NLS-1$
			return null;
		}
		if (NumberFormatter.hexadecimalToDec(resetValue) <= NumberFormatValidator
				.getHighDecimalLimit(NumberFormatter.convertToBit(targetWidth.getValueInt()))) {
			return null;
		}
		return createFieldProblem(UtilsText.safeString(Messages.DcdIncompatibleTargetWidthProblem), maskProperty,
				UtilsText.safeString(Messages.Label_WriteRegisterControlValue), commandType,
				AUctProblem.Type.INCOMPATIBLE_TARGET_WIDTH);
	}

	/**
	 * Data word that changes a read-only bitfield of the client register selected by the record:
	 * the register with the record register name on the selected chip.
	 *
	 * @param dataWordProperty    the data word property
	 * @param controlWordProperty the control word property
	 * @param recordRegister      the record register
	 * @param commandType         the command type
	 * @return an INCOMPATIBLE_VALUE problem on the data word property, or null
	 */
	public @Nullable DCDProblem getIncompatibleDataWordProblem(ValidatedSimpleStringProperty dataWordProperty,
			ValidatedSimpleStringProperty controlWordProperty, RecordRegister recordRegister, CommandType commandType) {
		String dataWord = UtilsText.safeString(dataWordProperty.get());
		if (!isNumber(dataWord) || !isNumber(UtilsText.safeString(controlWordProperty.get()))) {
			return null;
		}
		RegisterInfo clientRegister = null;
		for (PeripheralInfo peripheral : DCFController.getInstance().getPeripherals().values()) {
			for (RegisterInfo register : peripheral.getRegisters().values()) {
				if (register.getName().equals(recordRegister.getName())
						&& register.getChipSelect() == recordRegister.getChipSelection()) {
					clientRegister = register;
				}
			}
		}
		if (clientRegister == null
				|| keepsReadOnlyBitFields(NumberFormatValidator.getLongValueFromString(dataWord), clientRegister)) {
			return null;
		}
		return createFieldProblem(UtilsText.safeString(Messages.DcdIncompatibleProblem), dataWordProperty,
				UtilsText.safeString(Messages.DataWordView), commandType, AUctProblem.Type.INCOMPATIBLE_VALUE);
	}

	/**
	 * Control word with the stop bit set: only the stop record, added at export, ends the list.
	 *
	 * @param controlWordProperty the control word property
	 * @param recordRegister      the record register
	 * @param commandType         the command type
	 * @return an INVALID_STOP_BIT problem on the control word property, or null
	 */
	public @Nullable DCDProblem getInvalidStopBit(ValidatedSimpleStringProperty controlWordProperty,
			RecordRegister recordRegister, CommandType commandType) {
		RecordControlWordSetting controlWordSetting = recordRegister.getRecordCommandSetting().getRegisterSetting()
				.getControlWord();
		String controlWordBits = getControlWordBits(controlWordProperty, controlWordSetting);
		if (controlWordBits == null) {
			return null;
		}
		if (!getBits(controlWordBits, controlWordSetting.getAddress().getStopBit()).equals("1")) { //$NON-NLS-1$
			return null;
		}
		return createFieldProblem(UtilsText.safeString(Messages.DcfInvalidStopBit), controlWordProperty,
				UtilsText.safeString(Messages.ControlWordView), commandType, AUctProblem.Type.INVALID_STOP_BIT);
	}

	/**
	 * Control word with more than one chip select bit set.
	 *
	 * @param recordRegister      the record register
	 * @param controlWordProperty the control word property
	 * @param commandType         the command type
	 * @return a MULTIPLE_CHIPS_SELECTED problem on the control word property, or null
	 */
	public @Nullable DCDProblem getMultipleChipsSelectedProblem(RecordRegister recordRegister,
			ValidatedSimpleStringProperty controlWordProperty, CommandType commandType) {
		RecordControlWordSetting controlWordSetting = recordRegister.getRecordCommandSetting().getRegisterSetting()
				.getControlWord();
		String controlWordBits = getControlWordBits(controlWordProperty, controlWordSetting);
		if (controlWordBits == null) {
			return null;
		}
		String chipSelectBits = getBits(controlWordBits, controlWordSetting.getChipSelect());
		if (chipSelectBits.indexOf('1') == chipSelectBits.lastIndexOf('1')) {
			return null;
		}
		return createFieldProblem(UtilsText.safeString(Messages.DcfMultipleSelectedChipsProblem), controlWordProperty,
				UtilsText.safeString(Messages.ControlWordView), commandType,
				AUctProblem.Type.MULTIPLE_CHIPS_SELECTED);
	}

	/**
	 * @return the control word as a bit string as wide as the control word, most significant bit
	 *         first, or null when the control word is not a number
	 */
	private static @Nullable String getControlWordBits(ValidatedSimpleStringProperty controlWordProperty,
			RecordControlWordSetting controlWordSetting) {
		String controlWord = UtilsText.safeString(controlWordProperty.get());
		if (!isNumber(controlWord)) {
			return null;
		}
		return NumberFormatValidator.toBinary(controlWord, NumberFormatter.convertToBit(controlWordSetting.getSize()));
	}

	/**
	 * @return the bits of one control word component, offsets counting from the first character
	 */
	private static String getBits(String controlWordBits, RecordRegisterCommonElement component) {
		int end = component.getOffset() + component.getSize();
		if (end > controlWordBits.length()) {
			return ""; //$NON-NLS-1$
		}
		return UtilsText.safeString(controlWordBits.substring(component.getOffset(), end));
	}

	/**
	 * Same rule as the bitfields views: in a writable register, read-only bitfields must keep
	 * their reset value. Read-only registers are not checked.
	 */
	private static boolean keepsReadOnlyBitFields(long value, RegisterInfo register) {
		if (register.getAccess() == AccessMode.MODE_RO) {
			return true;
		}
		for (BitFieldInfo bitFieldInfo : register.getBitfields().values()) {
			if (bitFieldInfo.getAccess() == AccessMode.MODE_RO) {
				final int bitFieldWidth = Integer.decode(bitFieldInfo.getWidth());
				final int bitFieldOffset = Integer.decode(bitFieldInfo.getOffset());
				final long mask = (((1L << bitFieldWidth) - 1) << bitFieldOffset);
				if (((mask & value) >> bitFieldOffset) != bitFieldInfo.getResetValue()) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean isNumber(String value) {
		return NumberFormatValidator.isValidDecimal(value) || NumberFormatValidator.isValidHexadecimal(value);
	}

	/**
	 * Builds an error problem on a register field property, with the same texts as the problems of
	 * the validated text fields.
	 */
	static DCDProblem createFieldProblem(@NonNull String errorMessage, ValidatedSimpleStringProperty property,
			String fieldName, CommandType commandType, AUctProblem.@NonNull Type problemType) {
		String fieldValue = new StringBuilder("DCD: ").append(Messages.FieldValue).append(" ") //$NON-NLS-1$ //$NON-NLS-2$
				.append(property.get()).toString();
		String source = new StringBuilder().append(Messages.Label_CommandType).append(" ").append(commandType) //$NON-NLS-1$
				.append(".").append(" ").append(Messages.RegisterTextField).append(" ").append(fieldName) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.toString();
		return new DCDProblem(2, errorMessage, UtilsText.safeString(fieldValue), UtilsText.safeString(source),
				errorMessage, problemType, UUID.randomUUID(), property);
	}
}
