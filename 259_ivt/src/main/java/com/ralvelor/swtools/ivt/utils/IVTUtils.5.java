package com.ralvelor.swtools.ivt.utils;
import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs.AlignToValueRef;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs.LimitValuesRef;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs.ReservedValuesRef;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedValuesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleLongProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerConfiguration;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("nls")
public class IVTUtils {

	/**
	 * This method will test the given value against the constraints provided in
	 * the given Pointer.
	 * 
	 * @param ivtPointer
	 *           - {@link IVTPointer} for which the address will be tested.
	 * @param valueToTest
	 *           - The value that will be tested.
	 * @return true or false depending on the value compliance with the pointer
	 *              limit constraints
	 */
	public static boolean isPointerAddressInRange(IVTPointer ivtPointer, long valueToTest) {
		boolean currentStatus = true;
		List<LimitValuesRef> limitConstraints = new ArrayList<>();

		IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
		if (pointerSetting != null) {
			limitConstraints = pointerSetting.getStartAddress().getLimitValuesRefs();
		} else {
			CustomPointerSetting customPointerSetting = ivtPointer.getCustomPointerXmlSetting();

			if (customPointerSetting != null) {
				limitConstraints = customPointerSetting.getStartAddress().getLimitValuesRefs();
			}
		}

		ConstraintsSetting constraints = IVTController.getInstance().getIvtMcu().getIvtConfiguration()
				.getConstraints();

		// With no limit refs or no constraints, any value passes. Otherwise status starts false,
		// so some enabled limit must set it back to true.
		if (!limitConstraints.isEmpty() && constraints != null) {
			currentStatus = false;

			// bypass all conditions if it is disabled
			boolean allConditionsDisabled = limitConstraints.stream()
					.map(limitContraint -> constraints.getLimitValuesById(limitContraint.getLimitValuesReference()))
					.allMatch(limitRef -> limitRef != null && limitRef.getCurrentDisableState().get());
			// The list is non-empty here, so allMatch cannot pass vacuously. An id that resolves
			// to no setting fails the match, so it never triggers this shortcut.
			if (allConditionsDisabled) {
				return true;
			}

			// Limits are applied in list order and each branch writes to the same currentStatus,
			// so the result depends on that order. Unresolved ids and disabled limits are skipped.
			for (LimitValuesRef limitContraint : limitConstraints) {
				LimitValuesSetting limitRange = constraints.getLimitValuesById(limitContraint.getLimitValuesReference());
				if (limitRange != null) {

					// bypass a single condition if it is disabled
					if (limitRange.getCurrentDisableState().get()) {
						continue;
					}

					// start address could have start/end as expressions
					if (!limitRange.getMinValueExpression().isEmpty() && !limitRange.getMaxValueExpression().isEmpty()) {
						// Both bounds are expressions here. Each bound is evaluated first and then
						// may be replaced below, so the order of evaluating and then overriding
						// matters.
						long minValue = getValueFromExpression(limitRange.getMinValueExpression());

						// When the min expression names a pointer that is reserved, the bound
						// comes from that pointer's own limit range instead of the expression
						// value.
						IVTPointer currentIvtPointer = getPointerfromExpression(limitRange.getMinValueExpression());
						if (currentIvtPointer != null && currentIvtPointer.isReserved()) {
							LimitValuesSetting currentLimitRange = IVTUtils.getLimitRangeValues(currentIvtPointer);
							if (currentLimitRange != null) {
								minValue = currentLimitRange.getMinLimitValue();
							}
						}
						long maxValue = getValueFromExpression(limitRange.getMaxValueExpression());

						currentIvtPointer = getPointerfromExpression(limitRange.getMaxValueExpression());
						if (currentIvtPointer != null && currentIvtPointer.isReserved()) {
							LimitValuesSetting currentLimitRange = IVTUtils.getLimitRangeValues(currentIvtPointer);
							if (currentLimitRange != null) {
								maxValue = currentLimitRange.getMaxLimitValue();
							}
						}

						// A pass leaves currentStatus as it was and does not set it to true. A
						// failure sets it false, and later limits in the list may still overwrite
						// that.
						if ((valueToTest >= minValue) && valueToTest <= maxValue) {
							continue;
						} else {
							currentStatus = false;
							continue;
						}
					} else if (!limitRange.getMinValueExpression().isEmpty()
							&& limitRange.getMaxValueExpression().isEmpty()) {
						long minValue = getValueFromExpression(limitRange.getMinValueExpression());

						IVTPointer currentIvtPointer = getPointerfromExpression(limitRange.getMinValueExpression());
						if (currentIvtPointer != null && currentIvtPointer.isReserved()) {
							LimitValuesSetting currentLimitRange = IVTUtils.getLimitRangeValues(currentIvtPointer);
							if (currentLimitRange != null) {
								minValue = currentLimitRange.getMinLimitValue();
							}
						}
						// A fixed max value, when present, pairs with the expression min. Only
						// when it is empty does the test below become one-sided.
						if (!limitRange.getMaxValue().isEmpty()) {
							long maxValue = limitRange.getMaxLimitValue();
							if ((valueToTest >= minValue) && valueToTest <= maxValue) {
								continue;
							} else {
								currentStatus = false;
								continue;
							}
						}
						// This one-sided check assigns the status outright, replacing whatever
						// earlier limits decided.
						if (valueToTest >= minValue) {
							currentStatus = true;
							continue;
						} else {
							currentStatus = false;
							continue;
						}
					} else if (limitRange.getMinValueExpression().isEmpty()
							&& !limitRange.getMaxValueExpression().isEmpty()) {
						long maxValue = getValueFromExpression(limitRange.getMaxValueExpression());

						IVTPointer currentIvtPointer = getPointerfromExpression(limitRange.getMaxValueExpression());
						if (currentIvtPointer != null && currentIvtPointer.isReserved()) {
							LimitValuesSetting currentLimitRange = IVTUtils.getLimitRangeValues(currentIvtPointer);
							if (currentLimitRange != null) {
								maxValue = currentLimitRange.getMaxLimitValue();
							}
						}
						// A fixed min value, when present, pairs with the expression max. Only
						// when it is empty is the test one-sided.
						if (!limitRange.getMinValue().isEmpty()) {
							long minValue = limitRange.getMinLimitValue();
							if ((valueToTest >= minValue) && valueToTest <= maxValue) {
								continue;
							} else {
								currentStatus = false;
								continue;
							}
						}
						// This one-sided check assigns the status outright, replacing whatever
						// earlier limits decided.
						if (valueToTest <= maxValue) {
							currentStatus = true;
							continue;
						} else {
							currentStatus = false;
							continue;
						}
					} else {
						// Plain numeric limits are ORed, so one passing fixed range turns the
						// status true. Only a later expression limit can turn it false again.
						currentStatus = currentStatus | BootUtils.isValueInRange(valueToTest, limitRange);
					}
				}
			}
		}
		return currentStatus;

	}

	/**
	 * This method tests if pointer that contains the given value should be
	 * aligned or not.
	 * 
	 * @param ivtSeg
	 *           - POJO of the pointer in UI
	 * @param valueToTest
	 *           - value which will be tested
	 * @return a boolean result representing the alignment result
	 */
	public static boolean isPointerSizeAligned(IVTPointer ivtSeg, long valueToTest) {
		boolean currentStatus = true;
		List<AlignToValueRef> alignToValueRefs = new ArrayList<>();

		IVTPointerSetting pointerSetting = ivtSeg.getIvtPointerXmlSetting();
		if (pointerSetting != null) {
			alignToValueRefs = pointerSetting.getPointerSize().getAlignToValueRefs();
		} else {
			CustomPointerSetting customPointerSetting = ivtSeg.getCustomPointerXmlSetting();
			if (customPointerSetting != null) {
				alignToValueRefs = customPointerSetting.getPointerSize().getAlignToValueRefs();
			}
		}

		ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();
		if (constraints != null && !alignToValueRefs.isEmpty()) {
			for (AlignToValueRef reference : alignToValueRefs) {
				AlignToValueSetting alignToValueSetting = constraints
						.getAlignToValueSettingById(reference.getAlignToValueReference());
				if (alignToValueSetting != null) {
					if (alignToValueSetting.getCurrentDisableState().get()) {
						// bypass a single condition if it is disabled
						continue;
					}
					// Each enabled alignment overwrites the status, so the last resolvable enabled
					// alignment in the list decides the result. With no refs or no constraints,
					// the value counts as aligned.
					currentStatus = BootUtils.isValueAligned(valueToTest, alignToValueSetting);
				}
			}
			return currentStatus;
		}
		return currentStatus;
	}

	/**
	 * This method tests if pointer size contains reserved values.
	 * 
	 * @param ivtPointer
	 *           - {@link IVTPointer} for which the address will be tested.
	 * @param valueToTest
	 *           - value which will be tested
	 * @return a boolean result representing if the provided value is reserved in
	 *         the pointer size constraints.
	 */
	public static boolean isPointerSizeReserved(IVTPointer ivtPointer, long valueToTest) {
		// A pointer without an IVT or custom XML setting is never reported as reserved.
		boolean currentStatus = false;
		IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();

		if (pointerSetting != null) {
			currentStatus = isValueReserved(pointerSetting.getPointerSize().getReservedValuesRefList(), valueToTest);
		} else {
			CustomPointerSetting customPointerSetting = ivtPointer.getCustomPointerXmlSetting();
			if (customPointerSetting != null) {
				currentStatus = isValueReserved(customPointerSetting.getPointerSize().getReservedValuesRefList(),
						valueToTest);
			}
		}

		return currentStatus;
	}

	/**
	 * Tells whether the source of the given problem is a setting of an image
	 * pointer module.
	 */
	public static boolean isProblemOfPointerImage(IVTProblem ivtProblem) {
		IVTImage image = IVTController.getInstance().getIVTImage();
		if (image != null) {
			for (IVTPointer pointer : image.getPointersList()) {
				APointerModule pointerModule = pointer.getPointerModule();
				// Only settings of PointerImage modules count, and they are matched by id alone.
				// With no IVT image, the result is false.
				if (pointerModule instanceof PointerImage) {
					if (ivtProblem.getProblemSource() instanceof IntegerSetting) {
						IntegerSetting problemSource = (IntegerSetting) ivtProblem.getProblemSource();
						if (pointerModule.getIntegerSettingById(problemSource.getId()) != null) {
							return true;
						}
					} else if (ivtProblem.getProblemSource() instanceof InputFileSetting) {
						InputFileSetting problemSource = (InputFileSetting) ivtProblem.getProblemSource();
						if (pointerModule.getInputFileSettingById(problemSource.getId()) != null) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Tells whether the source of the given problem belongs to a memory segment:
	 * a pointer, a segment, the life cycle setting, a pointer start address or a
	 * segment setting of a configuration pointer module.
	 */
	public static boolean isProblemOfMemorySegment(IVTProblem ivtProblem) {
		if (ivtProblem.getProblemSource() instanceof IVTPointer) {
			return true;
		} else if (ivtProblem.getProblemSource() instanceof MemorySegment) {
			return true;
		} else {
			IVTImage image = IVTController.getInstance().getIVTImage();
			if (image != null) {
				MemorySegment lifeCycleSegment = image.getLifeCycleMemSeg();
				if (lifeCycleSegment != null
						&& ivtProblem.getProblemSource().equals(getIntegerSettingByMemorySegment(lifeCycleSegment))) {
					return true;
				}
				for (IVTPointer pointer : image.getPointersList()) {
					if (ivtProblem.getProblemSource() instanceof ValidatedSimpleLongProperty) {
						ValidatedSimpleLongProperty problemSource = (ValidatedSimpleLongProperty) ivtProblem
								.getProblemSource();
						// Problems raised on a pointer's start address property are matched by
						// equality with that property.
						if (pointer.getStartAddressProperty().equals(problemSource)) {
							return true;
						}
					}
					APointerModule pointerModule = pointer.getPointerModule();
					if (pointerModule instanceof PointerConfiguration
							&& ivtProblem.getProblemSource() instanceof IntegerSetting) {
						PointerConfiguration pointerConfiguration = (PointerConfiguration) pointerModule;
						IntegerSetting problemSource = (IntegerSetting) ivtProblem.getProblemSource();
						// The setting must both belong to the configuration module and map to one
						// of its segments.
						if (pointerModule.getIntegerSettingById(problemSource.getId()) != null
								&& pointerConfiguration.getSegmentByIntegerSetting(problemSource) != null) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * This method tests if a value should be aligned or not.
	 * 
	 * @param constraints
	 *           - the constraints settings defined for the component
	 * @param alignToValueRefsList
	 *           - list of align to values refs for the pointer
	 * @param valueToTest
	 *           - value which will be tested
	 * @return a boolean result representing the alignment result
	 */
	public static boolean isValueAligned(long valueToTest, @Nullable ConstraintsSetting constraints,
			List<AlignToValueRef> alignToValueRefsList) {
		boolean currentStatus = true;
		if (constraints != null && !alignToValueRefsList.isEmpty()) {
			for (AlignToValueRef reference : alignToValueRefsList) {
				AlignToValueSetting alignToValueSetting = constraints
						.getAlignToValueSettingById(reference.getAlignToValueReference());
				if (alignToValueSetting != null) {
					if (alignToValueSetting.getCurrentDisableState().get()) {
						// bypass a single condition if it is disabled
						continue;
					}
					// The last resolvable enabled alignment decides. With null constraints or an
					// empty list, the result is true.
					currentStatus = BootUtils.isValueAligned(valueToTest, alignToValueSetting);
				}
			}
			return currentStatus;
		}
		return currentStatus;
	}

	/**
	 * This method tests if the provided value is reserved by the referenced
	 * reserved values constraints.
	 * 
	 * @param reservedValuesRefList
	 *           - reservedValue reference list to test against
	 * @param value
	 *           - the value for which to test the reserved values
	 * @return a boolean result representing if the value is reserved in the
	 *         settings or not
	 */
	public static boolean isValueReserved(List<ReservedValuesRef> reservedValuesRefList, long value) {
		boolean currentStatus = false;

		for (ReservedValuesRef reservedValuesRef : reservedValuesRefList) {
			// Constraints are fetched again for every ref. With no constraints, nothing is
			// reserved.
			ConstraintsSetting constraints = IVTController.getInstance().getIvtMcu().getIvtConfiguration()
					.getConstraints();
			if (constraints != null) {
				ReservedValuesSetting reservedRange = constraints
						.getReservedRangeById(reservedValuesRef.getReservedValuesReference());
				if (reservedRange != null) {
					if (reservedRange.getCurrentDisableState().get()) {
						// bypass a single condition if it is disabled
						continue;
					}

					if (!reservedRange.getStartReservedValueExpression().isEmpty()
							&& !reservedRange.getEndReservedValueExpression().isEmpty()) {
						// Expression-based reserved ranges are evaluated against each image
						// pointer module. Each pass overwrites currentStatus, so the last
						// PointerImage pointer in the list decides, also over what earlier refs
						// set.
						IVTImage currentIvtImage = IVTController.getInstance().getIVTImage();
						if (currentIvtImage != null) {
							for (IVTPointer ivtPointer : currentIvtImage.getPointersList()) {
								APointerModule pointerModule = ivtPointer.getPointerModule();
								if (pointerModule instanceof PointerImage) {
									long startValue = IVTUtils.getValueFromExpression(
											reservedRange.getStartReservedValueExpression(), pointerModule);

									long endValue = IVTUtils
											.getValueFromExpression(reservedRange.getEndReservedValueExpression(), pointerModule);
									// When end is not above start, the range collapses to the
									// single start value. For example, start 0x100 and end 0x100
									// reserve only 0x100.
									if (endValue > startValue) {
										currentStatus = (startValue <= value) && (endValue >= value);
									} else {
										currentStatus = startValue == value;
									}
								}
							}
						}
					} else {
						// Fixed reserved ranges are ORed, so once a value is reserved by one of
						// them it stays reserved unless a later expression range overwrites it.
						currentStatus = currentStatus | BootUtils.isValueReserved(value, reservedRange);
					}
				}
			}
		}
		return currentStatus;
	}

	/**
	 * This method locks the IVT IMG memory segment.
	 * 
	 * @param lockedIvtPointers
	 *           an array list of all the current locked pointers of the IVT
	 * 
	 * @param ivtImageSegment
	 *           the current IVT IMG memory segment.
	 */
	private static void lockIvtImage(ArrayList<@NonNull MemorySegment> lockedIvtPointers,
			MemorySegment ivtImageSegment) {
		// The IVT IMG segment is wrapped as a pointer with no XML settings, so it shares the
		// pointer list. The sort keeps the locked list ordered by ascending start address.
		IVTPointer ivtImgPointer = new IVTPointer(null, null, ivtImageSegment.getStartAddressProperty().get(),
				ivtImageSegment.getSizeProperty().get(), ivtImageSegment.getName(), "", true, false);
		ivtImgPointer.setSignImage(ivtImageSegment.getSignImageProperty().get());
		ivtImgPointer.setCustomFields(ivtImageSegment.getCustomFields());
		checkCustomFieldState(ivtImageSegment);
		lockedIvtPointers.add(ivtImgPointer);
		lockedIvtPointers.sort((x, y) -> x.getStartAddressProperty().getValue()
				.compareTo(y.getStartAddressProperty().getValue()));
	}

	/**
	 * This method will reset the pointers sign image property based on the
	 * constraints.
	 * 
	 * @param ivtImage
	 *           - the creation object which holds pointer objects
	 */
	public static void resetPointersSignImageProperty(IVTImage ivtImage) {
		for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
			boolean defaultSignImage = GenerateGmacUtils.getPointerSignImgDefState(ivtPointer);
			ivtPointer.setSignImage(defaultSignImage);
			checkCustomFieldState(ivtPointer);
			// Update in the storage as well
			StorageIVTPointer stPointer = StorageIVTUtils.getIvtPointerFromStorage(ivtPointer.getName());
			// Storage pointers are looked up by name and written only when their sign flag differs
			// from the new default.
			if (stPointer != null && stPointer.signImage() != defaultSignImage) {
				stPointer.setSignImage(defaultSignImage);
			}
		}
	}

	/**
	 * This method will reset pointers state based on the current constraints
	 * settings.
	 * 
	 * @param ivtImage
	 *           - the creation object which holds pointer objects
	 */
	public static void resetPointersState(IVTImage ivtImage) {
		for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
			IVTPointerSetting ivtPointerSetting = ivtPointer.getIvtPointerXmlSetting();

			if (ivtPointerSetting != null) {
				// Only pointers defined by an IVT XML setting are reset. Custom pointers keep
				// their reserved state, address and size.
				boolean isReserved = ivtImage.establishComponentState(ivtPointerSetting);
				ivtPointer.setReserved(isReserved);
				// Update in the storage as well
				StorageIVTPointer stPointer = StorageIVTUtils.getIvtPointerFromStorage(ivtPointer.getName());
				if (stPointer != null && stPointer.isReserved() != isReserved) {
					stPointer.setReserved(isReserved);
				}

				// The initial start address is an offset from the memory base. For example, base
				// 0x2000_0000 plus initial 0x400 gives 0x2000_0400.
				IVTUtils.updatePointerSettingAddress(ivtPointer,
						getMemoryBaseAddrValue() + ivtPointerSetting.getInitialStartAddressVal());
				IVTUtils.updatePointerSettingSize(ivtPointer, ivtPointerSetting.getInitialPointerSizeVal());
			}
		}
	}

	/**
	 * This method will associate the pojo of a pointer with its model depending
	 * on the pointer type.
	 * 
	 * @param ivtImage
	 *           - the creation object which holds pointer objects
	 */
	public static void setPointersModules(@Nullable IVTImage ivtImage) {
		if (ivtImage != null) {
			for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
				APointerModule pointerModule = ivtPointer.getPointerModule();

				// A pointer without a module gets one looked up from the image. If none is found,
				// it stays without a module.
				if (pointerModule == null) {
					pointerModule = getPointerModule(ivtImage, ivtPointer);
					if (pointerModule != null) {
						ivtPointer.setPointerModule(pointerModule);
					}
				} else {
					// Existing image modules have their settings reset before being reassigned.
					if (pointerModule instanceof PointerImage) {
						pointerModule.resetAllSettings();
					}
					ivtPointer.setPointerModule(pointerModule);
				}
			}
		}
	}

	/**
	 * This method will create a LifeCycle memory segment depending on the
	 * corresponding struct setting.
	 */
	public static void createLifeCycleMemSegment() {
		MemorySegment lifeCycleMemSeg = null;
		StructSetting lifeCycleStructSetting = getLifeCycleStructSetting();
		if (lifeCycleStructSetting != null) {
			IntegerSetting lifeCycleIntegerSetting = lifeCycleStructSetting.getIntegerSettingById("life_cycle_address");
			if (lifeCycleIntegerSetting != null) {
				// The segment takes its address and lock state from the life_cycle_address setting
				// and its size from the whole struct.
				lifeCycleMemSeg = new MemorySegment(lifeCycleIntegerSetting.getValueToWrite(),
						lifeCycleStructSetting.getSizeValueInBytes(), lifeCycleIntegerSetting.getId(),
						lifeCycleIntegerSetting.isValueLocked(), false);
				// The segment is shown only while its integer setting is enabled.
				lifeCycleMemSeg.setVisible(!lifeCycleIntegerSetting.getCurrentDisableState().get());
			}
			// Set life cycle memory segment to the IVT image
			IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null) {
				ivtImage.setLifeCycleMemSeg(lifeCycleMemSeg);
			}
		}
	}

	/**
	 * This method will reset LifeCycle memory segment locked property to its
	 * initial state.
	 * 
	 * @param lifeCycleMemSeg
	 *           - the LifeCycle memory segment
	 */
	public static void resetLifeCycleLockedProperty(MemorySegment lifeCycleMemSeg) {
		IntegerSetting integerSetting = IVTUtils.getIntegerSettingByMemorySegment(lifeCycleMemSeg);
		if (integerSetting != null) {
			ValueLockedSetting integerLockedSetting = integerSetting.getLockedSetting();
			// The lock state is reset only when the segment maps to an integer setting that has a
			// locked setting.
			if (integerLockedSetting != null) {
				lifeCycleMemSeg.setLocked(integerLockedSetting.getInitialState());
			}
		}
	}

	/**
	 * This method will reset LifeCycle memory segment address to its initial
	 * value.
	 * 
	 * @param lifeCycleMemSeg
	 *           - the LifeCycle memory segment
	 */
	public static void resetLifeCycleAddress(MemorySegment lifeCycleMemSeg) {
		IntegerSetting integerSetting = IVTUtils.getIntegerSettingByMemorySegment(lifeCycleMemSeg);
		if (integerSetting != null) {
			// The initial value is stored as XML hex text and is converted to a decimal long
			// before being set as the address.
			lifeCycleMemSeg.setAddress(NumberFormatValidator.getDecimalLongFromXmlHex(integerSetting.getInitValue()));
		}
	}

	/**
	 * This method shows or hides the LifeCycle memory segment depending on the
	 * disable state of the given {@link IntegerSetting}, when an IVT image
	 * exists.
	 * 
	 * @param lifeCycleMemSeg
	 *           - the LifeCycle memory segment
	 * @param integerSetting
	 *           - the {@link IntegerSetting} whose disable state decides the
	 *           visibility of the memory segment
	 */
	public static void updateLifeCycleState(MemorySegment lifeCycleMemSeg, IntegerSetting integerSetting) {
		IVTImage currentIvtImage = IVTController.getInstance().getIVTImage();
		// Visibility is changed only while an IVT image exists. Otherwise the segment is left as
		// it is.
		if (currentIvtImage != null) {
			lifeCycleMemSeg.setVisible(!integerSetting.getCurrentDisableState().get());
		}
	}
}
