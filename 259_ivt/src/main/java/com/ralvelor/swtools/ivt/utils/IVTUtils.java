package com.ralvelor.swtools.ivt.utils;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ExpressionComponents;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.InputSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSpaceSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.IVTAutoAlignSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageStructSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class IVTUtils {

	/**
	 * Logger for the entire class.
	 */
	private static final Logger LOGGER = LogManager.getLogger(IVTUtils.class);

	/**
	 * Get value expression regex.
	 */
	private static final Pattern GET_VALUE_EXPR_REGEX = Pattern.compile("(getValue)\\((.*)\\)", Pattern.MULTILINE);

	/**
	 * Get start address expression regex.
	 */
	private static final Pattern GET_START_ADDR_EXPR_REGEX = Pattern.compile("(getStartAddress)\\((.*)\\)", Pattern.MULTILINE);

	/**
	 * Get end address expression regex.
	 */
	private static final Pattern GET_END_ADDR_EXPR_REGEX = Pattern.compile("(getEndAddress)\\((.*)\\)", Pattern.MULTILINE);

	/**
	 * Is not reserved expression regex.
	 */
	private static final Pattern IS_NOT_RESERVED_EXPR_REGEX = Pattern.compile("(!isReserved)\\((.*)\\)", Pattern.MULTILINE);

	/**
	 * Is empty expression regex.
	 */
	private static final Pattern IS_EMPTY_EXPR_REGEX = Pattern.compile("(isEmpty)\\((.*)\\)", Pattern.MULTILINE);
	
	/**
	 * Enum used to indicate if a start address of a pointer or an end address of a pointer has been modified through various actions.
	 */
	enum AddressStatus {
		CHANGED, NOT_CHANGED, OVERFLOW
	}

	/**
	 * Align all the segments from the list using the given start address. Only
	 * the user unlocked segments will change their start address.
	 * 
	 * @param currentStartAddress
	 *            The address used for the first segment / pointer alignment.
	 * @param maxEndAddress
	 *            The maximum value for the end address.
	 * @param totalSize
	 *            The total size of all locked/unlocked segments and free space
	 *            inbetween.
	 * @param unlockedSegments
	 *            The list containing segments which are not locked by the user.
	 * @param lockedSegments
	 *            The list containing segments which are locked by the user.
	 * @return The state of addresses
	 */
	private static AddressStatus alignSegments(long currentStartAddress, final long maxEndAddress, final long totalSize,
			final ArrayList<@NonNull MemorySegment> unlockedSegments,
			final ArrayList<@NonNull MemorySegment> lockedSegments) {
		// The initial start address is kept for the underflow check done when no address can be
		// found.
		final long initialStartAddress = currentStartAddress;
		boolean startAddressChanged = false;
		final IVTImage ivtImage = IVTController.getInstance().getIVTImage();

		// Without an IVT image, no segment is touched and NOT_CHANGED is returned.
		if (ivtImage != null) {
			// Iterating through all unlocked segments
			for (final MemorySegment unlockedSegment : unlockedSegments) {
				final long size = unlockedSegment.getSizeProperty().get();
				long endAddress = currentStartAddress + size - 1;

				// Iterating through all locked segments
				for (final MemorySegment lockedSegment : lockedSegments) {
					final long lockedEndAddress = lockedSegment.getEndAddress();
					final long lockedStartAddress = lockedSegment.getStartAddressProperty().get();

					// If the given address is already used then move the new
					// start address past that locked segment to search
					// for a valid address
					if ((currentStartAddress <= lockedEndAddress) && (endAddress >= lockedStartAddress)) {

						// Skips past each locked segment that overlaps, checked once in list
						// order. For example, size 0x10 at 0x100 against locked 0x108–0x11F moves
						// to 0x120–0x12F.
						currentStartAddress = lockedEndAddress + 1;
						endAddress = currentStartAddress + size - 1;
					}
				}

				// The aligned value may differ from the value computed above, so the change test
				// that follows compares against the segment's current address.
				currentStartAddress = getAlignedAddressValue(unlockedSegment, currentStartAddress, endAddress,
						lockedSegments, initialStartAddress, maxEndAddress, totalSize);

				if (unlockedSegment.getStartAddress() != currentStartAddress) {
					startAddressChanged = true;
				}
				
				// -1 means no valid address was found for this segment. Segments handled earlier
				// in this loop have already been moved and written, and they are not rolled back.
				if(currentStartAddress == -1) {
					IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
					final List<AUctProblem.Type> listOfProblemTypes = Arrays.asList(
							AUctProblem.Type.ADDRESS_MEMORY_OVERLAPPING, AUctProblem.Type.INVALID_END_ADDRESS,
							AUctProblem.Type.RESERVED_ADDRESS_VALUE, AUctProblem.Type.UNALIGNED_VALUE,
							AUctProblem.Type.ADDRESS_OUT_OF_RANGE, AUctProblem.Type.OUT_OF_RANGE_VALUE);

					for (IVTProblem problem : ivtProblemsManager.getProblemsList()) {
						// Overflow is reported only if the problems manager already lists a memory
						// segment problem of one of these types, or if an unlocked segment sits
						// below the align start address.
						if (isProblemOfMemorySegment(problem) && listOfProblemTypes.contains(problem.getType())) {
							return AddressStatus.OVERFLOW;
						}
					}
					
					for(MemorySegment unlockedSeg: unlockedSegments) {
						if(unlockedSeg.getStartAddress() < initialStartAddress) {
							return AddressStatus.OVERFLOW;
						}
					}
					
					return AddressStatus.NOT_CHANGED;
					
				}
				
				unlockedSegment.setAddrHexFormat(true);

				// Update the XML structures for the pointer segments
				final IVTPointer ivtPointer = IVTUtils.getPointerByName(ivtImage, unlockedSegment.getName());

				if (ivtPointer != null) {
					final IVTPointerSetting ivtPointerSetting = ivtPointer.getIvtPointerXmlSetting();
					// Storage is updated even when the address did not change.
					StorageIVTUtils.updateStorageIvtPointerAddress(ivtPointer, currentStartAddress);

					// Both highlight calls must receive the old start address, so they run before
					// setAddress overwrites it.
					if (unlockedSegment.getStartAddress() != currentStartAddress) {
						AddressHighlighter.addPointerToHighlight(ivtPointer, unlockedSegment.getStartAddress(),
								currentStartAddress);
						unlockedSegment.setAddress(currentStartAddress);

						if (ivtPointerSetting != null) {
							// The XML pointer setting stores the base from
							// getMemoryBaseAddrValue() plus the offset. The IntegerSetting path
							// below writes the bare offset.
							ivtPointerSetting.getStartAddress()
									.setValueToWrite(IVTUtils.getMemoryBaseAddrValue() + currentStartAddress);
						}
					} else {
						AddressHighlighter.removePointerToolTip(ivtPointer);
					}
				} else {
					// Update the internal changes of the corresponding
					// IntegerSetting
					final IntegerSetting addressIntegerSetting = IVTUtils
							.getIntegerSettingByMemorySegment(unlockedSegment);

					// If no IntegerSetting is found, the segment keeps its old address, and the
					// next segment continues from that segment's old end.
					if (addressIntegerSetting != null) {
						addressIntegerSetting.setValueToWrite(currentStartAddress);
						StorageIVTUtils.updateStorageScalarSetting(addressIntegerSetting, addressIntegerSetting.getValueToWriteFormatted());

						if (unlockedSegment.getStartAddress() != currentStartAddress) {
							AddressHighlighter.addSettingToHighlight(addressIntegerSetting, unlockedSegment,
									unlockedSegment.getStartAddress(), currentStartAddress);

							unlockedSegment.setAddress(currentStartAddress);
						} else {
							AddressHighlighter.removeSettingToolTip(addressIntegerSetting, unlockedSegment);
						}
					}
				}

				// Set the currentStartAddress value to the end address of the
				// current segment + 1.
				currentStartAddress = unlockedSegment.getEndAddress() + 1;
			}
						
			// Expressions are recalculated once, after every segment has been placed.
			calculateValuesExprForAllIntegerSettings(ivtImage);
		}

		return startAddressChanged ? AddressStatus.CHANGED : AddressStatus.NOT_CHANGED;
	}

	/**
	 * Append the name of an overlapping segment or an overflowing segment to
	 * the current overlapping or overflowing message.
	 * 
	 * @param msg
	 *            The message to be appended.
	 * @param segName
	 *            The name of the corresponding segment.
	 * @param segOvrName
	 *            The name of the overlapping segment.
	 */
	private static void appendSegmentOverlappingMessage(final StringBuilder msg, final String segName,
			final String segOvrName) {
		// Only the first call writes the header with segName. Later calls just add ", " and the
		// next name, giving a header followed by "B, C".
		if (msg.length() == 0) {
			msg.append(MessageFormat.format(UtilsText.safeString(Messages.ErrorSegmentWithConflict), segName));
		} else {
			msg.append(", ");
		}

		msg.append(segOvrName);
	}

	/**
	 * Launch the auto alignment on this IVTImage. This method alignes the
	 * segments considering the align start address value, reserved constraints
	 * and locked segments.
	 * 
	 * @param ivtImage
	 *            The IVTImage where the auto align will take place.
	 * @param autoAlignStartAddress
	 *            The auto align start address as text.
	 */
	public static void autoAlignSegments(final IVTImage ivtImage, final String autoAlignStartAddress) {
		final Display currentDisplay = Display.getCurrent();
		final ArrayList<@NonNull MemorySegment> segmentsList = new ArrayList<>();

		// Collect the pointer ivtimage and the non-pointer segment IVTimage
		for (final MemorySegment memorySegment : ivtImage.getSegmentsList()) {
			// Reference pointers are left out of this list, which is used only for the all-locked
			// check.
			if (memorySegment instanceof IVTPointer) {
				final IVTPointerSetting pointerSetting = ((IVTPointer) memorySegment).getIvtPointerXmlSetting();

				if ((pointerSetting != null) && !pointerSetting.isReferencePointer()) {
					segmentsList.add(memorySegment);
				}
			} else {
				segmentsList.add(memorySegment);
			}
		}

		// If all segments except for the reserved ones are locked by the user
		// then the auto align will not take place.
		if (segmentsList.stream().filter(p -> (!p.isReserved())).noneMatch(p -> (!p.isLocked()))) {

			// This branch is also taken when there are no non-reserved segments at all, because
			// noneMatch is true on an empty stream.
			if (!SWToolsProperties.isHeadlessOn() && (currentDisplay != null) && (currentDisplay.getActiveShell() != null)) {
				MessageDialog.openError(currentDisplay.getActiveShell(), Messages.AlignTitle, Messages.AutoAlignAddrUnapplicableMsg);
			} else {
				LOGGER.log(Level.WARNING, Messages.AutoAlignAddrUnapplicableMsg);
			}

			return;
		}

		long alignStartAddressValue;

		try {
			// On a parse error the method logs and returns without moving anything.
			alignStartAddressValue = NumberFormatValidator.getLongValueFromString(autoAlignStartAddress);
		} catch (final NumberFormatException exception) {
			LOGGER.log(Level.SEVERE, "Error while parsing automatic align start address: ", exception);
			return;
		}

		final MemorySegment ivtImageSegment = ivtImage.getIvtImageMemSeg();

		final ArrayList<@NonNull MemorySegment> unlockedSegments = IVTUtils.getUnlockedSegmentsList(ivtImage);
		final ArrayList<@NonNull MemorySegment> lockedSegments = IVTUtils.getLockedSegmentsList(ivtImage);

		// This second check counts against every segment of the image, including the reference
		// pointers excluded above.
		if (lockedSegments.size() == ivtImage.getSegmentsList().size()) {

			if (!SWToolsProperties.isHeadlessOn() && (currentDisplay != null) && (currentDisplay.getActiveShell() != null)) {
				MessageDialog.openError(currentDisplay.getActiveShell(), Messages.AlignTitle, Messages.Automatic_Align_Pointers_Locked_Message);
			} else {
				LOGGER.log(Level.WARNING, Messages.Automatic_Align_Pointers_Locked_Message);
			}

			return;
		}

		// if the start address value is after a locked segment then the
		// calculated size should calculate only
		// the real size allocated, by valid unlocked segments and not the size
		// from start address to the end address of the locked segment.
		long size = 0;

		// A locked segment counts only from the align start onward. For example, locked
		// 0x100–0x1FF with align start 0x180 adds 0x1FF - 0x180 = 0x7F. A segment ending before
		// the start adds 0.
		for (final MemorySegment lockedSegment : lockedSegments) {
			size += calculateSizeForOverflow(lockedSegment, alignStartAddressValue);
		}

		for (final MemorySegment unlockedSegment : unlockedSegments) {
			size += unlockedSegment.getSizeProperty().get();
		}

		// The image segment itself is sized like a locked segment when locked, otherwise with its
		// full size.
		if (ivtImageSegment.isLocked()) {
			size += calculateSizeForOverflow(ivtImageSegment, alignStartAddressValue);
		} else {
			size += ivtImageSegment.getSizeProperty().get();
		}
				
		long maxEndAddress = IVTConstants.MAX_END_ADDRESS;

		// Find the maximum value of the end address limit depending on the
		// selected align address limit constraints.
		final IVTAutoAlignSetting autoAlignSetting = ivtImage.getIvtAutoAlignSetting();
		final List<ConstraintsRefs.LimitValuesRef> autoAlignLimitValues = autoAlignSetting.getAlignAddr().getLimitValuesRefs();
		final ConstraintsSetting constraints = IVTController.getInstance().getIvtMcu().getIvtConfiguration()
				.getConstraints();

		if (constraints != null) {
			// The last limit reference that resolves to a LimitValuesSetting wins. If constraints
			// are null or no reference resolves, MAX_END_ADDRESS stays.
			for (final ConstraintsRefs.LimitValuesRef limitContraint : autoAlignLimitValues) {
				final LimitValuesSetting limitRange = constraints
						.getLimitValuesById(limitContraint.getLimitValuesReference());

				if (limitRange != null) {
					maxEndAddress = limitRange.getMaxLimitValue();
				}
			}
		}

		startAutoAlignProcess(ivtImage, alignStartAddressValue, ivtImageSegment, unlockedSegments, lockedSegments, maxEndAddress, size);
	}

	/**
	 * Helper method to calculate the structure size of on PointerImage based on
	 * the structure configuration.
	 * 
	 * @param pointerImage
	 *            input pointer image object.
	 * @param imageStructConfig
	 *            The ImageStruct configuration for the pointer image.
	 * @return the calculated size for the pointer image.
	 */
	public static @Nullable Long calculatePointerImageStructureSize(final PointerImage pointerImage,
			final ImageStructSetting imageStructConfig) {
		final CustomComponents components = imageStructConfig.getComponents();

		if (components != null) {
			final List<@NonNull StructSetting> componentsStruct = components.getStructSettingsList();
			int binaryCodeOffsetValue = 0;
			int totalAppBootImageHeaderSize = 0;

			totalAppBootImageHeaderSize += imageStructConfig.getImageHeader().getSizeValueInBytes();

			// Find out the binary_offset
			for (final StructSetting structSetting : componentsStruct) {
				for (final InputSetting inputSetting : structSetting.getInputSettingList()) {
					// Substring match. If several inputs match, the last one sets the offset. If
					// none matches, the offset stays 0.
					if (inputSetting.getId().contains("binary_code")) {
						binaryCodeOffsetValue = inputSetting.getOffsetValue();
					}
				}
			}

			final ReservedSetting reserved = pointerImage.getModuleStruct().getReserved();

			// Calculate the total size of the ReservedSpaceSettings list.
			if (reserved != null) {
				for (final ReservedSpaceSetting reservedSpace : reserved.getReservedSpace()) {
					// The component state is checked before the disable state is read.
					checkComponentSettingState(reservedSpace, pointerImage.getIvtPointer());

					if (!reservedSpace.getCurrentDisableState().get()) {
						// Reserved spaces without an offset expression keep -1, which is below any
						// non-negative binary code offset, so they are always counted as header.
						int reservedSpaceOffset = -1;

						if (reservedSpace.hasOffsetExpression()) {
							final ExpressionComponents expressionComponents = imageStructConfig
									.getExpressionComponents();

							if (expressionComponents != null) {
								// The expression result is truncated to int.
								reservedSpaceOffset = (int) reservedSpace.getOffsetExpressionResult(expressionComponents);
							} else {
								reservedSpaceOffset = reservedSpace.getOffsetValue();
							}
						}

						// Only reserved space placed before the binary code belongs to the header.
						if (reservedSpaceOffset < binaryCodeOffsetValue) {
							totalAppBootImageHeaderSize += reservedSpace.getSizeValue();
						}
					}
				}
			}

			// Calcualte the total size of the StructSettings list.
			for (final StructSetting structSetting : componentsStruct) {
				for (final StructSetting innerStructSetting : structSetting.getStructSettingList()) {
					// Only the nested struct settings of each component are summed. The top-level
					// image header was added separately above.
					if (innerStructSetting.getOffsetValue() < binaryCodeOffsetValue) {
						totalAppBootImageHeaderSize += innerStructSetting.getSizeValueInBytes();
					}
				}
			}

			// Null is returned instead when the configuration has no components.
			return new Long(totalAppBootImageHeaderSize);
		}

		return null;
	}

	/**
	 * Helper method to calculate the size for a provided segment. This is used
	 * by the Auto-align function to calculate the size to be allocated by a
	 * segment if it crosses the given start address value.
	 * 
	 * @param pointer
	 *            The MemorySegment where the calculation will take place.
	 * @param alignStartAddress
	 *            The auto align start address value.
	 * @return The size of the corresponding segment
	 */
	private static long calculateSizeForOverflow(final MemorySegment pointer, final long alignStartAddress) {
		// Three cases: the segment starts at or after the start and counts its full size; it
		// straddles the start and counts end minus start; it ends before the start and counts 0.
		long size = 0;

		// if the locked segment starts after the start address value, then the
		// whole segment size is relevant
		if (pointer.getStartAddressProperty().get() >= alignStartAddress) {
			size += pointer.getSizeProperty().get();
		} else if (pointer.getEndAddress() >= alignStartAddress) {
			// if the start address value is after a locked segment then the
			// calculated size considers only
			// the real size allocated, by valid unlocked segments and not the
			// size from start address to the end address of the locked segment.
			size += pointer.getEndAddress() - alignStartAddress;
		}

		return size;
	}

	/**
	 * Get the number of visible pointers used by the IVT image.
	 * 
	 * @param ivtImage
	 *            The ivtImage object.
	 * @return The number of visible pointers.
	 */
	public static int getNumberOfVisiblePointers(final IVTImage ivtImage) {
		int numberOfVisiblePointers = 0;

		for (final IVTPointer ivtPointer : ivtImage.getPointersList()) {
			if (ivtPointer.isVisible()) {
				numberOfVisiblePointers++;
			}
		}

		return numberOfVisiblePointers;
	}

	/**
	 * Check all component settings of this component.
	 * 
	 * @param id
	 *            The ID of the corresponding component setting.
	 * @param structSetting
	 *            The struct setting object where the search takes place.
	 * @return the struct setting if the ID of the setting is found, otherwise null.
	 */
	public static @Nullable StructSetting checkComponentSettingsForId(final String id, final StructSetting structSetting) {
		// Returns the argument itself if it holds a bool, enum, integer, input file or input
		// setting with this id, checked in that order. Otherwise it returns null.
		final BoolSetting boolSetting = BootUtils.getBoolSettingById(structSetting, id);

		if (boolSetting != null) {
			return structSetting;
		}

		final EnumSetting enumSetting = BootUtils.getEnumSettingById(structSetting, id);

		if (enumSetting != null) {
			return structSetting;
		}

		final IntegerSetting integerSetting = BootUtils.getIntegerSettingById(structSetting, id);

		if (integerSetting != null) {
			return structSetting;
		}

		final InputFileSetting inputFileSetting = BootUtils.getInputFileSettingById(structSetting, id);

		if (inputFileSetting != null) {
			return structSetting;
		}

		final InputSetting inputSetting = BootUtils.getInputSettingById(structSetting, id);

		if (inputSetting != null) {
			return structSetting;
		}

		return null;
	}

	/**
	 * Get the initial value of the auto align start address. A constraint
	 * default value takes precedence over the configured init value.
	 * 
	 * @return The initial align address value, or 0 if none could be determined.
	 */
	public static long getAlignAddressInitValue() {
		final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		long addressVal = 0;

		if (ivtImage != null) {
			// Constraint settings state is updated before the default value references are
			// resolved.
			ivtImage.updateConstraintsSettingsState();
			final ConstraintsSetting constraints = ivtImage.getIvtConfig().getConstraints();

			if (constraints != null) {
				final long defaultValue = getDefaultValueSettingValue(constraints,
						ivtImage.getIvtAutoAlignSetting().getAlignAddr().getDefaultValueRefs());

				// -1 marks that no default value was found, so it takes precedence only when set.
				if (defaultValue != -1) {
					return defaultValue;
				}
			}

			// Hex is tried before decimal. An init value in neither format, or a missing image,
			// yields 0.
			if (NumberFormatValidator.isValidXmlHexFormat(ivtImage.getIvtAutoAlignSetting().getAlignAddr()
					.getInitValue())) {
				addressVal = NumberFormatValidator.getDecimalLongFromXmlHex(ivtImage.getIvtAutoAlignSetting()
						.getAlignAddr().getInitValue());
			} else if (NumberFormatValidator.isValidDecimal(ivtImage.getIvtAutoAlignSetting().getAlignAddr()
					.getInitValue())) {
				addressVal = NumberFormatValidator.getLongFromStringDecimal(ivtImage.getIvtAutoAlignSetting()
						.getAlignAddr().getInitValue());
			}
		}

		return addressVal;
	}
	
}
