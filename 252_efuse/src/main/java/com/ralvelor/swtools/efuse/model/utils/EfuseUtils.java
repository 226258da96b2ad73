package com.ralvelor.swtools.efuse.model.utils;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.AValidatedTextField;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.efuse.model.EfuseEntity;
import com.ralvelor.swtools.efuse.model.FuseField;
import com.ralvelor.swtools.efuse.model.FuseWord;
import com.ralvelor.swtools.efuse.model.mcu.IEfuseMcu;
import com.ralvelor.swtools.efuse.xml.settings.FuseStructSetting;
import com.ralvelor.swtools.efuse.xml.settings.HeaderSetting;

import java.util.List;

/**
 * Class used to hold efuse utility variables and methods.
 */
public class EfuseUtils {
	/**
	 * Enum used to differentiate between standard and advanced modes.
	 */
	public enum Mode {
		// @formatter:off
		/** Standard mode. */
		STANDARD("standard_mode"),
		/** Advanced mode. */
		ADVANCED("advanced_mode");
		// @formatter:on

		private String tabId;

		/**
		 * Each mode has a fixed tab ID string, which getTabId returns unchanged.
		 */
		private Mode(final String tabID) {
			this.tabId = tabID;
		}

		/**
		 * Get the tab ID for each mode.
		 * @return {@link String} tab ID.
		 */
		public String getTabId() {
			return this.tabId;
		}
	}

	/**
	 * Process-wide state shared by every caller of these static accessors. The mode starts as
	 * STANDARD and both flags start as false.
	 */
	private static boolean isSwitchingBetweenModesInProgress = false;
	private static Mode currentMode = Mode.STANDARD;
	private static boolean isImportProcessRunning = false;

	/**
	 * Sets the value to the fuse word based on all its {@link FuseField} values
	 * @param fuseWord {@link FuseWord} object whose value will be calculated
	 * based on its {@link FuseField} values
	 */
	public static void calculateFuseValueBasedOnFields(final FuseWord fuseWord) {
		// A word with no fields keeps its current value to write; it is not reset to 0.
		if (!fuseWord.getFuseFields().isEmpty()) {
			long value = 0;
			for (final FuseField fuseField : fuseWord.getFuseFields()) {
				final int offset = fuseField.getXmlSetting().getOffset();
				final int sizeOfFuseField = fuseField.getXmlSetting().getSizeValueInBits();

				// The XML offset is the field's highest bit, so the field's lowest bit goes to
				// offset - size + 1. For example, offset 7 and size 4 shift by 4, so a field value
				// of 0xA becomes 0xA0.
				final long valueOfField = ((fuseField.getValueToWrite()) << (offset - sizeOfFuseField + 1));
				if ((value & valueOfField) != valueOfField) {
					value += valueOfField;
				}

				value = (value) & 0xFFFFFFFF;
			}
			fuseWord.setValueToWrite(value);
		}
	}

	/**
	 * Method used get the {@link FuseWord} with the given ID from all fuses list
	 * @param allFuses {@link List} of all {@link FuseWord}'s from where to get
	 * the desired fuse
	 * @param id {@link String} ID of the desired fuse
	 * @return {@link FuseWord} object corresponding to the searched ID. Could
	 * return null if fuseWordId doesn't exist
	 */
	public static @Nullable FuseWord getFuseWordByID(final List<FuseWord> allFuses, final String id) {
		// IDs match case-insensitively, and the first match in list order wins. Returns null when
		// nothing matches.
		for (final FuseWord fuseWord : allFuses) {
			if (id.equalsIgnoreCase(fuseWord.getXmlSetting().getId())) {
				return fuseWord;
			}
		}
		return null;
	}

	/**
	 * Method used to get the {@link FuseField} with the given ID from parent
	 * fuses list
	 * @param parentFuse {@link FuseWord} from where to get the desired
	 * {@link FuseField}
	 * @param id {@link String} ID of the desired {@link FuseField}
	 * @return {@link FuseField} object corresponding to the searched ID Could
	 * return null if {@link FuseField} with <code>id</code> doesn't exist
	 */
	public static @Nullable FuseField getFuseFieldByID(final FuseWord parentFuse, final String id) {
		// Case-insensitive match where the first field in the word's order wins. Returns null when
		// no field has the ID.
		for (final FuseField fuseField : parentFuse.getFuseFields()) {
			if (id.equalsIgnoreCase(fuseField.getXmlSetting().getId())) {
				return fuseField;
			}
		}
		return null;
	}

	/**
	 * Method that returns the value based on an operation with given bits value
	 * @param valueFromFuse {@link Long} value to be used as the left operand
	 * @param operation {@link String} operator to be performed on the values :
	 * <code>OR</code>, <code>AND</code>, <code>>></code>, <code><<</code>
	 * and <code>>>></code>
	 * @param bitsValue {@link Long} value to be used in operation
	 * @return the result of the operation applied to the given values; if
	 * <code>operation</code> is invalid, 0 is returned
	 */
	public static long getValueBasedOnBitOperation(final long valueFromFuse, final String operation, final long bitsValue) {
		// Operator names are case-sensitive, so "or" or any unknown string gives 0, which looks
		// the same as a real 0 result. A null operation makes the switch throw
		// NullPointerException.
		switch (operation) {
		case "OR":
			return valueFromFuse | bitsValue;
		case "AND":
			return valueFromFuse & bitsValue;
		case ">>":
			// The cast keeps only the low 32 bits, and Java then uses only the low 6 bits of a
			// long shift count, so a count of 64 shifts by 0.
			return valueFromFuse >> (int) bitsValue;
		case "<<":
			return valueFromFuse << (int) bitsValue;
		case ">>>":
			return valueFromFuse >>> (int) bitsValue;
		default:
			return 0;
		}
	}

	/**
	 * Method used to extract a desired number of bytes from a binary file
	 * @param binaryInput {@link Byte} binary array of bytes from which the
	 * desired bytes will be extracted
	 * @param offset {@link Integer} offset from where to start extracting the
	 * bytes
	 * @param nbBytesToExtract {@link Integer} number of bytes to be extracted
	 * @return {@link Byte} array with the desired bytes extracted from the
	 * binary file
	 */
	public static byte[] extractBytesFromBinaryImage(final byte[] binaryInput, final int offset, final int nbBytesToExtract) {
		// A count of zero gives an empty array. A negative count throws
		// NegativeArraySizeException, and an offset plus count past the input's end throws
		// ArrayIndexOutOfBoundsException.
		final byte[] arrayOfBytes = new byte[nbBytesToExtract];
		for (int i = 0; i < nbBytesToExtract; i++) {
			arrayOfBytes[i] = binaryInput[offset + i];
		}

		return arrayOfBytes;
	}

	/**
	 * Method that returns the {@link ABaseUIComponentSetting} with the
	 * corresponding ID from {@link EfuseEntity} list.
	 * @param mcu {@link IEfuseMcu} object which contains all
	 * {@link EfuseEntity} objects
	 * @param id {@link String} ID of the desired {@link ABaseUIComponentSetting}
	 * object
	 * @return {@link ABaseUIComponentSetting} with the corresponding searched
	 * ID; will return null if id doesn't exist
	 */
	public static @Nullable ABaseUIComponentSetting getComponentSettingById(final IEfuseMcu mcu, final String id) {
		// Exact, case-sensitive match on the fuse field ID, unlike the fuse word lookups above.
		// When several entities match, only the first is returned.
		for (final EfuseEntity efuseEntity : mcu.getAllEfuseEntities()) {
			if (efuseEntity.getFuseFieldID().equals(id)) {
				return efuseEntity.getUIComponentSetting();
			}
		}
		return null;
	}

	/**
	 * Method that checks if a fuse field ID is associated with more component
	 * settings.
	 * @param mcu {@link IEfuseMcu} object which contains all
	 * {@link EfuseEntity} objects
	 * @param fuseFieldId {@link String} the fuse field ID to be checked if
	 * associated with more component settings
	 * @return {@link boolean} value which will be <code>true</code> if the
	 * according fuse field ID is associated with at least two
	 * {@link ABaseUIComponentSetting}'s; otherwise, <code>false</code>
	 */
	public static boolean isFuseFieldAssociatedWithMultipleComponents(final IEfuseMcu mcu, final String fuseFieldId) {
		// True only when two or more entities match; one match or none gives false.
		if (mcu.getAllEfuseEntities().stream().filter(c -> c.getFuseFieldID().equals(fuseFieldId)).count() > 1) {
			return true;
		}
		return false;
	}

	/**
	 * Method that returns the {@link ABaseUIComponentSetting} with the
	 * corresponding fuse word ID, which has no fuse field ID
	 * @param mcu {@link IEfuseMcu} object which contains all
	 * {@link EfuseEntity} objects
	 * @param id {@link String} ID of the desired {@link ABaseUIComponentSetting}
	 * object
	 * @return {@link ABaseUIComponentSetting} with the corresponding searched
	 * ID; will return null if id doesn't exist
	 */
	public static @Nullable ABaseUIComponentSetting getComponentSettingByFuseWord(final IEfuseMcu mcu, final String id) {
		for (final EfuseEntity efuseEntity : mcu.getAllEfuseEntities()) {
			// Only a whole-word entity counts here: it must have the same parent word, not be ECC,
			// and have an empty fuse field ID.
			if (efuseEntity.getParentFuseWordID().equals(id) && !efuseEntity.isEccField() && efuseEntity.getFuseFieldID().isEmpty()) {
				return efuseEntity.getUIComponentSetting();
			}
		}
		return null;
	}

	/**
	 * Method that returns the {@link ABaseUIComponentSetting} with the
	 * corresponding fuse word ID, which has the ECC attribute set to true.
	 * @param mcu {@link IEfuseMcu} object which contains all
	 * {@link EfuseEntity} objects
	 * @param id {@link String} ID of the desired {@link ABaseUIComponentSetting}
	 * object
	 * @return {@link ABaseUIComponentSetting} with the corresponding searched
	 * ID; will return null if id doesn't exist
	 */
	public static @Nullable ABaseUIComponentSetting getEccProtectedComponentSettingByFuseWord(final IEfuseMcu mcu, final String id) {
		for (final EfuseEntity efuseEntity : mcu.getAllEfuseEntities()) {
			// The fuse field ID is not checked here, so the word's first ECC entity is returned.
			if (efuseEntity.getParentFuseWordID().equals(id) && efuseEntity.isEccField()) {
				return efuseEntity.getUIComponentSetting();
			}
		}
		return null;
	}

	/**
	 * Method used to get the total memory size of the header and of all the
	 * fuse structures of the given MCU.
	 * @param selectedMcu {@link IEfuseMcu} object
	 * @return number of bytes of the entire eFuse struct
	 */
	public static int getSizeOfEntireFusesStruct(final IEfuseMcu selectedMcu) {
		int size = 0;
		// A missing header or fuse structure adds 0. For example, a 16-byte header plus two words
		// with 4-byte structures gives 24.
		final HeaderSetting header = selectedMcu.getEfuseXmlConfig().getHeader();
		if (header != null) {
			size += header.getSizeValueInBytes();
		}
		for (final FuseWord fuseWord : selectedMcu.getAllFuseWords()) {
			final FuseStructSetting fusesSetting = fuseWord.getXmlSetting().getFuseStructure();
			if (fusesSetting != null) {
				size += fusesSetting.getSizeValueInBytes();
			}
		}
		return size;
	}

	/**
	 * Sets a flag to indicate whether the user is switching between standard
	 * and advanced modes.
	 * @param isSwitchingBetweenModes - true when switching between standard and
	 * advanced modes
	 */
	public static void setSwitchingBetweenModes(final boolean isSwitchingBetweenModes) {
		EfuseUtils.isSwitchingBetweenModesInProgress = isSwitchingBetweenModes;
	}

	/**
	 * Method that tells if the user is switching between standard and advanced
	 * modes.
	 * @return - <code>true</code> if user is switching between modes;
	 * <code>false</code> otherwise
	 */
	public static boolean isSwitchingBetweenModesInProgress() {
		return EfuseUtils.isSwitchingBetweenModesInProgress;
	}

	/**
	 * Sets the current {@link Mode} of the program.
	 * @param newMode - {@link Mode} new program mode
	 */
	public static void setCurrentMode(final Mode newMode) {
		EfuseUtils.currentMode = newMode;
	}

	/**
	 * Gets the current {@link Mode} of the program.
	 * @return - {@link Mode} current registered program mode
	 */
	public static Mode getCurrentMode() {
		return EfuseUtils.currentMode;
	}

	/**
	 * Method that gets the Scalar's value for the given {@link FuseField}
	 * @param fuseField {@link FuseField} object to get the value from
	 * @param fuseWord {@link FuseWord} parent {@link FuseField} from which the
	 * Scalar's value will be retrieved
	 * @return value of the {@link FuseField}'s scalar
	 */
	public static long getFuseFieldValueFromFuseWord(final FuseField fuseField, final FuseWord fuseWord) {
		final int fuseWordOffset = fuseField.getXmlSetting().getOffset();
		final int fuseWordBitSize = fuseField.getXmlSetting().getSizeValueInBits();
		// This reverses the placement in calculateFuseValueBasedOnFields. The field's bits are
		// masked out of the word and shifted down so the field's lowest bit ends at bit 0; offset
		// 7 and size 4 shift right by 4.
		final long fuseWordBitsMask = UctUtils.getBitsMaskValue(fuseWordOffset, fuseWordBitSize);

		return ((fuseWord.getValueToWrite() & fuseWordBitsMask) >> (fuseWordOffset - fuseWordBitSize + 1));
	}

	/**
	 * Setter used to set the import process running state.
	 * @param importProcessRunning boolean value of the state of the import
	 * process (true - running, false - not running and finished)
	 */
	public static void setIsImportProcessRunning(final boolean importProcessRunning) {
		EfuseUtils.isImportProcessRunning = importProcessRunning;
	}

	/**
	 * Method used to check if the import process is running.
	 * @return - <code>true</code> if import process is running on the efuse
	 * scene; <code>false</code> otherwise
	 */
	public static boolean isImportProcessRunning() {
		return EfuseUtils.isImportProcessRunning;
	}

	/**
	 * Checks whether a text field contains a valid format.
	 * @param textField - {@link AValidatedTextField} that will be validated
	 * @return - <code>true</code> if the format of the
	 * {@link AValidatedTextField} is correct, <code>false</code> otherwise
	 */
	public static boolean isTextFieldFormatValid(final AValidatedTextField textField) {
		// Validation runs first so that isFormatValid reflects the text currently in the field.
		textField.validateTextfield();
		// an empty text field is not considered valid
		if (textField.getText().isEmpty() || !textField.isFormatValid()) {
			return false;
		}

		return true;
	}
}
