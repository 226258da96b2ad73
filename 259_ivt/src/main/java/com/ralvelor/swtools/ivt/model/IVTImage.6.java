package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.DefaultValueSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ImageAddress;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootStorageUtils;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.setting.AModuleStructSetting;
import com.ralvelor.swtools.ivt.model.setting.ConfigStructSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.utils.GenerateGmacUtils;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;
import com.ralvelor.swtools.ivt.views.APointerModuleNode;
import com.ralvelor.swtools.ivt.views.IVTPointerComponentsPanel;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds the IVT image memory segment and its pointers. It loads settings from an imported image
 * buffer and exports the image as binary or as generated C code.
 */
public class IVTImage {
	private static final Logger LOGGER = LogManager.getLogger(IVTImage.class);

	private MemorySegment ivtImageMemSeg;

	private List<@NonNull IVTPointer> pointers;

	private void processLifeCycle() {
		MemorySegment lifeCycle = getLifeCycleMemSeg();
		if (lifeCycle == null) {
			// When the segment is missing it is only created here, and the life cycle settings are
			// not applied in this call.
			IVTUtils.createLifeCycleMemSegment();
		} else {
			StructSetting lifeCycleStructSetting = IVTUtils.getLifeCycleStructSetting();
			if (lifeCycleStructSetting != null) {
				IntegerSetting lifeCycleIntegerSetting = lifeCycleStructSetting.getIntegerSettingById("life_cycle_address");
				if (lifeCycleIntegerSetting != null) {
					lifeCycle.setAddress(lifeCycleIntegerSetting.getValueToWrite());
					lifeCycle.setLocked(lifeCycleIntegerSetting.isValueLocked());
					lifeCycle.setVisible(!lifeCycleIntegerSetting.getCurrentDisableState().get());
					
					
					// The default fill is cast to one byte and compared as that byte's value. Any
					// other life cycle address counts as set and resets the life cycle choice to
					// its first item.
					String defaultMemoryValue = NumberFormatter.byteToHex((byte)((lifeCycleIntegerSetting.hasDefaultMemoryValue() ? lifeCycleIntegerSetting.getDefaultMemoryValue() : IVTUtils.getDefaultMemoryValue())));
					if(lifeCycleIntegerSetting.getValueToWrite() != NumberFormatValidator.getLongValueFromString(defaultMemoryValue)) {
						EnumSetting lifeCycleEnumSetting = lifeCycleStructSetting.getEnumSettingById("life_cycle");
						if(lifeCycleEnumSetting != null) {
							// An empty item list makes get() throw NoSuchElementException.
							EnumSetting.ItemSetting firstLifecycleValue = lifeCycleEnumSetting.getItems().stream().findFirst().get();
							if(firstLifecycleValue != null) {
								lifeCycleEnumSetting.setCurrentSelection(UtilsText.safeString(firstLifecycleValue.getLabel()));
								lifeCycleEnumSetting.setValueToWrite(firstLifecycleValue.getValueToWrite());
							}
						}
					}
					
					IVTUtils.updateStructSettingEnState(this, lifeCycleStructSetting);
				}
			}
		}
	}

	private void resetToDefaultReservedPointers() {
		// Update the pointers according to the default memory value and check each pointer reserved state
		for (IVTPointer ivtPointer : getPointersList()) {
			
			APointerModule pointerModule = ivtPointer.getPointerModule();
			if (pointerModule instanceof PointerConfiguration) {
				for(IntegerSetting integerSetting : pointerModule.getIntegerSettingsList()) {
					PointerConfiguration pointerConfiguration = (PointerConfiguration)pointerModule;
					MemorySegment memorySegment = pointerConfiguration.getSegmentByIntegerSetting(integerSetting);
					if (memorySegment != null && memorySegment.isReserved()) {
						int currentPointerSize = integerSetting.getSizeValueInBytes();
						byte[] pointerBuff = new byte[currentPointerSize];
						if (integerSetting.hasDefaultMemoryValue()) {
							// All bytes get the same fill value, so byte order does not affect the
							// result. Four bytes of 0xFF give 0xFFFFFFFF.
							Arrays.fill(pointerBuff, (byte) (int) integerSetting.getDefaultMemoryValue());
						} else {
							Arrays.fill(pointerBuff, IVTUtils.getDefaultMemoryValue());
						}
						integerSetting.setValueToWrite(UctUtils.getLongValueFromByteArray(pointerBuff, 0, currentPointerSize));
					}
				}
			}
			
			// A reserved pointer gets an address made only of the default fill byte, as wide as
			// its size setting.
			if(IVTUtils.isMemorySegmentReserved(ivtPointer)) {
				int currentPointerSize = ivtPointer.getSizeInBytesFromSetting();
				byte[] pointerBuff = new byte[currentPointerSize];
				Arrays.fill(pointerBuff, IVTUtils.getDefaultMemoryValue());
				long address = UctUtils.getLongValueFromByteArray(pointerBuff, 0, currentPointerSize);
				ivtPointer.setAddress(address);
			}
		}
	}
	
	// Process the IVT structs settings from the user imported file
	private void processIvtStructSettings(ByteBuffer byteImage) {
		List<StructSetting> structSettings = getIvtConfig().getIVTComponents().getStructSettingList();
		BootUtils.processStructSettings(structSettings, byteImage);
		// update the enable states of all settings
		IVTUtils.updateAllSettingsEnState();

		// Update the boot header config from boot storage with the new settings
		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		if (stIvtRecords != null) {
			for (StructSetting structSetting : structSettings) {
				StorageBootStructSetting stStructSetting = stIvtRecords.getStructFromStorageByName(structSetting.getId());
				if (stStructSetting != null) {
					BootStorageUtils.updateStorageStructSetting(stStructSetting, structSetting);
				}
			}
		}
	}

	// Process the pointer configurations settings from the user imported file
	private void processPointerConfigurationsInputData(ByteBuffer byteImage) {
		for (IVTPointer ivtPointer : pointers) {
			APointerModule pointerModule = ivtPointer.getPointerModule();
			if (pointerModule instanceof PointerConfiguration) {
				PointerConfiguration pointerConfiguration = (PointerConfiguration) pointerModule;
				// Clears previous values so that fields not read from this image do not keep old
				// data.
				pointerConfiguration.resetAllSettings();
				AModuleStructSetting moduleStruct = pointerConfiguration.getModuleStruct();
				// offset of the module struct, set only for config structs
				int moduleStructOffset = 0;
				if (moduleStruct instanceof ConfigStructSetting) {
					ConfigStructSetting configStructSetting = (ConfigStructSetting) moduleStruct;
					moduleStructOffset = configStructSetting.getOffsetValue();
				}
				// iterate through all the inner structs settings from the module struct and
				// process them
				CustomComponents moduleStructComponents = moduleStruct.getComponents();
				if (moduleStructComponents != null) {
					for (StructSetting structSetting : moduleStructComponents.getStructSettingsList()) {
						for (StructSetting childStruct : structSetting.getStructSettingList()) {
							// Structs of a reserved pointer are reset to their initial values
							// instead of being read from the image.
							if (!ivtPointer.isReserved()) {
								BootUtils.processStructSetting(childStruct, byteImage, moduleStructOffset);
							} else {
								BootUtils.resetStructToInitialValues(childStruct);
							}
						}
					}
				}
				// The reserved state is updated before updateComponentsState so components see the
				// new state.
				StorageIVTUtils.updateSysImgReservedState(ivtPointer, pointerConfiguration, true);
				pointerModule.updateComponentsState();
				// update the module struct and corresponding pointer configuration from boot
				// image config
				if (moduleStructComponents != null) {
					for (StructSetting structSetting : moduleStructComponents.getStructSettingsList()) {
						for (StructSetting childStruct : structSetting.getStructSettingList()) {
							StorageIVTRecords stRecords = StorageIVTUtils.getStIvtRecords();
							if (stRecords != null) {
								StorageBootStructSetting stStruct = stRecords.getStructFromStorageByName(structSetting.getId());
								if (stStruct != null) {
									BootStorageUtils.updateStorageStructSetting(stStruct, childStruct);
								}
							}
						}
					}
				}
			}
		}
	}

	// Process the pointers settings from the user imported file
	private void processPointersInputData(ByteBuffer byteImage) {
		long memoryBaseAddress = 0;
		// Update the pointers according to the user imported file
		List<@NonNull IVTPointerSetting> pointersXmlSettings = getIvtPointerTable().getIvtPointersList();
		// Entry offsets must be set before the loop, which reads each entry at getOffsetValue().
		IVTUtils.checkAndSetAllPointerSettingsOffsetValues(this, byteImage);
		// Assumes the pointer list has at least as many entries as the XML table, in the same
		// order.
		for (int index = 0; index < getIvtPointerTable().getIvtPointersNumber(); index++) {
			IVTPointerSetting pointerXmlSetting = pointersXmlSettings.get(index);
			assert pointerXmlSetting != null;
			IVTPointer currentPointer = pointers.get(index);
			// Address is shown in hex and size in decimal.
			currentPointer.setAddrHexFormat(true);
			currentPointer.setSizeHexFormat(false);
			currentPointer.setFilePath(pointerXmlSetting.getFilePath().getInitValue());
			currentPointer.setLocked(pointerXmlSetting.getAddrLocked().getInitialState());
			currentPointer.setName(pointerXmlSetting.getName());
			currentPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(currentPointer));
			// Update the custom fields settings from each pointer according to the xml
			IVTUtils.resetCustomFieldSettings(currentPointer);
			IVTUtils.checkCustomFieldState(currentPointer);
			// Update the pointer custom fields from storage
			StorageIVTUtils.updatePointerCustomFieldsInStorage(currentPointer);
			// Reset the image module settings and its UI components
			APointerModule pointerModule = currentPointer.getPointerModule();
			if (pointerModule instanceof PointerImage) {
				pointerModule.resetAllSettings();
				IVTPointerComponentsPanel pointerNode = IVTLayoutUtils.getIvtPointerNodeByName(currentPointer.name);
				if (pointerNode != null) {
					APointerModuleNode<?> pointerModuleNode = pointerNode.getPointerModuleNode();
					if (pointerModuleNode != null) {
						pointerModuleNode.resetAllUIComponentsValues();
					}
				}
			}
			// get the corresponding buffer in order to generate a byte array for extracting
			// the specific bytes according to the xml pointer settings
			byte[] currentPointerBuffer = new byte[pointerXmlSetting.getSizeValue()];
			int pointerXmlSettingOffset = pointerXmlSetting.getOffsetValue();
			for (int i = 0; i < pointerXmlSetting.getSizeValue(); i++) {
				// Absolute get does not move the buffer position. It throws
				// IndexOutOfBoundsException when offset plus size passes the buffer limit.
				currentPointerBuffer[i] = byteImage.get(pointerXmlSettingOffset + i);
			}
			// Byte order is normalised first, so the field offsets below refer to the converted
			// buffer.
			currentPointerBuffer = NumberFormatter.convertEndianness(currentPointerBuffer, pointerXmlSetting.getSizeValue(), pointerXmlSetting.getByteOrder());
			// The address is read from the image only when its field width is between 1 and the
			// entry size. Otherwise the XML initial address is kept.
			if (pointerXmlSetting.getStartAddress().getImageBytes() > 0 && pointerXmlSetting.getStartAddress().getImageBytes() <= pointerXmlSetting.getSizeValue()) {
				long address = UctUtils.getLongValueFromByteArray(currentPointerBuffer, pointerXmlSetting.getStartAddress().getImageOffset(), pointerXmlSetting.getStartAddress().getImageBytes());
				if (pointerXmlSetting.isReferencePointer()) {
					IntegerSetting memoryBaseAddrSetting = IVTUtils.getMemoryBaseAddrSetting();
					if (memoryBaseAddrSetting != null) {
						// The base is the reference pointer's address in the image minus its start
						// address in the XML. A read of 0x60001000 against an initial 0x1000 gives
						// a base of 0x60000000.
						memoryBaseAddress = address - pointerXmlSetting.getInitialStartAddressVal();
						memoryBaseAddrSetting.setValueToWrite(memoryBaseAddress);
					}
				}
				currentPointer.setAddress(address);
			} else {
				currentPointer.setAddress(pointerXmlSetting.getInitialStartAddressVal());
			}

			// Same width rule as the address. An unusable width keeps the XML initial size.
			if (pointerXmlSetting.getPointerSize().getImageBytes() > 0 && pointerXmlSetting.getPointerSize().getImageBytes() <= pointerXmlSetting.getSizeValue()) {
				long size = UctUtils.getLongValueFromByteArray(currentPointerBuffer, pointerXmlSetting.getPointerSize().getImageOffset(), pointerXmlSetting.getPointerSize().getImageBytes());
				// an all-ones size falls back to the initial size
				if(size == 4294967295L) {
					size = pointerXmlSetting.getInitialPointerSizeVal();
				}
				currentPointer.setSize(size);
			} else {
				currentPointer.setSize(pointerXmlSetting.getInitialPointerSizeVal());
			}

			IVTUtils.updatePointerSettingAddress(currentPointer, IVTUtils.getMemoryBaseAddrValue() + currentPointer.getStartAddressProperty().get());
			// Update the size settings for a specific pointer
			IVTUtils.updatePointerSettingSize(currentPointer, currentPointer.getSizeProperty().get());
		}

		for (IVTPointer ivtPointer : pointers) {
			if (!IVTUtils.isMemorySegmentReserved(ivtPointer)) {
				// Rebases every non-reserved pointer against the base taken from the reference
				// pointer, which may come after them in the table. For example, a base of
				// 0x60000000 turns a read address of 0x60002000 into 0x2000, while its setting is
				// rewritten as 0x60002000. Reserved pointers keep the raw values read from the
				// image.
				long newStartAddrValue = ivtPointer.getStartAddress() - memoryBaseAddress;
				ivtPointer.setAddress(newStartAddrValue);
				IVTUtils.updatePointerSettingAddress(ivtPointer, (memoryBaseAddress + newStartAddrValue));
			}
		}
		// Written again after the loops, so with no reference pointer in the table the base
		// setting ends up as 0.
		IntegerSetting memoryBaseAddrSetting = IVTUtils.getMemoryBaseAddrSetting();
		if (memoryBaseAddrSetting != null) {
			memoryBaseAddrSetting.setValueToWrite(memoryBaseAddress);
		}
	}


	public void updateDeviceTypeBasedOnIvtImage() {
		EnumSetting bootDeviceTypeSetting = IVTUtils.getDeviceTypeEnumSetting();
		if (bootDeviceTypeSetting != null) {
			ImageAddress ivtImageAddrSetting = getIvtImageSetting().getImageAddr();
			ConstraintsSetting constraints = getIvtConfig().getConstraints();
			if (constraints != null) {
				for (DefaultValueSetting ivtImgDefaultValue : ivtImageAddrSetting.getDefaultValuesSetting(constraints)) {
					if (ivtImageMemSeg.getStartAddress() == ivtImgDefaultValue.getValue()) {
						// get the BootDeviceType values that are disabled and add them into the list
						List<String> disabledBootDeviceTypes = new ArrayList<>();
						for (ABaseComponentSetting.DisableCondition disableCondition : ivtImgDefaultValue.getDisableConditionsList()) {
							if (disableCondition.getFieldId().equals("device_type")) {
								disabledBootDeviceTypes.add(disableCondition.getFieldValue());
							}
						}
						// select each device type item that is not disabled
						for (EnumSetting.ItemSetting itemSetting : bootDeviceTypeSetting.getItems()) {
							// Every item that is not disabled is selected in turn, so the last one
							// stays selected. A later matching default value overrides an earlier
							// one.
							if (!disabledBootDeviceTypes.contains(itemSetting.getLabel())) {
								bootDeviceTypeSetting.setCurrentSelection(itemSetting.getLabel());
							}
						}
					}
				}
			}
		}
	}
	
	private void updateDeviceTypeBasedOnAlignment(ByteBuffer byteImage) {
		List<AlignToValueSetting> alignSettings = getIvtAlignToValueSetting();
		List<@NonNull IVTPointerSetting> pointersXmlSettings = getIvtPointerTable().getIvtPointersList();
		for (AlignToValueSetting alignSetting : alignSettings) {
			int alignValue = (int)alignSetting.getValueInBytes();
			// A zero alignment would make the modulo below throw ArithmeticException.
			if(alignValue == 0) {
				continue;
			}
			boolean allPointersAligned = true;
			for (int index = 0; index < getIvtPointerTable().getIvtPointersNumber(); index++) {
				IVTPointerSetting pointerXmlSetting = pointersXmlSettings.get(index);
				assert pointerXmlSetting != null;
				byte[] currentPointerBuffer = new byte[pointerXmlSetting.getSizeValue()];
				int pointerXmlOffsetValue = pointerXmlSetting.getOffsetValue();
				for (int i = 0; i < pointerXmlSetting.getSizeValue(); i++) {
					currentPointerBuffer[i] = byteImage.get(pointerXmlOffsetValue + i);
				}
				currentPointerBuffer = NumberFormatter.convertEndianness(currentPointerBuffer, pointerXmlSetting.getSizeValue(), pointerXmlSetting.getByteOrder());
				long address = UctUtils.getLongValueFromByteArray(currentPointerBuffer, pointerXmlSetting.getStartAddress().getImageOffset(), pointerXmlSetting.getStartAddress().getImageBytes());
				// skip the check for pointers with an address of -1
				if(address != -1L) {
					if (address % alignValue != 0) {
						allPointersAligned = false;
						break;
					}
				}
			}
			if(allPointersAligned) {
				EnumSetting deviceType = IVTUtils.getDeviceTypeEnumSetting();
				if (deviceType != null) {
					for(EnumSetting.ItemSetting itemSetting : deviceType.getItems()) {
						// allMatch is true on an empty stream, so an alignment setting without
						// disable conditions never selects an item. Otherwise the first item not
						// named by every condition wins.
						boolean disableCondContainItemSetting = alignSetting.getDisableConditionsList().stream().allMatch(disableCond -> disableCond.getFieldValue().equals(itemSetting.getLabel()));
						if(!disableCondContainItemSetting) {
							deviceType.setCurrentSelection(itemSetting.getLabel());
							// Returning here means the first alignment setting that all pointers
							// satisfy decides the device type, and later settings are not checked.
							return;
						}
					}
				}
			}
			
		}
	}

	private void updatePointersState() {
		for (IVTPointer ivtPointer : getPointersList()) {
			IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
			if(IVTUtils.isMemorySegmentReserved(ivtPointer)) {
				ivtPointer.setReserved(true);
				StorageIVTUtils.updateStorageIvtPointerState(ivtPointer);
				if(pointerSetting != null) {
					if (pointerSetting.hasDefaultMemoryValue()) {
						pointerSetting.getStartAddress().setValueToWrite(pointerSetting.getDefaultMemoryValue());
						// A reserved pointer has both its address and its size set to the fill
						// value.
						pointerSetting.getPointerSize().setValueToWrite(pointerSetting.getDefaultMemoryValue());
					} else {
						pointerSetting.getStartAddress().setValueToWrite(IVTUtils.getDefaultMemoryValue());
						pointerSetting.getPointerSize().setValueToWrite(IVTUtils.getDefaultMemoryValue());
					}
				}
			} else {
				ivtPointer.setReserved(false);
				StorageIVTUtils.updateStorageIvtPointerState(ivtPointer);
				if(pointerSetting != null) {
					// The stored address is absolute, base plus the pointer's relative start.
					pointerSetting.getStartAddress().setValueToWrite(IVTUtils.getMemoryBaseAddrValue()+ivtPointer.getStartAddress());
					pointerSetting.getPointerSize().setValueToWrite(ivtPointer.getSizeProperty().get());
				}
			}
		}
	}

	public void exportIvtImageBinaryFormat(File selectedFile) {
		try {
			if (!selectedFile.exists()) {
				// A failed createNewFile is only logged. The write below still runs, and
				// FileOutputStream creates the file itself.
				if (!selectedFile.createNewFile()) {
					LOGGER.log(Level.WARNING, "Error creating new file ");
				}
			}
			try (FileOutputStream outputStream = new FileOutputStream(selectedFile)) {
				outputStream.write(getBinaryIncludingGmac());
				outputStream.flush();
				// if wrote successfully -> isSaved to true
				IVTController.getInstance().setSaved(true);
			} catch (IOException err) {
				LOGGER.log(Level.WARNING, "Error writing to file ", err);
			}
		} catch (IOException exception) {
			LOGGER.log(Level.WARNING, "Error while creating a new file during the IVT image export " , exception);
		}
	}

	public void exportIvtImageInCFormat(File selectedFile) {
		// Opening the stream truncates the file, so a failed generation leaves it empty.
		try (FileOutputStream fileOutputStream = new FileOutputStream(selectedFile)) {
			// Code is regenerated first so the result read next matches the current settings.
			IVTController.getInstance().requestRegenerateCode();
			AExportWizard.GenerationResult generationResult = AExportWizard.GenerationResult.fromScriptResult(IVTController.getInstance().getGeneratedCode());
			if (generationResult.wasSuccessful) {
				Collection<@NonNull ISourceFile> sourceFiles = generationResult.getGeneratedSourceFiles();
				assert sourceFiles != null;
				for (ISourceFile source : sourceFiles) {
					// All generated sources are concatenated into the one file as UTF-8.
					fileOutputStream.write(source.getAsString().getBytes(Charset.forName("UTF-8")));
					fileOutputStream.flush();
				}
			}
		} catch (IOException writeException) {
			LOGGER.log(Level.WARNING, "Error while writing into the file", writeException);
		}
	}
}
