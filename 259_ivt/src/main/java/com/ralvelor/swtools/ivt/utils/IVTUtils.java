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
import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.DefaultValueSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedValuesSetting;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTComponents;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.ivt.model.PointerConfiguration;
import com.ralvelor.swtools.ivt.model.setting.AModuleStructSetting;
import com.ralvelor.swtools.ivt.model.setting.ConfigStructSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import java.util.Objects;
import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.common.uct.validation.IProblemSource;
import java.util.Comparator;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs.AlignToValueRef;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs.LimitValuesRef;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs.ReservedValuesRef;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleLongProperty;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.bootimage.utils.BootConstants;
import com.ralvelor.swtools.common.uct.validation.IsFileValidResult;
import com.ralvelor.swtools.ivt.IVTCmdUtils;
import com.ralvelor.swtools.ivt.views.APointerModuleNode;
import com.ralvelor.swtools.ivt.views.IVTPointerComponentsPanel;
import com.ralvelor.swtools.ivt.views.IVTSceneCreator;
import com.ralvelor.swtools.ivt.views.PointerConfigurationNode;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import java.util.Iterator;
import java.util.UUID;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.ImageLengthSetting;
import com.ralvelor.swtools.bootimage.settings.SignedImageSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTImageSetting;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageCustomFieldSetting;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTImage;
import java.util.regex.Matcher;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import com.ralvelor.swtools.bootimage.settings.ImageAddress;
import com.ralvelor.swtools.bootimage.utils.BootStorageUtils;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootScalarSetting;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import javafx.scene.Node;
import com.ralvelor.swtools.bootimage.settings.AttributeValueSetting;
import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;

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
		// The initial start address is kept as the lower bound for each aligned address.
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
					return AddressStatus.OVERFLOW;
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
		// 0x100–0x1FF with align start 0x180 adds 0x1FF - 0x180 + 1 = 0x80. A segment ending before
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
		// straddles the start and counts end minus start plus one; it ends before the start and counts 0.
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
			size += pointer.getEndAddress() - alignStartAddress + 1;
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

	/**
	 * Creates and returns a list containing all the segments in the ImageSegment.
	 *
	 * @param ivtImage the model object responsible for handling all the operations
	 *                 related to the currently handled IVT image
	 * @return a list containing ImageSegment objects
	 */
	private static List<ImageSegment> getImageSegmentsList(IVTImage ivtImage) {
		List<ImageSegment> imageSegmentsList = new ArrayList<ImageSegment>();
		byte defaultMemValue = IVTUtils.getDefaultMemoryValue();
		IVTConfiguration ivtConfig = ivtImage.getIvtConfig();

		// save the main image header data as image_segment for further processing
		ImageHeader ivtHeader = ivtConfig.getIVTHeader();
		// The list is built in a fixed order: header, reserved spaces, component structs, ivt
		// custom fields, then each pointer followed by its configuration struct. The segment is
		// also stored on the header so later steps can reach it through the setting.
		ivtHeader.setImageSegment(new ImageSegment(ivtHeader.getId(), ivtHeader.getOffsetValue(),
				ivtHeader.getSizeValueInBytes(), ByteBuffer.wrap(ivtHeader.getBufferToWrite())));
		imageSegmentsList.add(ivtHeader.getImageSegment());

		// save all the ivt Reserved spaces found in the <reserved-spaces> tags as
		// image_segments for further processing
		ReservedSetting reservedSetting = ivtConfig.getReservedSettings();
		if (reservedSetting != null) {
			for (ReservedSpaceSetting reservedSpace : reservedSetting.getReservedSpace()) {
				// The disable state is refreshed against the image memory segment before it is
				// read on the next line.
				checkComponentSettingState(reservedSpace, ivtImage.getIvtImageMemSeg());
				// A reserved space is skipped when it is disabled or when the image memory segment
				// has a custom field with the same id. In that case the custom-field pass below
				// produces the segment for that region instead.
				if (!reservedSpace.getCurrentDisableState().get()
						&& ivtImage.getIvtImageMemSeg().getCustomFieldById(reservedSpace.getId()) == null) {
					byte[] currentReservedSpaceBuff = new byte[reservedSpace.getSizeValue()];
					if (reservedSpace.hasDefaultMemoryValue()) {
						// The (byte) cast keeps only the low 8 bits of the configured value, so
						// 255 and 0x1FF both become 0xFF.
						Arrays.fill(currentReservedSpaceBuff, (byte) (int) reservedSpace.getDefaultMemoryValue());
					} else {
						Arrays.fill(currentReservedSpaceBuff, defaultMemValue);
					}
					// A label, when present, replaces the id as the segment name.
					reservedSpace.setImageSegment(new ImageSegment(
							reservedSpace.hasLabel() ? reservedSpace.getLabel() : reservedSpace.getId(),
							reservedSpace.getOffsetValue(), reservedSpace.getSizeValue(),
							ByteBuffer.wrap(currentReservedSpaceBuff)));
					imageSegmentsList.add(reservedSpace.getImageSegment());
				}
			}
		}

		// save all the ivt_components structures as image_segments for further
		// processing
		IVTComponents ivtComponents = ivtConfig.getIVTComponents();

		for (StructSetting structSetting : ivtComponents.getStructSettingList()) {
			structSetting.setImageSegment(new ImageSegment(structSetting.getId(), structSetting.getOffsetValue(),
					structSetting.getSizeValueInBytes(),
					ByteBuffer.wrap(structSetting.getBufferToWrite((byte) (structSetting.hasDefaultMemoryValue()
							? structSetting.getDefaultMemoryValue()
							: IVTUtils.getDefaultMemoryValue())))));
			imageSegmentsList.add(structSetting.getImageSegment());
		}

		// save all the custom-fields which belongs to ivt as image_segments for further
		// processing
		MemorySegment ivtImageMemSeg = ivtImage.getIvtImageMemSeg();
		for (CustomFieldSetting customField : ivtImageMemSeg.getCustomFields()) {
			// Only custom fields with a non-empty offset that belong to the "ivt" component are
			// emitted here, and the component match ignores case.
			if (!customField.getOffset().isEmpty() && customField.getImageComponent() != null
					&& "ivt".equalsIgnoreCase(customField.getImageComponent())) {
				// ByteBuffer.allocate zero-fills, so a decoded value shorter than the field leaves
				// its trailing bytes at 0. The decoded length must not exceed the field size, or
				// put throws BufferOverflowException, which is not caught here.
				ByteBuffer bufferToWrite = ByteBuffer.allocate(customField.getSizeValueInBytes());
				if (!customField.getCurrentDisableState().get()) {
					try {
						String currentStrValue = customField.getCurrentStrValue();
						byte[] decoded = Hex.decodeHex(currentStrValue.toCharArray());
						bufferToWrite.put(decoded);
						imageSegmentsList.add(
								new ImageSegment(customField.getId(), customField.getOffsetValue(),
										customField.getSizeValueInBytes(), bufferToWrite));
					} catch (DecoderException e) {
						// A string with odd length or non-hex characters makes the whole field
						// disappear from the segment list; only a warning is logged.
						LOGGER.log(Level.WARNING, "Error decoding the string. ", e);
					}
				} else {
					// A disabled custom field falls back to a same-id reserved space only to
					// decide whether it is emitted at all.
					ReservedSpaceSetting customFieldReservedSpace = null;
					if (reservedSetting != null) {
						customFieldReservedSpace = reservedSetting.getReservedSpaceById(customField.getId());
					}

					if (customFieldReservedSpace != null) {
						checkComponentSettingState(customFieldReservedSpace, ivtImageMemSeg);
					}

					// When that reserved space is also disabled after its state refresh, no
					// segment is produced for this field.
					if (customFieldReservedSpace != null && customFieldReservedSpace.getCurrentDisableState().get()) {
						continue;
					}

					byte[] currentCustomFieldBuffer = new byte[customField.getSizeValueInBytes()];
					// A disabled field is filled with the global default memory value, never with
					// the reserved space's own default.
					Arrays.fill(currentCustomFieldBuffer, defaultMemValue);
					bufferToWrite.put(currentCustomFieldBuffer);
					imageSegmentsList.add(new ImageSegment(customField.getId(), customField.getOffsetValue(),
							customField.getSizeValueInBytes(), bufferToWrite));
				}
			}
		}

		// save all the ivt_pointers_table as image_segments for further processing.
		for (IVTPointerSetting pointerSetting : ivtComponents.getIVTPointersTable().getIvtPointersList()) {
			// The table-wide byte order is copied to each pointer before its buffer is serialized
			// below.
			pointerSetting.setByteOrder(ivtComponents.getIVTPointersTable().getByteOrder());
			int pointerSettingOffset = 0;
			// An empty offset string means no explicit offset was given. The computed offset is
			// written back, so every later read of the setting sees the same value as this
			// segment.
			if (!pointerSetting.getOffsetInStringFormat().isEmpty()) {
				pointerSettingOffset = pointerSetting.getOffsetValue();
			} else {
				pointerSettingOffset = getOffsetValue(pointerSetting);
				pointerSetting.setOffsetValue(pointerSettingOffset);
			}
			// for each <ivt_pointer> tag data, create an ImageSegmentObject
			pointerSetting.setImageSegment(new ImageSegment(pointerSetting.getName(), pointerSettingOffset,
					pointerSetting.getSizeValue(), ByteBuffer.wrap(pointerSetting.getBufferToWrite())));
			imageSegmentsList.add(pointerSetting.getImageSegment());

			// Breaking out of this labeled block skips only the configuration struct, while the
			// pointer segment above is already in the list and the loop goes on.
			IVTPointerSteup: {
				IVTPointerSetting.IVTPointerSubImage subImage = pointerSetting.getSubImage();
				if (subImage == null || !subImage.getModuleType().equals("pointer_configuration")) {
					// only the "pointer_configuration" subimage is handled here
					break IVTPointerSteup;
				}

				// The cast holds because, for "pointer_configuration", the lookup returns only a
				// ConfigStructSetting or null.
				ConfigStructSetting configStructSetting = (ConfigStructSetting) getModuleStructSettingByPointer(
						ivtImage, pointerSetting);
				if (configStructSetting == null) {
					break IVTPointerSteup;
				}
				int configStructSize = 0;
				if (!configStructSetting.getSizeInStringFormat().isEmpty()) {
					configStructSize = configStructSetting.getSizeValue();
				} else {
					// As with the pointer offset, a computed size is stored back on the setting.
					configStructSize = getSizeValue(configStructSetting);
					configStructSetting.setSize(configStructSize);
				}
				ByteBuffer bufferToWrite = ByteBuffer.allocate(configStructSize);
				if (configStructSetting.hasDefaultMemoryValue()) {
					// The whole struct area is pre-filled first, so any bytes the struct does not
					// write keep the fill value.
					Arrays.fill(bufferToWrite.array(), (byte) (int) configStructSetting.getDefaultMemoryValue());
				} else {
					Arrays.fill(bufferToWrite.array(), defaultMemValue);
				}
				IVTPointer ivtPointer = getPointerByName(ivtImage, pointerSetting.getName());
				// A missing or reserved pointer still yields a segment of configStructSize bytes,
				// but it holds only the fill value. Otherwise the struct bytes overwrite from
				// offset 0 and must fit within configStructSize.
				if (ivtPointer != null && !ivtPointer.isReserved()) {
					bufferToWrite.put(configStructSetting.getBufferToWrite());
				}
				configStructSetting.setImageSegment(new ImageSegment(configStructSetting.getId(),
						configStructSetting.getOffsetValue(), configStructSize, bufferToWrite));
				imageSegmentsList.add(configStructSetting.getImageSegment());
			}

		}

		return imageSegmentsList;
	}

	/**
	 * Gets the integer setting used for the address specified inside memory
	 * segment.
	 *
	 * @param memorySegment the target memory segment.
	 * @return the integer setting used for the address specified inside memory
	 *         segment.
	 */
	public static @Nullable IntegerSetting getIntegerSettingByMemorySegment(MemorySegment memorySegment) {
		IntegerSetting integerSetting = null;

		// get IVT image
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (ivtImage == null) {
			return integerSetting;
		}

		// The life-cycle segment maps to "life_cycle_address". Every other segment is matched
		// against the primary, then the backup, system-image pointer segment of each pointer
		// configuration, and the first match wins.
		if (!memorySegment.equals(ivtImage.getLifeCycleMemSeg())) {
			for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
				APointerModule pointerModule = ivtPointer.getPointerModule();
				if (pointerModule instanceof PointerConfiguration) {
					if (memorySegment.equals(((PointerConfiguration) pointerModule).getSysImgPointerSegment())) {
						integerSetting = pointerModule.getIntegerSettingById("sys_img_pointer_addr");
						break;
					} else if (memorySegment
							.equals(((PointerConfiguration) pointerModule).getSysImgBackupPointerSegment())) {
						integerSetting = pointerModule.getIntegerSettingById("sys_img_pointer_backup_addr");
						break;
					}
				}
			}
		} else {
			StructSetting lifeCycleSetting = getLifeCycleStructSetting();
			if (lifeCycleSetting != null) {
				integerSetting = lifeCycleSetting.getIntegerSettingById("life_cycle_address");
			}
		}

		return integerSetting;
	}

	/**
	 * Get the pointer corresponding to a specific memory segment.
	 *
	 * @param memorySegment given memory segment.
	 * @return the pointer corresponding to a specific memory segment.
	 */
	public static @Nullable IVTPointer getIvtPointerByMemorySegment(MemorySegment memorySegment) {

		// Get the IVT pointers list
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (ivtImage == null) {
			return null;
		}

		for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
			APointerModule pointerModule = ivtPointer.getPointerModule();
			if (pointerModule instanceof PointerConfiguration && (memorySegment
					.equals(((PointerConfiguration) pointerModule).getSysImgPointerSegment())
					|| memorySegment.equals(((PointerConfiguration) pointerModule).getSysImgBackupPointerSegment()))) {
				return pointerModule.getIvtPointer();
			}
		}

		return null;
	}

	/**
	 * Gets the target address associated with the current IVT image.
	 *
	 * @return the target address associated with the current IVT image.
	 */
	public static long getIvtImageAddrInitValue() {
		// Get the current IVT image
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		long imageAddrValue = 0;
		if (ivtImage != null) {
			// Constraint states are refreshed first so that the default-value lookup sees the
			// current enable flags.
			ivtImage.updateConstraintsSettingsState();
			ConstraintsSetting constraints = ivtImage.getIvtConfig().getConstraints();
			if (constraints != null) {
				long defaultValue = getDefaultValueSettingValue(constraints,
						ivtImage.getIvtImageSetting().getImageAddr().getDefaultValueRefs());
				// -1 means no active default value. Because of this, a genuine default of -1
				// cannot be returned and falls through to the init value.
				if (defaultValue != -1) {
					return defaultValue;
				}
			}

			// Hex notation is tried before decimal. An init value in neither format yields 0.
			if (NumberFormatValidator
					.isValidXmlHexFormat(ivtImage.getIvtImageSetting().getImageAddr().getInitValue())) {
				imageAddrValue = NumberFormatValidator
						.getDecimalLongFromXmlHex(ivtImage.getIvtImageSetting().getImageAddr().getInitValue());
			} else if (NumberFormatValidator.isValidDecimal(ivtImage.getIvtImageSetting().getImageAddr().getInitValue())) {
				imageAddrValue = NumberFormatValidator
						.getLongFromStringDecimal(ivtImage.getIvtImageSetting().getImageAddr().getInitValue());
			}

		}
		return imageAddrValue;
	}

	/**
	 * Get a list with all the current IVT image locked segments.
	 *
	 * @param ivtImage the current ivtImage
	 * @return a list with all the current IVT image locked segments.
	 */
	private static ArrayList<@NonNull MemorySegment> getLockedSegmentsList(IVTImage ivtImage) {
		// The image's list is copied so that removeIf does not alter it. What remains are the
		// segments that are locked, not reserved and visible.
		ArrayList<@NonNull MemorySegment> lockedSegments = new ArrayList<MemorySegment>(ivtImage.getSegmentsList());

		lockedSegments.removeIf(segment -> !segment.isLocked());
		lockedSegments.removeIf(segment -> segment.isReserved());
		lockedSegments.removeIf(segment -> !segment.isVisible());
		return lockedSegments;
	}

	/**
	 * Returns the maximum limit constraint. Set as start address for new custom
	 * field.
	 *
	 * @param constraints current constraint
	 * @return the maximum limit constraint
	 */
	public static @Nullable Long getMaximumLimitConstraint(ConstraintsRefs constraints) {
		ConstraintsSetting constraintsSettings = IVTController.getInstance().getIvtMcu().getIvtConfiguration()
				.getConstraints();
		if (constraintsSettings != null) {
			// Returns the largest max limit among the enabled, resolvable references. For example,
			// enabled limits 0x1000 and 0x2000 give 0x2000. With no refs, or all of them disabled
			// or unknown, the result is Long.MAX_VALUE; null is returned only when there are no
			// constraints at all.
			return Objects.requireNonNull(constraints.getLimitValuesRefList().stream()
					.map(l -> constraintsSettings.getLimitValuesById(l.getLimitValuesReference()))
					.filter(l -> l != null && !l.getCurrentDisableState().get())
					.map(l -> Long.valueOf(Objects.requireNonNull(l).getMaxLimitValue())).max(Long::compareTo)
					.orElse(Long.MAX_VALUE));
		}

		return null;
	}

	/**
	 * Retrieves the IntegerSetting which has the id "memory_base_addr".
	 *
	 * @return the IntegerSetting which has the id "memory_base_addr"
	 */
	public static @Nullable IntegerSetting getMemoryBaseAddrSetting() {
		for (StructSetting structSetting : IVTController.getInstance().getIvtConfig().getIVTComponents()
				.getStructSettingList()) {
			for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
				if (integerSetting.getId().equals("memory_base_addr")) {
					return integerSetting;
				}
			}
		}
		return null;
	}

	/**
	 * Retrieves the value of the 'memory_base_addr' setting.
	 *
	 * @return the value to write of the IntegerSetting which has the id
	 *         "memory_base_addr", or 0 if there is none
	 */
	public static long getMemoryBaseAddrValue() {
		long baseAddrValue = 0;
		for (StructSetting structSetting : IVTController.getInstance().getIvtConfig().getIVTComponents()
				.getStructSettingList()) {
			// There is no break here, so with duplicate "memory_base_addr" ids the last one wins,
			// whereas getMemoryBaseAddrSetting returns the first.
			for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
				if (integerSetting.getId().equals("memory_base_addr")) {
					baseAddrValue = integerSetting.getValueToWrite();
				}
			}
		}
		return baseAddrValue;
	}

	/**
	 * Identifies the parent "struct" id for the corresponding pointer.
	 *
	 * @param ivtImage       the current ivt_image which holds all the necessary
	 *                       informations for handling the execution flow
	 * @param pointerSetting the pointer xml setting
	 * @return the AModuleStructSetting with the struct_id, else null in case of
	 *         wrong struct_id
	 */
	public static @Nullable AModuleStructSetting getModuleStructSettingByPointer(IVTImage ivtImage,
			@Nullable IVTPointerSetting pointerSetting) {
		if (pointerSetting != null) {
			IVTPointerSetting.IVTPointerSubImage subImage = pointerSetting.getSubImage();
			if (subImage != null) {
				String imageRef = subImage.getStructModuleRef();
				if (imageRef != null) {
					if (subImage.getModuleType().equals("pointer_configuration")) {
						ConfigStructSetting configStructSetting = ivtImage.getIvtConfig().getConfigStructById(imageRef);
						if (configStructSetting != null) {
							return configStructSetting;
						}
					} else if (subImage.getModuleType().equals("pointer_image")) {
						ImageStructSetting currentImageStruct = ivtImage.getIvtConfig().getImageStructById(imageRef);
						if (currentImageStruct != null) {
							return currentImageStruct;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * get a list of message which shows overlaps between one segment and an element
	 *
	 * @param segment the target memory segment
	 * @return list of message which shows overlaps between one segment and an
	 *         element
	 */
	public static String getNamesOfOverlappingSegments(MemorySegment segment) {
		StringBuilder msg = new StringBuilder();

		IVTImage ivtImage = IVTController.getInstance().getIVTImage();

		if (ivtImage != null) {
			for (MemorySegment currentSegment : ivtImage.getSegmentsList()) {
				// The segment is never compared with itself. End addresses are inclusive, so
				// 0x100–0x1FF overlaps 0x1FF–0x2FF but not 0x200–0x2FF. Any overlap puts one start
				// inside the other range, so the two tests together catch every case.
				if (!currentSegment.equals(segment)) {
					// If at least one of the 2 following conditions is verified, then we have an
					// overlap
					// Test if A start is included in B :
					// A.start <= B.end and A.start >= B.start
					// Test if B start is included in A :
					// B.start <= A.end and B.start >= A.start
					if ((currentSegment.getStartAddress() <= segment.getEndAddress()
							&& (currentSegment.getStartAddress() >= segment.getStartAddress()))
							|| (segment.getStartAddress() <= currentSegment.getEndAddress()
									&& (segment.getStartAddress() >= currentSegment.getStartAddress()))) {
						appendSegmentOverlappingMessage(msg, segment.getName(), currentSegment.getName());
					}
				}
			}
		}

		return UtilsText.safeString(msg.toString());
	}

	/**
	 * Retrieve the parent <struct> for a full idx of the currently handled
	 * <setting> component.
	 *
	 * @param id for which the parent struct setting is requested
	 * @return the parent struct setting data structure associated with the full
	 *         idx.
	 */
	public static @Nullable StructSetting getParentSettingByComponentId(String id) {
		// parse the <ivt_components> structSettings and search for the id sent - TOP
		// LEVEL
		for (StructSetting structSetting : IVTController.getInstance().getIvtConfig().getIVTComponents()
				.getStructSettingList()) {
			// The search order is ivt_components, then configuration structs, then image structs.
			// The first struct containing the id wins.
			StructSetting parentStructSetting = checkComponentSettingsForId(id, structSetting);
			if (parentStructSetting != null) {
				return parentStructSetting;
			}
		}

		// parse <pointer_configuration_structs> structSettings and search for params
		for (ConfigStructSetting configStructSetting : IVTController.getInstance().getIvtConfig()
				.getConfigStructSettingsList()) {
			CustomComponents configStructComponents = configStructSetting.getComponents();

			if (configStructComponents != null) {
				for (StructSetting structSetting : configStructComponents.getStructSettingsList()) {
					StructSetting parentStructSetting = checkComponentSettingsForId(id, structSetting);
					if (parentStructSetting != null) {
						return parentStructSetting;
					}
				}
			}
		}

		// parse <image_structs> structSettings and search for the id sent
		for (ImageStructSetting imageStructSetting : IVTController.getInstance().getIvtConfig().getImageStructSettingsList()) {
			CustomComponents imageStructComponents = imageStructSetting.getComponents();
			if (imageStructComponents != null) {
				for (StructSetting structSetting : imageStructComponents.getStructSettingsList()) {
					StructSetting parentStructSetting = checkComponentSettingsForId(id, structSetting);
					if (parentStructSetting != null) {
						return parentStructSetting;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Retrieves the ivt pointer based on the name.
	 *
	 * @param ivtImage    the current ivtImage
	 * @param pointerName the pointer name
	 * @return the pointer based on the name.
	 */
	public static @Nullable IVTPointer getPointerByName(IVTImage ivtImage, String pointerName) {
		for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
			if (ivtPointer.getName().equals(pointerName)) {
				return ivtPointer;
			}
		}
		return null;
	}

	/**
	 * Builds the corresponding pointer module based on the current pointer
	 * configuration.
	 *
	 * @param ivtImage  the current ivt_image
	 * @param ivtPointer the current ivt_pointer
	 * @return the module used to represent the current corresponding pointer.
	 */
	private static @Nullable APointerModule getPointerModule(IVTImage ivtImage, IVTPointer ivtPointer) {
		APointerModule pointerModule = null;
		IVTPointerSetting ivtPointerSetting = ivtPointer.getIvtPointerXmlSetting();

		if (ivtPointerSetting != null) {
			AModuleStructSetting moduleStruct = getModuleStructSettingByPointer(ivtImage, ivtPointerSetting);
			IVTPointerSetting.IVTPointerSubImage subImage = ivtPointerSetting.getSubImage();
			if (subImage != null) {
				// A module is built only when the subimage type and the struct's class agree.
				// instanceof also rejects a null struct, in which case null is returned.
				if (subImage.getModuleType().equals("pointer_image") && moduleStruct instanceof ImageStructSetting) {
					pointerModule = new PointerImage((ImageStructSetting) moduleStruct, ivtPointer);
					((PointerImage) pointerModule).setVisible(subImage.isVisible());
				} else if (subImage.getModuleType().equals("pointer_configuration")
						&& moduleStruct instanceof ConfigStructSetting) {
					pointerModule = new PointerConfiguration((ConfigStructSetting) moduleStruct, ivtPointer);
				}
			}
		}

		return pointerModule;
	}

	/**
	 * Get the current alignment value from the list of alignment refs.
	 *
	 * @param alignToValueRefsList the list containing align_to_value references
	 * @return the current alignment value from the list of alignment refs.
	 */
	public static long getRequiredAlignmentValue(List<ConstraintsRefs.AlignToValueRef> alignToValueRefsList) {
		// 1 is the result when nothing applies: no constraints, no refs, or no enabled ref with a
		// non-zero value.
		long alignValue = 1;
		long tempValue;
		ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();

		// get the align_to_value active references
		if (constraints != null && !alignToValueRefsList.isEmpty()) {
			for (ConstraintsRefs.AlignToValueRef reference : alignToValueRefsList) {
				AlignToValueSetting alignToValueSetting = constraints
						.getAlignToValueSettingById(reference.getAlignToValueReference());
				// Every enabled reference overrides the previous one, so the last one wins.
				// Example: enabled refs of 4 and then 8 bytes give 8.
				if (alignToValueSetting != null && !alignToValueSetting.getCurrentDisableState().get()) {
					// The byte value takes precedence over the bit value. The bit value is
					// returned as it stands, without conversion, and a ref with both values at 0
					// leaves the earlier result unchanged.
					if (alignToValueSetting.getValueInBytes() != 0) {
						tempValue = alignToValueSetting.getValueInBytes();
						alignValue = tempValue;
					} else if (alignToValueSetting.getValueInBits() != 0) {
						tempValue = alignToValueSetting.getValueInBits();
						alignValue = tempValue;
					}
				}
			}
			return alignValue;
		}

		return alignValue;
	}

	/**
	 * Gets the reserved space from the provided image struct which has the provided
	 * ID.
	 * 
	 * @param imageStruct currently provided image_struct.
	 * @param id          id of the reserved space.
	 * @return the reserved space corresponding to the provided ID from the provided
	 *         image.
	 */
	public static @Nullable ReservedSpaceSetting getReservedSpaceById(ImageStructSetting imageStruct, String id) {
		ReservedSetting reservedSetting = imageStruct.getReserved();
		if (reservedSetting != null) {
			for (ReservedSpaceSetting reservedSpace : reservedSetting.getReservedSpace()) {
				// Ids are matched ignoring case, and the first match wins.
				if (reservedSpace.getId().equalsIgnoreCase(id)) {
					return reservedSpace;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the reserved values corresponding of the active refference from the
	 * reseved_value list of refferneces.
	 *
	 * @param refsList the list containing all the reserved_value references which
	 *                 are wrote inside a struct tag.
	 * @return the reserved values corresponding of the active refference from the
	 *         reseved_value list of refferneces.
	 */
	public static @Nullable ReservedValuesSetting getReservedValueSettingBasedOnActiveRef(
			List<ConstraintsRefs.ReservedValuesRef> refsList) {
		ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();
		ReservedValuesSetting reservedValueSetting;

		// get the first enabled reserved value
		if (constraints != null && !refsList.isEmpty()) {
			// Unlike the alignment lookup, the first enabled reference wins here, and later ones
			// are ignored.
			for (ConstraintsRefs.ReservedValuesRef reference : refsList) {
				reservedValueSetting = constraints.getReservedRangeById(reference.getReservedValuesReference());
				if (reservedValueSetting != null && !reservedValueSetting.getCurrentDisableState().get()) {
					return reservedValueSetting;
				}
			}
		}

		return null;
	}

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
						// Every enabled referenced limit must hold. With no references the length
						// counts as in range.
						state = state && BootUtils.isValueInRange(valueToTest, limitConstraint);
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

						// A pass sets currentStatus to true. A
						// failure sets it false, and later limits in the list may still overwrite
						// that.
						if ((valueToTest >= minValue) && valueToTest <= maxValue) {
							currentStatus = true;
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
								currentStatus = true;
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
								currentStatus = true;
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
						// pointer module. Each pass is ORed into currentStatus, so a value
						// reserved for any PointerImage pointer, or by an earlier ref, stays
						// reserved.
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
										currentStatus |= (startValue <= value) && (endValue >= value);
									} else {
										currentStatus |= startValue == value;
									}
								}
							}
						}
					} else {
						// Fixed reserved ranges are ORed, so once a value is reserved by one of
						// them it stays reserved.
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

    /**
     * Runs automatic alignment: places the IVT image at or above alignStartAddress, clear of every
     * locked segment, then has alignSegments place the unlocked segments. maxEndAddress is the
     * last usable byte, inclusive. Both lists are changed in place. Every failure path reports and
     * returns before the align start address is stored or a setting change is raised.
     */
    private static void startAutoAlignProcess(IVTImage ivtImage, long alignStartAddress, MemorySegment ivtImageSeg, ArrayList<@NonNull MemorySegment> unlockedSegments,
            ArrayList<@NonNull MemorySegment> lockedSegments, long maxEndAddress, long totalSize) {
        long currentStartAddress = alignStartAddress;
        AddressStatus IvtAddressStatus = AddressStatus.NOT_CHANGED;
        AddressStatus segmentsAddressStatus = AddressStatus.NOT_CHANGED;
        Display currentDisplay = Display.getCurrent();
        // first we should check the case if Ivt image is already locked
        if (ivtImageSeg.isLocked()) {
            // A locked IVT image keeps its address, and the segment alignment below then begins at
            // alignStartAddress.
            lockIvtImage(lockedSegments, ivtImageSeg);
        } else {
            // Check only the interval between ivt image start address and the end address (currentStartAddress + ivtImageSeg.getSize() - 1).
            long currentEndAddress = currentStartAddress + ivtImageSeg.getSizeProperty()
                .get() - 1;
            // Sorted by start address so the single pass in the no-enum branch can step over
            // locked segments in ascending order.
            lockedSegments.sort((x, y) -> x.getStartAddressProperty()
                .getValue()
                .compareTo(y.getStartAddressProperty()
                    .getValue()));
            EnumSetting startAddressEnum = ivtImage.getIvtImageSetting()
                .getImageAddr()
                .getImageValues();
            if (startAddressEnum != null) {
                boolean ivtImageAddressFound = false;
                boolean ivtImageAddressChanged = false;
                ArrayList<Long> startAddresses = getEnumLongValuesList(startAddressEnum);
                long imageAddress = ivtImage.getIvtImageMemSeg()
                    .getStartAddress();
                for (Long startAddress : startAddresses) {
                    long endAddress = startAddress + ivtImageSeg.getSizeProperty()
                        .get() - 1;
                    // Ranges are inclusive at both ends. For example, a candidate at 0x2000 with
                    // size 0x100 ends at 0x20FF, so it overlaps a locked 0x20F0–0x21FF segment,
                    // because 0x2000 <= 0x21FF and 0x20FF >= 0x20F0.
                    boolean isAddressOverlappingLocked = lockedSegments.stream()
                        .anyMatch(segment -> {
                            return (startAddress <= segment.getEndAddress() && endAddress >= segment.getStartAddress());
                        });
                    // Candidates are tried in the enum's own order, and the first one that fits
                    // wins. A candidate below alignStartAddress is skipped even when it overlaps
                    // nothing.
                    if (isAddressOverlappingLocked || startAddress < alignStartAddress) {
                        // there is a overlapping issue so move to the next image start address
                        continue;
                    } else {
                        // we found a valid start address for image without overlapping
                        currentStartAddress = startAddress;
                        ivtImageAddressFound = true;
                        if (imageAddress != startAddress.longValue()) {
                            // Keeps the old and new address so the combo can be highlighted after
                            // a successful run.
                            AddressHighlighter.setIvtAddressChangedValue(imageAddress, startAddress);
                            ivtImageAddressChanged = true;
                        }
                        break;
                    }
                }
                // An empty or fully blocked candidate list ends alignment here, before any address
                // is written.
                if (!ivtImageAddressFound) {
                    // The dialog needs a GUI session with an active shell; otherwise the message
                    // goes to the log.
                    if (!SWToolsProperties.isHeadlessOn() && currentDisplay != null && currentDisplay.getActiveShell() != null) {
                        MessageDialog.openError(currentDisplay.getActiveShell(), Messages.AlignTitle, Messages.Automatic_Align_No_IVT_Address_Available);
                    } else {
                        LOGGER.log(Level.SEVERE, Messages.Automatic_Align_No_IVT_Address_Available);
                    }
                    return;
                }
                // detect if IVT address was changed
                if (ivtImageAddressChanged) {
                    IvtAddressStatus = AddressStatus.CHANGED;
                }
            } else {
                for (MemorySegment lockedPointer : lockedSegments) {
                    if (currentStartAddress <= lockedPointer.getEndAddress() && currentEndAddress >= lockedPointer.getStartAddressProperty()
                        .get()) {
                        // Moves the image to just past the overlapping locked segment. For
                        // example, with size 0x100, a start of 0x1000 and a locked 0x1000–0x10FF,
                        // the image moves to 0x1100–0x11FF. Only segments later in the sorted list
                        // are checked against the new position.
                        currentStartAddress = lockedPointer.getEndAddress() + 1;
                        currentEndAddress = currentStartAddress + ivtImageSeg.getSizeProperty()
                            .get() - 1;
                    }
                }
            }
            // align ivt image start address
            StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
            // The storage record is written only when it exists, while the segment itself is
            // always moved.
            if (stIvtRecords != null) {
                stIvtRecords.getIvtImage()
                    .setStartAddress(new StringBuilder("0x").append(Long.toHexString(currentStartAddress))
                        .toString());
            }
            // The order matters here. The address is set first, the image is then passed with the
            // locked list so the following segment alignment treats it as fixed, and it is taken
            // out of the unlocked list so alignSegments does not move it again.
            ivtImageSeg.setAddress(currentStartAddress);
            lockIvtImage(lockedSegments, ivtImageSeg);
            unlockedSegments.remove(ivtImageSeg);
        }
        // Checks that the whole layout fits after the IVT image is placed. For example, a start of
        // 0x1000 with totalSize 0x800 ends at 0x17FF, which must not exceed maxEndAddress.
        if (currentStartAddress + totalSize - 1 > maxEndAddress) {
            if (!SWToolsProperties.isHeadlessOn() && currentDisplay != null && currentDisplay.getActiveShell() != null) {
                MessageDialog.openError(currentDisplay.getActiveShell(), Messages.AlignTitle, Messages.Automatic_Align_Overflow_Message);
            } else {
                LOGGER.log(Level.WARNING, Messages.Automatic_Align_Overflow_Message);
            }
            return;
        }
        // An OVERFLOW result from the segment alignment aborts the run before the new settings are
        // committed.
        segmentsAddressStatus = alignSegments(currentStartAddress, maxEndAddress, totalSize, unlockedSegments, lockedSegments);
        if (segmentsAddressStatus == AddressStatus.OVERFLOW) {
            if (!SWToolsProperties.isHeadlessOn() && currentDisplay != null && currentDisplay.getActiveShell() != null) {
                MessageDialog.openError(currentDisplay.getActiveShell(), Messages.AlignTitle, Messages.Automatic_Align_Overflow_Message);
            } else {
                LOGGER.log(Level.WARNING, Messages.Automatic_Align_Overflow_Message);
            }
            return;
        }
        // Stored only after both overflow checks have passed.
        ivtImage.setAlignStartAddressValue(alignStartAddress);
        IVTController.getInstance()
            .handleSettingChange(IVTConstants.CHANGE, ivtImage, Messages.IVT_Automatic_Align_Changed);
        IVTSceneCreator ivtSceneCreator = IVTController.getInstance()
            .getIVTScene();
        if (ivtSceneCreator != null) {
            ivtSceneCreator.getBootConfigurationNode()
                .refreshIvtAddresses();
            ivtSceneCreator.getBootConfigurationNode()
                .refreshLifeCycleAddress();
            for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
                if (!ivtPointer.isReserved()) {
                    IVTPointerComponentsPanel pointerNode = IVTLayoutUtils.getIvtPointerNodeByName(ivtPointer.getName());
                    if (pointerNode != null) {
                        pointerNode.refreshIvtPointerTextFields();
                    }
                    APointerModuleNode<?> pointerModuleNode = IVTLayoutUtils.getPointerModuleNodeByPointerName(ivtPointer.getName());
                    if (pointerModuleNode instanceof PointerConfigurationNode) {
                        pointerModuleNode.updateAllUIComponentsValues();
                    }
                }
            }
        } else if (SWToolsProperties.isHeadlessOn()) {
            IVTCmdUtils.checkConfigurationProblems(ivtImage);
        }
        IVTProblemsManager ivtProblemsManager = IVTController.getInstance()
            .getProblemsManager();
        // Problems are read after the refreshes and checks above, so they reflect the new
        // addresses.
        List<@NonNull IVTProblem> ivtProblems = ivtProblemsManager.getProblemsList();
        StringBuilder message = new StringBuilder();
        if (!ivtProblems.isEmpty()) {
            for (IVTProblem problem : ivtProblems) {
                // Only memory-segment problems of these address and range types go into the
                // failure report. Other problems do not stop the success message.
                if (isProblemOfMemorySegment(problem)) {
                    List<AUctProblem.Type> listOfProblemTypes = Arrays.asList(AUctProblem.Type.ADDRESS_MEMORY_OVERLAPPING, AUctProblem.Type.INVALID_END_ADDRESS,
                        AUctProblem.Type.RESERVED_ADDRESS_VALUE, AUctProblem.Type.UNALIGNED_VALUE,
                        AUctProblem.Type.ADDRESS_OUT_OF_RANGE, AUctProblem.Type.OUT_OF_RANGE_VALUE);
                    if (listOfProblemTypes.contains(problem.getType())) {
                        message.append("\u2013") //$NON-NLS-1$
                            .append(" ") //$NON-NLS-1$
                            .append(problem.getMessage())
                            .append(UtilsText.platformEOL);
                    }
                }
            }
        }
        // Highlighting is done only in a GUI session with an active shell.
        if (!SWToolsProperties.isHeadlessOn() && currentDisplay != null && currentDisplay.getActiveShell() != null) {
            // Highlight changed addresses
            if (segmentsAddressStatus == AddressStatus.CHANGED) {
                AddressHighlighter.highlightPointersAddresses();
            }
            if (IvtAddressStatus == AddressStatus.CHANGED) {
                AddressHighlighter.highlightIvtAddressCombo();
            } else {
                AddressHighlighter.removeHighlightIvtAddressCombo();
            }
        }
        // Any collected problem turns the outcome into the failure message, even when addresses
        // were changed.
        if (!message.toString()
            .isEmpty()) {
            if (!SWToolsProperties.isHeadlessOn() && currentDisplay != null && currentDisplay.getActiveShell() != null) {
                MessageDialog.openInformation(currentDisplay.getActiveShell(), Messages.AlignTitle,
                    new StringBuilder(String.valueOf(Messages.Automatic_Align_Fail_Message)).append(UtilsText.platformEOL)
                        .append(message.toString())
                        .toString());
            } else {
                LOGGER.log(Level.SEVERE, new StringBuilder(String.valueOf(Messages.Automatic_Align_Fail_Message)).append(UtilsText.platformEOL)
                    .append(message.toString())
                    .toString());
            }
        } else {
            if (!SWToolsProperties.isHeadlessOn() && currentDisplay != null && currentDisplay.getActiveShell() != null) {
                // Success is reported when either the IVT address or a segment address changed;
                // otherwise the result is reported as no changes.
                if (IvtAddressStatus == AddressStatus.CHANGED || segmentsAddressStatus == AddressStatus.CHANGED) {
                    MessageDialog.openInformation(currentDisplay.getActiveShell(), Messages.AlignTitle, Messages.Automatic_Align_Successful_Message);
                } else {
                    MessageDialog.openInformation(currentDisplay.getActiveShell(), Messages.AlignTitle, Messages.Automatic_Align_No_Changes_Message);
                }
            } else {
                if (IvtAddressStatus == AddressStatus.CHANGED || segmentsAddressStatus == AddressStatus.CHANGED) {
                    LOGGER.log(Level.INFO, Messages.Automatic_Align_Successful_Message);
                } else {
                    LOGGER.log(Level.INFO, Messages.Automatic_Align_No_Changes_Message);
                }
            }
        }
    }

    /**
     * Returns the enum item labels parsed as numbers, in item order. Labels that fail to parse are
     * logged and skipped, so the list may be shorter than the items or empty.
     */
    private static ArrayList<Long> getEnumLongValuesList(EnumSetting enumSetting) {
        ArrayList<Long> enumValues = new ArrayList<>();
        List<EnumSetting.ItemSetting> enumSettingItems = enumSetting.getItems();
        // parse the enum item labels as long values
        for (EnumSetting.ItemSetting item : enumSettingItems) {
            try {
                long itemValue = NumberFormatValidator.getLongValueFromString(item.getLabel());
                enumValues.add(itemValue);
            } catch (NumberFormatException exception) {
                LOGGER.log(Level.SEVERE, "Error while parsing ivt image values from data file: ", exception); //$NON-NLS-1$
            }
        }
        return enumValues;
    }

    /**
     * Segments are matched by name. If several match, the last one found is the one removed.
     * Enabling replaces the matched entry with the given segment, or appends it when none matches,
     * so the new segment always ends up last. Disabling removes the match, or does nothing when
     * there is none.
     */
    public static void updateCustomBlobImageSegs(IVTImage ivtImage, ImageSegment imageSegment, boolean settingState) {
        boolean isImageSegmentInList = false;
        ImageSegment oldImageSegment = null;
        for (ImageSegment currentImageSegment : ivtImage.getCustomBlobImageSegments()) {
            if (imageSegment.getName()
                .equals(currentImageSegment.getName())) {
                isImageSegmentInList = true;
                oldImageSegment = currentImageSegment;
            }
        }
        if (settingState) {
            // the setting (field) is enabled
            if (isImageSegmentInList) {
                // if we enable a previous input file setting, remove the old entry with the disabled image segment from the custom blob image list
                assert oldImageSegment != null;
                ivtImage.getCustomBlobImageSegments()
                    .remove(oldImageSegment);
                ivtImage.getCustomBlobImageSegments()
                    .add(imageSegment);
            } else {
                ivtImage.getCustomBlobImageSegments()
                    .add(imageSegment);
            }
        } else {
            // remove an older image segment if we disable the field
            if (oldImageSegment != null) {
                ivtImage.getCustomBlobImageSegments()
                    .remove(oldImageSegment);
            }
        }
    }

    /**
     * Only an enabled field with a value that is not empty and not "N/A" can produce a new
     * segment. A missing file, a regex mismatch, a length out of range, an unreadable file or a
     * failed validation leaves the field's current segment as it is.
     */
    private static void updateImageSegmentForInputFileSetting(IVTImage ivtImage, InputFileSetting inputFile) {/*
                                                                                                               *Set the new file path for custom
                                                                                                               * blob setting read from the UI in
                                                                                                               * our input file object
                                                                                                               */
        if (!inputFile.getCurrentDisableState()
            .get()) {
            String filePath = inputFile.getCurrentValue();
            if (!filePath.isEmpty() && !filePath.equalsIgnoreCase("N/A")) { //$NON-NLS-1$
                File selectedFile = new File(filePath);
                inputFile.setCurrentValue(filePath);
                // The file exists and correspond to the regex => create the ImageSegment
                if (selectedFile.exists() && BootConstants.FILE_REGEX.matcher(filePath)
                    .matches()) {
                    long fileLength = selectedFile.length();
                    if (isFileLengthInRange(inputFile, fileLength)) {
                        ByteBuffer byteImage = getByteImageFromFile(selectedFile);
                        if (byteImage != null) {
                            IsFileValidResult result = BootUtils.isFileValid(inputFile.getImageHeader(), byteImage, fileLength, null, inputFile.getImageHeader()
                                .getOffsetValue(),
                                0);
                            if (result.isFileValid()) {
                                // The length has already passed isFileLengthInRange before it is
                                // narrowed to int.
                                inputFile.setSize((int) fileLength);
                                int startAddress = getInputFileSettingAddressBasedOnDeviceType(inputFile);
                                ImageSegment inputFileImgSeg = new ImageSegment(inputFile.getId(), startAddress, inputFile.getSizeProperty()
                                    .get(),
                                    byteImage);
                                inputFile.setImageSegment(inputFileImgSeg);
                                // This branch runs only for an enabled field, so the segment is
                                // always added or replaced in the custom blob list.
                                updateCustomBlobImageSegs(ivtImage, inputFileImgSeg, !inputFile.getCurrentDisableState()
                                    .get());
                            }
                        }
                    }
                }
            } else {
                // "N/A" or empty field as value can set the image segment to 0
                ImageSegment newInputFileSeg = new ImageSegment(inputFile.getId(), 0, 0, null);
                inputFile.setImageSegment(newInputFileSeg);
            }
        } else {
            // input file field is disabled - remove its image segment from the custom blob image list
            ImageSegment currentImageSegment = inputFile.getImageSegment();
            if (currentImageSegment != null) {
                updateCustomBlobImageSegs(ivtImage, currentImageSegment, false);
            }
        }
    }

    /**
     * Reserved or disabled pointers write the default memory value, and the given value is
     * ignored. The default is cast to byte, so only its low 8 bits are kept.
     */
    public static void updatePointerSettingAddress(IVTPointer ivtPointer, long value) {
        IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
        if (pointerSetting != null) {
            if (ivtPointer.isReserved() || pointerSetting.getCurrentDisableState()
                .get()) {
                byte defaultMemValue = (byte) (pointerSetting.hasDefaultMemoryValue() ? pointerSetting.getDefaultMemoryValue() : getDefaultMemoryValue());
                pointerSetting.getStartAddress()
                    .setValueToWrite(defaultMemValue);
            } else {
                pointerSetting.getStartAddress()
                    .setValueToWrite(value);
            }
        }
    }

    /**
     * Same rule as for the address: reserved or disabled pointers write the low byte of the
     * default memory value instead of the size.
     */
    public static void updatePointerSettingSize(IVTPointer ivtPointer, long value) {
        IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
        if (pointerSetting != null) {
            if (ivtPointer.isReserved() || pointerSetting.getCurrentDisableState()
                .get()) {
                byte defaultMemValue = (byte) (pointerSetting.hasDefaultMemoryValue() ? pointerSetting.getDefaultMemoryValue() : getDefaultMemoryValue());
                pointerSetting.getPointerSize()
                    .setValueToWrite(defaultMemValue);
            } else {
                pointerSetting.getPointerSize()
                    .setValueToWrite(value);
            }
        }
    }

    /**
     * The value written is the memory base plus the pointer's start address. For example, base
     * 0x20000000 and start 0x400 give 0x20000400. Nothing happens when no IVT image is loaded.
     */
    public static void updatePointersStartAddrValToWrite() {
        IVTImage currentIvtImage = IVTController.getInstance()
            .getIVTImage();
        if (currentIvtImage != null) {
            for (IVTPointer ivtPointer : currentIvtImage.getPointersList()) {
                updatePointerSettingAddress(ivtPointer, (getMemoryBaseAddrValue() + ivtPointer.getStartAddress()));
            }
        }
    }

    /**
     * The IVT image segment is updated first, then each pointer, and each change is mirrored into
     * storage.
     */
    public static void updateSignImagePropertyValues(IVTImage ivtImage) {
        ivtImage.getIvtImageMemSeg()
            .setSignImage(GenerateGmacUtils.getIvtSignImgDefState(ivtImage));
        checkCustomFieldState(ivtImage.getIvtImageMemSeg());
        StorageIVTUtils.updateStorageIvtImageSignImage(ivtImage);
        for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
            ivtPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(ivtPointer));
            StorageIVTUtils.updateStorageIvtPointerSignImage(ivtPointer);
        }
    }

    /**
     * Descends only when establishComponentState yields false for this struct, and does the same
     * for each child struct recursively.
     */
    public static void updateStructSettingEnState(IVTImage ivtImage, StructSetting structSetting) {
        boolean currentStructSettingState = ivtImage.establishComponentState(structSetting);
        if (!currentStructSettingState) {
            for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
                ivtImage.establishComponentState(boolSetting);
                BootUtils.updateBoolSettingValueToWrite(boolSetting);
            }
            for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
                ivtImage.establishComponentState(enumSetting);
                BootUtils.updateEnumSettingValueToWrite(enumSetting, enumSetting.hasDefaultMemoryValue() ? enumSetting.getDefaultMemoryValue() : getDefaultMemoryValue());
                for (EnumSetting.ItemSetting itemSetting : enumSetting.getItems()) {
                    // update the state of items with enableStates;
                    if (!itemSetting.getEnableStatesList()
                        .isEmpty()) {
                        // An item's enable state is worked out against all top-level structs of
                        // the configuration, not just this one.
                        boolean itemSettingState = BootUtils.isEnabledComponentSetting(ivtImage.getIvtConfig()
                            .getIVTComponents()
                            .getStructSettingList(), itemSetting);
                        itemSetting.setCurrentDisableState(!itemSettingState);
                    }
                }
            }
            for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
                ivtImage.establishComponentState(integerSetting);
                BootUtils.updateIntegerSettingValueToWrite(integerSetting,
                    integerSetting.hasDefaultMemoryValue() ? integerSetting.getDefaultMemoryValue() : getDefaultMemoryValue());
            }
            for (InputFileSetting inputFile : structSetting.getInputFiles()) {
                ivtImage.establishComponentState(inputFile);
                updateImageSegmentForInputFileSetting(ivtImage, inputFile);
            }
            for (StructSetting childStructSetting : structSetting.getStructSettingList()) {
                updateStructSettingEnState(ivtImage, childStructSetting);
            }
        }
    }

    /**
     * Does nothing without a loaded IVT image. establishComponentState is called here and again
     * inside updateStructSettingEnState for the same struct.
     */
    public static void updateAllSettingsEnState() {
        IVTImage ivtImage = IVTController.getInstance()
            .getIVTImage();
        if (ivtImage == null) {
            return;
        }
        for (StructSetting currentStructSetting : ivtImage.getIvtConfig()
            .getIVTComponents()
            .getStructSettingList()) {
            boolean currentStructSettingState = ivtImage.establishComponentState(currentStructSetting);
            if (!currentStructSettingState) {
                updateStructSettingEnState(ivtImage, currentStructSetting);
            }
        }
    }

    /**
     * Rebuilds the custom-setting warnings for every top-level struct. Each visible warning is
     * added as a new problem with a fresh random id.
     */
    public static void updateWarningMessagesState() {
        IVTComponents ivtComponents = IVTController.getInstance()
            .getIvtConfig()
            .getIVTComponents();
        for (StructSetting currentStructSetting : ivtComponents.getStructSettingList()) {
            // check boolean settings
            for (BoolSetting boolSetting : currentStructSetting.getBoolSettingList()) {
                MessagesSetting boolMessages = boolSetting.getMessages();
                if (boolMessages != null) {
                    // A setting with errors keeps its existing problems and gets no warning
                    // added. Old problems are cleared only when at least one warning is
                    // listed.
                    boolean hasErrors = hasSettingErrors(boolSetting);
                    if (!boolMessages.getWarningsList().isEmpty() && !hasErrors) {
                        // INFO: clear the problems manager only if boolean setting doesn't have errors
                        IVTController.getInstance()
                            .getProblemsManager()
                            .clearProblems(boolSetting);
                    }
                    for (MessagesSetting.WarningMsgSetting warning : boolMessages.getWarningsList()) {
                        if (!hasErrors) {
                            if (isComponentVisible(warning)) {
                                UUID id = UUID.randomUUID();
                                String warningSource = "IVT"; //$NON-NLS-1$
                                IVTProblem problem = new IVTProblem(1, warning.getText(), warningSource, warningSource, warning.getText(),
                                    AUctProblem.Type.WARNING_CUSTOM_SETTING, id,
                                    boolSetting);
                                IVTController.getInstance()
                                    .getProblemsManager()
                                    .addProblem(problem);
                            }
                        }
                    }
                }
            }
            // check enum settings
            for (EnumSetting enumSetting : currentStructSetting.getEnumSettingList()) {
                MessagesSetting enumMessages = enumSetting.getMessages();
                if (enumMessages != null) {
                    IVTProblem problem = null;
                    // Unlike the bool and input-file cases, enum problems are cleared before the
                    // warning loop. This happens even with an empty warning list, but warnings are
                    // still added when the setting has errors.
                    if (!hasSettingErrors(enumSetting)) {
                        // INFO: clear the problems manager only if enum setting doesn't have errors
                        IVTController.getInstance()
                            .getProblemsManager()
                            .clearProblems(enumSetting);
                    }
                    for (MessagesSetting.WarningMsgSetting warning : enumMessages.getWarningsList()) {
                        if (isComponentVisible(warning)) {
                            UUID id = UUID.randomUUID();
                            // The enum's current selection is used as the problem source.
                            String warningSource = enumSetting.getCurrentSelection();
                            problem = new IVTProblem(1, warning.getText(), warningSource, warningSource, warning.getText(),
                                AUctProblem.Type.WARNING_CUSTOM_SETTING, id,
                                enumSetting);
                            IVTController.getInstance()
                                .getProblemsManager()
                                .addProblem(problem);
                        }
                    }
                }
            }
            // check input file settings
            for (InputFileSetting inputFile : currentStructSetting.getInputFiles()) {
                MessagesSetting messages = inputFile.getMessages();
                if (messages != null) {
                    boolean hasErrors = hasSettingErrors(inputFile);
                    if (!messages.getWarningsList().isEmpty() && !hasErrors) {
                        // INFO: clear the problems manager only if input file setting doesn't have errors
                        IVTController.getInstance()
                            .getProblemsManager()
                            .clearProblems(inputFile);
                    }
                    for (MessagesSetting.WarningMsgSetting warning : messages.getWarningsList()) {
                        if (!hasErrors) {
                            if (isComponentVisible(warning)) {
                                UUID id = UUID.randomUUID();
                                // An empty label falls back to the setting id as the problem
                                // source.
                                String warningSource = "".equals(inputFile.getLabel()) ? inputFile.getId() : inputFile.getLabel(); //$NON-NLS-1$
                                IVTProblem problem = new IVTProblem(1, warning.getText(), warningSource, warningSource, warning.getText(),
                                    AUctProblem.Type.WARNING_CUSTOM_SETTING, id,
                                    inputFile);
                                IVTController.getInstance()
                                    .getProblemsManager()
                                    .addProblem(problem);
                            }
                        }
                    }
                }
            }
        }
    }

	/**
	 * Update errors messages from current IVT image
	 */
	public static void updateErrorMessagesState()
	{

		for (ImageStructSetting imageStructSetting : IVTController.getInstance().getIvtConfig().getImageStructSettingsList())
		{
			CustomComponents configStructComponents = imageStructSetting.getComponents();
			if (configStructComponents != null)
			{
				for (StructSetting currentStructSetting : configStructComponents.getStructSettingsList())
				{
					for (IntegerSetting integerSetting : currentStructSetting.getIntegerSettingList())
					{
						MessagesSetting integerMessages = integerSetting.getMessages();
						if (integerMessages == null)
						{
							continue;
						}
						IVTProblem problem = null;

						// Old problems of this setting are cleared only when it has no errors
						// left. Still-valid problems stay and are not added again below.
						if (!hasSettingErrors(integerSetting))
						{
							IVTController.getInstance().getProblemsManager().clearProblems(integerSetting);
						}

						for (MessagesSetting.ErrorMsgSetting error : integerMessages.getErrorsList())
						{
							// Error messages whose component is hidden produce no problem.
							if (!isComponentVisible(error))
							{
								continue;
							}
							UUID id = UUID.randomUUID();
							StringBuilder resource = new StringBuilder();
							StructSetting parentSetting = getParentSettingByComponentId(integerSetting.getId());
							if (parentSetting != null)
							{
								// The parent label is used when it is non-empty. Otherwise the
								// setting label plus ": " is used. The setting id is always
								// appended.
								resource.append(!parentSetting.getLabel().isEmpty() ? parentSetting.getLabel() : (integerSetting.getLabel() + ": "));
							}

							resource.append(integerSetting.getId());

							problem = new IVTProblem(2, error.getText(),
									resource.toString(), resource.toString(), error.getText(), AUctProblem.Type.ERROR_CUSTOM_SETTING, id, integerSetting);

							// No problem is added when the source already has one of this type, so
							// repeated updates do not duplicate entries.
							if (!IVTController.getInstance().getProblemsManager().hasSourceProblemOfType(problem.getProblemSource(), problem.getType()))
							{

								IVTValidatedTextField textField = getTextfieldById(integerSetting.getId());
								if (textField != null)
								{
									problem.setSourceContainer(textField);
									textField.setTextFieldErrorStyle();
								}

								IVTController.getInstance().getProblemsManager().addProblem(problem);

							}
						}
					}
				}
			}
		}

	}

	/**
	 * Tooltip validator
	 * @param description - Tooltip element
	 * @return True if tooltip text is available
	 */
	public static boolean isTooltipValid(Description description)
	{
		String descriptionText = "";
		if (description.getDescriptionTxt() != null)
		{
			descriptionText = description.getDescriptionTxt();
			if (descriptionText == null || descriptionText.equals("") ? false : true)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Get default memory value(s) from current selection of boot device
	 * @return list of default value(s)
	 */
	private static List<Long> getDefaultMemoryValues()
	{
		// An empty list is returned when no boot device type is selected.
		List<Long> defaultMemValues = new ArrayList<>();
		EnumSetting bootDeviceType = getDeviceTypeEnumSetting();

		if (bootDeviceType != null)
		{
			for (EnumSetting.ItemSetting itemSetting : bootDeviceType.getItems())
			{
				if (itemSetting.hasDefaultMemoryValue())
				{
					defaultMemValues.add(Long.valueOf(itemSetting.getDefaultMemoryValue()));
				}
			}
			return defaultMemValues;
		}
		return defaultMemValues;
	}

	/**
	 * Check if memory segment is reserved
	 * @param memorySegment memory segment
	 * @return state setting of memory segment
	 */
	public static boolean isMemorySegmentReserved(MemorySegment memorySegment)
	{
		boolean reservedState = false;
		int sizeInBytes = memorySegment.getSizeInBytesFromSetting();
		long address = memorySegment.getAddressFromSetting();
		for (Long defaultMemValue : getDefaultMemoryValues())
		{
			byte[] reservedSpaceBuff = new byte[sizeInBytes];
			Arrays.fill(reservedSpaceBuff, defaultMemValue.byteValue());
			// Every byte of the buffer holds the same default value, so byte order does not
			// matter. For example, 4 bytes filled with 0xFF give 0xFFFFFFFF. byteValue() keeps
			// only the low 8 bits of the default.
			long reservedSpaceValue = UctUtils.getLongValueFromByteArray(reservedSpaceBuff, 0, sizeInBytes);
			// The segment counts as reserved when its address equals this filled pattern for any
			// default. With no boot device or no defaults the list is empty, so the result is
			// false.
			if (address == reservedSpaceValue)
			{
				reservedState = true;
				break;
			}
		}
		return reservedState;
	}

	/**
	 * Get settings which are responsible for specific sign image property
	 * @param ivtImage current IVT image
	 * @return bool setting related with signed image
	 */
	public static @Nullable BoolSetting getSignImageBoolSetting(IVTImage ivtImage)
	{
		SignedImageSetting imageSignedSetting = ivtImage.getIvtImageSetting().getSignImage();
		if (imageSignedSetting == null)
		{
			return null;
		}
		return getBoolSettingBasedOnMatchedId(createMatcher(imageSignedSetting));

	}

	/**
	 * Get settings which are responsible for specific sign image property
	 * @param ivtPointer current pointer
	 * @return bool setting related with signed image
	 */
	public static @Nullable BoolSetting getSignImageBoolSetting(IVTPointer ivtPointer)
	{
		IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
		if (pointerSetting != null)
		{
			SignedImageSetting imageSignedSetting = pointerSetting.getSignImage();
			if (imageSignedSetting != null)
			{
				return getBoolSettingBasedOnMatchedId(createMatcher(imageSignedSetting));
			}
		}
		return null;
	}

	/**
	 * Get settings which are responsible for specific sign image property
	 * @param inputFileSetting file path element
	 * @return bool setting related with signed image
	 */
	public static @Nullable BoolSetting getSignImageBoolSetting(InputFileSetting inputFileSetting)
	{
		SignedImageSetting imageSignedSetting = inputFileSetting.getSignImage();
		if (imageSignedSetting != null)
		{
			return getBoolSettingBasedOnMatchedId(createMatcher(imageSignedSetting));
		}
		return null;
	}

	/**
	 * Get {@link BoolSetting} element which id matches to pattern
	 * @param matcher matcher created for the sign image expression
	 * @return matched bool setting or null
	 */
	public static @Nullable BoolSetting getBoolSettingBasedOnMatchedId(Matcher matcher)
	{
		// With the createMatcher pattern groupCount() is always 7. Group 1 is the setting id
		// before "==". Null is returned when it names no setting or a setting that is not a
		// BoolSetting.
		if (matcher.matches() && matcher.groupCount() > 1)
		{
			String settingId = matcher.group(1);
			if (settingId != null)
			{
				ABaseComponentSetting setting = getSettingById(settingId);
				if (setting instanceof BoolSetting)
				{
					return (BoolSetting) setting;
				}
			}
		}
		return null;
	}

	/**
	 * Create matcher which will pick up bool settings id. This is done for property of signed image
	 * @param imageSignedSetting - expression element
	 * @return matcher
	 */
	public static Matcher createMatcher(SignedImageSetting imageSignedSetting)
	{
		String valueExpression = imageSignedSetting.getInitValue();
		// The seven groups match "a==b?c:d" with no spaces. matches() then needs the whole init
		// value to have this shape. For example, "sign_en==true?1:0" gives group 1 "sign_en".
		Pattern pattern = Pattern.compile("(\\S+)(==)(\\S+)([?])(\\S+)(:)(\\S+)");
		return pattern.matcher(valueExpression);
	}

	/**
	 * Set default value to reserved pointers
	 */
	public static void setDefaultReservedPointersValue()
	{
		IVTImage currentIvtImage = IVTController.getInstance().getIVTImage();
		if (currentIvtImage != null)
		{
			for (IVTPointer ivtPointer : currentIvtImage.getPointersList())
			{
				APointerModule pointerModule = ivtPointer.getPointerModule();
				if (pointerModule != null)
				{
					for (IntegerSetting integerSetting : pointerModule.getIntegerSettingsList())
					{
						// Only PointerConfiguration modules have memory segments. Integer settings
						// of other modules are left unchanged.
						if(pointerModule instanceof PointerConfiguration)
						{
							PointerConfiguration pointerConfiguration = (PointerConfiguration) pointerModule;
							MemorySegment memorySegment = pointerConfiguration.getSegmentByIntegerSetting(integerSetting);
							if (memorySegment != null)
							{
								if (memorySegment.isReserved())
								{
									int currentPointerSize = integerSetting.getSizeValueInBytes();
									byte [] pointerBuff = new byte[currentPointerSize];
									if (integerSetting.hasDefaultMemoryValue())
									{
										// A default byte on the setting itself wins over the
										// general default.
										Arrays.fill(pointerBuff, (byte) integerSetting.getDefaultMemoryValue());
									}
									else
									{
										Arrays.fill(pointerBuff, getDefaultMemoryValue());
									}
									// For example, a 2-byte pointer filled with 0xFF is written as
									// 0xFFFF.
									integerSetting.setValueToWrite(UctUtils.getLongValueFromByteArray(pointerBuff, 0, currentPointerSize));
								}
							}
						}
					}
				}
			}
		}
	}

	public static void checkCustomFieldState(MemorySegment memSegment)
	{
		List<CustomFieldSetting> customFieldsList = memSegment.getCustomFields();

		SignedImageSetting signImageElement = null;

		if (memSegment instanceof IVTPointer)
		{
			IVTPointerSetting pointerSetting = ((IVTPointer) memSegment).getIvtPointerXmlSetting();
			if (pointerSetting != null)
			{
				signImageElement = pointerSetting.getSignImage();
			}
		}
		else
		{
			IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null)
			{
				// Only the IVT image's own segment gets the image sign setting. Other non-pointer
				// segments have no sign condition.
				if (ivtImage.getIvtImageMemSeg().equals(memSegment))
				{
					IVTImageSetting ivtImageSetting = ((IVTController.getInstance().getIvtConfig().getIVTComponents()).getIvtImage());
					signImageElement = ivtImageSetting.getSignImage();
				}
			}
		}

		for (CustomFieldSetting customField : customFieldsList)
		{
			boolean state = false;
			// The disable conditions are OR-ed: any one match disables the field. A field with no
			// conditions ends up enabled.
			for (ABaseComponentSetting.DisableCondition condition : customField.getDisableConditionsList())
			{
				String fieldId = condition.getFieldId();
				String fieldValue = condition.getFieldValue();

				// Specific condition for sign image property.
				if (signImageElement != null && fieldId.equals(signImageElement.getId()))
				{
					// A field value other than "true" means false. The condition compares against
					// the segment's sign property, not a component, so the other checks are
					// skipped.
					boolean conditionBoolValue = "true".equals(fieldValue);
					if (conditionBoolValue == memSegment.getSignImageProperty().get())
					{
						state = true;
					}
					continue;
				}

				ABaseComponentSetting condComponent = getComponentById(fieldId);
				if (condComponent != null)
				{
					if (condComponent instanceof BoolSetting)
					{
						BoolSetting condBoolSetting = (BoolSetting) condComponent;
						// Any field value other than "true" is compared as false.
						if (condBoolSetting.getCurrentSelection() == "true".equals(fieldValue))
						{
							state = true;
						}
					}
				}

				// Specific condition for the serial boot setting of an image pointer
				if (memSegment instanceof IVTPointer)
				{
					if (((IVTPointer) memSegment).getPointerModule() instanceof PointerImage)
					{
						PointerImage pointerImage = (PointerImage) ((IVTPointer) memSegment).getPointerModule();
						if (pointerImage != null)
						{
							BoolSetting serialBootSetting = pointerImage.getSerialBootSetting();
							if(serialBootSetting != null)
							{
								if (fieldId.equals(serialBootSetting.getId()))
								{
									if (serialBootSetting.getCurrentSelection() == "true".equals(fieldValue))
									{
										state = true;
									}
								}
							}
						}
					}
				}
			}

			customField.setCurrentDisableState(state);
		}
	}

	/**
	 * Checks disable state for all custom field settings
	 * @param ivtImage - current ivt image
	 */
	public static void checkAllCustomFieldSettingsState(IVTImage ivtImage)
	{
		// The image segment is checked first, then each pointer in list order.
		checkCustomFieldState(ivtImage.getIvtImageMemSeg());
		for (IVTPointer ivtPointer : ivtImage.getPointersList())
		{
			checkCustomFieldState(ivtPointer);
		}
	}

	/**
	 * Search boot component by id
	 * @param identifier - id attribute from setting file
	 * @return setting component from configuration file
	 */
	private static @Nullable ABaseComponentSetting getComponentById(String identifier)
	{
		IVTComponents ivtComponents = IVTController.getInstance().getIvtConfig().getIVTComponents();
		for (StructSetting structSetting : ivtComponents.getStructSettingList())
		{
			// Only struct ids and their direct children are searched. The first match in list
			// order wins.
			if (identifier.equals(structSetting.getId()))
			{
				return structSetting;
			}
			else
			{
				for (ABaseComponentSetting childComponent : structSetting.getChildComponents())
				{
					if (identifier.equals(childComponent.getId()))
					{
						return childComponent;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Convert bytes to hex representation
	 * @param bytes input bytes
	 * @return hex string
	 */
	public static String convertBytesToHex(byte[] bytes)
	{
		StringBuilder result = new StringBuilder();
		for (byte temp : bytes)
		{
			// %02x renders a negative byte as its unsigned value. For example, {0x0A, (byte) 0xFF}
			// gives "0aff".
			result.append(String.format("%02x", temp));
		}
		return result.toString();
	}

	public static void resetCustomFieldSettings(MemorySegment memSegment)
	{
		for (CustomFieldSetting customField : memSegment.getCustomFields())
		{
			// The field is reset to its init value, and the stored copy is updated only when it
			// differs.
			customField.setCurrentStrValue(customField.getInitValue());
			StorageCustomFieldSetting stCustomField = null;
			if (memSegment instanceof IVTPointer)
			{
				IVTPointer ivtPointer = (IVTPointer) memSegment;
				StorageIVTPointer stPointer = StorageIVTUtils.getIvtPointerFromStorage(ivtPointer.getName());
				if (stPointer != null)
				{
					stCustomField = stPointer.getCustomFieldByName(customField.getId());
				}
			}
			else
			{
				IVTImage ivtImage = IVTController.getInstance().getIVTImage();
				if (ivtImage != null)
				{
					if (ivtImage.getIvtImageMemSeg().equals(memSegment))
					{
						StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
						if (stIvtRecords != null)
						{
							StorageIVTImage stIvtImage = stIvtRecords.getIvtImage();
							stCustomField = stIvtImage.getCustomFieldByName(customField.getId());
						}
					}
				}
			}

			if (stCustomField != null)
			{
				if (!stCustomField.getValue().equals(customField.getCurrentStrValue()))
				{
					stCustomField.setValue(customField.getCurrentStrValue());
				}
			}
		}
		// Disable states are recomputed after the reset.
		checkCustomFieldState(memSegment);
	}

	public static boolean isValueReserved(CustomFieldSetting customField)
	{
		boolean currentStatus = false;
		ConstraintsRefs constraintsRefs = customField.getConstraintsRefs();
		if (constraintsRefs != null)
		{
			for (ConstraintsRefs.ReservedValuesRef reservedValuesRef : constraintsRefs.getReservedValuesRefList())
			{
				// A reserved range is ignored when it is disabled or its value is empty.
				ConstraintsSetting constraints = IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints();
				if (constraints != null)
				{
					ReservedValuesSetting reservedRange = constraints.getReservedRangeById(reservedValuesRef.getReservedValuesReference());
					if (reservedRange != null)
					{
						if (!reservedRange.getCurrentDisableState().get())
						{
							if (!reservedRange.getReservedValue().isEmpty())
							{
								// The check is case-insensitive, so "FF" matches "ff". One match
								// among the referenced ranges is enough.
								currentStatus |= customField.getCurrentStrValue().equalsIgnoreCase(reservedRange.getReservedValue());
							}
						}
					}
				}
			}
		}
		return currentStatus;
	}

	/**
	 * Get the custom field offset from its offset expression
	 * @param offsetExpression Custom field offset expression
	 * @param imageLength      Image length, now we only support the offset expression which uses for code_length
	 * @return The offset value which is evaluated by the offset expression
	 */
	public static long getCustomFieldOffsetFromExpression(String offsetExpression, int imageLength)
	{
		long offset = 0;
		// Operands are split on + - * /. Each operand of the form getValue(...) naming code_length
		// or img_length is replaced by the length. For example, "getValue(code_length)-4" with
		// imageLength 100 becomes "100-4", which evaluates to 96.
		String valueExpressionElements[] = offsetExpression.split("[-+*/]");
		String localValueExpression = offsetExpression;
		Matcher valueMatcher;
		for (int i = 0; i < valueExpressionElements.length; i++)
		{
			String currentElement = valueExpressionElements[i];
			valueMatcher = GET_VALUE_EXPR_REGEX.matcher(currentElement);
			if (valueMatcher.find() && valueMatcher.groupCount() == 2)
			{
				String fieldId = valueMatcher.group(2);
				if (fieldId != null && (fieldId.contains("code_length") || "img_length".equals(fieldId)))
				{
					/* The getValue(code_length) will return the segment/image length so we just need use image length directly */
					localValueExpression = localValueExpression.replace(currentElement, String.valueOf(imageLength));
				}
			}
		}

		// If no JavaScript engine is available, or evaluation or parsing fails, the offset stays
		// 0. Callers treat an offset of 0 as not found.
		ScriptEngineManager mgr = new ScriptEngineManager();
		ScriptEngine engine = mgr.getEngineByName("JavaScript");
		if (engine != null)
		{
			try
			{
				String valueResult = String.valueOf(engine.eval(localValueExpression));
				// Only a result that passes the decimal check is parsed. Any other result leaves
				// the offset at 0.
				if (NumberFormatValidator.isValidDecimal(valueResult))
				{
					offset = Long.parseLong(valueResult);
				}
			}
			catch (ScriptException | NumberFormatException e)
			{
				LOGGER.log(Level.SEVERE, e.getMessage());
			}
		}

		return offset;
	}

	/**
	 * Get all custom fields from binary input
	 * @param byteImage - binary input (e.g. code segment, pointer etc.)
	 * @param memSegment - memory segment (e.g. IVT, DCD, IMAGE, POINTER etc.)
	 */
	public static void processCustomFieldsFromBinaryInput(ByteBuffer byteImage, MemorySegment memSegment)
	{
		for (CustomFieldSetting customField : memSegment.getCustomFields())
		{
			// A field with a fixed offset and size is read directly below. A field without them is
			// read here only if it is a pointer field with an offset expression and a size. All
			// other fields are skipped.
			if (customField.getOffset().isEmpty() || customField.getSize().isEmpty())
			{
				// Support the custom field with offset expression, at present, we only support it for pointers
				if (!customField.getOffsetExpression().isEmpty() && !customField.getSize().isEmpty() && memSegment instanceof IVTPointer)
				{
					IVTPointer ivtPointer = (IVTPointer) memSegment;
					APointerModule pointerModule = ivtPointer.getPointerModule();
					int customFieldSize = customField.getSizeValueInBytes();
					// -1 marks an offset that could not be worked out. Together with the 0
					// returned on failure, the check below skips such fields.
					int customFieldOffset = -1;
					if (pointerModule instanceof PointerImage)
					{
						PointerImage pointerImage = (PointerImage) pointerModule;
						if (pointerImage.isImageComplete())
						{
							Long codeLengthValue = getCodeLengthLongValue(byteImage, pointerImage);
							if (codeLengthValue != null)
							{
								customFieldOffset = (int) getCustomFieldOffsetFromExpression(customField.getOffsetExpression(), codeLengthValue.intValue());
							}
						}
					}
					else if (pointerModule == null)
					{
						IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
						if (pointerSetting != null)
						{
							ImageLengthSetting imageLengthSetting = pointerSetting.getFilePath().getHeader().getImageLength();
							if (imageLengthSetting != null)
							{
								int imageLenSize = imageLengthSetting.getSizeValue();
								int imageLenOffset = imageLengthSetting.getOffsetValue();
								// The image length is read from the header bytes at the configured
								// offset and size.
								int imageLengthWithoutCustomFields = BootUtils.getIntValueFromByteArray(byteImage.array(), imageLenOffset, imageLenSize);
								if (imageLengthSetting.includeReservedSpace())
								{
									// When the stored length includes reserved space, that space
									// is subtracted so the expression sees only the image. For
									// example, 0x1200 with 0x200 reserved gives 0x1000.
									imageLengthWithoutCustomFields = imageLengthWithoutCustomFields - imageLengthSetting.getReservedSpaceValue();
								}
								customFieldOffset = (int) getCustomFieldOffsetFromExpression(customField.getOffsetExpression(), imageLengthWithoutCustomFields);
							}
						}
					}

					if (customFieldOffset > 0)
					{
						// Bytes are read only when the whole field fits inside the buffer.
						// Otherwise the field keeps its current value.
						if (byteImage.capacity() >= customFieldOffset + customFieldSize)
						{
							byte[] customFieldBytes = UctUtils.getBytesFromBuffer(byteImage, customFieldOffset, customFieldSize);
							// Reserved bytes mean no value was written, so the init value is
							// restored instead of the hex string.
							if (!isSegmentReserved(ByteBuffer.wrap(customFieldBytes)))
							{
								String randomGeneratedStr = IVTUtils.convertBytesToHex(customFieldBytes);
								customField.setCurrentStrValue(randomGeneratedStr);
							}
							else
							{
								customField.setCurrentStrValue(customField.getInitValue());
							}
						}
					}
				}
				continue;
			}

			int customFieldOffset = customField.getOffsetValue();
			int customFieldSize = customField.getSizeValueInBytes();
			if (byteImage.capacity() >= customFieldOffset + customFieldSize)
			{
				byte[] customFieldBytes = UctUtils.getBytesFromBuffer(byteImage, customFieldOffset, customFieldSize);
				if (!isSegmentReserved(ByteBuffer.wrap(customFieldBytes)))
				{
					String randomGeneratedStr = IVTUtils.convertBytesToHex(customFieldBytes);
					customField.setCurrentStrValue(randomGeneratedStr);
				}
				else
				{
					customField.setCurrentStrValue(customField.getInitValue());
				}
			}
		}
	}

    /**
     * Get total size of custom fields for specified pointer
     *
     * @param ivtPointer - IVT pointer
     * @return total size of custom fields
     */
	public static int getCustomFieldsSize(IVTPointer ivtPointer)
	{
		int size = 0;
		for(CustomFieldSetting customField: ivtPointer.getCustomFields())
		{
			// A field counts only if it has an offset or an offset expression, a size, and bytes
			// to write.
			if(!((customField.getOffsetExpression().isEmpty() && customField.getOffset().isEmpty()) ||
					customField.getSize().isEmpty() || customField.getBytesToWrite() == null))
			{
				size+= customField.getSizeValueInBytes();
			}
		}

		return size;
	}

    /**
     * Get total size of custom fields depending on their state(enabled/disabled) for specified pointer
     *
     * @param ivtPointer - IVT pointer
     * @return total size of custom fields
     */
	public static int getCustomFieldsSizeDependingOnState(IVTPointer ivtPointer)
	{
		int size = 0;
		for(CustomFieldSetting customField: ivtPointer.getCustomFields())
		{
			// These are the same rules as getCustomFieldsSize, but disabled fields are also left
			// out.
			if(!customField.getCurrentDisableState().get() &&
					((!customField.getOffsetExpression().isEmpty() || !customField.getOffset().isEmpty()) &&
					!customField.getSize().isEmpty() && customField.getBytesToWrite() != null))
			{
				size+= customField.getSizeValueInBytes();
			}
		}

		return size;
	}

	
	
	/**
	 * Check if the imported image of the pointer already contains the custom
	 * fields, based on the expected size of the image.
	 * 
	 * @param byteImage  the imported image bytes.
	 * @param ivtPointer the IVT pointer.
	 * @return true if the custom fields are part of the imported image, false
	 *         otherwise.
	 */
	public static boolean existsCustomFieldsInImportedImage(final ByteBuffer byteImage, final IVTPointer ivtPointer) {
		// A pointer without custom fields never counts as holding them.
		if (ivtPointer.getCustomFields().isEmpty()) {
			return false;
		}
		final APointerModule pointerModule = ivtPointer.getPointerModule();
		if (pointerModule instanceof PointerImage) {
			final PointerImage pointerImage = (PointerImage) pointerModule;
			// If the header size or code length is null, the size comparison is skipped and the
			// method returns false.
			final Long expectedHeaderStructureSize = calculatePointerImageStructureSize(pointerImage,
					(@NonNull ImageStructSetting) pointerImage.getModuleStruct());
			final Long codeLengthLong = getCodeLengthLongValue(byteImage, pointerImage);
			int reservedSpaceSize = 0;
			final ImageStructSetting imageStruct = (ImageStructSetting) pointerImage.getModuleStruct();
			final ReservedSetting reservedSetting = imageStruct.getReserved();
			if (reservedSetting != null) {
				reservedSpaceSize = getGmacReservedBytesSize(reservedSetting);
			}
			if (codeLengthLong != null && expectedHeaderStructureSize != null) {
				/* code + reserved space + header structure + custom fields */
				final long finalSize = codeLengthLong + reservedSpaceSize + expectedHeaderStructureSize
						+ getCustomFieldsSize(ivtPointer);
				// The size must match the buffer capacity exactly. For example, code 4096 +
				// reserved 16 + header 32 + custom fields 8 = 4152, so only a 4152-byte image
				// counts as already holding the custom fields.
				if (finalSize == byteImage.capacity()) {
					return true;
				}
			}
		} else if (pointerModule == null) {
			/* imported case - the size is taken from the imageLength field of the image */
			final IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
			if (pointerSetting != null) {
				final ImageLengthSetting imageLengthSetting = pointerSetting.getFilePath().getHeader()
						.getImageLength();
				if (imageLengthSetting != null) {
					final int imageLenSize = imageLengthSetting.getSizeValue();
					final int imageLenOffset = imageLengthSetting.getOffsetValue();
					// When the imageLength field would run past the end of the buffer, it is not
					// read and the method returns true.
					if (imageLenOffset + imageLenSize - 1 >= byteImage.capacity()) {
						return true;
					}
					int imageLength = BootUtils.getIntValueFromByteArray(byteImage.array(), imageLenOffset,
							imageLenSize) + getCustomFieldsSize(ivtPointer);
					if (imageLengthSetting.includeReservedSpace()) {
						imageLength -= imageLengthSetting.getReservedSpaceValue();
					}
					// The stored length plus the custom fields, less any included reserved space,
					// must equal the capacity minus 16.
					if (byteImage.capacity() == imageLength + 16) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Getter for the Quad SPI parameters InputFile setting.
	 * 
	 * @return the InputFile setting or null if it does not exist.
	 */
	public static @Nullable InputFileSetting getQuadSpiParametersInputFileSetting() {
		// Returns null when the id is missing or names a setting that is not an InputFile.
		final ABaseComponentSetting setting = getSettingById("quad_spi_params");
		if (setting instanceof InputFileSetting) {
			return (InputFileSetting) setting;
		}
		return null;
	}

	/**
	 * Determine the start address of the InputFile based on the
	 * <strong>'disableConditions'</strong> of its default values and the
	 * selected device type.
	 * 
	 * @param inputFile the InputFile object.
	 * @return the start address of the InputFile.
	 */
	public static int getInputFileSettingAddressBasedOnDeviceType(final @NonNull InputFileSetting inputFile) {
		// The offset is the fallback. Each default value that is not disabled overwrites it, so
		// the last enabled one wins.
		int startAddress = inputFile.getOffsetValue();
		final IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (ivtImage != null) {
			/* check the input file setting */
			ImageAddress imageAddr = inputFile.getImageAddr();
			if (imageAddr != null) {
				final ConstraintsSetting constraints = ivtImage.getIvtConfig().getConstraints();
				if (constraints != null) {
					final List<DefaultValueSetting> defaultValues = imageAddr.getDefaultValuesSetting(constraints);
					if (!defaultValues.isEmpty()) {
						for (final DefaultValueSetting defValue : defaultValues) {
							final List<ABaseComponentSetting.DisableCondition> disableCondList = defValue
									.getDisableConditionsList();
							boolean isDisabled = false;
							for (final ABaseComponentSetting.DisableCondition disableCond : disableCondList) {
								final EnumSetting deviceType = getDeviceTypeEnumSetting();
								if (deviceType != null) {
									String fieldId = disableCond.getFieldId();
									String fieldValue = disableCond.getFieldValue();
									// A condition disables the value only when it names the device
									// type field and equals the current selection. Conditions on
									// other fields are ignored.
									if (deviceType.getId().equals(fieldId)
											&& fieldValue.equals(deviceType.getCurrentSelection())) {
										isDisabled = true;
									}
								}
							}
							if (!isDisabled) {
								// The cast keeps only the low 32 bits of the default value.
								startAddress = (int) defValue.getValue();
							}
						}
					}
				}
			}
		}
		return startAddress;
	}

	/**
	 * Check if the start and end address of the memory segment are within all
	 * enabled LimitValues of the IntegerSetting.
	 * 
	 * @param integerSetting the IntegerSetting object.
	 * @param segment        the MemorySegment object.
	 * @return true if is in range, false otherwise.
	 */
	public static boolean isMemorySegmentInRange(final @NonNull IntegerSetting integerSetting,
			final @NonNull MemorySegment segment) {
		// Starting at true means that a setting with no limits, or only disabled ones, counts as
		// in range. Otherwise both ends must lie in every enabled range.
		boolean currentStatus = true;
		final ConstraintsSetting constraints = IVTController.getInstance().getIvtMcu().getIvtConfiguration()
				.getConstraints();
		final List<ConstraintsRefs.LimitValuesRef> limitContraints = integerSetting.getLimitValuesRefs();
		/* verify if there are any constraints available */
		if (!limitContraints.isEmpty() && constraints != null) {
			for (final ConstraintsRefs.LimitValuesRef limitContraint : limitContraints) {
				/* check that the segment is part of this limit values */
				final LimitValuesSetting limitRange = constraints
						.getLimitValuesById(limitContraint.getLimitValuesReference());
				if (limitRange != null) {
					final boolean isDisabled = limitRange.getCurrentDisableState().get();
					if (!isDisabled) {
						currentStatus &= (BootUtils.isValueInRange(segment.getStartAddress(), limitRange)
								&& BootUtils.isValueInRange(segment.getEndAddress(), limitRange));
					}
				}
			}
		}
		return currentStatus;
	}

	/**
	 * Check if the bytes of the memory segment are all filled with one of the
	 * default memory values.
	 * 
	 * @param memSegBytes the MemorySegment reserved space byte image.
	 * @return true if the memory segment is reserved, false otherwise.
	 */
	public static boolean isSegmentReserved(final ByteBuffer memSegBytes) {
		boolean isReserved = false;
		for (final Long defaultMemValue : getDefaultMemoryValues()) {
			// Only the low 8 bits of each default value are used. A zero-capacity buffer matches
			// as soon as one default value exists, and the whole backing array is compared.
			final byte[] reservedSpaceBuff = new byte[memSegBytes.capacity()];
			Arrays.fill(reservedSpaceBuff, defaultMemValue.byteValue());

			/* check the bytes */
			if (Arrays.equals(memSegBytes.array(), reservedSpaceBuff)) {
				isReserved = true;
				break;
			}
		}
		return isReserved;
	}

	/**
	 * Identify if we need to regenerate the custom fields of the IVT image.
	 * 
	 * @param ivtImage the IVT image.
	 * @return true if at least one custom field is new or was deleted, false
	 *         otherwise.
	 */
	public static boolean shouldUpdateCustomFieldsList(final IVTImage ivtImage) {
		boolean shouldUpdate = false;

		final IVTImageSetting ivtImageSetting = ivtImage.getIvtImageSetting();
		// Differing counts force an update. With equal counts, every current id must also exist in
		// the settings.
		if (ivtImage.getIvtImageMemSeg().getCustomFields().size() != ivtImageSetting.getCustomFields().size()) {
			shouldUpdate = true;
		} else {
			for (final CustomFieldSetting customField : ivtImage.getIvtImageMemSeg().getCustomFields()) {
				final CustomFieldSetting newCustomField = ivtImageSetting.getCustomFieldById(customField.getId());
				if (newCustomField == null) {
					shouldUpdate = true;
					break;
				}
			}
		}

		return shouldUpdate;
	}

	/**
	 * Helper method to auto generate the custom fields values of a memory
	 * segment.
	 * 
	 * @param memorySegment the memory segment.
	 */
	public static void generateMemSegmentCustomFieldsValues(MemorySegment memorySegment) {
		for (final CustomFieldSetting customField : memorySegment.getCustomFields()) {
			if (customField.getId().contains("crc32c")) {
				// calculate CRC32C value
				calculateCoverityCheckValue(memorySegment, customField);
			} else {
				// generate random value
				generateRandomValueForCustomField(memorySegment, customField);
			}
		}
	}

	/**
	 * Regenerates the custom field values of every segment of the current IVT image. Does nothing
	 * when no image is loaded.
	 */
	public static void generateCustomFieldsForAllSegments() {
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (
			(ivtImage != null)) {
			for (MemorySegment memorySegment : ivtImage.getSegmentsList()) {
				generateMemSegmentCustomFieldsValues(memorySegment);
			}
		}
	}

	/**
	 * Generate random value for the custom field.
	 * 
	 * @param memSegment  the memory segment that holds the custom field.
	 * @param customField the CustomField object.
	 */
	public static void generateRandomValueForCustomField(final MemorySegment memSegment,
			final CustomFieldSetting customField) {
		// Only hidden, enabled fields that BootUtils allows to be randomly generated are changed.
		// Every other field keeps its value.
		if (!customField.isVisible() && !customField.getCurrentDisableState().get() && BootUtils.canComponentBeRandomGenerated(customField)) {
			byte[] buffer = new byte[customField.getSizeValueInBytes()];
			// The id match is a case-sensitive search for "iv". Without an ADKP file, the field is
			// filled with the default memory byte and stored. This skips the random draw and both
			// reserved-value checks below.
			if (customField.getId().contains("IV".toLowerCase()) && !GenerateGmacUtils.isAdkpFileLoaded()) {
				/* set the default memory reserved value */
				final byte defaultMemValue = getDefaultMemoryValue();
				Arrays.fill(buffer, defaultMemValue);
				String defaultBufferStr = convertBytesToHex(buffer);
				customField.setCurrentStrValue(defaultBufferStr);
				StorageIVTUtils.updateCustomFieldInStorage(memSegment, customField);
				/* the initialization vector keeps the default value */
				return;
			} else {
				try {
					// If the platform has no strong SecureRandom algorithm, the error is logged
					// and the field keeps its previous value.
					SecureRandom.getInstanceStrong().nextBytes(buffer);
				} catch (NoSuchAlgorithmException exception) {
					LOGGER.log(Level.SEVERE, "Error while generating random bytes: ", exception);
					return;
				}
			}

			final String randomGeneratedStr = convertBytesToHex(buffer);

			// reject the reserved initialization vector values
			if (customField.getId().contains("IV".toLowerCase()) && (
					randomGeneratedStr.equalsIgnoreCase("f7a093cd1ce82f11bc318b3e") || randomGeneratedStr
							.equalsIgnoreCase("d327fc673fbca53782296550"))) {
				// a new random value has to be generated
				generateRandomValueForCustomField(memSegment, customField);
			}

			customField.setCurrentStrValue(randomGeneratedStr);
			StorageIVTUtils.updateCustomFieldInStorage(memSegment, customField);

			// A reserved-value problem reported for the stored value triggers another draw, and
			// each nested call checks again.
			final IVTProblem customFieldProblem = IVTController.getInstance().getProblemsManager()
					.getReservedCustomFieldProblem(customField);
			if (customFieldProblem != null) {
				generateRandomValueForCustomField(memSegment, customField);
			}
		}
	}

	/**
	 * Calculate the CRC32C value of the memory segment and store it in the custom
	 * field.
	 * 
	 * @param memSegment  the memory segment.
	 * @param customField the custom field that receives the CRC32C value.
	 */
	public static void calculateCoverityCheckValue(final MemorySegment memSegment,
			final CustomFieldSetting customField) {
		// The IVT image segment is recognised by its name matching the message text. Its CRC
		// covers the header and data binary.
		if (memSegment.getName().equals(UtilsText.safeString(Messages.IvtImage))) {
			IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null) {
				BootUtils.updateCRC32CValue(customField, ivtImage.getHeaderAndDataBinary());
			}
		} else if (memSegment instanceof IVTPointer) {
			final IVTPointer ivtPointer = (IVTPointer) memSegment;

			final APointerModule pointerModule = ivtPointer.getPointerModule();
			if (pointerModule instanceof PointerImage) {
				PointerImage pointerImage = (PointerImage) pointerModule;
				final IntegerSetting codeLengthSetting = pointerImage.getCodeLengthSetting();
				if (codeLengthSetting != null) {
					final long codeLengthValue = codeLengthSetting.getValueToWrite();
					// A negative code length skips the CRC, so the custom field keeps its old
					// value.
					if (codeLengthValue >= 0) {
						BootUtils.updateCRC32CValue(customField, pointerImage.getBinaryForCRC());
					}
				}
			} else {

				/* imported case - based on the pointer a new image is extracted in the size
				 * of the imageLength field and the crc value is added in the custom field
				 * component
				 */
				if (((IVTPointer) memSegment).getFilePathProperty().get().equals("N/A")) {
					return;

				} else {
					File pointerImageFile = new File(
							UtilsText.safeString(ivtPointer.getFilePathProperty().get()));
					IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
					ByteBuffer byteImage = getByteImageFromFile(pointerImageFile);
					if (pointerSetting != null && byteImage != null) {
						ImageLengthSetting imageLengthSetting = pointerSetting.getFilePath().getHeader()
								.getImageLength();
						int imageLength;
						if (imageLengthSetting != null) {

							final int imageLenSize = imageLengthSetting.getSizeValue();
							final int imageLenOffset = imageLengthSetting.getOffsetValue();
							// The length comes from the image's own header. For example, a length
							// of 0x2000 with 0x100 reserved gives a CRC over the first 0x1F00
							// bytes.
							imageLength = BootUtils.getIntValueFromByteArray(byteImage.array(), imageLenOffset,
									imageLenSize);

							// checking if the image includes reserved space or not
							if (imageLengthSetting.includeReservedSpace()) {
								imageLength -= imageLengthSetting.getReservedSpaceValue();
							}

							BootUtils.updateCRC32CValue(customField, BootUtils.getBufferFromByteImage(byteImage, 0, imageLength));
						} else {
							// Without an imageLength setting, the CRC covers the whole backing
							// array of the file image.
							BootUtils.updateCRC32CValue(customField, byteImage.array());
						}
					}
				}
			}
		}
	}

	/**
	 * Create a temporary file in a sub directory of the TEMP folder with the bytes
	 * from the supplied byte array.
	 * 
	 * @param imageBytes the bytes of the file to be exported.
	 * @param fileName   the name of the file.
	 * @return the newly created temporary file, or null if it could not be
	 *         created.
	 */
	public static @Nullable File exportImageToTempLocation(final byte[] imageBytes, final String fileName) {
		File tmpDir = UtilsFile.createTempSubDirectory("ivt_settings");

		File selectedFile = null;
		// Returns null when the temporary directory does not exist.
		if (tmpDir.exists()) {

			selectedFile = BootUtils.exportImageToTempLocation(imageBytes, fileName, tmpDir);
		} else {

			return selectedFile;
		}

		return selectedFile;
	}

	
	/**
	 * Retrieve the IVT Pointer from the supplied expression.
	 * 
	 * @param valueExpr the reserved expression.
	 * @return the implied IVTPointer.
	 */
	public static @Nullable IVTPointer getPointerfromExpression(final String valueExpr) {

		IVTPointer ivtPointer = null;
		/* split the expression by the arithmetic operators */
		final String[] valueExpressionElements = valueExpr.split("[-+*/]");
		final IVTImage currentIvtImage = IVTController.getInstance().getIVTImage();
		for (int i = 0; i < valueExpressionElements.length; i++) {
			final String currentElement = valueExpressionElements[i];
			/* check the start address */
			Matcher startAddrMatcher = GET_START_ADDR_EXPR_REGEX.matcher(currentElement);
			// groupCount() counts the groups declared in the pattern, so it is always 2 here and
			// only find() decides the branch. The same holds for the other three patterns.
			if (startAddrMatcher.find() && startAddrMatcher.groupCount() == 2) {
				final String fieldId = startAddrMatcher.group(2);
				if (fieldId != null && currentIvtImage != null) {
					ivtPointer = getPointerByName(currentIvtImage, fieldId);
				}
			} else {
				/* check the end address */
				Matcher endAddrMatcher = GET_END_ADDR_EXPR_REGEX.matcher(currentElement);
				if (endAddrMatcher.find() && endAddrMatcher.groupCount() == 2) {
					final String fieldId = endAddrMatcher.group(2);
					if (fieldId != null && currentIvtImage != null) {
						ivtPointer = getPointerByName(currentIvtImage, fieldId);
					}
				}
			}
		}
		return ivtPointer;
	}

	
	/**
	 * Getter for the field value from the expression. For an
	 * <strong>!isReserved</strong> expression returns true if the pointer is not
	 * reserved; for an <strong>isEmpty</strong> expression returns true if the
	 * text field is empty.
	 * 
	 * @param valueExpr the disable expression.
	 * @return the field value from the expression.
	 */
	public static boolean getFieldValueFromExpression(final String valueExpr) {
		boolean result = false;

		final IVTImage currentIvtImage = IVTController.getInstance().getIVTImage();

		/* check the not reserved field */
		final Matcher notReservedMatcher = IS_NOT_RESERVED_EXPR_REGEX.matcher(valueExpr);
		if (notReservedMatcher.find() && notReservedMatcher.groupCount() == 2) {
			final String fieldId = notReservedMatcher.group(2);
			if (fieldId != null && currentIvtImage != null) {
				final IVTPointer currentIvtPointer = getPointerByName(currentIvtImage, fieldId);
				if (currentIvtPointer != null) {
					result = !currentIvtPointer.isReserved();
				}
			}
		}

		/* check the isEmpty field */
		final Matcher isEmptyMatcher = IS_EMPTY_EXPR_REGEX.matcher(valueExpr);
		// Both checks always run. When an expression holds both functions, the isEmpty result
		// replaces the !isReserved one. Ids that resolve to nothing leave the result false.
		if (isEmptyMatcher.find() && isEmptyMatcher.groupCount() == 2) {
			final String fieldId = isEmptyMatcher.group(2);
			if (fieldId != null && currentIvtImage != null) {
				final IVTValidatedTextField textfield = getTextfieldById(fieldId);
				if (textfield != null) {
					result = textfield.getText().isEmpty();
				}
			}
		}

		return result;
	}

	
	/**
	 * Retrieve the IVTValidatedTextField object that has the id passed as
	 * argument.
	 * 
	 * @param id the id of the IVTValidatedTextField.
	 * @return the IVTValidatedTextField object.
	 */
	public static @Nullable IVTValidatedTextField getTextfieldById(final String id) {
		// Panels without a module node are skipped. The first text field found under the id is
		// returned.
		for (final IVTPointerComponentsPanel pointerNode : IVTLayoutUtils.getIvtPointerNodesList()) {
			final APointerModuleNode<?> pointerModuleNode = pointerNode.getPointerModuleNode();
			if (pointerModuleNode == null) {
				continue;
			}

			final Node integerSettingNode = pointerModuleNode.getNodeById(id);
			if (integerSettingNode instanceof IVTValidatedTextField) {
				return (IVTValidatedTextField) integerSettingNode;
			}
		}

		return null;
	}

	/**
	 * Getter for the value of the integer using the associated expression value.
	 * 
	 * @param valueExpr the expression value.
	 * @return the value of the expression.
	 */
	public static long getValueFromExpression(final String valueExpr) {
		long value = 0;

		final String[] valueExpressionElements = valueExpr.split("[-+*/]");
		final IVTImage currentIvtImage = IVTController.getInstance().getIVTImage();

		String localValueExpression = valueExpr;
		for (int i = 0; i < valueExpressionElements.length; i++) {

			final String currentElement = valueExpressionElements[i];

			/* check the Start address */
			final Matcher startAddrMatcher = GET_START_ADDR_EXPR_REGEX.matcher(currentElement);
			if (startAddrMatcher.find() && startAddrMatcher.groupCount() == 2) {
				final String fieldId = startAddrMatcher.group(2);
				if (fieldId != null && currentIvtImage != null) {
					final IVTPointer currentIvtPointer = getPointerByName(currentIvtImage, fieldId);
					if (currentIvtPointer != null) {
						// replace() substitutes every occurrence of the piece, in decimal. For
						// example, "getStartAddress(p)+4" with a start address of 0x1000 becomes
						// "4096+4", which evaluates to 4100. Unresolved pieces stay in the text
						// unchanged.
						localValueExpression = localValueExpression.replace(currentElement,
								String.valueOf(currentIvtPointer.getStartAddress()));
					}
				}
			} else {
				/* check the End address */
				final Matcher endAddrMatcher = GET_END_ADDR_EXPR_REGEX.matcher(currentElement);
				if (endAddrMatcher.find() && endAddrMatcher.groupCount() == 2) {
					final String fieldId = endAddrMatcher.group(2);
					if (fieldId != null && currentIvtImage != null) {
						final IVTPointer currentIvtPointer = getPointerByName(currentIvtImage, fieldId);
						if (currentIvtPointer != null) {
							localValueExpression = localValueExpression.replace(currentElement,
									String.valueOf(currentIvtPointer.getEndAddress()));
						}
					}
				}
			}
		}

		ScriptEngineManager mgr = new ScriptEngineManager();
		// Without a JavaScript engine on the runtime, getEngineByName returns null and the method
		// returns 0.
		ScriptEngine engine = mgr.getEngineByName("JavaScript");
		if (engine != null) {
			try {
				String valueResult = String.valueOf(engine.eval(localValueExpression));
				// Results that fail the decimal check leave the value at 0. Script and parse
				// errors are logged and also yield 0.
				if (NumberFormatValidator.isValidDecimal(valueResult)) {
					value = Long.parseLong(valueResult);
				}
			} catch (ScriptException | NumberFormatException e) {
				LOGGER.log(Level.SEVERE, e.getMessage());
			}
		}
		return value;
	}

	/**
	 * Calculate the expression value for all integer settings that contains that
	 * implied expression value in the IVT Components
	 * 
	 * @param ivtImage the IVT image.
	 */
	public static void calculateValuesExprForAllIntegerSettings(final IVTImage ivtImage) {
		/* iterate and populate all integer settings of every components slides */
		final IVTComponents ivtComponents = ivtImage.getIvtConfig().getIVTComponents();
		for (final StructSetting structSetting : ivtComponents.getStructSettingList()) {
			for (final IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
				// Only settings with a non-empty expression are recomputed.
				if (!integerSetting.getValueExpression().isEmpty()) {
					integerSetting.setValueToWrite(getValueFromExpression(integerSetting.getValueExpression()));
					/* search the storage for the scalar setting of the integer setting */
					final StorageBootScalarSetting stIntegerSetting = StorageIVTUtils
							.getStorageScalarSetting(integerSetting);
					// when storage object is available at scalar setting level we just update it
					if (stIntegerSetting != null) {
						// The value is stored as "0x" plus lowercase hex. For example, 4100
						// becomes "0x1004", and negative values give 16 hex digits.
						stIntegerSetting.setValue(new StringBuilder("0x")
								.append(Long.toHexString(integerSetting.getValueToWrite())).toString());
					} else {
						// otherwise we need to identify the parent struct setting + add
						// a new storage scalar setting
						final StorageIVTRecords stRecords = StorageIVTUtils.getStIvtRecords();
						StorageBootStructSetting stStructSetting = null;
						if (stRecords != null) {
							stStructSetting = stRecords.getStructFromStorageByName(structSetting.getId());
							// if struct does not exist yet in the storage we need to create it
							if (stStructSetting == null) {
								stStructSetting = BootStorageUtils.createStorageStructSetting(structSetting);
								stRecords.getStorageStructSettingsList().add(stStructSetting);
							}
						}
						// having now the parent component we can create the scalar setting
						if (stStructSetting != null) {
							BootStorageUtils.createStorageScalarSetting(integerSetting, stStructSetting);
						}
					}
				}
			}
		}
	}

	/**
	 * Extract the IVT image bytes from ByteBuffer
	 * 
	 * @param blob the buffer that contains the IVT image.
	 * @return the extracted IVT image bytes, or the original buffer if they cannot
	 *         be extracted.
	 */
	public static ByteBuffer extractIvtImageBytes(ByteBuffer blob) {
		int position = findHeaderPosition(blob);
		// If no header is found, or its position lies beyond the limit, the input buffer is
		// returned unchanged.
		if (position < 0 || position >= blob.limit()) {
			return blob;
		}
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		if (ivtImage != null) {
			ImageHeader imageHeader = ivtImage.getIvtHeaderSetting();
			if (imageHeader != null) {
				int bytesToExtract = imageHeader.getImageLengthValue();
				// The length comes from the header setting. get() throws BufferUnderflowException
				// if fewer bytes remain after the header position.
				ByteBuffer extractedBytes = ByteBuffer.allocate(bytesToExtract);
				int originalPosition = blob.position();
				blob.position(position);
				for (int i = 0; i < bytesToExtract; ++i) {
					extractedBytes.put(blob.get());
				}
				// The caller's position is restored. The returned buffer is not flipped: its
				// position equals its capacity.
				blob.position(originalPosition);
				return extractedBytes;
			}
			return blob;
		}
		return blob;
	}

    public static int findHeaderPosition(ByteBuffer blob) {
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        if (ivtImage != null) {
            ImageHeader imageHeader = ivtImage.getIvtHeaderSetting();
            if (imageHeader != null) {
                byte[] bufferToWrite = imageHeader.getBufferToWrite();
                if (bufferToWrite != null) {
                    // Steps 4 bytes at a time, so only 4-aligned offsets from the current position
                    // are checked. Absolute gets leave the buffer position unchanged. Only the
                    // first 4 bytes of the header are compared, so the header buffer needs at
                    // least 4 bytes.
                    for (int i = blob.position(); i <= blob.limit() - 4; i += 4) {
                        // look for the pattern in chunks of 4 bytes. IVT should always start at 4 aligned addresses
                        if (blob.get(i) == bufferToWrite[0] && blob.get(i + 1) == bufferToWrite[1] &&
                                blob.get(i + 2) == bufferToWrite[2] && blob.get(i + 3) == bufferToWrite[3]) {
                            // Returns an absolute index into the buffer, not one relative to its
                            // position.
                            return i;
                        }
                    }
                    return -1;
                }
            }
        }
        // Also -1 when there is no image, no header or no header buffer, so callers cannot tell
        // these apart from a missing header.
        return -1;
    }

    /**
     * Returns 0 when there is no JavaScript engine, when evaluation fails, or when the result is
     * not a valid decimal. For example, "getValue(x)+4" with setting x = 12 becomes "12+4" and
     * evaluates to 16.
     */
    public static int getValueFromExpression(String expression, APointerModule pointerModule) {
        int value = 0;
        // Splitting on the operators isolates each operand, so each getValue(...) reference can be
        // matched on its own.
        String[] valueExpressionElements = expression.split("[-+*/]");
        String localValueExpression = expression;
        // some settings may use values from other settings from the same pointer module so
        // we have to replace them first with the values from the respective settings.
        for (int i = 0; i < valueExpressionElements.length; i++) {
            String currentElement = valueExpressionElements[i];
            Matcher valueMatcher = GET_VALUE_EXPR_REGEX.matcher(currentElement);
            if (valueMatcher.find() && valueMatcher.groupCount() == 2) {
                String fieldId = valueMatcher.group(2);
                if (fieldId != null) {
                    IntegerSetting integerSetting = pointerModule.getIntegerSettingById(fieldId);
                    if (integerSetting != null) {
                        // String.replace swaps every occurrence of the operand text. An id with no
                        // integer setting stays in the expression as written, and evaluation will
                        // then usually fail and give 0.
                        localValueExpression = localValueExpression.replace(currentElement,
                                String.valueOf(integerSetting.getValueToWrite()));
                    }
                }
            }
        }
        ScriptEngineManager mgr = new ScriptEngineManager();
        /*
         * we create the script engine by invoking ScriptEngineManager's getEngineByName() method, passing in the "JavaScript" Indicator.
         * A ScriptEngine instance is returned and we assign it to a reference for ScriptEngine
         */
        ScriptEngine engine = mgr.getEngineByName("JavaScript");
        if (engine != null) {
            try {
                String valueResult = String.valueOf(engine.eval(localValueExpression));
                if (NumberFormatValidator.isValidDecimal(valueResult)) {
                    value = Integer.parseInt(valueResult);
                }
            } catch (ScriptException | NumberFormatException e) {
                // catch the exception thrown by the eval method or by parsing its result.
                LOGGER.log(Level.SEVERE, e.getMessage());
            }
        }
        return value;
    }

    public static void generateCRCForAllSegments() {
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        if (ivtImage != null) {
            // Segments are built only when the list is empty. An existing list is used as it is.
            if (ivtImage.getSegmentsList().isEmpty()) {
                ivtImage.refreshSegmentsList();
            }

            for (MemorySegment memorySegment : ivtImage.getSegmentsList()) {
                calculateCRCValueForCustomField(memorySegment);
            }
        }
    }

    private static void calculateCRCValueForCustomField(MemorySegment memorySegment) {
        for (CustomFieldSetting customField : memorySegment.getCustomFields()) {
            // Only custom fields whose id contains "crc32c" get a computed value. All other custom
            // fields are left untouched.
            if (customField.getId().contains("crc32c")) {
                calculateCoverityCheckValue(memorySegment, customField);
            }
        }
    }

    public static void shouldOverwriteCodeLength(APointerModule pointerModule,
            APointerModuleNode<?> currentPointerModuleNode, File selectedFile) {
        ByteBuffer pointerByteBuffer;
        for (IntegerSetting integerSetting : pointerModule.getIntegerSettingsList()) {
            pointerByteBuffer = null;
            // The file is read again for every integer setting. It is only used for the
            // "code_length" setting.
            pointerByteBuffer = getByteImageFromFile(selectedFile);
            if (integerSetting.getId().contains("code_length") && pointerByteBuffer != null) {
                // The file's whole byte count is the smallest code length needed to hold it.
                int codeLength = pointerByteBuffer.capacity();
                if (!integerSetting.getCurrentDisableState().get()) {
                    Node integerSettingNode = currentPointerModuleNode.getNodeById(integerSetting.getId());
                    if (integerSettingNode instanceof IVTValidatedTextField) {
                        IVTValidatedTextField currentTxt = (IVTValidatedTextField) integerSettingNode;
                        ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
                        if (lockedSetting != null) {
                            boolean lockState = lockedSetting.getCurrentState().get();
                            // Asks only when the field is non-empty, its value is smaller than the
                            // file, and the setting is locked. Long.decode accepts both "0x" hex
                            // and decimal text.
                            if (!currentTxt.getText().isEmpty() && Long.decode(currentTxt.getText()) < codeLength
                                    && lockState) {
                                Display currentDisplay = Display.getCurrent();
                                if (currentDisplay != null) {
                                    boolean confirmation = MessageDialog.openQuestion(currentDisplay.getActiveShell(),
                                            Messages.PointerImage_TitleUpdateImage,
                                            UtilsText.safeString(Messages.CodeLength_DoYouWantToOverwrite));
                                    // lockState is always true here. Confirming unlocks the
                                    // setting, and declining keeps it locked.
                                    if (confirmation) {
                                        lockedSetting.setCurrentState(!lockState);
                                    } else {
                                        lockedSetting.setCurrentState(lockState);
                                    }
                                    // At most one dialog is shown per call. Without a current
                                    // display, nothing is asked and the loop continues.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * If several offset attributes are enabled, the last one wins. If none is enabled, the result
     * is 0.
     */
    private static int getOffsetValue(ABaseComponentSetting componentSetting) {
        int offset = 0;
        for (AttributeValueSetting possibleAttrValue : componentSetting.getAttributesValuesTable()
                .getAllOffsetAttributeValues()) {
            // The disable state is computed again first, so the choice follows the current
            // conditions.
            checkComponentSettingState(possibleAttrValue, null);
            if (!possibleAttrValue.getCurrentDisableState().get()) {
                if (NumberFormatValidator.isValidXmlHexFormat(possibleAttrValue.getInitValue())) {
                    offset = NumberFormatValidator.getDecimalIntegerFromXmlHex(possibleAttrValue.getInitValue());
                } else {
                    offset = NumberFormatValidator.getIntFromStringDecimal(possibleAttrValue.getInitValue());
                }
            }
        }
        return offset;
    }

    private static int getSizeValue(ABaseComponentSetting componentSetting) {
        int size = 0;
        for (AttributeValueSetting possibleAttrValue : componentSetting.getAttributesValuesTable()
                .getAllSizeAttributeValues()) {
            checkComponentSettingState(possibleAttrValue, null);
            if (!possibleAttrValue.getCurrentDisableState().get()) {
                // The size is the number in group 1 of the byte-unit pattern. A value that does
                // not parse is logged, and the previous size is kept.
                Matcher matcher = BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(possibleAttrValue.getInitValue());
                assert matcher != null;
                if (matcher.matches() && matcher.groupCount() > 1) {
                    try {
                        size = Integer.parseInt(matcher.group(1));
                    } catch (NumberFormatException err) {
                        LOGGER.log(Level.WARNING, "Error parsing  ", err);
                    }
                }
            }
        }
        return size;
    }

    /**
     * Conditions are ORed: any single matching condition disables the setting. No conditions, or
     * none matching, enables it. The state is always written, so an earlier disable is cleared.
     */
    public static void checkComponentSettingState(ABaseComponentSetting componentSetting,
            @Nullable MemorySegment memSegment) {
        boolean state = false;
        for (ABaseComponentSetting.DisableCondition condition : componentSetting.getDisableConditionsList()) {
            String fieldId = condition.getFieldId();
            String fieldValue = condition.getFieldValue();
            ABaseComponentSetting condComponent = getComponentById(fieldId);

            if (condComponent instanceof BoolSetting) {
                BoolSetting condBoolSetting = (BoolSetting) condComponent;
                // For a bool condition, any field value other than "true" means false.
                if (condBoolSetting.getCurrentSelection() == "true".equals(fieldValue)) {
                    state |= true;
                }
            } else if (condComponent instanceof EnumSetting) {
                EnumSetting condEnumSetting = (EnumSetting) condComponent;
                if (condEnumSetting.getCurrentSelection().equals(fieldValue)) {
                    state |= true;
                }
            } else if (memSegment instanceof IVTPointer) {
                IVTPointer ivtPointer = (IVTPointer) memSegment;
                IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
                if (pointerSetting != null) {
                    SignedImageSetting signedImageSetting = pointerSetting.getSignImage();
                    if (signedImageSetting != null && fieldId.equals(signedImageSetting.getId())) {
                        boolean conditionBoolValue = "true".equals(fieldValue);
                        if (conditionBoolValue == ivtPointer.getSignImageProperty().get()) {
                            state |= true;
                        }
                    }
                }
            }
        }
        componentSetting.setCurrentDisableState(state);
    }

    public static void checkAndSetAllPointerSettingsOffsetValues(IVTImage ivtImage, ByteBuffer byteImage) {
        for (IVTPointerSetting pointerSetting : ivtImage.getIvtPointerTable().getIvtPointersList()) {
            // Only pointers whose offset is not yet set are resolved from the image.
            if (pointerSetting.getOffsetInStringFormat().isEmpty()) {
                byte[] currentPointerBuffer = new byte[pointerSetting.getSizeValue()];
                byte[] ivtImageIVCustomFieldBuffer = new byte[4];
                for (AttributeValueSetting possibleOffsetValueSetting : pointerSetting.getAttributesValuesTable()
                        .getAllOffsetAttributeValues()) {
                    int possibleOffsetValue = 0;
                    if (NumberFormatValidator.isValidXmlHexFormat(possibleOffsetValueSetting.getInitValue())) {
                        possibleOffsetValue = NumberFormatValidator
                            .getDecimalIntegerFromXmlHex(possibleOffsetValueSetting.getInitValue());
                    } else {
                        possibleOffsetValue =
                                NumberFormatValidator.getIntFromStringDecimal(possibleOffsetValueSetting.getInitValue());
                    }
                    CustomFieldSetting ivCustomField =
                            ivtImage.getIvtImageSetting().getCustomFields().stream().filter(customField -> customField
                                .getId().equals("iv_ivt_image")).findAny().orElse(null);
                    if (ivCustomField != null) {
                        int ivtImageIvOffset =
                                NumberFormatValidator.getDecimalIntegerFromXmlHex(ivCustomField.getOffset());
                        for (int i = 0; i < pointerSetting.getSizeValue(); i++) {
                            // Reads the pointer bytes at this candidate offset, and the first 4 IV
                            // bytes at the offset of the "iv_ivt_image" custom field.
                            currentPointerBuffer[i] = byteImage.get(possibleOffsetValue + i);
                            if (i < ivtImageIVCustomFieldBuffer.length) {
                                ivtImageIVCustomFieldBuffer[i] = byteImage.get(ivtImageIvOffset + i);
                            }
                        }
                        long currentPointerAddress = UctUtils.getLongValueFromByteArray(currentPointerBuffer,
                                pointerSetting.getStartAddress().getImageOffset(),
                                pointerSetting.getStartAddress().getImageBytes());
                        long ivNumericalValue = UctUtils.getLongValueFromByteArray(ivtImageIVCustomFieldBuffer, 0, 4);
                        ABaseComponentSetting randomIvSetting = getSettingById("random_gmac_iv");
                        if (randomIvSetting instanceof BoolSetting) {
                            BoolSetting randomIvBool = (BoolSetting) randomIvSetting;
                            // This list cannot be empty here, because the enclosing loop iterates
                            // over the same list.
                            AttributeValueSetting firstAttributeValue =
                                    pointerSetting.getAttributesValuesTable().getAllOffsetAttributeValues().stream()
                                            .findFirst().get();
                            // 0xFFFFFFFF and 0 are treated as empty values. Together, the three
                            // clauses hold for every pair except when pointer and IV are both
                            // 0xFFFFFFFF. They also require a disabled candidate that is not the
                            // first offset attribute.
                            if ((currentPointerAddress != 0xFFFFFFFFL && ivNumericalValue != 0xFFFFFFFFL &&
                                    possibleOffsetValueSetting.getCurrentDisableState().get() &&
                                    !(possibleOffsetValueSetting.getId().equals(firstAttributeValue.getId()))) ||
                                    (currentPointerAddress != 0L && ivNumericalValue != 0xFFFFFFFFL &&
                                            possibleOffsetValueSetting.getCurrentDisableState().get() &&
                                            !(possibleOffsetValueSetting.getId().equals(firstAttributeValue.getId())))
                                    ||
                                    (currentPointerAddress != 0xFFFFFFFFL && ivNumericalValue != 0L &&
                                            possibleOffsetValueSetting.getCurrentDisableState().get() &&
                                            !(possibleOffsetValueSetting.getId().equals(firstAttributeValue.getId())))) {
                                pointerSetting.setOffsetValue(possibleOffsetValue);
                            } else if ((currentPointerAddress != 0xFFFFFFFFL && ivNumericalValue == 0xFFFFFFFFL)
                                    || (currentPointerAddress != 0L && ivNumericalValue == 0)) {
                                pointerSetting.setOffsetValue(possibleOffsetValue);
                                if (possibleOffsetValueSetting.getId().equals(firstAttributeValue.getId())) {
                                    randomIvBool.setCurrentSelection(false);
                                }
                            } else if ((currentPointerAddress == 0xFFFFFFFFL && ivNumericalValue != 0xFFFFFFFFL)
                                    || (currentPointerAddress == 0L && ivNumericalValue != 0)) {
                                // Candidates are not exclusive. A later matching offset overwrites
                                // an earlier one.
                                pointerSetting.setOffsetValue(possibleOffsetValue);
                                randomIvBool.setCurrentSelection(true);
                            }
                        }
                    }
                }
            }
        }
    }

    public static String findAndSetUniqueNameForCustomPointer(IVTImage ivtImage, IVTPointer ivtPointer) {
        String possibleName = "";
        List<IVTPointer> allCustomPointers = ivtImage.getAllCustomPointers();
        // Names take the form <label>_<n>. With no custom pointers, n is 0.
        if (allCustomPointers.isEmpty()) {
            possibleName = Messages.CustomPointerLbl + "_" + 0;
            ivtPointer.setName(possibleName);
            return possibleName;
        }
        // Tries _i and then _(i+1). With existing _0 and _1, the first iteration finds both taken,
        // and the second sets _2.
        for (int i = 0; i < allCustomPointers.size(); i++) {
            possibleName = Messages.CustomPointerLbl + "_" + i;
            IVTPointer possibleExistingPointer = IVTUtils.getPointerByName(ivtImage, possibleName);
            if (possibleExistingPointer == null) {
                ivtPointer.setName(possibleName);
                return possibleName;
            } else {
                possibleName = Messages.CustomPointerLbl + "_" + (i + 1);
                possibleExistingPointer = IVTUtils.getPointerByName(ivtImage, possibleName);
                if (possibleExistingPointer == null) {
                    ivtPointer.setName(possibleName);
                    return possibleName;
                }
            }
        }
        return possibleName;
    }

    public static void resetPointerToInitialValues(IVTPointerSetting ivtPointerSetting, IVTPointer ivtPointer) {
        // The address is reset in hex format and the size in decimal format.
        ivtPointer.setAddrHexFormat(true);
        ivtPointer.setAddress(ivtPointerSetting.getInitialStartAddressVal());
        ivtPointer.setFilePath(ivtPointerSetting.getFilePath().getInitValue());
        ivtPointer.setSizeHexFormat(false);
        ivtPointer.setSize(ivtPointerSetting.getInitialPointerSizeVal());
        ivtPointer.setLocked(ivtPointerSetting.getAddrLocked().getInitialState());
        ivtPointer.setVisible(ivtPointerSetting.isVisible());
        ivtPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(ivtPointer));
        IVTUtils.checkCustomFieldState(ivtPointer);

        // The model is reset first, and the UI nodes are refreshed afterwards. Each node is
        // skipped when none exists under this pointer's name.
        IVTPointerComponentsPanel ivtPointerNode = IVTLayoutUtils.getIvtPointerNodeByName(ivtPointer.getName());
        if (ivtPointerNode != null) {
            ivtPointerNode.refreshIvtPointerTextFields();
        }
        APointerModule pointerModule = ivtPointer.getPointerModule();
        if (pointerModule != null) {
            pointerModule.resetAllSettings();
            pointerModule.resetLockedProperty();
        }
        APointerModuleNode<?> pointerModuleNode =
                IVTLayoutUtils.getPointerModuleNodeByPointerName(ivtPointer.getName());
        if (pointerModuleNode != null) {
            pointerModuleNode.resetAllUIComponentsValues();
        }
    }

    public static boolean createShouldPerformAutoAlignDialog(boolean shouldPerformAutoAlign, IVTImage ivtImage,
            long alignStartAddress) {
        // Returns true only if the user confirmed and the alignment ran.
        if (shouldPerformAutoAlign) {
            Display currentDisplay = Display.getCurrent();
            // With no display, or in headless mode, no question can be asked. The overlap is only
            // logged, and no alignment is done.
            if (currentDisplay == null || SWToolsProperties.isHeadlessOn()) {
                LOGGER.log(Level.SEVERE, Messages.ErrorAlertTitle + ": " + Messages.PointerImage_PointerOverlapError);
            } else {
                boolean confirmation = MessageDialog.openQuestion(currentDisplay.getActiveShell(),
                        Messages.PointerImage_TitlePerformAutoAlign, Messages.PointerImage_DoYouWantToPerformAutoAlign);
                if (confirmation) {
                    // The start address is passed as hex text, for example 4096 becomes "0x1000".
                    autoAlignSegments(ivtImage, "0x" + Long.toHexString(alignStartAddress));
                    return true;
                }
            }
        }
        return false;
    }

    public static void checkAllIntegersSettingsValues(StructSetting parentStructSetting) {
        for (IntegerSetting integerSetting : parentStructSetting.getIntegerSettingList()) {
            long integerValue = 0;
            // Only settings without an explicit init value are filled in from their value
            // attributes. The last enabled attribute wins, and the value is written as 0 when none
            // is enabled.
            if (integerSetting.getInitValue().isEmpty()) {
                for (AttributeValueSetting possibleAttrValue : integerSetting.getAttributesValuesTable()
                        .getAllValueAttributeValues()) {
                    checkComponentSettingState(possibleAttrValue, null);
                    if (!possibleAttrValue.getCurrentDisableState().get()) {
                        if (NumberFormatValidator.isValidXmlHexFormat(possibleAttrValue.getInitValue())) {
                            integerValue = NumberFormatValidator
                                .getDecimalIntegerFromXmlHex(possibleAttrValue.getInitValue());
                        } else {
                            integerValue =
                                    NumberFormatValidator.getIntFromStringDecimal(possibleAttrValue.getInitValue());
                        }
                    }
                }
                integerSetting.setValueToWrite(integerValue);
            }
        }
    }

    public static void calculateCodeLengthSize(PointerImage pointerImage, ByteBuffer importedImage) {
        // For an incomplete image, the whole imported buffer counts as code.
        int codeInputSize = importedImage.capacity();
        int customFieldsSize = 0;
        if (pointerImage.isImageComplete()) {
            pointerImage.calculateImageLengthWithoutCode();
            if (IVTUtils.existsCustomFieldsInImportedImage(importedImage, pointerImage.getIvtPointer())) {
                customFieldsSize = IVTUtils.getCustomFieldsSize(pointerImage.getIvtPointer());
            }
            // For example, 0x2000 bytes in total, with 0x100 bytes of image without code and 0x20
            // bytes of custom fields, leaves 0x1EE0 bytes of code.
            codeInputSize = importedImage.capacity() - pointerImage.getImageLengthWithoutCode() - customFieldsSize;
        }
        InputSetting codeInputSetting = pointerImage.getCodeInputSetting();
        IntegerSetting codeLenSetting = pointerImage.getCodeLengthSetting();
        // A size of zero or less leaves both the input size and the code length unchanged.
        if (codeInputSize > 0 && codeInputSetting != null && codeLenSetting != null) {
            int modelCodeSize = (int) codeLenSetting.getValueToWrite();
            codeInputSetting.setSize(codeInputSize);
            // The code length only grows. It becomes the larger of the imported code size and the
            // model's current value.
            if (codeInputSize > modelCodeSize) {
                pointerImage.setCodeLengthValue(codeInputSize);
            } else {
                pointerImage.setCodeLengthValue(modelCodeSize);
            }
        }
    }

    public static void validateAllIntegerSettings(AModuleStructSetting moduleStruct, IVTPointer ivtPointer) {
        IVTPointerComponentsPanel pointerComponentsPanel = IVTLayoutUtils.getIvtPointerNodeByName(ivtPointer.getName());
        if (pointerComponentsPanel != null) {
            APointerModuleNode<?> pointerModuleNode = pointerComponentsPanel.getPointerModuleNode();
            // Only image struct modules are validated. Integer settings two struct levels deep are
            // checked.
            if (pointerModuleNode != null && moduleStruct instanceof ImageStructSetting) {
                ImageStructSetting imageStructSetting = (ImageStructSetting) moduleStruct;
                CustomComponents imageStructComponents = imageStructSetting.getComponents();
                if (imageStructComponents != null) {
                    for (StructSetting structSetting : imageStructComponents.getStructSettingsList()) {
                        for (StructSetting pointerStruct : structSetting.getStructSettingList()) {
                            for (IntegerSetting integerSetting : pointerStruct.getIntegerSettingList()) {
                                Node integerSettingNode = pointerModuleNode.getNodeById(integerSetting.getId());
                                // Only settings shown as validated text fields can be marked with
                                // an error.
                                if (integerSettingNode instanceof IVTValidatedTextField) {
                                    IVTValidatedTextField txtField = (IVTValidatedTextField) integerSettingNode;
                                    IVTLayoutUtils.checkIntegerSettingsProblemsAndSetError(integerSetting, txtField);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
