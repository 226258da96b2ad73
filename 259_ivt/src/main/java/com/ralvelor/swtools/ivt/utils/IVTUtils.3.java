package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSpaceSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedValuesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerConfiguration;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.AModuleStructSetting;
import com.ralvelor.swtools.ivt.model.setting.ConfigStructSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTComponents;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageStructSetting;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

public class IVTUtils {

	private static final Logger LOGGER = LogManager.getLogger(IVTUtils.class);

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
						.getIntFromStringDecimal(ivtImage.getIvtImageSetting().getImageAddr().getInitValue());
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
}
