package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.DefaultValueSetting;
import com.ralvelor.swtools.bootimage.settings.EnableStateSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ImageAddress;
import com.ralvelor.swtools.bootimage.settings.ImageLengthSetting;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedValuesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.IsFileValidResult;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.setting.BaseAddrSetting;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Class containing IVT Image components
 *
 */
public class IVTImage {

	private static final Logger LOGGER = LogManager.getLogger(IVTImage.class);
	private MemorySegment ivtImageMemSeg;
	private ArrayList<@NonNull MemorySegment> ivtSegments;
	private List<@NonNull IVTPointer> pointers;


	/**
	 * Sums an upper bound for the blob from every pointer that has a pointer or custom pointer
	 * setting, then adds the IVT header length and the largest size of each struct input file.
	 * Pointers with neither setting add nothing. A pointer with no known limit adds 200 * 1024 *
	 * 1024 = 209715200 bytes.
	 */
	public int getMaximumBlobSize() {
		int maxSize = 0;

		for (IVTPointer pointer : pointers) {
			IVTPointerSetting pointerSetting = pointer.getIvtPointerXmlSetting();
			CustomPointerSetting customPointerSetting = pointer.getCustomPointerXmlSetting();
			// The pointer setting takes precedence; the custom setting is read only when the
			// pointer setting is null.
			if (pointerSetting != null || customPointerSetting != null) {
				ImageLengthSetting imageLength = null;
				if (pointerSetting != null) {
					imageLength = pointerSetting.getFilePath().getHeader().getImageLength();
				} else if (customPointerSetting != null) {
					imageLength = customPointerSetting.getFilePath().getHeader().getImageLength();
				}
				if (imageLength != null) {
					// Use the maximum image length defined by the header
					maxSize += imageLength.getMaxLengthValue();
				} else {
					ConstraintsSetting constraintsSetting = IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints();
					List<ConstraintsRefs.LimitValuesRef> limitConstraints = new ArrayList<>();
					if (pointerSetting != null) {
						limitConstraints = pointerSetting.getPointerSize().getLimitValuesRefs();
					} else if (customPointerSetting != null) {
						limitConstraints = customPointerSetting.getPointerSize().getLimitValuesRefs();
					}
					// Limit references count only when the configuration has constraints;
					// otherwise the pointer image's code length constraint is used instead.
					if (!limitConstraints.isEmpty() && constraintsSetting != null) {
						for (ConstraintsRefs.LimitValuesRef limitConstraint : limitConstraints) {
							LimitValuesSetting limitRange = constraintsSetting.getLimitValuesById(limitConstraint.getLimitValuesReference());
							// Limits in a disabled state add nothing to the bound.
							if (limitRange != null && !limitRange.getCurrentDisableState().get()) {
								maxSize += limitRange.getMaxLimitValue();
							}
						}
						List<ConstraintsRefs.ReservedValuesRef> reservedValuesRefList = new ArrayList<>();
						if (pointerSetting != null) {
							reservedValuesRefList = pointerSetting.getStartAddress().getReservedValuesRefList();
						} else if (customPointerSetting != null) {
							reservedValuesRefList = customPointerSetting.getStartAddress().getReservedValuesRefList();
						}
						for (ConstraintsRefs.ReservedValuesRef reservedValuesRef : reservedValuesRefList) {
							ReservedValuesSetting reservedRange = constraintsSetting.getReservedRangeById(reservedValuesRef.getReservedValuesReference());
							if (reservedRange != null && !reservedRange.getCurrentDisableState().get()) {
								// A reserved range adds end - start + 1 bytes only when both
								// bounds are above zero, so start 0x100 and end 0x1FF add 256.
								if (reservedRange.getEndReservedValue() > 0 && reservedRange.getStartReservedValue() > 0) {
									maxSize += reservedRange.getEndReservedValue() - reservedRange.getStartReservedValue() + 1;
								}
								// A single reserved value is also added when positive, on top of
								// any range from the same entry.
								if (NumberFormatValidator.getIntValueFromString(reservedRange.getReservedValue()) > 0) {
									maxSize += NumberFormatValidator.getIntValueFromString(reservedRange.getReservedValue());
								}
							}
						}
					} else {
						// Search for limits constraint in the pointer image
						PointerImage pointerImage = IVTLayoutUtils.getPointerImageForPointer(pointer.name);
						if (pointerImage != null) {
							IntegerSetting codeLengthSetting = pointerImage.getCodeLengthSetting();
							if (codeLengthSetting != null) {
								ConstraintsRefs constraints = codeLengthSetting.getConstraintsRefs();
								if (constraints != null) {
									Long limitValue = IVTUtils.getMaximumLimitConstraint(constraints);
									if (limitValue != null) {
										maxSize += limitValue;
									} else {
										// There is no limits constraint defined for this pointer size in RAM
										maxSize += 200 * 1024 * 1024;
									}
								} else {
									// There are no constraints defined for the code length
									maxSize += 200 * 1024 * 1024;
								}
							} else {
								// There is no limits constraint defined for this pointer size in pointer image
								maxSize += 200 * 1024 * 1024;
							}
						} else {
							// There is no limits constraint defined for this pointer size in RAM
							maxSize += 200 * 1024 * 1024;
						}
					}
				}
			}
		}
		// Include IVT Header size
		maxSize += getIvtConfig().getIVTHeader().getImageLengthValue();
		// Include struct input files size
		for (StructSetting structSetting : getIvtConfig().getIVTComponents().getStructSettingList()) {
			for (InputFileSetting inputFile : structSetting.getInputFiles()) {
				maxSize += BootUtils.getMaximumSizeOfInputFileSetting(inputFile, getIvtConfig().getConstraints());
			}
		}
		return maxSize;
	}

	/**
	 * Function that imports blob image to IVT model
	 *
	 * @param selectedFile   Blob file
	 * @param selectedDirectory   Folder which contains IVT components and BIN components
	 */
	public boolean importBlobImage(File selectedFile, @Nullable File selectedDirectory, @Nullable List<Long> addrList) {
		// Flags the blob import as running for the controller; the flag is cleared just before the
		// final return.
		boolean importSuccessful = false;
		IVTController.getInstance().setBlobImportProcessRunning(true);
		EnumSetting bootDeviceSetting = IVTUtils.getDeviceTypeEnumSetting();
		// An empty selection means no device type setting existed, and informBootDeviceSelection
		// then stays silent.
		String bootDeviceSelection = "";
		if (bootDeviceSetting != null) {
			bootDeviceSelection = bootDeviceSetting.getCurrentSelection();
		}
		Display currentDisplay = Display.getCurrent();
		if (selectedFile.exists()) {
			// The size check runs before any bytes are read, so a blob over the computed bound is
			// rejected without loading it.
			if (selectedFile.length() > getMaximumBlobSize()) {
				if (currentDisplay != null) {
					MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorBlobAlertTitle,
							MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_BlobTooBig), selectedFile.length(), getMaximumBlobSize()));
				}
				return importSuccessful;
			}
			// If reading fails, data stays zero length, and the stream read below can only report
			// the empty-file warning.
			byte[] data = new byte[0];
			try {
				data = Files.readAllBytes(Paths.get(selectedFile.getPath()));
			} catch (IOException e) {
				LOGGER.log(Level.WARNING, "Error while reading to file ", e);
			}
			try (FileInputStream inputStream = new FileInputStream(selectedFile)) {
				// A zero-length request returns 0 rather than -1, so an empty file reaches the
				// warning through the length check.
				if (inputStream.read(data, 0, data.length) != -1 && selectedFile.length() > 0) {
					ByteBuffer byteImage = ByteBuffer.wrap(data);
					assert byteImage != null;
					IsFileValidResult result = processBlobImageBinaryInput(byteImage, selectedDirectory, addrList);
					importSuccessful = result.isFileValid();
					if (currentDisplay != null) {
						// Reserved pointer reset, UI refresh and the boot device notice happen
						// only when a display exists; headless imports only update the model.
						if (result.isFileValid()) {
							resetToDefaultReservedPointers();
							IVTLayoutUtils.refreshUI(this);
							informBootDeviceSelection(bootDeviceSelection);
						} else {
							String errorType = result.getHeaderComponent();
							if (errorType != null) {
								// These strings must match the header component names set in the
								// validation result; any other name falls back to the generic
								// invalid-file message.
								if (errorType.equals("image version") || errorType.equals("image header tag") || errorType.equals("image length")) {
									MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorBlobAlertTitle,
											UtilsText.safeString(Messages.Msg_InvalidHeaderValue) + MessageFormat.format(UtilsText.safeString(Messages.Msg_InvalidHeaderValue_ExpectedActualValues),
													result.getHeaderComponent(), result.getExpectedValue(), result.getActualValue()));
								} else if (errorType.equals("structure size (bytes)")) {
									MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorBlobAlertTitle,
											UtilsText.safeString(Messages.Msg_InvalidImageStructure) + MessageFormat.format(UtilsText.safeString(Messages.Msg_InvalidHeaderValue_ExpectedActualValues),
													result.getHeaderComponent(), result.getExpectedValue(), result.getActualValue()));
								} else {
									MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorBlobAlertTitle, Messages.InvalidFileError);
								}
							} else {
								MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorBlobAlertTitle, Messages.InvalidFileError);
							}
						}
					}
				} else {
					if (currentDisplay != null) {
						MessageDialog.openWarning(currentDisplay.getActiveShell(), Messages.WarningBlobAlertTitle, Messages.EmptyFileError);
					}
				}
			} catch (IOException err) {
				LOGGER.log(Level.WARNING, "Error while reading to file ", err);
			}
		} else {
			if (currentDisplay != null) {
				MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_FileDoesNotExist);
			}
		}
		IVTController.getInstance().setBlobImportProcessRunning(false);
		return importSuccessful;
	}

	/**
	 * Tells the user when the import changed the boot device type. Nothing is shown when there was
	 * no earlier selection or it is unchanged.
	 */
	private static void informBootDeviceSelection(String previousSelection) {
		Display currentDisplay = Display.getCurrent();
		EnumSetting bootDeviceSetting = IVTUtils.getDeviceTypeEnumSetting();
		if (bootDeviceSetting != null) {
			if (!previousSelection.equals("")) {
				if (!previousSelection.equals(bootDeviceSetting.getCurrentSelection())) {
					if (currentDisplay != null) {
						MessageDialog.openInformation(currentDisplay.getActiveShell(), Messages.InfoTitle_ChangeBootDevice,
								MessageFormat.format(UtilsText.safeString(Messages.InfoMsg_ChangeBootDevice), previousSelection, bootDeviceSetting.getCurrentSelection()));
					}
				}
			}
		}
	}

	/**
	 * Function that validates IVT image
	 *
	 * @param byteImage      Image buffer
	 * @return {@link IsFileValidResult}
	 */
	public IsFileValidResult processIvtImageBinaryInput(ByteBuffer byteImage) {
		// The header is checked against the IVT image segment size, and components are read only
		// from a buffer that passed that check.
		IsFileValidResult result = BootUtils.isFileValid(getIvtHeaderSetting(),
				byteImage, ivtImageMemSeg.getSizeProperty().get(), null, getIvtHeaderSetting().getOffsetValue(), 0);
		if (result.isFileValid()) {
			processIVTImageComponents(byteImage);
		}
		return result;
	}

	/**
	 * Function that validates and imports BLOB image in IVT Model
	 *
	 * @param byteImage      Image buffer
	 * @param selectedDirectory   Folder which contains IVT components and BIN components
	 * @return {@link IsFileValidResult}
	 */
	public IsFileValidResult processBlobImageBinaryInput(ByteBuffer byteImage, @Nullable File selectedDirectory, @Nullable List<Long> addrList) {
		// Starts as invalid, so a configuration without constraints returns a failed result.
		IsFileValidResult result = new IsFileValidResult();
		result.setFileValid(false);
		ConstraintsSetting constraints = getIvtConfig().getConstraints();
		if (constraints != null) {
			ImageAddress ivtImgAddrSetting = getIvtImageSetting().getImageAddr();
			List<DefaultValueSetting> defaultValuesSettings = ivtImgAddrSetting.getDefaultValuesSetting(constraints);
			if (!defaultValuesSettings.isEmpty()) {
				// Each default IVT image address is tried in order and the first that validates
				// wins. If none validates, the last attempt's result is returned.
				for (DefaultValueSetting defaultValueSetting : defaultValuesSettings) {
					result = validateAndImportBlob(byteImage, defaultValueSetting.getValue(), selectedDirectory, addrList);
					if (result.isFileValid()) {
						break;
					}
				}
			} else {
				result = validateAndImportBlob(byteImage, ivtImgAddrSetting.getValue(), selectedDirectory, addrList);
			}
		}
		return result;
	}

	/**
	 * Addresses count as offsetted by a base address when the blob setting lists base addresses
	 * and the image address has enumerated values. In that case the IVT image is taken from
	 * extracted bytes rather than from a fixed position.
	 */
	private IsFileValidResult validateAndImportBlob(ByteBuffer byteImage, long ivtImageStartAddressValue, @Nullable File selectedDirectory, @Nullable List<Long> addrList) {
		long blobStartAddress = 0;
		boolean areAddressesOffsetted = false;
		List<BaseAddrSetting> baseAddrSettingList = getIvtConfig().getIVTComponents().getBlobSetting().getBaseAddr();
		EnumSetting imageValues = getIvtImageSetting().getImageAddr().getImageValues();
		if (baseAddrSettingList != null && imageValues != null) {
			// Addresses are offsetted by some base address
			areAddressesOffsetted = true;
		}
		IsFileValidResult result = new IsFileValidResult();
		result.setFileValid(false);
		// Check that the blob is large enough to contain the IVT image
		if (!areAddressesOffsetted) {
			// Without offsets the IVT image sits at its start address, so a start of 0x1000 with a
			// size of 0x200 needs at least 0x1200 bytes.
			if (byteImage.capacity() < (int) ivtImageStartAddressValue + (int) ivtImageMemSeg.getSizeProperty().get()) {
				return result;
			}
		} else if (byteImage.capacity() < (int) ivtImageMemSeg.getSizeProperty().get()) {
			return result;
		}
		ByteBuffer extractedIvtImageBytes = IVTUtils.extractIvtImageBytes(byteImage);
		byte[] ivtImageBytes =
				areAddressesOffsetted
					? UctUtils.getBytesFromBuffer(extractedIvtImageBytes, 0, (int) ivtImageMemSeg.getSizeProperty().get())
					: UctUtils.getBytesFromBuffer(byteImage, (int) ivtImageStartAddressValue, (int) ivtImageMemSeg.getSizeProperty().get());
		ByteBuffer ivtImageBuffer = ByteBuffer.wrap(ivtImageBytes);
		if (ivtImageBuffer != null) {
			result = BootUtils.isFileValid(getIvtHeaderSetting(),
					ivtImageBuffer, ivtImageMemSeg.getSizeProperty().get(), null, getIvtHeaderSetting().getOffsetValue(), 0);
			if (result.isFileValid()) {
				long ivtImageStartAddrFromBlob = 0;
				if (areAddressesOffsetted) {
					ivtImageStartAddrFromBlob = selectIvtImageStartAddressValue();
					// -1 stops the import before any component is processed, returning the header
					// result as it stands.
					if (ivtImageStartAddrFromBlob == -1) {
						return result;
					}
				}
				// Process each IVT image component
				processIVTImageComponents(ivtImageBuffer);
				// Update base address of segments according to IVT image decision
				if (areAddressesOffsetted) {
					if (baseAddrSettingList != null) {
						boolean blobStartAddressChanged = false;
						for (BaseAddrSetting baseAddr : baseAddrSettingList) {
							EnableStateSetting enableState = baseAddr.getEnableState();
							String fieldValue = enableState.getFieldValue();
							if (fieldValue != null) {
								// Since segments are adding in processIVTImageComponents(ivtImageBuffer) function, then process the base address
								long fieldValueLong = NumberFormatValidator.getDecimalLongFromXmlHex(fieldValue);
								ImageAddress ivtImageAddressSetting = getIvtImageSetting().getImageAddr();
								// Only a base address whose value equals the selected start and
								// whose enable field is the IVT image address moves the IVT image.
								if (fieldValueLong == ivtImageStartAddrFromBlob && ivtImageAddressSetting.getId().equals(enableState.getFieldId())) {
									ivtImageAddressSetting.setValueToWrite(ivtImageStartAddrFromBlob);
									ivtImageMemSeg.setAddress(ivtImageStartAddrFromBlob);
									blobStartAddressChanged = true;
									break;
								}
							}
						}
						if (blobStartAddressChanged) {
							// The blob start becomes the lowest segment start address. It stays 0
							// when no segments exist or no base address matched.
							Optional<MemorySegment> minSegment = ivtSegments.stream().min(Comparator.comparing(MemorySegment::getStartAddress));
							blobStartAddress = minSegment.isPresent() ? minSegment.get().getStartAddress() : blobStartAddress;
						}
					}
				} else {
					ivtImageMemSeg.setAddress(ivtImageStartAddressValue);
				}
				// The life cycle is read from the whole blob, not from the extracted IVT image
				// buffer.
				processLifeCycle(byteImage);

				ConstraintsSetting ivtConstraints = getIvtConfig().getConstraints();
				if (ivtConstraints != null) {
					boolean isUpdated = false;
					// Update boot device type by processing offsetted addresses
					Map<String, Long> bootDeviceTypes = createBootDevicesTypeMap();
					// When several boot device types share one address, the address alone cannot
					// pick one, so the blob contents and limits decide.
					if (areBootDeviceTypesWithSameAddress(bootDeviceTypes)) {
						isUpdated = updateDeviceTypesBasedOnAddressAndLimits(byteImage, bootDeviceTypes);
						if (isUpdated) {
							// A device type picked this way switches the pointer passes below to
							// offsetted addressing.
							areAddressesOffsetted = true;  // set flag

							// Set blob start address and IVT image address for the current device type
							EnumSetting currentDeviceType = IVTUtils.getDeviceTypeEnumSetting();
							if (currentDeviceType != null) {
								BaseAddrSetting baseAddr = getBaseAddressByFieldValue(currentDeviceType.getId(),
										currentDeviceType.getCurrentSelection());
								if (baseAddr != null) {
									blobStartAddress = NumberFormatValidator.getDecimalLongFromXmlHex(baseAddr.getValue());
								}
								String currentDeviceTypeValue = currentDeviceType.getCurrentSelection();
								Long value = bootDeviceTypes.get(currentDeviceTypeValue);
								if (value != null) {
									ivtImageMemSeg.setAddress(value);
								}
							}
						}
					}
					// Fallback order: the IVT image decides when default values exist, otherwise
					// blob alignment does.
					if (!isUpdated) {
						// Update boot device based on default setting
						List<DefaultValueSetting> defaultValuesList = ivtConstraints.getDefaultValuesList();
						if (!defaultValuesList.isEmpty()) {
							updateDeviceTypeBasedOnIvtImage();
						} else {
							updateDeviceTypeBasedOnAlignment(byteImage);
						}
					}
				}
				EnumSetting deviceTypeEnum = IVTUtils.getDeviceTypeEnumSetting();
				if (deviceTypeEnum != null) {
					// Update storage scalar setting
					StorageIVTUtils.updateStorageScalarSetting(deviceTypeEnum, deviceTypeEnum.getCurrentSelection());
					EnumSetting.ItemSetting currentItemSetting = deviceTypeEnum.getItemByLabel(deviceTypeEnum.getCurrentSelection());
					// When the chosen device item is in a disabled state, each of its condition
					// enum settings is moved. It goes to the first allowed value when the state is
					// true, and otherwise away from the listed values to the first item not among
					// them.
					if (currentItemSetting != null && currentItemSetting.getCurrentDisableState().get()) {
						List<EnableStateSetting> enableStateSettings = currentItemSetting.getEnableStatesList();
						for (EnableStateSetting enableState : enableStateSettings) {
							String conditionField = enableState.getConditionField();
							List<String> possibleConditionValues = enableState.getConditionPossibleValues();
							ABaseComponentSetting conditionComponent = IVTUtils.getSettingById(conditionField);
							if (conditionComponent instanceof EnumSetting) {
								EnumSetting conditionEnumSetting = (EnumSetting) conditionComponent;
								if (enableState.getState()) {
									// Select current selection
									EnumSetting.ItemSetting newSelection = conditionEnumSetting.getItemByLabel(possibleConditionValues.get(0));
									if (newSelection != null) {
										conditionEnumSetting.setCurrentSelection(newSelection.getLabel());
										conditionEnumSetting.setValueToWrite(newSelection.getItemValue());
									}
								} else {
									// Left unchanged when the current selection is already outside
									// the listed values.
									if (possibleConditionValues.contains(conditionEnumSetting.getCurrentSelection())) {
										for (EnumSetting.ItemSetting itemSetting : conditionEnumSetting.getItems()) {
											if (!possibleConditionValues.contains(itemSetting.getLabel())) {
												conditionEnumSetting.setCurrentSelection(itemSetting.getLabel());
												break;
											}
										}
									}
								}
							}
						}
					}
				}
				// Process custom structs
				processCustomStructSettings(byteImage);
				// Check the state of custom fields
				IVTUtils.checkCustomFieldState(ivtImageMemSeg);
				// Process additional pointers in Input File component settings
				processInputFileSettings(byteImage, selectedDirectory);
				// Process SPI Parameters
				processSpiParameters(byteImage);
				// Process IVT Pointers
				// Check whether application is running in headless mode or not
				boolean headlessMode = false;
				Display display = Display.getCurrent();
				// Headless is assumed either from the property or from the absence of a display on
				// this thread, and is passed to both pointer passes.
				if (SWToolsProperties.isHeadlessOn() || display == null) {
					headlessMode = true;
				}
				// Remove custom pointers from the pointer list
				pointers.removeIf(pointer -> pointer.getCustomPointerXmlSetting() != null);
				// Process pointers
				processPointers(byteImage, blobStartAddress, areAddressesOffsetted, headlessMode, selectedDirectory);
				// Process custom pointers
				processCustomPointers(byteImage, headlessMode, blobStartAddress, areAddressesOffsetted, selectedDirectory, addrList);
				// Runs after both pointer passes, once all pointers from this blob are in place.
				IVTUtils.setDefaultReservedPointersValue();
			}
		}
		return result;
	}

}
