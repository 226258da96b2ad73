package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSpaceSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedValuesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.setting.ConfigStructSetting;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTComponents;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageStructSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class IVTUtils {

	/**
	 * The match is case-insensitive and the first match in list order wins. Each struct's own ID
	 * is tested before its scalar components.
	 */
	public static @Nullable ABaseComponentSetting getSettingById(String id) {

		IVTComponents ivtComponents = IVTController.getInstance().getIvtConfig().getIVTComponents();

		for (StructSetting structSetting : ivtComponents.getStructSettingList()) {
			if ((structSetting.getId().equalsIgnoreCase(id)))
				return structSetting;

			// Look for a scalar component with the given ID inside the struct
			ABaseComponentSetting scalarSetting = structSetting.getScalarComponentById(id);
			if (scalarSetting != null)
				return scalarSetting;
		}

		return null;
	}

	/**
	 * Config structs are searched before image settings. Config structs are searched two levels
	 * deep and image structs one level. Returns null when no image is loaded or nothing matches.
	 */
	public static @Nullable IntegerSetting getIntegerSettingById(String id) {

		IVTImage image = IVTController.getInstance().getIVTImage();

		if (image != null) {

			// Provided ID belongs to config settings?
			List<ConfigStructSetting> configList = image.getIvtConfig().getConfigStructSettingsList();

			for (ConfigStructSetting configStructSetting : configList) {
				CustomComponents customComponents = configStructSetting.getComponents();

				if (customComponents != null) {

					for (StructSetting structSetting : customComponents.getStructSettingsList()) {

						for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
							if ((integerSetting.getId().equalsIgnoreCase(id)))
								return integerSetting;
						}

						for (StructSetting intStructSetting : structSetting.getStructSettingList()) {
							for (IntegerSetting integerSetting : intStructSetting.getIntegerSettingList()) {
								if ((integerSetting.getId().equalsIgnoreCase(id)))
									return integerSetting;
							}
						}
					}
				}
			}

			// Provided ID belongs to image settings?
			IVTComponents settingsList = image.getIvtConfig().getIVTComponents();

			for (StructSetting structSetting : settingsList.getStructSettingList()) {
				for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
					if ((integerSetting.getId().equalsIgnoreCase(id)))
						return integerSetting;
				}
			}
		}

		return null;
	}

	public static List<ImageSegment> getSortedSegments(IVTImage ivtImage) {

		// Get only image segments that will be added to final generated image
		List<ImageSegment> sortedSegmentsList = new ArrayList<>(getImageSegmentsList(ivtImage));

		// List.sort is stable, so segments with equal addresses keep their relative order.
		sortedSegmentsList.sort(Comparator.comparing(ImageSegment::getAddress));

		return sortedSegmentsList;
	}

	public static List<ImageSegment> getSortedSegmentsWithGmac(IVTImage ivtImage) {

		List<@NonNull ImageSegment> sortedRegions = getSortedSegments(ivtImage);

		// Only the last segment after sorting by address is filled, so a GMAC segment must have
		// the highest address to be written. At least one segment is required once an ADKP file is
		// loaded.
		if (GenerateGmacUtils.isAdkpFileLoaded()) {
			byte[] gmacBytes = GenerateGmacUtils.getGmacBytesForIvtImage(ivtImage);

			ImageSegment lastSegment = sortedRegions.get(sortedRegions.size() - 1);

			if (lastSegment.getName().equalsIgnoreCase("gmac")) {
				// The buffer is sized by the segment, not by the GMAC. Longer gmacBytes throw
				// BufferOverflowException, and shorter ones leave the rest zero-filled.
				lastSegment.setBufferToWrite(ByteBuffer.allocate(lastSegment.getSize()).put(gmacBytes));
			}
		}

		return sortedRegions;
	}

	/**
	 * The size is the header bytes plus enabled reserved spaces plus the structs nested one level
	 * inside each component struct. Top-level struct sizes are not added.
	 */
	public static int getStructImageFullSize(ImageStructSetting imageStructSetting, CustomComponents imageStructComponents, IVTPointer ivtPointer) {

		int imageStructHeaderSize = 0;

		imageStructHeaderSize += imageStructSetting.getImageHeader().getSizeValueInBytes();

		ReservedSetting reservedSetting = imageStructSetting.getReserved();

		if (reservedSetting != null) {

			for (ReservedSpaceSetting reservedSpace : reservedSetting.getReservedSpace()) {

				// This runs before the disable flag is read, so the read sees any state this check
				// sets for the pointer.
				checkComponentSettingState(reservedSpace, ivtPointer);

				if (!reservedSpace.getCurrentDisableState().get())
					imageStructHeaderSize += reservedSpace.getSizeValue();
			}

		}

		for (StructSetting structSettings : imageStructComponents.getStructSettingsList()) {
			for (StructSetting childStructSettings : structSettings.getStructSettingList()) {
				imageStructHeaderSize += childStructSettings.getSizeValueInBytes();
			}
		}

		return imageStructHeaderSize;
	}


	private static ArrayList<@NonNull MemorySegment> getUnlockedSegmentsList(IVTImage ivtImage) {

		// Only segments that are unlocked, unreserved and visible remain. The image's own list is
		// not modified.
		ArrayList<@NonNull MemorySegment> unlockedSegments = new ArrayList<>(ivtImage.getSegmentsList());

		// Remove segments that are locked
		unlockedSegments.removeIf(segment -> segment.isLocked());

		// Remove segments that are reserved
		unlockedSegments.removeIf(segment -> segment.isReserved());

		// Remove segments that are invisible
		unlockedSegments.removeIf(segment -> !segment.isVisible());

		return unlockedSegments;
	}

	/**
	 * Check whether the {@link ABaseComponentSetting ABaseComponentSetting} object has any error-level problems
	 *
	 * @return true if at least one problem of level 2 (error) is reported for the setting
	 */
	private static boolean hasSettingErrors(ABaseComponentSetting componentSetting) {
		boolean state = false;

		// The raw double cast is unchecked; an element that is not an IVTProblem throws
		// ClassCastException in the loop.
		for (IVTProblem problem : (List<IVTProblem>) (List) IVTController.getInstance().getProblemsManager()
				.getProblemListForSource((IProblemSource) componentSetting)) {
			if (problem.getProblemLevel() == 2) {
				state = true;
			}
		}

		return state;
	}

	public static boolean isComponentVisible(ABaseComponentSetting componentSetting) {
		boolean state = true;
		// All conditions are ANDed, and a component with no conditions is visible. The field is
		// matched as bool, then enum, integer, input file. If it is found in no struct, state is
		// unchanged.
		for (ABaseComponentSetting.VisibleCondition cond : componentSetting.getVisibleConditionsList()) {
			String fieldId = cond.getFieldId();
			String fieldValue = cond.getFieldValue();
			String fieldValueExpr = cond.getFieldValueExpression();
			checkComponentSettingState(cond, null);
			// A disabled condition hides the component, whatever the other conditions say.
			if (cond.getCurrentDisableState().get()) {
				state = false;
				continue;
			}
			List<StructSetting> structSettingsList = IVTController.getInstance().getIvtConfig().getIVTComponents().getStructSettingList();
			for (StructSetting structSetting : structSettingsList) {
				BoolSetting boolSetting = structSetting.getBoolSettingById(fieldId);
				if (boolSetting != null && !boolSetting.getCurrentDisableState().get()) {
					// Transform fieldValue to boolean and compare it to the current selection
					Boolean conditionVal = "true".equalsIgnoreCase(fieldValue) ? Boolean.TRUE : Boolean.FALSE;
					if (conditionVal.booleanValue() != boolSetting.getCurrentSelection()) {
						// cond.getValue() gives the expected outcome. With true the field must
						// match fieldValue, and with false it must differ. For example, value
						// true, fieldValue "false" and selection false is a match, so state is
						// kept.
						state = state & !cond.getValue();
					} else {
						state = state & cond.getValue();
					}
					// This skips the expression check below for structs where the field is a bool.
					continue;
				} else {
					EnumSetting enumSetting = structSetting.getEnumSettingById(fieldId);
					if (enumSetting != null && !enumSetting.getCurrentDisableState().get()) {
						if (fieldValue.equalsIgnoreCase(enumSetting.getCurrentSelection())) {
							state = state & cond.getValue();
						} else {
							state = state & !cond.getValue();
						}
					} else {
						IntegerSetting integerSetting = structSetting.getIntegerSettingById(fieldId);
						if (integerSetting != null && !integerSetting.getCurrentDisableState().get()) {
							// Long.decode accepts "16", "0x10" and "#10", and a leading 0 means
							// octal. Non-numeric text throws NumberFormatException.
							if (Long.decode(fieldValue).longValue() == integerSetting.getValueToWrite()) {
								state = state & cond.getValue();
							} else {
								state = state & !cond.getValue();
							}
						} else {
							InputFileSetting inputFile = structSetting.getInputFileById(fieldId);
							if (inputFile != null && !inputFile.getCurrentDisableState().get()) {
								if (fieldValue.equalsIgnoreCase(inputFile.getCurrentValue())) {
									state = state & cond.getValue();
								} else {
									state = state & !cond.getValue();
								}
							}
						}
					}
				}
				// The expression is ANDed once per struct visited, not once per condition.
				if (!fieldValueExpr.equals("")) {
					boolean expressionVal = IVTUtils.getFieldValueFromExpression(fieldValueExpr);
					state &= expressionVal;
				}
			}
		}

		return state;
	}

	public static boolean isFileLengthInRange(InputFileSetting inputFileSetting, long valueToTest) {
		boolean state = true;
		// what are the constraints for the resource?
		ConstraintsRefs constraintsRefs = inputFileSetting.getConstraintsRefs();
		if (constraintsRefs != null) {
			// what are the constraints for the resource?
			for (ConstraintsRefs.LimitValuesRef valuesRef : constraintsRefs.getLimitValuesRefList()) {
				// get all constraints
				ConstraintsSetting constraints = IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints();
				if (constraints != null) {
					// get the limit constraint that is referred in the constraints list
					LimitValuesSetting limitConstraint = constraints.getLimitValuesById(valuesRef.getLimitValuesReference());
					if (limitConstraint != null && !limitConstraint.getCurrentDisableState().get()) {
						// Each enabled limit overwrites the result, so the last enabled referenced
						// limit decides. With no references the length counts as in range.
						state = BootUtils.isValueInRange(valueToTest, limitConstraint);
					}
				}
			}
		}
		return state;
	}

	public static boolean isIntegerValueAligned(IntegerSetting integerSetting, long valueToTest) {
		ConstraintsSetting constraints = IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints();
		return BootUtils.isIntegerValueAligned(constraints, integerSetting, valueToTest);
	}

	public static boolean isIntegerValueInRange(IntegerSetting integerSetting, long valueToTest) {
		ConstraintsSetting constraints = IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints();
		return BootUtils.isIntegerValueInRange(constraints, integerSetting, valueToTest);
	}

	public static boolean isIntegerValueReserved(IntegerSetting integerSetting, long valueToTest) {
		boolean state = false;
		// what are the constraints for the integer
		ConstraintsRefs constraintsRefs = integerSetting.getConstraintsRefs();
		if (constraintsRefs != null) {
			// With no constraint references the value is never reserved.
			state = isValueReserved(constraintsRefs.getReservedValuesRefList(), valueToTest);
		}
		return state;
	}

	public static boolean isOverlappingReservedSegments(MemorySegment segment, long segmentStartAddress, List<ConstraintsRefs.ReservedValuesRef> reservedValuesRefsList) {

		boolean state = false;

		for (ConstraintsRefs.ReservedValuesRef reservedValuesRef : reservedValuesRefsList) {
			// get all constraints
			ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();
			if (constraints != null) {
				// get the reserved constraint that is referred in the constraints list
				ReservedValuesSetting reservedRange = constraints.getReservedRangeById(reservedValuesRef.getReservedValuesReference());
				if (reservedRange != null && !reservedRange.getCurrentDisableState().get()) {

					long startReservedValue = reservedRange.getStartReservedValue();
					long endReservedValue = reservedRange.getEndReservedValue();
					// The end is inclusive: start 0x100 with size 0x20 gives 0x11F.
					long segmentEndAddress = segmentStartAddress + segment.getSizeProperty().get() - 1;

					// This is true only when the segment extends past the reserved range on both
					// sides. A segment that merely touches or sits inside it is not reported.
					if ((segmentStartAddress < startReservedValue) && (segmentEndAddress > endReservedValue)) {
						state = true;
					}
				}
			}
		}

		return state;
	}

	public static boolean isOverlappingSegments(MemorySegment segment) {

		boolean state = false;
		boolean referencePointer = false;

		IVTImage ivtImage = IVTController.getInstance().getIVTImage();

		if (segment instanceof IVTPointer)
			if (((IVTPointer) segment).isReferencePointer())
				referencePointer = true;

		// -1 marks an unset start address. Such segments, and reference pointers, are never
		// reported as overlapping.
		if (ivtImage != null && segment.getStartAddress() != -1L && !referencePointer) {

			for (MemorySegment currentSegment : ivtImage.getSegmentsList()) {
				// Reference pointer segments are allowed to overlap other segments
				if (currentSegment instanceof IVTPointer) {
					IVTPointerSetting pointerSetting = ((IVTPointer) currentSegment).getIvtPointerXmlSetting();
					CustomPointerSetting customPointerSetting = ((IVTPointer) currentSegment).getCustomPointerXmlSetting();

					// Other pointers count only if they are not reference pointers or come from a
					// custom pointer setting.
					if (((pointerSetting != null && !pointerSetting.isReferencePointer()) || customPointerSetting != null)) {
						if (!currentSegment.equals(segment)) {

							// Inclusive interval test: [a,b] and [c,d] overlap when a <= d and b
							// >= c. Adjacent segments such as 0x0-0xFF and 0x100-0x1FF do not
							// overlap.
							if ((segment.getStartAddress() <= currentSegment.getEndAddress()) && (segment.getEndAddress() >= currentSegment.getStartAddress())) {
								if (currentSegment.getStartAddress() != -1L)
									state = true;
							}
						}
					}
				} else {
					if (!currentSegment.equals(segment)) {

						if ((segment.getStartAddress() <= currentSegment.getEndAddress()) && (segment.getEndAddress() >= currentSegment.getStartAddress())) {
							if ((currentSegment.getStartAddress() != -1L))
								state = true;
						}

					}
				}

			}
		}

		return state;
	}

	public static boolean isPointerAddressAligned(IVTPointer ivtSeg, long valueToTest) {
		boolean state = true;
		IVTPointerSetting pointerSetting = ivtSeg.getIvtPointerXmlSetting();
		CustomPointerSetting customPointerSetting = ivtSeg.getCustomPointerXmlSetting();

		List<ConstraintsRefs.AlignToValueRef> alignContraints = new ArrayList<>();

		// The IVT pointer setting takes precedence over the custom pointer setting.
		if (pointerSetting != null) {
			// what are the constraints for the start address?
			alignContraints = pointerSetting.getStartAddress().getAlignToValueRefs();
		} else if (customPointerSetting != null) {
			alignContraints = customPointerSetting.getStartAddress().getAlignToValueRefs();
		}

		ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();
		if (constraints != null && !alignContraints.isEmpty()) {
			for (ConstraintsRefs.AlignToValueRef aligntoValueConstraint : alignContraints) {
				// get the align constraint referred in the constraints list
				AlignToValueSetting alignToValueSetting = constraints.getAlignToValueSettingById(aligntoValueConstraint.getAlignToValueReference());
				if (alignToValueSetting != null && !alignToValueSetting.getCurrentDisableState().get()) {
					// The last enabled align constraint decides. With no constraints the address
					// counts as aligned.
					state = BootUtils.isValueAligned(valueToTest, alignToValueSetting);
				}
			}
		}
		return state;
	}

	public static boolean isPointerAddressReserved(IVTPointer ivtPointer, long valueToTest) {
		boolean state = false;
		List<ConstraintsRefs.ReservedValuesRef> reservedValuesConstraints = new ArrayList<>();
		IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
		if (pointerSetting != null) {
			// what are the constraints for the start address?
			reservedValuesConstraints = pointerSetting.getStartAddress().getReservedValuesRefList();
		} else {
			CustomPointerSetting customPointerSetting = ivtPointer.getCustomPointerXmlSetting();
			if (customPointerSetting != null) {
				reservedValuesConstraints = customPointerSetting.getStartAddress().getReservedValuesRefList();
			}
		}
		state = isValueReserved(reservedValuesConstraints, valueToTest);
		return state;
	}

	public static boolean isPointerAddressesInRange(IVTPointer ivtPointer) {
		// Both the start and the inclusive end must pass, so a segment that starts in range but
		// runs past the limit fails.
		if (isPointerAddressInRange(ivtPointer, ivtPointer.getStartAddressProperty().get())
			&& (isPointerAddressInRange(ivtPointer, ivtPointer.getEndAddress()))) {
			return true;
		}
		return false;
	}

	public static @Nullable LimitValuesSetting getLimitRangeValues(IVTPointer ivtPointer) {
		// what are the constraints for the start address?
		ConstraintsSetting constraints = IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints();
		List<ConstraintsRefs.LimitValuesRef> limitContraints = new ArrayList<>();
		IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
		if (pointerSetting != null) {
			// what are the constraints for the start address?
			limitContraints = pointerSetting.getStartAddress().getLimitValuesRefs();
		} else {
			CustomPointerSetting customPointerSetting = ivtPointer.getCustomPointerXmlSetting();
			if (customPointerSetting != null) {
				limitContraints = customPointerSetting.getStartAddress().getLimitValuesRefs();
			}
		}
		if (constraints != null) {
			for (ConstraintsRefs.LimitValuesRef limitContraint : limitContraints) {
				// get the limit constraint referred in the constraints list
				LimitValuesSetting limitRange = constraints.getLimitValuesById(limitContraint.getLimitValuesReference());
				// This returns the first referenced limit without checking its disable state. It
				// may be null if the reference has no match.
				return limitRange;
			}
		}
		return null;
	}
}
