package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ImageLengthSetting;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSpaceSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.bootimage.utils.BootStorageUtils;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.IsFileValidResult;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.setting.AModuleStructSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageStructSetting;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTProblemsManager;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;
import com.ralvelor.swtools.ivt.views.APointerModuleNode;
import com.ralvelor.swtools.ivt.views.IVTPointerComponentsPanel;
import com.ralvelor.swtools.ivt.views.IVTSceneCreator;
import com.ralvelor.swtools.ivt.views.PointerImageNode;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Holds the IVT pointers and the memory segment of the IVT image itself. The methods shown rebuild
 * their sizes and settings from a loaded binary image.
 */
public class IVTImage {

	private List<@NonNull IVTPointer> pointers;
	private MemorySegment ivtImageMemSeg;

	// IVT life cycle memory segment, if available in the IVT configuration
	@Nullable
	private MemorySegment lifeCycleMemSeg = null;

	/**
	 * Tries three size sources in turn, and a result of 0 means "not found, try the next one". The
	 * order is the image length field in the header, then the code length plus the image structure
	 * size, then the distance to the next known segment with trailing default bytes trimmed.
	 * Without a pointer setting the result stays 0.
	 */
	private int getPointerSize(final ByteBuffer byteImage, final IVTPointer ivtPointer, final long pointerAddress, final long blobStartAddress, final boolean areAddressesOffsetted) {
		int pointerSize = 0;
		IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
		if (pointerSetting != null) {
			pointerSize = getPointerSizeFromImageLength(pointerSetting, byteImage, pointerAddress);
			if (pointerSize == 0) {
				pointerSize = getPointerSizeFromCodeLength(byteImage, ivtPointer, pointerAddress);
			}
			if (pointerSize == 0) {
				pointerSize = calculatePointerSize(pointerAddress, byteImage, pointerSetting, blobStartAddress, areAddressesOffsetted);
			}
		}
		return pointerSize;
	}

	private int getPointerSizeFromCodeLength(final ByteBuffer byteImage, final IVTPointer ivtPointer, final long pointerAddress) {
		int pointerSize = 0;

		// get bytes of tag
		long imageHeaderTagValue = 0;
		// Only one byte is read as the tag. Shifting the initial 0 has no effect, so the compared
		// value is just that byte, 0..255.
		byte imageHeaderTag = byteImage.get((int) pointerAddress);
		imageHeaderTagValue = (imageHeaderTagValue << 8) + (imageHeaderTag & 0xFF);
		// verify if known image found / check image header tag
		IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
		if (pointerSetting != null) {
			AModuleStructSetting moduleStruct = IVTUtils.getModuleStructSettingByPointer(this, pointerSetting);
			if (moduleStruct instanceof ImageStructSetting) {
				ImageStructSetting imageStructSetting = (ImageStructSetting) moduleStruct;
				// The code length is read only when the byte at the pointer start matches this
				// pointer's image header tag. Otherwise 0 is returned and the caller falls back to
				// the segment-based calculation.
				if (imageStructSetting.getImageHeader().getTagValue() == imageHeaderTagValue) {
					// get code length from image
					CustomComponents imageStructComponents = imageStructSetting.getComponents();
					if (imageStructComponents != null) {
						StructSetting codeLengthStructSetting = IVTUtils.getCodeLengthStructSetting(imageStructComponents);
						if (codeLengthStructSetting != null) {
							// The code length offset is relative to the pointer start, and the
							// bytes are converted to the configured byte order before being read
							// as an int.
							byte[] codeLengthBytes = UctUtils.getBytesFromBuffer(byteImage, (int) pointerAddress + codeLengthStructSetting.getOffsetValue(),
									codeLengthStructSetting.getSizeValueInBytes());
							codeLengthBytes = NumberFormatter.convertEndianness(codeLengthBytes, codeLengthStructSetting.getSizeValueInBytes(), codeLengthStructSetting.getByteOrder());
							pointerSize = BootUtils.getIntValueFromByteArray(codeLengthBytes, 0, codeLengthStructSetting.getSizeValueInBytes());
							// add the full size of the image structure
							pointerSize += IVTUtils.getStructImageFullSize(imageStructSetting, imageStructComponents, ivtPointer);
							// add the eventual custom fields size to pointerSize, try to find gmac block from binary
							// input and validate it
							int customFieldsSize = IVTUtils.getCustomFieldsSizeDependingOnState(ivtPointer);
							ReservedSpaceSetting gmacSpace = IVTUtils.getReservedSpaceById(imageStructSetting, "gmac");
							if (gmacSpace != null) {
								// The gmac size stays counted only when isGmacIncluded reports it.
								// Otherwise it is taken off the computed pointer size.
								if (!isGmacIncluded(byteImage, gmacSpace, pointerAddress, pointerSize, customFieldsSize)) {
									pointerSize -= gmacSpace.getSizeValue();
								}
							}
						}
					}
				}
			}
		}
		return pointerSize;
	}

	/**
	 * Returns true at once when "secured_boot" is a selected BoolSetting. Returns false when the
	 * buffer ends before pointerAddress + pointerSize + customFieldsSize. Otherwise it checks the
	 * gmacSize bytes that end at that address. For example, address 0x100, size 0x200, custom
	 * fields 0x10 and a 16-byte gmac give bytes 0x300..0x30F.
	 */
	private static boolean isGmacIncluded(final ByteBuffer byteImage, final ReservedSpaceSetting gmacSpace, final long pointerAddress, int pointerSize, int customFieldsSize) {
		boolean isGmacIncluded = true;
		int gmacSize = gmacSpace.getSizeValue();
		// check if secure is selected
		ABaseComponentSetting bootSecuredSetting = IVTUtils.getSettingById("secured_boot");
		if (bootSecuredSetting instanceof BoolSetting && ((BoolSetting) bootSecuredSetting).getCurrentSelection()) {
			return true;
		}
		if (byteImage.capacity() >= pointerAddress + pointerSize + customFieldsSize) {
			// get gmac bytes
			byte[] gmacBytes = new byte[gmacSize];
			for (int i = 0; i < gmacSize; i++) {
				gmacBytes[i] = byteImage.get((int) (pointerAddress + pointerSize + customFieldsSize - gmacSize + i));
			}
			// collect the default memory values of the boot device types
			EnumSetting bootDeviceType = IVTUtils.getDeviceTypeEnumSetting();
			List<Long> defaultMemValues = new ArrayList<>();
			if (bootDeviceType != null) {
				for (EnumSetting.ItemSetting itemSetting : bootDeviceType.getItems()) {
					if (itemSetting.hasDefaultMemoryValue()) {
						defaultMemValues.add(Long.valueOf(itemSetting.getDefaultMemoryValue()));
					}
				}
			}
			// The result is true only if every byte equals the default memory value of at least
			// one boot device type. With no default values collected and gmacSize > 0 it is false,
			// and with gmacSize 0 it is true.
			for (int i = 0; i < gmacSize; i++) {
				boolean tempState = false;
				for (Long defaultMemValue : defaultMemValues) {
					tempState = false;
					if (gmacBytes[i] == defaultMemValue.byteValue()) {
						tempState = true;
						break;
					}
					tempState |= false;
				}
				isGmacIncluded &= tempState;
			}
			return isGmacIncluded;
		} else {
			isGmacIncluded = false;
		}
		return isGmacIncluded;
	}

	private void verifyAndExportPointerBytes(IVTPointer pointer, IVTPointerSetting pointerSetting, int pointerSize, ByteBuffer pointerByteBuffer, @Nullable File pointersPathFile) {
		APointerModule pointerModule = pointer.getPointerModule();
		if (pointerModule instanceof PointerImage) {
			PointerImage pointerImage = (PointerImage) pointerModule;
			if (isPointerImageFileValid(pointerImage, pointerSize, pointerByteBuffer)) {
				// export pointer
				exportSettingImageToTempLocation(pointerSetting, pointerByteBuffer.array(), null, pointersPathFile);
				// update exported pointer component
				updatePointerModuleComponents(pointer, pointerByteBuffer);
			}
		} else {
			// Custom fields count toward validation only when they are present in the imported
			// bytes.
			int customFieldsSize = IVTUtils.existsCustomFieldsInImportedImage(pointerByteBuffer, pointer) ? IVTUtils.getCustomFieldsSize(pointer) : 0;
			IsFileValidResult result = BootUtils.isFileValid(pointerSetting.getFilePath().getHeader(), pointerByteBuffer, pointerSize, null,
					pointerSetting.getFilePath().getHeader().getOffsetValue(), customFieldsSize);
			if (result.isFileValid()) {
				// export pointer
				exportSettingImageToTempLocation(pointerSetting, pointerByteBuffer.array(), null, pointersPathFile);
			}
		}
	}

	/**
	 * Unlike the non-image branch, this validation also passes the expected image structure size.
	 * That is why image pointers are checked more strictly before export.
	 */
	private static boolean isPointerImageFileValid(PointerImage pointerImage, int pointerSize, ByteBuffer pointerByteBuffer) {
		ImageStructSetting imageStruct = (ImageStructSetting) pointerImage.getModuleStruct();
		Long expectedImageStructureSize = IVTUtils.calculatePointerImageStructureSize(pointerImage, imageStruct);
		int customFieldsSize = 0;
		if (IVTUtils.existsCustomFieldsInImportedImage(pointerByteBuffer, pointerImage.getIvtPointer())) {
			customFieldsSize = IVTUtils.getCustomFieldsSize(pointerImage.getIvtPointer());
		}
		return (BootUtils.isFileValid(imageStruct.getImageHeader(), pointerByteBuffer, pointerSize, expectedImageStructureSize, imageStruct.getImageHeader().getOffsetValue(), customFieldsSize).isFileValid());
	}

	/**
	 * Parses the exported bytes into the PointerImage of the matching UI node and refreshes that
	 * node. Nothing happens if no node exists for the pointer name.
	 */
	private static void updatePointerModuleComponents(IVTPointer pointer, final ByteBuffer pointerByteBuffer) {
		IVTPointerComponentsPanel pointerNode = IVTLayoutUtils.getIvtPointerNodeByName(pointer.getName());
		if (pointerNode != null) {
			APointerModuleNode<?> pointerModuleNode = pointerNode.getPointerModuleNode();
			if (pointerModuleNode != null) {
				APointerModule pointerModule = pointerModuleNode.getPointerModule();
				if (pointerModule instanceof PointerImage) {
					PointerImage pointerImage = (PointerImage) pointerModule;
					pointerImage.processInputBinaryData(pointerByteBuffer, pointerByteBuffer.capacity());
					if (pointerModuleNode instanceof PointerImageNode) {
						((PointerImageNode) pointerModuleNode).setPointerImage(pointerImage);
						pointerModuleNode.updateAllUIComponents();
					}
				}
			}
		}
	}

	/**
	 * Estimates a pointer's size as the gap to the next known segment start in the blob, minus the
	 * trailing bytes that hold the default memory value. All addresses here are offsets into
	 * byteImage.
	 */
	private int calculatePointerSize(final long currentPointerStartAddressValue, final ByteBuffer byteImage, final IVTPointerSetting currentPointerSetting, final long blobStartAddress, final boolean areAddressesOffsetted) {
		long nextPointerStartAddressValue = 0;
		int fullPointerSize = 0;

		// reserved pointers are not counted and non-reserved not belonging to the binary image
		// are not counted as well
		ArrayList<Long> currentIvtSegments = new ArrayList<Long>();
		for (IVTPointer pointer : pointers) {
			long newPointerAddress;
			// A start below the blob is mapped to its distance from the blob start. A start at or
			// above it is made relative only when addresses are offsetted.
			if (pointer.getStartAddress() >= blobStartAddress) {
				// the address is left unchanged when the addresses are not offsetted
				newPointerAddress = areAddressesOffsetted ? pointer.getStartAddress() - blobStartAddress : pointer.getStartAddress();
			} else {
				newPointerAddress = blobStartAddress - pointer.getStartAddress();
			}
			// Only non-reserved pointers whose header tag actually appears at their offset are
			// counted. This keeps empty pointer slots from cutting the current pointer short.
			if (!pointer.isReserved() && newPointerAddress < byteImage.capacity()) {
				IVTPointerSetting pointerSetting = pointer.getIvtPointerXmlSetting();
				if (pointerSetting != null) {
					byte[] pointerImageHeaderTagBytes = UctUtils.getBytesFromBuffer(byteImage, (int) newPointerAddress, pointerSetting.getFilePath().getHeader().getTag().getSizeValue());
					int imageHeaderTag = BootUtils.getIntValueFromByteArray(pointerImageHeaderTagBytes, 0, pointerSetting.getFilePath().getHeader().getTag().getSizeValue());
					if (BootUtils.imageHeadersTagMatch(pointerSetting.getFilePath().getHeader(), imageHeaderTag)) {
						currentIvtSegments.add(Long.valueOf(newPointerAddress));
					}
				}
			}
			// add also the system image segments of pointer configurations
			APointerModule pointerModule = pointer.getPointerModule();
			if (!pointer.isReserved() && pointerModule instanceof PointerConfiguration) {
				PointerConfiguration pointerConfiguration = (PointerConfiguration) pointerModule;
				MemorySegment sysImgPointerSegment = pointerConfiguration.getSysImgPointerSegment();
				// System image segment addresses are compared and added as stored, without
				// subtracting blobStartAddress.
				if (!sysImgPointerSegment.isReserved() && sysImgPointerSegment.getStartAddress() < byteImage.capacity()) {
					currentIvtSegments.add(sysImgPointerSegment.getStartAddress());
				}
				MemorySegment sysImgBackupSegment = pointerConfiguration.getSysImgBackupPointerSegment();
				if (!sysImgBackupSegment.isReserved() && sysImgBackupSegment.getStartAddress() < byteImage.capacity()) {
					currentIvtSegments.add(sysImgBackupSegment.getStartAddress());
				}
			}
		}
		// add the offsets of the enabled input files of the struct settings
		for (StructSetting structSetting : getIvtConfig().getIVTComponents().getStructSettingList()) {
			for (InputFileSetting inputFile : structSetting.getInputFiles()) {
				// Disabled input files and those set to "N/A" do not mark a segment start.
				if (!inputFile.getCurrentDisableState().get() && !inputFile.getCurrentValue().equals("N/A")) {
					currentIvtSegments.add(Long.valueOf(inputFile.getOffsetValue()));
				}
			}
			// add selected bool settings that belong to the blob
			String imageComponent = structSetting.getImageComponent();
			if (imageComponent != null && imageComponent.equals("blob")) {
				for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
					if (boolSetting.getCurrentSelection()) {
						currentIvtSegments.add(Long.valueOf(boolSetting.getOffsetValue() - blobStartAddress));
					}
				}
			}
		}
		// add ivt life_cycle memory segment if exists
		if (lifeCycleMemSeg != null) {
			currentIvtSegments.add((Long.valueOf(lifeCycleMemSeg.getStartAddress() - blobStartAddress)));
		}
		// The IVT image start is always a boundary, so a pointer placed before it ends there at
		// the latest.
		currentIvtSegments.add((Long.valueOf(ivtImageMemSeg.getStartAddress() - blobStartAddress)));
		// Sorting makes the element after the current offset the nearest following segment.
		// Duplicates are kept, and indexOf returns the first match, so a repeated current offset
		// yields itself as the next one.
		Collections.sort(currentIvtSegments);
		// obtain the start address of the next pointer based on current IVT template
		for (Long ivtSegment : currentIvtSegments) {
			if (ivtSegment.longValue() == currentPointerStartAddressValue) {
				if (currentIvtSegments.indexOf(ivtSegment) != currentIvtSegments.size() - 1) {
					nextPointerStartAddressValue = currentIvtSegments.get(currentIvtSegments.indexOf(ivtSegment) + 1).longValue();
				}
				break;
			}
		}
		// if no IVT segment has the value, we assume that this pointer is the last one
		if (nextPointerStartAddressValue == 0) {
			nextPointerStartAddressValue = byteImage.capacity();
			// correct nextPointerStartAddressValue if life_cycle is the last segment on the
			// image
			MemorySegment currentLifeCycleMemSeg = lifeCycleMemSeg;
			if (currentLifeCycleMemSeg != null) {
				long lifeCycleSize = currentLifeCycleMemSeg.getSizeProperty().get();
				long lifeCycleAddr = currentLifeCycleMemSeg.getStartAddress() - blobStartAddress;
				// The life cycle bytes are excluded only when they end exactly at the buffer end.
				// For example, with capacity 0x10000 and a 4-byte life cycle at 0xFFFC, the end
				// becomes 0xFFFC.
				if (nextPointerStartAddressValue - lifeCycleAddr == lifeCycleSize) {
					nextPointerStartAddressValue -= lifeCycleSize;
				}
			}
		}
		// calculate the used pointer size as the full size minus the trailing bytes holding the default memory value
		if (byteImage.hasArray() && byteImage.array().length >= nextPointerStartAddressValue) {
			// The scan goes backwards from the end and stops above the start byte. For example,
			// with start 0x400, end 0x800 and the last non-default byte at 0x5FF, the size is
			// 0x600 - 0x400 = 0x200.
			for (int i = (int) nextPointerStartAddressValue - 1; i > currentPointerStartAddressValue; i--) {
				if (byteImage.array()[i] != IVTUtils.getDefaultMemoryValue()) {
					fullPointerSize = i + 1;
					break;
				}
			}
			fullPointerSize = (int) (fullPointerSize - currentPointerStartAddressValue);
			// if length does not include the reserved space, then add the reserved space to the full computed pointer size
			ImageLengthSetting pointerImageLengthSetting = currentPointerSetting.getFilePath().getHeader().getImageLength();
			if (pointerImageLengthSetting != null) {
				if (!pointerImageLengthSetting.includeReservedSpace()) {
					fullPointerSize += pointerImageLengthSetting.getReservedSpaceValue();
				}
			}
			return fullPointerSize;
		}
		return fullPointerSize;
	}

	/**
	 * Reads the header's image length field at its offset from the pointer start. A length of 0
	 * returns 0, so the caller tries the next method. This uses array() directly, so byteImage
	 * must be array-backed.
	 */
	private static int getPointerSizeFromImageLength(final IVTPointerSetting pointerSetting, final ByteBuffer byteImage, final long pointerStartAddressValue) {
		int fullPointerSize = 0;
		// first try to get the size of the pointer from the image length
		ImageLengthSetting pointerImageLengthSetting = pointerSetting.getFilePath().getHeader().getImageLength();
		if (pointerImageLengthSetting != null) {
			int pointerImageLength = BootUtils.getIntValueFromByteArray(byteImage.array(), (int) pointerStartAddressValue + pointerImageLengthSetting.getOffsetValue(), pointerImageLengthSetting.getSizeValue());

			if (pointerImageLength != 0) {
				// When the stored length leaves out the reserved space, the reserved space is
				// added. For example, a length of 0x1000 with 0x100 reserved gives 0x1100.
				if (!pointerImageLengthSetting.includeReservedSpace()) {
					fullPointerSize = pointerImageLength + pointerImageLengthSetting.getReservedSpaceValue();
				} else {
					fullPointerSize = pointerImageLength;
				}

			}
		}
		return fullPointerSize;
	}

	/**
	 * Returns without changes unless the life cycle struct, its "life_cycle_address" and
	 * "life_cycle" settings, and the life cycle segment all exist. The struct is parsed from
	 * offset 0 of the IVT image bytes.
	 */
	private void processLifeCycleFromIvtImage(final ByteBuffer ivtImageBytes) {
		StructSetting lifeCycleStructSetting = IVTUtils.getLifeCycleStructSetting();
		if (lifeCycleStructSetting == null) {
			return;
		}
		IntegerSetting lifeCycleIntegerSetting = lifeCycleStructSetting.getIntegerSettingById("life_cycle_address");
		if (lifeCycleIntegerSetting == null) {
			return;
		}
		EnumSetting lifeCycleEnumSetting = lifeCycleStructSetting.getEnumSettingById("life_cycle");
		if (lifeCycleEnumSetting == null) {
			return;
		}
		// connect life cycle address setting to memory segment
		MemorySegment lifeCycleSegment = getLifeCycleMemSeg();
		if (lifeCycleSegment == null) {
			return;
		}

		BootUtils.processStructSetting(lifeCycleStructSetting, ivtImageBytes, 0);

		long address = lifeCycleIntegerSetting.getValueToWrite();
		// Keeps the segment's address, lock and visibility in step with the parsed address
		// setting.
		lifeCycleSegment.setAddress(address);
		lifeCycleSegment.setLocked(lifeCycleIntegerSetting.isValueLocked());
		lifeCycleSegment.setVisible(!lifeCycleIntegerSetting.getCurrentDisableState().get());

		// if address is N/A (0x00000000), then we set the enum setting of life cycle to
		// "Keep existing configuration" value
		if (address != 0) {
			return;
		}

		// The item is found by its label text, so a renamed label leaves the selection unchanged.
		Optional<EnumSetting.ItemSetting> optItem = lifeCycleEnumSetting.getItems().stream().filter(item -> item.getLabel().equals("Keep existing configuration")).findFirst();
		if (optItem.isEmpty()) {
			return;
		}
		EnumSetting.ItemSetting item = optItem.get();
		lifeCycleEnumSetting.setCurrentSelection(UtilsText.safeString(item.getLabel()));
		lifeCycleEnumSetting.setValueToWrite(item.getItemValue());
	}


	/**
	 * Copies the current life cycle struct into its storage record. Nothing happens if either side
	 * is missing.
	 */
	private static void processLifeCycleStorage() {
		StructSetting structSetting = IVTUtils.getLifeCycleStructSetting();
		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		if (structSetting == null || stIvtRecords == null) {
			return;
		}
		StorageBootStructSetting stStructSetting = stIvtRecords.getStructFromStorageByName(structSetting.getId());
		if (stStructSetting == null) {
			return;
		}
		BootStorageUtils.updateStorageStructSetting(stStructSetting, structSetting);
	}

	/**
	 * The order matters. Struct settings are parsed before pointers, pointer state is updated
	 * before pointer configurations, and the life cycle is read from the image only after
	 * processLifeCycle. Custom fields are handled once all pointers exist, and storage is updated
	 * last.
	 */
	private void processIVTImageComponents(final ByteBuffer byteImage) {
		processIvtStructSettings(byteImage);
		processPointersInputData(byteImage);
		updatePointersState();
		processPointerConfigurationsInputData(byteImage);
		processLifeCycle();
		processLifeCycleFromIvtImage(byteImage);
		processLifeCycleStorage();
		resetToDefaultReservedPointers();
		IVTUtils.processCustomFieldsFromBinaryInput(byteImage, getIvtImageMemSeg());
		IVTUtils.updateSignImagePropertyValues(this);
		IVTUtils.checkAllCustomFieldSettingsState(this);
		IVTUtils.checkCustomFieldState(getIvtImageMemSeg());
		StorageIVTUtils.updateIvtImageCustomFieldsInStorage(this);
		for (IVTPointer ivtPointer : getPointersList()) {
			IVTUtils.checkCustomFieldState(ivtPointer);
			StorageIVTUtils.updatePointerCustomFieldsInStorage(ivtPointer);
		}
		// restore the initial lock state of the IVT Addr; if it is not locked, we set the init value again
		ValueLockedSetting defaultLockedProperty = getIvtImageSetting().getAddrLocked();
		if (defaultLockedProperty != null) {
			getIvtImageMemSeg().setLocked(defaultLockedProperty.getInitialState());
		}
		// An unlocked IVT address is reset to its initial value instead of keeping the value
		// parsed from the image.
		if (!getIvtImageMemSeg().isLocked()) {
			getIvtImageMemSeg().setAddress(IVTUtils.getIvtImageAddrInitValue());
		}
		// update the warning messages based on current input data loaded
		IVTUtils.updateWarningMessagesState();
		IVTUtils.calculateValuesExprForAllIntegerSettings(this);
		// if we have custom pointers in xml
		if (!getIvtConfig().getIVTComponents().getCustomPointersTable().getCustomPointersList().isEmpty()) {
			// clear problems
			for (IVTPointer pointer : pointers) {
				// Problems are keyed on these pointer properties, so they are cleared before the
				// custom pointers are removed from the list.
				if (pointer.getCustomPointerXmlSetting() != null) {
					IVTProblemsManager problemsManager = IVTController.getInstance().getProblemsManager();
					problemsManager.clearProblems(pointer.getStartAddressProperty());
					problemsManager.clearProblems(pointer.getFilePathProperty());
					problemsManager.clearProblems(pointer.getSizeProperty());
				}
			}
			// remove them from pointer list
			pointers.removeIf(pointer -> pointer.getCustomPointerXmlSetting() != null);
			// reload customPointers table
			IVTSceneCreator scene = IVTController.getInstance().getIVTScene();
			if (scene != null) {
				scene.getImageTableNode().refreshImageTable(this);
			}
		}
		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		if (stIvtRecords != null) {
			IVTController.getInstance().handleSettingChange(2, stIvtRecords, Messages.IVT_Image_Configuration_Changed);
		}
	}



}
