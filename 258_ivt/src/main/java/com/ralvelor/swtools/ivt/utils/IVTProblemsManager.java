package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.InputSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedValuesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.ABootProblem;
import com.ralvelor.swtools.bootimage.utils.ABootProblemsManager;
import com.ralvelor.swtools.bootimage.utils.BootConstants;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.validation.IsFileValidResult;
import com.ralvelor.swtools.bootimage.validation.ValidatedSimpleLongProperty;
import com.ralvelor.swtools.bootimage.validation.ValidatedSimpleStringProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerImage;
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
 * Class used for creating instances of {@link IVTProblem}
 */
public class IVTProblemsManager extends ABootProblemsManager<IVTProblem> {

	/**
	 * Get the address is not aligned problem.
	 * 
	 * @param ivtPointer {@link IVTPointer}
	 * @return the address is not aligned problem or null
	 */
	public @Nullable IVTProblem getAddressAlignmentProblem(IVTPointer ivtPointer) {
		IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
		IVTProblem problem;
		// Reserved pointers and pointers without an XML setting are never checked for alignment.
		if (!ivtPointer.isReserved() && !IVTUtils.isPointerAddressAligned(ivtPointer, ivtPointer.getStartAddressProperty().get()) && pointerSetting != null) {
			AlignToValueSetting alignToValueSetting = IVTUtils.getAlignToValueSettingBasedOnActiveRef(
					pointerSetting.getStartAddress().getAlignToValueRefs());
			// With no active align-to setting, a misaligned address raises nothing, because the
			// message needs its value.
			if (alignToValueSetting != null) {
				UUID id = UUID.randomUUID();
				String source = "IVT: " + Messages.FieldValue + " 0x" + Long.toHexString(ivtPointer.getStartAddressProperty().get());
				// Severity 2 marks an error. The message and description both end with the
				// required alignment value.
				problem = new IVTProblem(2, Messages.ErrMsg_ValueNotAligned + " " + alignToValueSetting.getInitValue(), source,
						ivtPointer.getName(), Messages.ErrMsg_ValueNotAligned + " " + alignToValueSetting.getInitValue(), ABootProblem.Type.UNALIGNED_VALUE, id, ivtPointer.getStartAddressProperty());
				// null is returned both when the address is aligned and when
				// hasSourceProblemOfType reports a match for this problem's source and type. The
				// same pattern ends every check in this class.
				return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
			}
		}

		return null;
	}

	/**
	 * Get the address overflows problem.
	 * 
	 * @param ivtPointer {@link IVTPointer}
	 * @return the address overflows problem or null
	 */
	public @Nullable IVTProblem getAddressOverflowProblem(IVTPointer ivtPointer) {
		IVTProblem problem;
		// The base address from IVTUtils is added to the pointer's relative start. For example, a
		// base of 0x10000 and a start of 0x200 give 0x10200. Reaching MAX_END_ADDRESS itself
		// already counts as an overflow.
		long absoluteAddr = IVTUtils.getMemoryBaseAddrValue() + ivtPointer.getStartAddress();
		if (!ivtPointer.isReserved() && absoluteAddr >= IVTConstants.MAX_END_ADDRESS) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.AbsValueLbl + " 0x" + Long.toHexString(absoluteAddr);
			problem = new IVTProblem(2, UtilsText.safeString(Messages.ErrMsg_AbsAddrOverflows), source,
					ivtPointer.getName(), UtilsText.safeString(Messages.ErrMsg_AbsAddrOverflows), ABootProblem.Type.POINTER_VALUE_OUT_OF_RANGE, id,
					ivtPointer.getStartAddressProperty());
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Get the address exceeds its limit problem.
	 * 
	 * @param ivtPointer {@link IVTPointer}
	 * @return the address exceeds its limit problem or null
	 */
	public @Nullable IVTProblem getAddressLimitProblem(IVTPointer ivtPointer) {
		IVTProblem problem;
		// Reserved pointers are skipped, and range is judged entirely by
		// IVTUtils.isPointerAddressesInRange.
		if (!ivtPointer.isReserved() && !IVTUtils.isPointerAddressesInRange(ivtPointer)) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.FieldValue + " 0x" + Long.toHexString(ivtPointer.getStartAddressProperty().get());
			problem = new IVTProblem(2, UtilsText.safeString(Messages.ErrMsg_OutOfRangeVal), source, ivtPointer.getName(),
					UtilsText.safeString(Messages.ErrMsg_OutOfRangeVal), ABootProblem.Type.ADDRESS_OUT_OF_RANGE, id, ivtPointer.getStartAddressProperty());
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Gets the code length is out of range problem.
	 * 
	 * @param pointerImage
	 * @return the code length is out of range problem or null
	 */
	public @Nullable IVTProblem getCodeLengthOutOfRangeProblem(PointerImage pointerImage) {
		IVTProblem problem = null;
		String filePath = pointerImage.getIvtPointer().getFilePathProperty().get();
		// "N/A" marks a pointer with no file selected, and every file-based check skips it.
		if (!filePath.equals("N/A")) {
			File pointerFile = new File(UtilsText.safeString(filePath));
			ByteBuffer byteImage = IVTUtils.getByteImageFromFile(pointerFile);
			// The module struct must be an ImageStructSetting, or this cast throws
			// ClassCastException before any file check runs.
			Long expectedImageStructureSize = IVTUtils.calculatePointerImageStructureSize(pointerImage,
					(@NonNull ImageStructSetting) pointerImage.getModuleStruct());

			// byteImage and expectedImageStructureSize may both be null. Either one, or a missing
			// file, ends the check with null, as does a null code length below.
			if (pointerFile.exists() && expectedImageStructureSize != null && byteImage != null) {
				Long codeLengthLong = IVTUtils.getCodeLengthLongValue(byteImage, pointerImage);
				int reservedSpaceSize = 0;
				ReservedSetting reservedSetting = pointerImage.getModuleStruct().getReserved();
				if (reservedSetting != null) {
					reservedSpaceSize = IVTUtils.getGmacReservedBytesSize(reservedSetting);
				}
				if (codeLengthLong != null) {
					if (!IVTUtils.existsCustomFieldsInImportedImage(byteImage, pointerImage.getIvtPointer())) {
						// The code length must cover everything in the file after the image
						// structure and the reserved bytes. For example, a 4096-byte file with a
						// 64-byte structure and 16 reserved bytes needs a code length of at least
						// 4016, so a code length of 4000 raises the problem.
						if (codeLengthLong < byteImage.array().length - (expectedImageStructureSize + reservedSpaceSize)) {
							UUID id = UUID.randomUUID();
							String source = "IVT: " + Messages.FieldValue + " " + filePath;
							problem = new IVTProblem(2,
									MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_CodeLengthTooSmall), codeLengthLong,
											Long.valueOf(byteImage.array().length - (expectedImageStructureSize.longValue() + reservedSpaceSize))),
									source, pointerImage.getIvtPointer().getName(), MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_CodeLengthTooSmall),
											codeLengthLong, Long.valueOf(byteImage.array().length - (expectedImageStructureSize.longValue() + reservedSpaceSize))),
									ABootProblem.Type.OUT_OF_RANGE_VALUE, id, pointerImage.getIvtPointer().getFilePathProperty());
						}
					} else {
						// When the imported image carries custom fields, their size is also
						// subtracted before comparing. With the numbers above and 8 bytes of
						// custom fields, the minimum code length falls to 4008.
						long minCodeLength = byteImage.array().length - (expectedImageStructureSize + IVTUtils.getCustomFieldsSize(pointerImage.getIvtPointer())
								+ reservedSpaceSize);
						if (codeLengthLong < minCodeLength) {
							UUID id = UUID.randomUUID();
							String source = "IVT: " + Messages.FieldValue + " " + filePath;
							String message = MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_CodeLengthTooSmall), codeLengthLong,
									Long.valueOf(minCodeLength));
							problem = new IVTProblem(2, message, source, pointerImage.getIvtPointer().getName(), message,
									ABootProblem.Type.OUT_OF_RANGE_VALUE, id, pointerImage.getIvtPointer().getFilePathProperty());
						}
					}
					// Reached for every non-null code length, so a length that passes the check
					// gives null here rather than falling through.
					return problem == null || hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
				}
			}
		}

		return null;
	}

	/**
	 * Gets the problem raised when the pointer has no file while a configurable condition of the given setting requires one.
	 *
	 * @param componentSetting - {@link ABaseComponentSetting}
	 * @param ivtPointer - {@link IVTPointer}
	 * @return the configuration required problem or null
	 */
	public @Nullable IVTProblem getConfigurationRequiredProblem(IVTPointer ivtPointer, ABaseComponentSetting componentSetting) {
		IVTProblem problem;
		IVTPointerSetting ivtPointerSetting = ivtPointer.getXmlSetting();
		if (ivtPointerSetting != null) {
			List<ABaseComponentSetting.@NonNull ConfigurableCondition> mustConfigureConditionList = ivtPointerSetting.getConfigurableConditionsList();
			// Only the first condition that matches the setting id, the enum type and the current
			// selection produces a result. Later conditions are not examined once it returns.
			for (ABaseComponentSetting.ConfigurableCondition mustConfigureCondition : mustConfigureConditionList) {
				if (componentSetting.getId().equals(mustConfigureCondition.getFieldId()) && componentSetting instanceof EnumSetting) {
					EnumSetting enumSetting = (EnumSetting) componentSetting;
					// The condition applies only while the pointer has no file ("N/A"). Once a
					// path is set, nothing is raised.
					if (ivtPointer.getFilePathProperty().get().equals("N/A")) {
						if (mustConfigureCondition.getFieldValues().stream().anyMatch(fieldValue -> fieldValue.equals(enumSetting.getCurrentSelection()))) {
							// Reserved pointers and a disabled enum setting suppress the problem
							// even when the condition matches.
							if (!ivtPointer.isReserved() && !enumSetting.getCurrentDisableState().get()) {
								UUID id = UUID.randomUUID();
								String source = "IVT: " + Messages.FieldValue + " " + ivtPointer.getFilePathProperty().get();
								// The loop walks a copy, so clearProblems inside it cannot alter
								// the sequence being iterated.
								List<IVTProblem> problemList = new ArrayList<>(getProblemsList());
								for (IVTProblem it : problemList) {
									// Any CONFIGURATION_REQUIRED problem whose message lacks the
									// current selection clears every problem of that type. This
									// includes problems raised for other pointers, before the new
									// one is built.
									if (it.getType() == ABootProblem.Type.CONFIGURATION_REQUIRED && !it.getMessage().contains(enumSetting.getCurrentSelection())) {
										clearProblems(ABootProblem.Type.CONFIGURATION_REQUIRED);
									}
								}
								problem = new IVTProblem(2, MessageFormat.format(
										UtilsText.safeString(Messages.ErrorMsg_PointerMustBeConfiguredCondition), enumSetting.getCurrentSelection(), ivtPointer.getName()),
										source, ivtPointer.getName(),
										MessageFormat.format(UtilsText.safeString(Messages.ErrorMsg_PointerMustBeConfiguredCondition), enumSetting.getCurrentSelection(),
												ivtPointer.getName()), ABootProblem.Type.CONFIGURATION_REQUIRED, id, ivtPointer.getFilePathProperty());
								return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
							}
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Get the {@link IntegerSetting} does not have a value problem.
	 * 
	 * @param integerSetting {@link IntegerSetting}
	 * @param textField {@link IVTValidatedTextField}
	 * @param problemSource {@link String}
	 * @return the {@link IntegerSetting} does not have a value problem or null
	 */
	public @Nullable IVTProblem getEmptyFieldValueProblem(IntegerSetting integerSetting, IVTValidatedTextField textField, String problemSource) {
		IVTProblem problem;
		// Only an empty string counts. Whitespace-only text passes this check.
		if (textField.getText().isEmpty()) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.EmptyFieldValue;
			problem = new IVTProblem(2, Messages.EmptyTextfield, source, problemSource,
							Messages.EmptyTextfield, ABootProblem.Type.EMPTY_VALUE, id, integerSetting);
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Get the {@link CustomFieldSetting} does not have a value problem.
	 * 
	 * @param customField {@link CustomFieldSetting}
	 * @param textField {@link IVTValidatedTextField}
	 * @param problemSource {@link String}
	 * @return the {@link CustomFieldSetting} does not have a value problem or null
	 */
	public @Nullable IVTProblem getEmptyFieldValueProblem(CustomFieldSetting customField, IVTValidatedTextField textField, String problemSource) {
		IVTProblem problem;
		if (textField.getText().isEmpty()) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.EmptyFieldValue;
			problem = new IVTProblem(2, Messages.EmptyTextfield, source, problemSource, 
							Messages.EmptyTextfield, ABootProblem.Type.EMPTY_VALUE, id, customField);
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Get the {@link ValidatedSimpleLongProperty} does not have a value problem.
	 * 
	 * @param property {@link ValidatedSimpleLongProperty}
	 * @param textField {@link IVTValidatedTextField}
	 * @param problemSource {@link String}
	 * @return the {@link ValidatedSimpleLongProperty} does not have a value problem or null
	 */
	public @Nullable IVTProblem getEmptyFieldValueProblem(ValidatedSimpleLongProperty property, IVTValidatedTextField textField, String problemSource) {
		IVTProblem problem;
		if (textField.getText().isEmpty()) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.EmptyFieldValue;
			problem = new IVTProblem(2, Messages.EmptyTextfield, source, problemSource,
							Messages.EmptyTextfield, ABootProblem.Type.EMPTY_VALUE, id, property);
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Get the pointer size is empty problem.
	 * 
	 * @param ivtPointer {@link IVTPointer}
	 * @return the pointer size is empty problem or null
	 */
	public @Nullable IVTProblem getEmptyPointerProblem(IVTPointer ivtPointer) {
		IVTProblem problem;
		// A size of exactly 0 on a non-reserved pointer is the only case reported.
		if (!ivtPointer.isReserved() && ivtPointer.getSizeProperty().get() == 0) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.FieldValue + " " + Long.toString(ivtPointer.getSizeProperty().get());

			problem = new IVTProblem(2, UtilsText.safeString(Messages.MsgEmptyIvtPointer), source, ivtPointer.getName(),
					UtilsText.safeString(Messages.MsgEmptyIvtPointer), ABootProblem.Type.EMPTY_POINTER, id, ivtPointer.getSizeProperty());
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Get the end address overflows problem.
	 * 
	 * @param ivtPointer {@link IVTPointer}
	 * @return the end address overflows problem or null 
	 */
	public @Nullable IVTProblem getEndAddressOverflowProblem(IVTPointer ivtPointer) {
		IVTProblem problem;
		// Computed before the reserved test. For example, a base of 0x10000 and an end address of
		// 0x2FF give an absolute address of 0x102FF.
		long absoluteAddr = IVTUtils.getMemoryBaseAddrValue() + ivtPointer.getEndAddress();
		if (!ivtPointer.isReserved()) {
			// The relative end address is tested first, so the absolute-address message appears
			// only when the relative end still fits. Both checks use > rather than the >= used for
			// the start address. Either problem is attached to the start address property.
			if (ivtPointer.getEndAddress() > IVTConstants.MAX_END_ADDRESS) {
				UUID id = UUID.randomUUID();
				String source = "IVT: " + Messages.AbsValueLbl + " 0x" + Long.toHexString(ivtPointer.getEndAddress());

				problem = new IVTProblem(2, UtilsText.safeString(Messages.EndAddrOverflowsMsg), source, ivtPointer.getName(),
						UtilsText.safeString(Messages.EndAddrOverflowsMsg), ABootProblem.Type.INVALID_END_ADDRESS, id, ivtPointer.getStartAddressProperty());
				return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
			} else if (absoluteAddr > IVTConstants.MAX_END_ADDRESS) {
				UUID id = UUID.randomUUID();
				String source = "IVT: " + Messages.AbsValueLbl + " 0x" + Long.toHexString(absoluteAddr);

				problem = new IVTProblem(2, UtilsText.safeString(Messages.ErrMsg_AbsEndAddrOverflows), source, ivtPointer.getName(),
						UtilsText.safeString(Messages.ErrMsg_AbsEndAddrOverflows), ABootProblem.Type.INVALID_END_ADDRESS, id, ivtPointer.getStartAddressProperty());
				return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
			}
		}


		return null;
	}

	/**
	 * Gets the {@link EnumSetting} problem, currently the life cycle advanced configuration problem.
	 *
	 * @param enumSetting - {@link EnumSetting}
	 * @return the enum setting problem or null
	 */
	public @Nullable IVTProblem getEnumSettingProblem(EnumSetting enumSetting) {
		// Only the life cycle check is performed, so every other enum setting yields null.
		IVTProblem lifeCycleAdvancedProblem = getLifeCycleAdvancedProblem(enumSetting);
		if (lifeCycleAdvancedProblem != null) {
			return lifeCycleAdvancedProblem;
		}

		return null;
	}

	/**
	 * Get the file does not exist problem.
	 * 
	 * @param inputFileSetting {@link InputFileSetting}
	 * @return the file does not exist problem or null 
	 */
	public @Nullable IVTProblem getFileDoesNotExistProblem(InputFileSetting inputFileSetting) {
		IVTProblem problem;
		String filePath = inputFileSetting.getCurrentValue();
		if (!filePath.equals("N/A")) {
			File inputFile = new File(UtilsText.safeString(filePath));
			// A path that exists but does not match FILE_REGEX is reported as not existing.
			// Disabled settings are skipped.
			if (!inputFileSetting.getCurrentDisableState().get() && (!inputFile.exists() || !BootConstants.FILE_REGEX.matcher(filePath).matches())) {
				UUID id = UUID.randomUUID();
				String source = "IVT: " + Messages.FieldValue + " " + filePath;
				problem = new IVTProblem(2, Messages.ErrorMsg_FileDoesNotExist, source, UtilsText.safeString(inputFileSetting.getLabel()),
						Messages.ErrorMsg_FileDoesNotExist, ABootProblem.Type.FILE_DOES_NOT_EXIST, id, inputFileSetting);
				return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
			}
		}

		return null;
	}

	/**
	 * Get the file does not exist problem.
	 * 
	 * @param ivtPointer {@link IVTPointer}
	 * @return the file does not exist problem or null
	 */
	public @Nullable IVTProblem getFileDoesNotExistProblem(IVTPointer ivtPointer) {
		IVTProblem problem;
		String filePath = ivtPointer.getFilePathProperty().get();
		if (!filePath.equals("N/A")) {
			File pointerFile = new File(UtilsText.safeString(filePath));
			if (!ivtPointer.isReserved()) {
				// As with input file settings, a path that fails FILE_REGEX is reported as a
				// missing file.
				if (!pointerFile.exists() || !BootConstants.FILE_REGEX.matcher(filePath).matches()) {
					UUID id = UUID.randomUUID();
					String source = "IVT: " + Messages.FieldValue + " " + filePath;
					problem = new IVTProblem(2, Messages.ErrorMsg_FileDoesNotExist, source, ivtPointer.getName(),
							Messages.ErrorMsg_FileDoesNotExist, ABootProblem.Type.FILE_DOES_NOT_EXIST, id, ivtPointer.getFilePathProperty());
					return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
				}

			}
		}

		return null;
	}

	/**
	 * Gets the file out of range problem.
	 * 
	 * @param inputFileSetting {@link InputFileSetting}
	 * @return the {@link IVTProblem} object(is out of range) or null
	 */
	public @Nullable IVTProblem getFileOutOfRangeProblem(InputFileSetting inputFileSetting) {
		IVTProblem problem;
		String filePath = inputFileSetting.getCurrentValue();
		if (!filePath.equals("N/A")) {
			File pointerFile = new File(UtilsText.safeString(filePath));
			// File.length() returns 0 for a path that does not exist, so a missing file is
			// range-checked as size 0.
			if (!inputFileSetting.getCurrentDisableState().get() && !BootUtils.isFilePathInRange(IVTController.getInstance().getIvtMcu()
					.getIvtConfiguration().getConstraints(), inputFileSetting.getConstraintsRefs(), pointerFile.length())) {
				UUID id = UUID.randomUUID();
				String source = "IVT: " + Messages.FieldValue + " " + filePath;
				problem = new IVTProblem(2, UtilsText.safeString(Messages.Msg_FileSizeOutOfRange), source, UtilsText.safeString(inputFileSetting.getLabel()),
						UtilsText.safeString(Messages.Msg_FileSizeOutOfRange), ABootProblem.Type.OUT_OF_RANGE_VALUE, id, inputFileSetting);
				return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
			}
		}

		return null;
	}

	/**
	 * Gets the file out of range problem.
	 * 
	 * @param ivtPointer {@link IVTPointer}
	 * @return the {@link IVTProblem} object(is out of range) or null
	 */
	public @Nullable IVTProblem getFileOutOfRangeProblem(IVTPointer ivtPointer) {
		IVTProblem problem;
		IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
		String filePath =ivtPointer.getFilePathProperty().get();
		if (!filePath.equals("N/A")) {
			File pointerFile = new File(UtilsText.safeString(filePath));
			// The size limits come from the pointer XML setting's file path constraint references.
			// Without an XML setting nothing is raised.
			if (!ivtPointer.isReserved() && pointerSetting != null
					&& !BootUtils.isFilePathInRange(IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints(),
							pointerSetting.getFilePath().getConstraintsRefs(), pointerFile.length())) {
				UUID id = UUID.randomUUID();
				String source = "IVT: " + Messages.FieldValue + " " + filePath;
				problem = new IVTProblem(2, UtilsText.safeString(Messages.Msg_FileSizeOutOfRange), source, ivtPointer.getName(),
						UtilsText.safeString(Messages.Msg_FileSizeOutOfRange), ABootProblem.Type.POINTER_VALUE_OUT_OF_RANGE, id, ivtPointer.getFilePathProperty());
				return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
			}
		}

		return null;
	}

	/**
	 * Get the {@link PointerImage} has not been exported problem.
	 *
	 * @param pointerImage {@link PointerImage}
	 * @param isComplete - {@link Boolean}
	 * @return the {@link PointerImage} has not been exported problem or null
	 */
	public @Nullable IVTProblem getIncompletePointerImageProblem(PointerImage pointerImage, boolean isComplete) {
		IVTProblem problem;
		ValidatedSimpleStringProperty filePath = pointerImage.getIvtPointer().getFilePathProperty();
		// Raised only when getProblemListForSource returns no problem for the file path property,
		// so any other problem held for that path keeps this one from being raised.
		if (!pointerImage.getIvtPointer().isReserved() && !isComplete && !filePath.get().equals("N/A") && getProblemListForSource(filePath).isEmpty()) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.FieldValue + " " + filePath.get();

			problem = new IVTProblem(2,
							MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_CompleteImgNotExported), pointerImage.getModuleStruct().getLabel()), source,
							pointerImage.getIvtPointer().getName(),
							MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_CompleteImgNotExported), pointerImage.getModuleStruct().getLabel()),
							ABootProblem.Type.ERROR_COMPLETE_IMG_NOT_EXPORTED, id, pointerImage.getIvtPointer().getFilePathProperty());
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Gets the {@link InputFileSetting} problem.
	 * 
	 * @param inputFileSetting {@link InputFileSetting}
	 * @return the {@link InputFileSetting} problem or null
	 */
	public @Nullable IVTProblem getInputFileSettingProblem(InputFileSetting inputFileSetting) {
		// The order sets precedence: a missing file is reported before an invalid header, and that
		// before a size out of range. Only the first problem found is returned.
		IVTProblem fileDoesNotExistProblem = getFileDoesNotExistProblem(inputFileSetting);
		if (fileDoesNotExistProblem != null) {
			return fileDoesNotExistProblem;
		}

		IVTProblem invalidHeaderProblem = getInvalidHeaderValueProblem(inputFileSetting);
		if (invalidHeaderProblem != null) {
			return invalidHeaderProblem;
		}

		IVTProblem fileOutOfRangeProblem = getFileOutOfRangeProblem(inputFileSetting);
		if (fileOutOfRangeProblem != null) {
			return fileOutOfRangeProblem;
		}

		return null;
	}

	/**
	 * Get the {@link IntegerSetting} is not aligned problem.
	 * 
	 * @param integerSetting {@link IntegerSetting}
	 * @return the {@link IntegerSetting} is not aligned problem or null
	 */
	public @Nullable IVTProblem getIntegerSettingAlignmentProblem(IntegerSetting integerSetting) {
		IVTProblem problem;
		boolean isDisabled = integerSetting.getCurrentDisableState().get();
		boolean isAligned = IVTUtils.isIntegerValueAligned(integerSetting, integerSetting.getValueToWrite());
		if (!isAligned && !isDisabled) {
			// Misalignment is reported only when an active align-to setting supplies the value
			// shown in the message.
			AlignToValueSetting alignToValueSetting = IVTUtils.getAlignToValueSettingBasedOnActiveRef(integerSetting.getAlignToValueRefs());
			if (alignToValueSetting != null) {
				UUID id = UUID.randomUUID();
				String source = "IVT: " + Messages.FieldValue + " 0x" + Long.toHexString(integerSetting.getValueToWrite());
				StringBuilder resource = new StringBuilder();
				// The resource reads "<parent label>: <id>" when a parent struct is found, and
				// just the id otherwise.
				StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(integerSetting.getId());
				if (parentSetting != null) {
					resource.append(parentSetting.getLabel() + ": ");
				}
				resource.append(integerSetting.getId());
				problem = new IVTProblem(2, Messages.ErrMsg_ValueNotAligned + " " + alignToValueSetting.getInitValue(),
						source, resource.toString(), Messages.ErrMsg_ValueNotAligned + " " + alignToValueSetting.getInitValue(), ABootProblem.Type.UNALIGNED_VALUE, id,
						integerSetting);
				return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
			}
		}

		return null;
	}

	/**
	 * Get the {@link IntegerSetting} is out of range problem.
	 * 
	 * @param integerSetting {@link IntegerSetting}
	 * @return the {@link IntegerSetting} is out of range problem or null
	 */
	public @Nullable IVTProblem getIntegerSettingOutOfRangeProblem(IntegerSetting integerSetting) {
		IVTProblem problem;
		if (!integerSetting.getCurrentDisableState().get() && !IVTUtils.isIntegerValueInRange(integerSetting, integerSetting.getValueToWrite())) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.FieldValue + " 0x" + Long.toHexString(integerSetting.getValueToWrite());
			StringBuilder resource = new StringBuilder();
			StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(integerSetting.getId());
			if (parentSetting != null) {
				resource.append(parentSetting.getLabel() + ": ");
			}
			resource.append(integerSetting.getId());
			problem = new IVTProblem(2, UtilsText.safeString(Messages.ErrMsg_OutOfRangeVal), source, resource.toString(),
					UtilsText.safeString(Messages.ErrMsg_OutOfRangeVal), ABootProblem.Type.OUT_OF_RANGE_VALUE, id, integerSetting);
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Gets the {@link IntegerSetting} problem.
	 * 
	 * @param integerSetting {@link IntegerSetting}
	 * @return the {@link IntegerSetting} problem or null
	 */
	public @Nullable IVTProblem getIntegerSettingProblem(IntegerSetting integerSetting) {
		// Reserved value comes first, then alignment, then range. The first problem found is the
		// only one returned.
		IVTProblem integerValueReservedProblem = getReservedIntegerSettingProblem(integerSetting);
		if (integerValueReservedProblem != null) {
			return integerValueReservedProblem;
		}

		IVTProblem integerSettingAlignmentProblem = getIntegerSettingAlignmentProblem(integerSetting);
		if (integerSettingAlignmentProblem != null) {
			return integerSettingAlignmentProblem;
		}

		IVTProblem integerSettingOutOfRangeProblem = getIntegerSettingOutOfRangeProblem(integerSetting);
		if (integerSettingOutOfRangeProblem != null) {
			return integerSettingOutOfRangeProblem;
		}

		return null;
	}

	/**
	 * Get the {@link IntegerSetting} the field value is invalid problem.
	 * 
	 * @param integerSetting {@link IntegerSetting}
	 * @param textField {@link IVTValidatedTextField}
	 * @param problemSource {@link String}
	 * @return the {@link IntegerSetting} the field value is invalid problem or null
	 */
	public @Nullable IVTProblem getInvalidFieldValueProblem(IntegerSetting integerSetting, IVTValidatedTextField textField, String problemSource) {
		IVTProblem problem;
		// The message comes from the text field's own validation status, so its wording follows
		// the field's validator.
		if (!textField.isValid()) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.FieldValue + " " + textField.getText();
			problem = new IVTProblem(2, textField.getValidationStatusMessage(),
					source, problemSource, textField.getValidationStatusMessage(), ABootProblem.Type.INVALID_VALUE, id, integerSetting);
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Get the {@link CustomFieldSetting} the field value is invalid problem.
	 * 
	 * @param customField {@link CustomFieldSetting}
	 * @param textField {@link IVTValidatedTextField}
	 * @param problemSource {@link String}
	 * @return the {@link CustomFieldSetting} the field value is invalid problem or null
	 */
	public @Nullable IVTProblem getInvalidFieldValueProblem(CustomFieldSetting customField, IVTValidatedTextField textField, String problemSource) {
		IVTProblem problem;
		if (!textField.isValid()) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.FieldValue + " " + textField.getText();
			problem = new IVTProblem(2, textField.getValidationStatusMessage(),
					source, problemSource, textField.getValidationStatusMessage(), ABootProblem.Type.INVALID_VALUE, id, customField);
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Get the {@link ValidatedSimpleLongProperty} the field value is invalid problem.
	 * 
	 * @param property {@link ValidatedSimpleLongProperty}
	 * @param textField {@link IVTValidatedTextField}
	 * @param problemSource {@link String}
	 * @return the {@link ValidatedSimpleLongProperty} the field value is invalid problem or null
	 */
	public @Nullable IVTProblem getInvalidFieldValueProblem(ValidatedSimpleLongProperty property, IVTValidatedTextField textField, String problemSource) {
		IVTProblem problem;
		if (!textField.isValid()) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.FieldValue + " " + textField.getText();
			problem = new IVTProblem(2, textField.getValidationStatusMessage(),
					source, problemSource, textField.getValidationStatusMessage(), ABootProblem.Type.INVALID_VALUE, id, property);
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Gets the invalid header value problem.
	 * 
	 * @param inputFileSetting
	 * @return the invalid header value problem or null
	 */
	public @Nullable IVTProblem getInvalidHeaderValueProblem(InputFileSetting inputFileSetting) {
		IVTProblem problem;
		String filePath = inputFileSetting.getCurrentValue();
		if (!filePath.equals("N/A")) {
			File inputFile = new File(UtilsText.safeString(filePath));
			// The header is read only when getFileDoesNotExistProblem returns null for this
			// setting.
			if (!inputFileSetting.getCurrentDisableState().get() && getFileDoesNotExistProblem(inputFileSetting) == null) {
				ByteBuffer byteImage;
				if ((byteImage = IVTUtils.getByteImageFromFile(inputFile)) != null) {
					IsFileValidResult result = BootUtils.isFileValid(inputFileSetting.getImageHeader(), byteImage, inputFile.length(), null,
							inputFileSetting.getImageHeader().getOffsetValue(), 0);
					if (!result.isFileValid()) {
						UUID id = UUID.randomUUID();
						String source = "IVT: " + Messages.FieldValue + " " + filePath;
						problem = new IVTProblem(2, UtilsText.safeString(Messages.Msg_InvalidHeaderValue), source,
								UtilsText.safeString(inputFileSetting.getLabel()), UtilsText.safeString(Messages.Msg_InvalidHeaderValue),
								ABootProblem.Type.INVALID_HEADER_VALUE, id, inputFileSetting);
						return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Gets the invalid header value problem.
	 * 
	 * @param ivtPointer {@link IVTPointer}
	 * @return the invalid header value problem or null
	 */
	public @Nullable IVTProblem getInvalidHeaderValueProblem(IVTPointer ivtPointer) {
		IVTProblem problem;
		IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
		String filePath = ivtPointer.getFilePathProperty().get();
		if (!filePath.equals("N/A")) {
			File pointerFile = new File(UtilsText.safeString(filePath));
			// The header is read only when getFileDoesNotExistProblem returns null for this
			// pointer.
			if (!ivtPointer.isReserved() && getFileDoesNotExistProblem(ivtPointer) == null) {
				ByteBuffer byteImage = IVTUtils.getByteImageFromFile(pointerFile);
				if (pointerSetting != null && byteImage != null) {
					int customFieldsSize = 0;
					// Custom fields are counted only when they are found in the imported image.
					// Otherwise 0 is passed to the header validation.
					if (IVTUtils.existsCustomFieldsInImportedImage(byteImage, ivtPointer)) {
						customFieldsSize = IVTUtils.getCustomFieldsSize(ivtPointer);
					}
					IsFileValidResult result = BootUtils.isFileValid(pointerSetting.getFilePath().getHeader(), byteImage,
						pointerFile.length(), null, pointerSetting.getFilePath().getHeader().getOffsetValue(), customFieldsSize);
					if (!result.isFileValid()) {
						UUID id = UUID.randomUUID();
						String source = "IVT: " + Messages.FieldValue + " " + filePath;
						problem = new IVTProblem(2, UtilsText.safeString(Messages.Msg_InvalidHeaderValue), source,
								ivtPointer.getName(), UtilsText.safeString(Messages.Msg_InvalidHeaderValue), ABootProblem.Type.INVALID_HEADER_VALUE,
								id, ivtPointer.getFilePathProperty());
						return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Gets the invalid pointer image structure size problem.
	 * 
	 * @param pointerImage
	 * @return the invalid pointer image structure size problem or null
	 */
	public @Nullable IVTProblem getInvalidPointerImageStructureSizeProblem(PointerImage pointerImage) {
		IVTProblem problem;
		Long expectedImageStructureSize = IVTUtils.calculatePointerImageStructureSize(pointerImage,
				(@NonNull ImageStructSetting) pointerImage.getModuleStruct());

		String filePath = pointerImage.getIvtPointer().getFilePathProperty().get();

		if (!filePath.equals("N/A")) {
			File pointerFile = new File(UtilsText.safeString(filePath));
			if (pointerFile.exists()) {
				ByteBuffer byteImage;
				if ((byteImage = IVTUtils.getByteImageFromFile(pointerFile)) != null) {
					// The file must be at least as long as the calculated image structure. For
					// example, a 48-byte file against an expected 64 bytes is reported with both
					// numbers in the message.
					if (expectedImageStructureSize != null && byteImage.array().length < expectedImageStructureSize) {
						UUID id = UUID.randomUUID();
						String source = "IVT: " + Messages.FieldValue + " " + filePath;
						// This uses the same source text and type as the header-value problem for
						// the same file, so the hasSourceProblemOfType check sees the two as the
						// same.
						problem = new IVTProblem(2, MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_InvalidApplicationImageStructure), byteImage.array().length, expectedImageStructureSize),
								source, pointerImage.getIvtPointer().getName(), MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_InvalidApplicationImageStructure), byteImage.array().length, expectedImageStructureSize), ABootProblem.Type.INVALID_HEADER_VALUE, id,
								pointerImage.getIvtPointer().getFilePathProperty());
						return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Get the {@link IVTImageSetting} address is not aligned problem.
	 * 
	 * @param ivtImageSegment {@link MemorySegment}, ivtImageSetting {@link IVTImageSetting}
	 * @return the {@link IVTImageSetting} address is not aligned problem or null
	 */
	public @Nullable IVTProblem getIvtImageAddressAlignmentProblem(MemorySegment ivtImageSegment, IVTImageSetting ivtImageSetting) {
		IVTProblem problem;
		AlignToValueSetting alignToValueSetting = IVTUtils.getAlignToValueSettingBasedOnActiveRef(ivtImageSetting.getImageAddr().getAlignToValueRefs());
		// Reserved segments and segments with no active align-to setting are not checked.
		if (!ivtImageSegment.isReserved() && alignToValueSetting != null && !BootUtils.isValueAligned(ivtImageSegment.getStartAddress(), alignToValueSetting)) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.FieldValue + " 0x" + Long.toHexString(ivtImageSegment.getStartAddress());
			problem = new IVTProblem(2, Messages.ErrMsg_ValueNotAligned + " " + alignToValueSetting.getInitValue(),
					source, UtilsText.safeString(Messages.IvtImageAddr),
					Messages.ErrMsg_ValueNotAligned + " " + alignToValueSetting.getInitValue(),
					ABootProblem.Type.UNALIGNED_VALUE, id, ivtImageSegment.getStartAddressProperty());
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}
		return null;
	}

	/**
	 * Get the {@link IVTImageSetting} contains a reserved address problem.
	 * 
	 * @param ivtImageSegment {@link MemorySegment}, ivtImageSetting {@link IVTImageSetting}
	 * @return the {@link IVTImageSetting} contains a reserved address problem or null
	 */
	public @Nullable IVTProblem getIvtImageReservedAddressProblem(MemorySegment ivtImageSegment, IVTImageSetting ivtImageSetting) {
		IVTProblem problem;
		ReservedValuesSetting reservedValueSetting = IVTUtils.getReservedValueSettingBasedOnActiveRef(ivtImageSetting.getImageAddr().getReservedValuesRefList());
		// Reserved segments and segments with no active reserved-values setting are not checked.
		if (!ivtImageSegment.isReserved() && reservedValueSetting != null
				&& BootUtils.isValueReserved(ivtImageSegment.getStartAddress(), reservedValueSetting)) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.ReservedValErrLbl
					+ " 0x" + Long.toHexString(ivtImageSegment.getStartAddress());
			problem = new IVTProblem(2, UtilsText.safeString(Messages.ReservedValErrMsg),
					source, UtilsText.safeString(Messages.IvtImageAddr),
					UtilsText.safeString(Messages.ReservedValErrMsg),
					ABootProblem.Type.RESERVED_ADDRESS_VALUE, id, ivtImageSegment.getStartAddressProperty());
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}
		return null;
	}

	/**
	 * Checks if the {@link IVTImageSetting} start address value is reserved or aligned.
	 * @param ivtImageSegment {@link MemorySegment}, ivtImageSetting {@link IVTImageSetting}
	 * @return the {@link IVTImageSetting} start address value is reserved/alignment problem or null
	 */
	public @Nullable IVTProblem getIvtImageStartAddressProblem(MemorySegment ivtImageSegment, IVTImageSetting ivtImageSetting) {
		// A reserved address is reported before misalignment, and only one of the two is returned.
		IVTProblem valueReservedProblem = getIvtImageReservedAddressProblem(ivtImageSegment, ivtImageSetting);
		if (valueReservedProblem != null) {
			return valueReservedProblem;
		}

		IVTProblem valueAlignmentProblem = getIvtImageAddressAlignmentProblem(ivtImageSegment, ivtImageSetting);
		if (valueAlignmentProblem != null) {
			return valueAlignmentProblem;
		}

		return null;
	}


	/**
	 * If {@link EnumSetting} id is life_cycle and current selection is not equal to value 0, display a {@link ABootProblem} for advanced configuration.
	 * 
	 * @param enumSetting - {@link EnumSetting}
	 * @return the {@link ABootProblem} problem or null
	 */
	public @Nullable IVTProblem getLifeCycleAdvancedProblem(EnumSetting enumSetting) {
		// Unlike getLifeCycleAdvancedProblemObject, this returns null when hasSourceProblemOfType
		// reports a match for the problem's source and type.
		IVTProblem problem = getLifeCycleAdvancedProblemObject(enumSetting);
		if (problem != null) {
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Creates the life cycle warning problem without checking for an already registered one.
	 * 
	 * @param enumSetting - {@link EnumSetting}
	 * @return the life cycle warning problem or null
	 */
	public @Nullable IVTProblem getLifeCycleAdvancedProblemObject(EnumSetting enumSetting) {
		// The problem applies only to the setting with id "life_cycle", a value to write other
		// than 0, and an enabled state.
		if (enumSetting.getId().equals("life_cycle") && enumSetting.getValueToWrite() != 0 && !enumSetting.getCurrentDisableState().get()) {
			UUID id = UUID.randomUUID();
			// Severity 1 goes with the WARNING_ types, and 2 with every error in this class. The
			// source is the life cycle title rather than an "IVT:" text.
			return new IVTProblem(1, UtilsText.safeString(Messages.LifeCycleWarningMessage),
					UtilsText.safeString(Messages.LifeCycleTitle), enumSetting.getCurrentSelection(),
					UtilsText.safeString(Messages.LifeCycleWarningMessage), ABootProblem.Type.WARNING_LIFE_CYCLE, id, enumSetting);
		}

		return null;
	}

	/**
	 * Gets the maximum code length problem.
	 * 
	 * @param integerSetting
	 * @param pointerImage
	 * @return the {@link ABootProblem} problem or null
	 */
	public @Nullable IVTProblem getMaximumCodeLengthProblem(IntegerSetting integerSetting, PointerImage pointerImage) {
		IVTProblem problem;
		long codeLengthValue = integerSetting.getValueToWrite();
		// The source shows the value in decimal, while the out-of-range check for integer settings
		// shows it in hex.
		if (!integerSetting.getCurrentDisableState().get() && !IVTUtils.isIntegerValueInRange(integerSetting, codeLengthValue)) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.FieldValue + " " + Long.toString(integerSetting.getValueToWrite());
			StringBuilder resource = new StringBuilder();
			StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(integerSetting.getId());
			if (parentSetting != null) {
				resource.append(parentSetting.getLabel() + ": ");
			}
			resource.append(integerSetting.getId());
			problem = new IVTProblem(2, UtilsText.safeString(Messages.ErrMsg_MaximumCodeLength), source, resource.toString(),
					UtilsText.safeString(Messages.ErrMsg_MaximumCodeLength), ABootProblem.Type.INVALID_VALUE, id, integerSetting);
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/** Displays Warning/Error problem when the IVT pointer parameters size doesn't match with a selected file's size.
	 * @param ivtPointer - {@link IVTPointer}
	 * @return new IVTProblem problem or null
	 */
	public @Nullable IVTProblem getPathSizePointerSizeProblem(IVTPointer ivtPointer) {
		IVTProblem problem;
		// Here "N/A" is compared ignoring case, unlike the exact equals used by the other file
		// checks.
		if (!ivtPointer.isReserved() && !ivtPointer.getFilePathProperty().get().equalsIgnoreCase("N/A")) {
			File pointerPath = new File(UtilsText.safeString(ivtPointer.getFilePathProperty().get()));
			if (pointerPath.exists()) {
				long fileLength = pointerPath.length();
				// If the file is shorter than the pointer size, the result is a warning (severity
				// 1). If it is longer, the result is an error (severity 2). Equal sizes give null.
				// For example, with a size of 1024, a 900-byte file warns and an 1100-byte file
				// errors.
				if (fileLength < ivtPointer.getSizeProperty().get()) {
					String warningMsg = MessageFormat.format(UtilsText.safeString(Messages.WarningIvtSizeMessage), Long.toString(fileLength),
							Long.toString(ivtPointer.getSizeProperty().get()));
					UUID id = UUID.randomUUID();
					String source = "IVT: " + Messages.FieldValue + " " + Long.toString(ivtPointer.getSizeProperty().get());
					problem = new IVTProblem(1, warningMsg, source, ivtPointer.getName(), warningMsg,
							ABootProblem.Type.WARNING_POINTER_SIZE, id, ivtPointer.getSizeProperty());
					return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
				} else if (fileLength > ivtPointer.getSizeProperty().get()) {
					String errorMsg = MessageFormat.format(UtilsText.safeString(Messages.ErrorIvtSizeMessage), Long.toString(fileLength),
							Long.toString(ivtPointer.getSizeProperty().get()));
					UUID id = UUID.randomUUID();
					String source = "IVT: " + Messages.FieldValue + " " + Long.toString(ivtPointer.getSizeProperty().get());
					problem = new IVTProblem(2, errorMsg, source, ivtPointer.getName(), errorMsg,
							ABootProblem.Type.WRONG_VALUE_POINTER_SIZE, id, ivtPointer.getSizeProperty());
					return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
				}
			}
		}
		return null;
	}


	/**
	 * Get the End Address is reserved problem
	 * 
	 * @param ivtPointer {@link IVTPointer}
	 * @return the address is reserved problem or null
	 */
	public @Nullable IVTProblem getReservedEndAddressProblem(IVTPointer ivtPointer) {
		IVTProblem problem;
		// The problem is attached to the start address property, not to an end address property.
		if (!ivtPointer.isReserved() && IVTUtils.isPointerAddressReserved(ivtPointer, ivtPointer.getEndAddress())) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.ReservedValErrLbl
					+ " 0x" + Long.toHexString(ivtPointer.getEndAddress());
			problem = new IVTProblem(2, UtilsText.safeString(Messages.ReservedEndAddrErrMsg),
					source, ivtPointer.getName(), UtilsText.safeString(Messages.ReservedEndAddrErrMsg),
					ABootProblem.Type.RESERVED_ADDRESS_VALUE, id, ivtPointer.getStartAddressProperty());
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Gets the {@link IntegerSetting} reserved value problem.
	 *
	 * @param integerSetting {@link IntegerSetting}
	 * @return the {@link IntegerSetting} reserved value problem or null
	 */
	public @Nullable IVTProblem getReservedIntegerSettingProblem(IntegerSetting integerSetting) {
		IVTProblem problem;
		if (!integerSetting.getCurrentDisableState().get() && IVTUtils.isIntegerValueReserved(integerSetting, integerSetting.getValueToWrite())) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.ReservedValErrLbl + " 0x" + Long.toHexString(integerSetting.getValueToWrite());
			StringBuilder resource = new StringBuilder();
			StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(integerSetting.getId());
			if (parentSetting != null) {
				resource.append(parentSetting.getLabel() + ": ");
			}
			resource.append(integerSetting.getId());
			problem = new IVTProblem(2, UtilsText.safeString(Messages.ReservedValErrMsg), source, resource.toString(),
					UtilsText.safeString(Messages.ReservedValErrMsg), ABootProblem.Type.RESERVED_ADDRESS_VALUE, id, integerSetting);
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Gets the invalid custom field problem.
	 * 
	 * @param customField {@link CustomFieldSetting}
	 * @return the invalid custom field problem or null
	 */
	public @Nullable IVTProblem getInvalidCustomFieldProblem(CustomFieldSetting customField) {
		// This stays null for a disabled field. A UUID is drawn even when no check fails.
		IVTProblem problem = null;
		if (!customField.getCurrentDisableState().get()) {
			UUID id = UUID.randomUUID();
			// Checks run in order: empty, non-hexadecimal, wrong length. Only the first failing
			// one is reported. For a 4-byte field, "DEADBEEF" passes, while "DEADBE" fails the
			// length check.
			if (customField.getCurrentStrValue().isEmpty()) {
				String source = "IVT: " + customField.getId() + " " + Messages.Msg_EmptyString;
				StringBuilder resource = new StringBuilder();
				resource.append(customField.getId());

				problem = new IVTProblem(2, Messages.Error_EmptyValue,
						source, UtilsText.safeString(resource.toString()),
						UtilsText.safeString(Messages.Error_EmptyValue), ABootProblem.Type.EMPTY_VALUE, id, customField);
			} else if (!NumberFormatValidator.HEXADECIMAL_CHAR_REGEXP.matcher(customField.getCurrentStrValue()).matches()) {
				String source = "IVT: " + customField.getId() + " " + Messages.Msg_InvalidString;
				StringBuilder resource = new StringBuilder();
				resource.append(customField.getId());

				problem = new IVTProblem(2, Messages.Error_InvalidValue,
						source, UtilsText.safeString(resource.toString()),
						UtilsText.safeString(Messages.Error_InvalidValue), ABootProblem.Type.INVALID_VALUE, id, customField);
			} else if (customField.getCurrentStrValue().length() != customField.getSizeValueInBytes() * 2) {
				// each byte is written as two hexadecimal characters
				String source = "IVT: " + customField.getId() + " " + Messages.Msg_InvalidString;
				StringBuilder resource = new StringBuilder();
				resource.append(customField.getId());

				problem = new IVTProblem(2,
				UtilsText.safeString(MessageFormat.format(Messages.Error_InvalidLengthString, Long.toString(customField.getSizeValueInBytes()))),
				source, UtilsText.safeString(resource.toString()),
				UtilsText.safeString(MessageFormat.format(Messages.Error_InvalidLengthString, Long.toString(customField.getSizeValueInBytes()))),
				ABootProblem.Type.INVALID_VALUE, id, customField);
			}
		}

		return problem == null || hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
	}

	/**
	 * Gets the {@link CustomFieldSetting} reserved value problem.
	 *
	 * @param customField {@link CustomFieldSetting}
	 * @return the {@link CustomFieldSetting} reserved value problem or null
	 */
	public @Nullable IVTProblem getReservedCustomFieldProblem(CustomFieldSetting customField) {
		IVTProblem problem;
		// Disabled custom fields are never checked against reserved values.
		if (!customField.getCurrentDisableState().get() && IVTUtils.isValueReserved(customField)) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.ReservedValErrLbl + " " + customField.getCurrentStrValue();
			StringBuilder resource = new StringBuilder();
			StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(customField.getId());
			if (parentSetting != null) {
				resource.append(parentSetting.getLabel() + ": ");
			}
			resource.append(customField.getId());
			problem = new IVTProblem(2, UtilsText.safeString(Messages.ReservedValErrMsg), source, resource.toString(),
					UtilsText.safeString(Messages.ReservedValErrMsg), ABootProblem.Type.RESERVED_ADDRESS_VALUE, id, customField);
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Start address of memory segment is overlapping reserved segment problem
	 * 
	 * @param memorySegment {@link MemorySegment}
	 * @return the {@link IVTProblem} problem or null
	 */
	public @Nullable IVTProblem getReservedSegmentOverlapProblem(MemorySegment memorySegment) {
		IVTProblem problem;

		// The list stays empty for a reserved pointer, a pointer without an XML setting, or a
		// segment with no matching integer setting or constraints. The loop below then finds
		// nothing.
		List<ConstraintsRefs.ReservedValuesRef> reservedValuesRefsList = new ArrayList<>();
		ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();

		if (memorySegment instanceof IVTPointer) {
			IVTPointerSetting pointerSetting = ((IVTPointer) memorySegment).getXmlSetting();
			if (pointerSetting != null && !memorySegment.isReserved()) {
				reservedValuesRefsList = pointerSetting.getStartAddress().getReservedValuesRefList();
			}
		} else {
			IntegerSetting integerSetting = IVTUtils.getIntegerSettingByMemorySegment(memorySegment);
			if (integerSetting != null) {
				ConstraintsRefs constraintsRefs = integerSetting.getConstraintsRefs();
				if (constraintsRefs != null) {
					reservedValuesRefsList = constraintsRefs.getReservedValuesRefList();
				}
			}
		}

		for (ConstraintsRefs.ReservedValuesRef reservedValuesRef : reservedValuesRefsList) {
			// With no constraints every reference is skipped. Disabled reserved ranges are
			// ignored, and the first overlapping range ends the method.
			if (constraints != null) {
				ReservedValuesSetting reservedRange = constraints.getReservedRangeById(reservedValuesRef.getReservedValuesReference());
				if (reservedRange != null && !reservedRange.getCurrentDisableState().get()) {
					long startReservedValue = reservedRange.getStartReservedValue();
					long endReservedValue = reservedRange.getEndReservedValue();
					long pointerEndAddr = memorySegment.getEndAddress();

					// Only segments that start below the reserved range are tested. One that ends
					// at or past the range start overlaps it. For example, with a reserved range
					// of 0x100–0x1FF, a segment from 0x80 to 0x120 is reported and one from 0x80
					// to 0xFF is not. A segment starting at 0x150 is not reported by this method.
					if (memorySegment.getStartAddress() < startReservedValue) {
						if (pointerEndAddr > endReservedValue || pointerEndAddr >= startReservedValue) {
							UUID id = UUID.randomUUID();
							String source = "IVT: " + Messages.ReservedValErrLbl + " 0x" + Long.toHexString(memorySegment.getStartAddress());
							problem = new IVTProblem(2, UtilsText.safeString(memorySegment.getName() + Messages.ReservedSegmentOverlappingErrMsg), source, memorySegment.getName(),
									UtilsText.safeString(memorySegment.getName() + Messages.ReservedSegmentOverlappingErrMsg), ABootProblem.Type.RESERVED_ADDRESS_VALUE, id, memorySegment.getStartAddressProperty());
							return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Get the size is reserved problem.
	 * 
	 * @param ivtPointer {@link IVTPointer}
	 * @return the size is reserved problem or null
	 */
	public @Nullable IVTProblem getReservedSizeProblem(IVTPointer ivtPointer) {
		IVTProblem problem;
		// The size value is shown in decimal in the source text.
		if (!ivtPointer.isReserved() && IVTUtils.isPointerSizeReserved(ivtPointer, ivtPointer.getSizeProperty().get())) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.ReservedValErrLbl + " " + Long.toString(ivtPointer.getSizeProperty().get());
			problem = new IVTProblem(2, UtilsText.safeString(Messages.ReservedValErrMsg),
					source, ivtPointer.getName(), UtilsText.safeString(Messages.ReservedValErrMsg),
					ABootProblem.Type.RESERVED_ADDRESS_VALUE, id, ivtPointer.getSizeProperty());
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Get the start address is reserved problem.
	 * 
	 * @param ivtPointer {@link IVTPointer}
	 * @return the start address is reserved problem or null
	 */
	public @Nullable IVTProblem getReservedStartAddressProblem(IVTPointer ivtPointer) {
		IVTProblem problem;
		if (!ivtPointer.isReserved() && IVTUtils.isPointerAddressReserved(ivtPointer, ivtPointer.getStartAddress())) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.ReservedValErrLbl
					+ " 0x" + Long.toHexString(ivtPointer.getStartAddress());
			problem = new IVTProblem(2, UtilsText.safeString(Messages.ReservedValErrMsg),
					source, ivtPointer.getName(), UtilsText.safeString(Messages.ReservedValErrMsg),
					ABootProblem.Type.RESERVED_ADDRESS_VALUE, id, ivtPointer.getStartAddressProperty());
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Get the segment is overlapping problem.
	 * 
	 * @param segment {@link MemorySegment}
	 * @return the segment is overlapping problem or null
	 */
	public @Nullable IVTProblem getSegmentOverlappingProblem(MemorySegment segment) {
		IVTProblem problem;
		// The message lists the names of the segments this one overlaps.
		if (!segment.isReserved() && IVTUtils.isOverlappingSegments(segment)) {
			String errorMsg = IVTUtils.getNamesOfOverlappingSegments(segment);
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.FieldValue + " 0x" + Long.toHexString(segment.getStartAddress());
			problem = new IVTProblem(2, errorMsg, source,
					segment.getName(), errorMsg, ABootProblem.Type.ADDRESS_MEMORY_OVERLAPPING, id, segment);
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}

	/**
	 * Get the size is not aligned problem.
	 * 
	 * @param ivtPointer {@link IVTPointer}
	 * @return the size is not aligned problem or null
	 */
	public @Nullable IVTProblem getSizeAlignmentProblem(IVTPointer ivtPointer) {
		IVTProblem problem;
		IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
		// Pointer size alignment uses the align-to references of the pointer size setting, not
		// those of the start address.
		if (!ivtPointer.isReserved() && !IVTUtils.isPointerSizeAligned(ivtPointer, ivtPointer.getSizeProperty().get()) && pointerSetting != null) {
			AlignToValueSetting alignToValueSetting = IVTUtils.getAlignToValueSettingBasedOnActiveRef(
					pointerSetting.getPointerSize().getAlignToValueRefs());
			if (alignToValueSetting != null) {
				UUID id = UUID.randomUUID();
				String source = "IVT: " + Messages.FieldValue + " " + Long.toString(ivtPointer.getSizeProperty().get());
				problem = new IVTProblem(2, Messages.ErrMsg_SizeNotAligned + " " + alignToValueSetting.getInitValue(), source,
						ivtPointer.getName(), Messages.ErrMsg_SizeNotAligned + " " + alignToValueSetting.getInitValue(), ABootProblem.Type.UNALIGNED_VALUE, id,
						ivtPointer.getSizeProperty());
				return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
			}
		}

		return null;
	}

	/**
	 * Gets the wrong value pointer size problem.
	 * 
	 * @param integerSetting - {@link IntegerSetting}
	 * @param pointerImage
	 * @return the wrong value pointer size problem or null
	 */
	public @Nullable IVTProblem getWrongValuePointerSize(IntegerSetting integerSetting, PointerImage pointerImage) {
		IVTProblem problem;
		InputSetting codeInputSetting = pointerImage.getCodeInputSetting();
		// Raised only when the value is below both the code input size and that size plus the
		// custom fields size. A null code input setting never raises it.
		if (codeInputSetting != null && integerSetting.getValueToWrite() < codeInputSetting.getSizeProperty().get()
				&& integerSetting.getValueToWrite() < codeInputSetting.getSizeProperty().get() + IVTUtils.getCustomFieldsSize(pointerImage.getIvtPointer())) {
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.FieldValue + " " + Long.toString(integerSetting.getValueToWrite());
			StringBuilder resource = new StringBuilder();
			StructSetting parentSetting = IVTUtils.getParentSettingByComponentId(integerSetting.getId());
			if (parentSetting != null) {
				resource.append(parentSetting.getLabel() + ": ");
			}
			resource.append(integerSetting.getId());
			problem = new IVTProblem(2, UtilsText.safeString(Messages.ErrMsg_ImgCodeLength), source, resource.toString(),
					UtilsText.safeString(Messages.ErrMsg_ImgCodeLength), ABootProblem.Type.WRONG_VALUE_POINTER_SIZE, id, integerSetting);
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}


	/**
	 * Get the {@link MemorySegment} is out of range problem.
	 * 
	 * @param segment {@link MemorySegment}, integerSetting {@link IntegerSetting}
	 * @return the {@link MemorySegment} is out of range problem or null
	 */
	public @Nullable IVTProblem getSegmentOutOfRangeProblem(IntegerSetting integerSetting, MemorySegment segment) {
		IVTProblem problem;
		// The problem is attached to the segment itself, not to one of its properties.
		if (!segment.isReserved() && !IVTUtils.isMemorySegmentInRange(integerSetting, segment)) {
			String errorMsg = UtilsText.safeString(Messages.ErrMsg_OutOfRangeVal);
			UUID id = UUID.randomUUID();
			String source = "IVT: " + Messages.FieldValue + " 0x" + Long.toHexString(segment.getStartAddress());
			problem = new IVTProblem(2, errorMsg, source, segment.getName(),
					errorMsg, ABootProblem.Type.ADDRESS_OUT_OF_RANGE, id, segment);
			return hasSourceProblemOfType(problem.getProblemSource(), problem.getType()) ? null : problem;
		}

		return null;
	}
}
