package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.InputSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedValuesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootConstants;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.AUctProblemsManager;
import com.ralvelor.swtools.common.uct.validation.IsFileValidResult;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleLongProperty;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleStringProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTImageSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageStructSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The IVT problems manager class checks each IVT model object for errors and
 * warnings.
 */
public class IVTProblemsManager extends AUctProblemsManager<IVTProblem> {

	// ------------------------------------------------
	// INSTANCE METHODS
	// ------------------------------------------------

	/**
	 * Verifies if the start address of an IVT pointer is aligned.
	 * 
	 * @param pointer
	 *            The IVT pointer object.
	 * @return The problem found for the IVT pointer or null if it is valid.
	 */
	public @Nullable IVTProblem getAddressAlignmentProblem(IVTPointer pointer) {

		// check if it is a custom pointer and if it is imported
		if (pointer.getCustomPointerXmlSetting() != null) {
			// A custom pointer that is absent from the loaded image's pointer list has not been
			// imported and gets no problem. With no image loaded, validation continues. The same
			// guard opens most pointer checks below.
			final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null && !ivtImage.getPointersList().contains(pointer)) {
				return null;
			}
		}
		
		IVTPointerSetting pointerSetting = pointer.getIvtPointerXmlSetting();
		CustomPointerSetting customPointerSetting = pointer.getCustomPointerXmlSetting();
		// The list starts empty so that a pointer with neither a standard nor a custom setting
		// passes no refs to the active-ref lookup.
		List<ConstraintsRefs.AlignToValueRef> alignToRef = new ArrayList<>();
		
		// we check if it's an existing pointer or a custom pointer
		if (pointerSetting != null) {
			// get the align to constraint ref
			alignToRef = pointerSetting.getStartAddress().getAlignToValueRefs();
		} else if (customPointerSetting != null) {
			alignToRef = customPointerSetting.getStartAddress().getAlignToValueRefs();
		}

		// Reserved pointers are never validated. An unaligned address only becomes a problem when
		// an active align-to setting is found below. Without one, null is returned even for an
		// unaligned value.
		if (!pointer.isReserved() && !IVTUtils.isPointerAddressAligned(pointer, pointer.getStartAddressProperty().get())) {

			// get the active align to setting
			final AlignToValueSetting alignToSetting = IVTUtils.getAlignToValueSettingBasedOnActiveRef(alignToRef);

			if (alignToSetting != null) {

				// create IVT problem object
				final UUID id = UUID.randomUUID();
				final String fieldValue = "IVT: " + Messages.FieldValue + " 0x"
						+ Long.toHexString(pointer.getStartAddressProperty().get());
				// The message carries the alignment taken from the active setting's init value, so
				// the user sees the required step.
				final String message = Messages.ErrMsg_ValueNotAligned + " " + alignToSetting.getInitValue();
				final IVTProblem pointerProblem = new IVTProblem(2, message, fieldValue, pointer.getName(), message,
						AUctProblem.Type.UNALIGNED_VALUE, id, pointer.getStartAddressProperty());

				// A problem is returned only if its source has no problem of this type yet. This
				// keeps one entry per source and type. Each new problem gets a random id, so
				// duplicates are detected by source and type, never by id.
				if (!hasSourceProblemOfType(pointerProblem.getProblemSource(), pointerProblem.getType())) {
					return pointerProblem;
				} else {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Verifies if the absolute pointer start address overflows the maximum end
	 * address.
	 * 
	 * @param pointer
	 *            The IVT pointer object.
	 * @return The problem found for the IVT pointer or null if it is valid.
	 */
	public @Nullable IVTProblem getAddressOverflowProblem(IVTPointer pointer) {

		// check if it is a custom pointer and if it is imported
		if (pointer.getCustomPointerXmlSetting() != null) {
			final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null && !ivtImage.getPointersList().contains(pointer)) {
				return null;
			}
		}

		// The check uses the absolute address, which is the memory base plus the pointer's
		// relative start. With a base of 0x1000 and a start of 0x20, 0x1020 is compared.
		final long absPointerStartAddress = IVTUtils.getMemoryBaseAddrValue() + pointer.getStartAddress();
		// A start address equal to the maximum end address already counts as an overflow. End
		// addresses below are only flagged when they exceed it.
		if (!pointer.isReserved() && absPointerStartAddress >= IVTConstants.MAX_END_ADDRESS) {

			// create IVT problem object
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.AbsValueLbl + " 0x"
					+ Long.toHexString(absPointerStartAddress);
			final IVTProblem pointerProblem = new IVTProblem(2, UtilsText.safeString(Messages.ErrMsg_AbsAddrOverflows), fieldValue, pointer.getName(),
					UtilsText.safeString(Messages.ErrMsg_AbsAddrOverflows), AUctProblem.Type.POINTER_VALUE_OUT_OF_RANGE, id, pointer.getStartAddressProperty());

			if (!hasSourceProblemOfType(pointerProblem.getProblemSource(), pointerProblem.getType())) {
				return pointerProblem;
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Verifies if pointer address ranges are in the supported one.
	 * 
	 * @param pointer
	 *            The IVT pointer object.
	 * @return The problem found for the IVT pointer or null if it is valid.
	 */
	public @Nullable IVTProblem getAddressLimitProblem(IVTPointer pointer) {

		// check if it is a custom pointer and if it is imported
		if (pointer.getCustomPointerXmlSetting() != null) {
			final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null && !ivtImage.getPointersList().contains(pointer)) {
				return null;
			}
		}

		// Reserved pointers are exempt from the range check.
		if (!pointer.isReserved() && !IVTUtils.isPointerAddressesInRange(pointer)) {

			// create IVT problem object
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.FieldValue + " 0x"
					+ Long.toHexString(pointer.getStartAddressProperty().get());
			final IVTProblem pointerProblem = new IVTProblem(2, UtilsText.safeString(Messages.ErrMsg_OutOfRangeVal), fieldValue, pointer.getName(),
					UtilsText.safeString(Messages.ErrMsg_OutOfRangeVal), AUctProblem.Type.ADDRESS_OUT_OF_RANGE, id, pointer.getStartAddressProperty());

			if (!hasSourceProblemOfType(pointerProblem.getProblemSource(), pointerProblem.getType())) {
				return pointerProblem;
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Verifies if the code length of a pointer image is smaller than the code
	 * found in the image file.
	 * 
	 * @param pointerImage
	 *            The pointer image object.
	 * @return The problem found for the application code length or null if it
	 *         is valid.
	 */
	public @Nullable IVTProblem getCodeLengthOutOfRangeProblem(PointerImage pointerImage) {

		String path = pointerImage.getIvtPointer().getFilePathProperty().get();

		// "N/A" marks a pointer with no file, and no code length can be checked against it.
		if (!path.equals("N/A")) {

			final File file = new File(UtilsText.safeString(path));
			final ByteBuffer byteImage = IVTUtils.getByteImageFromFile(file);
			// Compute size of the pointer image structure
			final Long pointerImageStructureSize = IVTUtils.calculatePointerImageStructureSize(pointerImage,
					(@NonNull ImageStructSetting) pointerImage.getModuleStruct());

			// All three conditions must hold. A missing file, or an unknown structure size or byte
			// image, reports nothing rather than guessing a length.
			if (file.exists() && pointerImageStructureSize != null && byteImage != null) {

				// Calculates the value of the code length field
				Long codeLength = IVTUtils.getCodeLengthLongValue(byteImage, pointerImage);

				// Get the reserved bytes size
				int reservedBytesSize = 0;
				// Both the GMAC and the excluded reserved byte counts are subtracted from the file
				// size. With no reserved tag, nothing is subtracted.
				ReservedSetting reservedSettTag = pointerImage.getModuleStruct().getReserved();
				if (reservedSettTag != null) {
					reservedBytesSize = IVTUtils.getGmacReservedBytesSize(reservedSettTag);
					reservedBytesSize += IVTUtils.getExcludedReservedBytesSize(reservedSettTag);
				}

				IVTProblem problem = null;
				// Without custom fields, the code length must cover the file minus the structure
				// and the excluded reserved bytes. For a file of 0x1000 bytes with a 0x40
				// structure and 0x10 reserved bytes, any code length below 0xFB0 is reported. A
				// null code length yields no problem.
				if (codeLength != null) {

					// Check if custom fields have been imported for a custom pointer
					if (!IVTUtils.existsCustomFieldsInImportedImage(byteImage, pointerImage.getIvtPointer())) {
						// Check if the code length covers the code found in the image
						if (codeLength < byteImage.array().length - (pointerImageStructureSize + reservedBytesSize)) {

							// create IVT problem object
							final UUID id = UUID.randomUUID();
							final String fieldValue = "IVT: " + Messages.FieldValue + " " + path;
							final String message = MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_CodeLengthTooSmall), codeLength,
									byteImage.array().length - (pointerImageStructureSize + reservedBytesSize));
							problem = new IVTProblem(2, message, fieldValue, pointerImage.getIvtPointer().getName(), message,
									AUctProblem.Type.OUT_OF_RANGE_VALUE, id, pointerImage.getIvtPointer().getFilePathProperty());
						}
					} else {
						// When the imported image already holds custom fields, their size is also
						// subtracted before the comparison. The required minimum therefore shrinks
						// by the custom field size.
						final long minCodeLength = byteImage.array().length - (pointerImageStructureSize + IVTUtils.getCustomFieldsSize(pointerImage.getIvtPointer())
								+ reservedBytesSize);
						if (codeLength < minCodeLength) {
							// create IVT problem object
							final UUID id = UUID.randomUUID();
							final String fieldValue = "IVT: " + Messages.FieldValue + " " + path;
							final String message = MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_CodeLengthTooSmall), codeLength,
									minCodeLength);
							problem = new IVTProblem(2, message, fieldValue, pointerImage.getIvtPointer().getName(), message,
									AUctProblem.Type.OUT_OF_RANGE_VALUE, id, pointerImage.getIvtPointer().getFilePathProperty());
						}
					}
					if (problem != null && !hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
						return problem;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Verifies if the user is required to configure a default IVT pointer
	 * depending on some conditions.
	 * 
	 * @param pointer
	 *            The IVT pointer object.
	 * @param changedSetting
	 *            Setting that has been modified and has impact on the
	 *            configurability of the IVT pointer.
	 * @return The problem found for the IVT pointer or null if the user has
	 *         fulfilled the requirements.
	 */
	public @Nullable IVTProblem getConfigurationRequiredProblem(IVTPointer pointer, @Nullable ABaseComponentSetting changedSetting) {

		final IVTPointerSetting pointerSetting = pointer.getIvtPointerXmlSetting();
		if (pointerSetting != null) {
			// get configurable conditions of the pointer
			List<ABaseComponentSetting.@NonNull ConfigurableCondition> configConditions = pointerSetting.getConfigurableConditionsList();
			IVTProblem problem;
			// The loop stops at the first condition that produces or suppresses a problem. Later
			// conditions of the same pointer are not examined in that call. Each condition's state
			// is refreshed before its disable flag is read below.
			for (ABaseComponentSetting.ConfigurableCondition configCondition : configConditions) {

				// Check the current state of the ConfigurableCondition
				IVTUtils.checkComponentSettingState(configCondition, null);

				// Get configuration condition
				final boolean alwaysConfigurable = configCondition.shouldAlwaysBeConfigured();

				// Check if the value belonging to one of the configurable
				// fields has been modified
				if (changedSetting != null && changedSetting.getId().equals(configCondition.getFieldId())
						&& changedSetting instanceof EnumSetting) {

					EnumSetting enumSetting = (EnumSetting) changedSetting;
					// A marker is only considered while the pointer has no file ("N/A"), or when
					// the condition is mandatory and the pointer is reserved. A reserved pointer
					// with a non-mandatory condition is excluded again by the check below.
					if (pointer.getFilePathProperty().get().equals("N/A")
							|| configCondition.isMandatory() && pointer.isReserved()) {
						// Show the error marker
						if (configCondition.getFieldValues().stream().anyMatch(value -> value.equals(enumSetting.getCurrentSelection()))
								&& !(pointer.isReserved() && !configCondition.isMandatory()) && !enumSetting.getCurrentDisableState().get()
								&& !configCondition.getCurrentDisableState().get()) {
							// create IVT error object
							UUID id = UUID.randomUUID();
							final String fieldValue = "IVT: " + Messages.FieldValue + " "
									+ pointer.getFilePathProperty().get();

							// We check if there are similar kind of problems
							final List<IVTProblem> problemListCopy = new ArrayList<>(getProblemsList());
							for (final IVTProblem singleProblem : problemListCopy) {
								if (singleProblem.getType() == AUctProblem.Type.CONFIGURATION_REQUIRED
										&& !singleProblem.getMessage().contains(enumSetting.getCurrentSelection())
										&& singleProblem.getResource().equals(pointer.getName())) {
									clearProblems(AUctProblem.Type.CONFIGURATION_REQUIRED);
								}
							}

							// create problem object
							final String message = MessageFormat.format(UtilsText.safeString(Messages.ErrorMsg_PointerMustBeConfiguredCondition),
									enumSetting.getCurrentSelection(), pointer.getName());
							problem = new IVTProblem(2, message, fieldValue, pointer.getName(), message,
									AUctProblem.Type.CONFIGURATION_REQUIRED, id, pointer.getFilePathProperty());

							if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
								return problem;
							} else {
								return null;
							}
						}
					}
				} else {
					// Check if fss_fw file has not been already configured
					if (alwaysConfigurable && pointer.getFilePathProperty().get().equals("N/A") && !pointer.isReserved()) {
						// Create error marker
						final UUID id = UUID.randomUUID();
						final String fieldValue = "IVT: " + Messages.FieldValue + " "
								+ pointer.getFilePathProperty().get();
						problem = new IVTProblem(2, UtilsText.safeString(Messages.ErrorMsg_FssFwPointerMustBeConfigured), fieldValue, pointer.getName(),
								UtilsText.safeString(Messages.ErrorMsg_FssFwPointerMustBeConfigured), AUctProblem.Type.CONFIGURATION_REQUIRED, id,
								pointer.getFilePathProperty());

						if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
							return problem;
						} else {
							return null;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Verifies if integer setting field value is empty.
	 * 
	 * @param integerSetting
	 *            The integer setting component.
	 * @param sourceField
	 *            Control which has the source error.
	 * @param sourceId
	 *            TextField ID
	 * @return The problem found for the integer setting or null if it
	 *         is valid.
	 */
	public @Nullable IVTProblem getEmptyFieldValueProblem(IntegerSetting integerSetting, IVTValidatedTextField sourceField, String sourceId) {
		if (sourceField.getText().isEmpty()) {
			// create IVT error object
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.EmptyFieldValue;
			// The problem source is the setting, while the resource is the text field id.
			// Deduplication therefore works per setting, not per text field.
			final IVTProblem problem = new IVTProblem(2, Messages.EmptyTextfield, fieldValue, sourceId, Messages.EmptyTextfield, AUctProblem.Type.EMPTY_VALUE,
					id, integerSetting);
			if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
				return problem;
			} else {
				return null;
			}
		}

		return null;
	}

	/**
	 * Verifies if custom field value is empty.
	 * 
	 * @param customField
	 *            The custom field component.
	 * @param sourceField
	 *            Control which has the source error.
	 * @param sourceId
	 * 			  TextField ID
	 * @return The problem found for the custom field or null if it
	 *         is valid.
	 */
	public @Nullable IVTProblem getEmptyFieldValueProblem(CustomFieldSetting customField, IVTValidatedTextField sourceField, String sourceId) {
		if (sourceField.getText().isEmpty()) {
			// create IVT error object
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.EmptyFieldValue;
			// As above, the source is the custom field and the resource is the text field id.
			final IVTProblem problem = new IVTProblem(2, Messages.EmptyTextfield, fieldValue, sourceId, Messages.EmptyTextfield, AUctProblem.Type.EMPTY_VALUE,
					id, customField);
			if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
				return problem;
			} else {
				return null;
			}
		}

		return null;
	}

	/**
	 * Verifies if start/end address field is empty.
	 * 
	 * @param property
	 *            The start/end address property.
	 * @param sourceField
	 *            The start/end address text field.
	 * @param sourceId
	 *            TextField ID
	 * @return The problem found for the start/end address  field or null if it
	 *         is valid.
	 */
	public @Nullable IVTProblem getEmptyFieldValueProblem(ValidatedSimpleLongProperty property, IVTValidatedTextField sourceField, String sourceId) {
		if (sourceField.getText().isEmpty()) {
			// create IVT error object
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.EmptyFieldValue;
			// The source is the long property, so each empty start or end address field is
			// recorded once.
			final IVTProblem problem = new IVTProblem(2, Messages.EmptyTextfield, fieldValue, sourceId, Messages.EmptyTextfield, AUctProblem.Type.EMPTY_VALUE,
					id, property);
			if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
				return problem;
			} else {
				return null;
			}
		}

		return null;
	}

	/**
	 * Verifies if the size of an IVT pointer is 0.
	 * 
	 * @param pointer
	 *            The IVT pointer object.
	 * @return The problem found for the IVT pointer or null if it is not empty.
	 */
	public @Nullable IVTProblem getEmptyPointerProblem(IVTPointer pointer) {

		// check if it is a custom pointer and if it is imported
		if (pointer.getCustomPointerXmlSetting() != null) {
			final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null && !ivtImage.getPointersList().contains(pointer)) {
				return null;
			}
		}

		// Only a size of exactly 0 counts as empty, and reserved pointers are exempt.
		if (!pointer.isReserved() && pointer.getSizeProperty().get() == 0) {

			// create IVT problem object
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.FieldValue + " " + Long.toString(pointer.getSizeProperty().get());
			final IVTProblem pointerProblem = new IVTProblem(2, UtilsText.safeString(Messages.MsgEmptyIvtPointer), fieldValue, pointer.getName(),
					UtilsText.safeString(Messages.MsgEmptyIvtPointer), AUctProblem.Type.EMPTY_POINTER, id, pointer.getSizeProperty());

			if (!hasSourceProblemOfType(pointerProblem.getProblemSource(), pointerProblem.getType())) {
				return pointerProblem;
			} else {
				return null;
			}
		}

		return null;
	}

	/**
	 * Verifies if the pointer end address or its absolute value overflows the
	 * maximum end address.
	 * 
	 * @param pointer
	 *            The IVT pointer object.
	 * @return The problem found for the IVT pointer or null if it is valid.
	 */
	public @Nullable IVTProblem getEndAddressOverflowProblem(IVTPointer pointer) {

		// check if it is a custom pointer and if it is imported
		if (pointer.getCustomPointerXmlSetting() != null) {
			final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null && !ivtImage.getPointersList().contains(pointer)) {
				return null;
			}
		}

		// Compute absolute value of pointer end address
		final long absPointerEndAddress = IVTUtils.getMemoryBaseAddrValue() + pointer.getEndAddress();
		// The relative end address is checked before the absolute one. When both overflow, only
		// the relative-end message is produced. Both problems are attached to the start address
		// property, not to the size.
		if (!pointer.isReserved()) {

			// Check if pointer size overflows the maximum end address
			if (pointer.getEndAddress() > IVTConstants.MAX_END_ADDRESS) {

				// create IVT problem object
				final UUID id = UUID.randomUUID();
				final String fieldValue = "IVT: " + Messages.AbsValueLbl + " 0x"
						+ Long.toHexString(pointer.getEndAddress());
				final IVTProblem pointerProblem = new IVTProblem(2, UtilsText.safeString(Messages.EndAddrOverflowsMsg), fieldValue, pointer.getName(),
						UtilsText.safeString(Messages.EndAddrOverflowsMsg), AUctProblem.Type.INVALID_END_ADDRESS, id, pointer.getStartAddressProperty());

				if (!hasSourceProblemOfType(pointerProblem.getProblemSource(), pointerProblem.getType())) {
					return pointerProblem;
				} else {
					return null;
				}
			} else if (absPointerEndAddress > IVTConstants.MAX_END_ADDRESS) {

				// create IVT problem object
				final UUID id = UUID.randomUUID();
				// The field value here shows the absolute end, that is the base plus the relative
				// end.
				final String fieldValue = "IVT: " + Messages.AbsValueLbl + " 0x"
						+ Long.toHexString(absPointerEndAddress);
				final IVTProblem pointerProblem = new IVTProblem(2, UtilsText.safeString(Messages.ErrMsg_AbsEndAddrOverflows), fieldValue, pointer.getName(),
						UtilsText.safeString(Messages.ErrMsg_AbsEndAddrOverflows), AUctProblem.Type.INVALID_END_ADDRESS, id, pointer.getStartAddressProperty());

				if (!hasSourceProblemOfType(pointerProblem.getProblemSource(), pointerProblem.getType())) {
					return pointerProblem;
				} else {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Checks whether advanced life cycle state is enabled or disabled.
	 * 
	 * @param enumSetting
	 *            The enum setting component.
	 * @return The warning marker object.
	 */
	public @Nullable IVTProblem getEnumSettingProblem(EnumSetting enumSetting) {

		// Check if general problem exists
		final IVTProblem lifeCycleProblem = getLifeCycleAdvancedProblem(enumSetting);
		// At present, the life cycle warning is the only problem derived from an enum setting.
		if (lifeCycleProblem != null) {
			return lifeCycleProblem;
		}

		return null;
	}

	/**
	 * Verifies if the input file from import mode exists.
	 * 
	 * @param inputFileSetting
	 *            The input file setting component.
	 * @return The problem found for the input file setting component or null if
	 *         it
	 *         is valid.
	 */
	public @Nullable IVTProblem getFileDoesNotExistProblem(InputFileSetting inputFileSetting) {

		// Get the path of the input file
		final String path = inputFileSetting.getCurrentValue();

		if (!path.equals("N/A")) {
			final File inputFile = new File(UtilsText.safeString(path));
			// A file counts as missing when it does not exist or when its path does not match the
			// accepted file pattern. "N/A" means no file is configured and is never reported.
			if (!inputFileSetting.getCurrentDisableState().get() && (!inputFile.exists() || !BootConstants.FILE_REGEX.matcher(path).matches())) {
				// create problem object
				final UUID id = UUID.randomUUID();
				final String fieldValue = "IVT: " + Messages.FieldValue + " " + path;
				final IVTProblem problem = new IVTProblem(2, Messages.ErrorMsg_FileDoesNotExist, fieldValue, UtilsText.safeString(inputFileSetting.getLabel()),
						Messages.ErrorMsg_FileDoesNotExist, AUctProblem.Type.FILE_DOES_NOT_EXIST, id, inputFileSetting);

				if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
					return problem;
				} else {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Verifies if the input file from import mode exists.
	 * 
	 * @param ivtPointer
	 *            The IVTPointer object.
	 * @return The problem found for the IVTPointer object or null if it
	 *         is valid.
	 */
	public @Nullable IVTProblem getFileDoesNotExistProblem(IVTPointer ivtPointer) {

		// check if it is a custom pointer and if it is imported
		if (ivtPointer.getCustomPointerXmlSetting() != null) {
			final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null && !ivtImage.getPointersList().contains(ivtPointer)) {
				return null;
			}
		}

		// Get the path of the input file
		final String path = ivtPointer.getFilePathProperty().get();
		if (!path.equals("N/A")) {
			final File inputFile = new File(UtilsText.safeString(path));
			// Reserved pointers are never reported. An existing file with a path outside the
			// accepted pattern is reported the same as a missing file.
			if (!ivtPointer.isReserved() && (!inputFile.exists() || !BootConstants.FILE_REGEX.matcher(path).matches())) {
				// create problem object
				final UUID id = UUID.randomUUID();
				final String fieldValue = "IVT: " + Messages.FieldValue + " " + path;
				final IVTProblem problem = new IVTProblem(2, Messages.ErrorMsg_FileDoesNotExist, fieldValue, ivtPointer.getName(),
						Messages.ErrorMsg_FileDoesNotExist, AUctProblem.Type.FILE_DOES_NOT_EXIST, id, ivtPointer.getFilePathProperty());

				if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
					return problem;
				} else {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Verifies if image size is out of the supported range.
	 * 
	 * @param inputFileSetting
	 *            The input file setting component.
	 * @return The problem found for the input file setting component or null if
	 *         it
	 *         is valid.
	 */
	public @Nullable IVTProblem getFileOutOfRangeProblem(InputFileSetting inputFileSetting) {

		// Get the path of the input file
		final String path = inputFileSetting.getCurrentValue();
		if (!path.equals("N/A")) {
			final File file = new File(UtilsText.safeString(path));
			// File.length() returns 0 for a missing file, so a missing file is range-checked as an
			// empty one. Disabled settings are skipped.
			if (!inputFileSetting.getCurrentDisableState().get() && !BootUtils.isFilePathInRange(
					IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints(),
					inputFileSetting.getConstraintsRefs(), file.length())) {
				// create problem object
				final UUID id = UUID.randomUUID();
				final String fieldValue = "IVT: " + Messages.FieldValue + " " + path;
				final IVTProblem problem = new IVTProblem(2, UtilsText.safeString(Messages.Msg_FileSizeOutOfRange), fieldValue,
						UtilsText.safeString(inputFileSetting.getLabel()), UtilsText.safeString(Messages.Msg_FileSizeOutOfRange), AUctProblem.Type.OUT_OF_RANGE_VALUE, id, inputFileSetting);

				if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
					return problem;
				} else {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Verifies if the file size of a pointer image is out of the valid range.
	 * 
	 * @param ivtPointer
	 *            The IVT pointer object.
	 * @return The problem found for the IVT pointer or null if it is in valid
	 *         range.
	 */
	public @Nullable IVTProblem getFileOutOfRangeProblem(IVTPointer ivtPointer) {

		// check if it is a custom pointer and if it is imported
		if (ivtPointer.getCustomPointerXmlSetting() != null) {
			final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null && !ivtImage.getPointersList().contains(ivtPointer)) {
				return null;
			}
		}

		// Constraint refs come from the standard setting when present, otherwise from the custom
		// one. Without either, the range check below is skipped.
		ConstraintsRefs constraintsRefs = null;
		final IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();

		// we check if it's an existing pointer or a custom pointer
		if (pointerSetting != null) {
			constraintsRefs = pointerSetting.getFilePath().getConstraintsRefs();
		} else {
			CustomPointerSetting customPointerSetting = ivtPointer.getCustomPointerXmlSetting();
			if (customPointerSetting != null) {
				constraintsRefs = customPointerSetting.getFilePath().getConstraintsRefs();
			}
		}

		// Get the path of the input file
		final String path = ivtPointer.getFilePathProperty().get();
		if (!path.equals("N/A")) {
			final File file = new File(UtilsText.safeString(path));
			// File.length() returns 0 when the file is absent, so a missing file is range-checked
			// as empty.
			if (!ivtPointer.isReserved() && constraintsRefs != null && !BootUtils.isFilePathInRange(
					IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints(), constraintsRefs, file.length())) {
				// create problem object
				final UUID id = UUID.randomUUID();
				final String fieldValue = "IVT: " + Messages.FieldValue + " " + path;
				final IVTProblem problem = new IVTProblem(2, UtilsText.safeString(Messages.Msg_FileSizeOutOfRange), fieldValue, ivtPointer.getName(),
						UtilsText.safeString(Messages.Msg_FileSizeOutOfRange), AUctProblem.Type.POINTER_VALUE_OUT_OF_RANGE, id, ivtPointer.getFilePathProperty());

				if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
					return problem;
				} else {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Checks whether the complete image of a pointer has not been exported.
	 * 
	 * @param pointerImage
	 *            The pointer image object.
	 * @param isPointerImported
	 *            Whether the complete pointer image is available.
	 * @return The problem found for the pointer image or null if it is complete.
	 */
	public @Nullable IVTProblem getIncompletePointerImageProblem(PointerImage pointerImage, boolean isPointerImported) {
		
		IVTProblem problem = null;
		final ValidatedSimpleStringProperty filePathProperty = pointerImage.getIvtPointer().getFilePathProperty();
		
		// The incomplete-image error is raised only when the file path has no other problem yet.
		// Errors about the file itself therefore take precedence.
		if (!pointerImage.getIvtPointer().isReserved()  && !isPointerImported
				&& !filePathProperty.get().equals("N/A") 
				&& getProblemListForSource(filePathProperty).isEmpty()) {
			// create IVT problem object
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.FieldValue + " " + filePathProperty.get();
			final String message = MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_CompleteImgNotExported), pointerImage.getModuleStruct().getLabel());
			problem = new IVTProblem(2, message, fieldValue, pointerImage.getIvtPointer().getName(), message, AUctProblem.Type.ERROR_COMPLETE_IMG_NOT_EXPORTED, id, pointerImage.getIvtPointer().getFilePathProperty());

			if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
				return problem;
			} else {
				return null;
			}
		}


		return null;
	}

	/**
	 * Creates the specific problem for the input file setting component.
	 * 
	 * @param inputFileSetting
	 *            The input file setting component.
	 * @return The problem found for the input file setting component or null if
	 *         it
	 *         is valid.
	 */
	public @Nullable IVTProblem getInputFileSettingProblem(InputFileSetting inputFileSetting) {

		// Priority #1 - Check if file exists
		final IVTProblem fileDoesNotExistProblem = getFileDoesNotExistProblem(inputFileSetting);
		// The file must exist before its header is read, and the header must be valid before the
		// size range means anything. Only the first problem is returned.
		if (fileDoesNotExistProblem != null) {
			return fileDoesNotExistProblem;
		}

		// Priority #2 - Check if image file header is invalid
		final IVTProblem invalidHeaderValueProblem = getInvalidHeaderValueProblem(inputFileSetting);
		if (invalidHeaderValueProblem != null) {
			return invalidHeaderValueProblem;
		}
		
		// Priority #3 - Check if image file size is out of the supported range
		final IVTProblem fileOutOfRangeProblem = getFileOutOfRangeProblem(inputFileSetting);
		if (fileOutOfRangeProblem != null) {
			return fileOutOfRangeProblem;
		}

		return null;
	}

	/**
	 * Verifies if the integer setting value is found on top of defined
	 * align_to_value constraints which are candidates for the setting
	 * component.
	 * 
	 * @param integerSetting
	 *            The integer setting component.
	 * @return The problem found for the integer setting or null if
	 *         it is valid.
	 */
	public @Nullable IVTProblem getIntegerSettingAlignmentProblem(IntegerSetting integerSetting) {
		
		boolean disabledState = integerSetting.getCurrentDisableState().get();
		// The value checked is the one that would be written, not the text currently in the field.
		boolean isIntegerValueAligned = IVTUtils.isIntegerValueAligned(integerSetting, integerSetting.getValueToWrite());

		if (!isIntegerValueAligned && !disabledState) {

			// get the active align to setting
			AlignToValueSetting alignToValueSetting = IVTUtils.getAlignToValueSettingBasedOnActiveRef(integerSetting.getAlignToValueRefs());

			if (alignToValueSetting != null) {

				// create IVT problem object
				final UUID id = UUID.randomUUID();
				final String message = Messages.ErrMsg_ValueNotAligned + " " + alignToValueSetting.getInitValue();
				final String fieldValue = "IVT: " + Messages.FieldValue + " 0x"
						+ Long.toHexString(integerSetting.getValueToWrite());
				final StringBuilder componentId = new StringBuilder();
				final StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(integerSetting.getId());
				if (parentSetting != null) {
					componentId.append(parentSetting.getLabel() + ": ");
				}
				componentId.append(integerSetting.getId());
				final IVTProblem problem = new IVTProblem(2, message, fieldValue, componentId.toString(), message, AUctProblem.Type.UNALIGNED_VALUE, id,
						integerSetting);

				if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
					return problem;
				} else {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Verifies if the integer setting value resides in the valid range.
	 * 
	 * @param integerSetting
	 *            The integer setting component.
	 * @return The problem found for the integer setting or null if
	 *         it is valid.
	 */
	public @Nullable IVTProblem getIntegerSettingOutOfRangeProblem(IntegerSetting integerSetting) {

		// create problem object if required
		if (!integerSetting.getCurrentDisableState().get() && !IVTUtils.isIntegerValueInRange(integerSetting, integerSetting.getValueToWrite())) {

			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.FieldValue + " 0x"
					+ Long.toHexString(integerSetting.getValueToWrite());
			final StringBuilder componentId = new StringBuilder();
			final StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(integerSetting.getId());
			if (parentSetting != null ) {
				// An empty parent label adds no prefix, so the resource is just the component id.
				componentId.append(parentSetting.getLabel().isEmpty() ? "" : parentSetting.getLabel() + ": ");
			}
			componentId.append(integerSetting.getId());

			final IVTProblem problem = new IVTProblem(2, UtilsText.safeString(Messages.ErrMsg_OutOfRangeVal), fieldValue, componentId.toString(),
					UtilsText.safeString(Messages.ErrMsg_OutOfRangeVal), AUctProblem.Type.OUT_OF_RANGE_VALUE, id, integerSetting);

			if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
				return problem;
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Verifies if the integer setting value fits into the width of the setting.
	 * 
	 * @param integerSetting
	 *            The integer setting component.
	 * @return The problem found for the integer setting or null if
	 *         it is valid.
	 */
	public @Nullable IVTProblem getIntegerSettingInvalidInputProblem(IntegerSetting integerSetting) {
		
		String integerValueStr = Long.toString(integerSetting.getValueToWrite());

		if (NumberFormatValidator.isValidDecimal(integerValueStr)) {

			// Settings without a declared size skip the width check. Otherwise the value may not
			// exceed the largest decimal value that the size in bits can hold.
			if (!integerSetting.getSize().isEmpty() && integerSetting.getValueToWrite() > NumberFormatValidator.getHighDecimalLimit(integerSetting.getSizeValueInBits())) {

				// create problem object
				final UUID id = UUID.randomUUID();
				final String fieldValue = "IVT: " + Messages.FieldValue + " " + integerValueStr;
				final StringBuilder componentId = new StringBuilder();
				final StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(integerSetting.getId());
				if (parentSetting != null) {
					componentId.append(parentSetting.getLabel() + ": ");
				}
				componentId.append(integerSetting.getId());
				final IVTProblem problem = new IVTProblem(2, UtilsText.safeString(Messages.InvalidWidthValue), fieldValue, componentId.toString(),
						UtilsText.safeString(Messages.InvalidWidthValue), AUctProblem.Type.INVALID_VALUE, id, integerSetting);

				if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
					return problem;
				} else {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first problem found for the integer setting component.
	 * 
	 * @param integerSetting
	 *            The integer setting component.
	 * @return The problem found for the integer setting or null if
	 *         it is valid.
	 */
	public @Nullable IVTProblem getIntegerSettingProblem(IntegerSetting integerSetting) {

		// Check if the value is reserved
		final IVTProblem integerValueReservedProblem = getReservedIntegerSettingProblem(integerSetting);
		// A reserved value outranks alignment, range and width problems. Only the first problem
		// found is returned, so the order decides which message the user sees.
		if (integerValueReservedProblem != null) {
			return integerValueReservedProblem;
		}

		// Priority #1 - Check if current value is aligned
		final IVTProblem integerSettingAlignmentProblem = getIntegerSettingAlignmentProblem(integerSetting);
		if (integerSettingAlignmentProblem != null) {
			return integerSettingAlignmentProblem;
		}

		// Priority #2 - Check if maximum supported value is exceeded
		final IVTProblem integerSettingOutOfRangeProblem = getIntegerSettingOutOfRangeProblem(integerSetting);
		if (integerSettingOutOfRangeProblem != null) {
			return integerSettingOutOfRangeProblem;
		}

		// Priority #3 - Check if the value fits into the setting width
		final IVTProblem integerSettingInvalidInputProblem = getIntegerSettingInvalidInputProblem(integerSetting);
		if (integerSettingInvalidInputProblem != null) {
			return integerSettingInvalidInputProblem;
		}

		return null;
	}

	/**
	 * Verifies if component is in a not valid state.
	 * 
	 * @param integerSetting
	 *            The integer setting component.
	 * @param sourceField
	 *            Text field control which has the error
	 * @param sourceId
	 *            The TextField Control data
	 * @return The problem found for the integer setting or null if
	 *         it is valid.
	 */
	public @Nullable IVTProblem getInvalidFieldValueProblem(IntegerSetting integerSetting, IVTValidatedTextField sourceField, String sourceId) {
		if (!sourceField.isValid()) {
			// create IVT error object
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.FieldValue + " " + sourceField.getText();
			// The message comes from the text field's own validation status, so it always matches
			// what the field reports.
			final IVTProblem problem = new IVTProblem(2, sourceField.getValidationStatusMessage(), fieldValue, sourceId,
					sourceField.getValidationStatusMessage(), AUctProblem.Type.INVALID_VALUE, id, integerSetting);
			if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
				return problem;
			} else {
				return null;
			}
		}

		return null;
	}

	/**
	 * Verifies if component is in a not valid state.
	 * 
	 * @param customFieldSetting
	 *            The custom field component.
	 * @param sourceField
	 *            Text field control which has the error
	 * @param sourceId
	 *            The TextField Control data 
	 * @return The problem found for the custom field or null if
	 *         it is valid.
	 */
	public @Nullable IVTProblem getInvalidFieldValueProblem(CustomFieldSetting customFieldSetting, IVTValidatedTextField sourceField, String sourceId) {
		if (!sourceField.isValid()) {
			// create IVT error object
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.FieldValue + " " + sourceField.getText();
			// The message is taken from the text field's validation status. The source is the
			// custom field setting.
			final IVTProblem problem = new IVTProblem(2, sourceField.getValidationStatusMessage(), fieldValue, sourceId,
					sourceField.getValidationStatusMessage(), AUctProblem.Type.INVALID_VALUE, id, customFieldSetting);
			if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
				return problem;
			} else {
				return null;
			}
		}

		return null;
	}

	/**
	 * Verifies if property is in a not valid state.
	 * 
	 * @param property
	 *            The validated property.
	 * @param sourceField
	 *            Text field control which has the error
	 * @param sourceId
	 *            The TextField Control data
	 * @return The problem found for the property or null if
	 *         it is valid.
	 */
	public @Nullable IVTProblem getInvalidFieldValueProblem(ValidatedSimpleLongProperty property , IVTValidatedTextField sourceField, String sourceId) {
		if (!sourceField.isValid()) {
			// create IVT error object
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.FieldValue + " " + sourceField.getText();
			// The message is taken from the text field's validation status. The source is the
			// property.
			final IVTProblem problem = new IVTProblem(2, sourceField.getValidationStatusMessage(), fieldValue, sourceId,
					sourceField.getValidationStatusMessage(), AUctProblem.Type.INVALID_VALUE, id, property);
			if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
				return problem;
			} else {
				return null;
			}
		}

		return null;
	}
	
	/**
	 * Verifies if the image header is valid.
	 * 
	 * @param inputFileSetting
	 *            The input file setting component.
	 * @return The problem found for the input file setting component or null if
	 *         it
	 *         is valid.
	 */
	public @Nullable IVTProblem getInvalidHeaderValueProblem(InputFileSetting inputFileSetting) {

		// Get the path of the input file
		final String path = inputFileSetting.getCurrentValue();
		if (!path.equals("N/A")) {
			final File inputFile = new File(UtilsText.safeString(path));
			// The header is only read when the existence check reports nothing for this setting.
			if (!inputFileSetting.getCurrentDisableState().get() && getFileDoesNotExistProblem(inputFileSetting) == null) {
				final ByteBuffer byteImage = IVTUtils.getByteImageFromFile(inputFile);
				if (byteImage != null) {
					// The header is checked at the offset declared by the header itself. No custom
					// fields are expected in a plain input file, so 0 is passed.
					final IsFileValidResult isFileValid = BootUtils.isFileValid(inputFileSetting.getImageHeader(),
							byteImage, inputFile.length(), null, inputFileSetting.getImageHeader().getOffsetValue(), 0);
					if (!isFileValid.isFileValid()) {
						// create IVT error object
						final UUID id = UUID.randomUUID();
						final String fieldValue = "IVT: " + Messages.FieldValue + " " + path;
						final IVTProblem problem = new IVTProblem(2, UtilsText.safeString(Messages.Msg_InvalidHeaderValue), fieldValue,
								UtilsText.safeString(inputFileSetting.getLabel()), UtilsText.safeString(Messages.Msg_InvalidHeaderValue), AUctProblem.Type.INVALID_HEADER_VALUE, id,
								inputFileSetting);

						if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
							return problem;
						} else {
							return null;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Verifies if the IVT pointer image header is valid.
	 * 
	 * @param ivtPointer
	 *            The IVT pointer object.
	 * @return The problem found for the IVT pointer object or null if it is valid.
	 */
	public @Nullable IVTProblem getInvalidHeaderValueProblem(IVTPointer ivtPointer) {

		// check if it is a custom pointer and if it is imported
		if (ivtPointer.getCustomPointerXmlSetting() != null) {
			final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null && !ivtImage.getPointersList().contains(ivtPointer)) {
				return null;
			}
		}

		ImageHeader imageHeader = null;
		final IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();

		// we check if it's an existing pointer or a custom pointer
		if (pointerSetting != null) {
			imageHeader = pointerSetting.getFilePath().getHeader();
		} else  {
			CustomPointerSetting customPointerSetting = ivtPointer.getCustomPointerXmlSetting();
			if (customPointerSetting != null) {
				imageHeader = customPointerSetting.getFilePath().getHeader();
			}
		}
		// Get the path of the input file
		final String path = ivtPointer.getFilePathProperty().get();
		if (!path.equals("N/A")) {
			final File file = new File(UtilsText.safeString(path));
			// A reserved pointer, or one whose file check reports a problem, skips the header
			// check.
			if (!ivtPointer.isReserved() && getFileDoesNotExistProblem(ivtPointer) == null) {
				final ByteBuffer byteImage = IVTUtils.getByteImageFromFile(file);
				if (imageHeader != null && byteImage != null) {
					// Custom fields are counted only when they are actually present in the
					// imported image. Otherwise the header is validated as if none existed.
					int customFieldsSize = 0;
					if (IVTUtils.existsCustomFieldsInImportedImage(byteImage, ivtPointer)) {
						customFieldsSize = IVTUtils.getCustomFieldsSize(ivtPointer);
					}
					final IsFileValidResult isFileValid = BootUtils.isFileValid(imageHeader, byteImage, file.length(),
							null, imageHeader.getOffsetValue(), customFieldsSize );
					if (!isFileValid.isFileValid()) {
						// create problem object
						final UUID id = UUID.randomUUID();
						final String fieldValue = "IVT: " + Messages.FieldValue + " " + path;
						final IVTProblem problem = new IVTProblem(2, UtilsText.safeString(Messages.Msg_InvalidHeaderValue), fieldValue, ivtPointer.getName(),
								UtilsText.safeString(Messages.Msg_InvalidHeaderValue), AUctProblem.Type.INVALID_HEADER_VALUE, id, ivtPointer.getFilePathProperty());

						if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
							return problem;
						} else {
							return null;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Verify if a pointer image has enough size to fit the expected image
	 * structure.
	 * 
	 * @param pointerImage
	 *            The PointerImage object.
	 * @return Problem found for the pointer image
	 */
	public @Nullable IVTProblem getInvalidPointerImageStructureSizeProblem(PointerImage pointerImage) {

		// We compute the expected structure size for the current pointer
		Long pointerImageStructureExpectedSize = IVTUtils.calculatePointerImageStructureSize(pointerImage,
				(@NonNull ImageStructSetting) pointerImage.getModuleStruct());

		// We get the current size of the pointer
		final String path = pointerImage.getIvtPointer().getFilePathProperty().get();

		IVTProblem problem = null;
		if (!path.equals("N/A")) {
			final File file = new File(UtilsText.safeString(path));
			if (file.exists()) {
			 // create problem object
            final ByteBuffer byteImage = IVTUtils.getByteImageFromFile(file);
			// Reported when the file is shorter than the expected structure. A 0x20-byte file
			// checked against a 0x40-byte structure fails. An unknown expected size gives no
			// problem.
			if (pointerImageStructureExpectedSize != null && byteImage != null
					   && byteImage.array().length < pointerImageStructureExpectedSize) {
				final UUID id = UUID.randomUUID();
				final String fieldValue = "IVT: " + Messages.FieldValue + " " + path;
				final String message = MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_InvalidApplicationImageStructure), byteImage.array().length,
						pointerImageStructureExpectedSize);
				problem = new IVTProblem(2, message, fieldValue, pointerImage.getIvtPointer().getName(), message, AUctProblem.Type.INVALID_HEADER_VALUE, id,
							pointerImage.getIvtPointer().getFilePathProperty());

					if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
						return problem;
					} else {
						return null;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Checks whether the start address of the IVT image is aligned.
	 * 
	 * @param ivtImageSegment
	 *            The memory segment of the IVT image.
	 * @param ivtImageSetting
	 *            The IVT image setting.
	 * @return The problem found for the IVT image start address field or null if it is valid.
	 */
	public @Nullable IVTProblem getIvtImageAddressAlignmentProblem(MemorySegment ivtImageSegment, IVTImageSetting ivtImageSetting) {

		// get the align to constraint ref
		final List<ConstraintsRefs.AlignToValueRef> alignToRef = ivtImageSetting.getImageAddr().getAlignToValueRefs();

		// Get current align to setting from reference
		final AlignToValueSetting alignToSetting = IVTUtils.getAlignToValueSettingBasedOnActiveRef(alignToRef);

		// Without an active align-to setting, the image address is not checked for alignment.
		if (!ivtImageSegment.isReserved() && alignToSetting != null && !BootUtils.isValueAligned(ivtImageSegment.getStartAddress(), alignToSetting)) {

			// create problem object
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.FieldValue + " 0x"
					+ Long.toHexString(ivtImageSegment.getStartAddress());
			final String message = Messages.ErrMsg_ValueNotAligned + " " + alignToSetting.getInitValue();
			final IVTProblem problem = new IVTProblem(2, message, fieldValue, UtilsText.safeString(Messages.IvtImageAddr), message, AUctProblem.Type.UNALIGNED_VALUE,
					id, ivtImageSegment.getStartAddressProperty());

			if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
				return problem;
			} else {
				return null;
			}
		}

		return null;
	}

	/**
	 * Verifies if the start address of the IVT image is reserved.
	 * 
	 * @param ivtImageSegment
	 *            The memory segment of the IVT image.
	 * @param ivtImageSetting
	 *            The IVT image setting.
	 * @return The problem found for the IVT image address setting or null if it
	 *         is valid.
	 */
	public @Nullable IVTProblem getIvtImageReservedAddressProblem(MemorySegment ivtImageSegment, IVTImageSetting ivtImageSetting) {

		// get the reserved value ref
		final List<ConstraintsRefs.ReservedValuesRef> reservedValuesRefsList = ivtImageSetting.getImageAddr().getReservedValuesRefList();

		// Get current reserved range setting from reference
		final ReservedValuesSetting reservedSetting = IVTUtils.getReservedValueSettingBasedOnActiveRef(reservedValuesRefsList);

		// Without an active reserved-values setting, the image address cannot be reported as
		// reserved.
		if (!ivtImageSegment.isReserved() && reservedSetting != null && BootUtils.isValueReserved(ivtImageSegment.getStartAddress(), reservedSetting)) {

			// create IVT problem object
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.ReservedValErrLbl + " 0x"
					+ Long.toHexString(ivtImageSegment.getStartAddress());
			final IVTProblem ivtImageSettingProblem = new IVTProblem(2, UtilsText.safeString(Messages.ReservedValErrMsg), fieldValue,
					UtilsText.safeString(Messages.IvtImageAddr), UtilsText.safeString(Messages.ReservedValErrMsg), AUctProblem.Type.RESERVED_ADDRESS_VALUE, id,
					ivtImageSegment.getStartAddressProperty());

			if (!hasSourceProblemOfType(ivtImageSettingProblem.getProblemSource(), ivtImageSettingProblem.getType())) {
				return ivtImageSettingProblem;
			} else {
				return null;
			}
		}

		return null;
	}

	/**
	 * Checks whether the start address of the IVT image is reserved or not
	 * aligned.
	 * 
	 * @param ivtImageSegment
	 *            The memory segment of the IVT image.
	 * @param ivtImageSetting
	 *            The IVT image setting.
	 * @return The problem found for the IVT image start address field or null if it is valid.
	 */
	public @Nullable IVTProblem getIvtImageStartAddressProblem(MemorySegment ivtImageSegment, IVTImageSetting ivtImageSetting) {

		// Check if the address is reserved
		final IVTProblem alignmentProblem = getIvtImageReservedAddressProblem(ivtImageSegment, ivtImageSetting);
		// The reserved check runs first, so a reserved and unaligned address shows the reserved
		// message.
		if (alignmentProblem != null) {
			return alignmentProblem;
		}

		// Check if the address is aligned
		final IVTProblem rangeProblem = getIvtImageAddressAlignmentProblem(ivtImageSegment, ivtImageSetting);
		if (rangeProblem != null) {
			return rangeProblem;
		}

		return null;
	}

	/**
	 * Checks whether advanced life cycle state is enabled or disabled.
	 * 
	 * @param enumSetting
	 *            The enum setting component.
	 * @return The warning marker object.
	 */
	public @Nullable IVTProblem getLifeCycleAdvancedProblem(EnumSetting enumSetting) {
		final IVTProblem problem = getLifeCycleAdvancedProblemObject(enumSetting);

		if (problem != null) {
			// The problem object is built without deduplication. This wrapper drops it when the
			// setting already has a problem of that type.
			if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
				return problem;
			} else {
				return null;
			}
		}

		return null;
	}

	/**
	 * Checks whether advanced life cycle state is enabled and returns the
	 * problem object if present.
	 * 
	 * @param enumSetting
	 *            The enum setting component.
	 * @return The warning marker object.
	 */
	public @Nullable IVTProblem getLifeCycleAdvancedProblemObject(EnumSetting enumSetting) {
		IVTProblem problem = null;

		// Any non-zero value of the "life_cycle" enum triggers the warning, but only while the
		// setting is enabled.
		if (enumSetting.getId().equals("life_cycle") && enumSetting.getValueToWrite() != 0L
				&& !enumSetting.getCurrentDisableState().get()) {
			// create problem object
			final UUID id = UUID.randomUUID();
			final String message = UtilsText.safeString(Messages.LifeCycleWarningMessage);
			// Severity 1 marks warnings in this class and 2 marks errors. The resource shown is
			// the current enum selection rather than a pointer name.
			problem = new IVTProblem(1, message, UtilsText.safeString(Messages.LifeCycleTitle), enumSetting.getCurrentSelection(), message,
					AUctProblem.Type.WARNING_LIFE_CYCLE, id, enumSetting);
		}

		return problem;
	}

	/**
	 * Verifies if application code length is greater than the maximum
	 * supported.
	 * 
	 * @param codeLengthSize
	 *            The code length setting of the application code.
	 * @param pointerImage
	 *            The pointer image object.
	 * @return The problem found for the application code length or null if it
	 *         is valid.
	 */
	public @Nullable IVTProblem getMaximumCodeLengthProblem(IntegerSetting codeLengthSize, PointerImage pointerImage) {
		final long codeLength = codeLengthSize.getValueToWrite();

		// The code length is validated against the setting's own range. A disabled setting is
		// never reported.
		if (!codeLengthSize.getCurrentDisableState().get() && !IVTUtils.isIntegerValueInRange(codeLengthSize, codeLength)) {

			// create IVT problem object
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.FieldValue + " " + codeLengthSize.getValueToWrite();
			final StringBuilder componentId = new StringBuilder();
			final StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(codeLengthSize.getId());
			if (parentSetting != null) {
				componentId.append(parentSetting.getLabel() + ": ");
			}
			componentId.append(codeLengthSize.getId());
			final IVTProblem fieldProblem = new IVTProblem(2, UtilsText.safeString(Messages.ErrMsg_MaximumCodeLength), fieldValue, componentId.toString(),
					UtilsText.safeString(Messages.ErrMsg_MaximumCodeLength), AUctProblem.Type.INVALID_VALUE, id, codeLengthSize);

			if (!hasSourceProblemOfType(fieldProblem.getProblemSource(), fieldProblem.getType())) {
				return fieldProblem;
			} else {
				return null;
			}
		}

		return null;
	}

	/**
	 * Verifies if image size is less than pointer size, or greater than pointer
	 * size, or equal to pointer size.
	 * 
	 * @param ivtPointer
	 *            The IVT pointer object.
	 * @return The warning or error problem or null if is valid.
	 */
	public @Nullable IVTProblem getPathSizePointerSizeProblem(IVTPointer ivtPointer) {

		// check if it is a custom pointer and if it is imported
		if (ivtPointer.getCustomPointerXmlSetting() != null) {
			final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null && !ivtImage.getPointersList().contains(ivtPointer)) {
				return null;
			}
		}

		IVTProblem problem = null;
		// The "N/A" test here ignores case, unlike the other path checks in this class.
		if (!ivtPointer.isReserved() && !ivtPointer.getFilePathProperty().get().equalsIgnoreCase("N/A")) {
			final File pointerPath = new File(UtilsText.safeString(ivtPointer.getFilePathProperty().get()));
			// Check if image size is less than pointer size
			if (pointerPath.exists()) {
				final long fileFathSize = pointerPath.length();
				// A file smaller than the pointer size is only a warning (severity 1). A larger
				// file is an error (severity 2). An equal size, or a missing file, gives no
				// problem.
				if (fileFathSize < ivtPointer.getSizeProperty().get()) {

					final String warningMsg = MessageFormat.format(UtilsText.safeString(Messages.WarningIvtSizeMessage), Long.toString(fileFathSize),
							Long.toString(ivtPointer.getSizeProperty().get()));

					final UUID id = UUID.randomUUID();
					final String fieldValue = "IVT: " + Messages.FieldValue + " " + Long.toString(ivtPointer.getSizeProperty().get());
					problem = new IVTProblem(1, warningMsg, fieldValue, ivtPointer.getName(), warningMsg, AUctProblem.Type.WARNING_POINTER_SIZE, id,
							ivtPointer.getSizeProperty());

					if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
						return problem;
					} else {
						return null;
					}
				} else if (fileFathSize > ivtPointer.getSizeProperty().get()) {

					// Check if image size is beyond pointer size

					final String errorMsg = MessageFormat.format(UtilsText.safeString(Messages.ErrorIvtSizeMessage), Long.toString(fileFathSize),
							Long.toString(ivtPointer.getSizeProperty().get()));

					final UUID id = UUID.randomUUID();
					final String fieldValue = "IVT: " + Messages.FieldValue + " " + Long.toString(ivtPointer.getSizeProperty().get());
					problem = new IVTProblem(2, errorMsg, fieldValue, ivtPointer.getName(), errorMsg, AUctProblem.Type.WRONG_VALUE_POINTER_SIZE, id,
							ivtPointer.getSizeProperty());

					if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
						return problem;
					} else {
						return null;
					}
				} else {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Verifies if pointer end address resides in the valid or reserved range.
	 * If residing in reserved range then return error.
	 * 
	 * @param pointer
	 *            The IVT pointer object.
	 * @return The problem found for the IVT pointer or null if it is valid.
	 */
	public @Nullable IVTProblem getReservedEndAddressProblem(IVTPointer pointer) {

		// check if it is a custom pointer and if it is imported
		if (pointer.getCustomPointerXmlSetting() != null) {
			final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null && !ivtImage.getPointersList().contains(pointer)) {
				return null;
			}
		}

		// Pointer end address
		final long absPointerEndAddress = IVTUtils.getMemoryBaseAddrValue() + pointer.getEndAddress();

		// Check if pointer end address resides in reserved range
		if (!pointer.isReserved() && IVTUtils.isPointerAddressReserved(pointer, absPointerEndAddress)) {

			// create IVT problem object
			final UUID id = UUID.randomUUID();
			// The reserved test uses the absolute end address, while the shown field value is the
			// relative end.
			final String fieldValue = "IVT: " + Messages.ReservedValErrLbl + " 0x"
					+ Long.toHexString(pointer.getEndAddress());
			final IVTProblem pointerProblem = new IVTProblem(2, UtilsText.safeString(Messages.ReservedEndAddrErrMsg), fieldValue, pointer.getName(),
					UtilsText.safeString(Messages.ReservedEndAddrErrMsg), AUctProblem.Type.RESERVED_ADDRESS_VALUE, id, pointer.getStartAddressProperty());

			if (!hasSourceProblemOfType(pointerProblem.getProblemSource(), pointerProblem.getType())) {
				return pointerProblem;
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Verifies if the integer setting value is a reserved integer value.
	 * 
	 * @param integerSetting
	 *            The integer setting object.
	 * @return The problem found for the integer setting or null if
	 *         it is valid.
	 */
	public @Nullable IVTProblem getReservedIntegerSettingProblem(IntegerSetting integerSetting) {

		// Disabled settings are never reported as reserved.
		if (!integerSetting.getCurrentDisableState().get() && IVTUtils.isIntegerValueReserved(integerSetting, integerSetting.getValueToWrite())) {

			// create IVT problem object
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.ReservedValErrLbl + " 0x"
					+ Long.toHexString(integerSetting.getValueToWrite());

			final StringBuilder componentId = new StringBuilder();
			final StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(integerSetting.getId());
			if (parentSetting != null) {
				// When the parent has a non-empty label, that label is used without a separator.
				// Otherwise the setting's own label followed by ": " is used. The component id is
				// appended in both cases.
				componentId.append(!parentSetting.getLabel().isEmpty() ? parentSetting.getLabel() : integerSetting.getLabel() + ": ");
			}
			componentId.append(integerSetting.getId());
			final IVTProblem fieldProblem = new IVTProblem(2, UtilsText.safeString(Messages.ReservedValErrMsg), fieldValue, componentId.toString(),
					UtilsText.safeString(Messages.ReservedValErrMsg), AUctProblem.Type.RESERVED_ADDRESS_VALUE, id, integerSetting);

			if (!hasSourceProblemOfType(fieldProblem.getProblemSource(), fieldProblem.getType())) {
				return fieldProblem;
			} else {
				return null;
			}
			
		}

		return null;
	}

	/**
	 * Verifies if the custom field value is valid.
	 * 
	 * @param customField
	 *            The custom field component.
	 * @return The problem found for the custom filed or null if it is valid.
	 */
	public @Nullable IVTProblem getInvalidCustomFieldProblem(final CustomFieldSetting customField) {

		IVTProblem problem = null;

		if (!customField.getCurrentDisableState().get()) {
			final UUID id = UUID.randomUUID();
			// Checks run in order: empty, then non-hexadecimal characters, then length. Only the
			// first failing check produces a problem, and a disabled field is never checked.
			if (customField.getCurrentStrValue().isEmpty()) {
				final String fieldValue = "IVT: " + customField.getId() + " " + Messages.Msg_EmptyString;
				final StringBuilder componentId = new StringBuilder();
				componentId.append(customField.getId());
				problem = new IVTProblem(2, Messages.Error_EmptyValue, fieldValue, UtilsText.safeString(componentId.toString()),
						UtilsText.safeString(Messages.Error_EmptyValue), AUctProblem.Type.EMPTY_VALUE, id, customField);
			} else if (!NumberFormatValidator.HEXADECIMAL_CHAR_REGEXP.matcher(customField.getCurrentStrValue()).matches()) {
				final String fieldValue = "IVT: " + customField.getId() + " " + Messages.Msg_InvalidString;
				final StringBuilder componentId = new StringBuilder();
				componentId.append(customField.getId());
				problem = new IVTProblem(2, Messages.Error_InvalidValue, fieldValue, UtilsText.safeString(componentId.toString()),
						UtilsText.safeString(Messages.Error_InvalidValue), AUctProblem.Type.INVALID_VALUE, id, customField);
			} else if (customField.getCurrentStrValue().length() != customField.getSizeValueInBytes() * 2) {
				// The text must hold two hex digits per byte. A 4-byte field needs exactly 8
				// characters, so "ABC" or "001122334455" would be reported.
				final String fieldValue = "IVT: " + customField.getId() + " " + Messages.Msg_InvalidString;
				final StringBuilder componentId = new StringBuilder();
				componentId.append(customField.getId());
				problem = new IVTProblem(2, UtilsText.safeString(MessageFormat.format(Messages.Error_InvalidLengthString, Long.toString(customField.getSizeValueInBytes()))),
						fieldValue, UtilsText.safeString(componentId.toString()), UtilsText.safeString(MessageFormat.format(Messages.Error_InvalidLengthString, Long.toString(customField.getSizeValueInBytes()))),
						AUctProblem.Type.INVALID_VALUE, id, customField);
			}
		}

		if (problem != null && !hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
			return problem;
		} else {
			return null;
		}
	}
	
	/**
	 * Verifies if the value of a custom field is a reserved one.
	 * 
	 * @param customField
	 *            The custom field component.
	 * @return The problem found for the custom field or null if it is not
	 *         reserved.
	 */
	public @Nullable IVTProblem getReservedCustomFieldProblem(CustomFieldSetting customField) {
		// Disabled custom fields are never reported as reserved.
		if (!customField.getCurrentDisableState().get() && IVTUtils.isValueReserved(customField)) {
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.ReservedValErrLbl + " "
					+ customField.getCurrentStrValue();
			final StringBuilder componentId = new StringBuilder();
			final StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(customField.getId());
			if (parentSetting != null) {
				componentId.append(parentSetting.getLabel() + ": ");
			}
			componentId.append(customField.getId());
			final IVTProblem problem = new IVTProblem(2, UtilsText.safeString(Messages.ReservedValErrMsg), fieldValue, componentId.toString(),
					UtilsText.safeString(Messages.ReservedValErrMsg), AUctProblem.Type.RESERVED_ADDRESS_VALUE, id, customField);

			if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
				return problem;
			} else {
				return null;
			}
		}

		return null;
	}

	/**
	 * Checks whether the memory segment overlaps with any of the reserved
	 * segments defined inside the current MCU configuration.
	 * 
	 * @param memorySegment
	 *            The memory segment object to check for overlapping.
	 * @return The problem object found for the memory segment, or null if it
	 *         does not overlap with any reserved segment.
	 */
	public @Nullable IVTProblem getReservedSegmentOverlapProblem(MemorySegment memorySegment) {
		
		List<ConstraintsRefs.ReservedValuesRef> reservedValuesRefsList = new ArrayList<>();

		final ConstraintsSetting pointerConstraints = IVTController.getInstance().getIvtConfig().getConstraints();

		if (memorySegment instanceof IVTPointer) {
			// A standard pointer's own start-address refs are used only while it is not reserved.
			// A reserved pointer, or one without a standard setting, falls back to the custom
			// setting. If it has neither, the list stays empty.
			final IVTPointerSetting pointerSetting = ((IVTPointer) memorySegment).getIvtPointerXmlSetting();
			// we check if it's an existing pointer or a custom pointer
			if (pointerSetting != null && !memorySegment.isReserved()) {
				reservedValuesRefsList = pointerSetting.getStartAddress().getReservedValuesRefList();
			} else {
				CustomPointerSetting customPointerSetting = ((IVTPointer) memorySegment).getCustomPointerXmlSetting();
				if (customPointerSetting != null) {
					reservedValuesRefsList = customPointerSetting.getStartAddress().getReservedValuesRefList();
					
					// check if it is a custom pointer and if it is imported
					final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
					// A custom pointer that is not in the current image's pointer list has not
					// been imported, so it is not checked. With no image loaded, the check still
					// runs.
					if (ivtImage != null && !ivtImage.getPointersList().contains(memorySegment)) {
						return null;
					}
				}
			}

		} else {
			// Segments that are not pointers take their reserved ranges from the integer setting
			// mapped to the segment. Without such a setting, or without constraint refs, nothing
			// is checked.
			final IntegerSetting integerSetting = IVTUtils.getIntegerSettingByMemorySegment(memorySegment);
			if (integerSetting != null) {
				final ConstraintsRefs constraintRefs = integerSetting.getConstraintsRefs();
				if (constraintRefs != null) {
					reservedValuesRefsList = constraintRefs.getReservedValuesRefList();
				}
			}
		}

		// The first enabled reserved range that overlaps decides the result. When no constraints
		// are configured, the loop finds nothing and null is returned.
		for (ConstraintsRefs.ReservedValuesRef ref : reservedValuesRefsList) {
			if (pointerConstraints != null) {

				// Get the related option from IVT configuration using the reference
				ReservedValuesSetting reservedRangeSetting = pointerConstraints.getReservedRangeById(ref.getReservedValuesReference());
				if (reservedRangeSetting != null) {
					// Verify if it is enabled
					if (!reservedRangeSetting.getCurrentDisableState().get()) {
						final long start = reservedRangeSetting.getStartReservedValue();
						final long end = reservedRangeSetting.getEndReservedValue();
						final long memSegmentEnd = memorySegment.getEndAddress();

						// This reports a segment that starts below the reserved range and reaches
						// at least its first address. For a range 0x100..0x1FF, a segment
						// 0xF0..0x100 matches because it starts at 0xF0 < 0x100 and ends at 0x100
						// >= 0x100.
						if (memorySegment.getStartAddress() < start && (memSegmentEnd > end || memSegmentEnd >= start)) {
							// Means overlapping is present

							final UUID id = UUID.randomUUID();
							final String fieldValue = "IVT: " + Messages.ReservedValErrLbl + " 0x"
									+ Long.toHexString(memorySegment.getStartAddress());
							final IVTProblem problem = new IVTProblem(2, UtilsText.safeString(memorySegment.getName() + Messages.ReservedSegmentOverlappingErrMsg),
									fieldValue, memorySegment.getName(), UtilsText.safeString(memorySegment.getName() + Messages.ReservedSegmentOverlappingErrMsg),
									AUctProblem.Type.RESERVED_ADDRESS_VALUE, id, memorySegment.getStartAddressProperty());
							if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
								return problem;
							} else {
								return null;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Verifies if the size field of an IVT pointer is reserved.
	 * 
	 * @param pointer
	 *            The IVT pointer object.
	 * @return The problem found for the IVT pointer or null if it is not
	 *         reserved.
	 */
	public @Nullable IVTProblem getReservedSizeProblem(IVTPointer pointer) {

		// check if it is a custom pointer and if it is imported
		if (pointer.getCustomPointerXmlSetting() != null) {
			final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null && !ivtImage.getPointersList().contains(pointer)) {
				return null;
			}
		}

		// The size is reported when it falls into a reserved value for this pointer. Reserved
		// pointers are exempt.
		if (!pointer.isReserved() && IVTUtils.isPointerSizeReserved(pointer, pointer.getSizeProperty().get())) {

			// create IVT problem object
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.ReservedValErrLbl + " " + Long.toString(pointer.getSizeProperty().get());
			final IVTProblem pointerProblem = new IVTProblem(2, UtilsText.safeString(Messages.ReservedValErrMsg), fieldValue, pointer.getName(),
					UtilsText.safeString(Messages.ReservedValErrMsg), AUctProblem.Type.RESERVED_ADDRESS_VALUE, id, pointer.getSizeProperty());

			if (!hasSourceProblemOfType(pointerProblem.getProblemSource(), pointerProblem.getType())) {
				return pointerProblem;
			} else {
				return null;
			}
		}

		return null;
	}

	/**
	 * Verifies if the start address of an IVT pointer resides in the valid or
	 * reserved range. If residing in reserved range then return error.
	 * 
	 * @param pointer
	 *            The IVT pointer object.
	 * @return The problem found for the IVT pointer or null if it is valid.
	 */
	public @Nullable IVTProblem getReservedStartAddressProblem(IVTPointer pointer) {

		// check if it is a custom pointer and if it is imported
		if (pointer.getCustomPointerXmlSetting() != null) {
			final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null && !ivtImage.getPointersList().contains(pointer)) {
				return null;
			}
		}

		// Pointers absolute start address
		final long absPointerStartAddress = IVTUtils.getMemoryBaseAddrValue() + pointer.getStartAddress();

		// Check if pointer is reserved
		if (!pointer.isReserved() && IVTUtils.isPointerAddressReserved(pointer, absPointerStartAddress)) {

			// create IVT problem object
			final UUID id = UUID.randomUUID();
			// The reserved test uses the absolute start address, while the shown field value is
			// the relative start.
			final String fieldValue = "IVT: " + Messages.ReservedValErrLbl + " 0x"
					+ Long.toHexString(pointer.getStartAddress());
			final IVTProblem pointerProblem = new IVTProblem(2, UtilsText.safeString(Messages.ReservedValErrMsg), fieldValue, pointer.getName(),
					UtilsText.safeString(Messages.ReservedValErrMsg), AUctProblem.Type.RESERVED_ADDRESS_VALUE, id, pointer.getStartAddressProperty());

			if (!hasSourceProblemOfType(pointerProblem.getProblemSource(), pointerProblem.getType())) {
				return pointerProblem;
			} else {
				return null;
			}
		}

		return null;
	}

	/**
	 * Verifies if a memory segment is overlapping with other segments in memory.
	 * 
	 * @param memorySegment
	 *            The memory segment object.
	 * @return The problem found for the memory segment or null if it is valid.
	 */
	public @Nullable IVTProblem getSegmentOverlappingProblem(MemorySegment memorySegment) {
		if (!memorySegment.isReserved()) {
			if (IVTUtils.isOverlappingSegments(memorySegment)) {
				// The message lists the names of the overlapping segments. The problem source is
				// the segment itself rather than one of its properties.
				final String message = IVTUtils.getNamesOfOverlappingSegments(memorySegment);
				final UUID id = UUID.randomUUID();
				final String fieldValue = "IVT: " + Messages.FieldValue + " 0x"
						+ Long.toHexString(memorySegment.getStartAddress());
				final IVTProblem pointerProblem = new IVTProblem(2, message, fieldValue, memorySegment.getName(), message,
						AUctProblem.Type.ADDRESS_MEMORY_OVERLAPPING, id, memorySegment);

				if (!hasSourceProblemOfType(pointerProblem.getProblemSource(), pointerProblem.getType())) {
					return pointerProblem;
				} else {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Verifies if the size of an IVT pointer is aligned.
	 * 
	 * @param pointer
	 *            The IVT pointer object.
	 * @return The problem found for the IVT pointer or null if it is valid.
	 */
	public @Nullable IVTProblem getSizeAlignmentProblem(IVTPointer pointer) {

		IVTPointerSetting pointerSetting = pointer.getIvtPointerXmlSetting();
		List<ConstraintsRefs.AlignToValueRef> alignToRef = new ArrayList<>();
		
		// we check if it's an existing pointer or a custom pointer
		if (pointerSetting != null) {
			// get the align to constraint ref
			alignToRef = pointerSetting.getPointerSize().getAlignToValueRefs();
		} else {
			CustomPointerSetting customPointerSetting = pointer.getCustomPointerXmlSetting();
			if (customPointerSetting != null) {
				alignToRef = customPointerSetting.getPointerSize().getAlignToValueRefs();
				
				// check if it is a custom pointer and if it is imported
				final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
				// For custom pointers, the import guard runs only after the refs are resolved.
				// Standard pointers are never skipped by it.
				if (ivtImage != null && !ivtImage.getPointersList().contains(pointer)) {
					return null;
				}
			}
		}

		// As with addresses, an unaligned size is only reported when an active align-to setting
		// exists.
		if (!pointer.isReserved()  && !IVTUtils.isPointerSizeAligned(pointer, pointer.getSizeProperty().get())) {

			// get the active align to setting
			final AlignToValueSetting alignToSetting = IVTUtils.getAlignToValueSettingBasedOnActiveRef(alignToRef);

			if (alignToSetting != null) {

				// create IVT problem object
				final UUID id = UUID.randomUUID();
				final String fieldValue = "IVT: " + Messages.FieldValue + " " + Long.toString(pointer.getSizeProperty().get());
				final IVTProblem pointerProblem = new IVTProblem(2, Messages.ErrMsg_SizeNotAligned + " " + alignToSetting.getInitValue(),
						fieldValue, pointer.getName(), Messages.ErrMsg_SizeNotAligned + " " + alignToSetting.getInitValue(), AUctProblem.Type.UNALIGNED_VALUE,
						id, pointer.getSizeProperty());

				if (!hasSourceProblemOfType(pointerProblem.getProblemSource(), pointerProblem.getType())) {
					return pointerProblem;
				} else {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Verifies if application image size does not satisfy the current pointer
	 * size.
	 * 
	 * @param pointerSize
	 *            The pointer size setting.
	 * @param pointerImage
	 *            The pointer image object.
	 * @return The problem found for the pointer size or null if it
	 *         is valid.
	 */
	public @Nullable IVTProblem getWrongValuePointerSize(IntegerSetting pointerSize, PointerImage pointerImage) {

		final InputSetting codeSize = pointerImage.getCodeInputSetting();

		// Reported when the pointer size is smaller than the code size or smaller than the
		// code size plus the pointer's custom field size. A 0x400 pointer for 0x800 bytes of code
		// is flagged. Without a code input setting, nothing is reported.
		if (codeSize != null && (pointerSize.getValueToWrite() < codeSize.getSizeProperty().get()
				|| pointerSize.getValueToWrite() < codeSize.getSizeProperty().get() + IVTUtils.getCustomFieldsSize(pointerImage.getIvtPointer()))) {

			// create IVT problem object
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.FieldValue + " " + pointerSize.getValueToWrite();
			final StringBuilder componentId = new StringBuilder();
			final StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(pointerSize.getId());
			if (parentSetting != null) {
				componentId.append(parentSetting.getLabel() + ": ");
			}
			componentId.append(pointerSize.getId());
			final IVTProblem fieldProblem = new IVTProblem(2, UtilsText.safeString(Messages.ErrMsg_ImgCodeLength), fieldValue, componentId.toString(),
					UtilsText.safeString(Messages.ErrMsg_ImgCodeLength), AUctProblem.Type.WRONG_VALUE_POINTER_SIZE, id, pointerSize);

			if (!hasSourceProblemOfType(fieldProblem.getProblemSource(), fieldProblem.getType())) {
				return fieldProblem;
			} else {
				return null;
			}
		}

		return null;
	}
	
	/**
	 * Verifies if the start address of an IVT segment is within the supported
	 * range.
	 * 
	 * @param integerSetting
	 *            The integer setting object.
	 * @param memorySegment
	 *            The memory segment object.
	 * @return The problem found for the IVT segment or null if it is valid.
	 */
	public @Nullable IVTProblem getSegmentOutOfRangeProblem(IntegerSetting integerSetting, MemorySegment memorySegment) {

		// The allowed range comes from the given integer setting. A reserved segment is never
		// checked.
		if (!memorySegment.isReserved() && !IVTUtils.isMemorySegmentInRange(integerSetting, memorySegment)) {
			final String message = UtilsText.safeString(Messages.ErrMsg_OutOfRangeVal);
			// create IVT problem object
			final UUID id = UUID.randomUUID();
			final String fieldValue = "IVT: " + Messages.FieldValue + " 0x"
					+ Long.toHexString(memorySegment.getStartAddress());
			final IVTProblem problem = new IVTProblem(2, message, fieldValue, memorySegment.getName(), message, AUctProblem.Type.ADDRESS_OUT_OF_RANGE, id,
					memorySegment);

			if (!hasSourceProblemOfType(problem.getProblemSource(), problem.getType())) {
				return problem;
			} else {
				return null;
			}
		}

		return null;
	}
}
