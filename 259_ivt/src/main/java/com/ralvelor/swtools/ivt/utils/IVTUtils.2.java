package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.DefaultValueSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSpaceSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedValuesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTComponents;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IVTUtils {

	private static final Logger LOGGER = LogManager.getLogger(IVTUtils.class);

	/**
	 * This method will find a valid start address value for a MemorySegment, in case of any unwanted overlap between segments.
	 * Valid start address will not cause any overlap with the locked segments or reserved ranges,
	 * and respects the alignment and limit constraints of the segment.
	 * Valid address MUST lie between initialStartAddress and maxEndAddress.
	 * @param segment - segment under evaluation
	 * @param currentStartAddrValue - current start address of the segment
	 * @param currentEndAddrValue - current end address of the segment
	 * @param lockedSegments - segments that the resulting address range must not overlap
	 * @param initialStartAddress - constraints based minimum valid address that has already been calculated
	 * @param maxEndAddress - maximum allowed end address of the segment
	 * @param totalSize - total size of the image
	 * @return valid start address, or -1 if none was found
	 */
	private static long getAlignedAddressValue(MemorySegment segment, long currentStartAddrValue, long currentEndAddrValue, ArrayList<@NonNull MemorySegment> lockedSegments, long initialStartAddress, long maxEndAddress, long totalSize) {
		AlignedAddressStatus alignedAddressStatus = new AlignedAddressStatus(segment);
		// Seeds the validation state with the incoming range. If it is already valid, the loop is
		// skipped and only the final bounds check applies.
		alignedAddressStatus.updateValidationFields(currentStartAddrValue, currentEndAddrValue);

		// Each iteration handles one failing condition, in priority order: reserved or overlap
		// first, then alignment, then the limit range. The loop ends only when the status reports
		// a valid range or a limit check returns -1.
		while(alignedAddressStatus.isNotValid()) {
			/*
			 *  Checking for reserved range or overlapping constraints
			 */
			if (alignedAddressStatus.isReserved() || alignedAddressStatus.isOverlapping()) {
				/*
				 *  Collect the reserved ranges referenced by the segment, sort them and move the start address past each active one.
				 */
				List<ConstraintsRefs.ReservedValuesRef> reservedValuesRefList = getReservedValuesRefList(segment);
				List<ReservedValuesSetting> reservedValuesSettingList = new ArrayList<ReservedValuesSetting>();
				for (ConstraintsRefs.ReservedValuesRef reservedValuesRef : reservedValuesRefList) {
					ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();
					if (constraints != null) {
						ReservedValuesSetting reservedRange = constraints.getReservedRangeById(reservedValuesRef.getReservedValuesReference());
						if (reservedRange != null) {
							reservedValuesSettingList.add(reservedRange);
						}
					}
				}

				// Sorting fixes the order in which the referenced ranges are skipped. Each range
				// is looked at once per pass, and the enclosing loop re-validates afterwards.
				Collections.sort(reservedValuesSettingList);
				if (!reservedValuesSettingList.isEmpty()) {
					for (ReservedValuesSetting reservedRange : reservedValuesSettingList) {
						// Disabled reserved ranges never move the address.
						if (reservedRange.getCurrentDisableState().get()) continue;
						if (alignedAddressStatus.isReserved() || alignedAddressStatus.isOverlapping()) {
							// Moves the start to one past the reserved range's end and recomputes
							// the end from the segment size, so the length is kept. A range ending
							// at 0x1FFF with size 0x200 gives 0x2000..0x21FF.
							if (currentStartAddrValue <= reservedRange.getEndReservedValue()) {
								currentStartAddrValue = reservedRange.getEndReservedValue() + 1;
								currentEndAddrValue = currentStartAddrValue + segment.getSizeProperty().get() - 1;
								for (MemorySegment segmentInLockedList : lockedSegments) {
									// startAddrValueInLockedList holds the locked segment's end
									// address and endAddrValueInLockedList its start. The test
									// moves past a locked segment only when the candidate range
									// covers it entirely.
									long startAddrValueInLockedList = segmentInLockedList.getEndAddress();
									long endAddrValueInLockedList = segmentInLockedList.getStartAddressProperty().get();
									if (currentStartAddrValue <= startAddrValueInLockedList && currentEndAddrValue >= endAddrValueInLockedList) {
										currentStartAddrValue = startAddrValueInLockedList + 1;
										currentEndAddrValue = currentStartAddrValue + segment.getSizeProperty().get() - 1;
									}
								}
								alignedAddressStatus.updateValidationFields(currentStartAddrValue, currentEndAddrValue);
							}

						}
					}
				}
			} else if (alignedAddressStatus.isNotAligned()) {
				// 1. Get AlignTo Setting
				// 2. Validate start address based on AlignTo Setting.
				List<ConstraintsRefs.AlignToValueRef> alignToValuesRefList = getAlignToValuesRefList(segment);
				long requiredAlignmentValue = getRequiredAlignmentValue(alignToValuesRefList);
				// A zero alignment would make the modulo divide by zero, so no alignment
				// adjustment is made in that case.
				if (requiredAlignmentValue != 0) {
					long modulo = 0;
					long interAddr;
					// Rounds up to the next multiple strictly above the current start. For start
					// 0x1004 and alignment 0x100, interAddr is 0x1104, the remainder is 0x4 and
					// the new start is 0x1100. An already aligned 0x1000 also moves, to 0x1100.
					interAddr = (currentStartAddrValue + requiredAlignmentValue);
					modulo = interAddr % requiredAlignmentValue;
					currentStartAddrValue = interAddr - modulo;
					// After aligning, check the new range against the locked segments
					currentEndAddrValue = currentStartAddrValue + segment.getSizeProperty().get() - 1;
					for (MemorySegment segmentInLockedList : lockedSegments) {
						long startAddrValueInLockedList = segmentInLockedList.getEndAddress();
						long endAddrValueInLockedList = segmentInLockedList.getStartAddressProperty().get();
						if (currentStartAddrValue <= startAddrValueInLockedList && currentEndAddrValue >= endAddrValueInLockedList) {
							currentStartAddrValue = startAddrValueInLockedList + 1;
							currentEndAddrValue = currentStartAddrValue + segment.getSizeProperty().get() - 1;
						} else {
							// When the candidate begins exactly at a locked segment's start, step
							// one alignment forward. If that still lands inside the segment, add
							// its size, then realign. For a locked 0x1000..0x10FF of size 0x100
							// with alignment 0x40, this gives 0x1040, then 0x1140, which is
							// already aligned.
							if (currentStartAddrValue == endAddrValueInLockedList) {
								interAddr = currentStartAddrValue + requiredAlignmentValue;
								if (interAddr <= startAddrValueInLockedList) {
									interAddr = interAddr + segmentInLockedList.getSizeProperty().get();
								}
								modulo = interAddr % requiredAlignmentValue;
								currentStartAddrValue = interAddr - modulo;
							}
						}
					}
					alignedAddressStatus.updateValidationFields(currentStartAddrValue, currentEndAddrValue);
				}
			} else if  (alignedAddressStatus.isNotInRange()){ // so alignedAddressStatus.isValid() is false
				// If LimitRange constraint exists, check if startaddress lies in that range
				// If outside range, move the startaddress accordingly

				List<ConstraintsRefs.LimitValuesRef>	limitValuesRefList = getLimitValuesRefList(segment);
				ConstraintsSetting constraints = IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints();
				if(constraints != null) {
					for (ConstraintsRefs.LimitValuesRef limitConstraint : limitValuesRefList) {
						LimitValuesSetting limitRange = constraints.getLimitValuesById(limitConstraint.getLimitValuesReference());
						if (limitRange != null) {
							// Extract Min of the limit range constraint
							long minValue = (limitRange.getMinValueExpression().isEmpty()) ? limitRange.getMinLimitValue() : getValueFromExpression(limitRange.getMinValueExpression());
							if (alignedAddressStatus.isNotInRange()) {
								// Only the minimum is enforced here. The upper end is checked
								// against maxEndAddress at the end.
								if (currentStartAddrValue < minValue) {
									currentStartAddrValue = minValue;
									currentEndAddrValue = currentStartAddrValue + segment.getSizeProperty().get() - 1;
									// check also against the locked segments as new start-end values are calculated in limits
									for (MemorySegment segmentInLockedList : lockedSegments) {
										long startAddrValueInLockedList = segmentInLockedList.getEndAddress();
										long endAddrValueInLockedList = segmentInLockedList.getStartAddressProperty().get();
										if (currentStartAddrValue <= startAddrValueInLockedList && currentEndAddrValue >= endAddrValueInLockedList) {
											currentStartAddrValue = startAddrValueInLockedList + 1;
											currentEndAddrValue = currentStartAddrValue + segment.getSizeProperty().get() - 1;
										}
									}
									alignedAddressStatus.updateValidationFields(currentStartAddrValue, currentEndAddrValue);
								}
							}
						}
					}
					/*
					 * If startAddress did not fit in valid Minimum range provided by any of the limit constraint applicable to the segment, return -1.
					 */
					if (alignedAddressStatus.isNotInRange()) {
						return -1;
					}
				}
			}

		}// End of while
		// Bounds check on the result. With initialStartAddress 0x1000, maxEndAddress 0x1FFF and
		// size 0x100, a start of 0x1F00 ends at 0x1FFF and is accepted. A start of 0x1F01 returns
		// -1.
		return ((currentStartAddrValue >= initialStartAddress) && ((currentStartAddrValue+segment.getSizeProperty().get()-1) <= maxEndAddress)) ? currentStartAddrValue : -1;

	}


	/**
	 * Looks up references in this order: the named pointer's IVT XML setting, then its custom
	 * pointer setting, then the segment's integer start-address setting. Returns an empty list
	 * when there is no image or nothing matches.
	 */
	private static List<ConstraintsRefs.ReservedValuesRef> getReservedValuesRefList(MemorySegment segment) {
		List<ConstraintsRefs.ReservedValuesRef> reservedValuesRefList = new ArrayList<>();
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if(ivtImage != null) {
			IVTPointer ivtPointerInstance = getPointerByName(ivtImage, segment.getName());
			if (ivtPointerInstance != null) {
				IVTPointerSetting ivtPointerSetting = ivtPointerInstance.getIvtPointerXmlSetting();
				if(ivtPointerSetting != null) {
					reservedValuesRefList = ivtPointerSetting.getStartAddress().getReservedValuesRefList();
				} else {
					CustomPointerSetting customPointerSetting = ivtPointerInstance.getCustomPointerXmlSetting();
					if(customPointerSetting != null) {
						reservedValuesRefList = customPointerSetting.getStartAddress().getReservedValuesRefList();
					}
				}
			} else {
				IntegerSetting startAddressIntegerSetting = getIntegerSettingByMemorySegment(segment);
				if(startAddressIntegerSetting != null) {
					reservedValuesRefList = startAddressIntegerSetting.getReservedValuesRefs();
				}
			}
		}
		return reservedValuesRefList;
	}

	/**
	 * Uses the same lookup order as the reserved-range references; the result is empty when
	 * nothing matches.
	 */
	private static List<ConstraintsRefs.AlignToValueRef> getAlignToValuesRefList(MemorySegment segment) {
		List<ConstraintsRefs.AlignToValueRef> alignToValuesRefList = new ArrayList<>();
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if(ivtImage != null) {
			IVTPointer ivtPointerInstance = getPointerByName(ivtImage, segment.getName());
			if (ivtPointerInstance != null) {
				IVTPointerSetting ivtPointerSetting = ivtPointerInstance.getIvtPointerXmlSetting();
				if(ivtPointerSetting != null) {
					alignToValuesRefList = ivtPointerSetting.getStartAddress().getAlignToValueRefs();
				} else {
					CustomPointerSetting customPointerSetting = ivtPointerInstance.getCustomPointerXmlSetting();
					if(customPointerSetting != null) {
						alignToValuesRefList = customPointerSetting.getStartAddress().getAlignToValueRefs();
					}
				}
			} else {
				IntegerSetting startAddressIntegerSetting = getIntegerSettingByMemorySegment(segment);
				if(startAddressIntegerSetting != null) {
					alignToValuesRefList = startAddressIntegerSetting.getAlignToValueRefs();
				}
			}
		}
		return alignToValuesRefList;
	}

	/**
	 * Uses the same lookup order as the reserved-range references; the result is empty when
	 * nothing matches.
	 */
	private static List<ConstraintsRefs.LimitValuesRef> getLimitValuesRefList(MemorySegment segment) {
		List<ConstraintsRefs.LimitValuesRef> limitValuesRefList = new ArrayList<>();
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if(ivtImage != null) {
			IVTPointer ivtPointerInstance = getPointerByName(ivtImage, segment.getName());
			if (ivtPointerInstance != null) {
				IVTPointerSetting ivtPointerSetting = ivtPointerInstance.getIvtPointerXmlSetting();
				if(ivtPointerSetting != null) {
					limitValuesRefList = ivtPointerSetting.getStartAddress().getLimitValuesRefs();
				} else {
					CustomPointerSetting customPointerSetting = ivtPointerInstance.getCustomPointerXmlSetting();
					if(customPointerSetting != null) {
						limitValuesRefList = customPointerSetting.getStartAddress().getLimitValuesRefs();
					}
				}
			} else {
				IntegerSetting startAddressIntegerSetting = getIntegerSettingByMemorySegment(segment);
				if(startAddressIntegerSetting != null) {
					limitValuesRefList = startAddressIntegerSetting.getLimitValuesRefs();
				}
			}
		}
		return limitValuesRefList;
	}

	/**
	 * This method returns the active AlignToValueSetting based on the parameter provided
	 * @param refsList - align-to references to look up
	 * @return first referenced setting that is not disabled, or null
	 */
	public static @Nullable AlignToValueSetting getAlignToValueSettingBasedOnActiveRef(List<ConstraintsRefs.AlignToValueRef> refsList) {
		// Returns the first enabled setting in the order of the references. Unknown ids and
		// disabled settings are passed over.
		ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();
		if(constraints != null && !refsList.isEmpty()) {
			for(ConstraintsRefs.AlignToValueRef reference : refsList) {
				AlignToValueSetting alignToValueSetting = constraints.getAlignToValueSettingById(reference.getAlignToValueReference());
				if(alignToValueSetting != null && !alignToValueSetting.getCurrentDisableState().get()) {
					return alignToValueSetting;
				}
			}
		}
		return null;
	}


	/**
	 * Reads the whole file into a byte buffer.
	 * @param selectedFile - file to read
	 * @return buffer with the file content, or null if nothing could be read
	 */
	public static @Nullable ByteBuffer getByteImageFromFile(File selectedFile) {
		ByteBuffer byteImage = null;
		byte[] data = new byte[(int) selectedFile.length()];
		try (FileInputStream fileInputStream = new FileInputStream(selectedFile)) {
			// A zero-length read returns 0 rather than -1, so an empty file yields a zero-capacity
			// buffer, not null.
			if (fileInputStream.read(data, 0, data.length) != -1) {
				byteImage = ByteBuffer.wrap(data);
				assert byteImage != null;
			}
		} catch (IOException err) {
			// On I/O failure the warning is logged and null is returned.
			LOGGER.log(Level.WARNING, "Error while reading to file ", err);
		}

		return byteImage;
	}

	/**
	 * Method getCodeLengthLongValue reads the code length from the given byte image and returns it as Long.
	 *
	 * @param byteImage - image content
	 * @param pointerImage - pointer image describing the code length struct
	 * @return code length, or null if it cannot be read
	 */
	public static @Nullable Long getCodeLengthLongValue(ByteBuffer byteImage, PointerImage pointerImage) {
		StructSetting codeLengthStructSetting;
		codeLengthStructSetting = null;
		CustomComponents imageStructComponents = pointerImage.getModuleStruct().getComponents();
		if(imageStructComponents != null) {
			codeLengthStructSetting = getCodeLengthStructSetting(imageStructComponents);
			if (null != codeLengthStructSetting) {
				IntegerSetting codeLengthIntegerSetting = pointerImage.getCodeLengthSetting();
				if (codeLengthIntegerSetting != null) {
					ConstraintsRefs constraints = codeLengthIntegerSetting.getConstraintsRefs();
					if (constraints != null) {
						int codeLengthStructSize = codeLengthStructSetting.getSizeValueInBytes();
						int codeLengthStructOffset = codeLengthStructSetting.getOffsetValue();
						byte[] codeLengthByte = new byte[codeLengthStructSize];
						// The last byte read is at offset + size - 1, so it must be below the
						// capacity. With offset 4 and size 4, the last index is 7 and the image
						// needs at least 8 bytes.
						if((codeLengthStructOffset + codeLengthStructSize - 1) >= byteImage.capacity()) {
							return null;
						}
						for (int i = 0; i < codeLengthStructSize; i++) {
							codeLengthByte[i] = byteImage.get(codeLengthStructOffset + i);
						}
						// Bytes are put into the expected order according to the struct's byte
						// order before they are assembled into a long.
						codeLengthByte = NumberFormatter.convertEndianness(codeLengthByte, codeLengthStructSetting.getSizeValueInBytes(), codeLengthStructSetting.getByteOrder());
						long codeLengthLong = UctUtils.getLongValueFromByteArray(codeLengthByte, 0, codeLengthStructSetting.getSizeValueInBytes());
						return new Long(codeLengthLong);
					}
				}
			}
		}

		return null;
	}

	public static @Nullable StructSetting getCodeLengthStructSetting(CustomComponents imageStructComponents) {
		List<@NonNull StructSetting> structSettings = imageStructComponents.getStructSettingsList();
		for(StructSetting setting: structSettings ) {
			List<@NonNull StructSetting> bootImageSettings = setting.getStructSettingList();
			for(StructSetting bootImageSetting: bootImageSettings) {
				// Substring match on the id, searched one nesting level down. The first match
				// wins.
				if(bootImageSetting.getId().contains("code_struct_length")) {
					return bootImageSetting;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the default memory value of the currently selected device type.
	 * @return default memory value, or 0 if no device type matches
	 */
	public static byte getDefaultMemoryValue() {
		byte defaultMemValue = 0;
		EnumSetting deviceTypeSetting = getDeviceTypeEnumSetting();
		if (deviceTypeSetting != null) {
			for (EnumSetting.ItemSetting currentItem : deviceTypeSetting.getItems()) {
				// The item whose label equals the current selection supplies the value. If no
				// device type setting or item matches, the result stays 0.
				if (currentItem.getLabel().equals(deviceTypeSetting.getCurrentSelection())) {
					// Unboxes to int, then keeps only the low 8 bits. 0xFF becomes the byte -1.
					defaultMemValue = (byte) (int) currentItem.getDefaultMemoryValue();
					break;
				}
			}
		}
		return defaultMemValue;
	}


	/**
	 * This Method returns the default memory value for the corresponding pointer.
	 * @param ivtPointer - pointer whose default memory value is requested
	 * @return default memory value
	 */
	public static byte getDefaultMemoryValue(IVTPointer ivtPointer) {
		byte defaultMemValue;
		APointerModule pointerModule = ivtPointer.getPointerModule();
		// A module struct's own default memory value overrides the device-type default.
		if (pointerModule != null && pointerModule.getModuleStruct().hasDefaultMemoryValue()) {
			defaultMemValue = (byte) (int) (pointerModule.getModuleStruct().getDefaultMemoryValue());
		} else {
			// Memory value of a selected device type is considered as a default value.
			defaultMemValue = getDefaultMemoryValue();
		}
		return defaultMemValue;
	}


	/**
	 * The order of the constraints' default list decides which value wins, not the order of the
	 * references. Returns -1 when no enabled, referenced default exists.
	 */
	private static long getDefaultValueSettingValue(ConstraintsSetting constraints, List<ConstraintsRefs.@NonNull DefaultValueRef> defaultValuesList) {
		for (DefaultValueSetting defaultValueSettings : constraints.getDefaultValuesList()) {
			if (defaultValueSettings.getCurrentDisableState().get()) continue;
			if (!defaultValuesList.isEmpty()) {
				for (ConstraintsRefs.DefaultValueRef defaultValueRef : defaultValuesList) {
					if (defaultValueSettings.getId().equals(defaultValueRef.getDefaultValueRef())) {
						return defaultValueSettings.getValue();
					}
				}
			}
		}
		return -1;
	}



	public static @Nullable EnumSetting getDeviceTypeEnumSetting() {
		IVTComponents ivtComponents = IVTController.getInstance().getIvtConfig().getIVTComponents();
		for(StructSetting structSetting: ivtComponents.getStructSettingList()){
			// The first struct that contains a "device_type" enum wins.
			EnumSetting deviceTypeSetting = structSetting.getEnumSettingById("device_type");
			if(deviceTypeSetting != null) {
				return deviceTypeSetting;
			}
		}
		return null;
	}

	/**
	 * Will return the lifeCycle enum settings specific to an IVT image xml file
	 * @return lifeCycle enum setting, or null if not present
	 */
	public static @Nullable EnumSetting getLifeCycleEnumSetting() {
		IVTComponents ivtComponents = IVTController.getInstance().getIvtConfig().getIVTComponents();
		for(StructSetting structSetting: ivtComponents.getStructSettingList()){
			EnumSetting lifeCycleSetting = structSetting.getEnumSettingById("life_cycle");
			if(lifeCycleSetting != null) {
				return lifeCycleSetting;
			}
		}
		return null;
	}

	/**
	 * Will return the lifeCycle config struct settings specific to an IVT image xml file
	 * @return lifeCycle config struct setting, or null if not present
	 */
	public static @Nullable StructSetting getLifeCycleStructSetting() {
		IVTComponents ivtComponents = IVTController.getInstance().getIvtConfig().getIVTComponents();
		for(StructSetting structSetting: ivtComponents.getStructSettingList()){
			// Requires an exact id match, unlike the substring search used for the code length
			// struct.
			if(structSetting.getId().equals("life_cycle_config")) {
				return structSetting;
			}
		}
		return null;
	}

	public static int getGmacReservedBytesSize(ReservedSetting reservedSetting) {
		long reservedSpaceSize = 0;
		for (ReservedSpaceSetting reservedSpace : reservedSetting.getReservedSpace()) {
			// Sums every reserved space whose id is exactly "gmac". The sum is accumulated as a
			// long and narrowed to int on return.
			if (reservedSpace.getId().equals("gmac")) {
				reservedSpaceSize += reservedSpace.getSizeValue();
			}
		}
		return (int) reservedSpaceSize;
	}

	public static int getExcludedReservedBytesSize(ReservedSetting reservedSetting) {
		int reservedSpaceSize = 0;
		for (ReservedSpaceSetting reservedSpace : reservedSetting.getReservedSpace()) {
			// Counts only spaces not marked for inclusion; the sum is an int.
			if (!reservedSpace.shouldBeIncluded()) {
				reservedSpaceSize += reservedSpace.getSizeValue();
			}
		}
		return reservedSpaceSize;
	}



}
