/*
 * Static helpers that keep the in-memory IVT model (image segment, pointers, pointer modules and
 * their custom fields) in step with the persisted IVT records held by the shared configuration.
 * Loading runs through updateIvtImageFromStorage, which pushes stored values into the model and,
 * where storage is empty or missing entries, seeds storage from the model's defaults. The update
 * methods run the other way, copying single model changes back into storage, and several of them
 * report the change through IVTController.handleSettingChange. The reset methods rebuild storage
 * from configuration defaults for the restore-defaults flow. Pointers are tied to their storage
 * entries only by name, so names must stay unique and stable.
 */
package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.bootimage.utils.BootStorageUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerConfiguration;
import com.ralvelor.swtools.ivt.model.setting.AModuleStructSetting;
import com.ralvelor.swtools.ivt.model.setting.ConfigStructSetting;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTImageSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerTable;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootScalarSetting;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageCustomFieldSetting;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTAutomaticAlign;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTImage;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Utils class regarding the IVT entity, as they are represented in the configuration
 * 
 */
public class StorageIVTUtils {

	/**
	 * Returns the IVT records of the IVT tool in the shared configuration singleton, or null when
	 * no IVT tool is present; the public storage helpers below go through this lookup and do
	 * nothing when it yields null.
	 */
	public static @Nullable StorageIVTRecords getStIvtRecords() {
		// get the loaded storage instance
		StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools()
				.getIVTTool();

		if (stIvtTool != null) {
			return stIvtTool.getIvtRecords();
		}

		return null;
	}

	/**
	 * Puts the new scalar setting value into the data source (storage)
	 * 
	 * @param scalarSetting
	 *            the bootimage xml scalar setting
	 * @param value
	 *            the scalar setting value
	 */
	public static boolean updateStorageScalarSetting(ABaseComponentSetting scalarSetting, String value) {
		boolean storageChanged = false;
		StorageIVTRecords ivtRecords = getStIvtRecords();

		if (ivtRecords != null) {
			// The loop does not stop at the first hit: if several stored structs hold a scalar
			// with the same id, every one of them is set to the new value.
			for (StorageBootStructSetting currentStStruct : ivtRecords.getStorageStructSettingsList()) {
				StorageBootScalarSetting stScalarSetting = currentStStruct.getScalarSettingByName(scalarSetting.getId());
				if (stScalarSetting != null) {
					// Writes only on a real change, so the returned flag is true only if at least
					// one stored value differed; no controller notification is sent here, unlike
					// the pointer updates.
					if (!stScalarSetting.getValue().equals(value)) {
						stScalarSetting.setValue(value);
						storageChanged = true;
					}
				}
			}
		}

		return storageChanged;
	}

	/**
	 * Unlike updateStorageScalarSetting, this returns the first scalar found with the setting's
	 * id, in the order of the stored struct list.
	 */
	public static @Nullable StorageBootScalarSetting getStorageScalarSetting(ABaseComponentSetting scalarSetting) {
		StorageIVTRecords ivtRecords = getStIvtRecords();

		if (ivtRecords != null) {
			for (StorageBootStructSetting currentStStruct : ivtRecords.getStorageStructSettingsList()) {
				StorageBootScalarSetting stScalarSetting = currentStStruct.getScalarSettingByName(scalarSetting.getId());
				if (stScalarSetting != null) {
					return stScalarSetting;
				}
			}
		}

		return null;
	}

	public static @Nullable StorageIVTPointer getIvtPointerFromStorage(String pointerName) {
		StorageIVTRecords stIvtRecords = getStIvtRecords();

		if (stIvtRecords != null) {
			for (StorageIVTPointer stIvtPointer : stIvtRecords.getIvtPointers()) {
				// Name matching here ignores case and returns the first match, while
				// updatePointersFromStorage matches storage pointers to model pointers with exact,
				// case-sensitive equals.
				if (stIvtPointer.getName().equalsIgnoreCase(pointerName)) {
					return stIvtPointer;
				}
			}
		}

		return null;
	}

	public static boolean updateStorageIvtPointerAddress(IVTPointer ivtPointer, long value) {
		boolean storageChanged = false;
		final StorageIVTPointer stIvtPointer = getIvtPointerFromStorage(ivtPointer.getName());
		// Addresses are stored as lowercase hex with a 0x prefix, e.g. 4096 becomes "0x1000"; the
		// loaders read them back with Long.decode.
		String stValue = UtilsText.safeString("0x" + Long.toHexString(value));

		if (stIvtPointer != null) {
			// Nothing is written or notified when the pointer has no storage entry or the text is
			// unchanged; the return value tells the caller which case happened.
			if (!stIvtPointer.getStartAddress().equals(stValue)) {
				stIvtPointer.setStartAddress(stValue);
				// notify system
				IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stIvtPointer,
						UtilsText.safeString(Messages.IVT_Pointer_Configuration_Changed));
				storageChanged = true;
			}
		}
		return storageChanged;
	}

	public static boolean updateStorageIvtPointerSize(IVTPointer ivtPointer, long value) {
		boolean storageChanged = false;
		final StorageIVTPointer stIvtPointer = getIvtPointerFromStorage(ivtPointer.getName());
		// Sizes are stored as plain decimal, e.g. 4096 becomes "4096", unlike the hex start
		// address.
		String stValue = UtilsText.safeString(Long.toString(value));

		if (stIvtPointer != null) {
			if (!stIvtPointer.getSize().equals(stValue)) {
				stIvtPointer.setSize(stValue);
				// notify system
				IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stIvtPointer,
						UtilsText.safeString(Messages.IVT_Pointer_Configuration_Changed));
				storageChanged = true;
			}
		}
		return storageChanged;
	}

	public static boolean updateStorageIvtPointerState(IVTPointer ivtPointer) {
		boolean storageChanged = false;
		final StorageIVTPointer stIvtPointer = getIvtPointerFromStorage(ivtPointer.getName());

		if (stIvtPointer != null) {
			// The reserved flag is synced without a controller notification, unlike address, size
			// and file path.
			if (stIvtPointer.isReserved() != ivtPointer.isReserved()) {
				stIvtPointer.setReserved(ivtPointer.isReserved());
				storageChanged = true;
			}
		}
		return storageChanged;
	}

	public static void updateStorageIvtPointerFilePath(IVTPointer ivtPointer, String filePath) {
		final StorageIVTPointer stIvtPointer = getIvtPointerFromStorage(ivtPointer.getName());

		if (stIvtPointer != null) {
			if (!stIvtPointer.getFilePath().equals(filePath)) {
				stIvtPointer.setFilePath(filePath);
				// notify system
				IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stIvtPointer,
						UtilsText.safeString(Messages.IVT_Pointer_Configuration_Changed));
			}
		}
	}

	/**
	 * Load order matters: the IVT configuration is set on the controller first, then struct
	 * settings and the life-cycle segment are synced, then the image segment, the align address
	 * and the pointers, and finally modules are attached to the pointers that now exist.
	 */
	public static void updateIvtImageFromStorage(IVTImage currentIvtImage, StorageIVTTool stIvtTool) {
		IVTController.getInstance().setIvtConfig();

		StorageIVTRecords stIvtRecords = stIvtTool.getIvtRecords();
		// A tool without records gets a fresh, empty record set, so every step below runs against
		// non-null records and seeds them with defaults.
		if (stIvtRecords == null) {
			stIvtRecords = new StorageIVTRecords();
			stIvtTool.setIvtRecords(stIvtRecords);
		}

		// The image and automatic-align records are passed on and dereferenced below without null
		// checks.
		final StorageIVTImage stIvtImage = stIvtRecords.getIvtImage();
		final StorageIVTAutomaticAlign stAutomaticAlign = stIvtRecords.getAutomaticAlign();

		// init components state
		createOrUpdateStorageStructSettings(currentIvtImage, stIvtRecords);
		createOrUpdateLifeCycleFromStorage(currentIvtImage, stIvtRecords);

		updateIVTImageMemorySegment(currentIvtImage, stIvtImage);
		updateAutomaticAlignStartAddress(currentIvtImage, stAutomaticAlign);
		updatePointersFromStorage(currentIvtImage, stIvtRecords);
		IVTUtils.setPointersModules(currentIvtImage);
	}

	/**
	 * Covers two groups of struct settings: the top-level IVT components and the components of
	 * each config struct setting; each is synced with storage and then has its enabled state
	 * recomputed by IVTUtils.
	 */
	private static void createOrUpdateStorageStructSettings(IVTImage currentIvtImage, StorageIVTRecords stIvtRecords) {
		// ImageProperties
		for (StructSetting structSetting : currentIvtImage.getIvtConfig().getIVTComponents().getStructSettingList()) {
			createOrUpdateStorageStructSetting(stIvtRecords, structSetting);
			// update state of the IVT Header Settings components
			IVTUtils.updateStructSettingEnState(currentIvtImage, structSetting);
		}

		// ConfigProperties
		for (ConfigStructSetting configStructSetting : currentIvtImage.getIvtConfig().getConfigStructSettingsList()) {
			final CustomComponents configStructComponents = configStructSetting.getComponents();
			// Config structs without components are skipped, so they never get a storage entry.
			if (configStructComponents != null) {
				for (StructSetting structSetting : configStructComponents.getStructSettingsList()) {
					createOrUpdateStorageStructSetting(stIvtRecords, structSetting);
					// update state of the config struct setting components
					IVTUtils.updateStructSettingEnState(currentIvtImage, structSetting);
				}
			}
		}
	}

	/**
	 * If storage already has a struct with this id, its stored values are pushed into the model;
	 * otherwise a storage struct is built from the model so the current defaults become the
	 * persisted state.
	 */
	private static void createOrUpdateStorageStructSetting(StorageIVTRecords stIvtRecords, StructSetting structSetting) {
		final StorageBootStructSetting stStruct = stIvtRecords.getStructFromStorageByName(structSetting.getId());
		if (stStruct != null) {
			BootStorageUtils.updateStructSettingFromStorage(structSetting, stStruct);
		} else {
			final StorageBootStructSetting stStructSetting = BootStorageUtils.createStorageStructSetting(structSetting);
			stIvtRecords.getStorageStructSettingsList().add(stStructSetting);
		}
	}

	/**
	 * An empty stored start address marks a first load: defaults are written into both the model
	 * segment and storage. Otherwise the stored address, lock, custom fields and sign flag are
	 * loaded into the model.
	 */
	private static void updateIVTImageMemorySegment(IVTImage currentIvtImage, StorageIVTImage stIvtImage) {
		final MemorySegment ivtImageMemSeg = currentIvtImage.getIvtImageMemSeg();
		ivtImageMemSeg.setAddrHexFormat(true);
		final IVTImageSetting imageSetting = currentIvtImage.getIvtImageSetting();

		// The segment takes the image setting's custom field list only when IVTUtils decides the
		// list needs replacing; both branches below then work on the segment's list.
		if (IVTUtils.shouldUpdateCustomFieldsList(currentIvtImage)) {
			ivtImageMemSeg.setCustomFields(imageSetting.getCustomFields());
		}

		final ImageHeader headerSetting = currentIvtImage.getIvtHeaderSetting();
		if (stIvtImage.getStartAddress().isEmpty()) {
			// ivt image information
			ivtImageMemSeg.setSize(headerSetting.getImageLengthValue());
			// The image segment and its storage record are both set from
			// IVTUtils.getIvtImageAddrInitValue, so they agree after a first load.
			ivtImageMemSeg.setAddress(IVTUtils.getIvtImageAddrInitValue());
			final boolean defaultSignImageState = GenerateGmacUtils.getIvtSignImgDefState(currentIvtImage);
			ivtImageMemSeg.setSignImage(defaultSignImageState);

			// ivt component information
			stIvtImage.setStartAddress(UtilsText.safeString("0x" + Long.toHexString(IVTUtils.getIvtImageAddrInitValue())));

			final ValueLockedSetting ivtAddressLocked = imageSetting.getAddrLocked();
			// Without an address-lock setting the segment's and storage's lock states are left as
			// they are.
			if (ivtAddressLocked != null) {
				ivtImageMemSeg.setLocked(ivtAddressLocked.getInitialState());
				stIvtImage.setLocked(ivtAddressLocked.getInitialState());
			}

			stIvtImage.setSignImage(defaultSignImageState);
			IVTUtils.checkCustomFieldState(ivtImageMemSeg);
			// Each custom field is reset to its init value and mirrored into storage, creating any
			// stored field that does not exist yet.
			for (CustomFieldSetting currentCustomField : ivtImageMemSeg.getCustomFields()) {
				currentCustomField.setCurrentStrValue(currentCustomField.getInitValue());

				StorageCustomFieldSetting stCustomFieldSetting = stIvtImage
						.getCustomFieldByName(currentCustomField.getId());
				if (stCustomFieldSetting == null) {
					stCustomFieldSetting = new StorageCustomFieldSetting(currentCustomField.getId());
					stIvtImage.getCustomFields().add(stCustomFieldSetting);
				}

				stCustomFieldSetting.setValue(currentCustomField.getCurrentStrValue());
				stCustomFieldSetting.setDisabled(currentCustomField.getCurrentDisableState().get());
			}
		} else {
			// Long.decode accepts decimal, 0x/0X/# hex and a leading sign; any other text throws
			// NumberFormatException here, since this path does no format check.
			long currentAddr = Long.decode(stIvtImage.getStartAddress());
			ivtImageMemSeg.setSize(headerSetting.getImageLengthValue());
			ivtImageMemSeg.setAddress(currentAddr);
			ivtImageMemSeg.setLocked(stIvtImage.isLocked());
			updateIvtImageCustomFieldsFromStorage(currentIvtImage, stIvtImage);
			ivtImageMemSeg.setSignImage(stIvtImage.signImage());
		}
	}

	private static void updateAutomaticAlignStartAddress(IVTImage currentIvtImage,
			StorageIVTAutomaticAlign stAutomaticAlign) {
		// Same empty-means-first-load rule as the image address: an empty stored align address is
		// filled with the default in 0x-hex form and the model gets the same value.
		if (!stAutomaticAlign.getStartAddress().isEmpty()) {
			currentIvtImage.setAlignStartAddressValue(Long.decode(stAutomaticAlign.getStartAddress()));
		} else {
			stAutomaticAlign
					.setStartAddress(UtilsText.safeString("0x" + Long.toHexString(IVTUtils.getAlignAddressInitValue())));
			currentIvtImage.setAlignStartAddressValue(IVTUtils.getAlignAddressInitValue());
		}
	}

	/**
	 * Stored pointers are applied only when the list is non-empty and matches the configured
	 * pointers; otherwise the model reloads its pointers from configuration and stored pointer
	 * entries are not read here.
	 */
	private static void updatePointersFromStorage(IVTImage currentIvtImage, StorageIVTRecords stIvtRecords) {
		final ArrayList<@NonNull StorageIVTPointer> stIvtPointers = stIvtRecords.getIvtPointers();
		if (!stIvtPointers.isEmpty() && storagePointersMatchImagePointers(currentIvtImage, stIvtPointers)) {
			for (StorageIVTPointer storagePointer : stIvtPointers) {
				// Exact-name lookup of the model pointer; custom pointers from storage usually
				// have no model counterpart yet and fall through to the block below.
				final IVTPointer ivtPointer = currentIvtImage.getPointersList().stream()
						.filter(pointer -> storagePointer.getName().equals(pointer.getName())).findAny().orElse(null);
				if (ivtPointer != null) {
					updatePointerFromStorage(ivtPointer, storagePointer, stIvtRecords);
				}

				// deal with custom pointers
				if (isCustomPointer(storagePointer)) {
					final List<CustomPointerSetting> customPointersList = currentIvtImage.getIvtConfig()
							.getIVTComponents().getCustomPointersTable().getCustomPointersList();
					if (!customPointersList.isEmpty()) {
						CustomPointerSetting customPointer = customPointersList.get(0); // take first found
						final long addr = Long.decode(storagePointer.getStartAddress());
						// The size is parsed as plain decimal, which is the format
						// updateStorageIvtPointerSize and createStorageForCustomPointer write.
						final long size = Long.parseLong(storagePointer.getSize());
						final boolean locked = storagePointer.isLocked();
						final boolean reserved = storagePointer.isReserved();

						IVTPointer customIvtPointer = new IVTPointer(null, customPointer, addr, size,
								storagePointer.getName(), storagePointer.getFilePath(), locked, reserved);
						// The new pointer is appended to the model list and then loaded through
						// the same attribute and module path as the configured pointers.
						currentIvtImage.getPointersList().add(customIvtPointer);

						// deal with modules inside custom pointer if necessary
						updatePointerFromStorage(customIvtPointer, storagePointer, stIvtRecords);
					}
				}
			}
		} else {
			currentIvtImage.reloadIVTPointers();
		}
	}

	/**
	 * Reads the life-cycle lock state from the stored scalar life_cycle_address in struct
	 * life_cycle_config. A missing struct leaves the model untouched, a missing scalar or integer
	 * setting clears the life-cycle segment, and a missing segment is first created through
	 * IVTUtils and then read back from the image.
	 */
	private static void createOrUpdateLifeCycleFromStorage(IVTImage currentIvtImage, StorageIVTRecords stIvtRecords) {
		final StorageBootStructSetting lifeCycleStructSetting = stIvtRecords
				.getStructFromStorageByName("life_cycle_config");
		if (lifeCycleStructSetting != null) {
			final StorageBootScalarSetting lifeCycleScalarSetting = lifeCycleStructSetting
					.getScalarSettingByName("life_cycle_address");
			if (lifeCycleScalarSetting != null) {
				if (currentIvtImage.getLifeCycleMemSeg() == null) {
					IVTUtils.createLifeCycleMemSegment();
				}
				final MemorySegment lifeCycle = currentIvtImage.getLifeCycleMemSeg();
				if (lifeCycle != null) {
					IntegerSetting integerSetting = IVTUtils.getIntegerSettingByMemorySegment(lifeCycle);
					if (integerSetting != null) {
						// The segment address is taken from the integer setting's value to write,
						// not from the stored scalar text.
						lifeCycle.setAddress(integerSetting.getValueToWrite());
						final ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
						if (lockedSetting != null) {
							// The stored lock flag is text: only a case-insensitive "true" locks,
							// so null or any other value means unlocked.
							final boolean isLocked = "true".equalsIgnoreCase(lifeCycleScalarSetting.isLocked());
							lockedSetting.setCurrentState(isLocked);
							lifeCycle.setLocked(isLocked);
						}
					} else {
						currentIvtImage.setLifeCycleMemSeg(null);
					}
				}
			} else {
				currentIvtImage.setLifeCycleMemSeg(null);
			}
		}
	}

	/**
	 * Storage matches when its size equals the visible configured pointers plus the custom ones it
	 * holds, and each non-custom stored name exists in the model; e.g. 5 visible pointers and 7
	 * stored entries with 2 custom ones pass the count, then all 5 names must be found.
	 */
	private static boolean storagePointersMatchImagePointers(IVTImage currentIvtImage,
			ArrayList<@NonNull StorageIVTPointer> stIvtPointers) {
		final int ivtPointersNr = IVTUtils.getNumberOfVisiblePointers(currentIvtImage);
		if (ivtPointersNr + getNumberOfCustomPointers(stIvtPointers) == stIvtPointers.size()) {
			for (StorageIVTPointer storagePointer : stIvtPointers) {
				if (!isCustomPointer(storagePointer)
						&& !currentIvtImage.getPointersList().stream()
								.anyMatch(pointer -> storagePointer.getName().equals(pointer.getName()))) {
					return false;
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * Copies one stored pointer into the model pointer, falling back to configured initial values
	 * when stored address or size text is not a valid number, and then refreshes the pointer's
	 * component settings.
	 */
	private static void updatePointerAttributes(StorageIVTPointer stIVTPointer, IVTPointer ivtPointer) {
		ivtPointer.setFilePath(stIVTPointer.getFilePath());

		// load values from storage - address
		// if not a valid number then reset controls values using standard xml
		long address = 0;
		IVTPointerSetting xmlSetting = ivtPointer.getIvtPointerXmlSetting();
		CustomPointerSetting customPointerSetting = ivtPointer.getCustomPointerXmlSetting();
		// Fallback order for the address: valid stored number, then the XML pointer setting's
		// initial value, then the custom pointer setting's, else 0.
		if (NumberFormatValidator.isValidDecimal(stIVTPointer.getStartAddress())
				|| NumberFormatValidator.isValidHexadecimal(stIVTPointer.getStartAddress())) {
			address = Long.decode(stIVTPointer.getStartAddress());
		} else if (xmlSetting != null) {
			address = xmlSetting.getInitialStartAddressVal();
		} else if (customPointerSetting != null) {
			address = customPointerSetting.getInitialStartAddressVal();
		}
		// The address is flagged for hex display while the size below is flagged for decimal,
		// matching how each is stored.
		ivtPointer.setAddrHexFormat(true);
		ivtPointer.setAddress(address);

		// load values from storage - size
		// if not a valid number then reset controls values using standard xml
		long size = 0;
		if (NumberFormatValidator.isValidDecimal(stIVTPointer.getSize())
				|| NumberFormatValidator.isValidHexadecimal(stIVTPointer.getSize())) {
			size = Long.decode(stIVTPointer.getSize());
		} else if (xmlSetting != null) {
			size = xmlSetting.getInitialPointerSizeVal();
		} else if (customPointerSetting != null) {
			size = customPointerSetting.getInitialPointerSizeVal();
		}
		ivtPointer.setSizeHexFormat(false);
		ivtPointer.setSize(size);

		// load values from storage - locked state
		ivtPointer.setLocked(stIVTPointer.isLocked());

		// load values from storage - reserved state
		ivtPointer.setReserved(stIVTPointer.isReserved());

		// load value from storage - sign state
		ivtPointer.setSignImage(stIVTPointer.signImage());

		// load custom fields from storage
		updatePointerCustomFieldsFromStorage(ivtPointer, stIVTPointer);

		// reset current disabled state
		if (xmlSetting != null) {
			// The configured setting's current disable state follows the stored reserved flag, so
			// reserved pointers show as disabled.
			xmlSetting.setCurrentDisableState(stIVTPointer.isReserved());
		} else if (customPointerSetting != null) {
			customPointerSetting.setCurrentDisableState(stIVTPointer.isReserved());
		}

		// update components information
		IVTUtils.updatePointerSettingAddress(ivtPointer, IVTUtils.getMemoryBaseAddrValue() + address);
		IVTUtils.updatePointerSettingSize(ivtPointer, size);
	}

	/**
	 * We need to update information regarding this pointer module loaded from the config file
	 * 
	 * @param pointerConfiguration
	 *            current instance
	 * @param stIvtRecords
	 *            the storage ivt records object
	 */
	public static void updatePointerConfigurationFromStorage(PointerConfiguration pointerConfiguration,
			StorageIVTRecords stIvtRecords) {
		// Same create-or-update rule as the top-level structs but for a pointer module's main
		// struct. An existing stored struct is loaded, then segment values, lock and reserved
		// states are refreshed in that order; a missing one is created from the model. Either way
		// the module's component state is recomputed.
		final CustomComponents moduleComponents = pointerConfiguration.getModuleStruct().getComponents();
		if (moduleComponents != null) {
			final StructSetting mainStructSetting = moduleComponents.getMainStructSetting();
			if (mainStructSetting != null) {
				final StorageBootStructSetting stStruct = stIvtRecords
						.getStructFromStorageByName(mainStructSetting.getId());

				if (stStruct != null) {
					BootStorageUtils.updateStructSettingFromStorage(mainStructSetting, stStruct);

					// update all module's scalar settings
					pointerConfiguration.updateAllMemorySegmentsValues();

					// update memory segments locked state
					updateMemorySegmentLockedState(pointerConfiguration, mainStructSetting, stStruct);

					// update memory segments reserved state
					updateMemorySegmentReservedState(pointerConfiguration, mainStructSetting, stStruct);
				} else {
					final StorageBootStructSetting stStructSetting = BootStorageUtils.createStorageStructSetting(
							mainStructSetting);
					stIvtRecords.getStorageStructSettingsList().add(stStructSetting);
				}

				// update components state
				pointerConfiguration.updateComponentsState();
			}// moduleStruct
		}// moduleStructComponents
	}

	/**
	 * Recursively applies stored lock flags to memory segments. Integer settings are matched by id
	 * at this level; each child struct descends into the stored child of the same id, or, if there
	 * is none, keeps searching in the current stored struct, so a flatter stored layout still
	 * resolves.
	 */
	protected static void updateMemorySegmentLockedState(PointerConfiguration pointerConfiguration,
			StructSetting structSetting, StorageBootStructSetting stStruct) {
		// scalar settings
		for (IntegerSetting intSetting : structSetting.getIntegerSettingList()) {
			final StorageBootScalarSetting stScalarSetting = stStruct.getScalarSettingByName(intSetting.getId());
			if (stScalarSetting != null) {
				pointerConfiguration.updateMemorySegmentLockedState(intSetting, stScalarSetting.isLocked());
			}
		}

		// struct settings
		for (StructSetting childStructSetting : structSetting.getStructSettingList()) {
			final StorageBootStructSetting parentStorageStructSetting = stStruct
					.getChildStructSettingByName(childStructSetting.getId());
			if (parentStorageStructSetting != null) {
				updateMemorySegmentLockedState(pointerConfiguration, childStructSetting, parentStorageStructSetting);
			} else {
				updateMemorySegmentLockedState(pointerConfiguration, childStructSetting, stStruct);
			}
		}
	}

	/**
	 * Only one level deep: for each child struct with a matching stored child, every stored
	 * scalar's reserved value is applied to that whole child struct in turn, so the last scalar in
	 * the list decides the final state.
	 */
	protected static void updateMemorySegmentReservedState(PointerConfiguration pointerConfiguration,
			StructSetting structSetting, StorageBootStructSetting stStruct) {
		// struct settings
		for (StructSetting childStructSetting : structSetting.getStructSettingList()) {
			final StorageBootStructSetting parentStorageStructSetting = stStruct
					.getChildStructSettingByName(childStructSetting.getId());
			if (parentStorageStructSetting != null) {
				for (StorageBootScalarSetting scalarSetting : parentStorageStructSetting.getScalarSettings()) {
					final StructSetting stSetting = pointerConfiguration.getStructSettingById(childStructSetting.getId());
					if (stSetting != null) {
						pointerConfiguration.updateMemorySegmentReservedState(stSetting, scalarSetting.isReserved());
					}
				}
			}
		}
	}

	/**
	 * Persists a module segment's reserved flag as "true" or "false" text and notifies the
	 * controller on change; newValue is unboxed, so it must not be null.
	 */
	public static void setPointerModuleReservedProperty(IntegerSetting integerSetting, Boolean newValue,
			PointerConfiguration pointerConfiguration) {
		final StorageIVTRecords stIvtRecords = getStIvtRecords();

		if (stIvtRecords != null) {
			final CustomComponents moduleComponents = pointerConfiguration.getModuleStruct().getComponents();
			if (moduleComponents != null) {
				final StructSetting mainStructSetting = moduleComponents.getMainStructSetting();
				if (mainStructSetting != null) {
					final StorageBootStructSetting stStruct = stIvtRecords
							.getStructFromStorageByName(mainStructSetting.getId());

					if (stStruct != null) {
						// address segment scalar setting <-> reserve
						final StorageBootScalarSetting scalarSetting = stStruct
								.getScalarSettingByName(integerSetting.getId());
						if (scalarSetting != null) {
							boolean isReserved = "true".equalsIgnoreCase(scalarSetting.isReserved());
							// A null stored value forces a write even when it reads as false, e.g.
							// stored null with newValue false becomes "false".
							if (isReserved != newValue.booleanValue() || scalarSetting.isReserved() == null) {
								scalarSetting.setReserved(String.valueOf(newValue.booleanValue()));
								IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE,
										scalarSetting, Messages.IVT_Image_Configuration_Changed);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Updates the storage IVT Image element attributes to default - used for restore defaults feature
	 */
	public static void resetStorageIvtImageToDefault() {
		// Restores the stored image address, lock, sign flag and custom fields, the align address
		// and the top-level struct settings to defaults; pointer entries are handled by
		// resetStorageIvtPointersToDefault.
		final IVTImageSetting ivtImageSetting = IVTController.getInstance().getIvtConfig().getIVTComponents()
				.getIvtImage();
		final StorageIVTRecords stIvtRecords = getStIvtRecords();

		if (stIvtRecords != null) {
			stIvtRecords.getIvtImage().setStartAddress(
					UtilsText.safeString("0x" + Long.toHexString(IVTUtils.getIvtImageAddrInitValue())));

			final ValueLockedSetting ivtAddressLocked = ivtImageSetting.getAddrLocked();
			// With no address-lock setting the stored image is locked by default.
			stIvtRecords.getIvtImage().setLocked(ivtAddressLocked != null ? ivtAddressLocked.getInitialState() : true);

			// init sign image state
			IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null) {
				stIvtRecords.getIvtImage().setSignImage(GenerateGmacUtils.getIvtSignImgDefState(ivtImage));
				for (CustomFieldSetting customField : ivtImage.getIvtImageMemSeg().getCustomFields()) {
					StorageCustomFieldSetting stCustomFieldSetting = stIvtRecords.getIvtImage()
							.getCustomFieldByName(customField.getId());
					if (stCustomFieldSetting == null) {
						stCustomFieldSetting = new StorageCustomFieldSetting(customField.getId());
						stIvtRecords.getIvtImage().getCustomFields().add(stCustomFieldSetting);
					}

					// Stored custom fields take the model's current values rather than init
					// values, so they reflect whatever state the model holds at reset time.
					stCustomFieldSetting.setValue(customField.getCurrentStrValue());
					stCustomFieldSetting.setDisabled(customField.getCurrentDisableState().get());
				}
			} else {
				// Without a loaded image no default sign state can be computed, so signing is
				// turned off and all stored custom fields are dropped.
				stIvtRecords.getIvtImage().setSignImage(false);
				stIvtRecords.getIvtImage().getCustomFields().clear();
			}

			stIvtRecords.getAutomaticAlign()
					.setStartAddress(UtilsText.safeString("0x" + Long.toHexString(IVTUtils.getAlignAddressInitValue())));

			for (StructSetting structSetting : IVTController.getInstance().getIvtConfig().getIVTComponents()
					.getStructSettingList()) {
				final StorageBootStructSetting stStruct = stIvtRecords.getStructFromStorageByName(structSetting.getId());
				// Only structs already in storage are reset; missing ones are not created here.
				if (stStruct != null) {
					BootStorageUtils.resetStorageStructSettingToDefaults(stStruct, structSetting);
				}
			}
		}// stIvtRecords != null
	}

	/**
	 * Clears out the current contents of the IVT Flash node
	 */
	public static void resetIVTFlashStorageToDefault() {
		final StorageIVTRecords stIvtRecords = getStIvtRecords();

		if (stIvtRecords != null) {
			// Clears the stored flash image path, algorithm name and port to empty strings.
			stIvtRecords.getIVTFlash().setImagePath("");
			stIvtRecords.getIVTFlash().setAlgorithmName("");
			stIvtRecords.getIVTFlash().setPort("");
		}
	}

	/**
	 * Rebuilds the stored pointer list from the configured pointer table and resets each visible
	 * pointer's component values and module struct. The list is cleared before the image check, so
	 * with no loaded image storage is left with no pointers.
	 */
	public static void resetStorageIvtPointersToDefault() {
		final StorageIVTRecords stIvtRecords = getStIvtRecords();

		if (stIvtRecords != null) {
			final IVTPointerTable pointerTableSetting = IVTController.getInstance().getIvtConfig().getIVTComponents()
					.getIVTPointersTable();

			stIvtRecords.getIvtPointers().clear();

			// The index counts only visible pointers, so stored indices run 0, 1, 2, ... without
			// gaps even when hidden pointers sit between them.
			int index = 0;
			IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage == null) {
				return;
			}
			for (IVTPointerSetting ivtPointerSetting : pointerTableSetting.getIvtPointersList()) {
				boolean isReserved = ivtImage.establishComponentState(ivtPointerSetting);

				if (ivtPointerSetting.isVisible()) {
					final StorageIVTPointer stIvtPointer = new StorageIVTPointer();
					stIvtPointer.setIndex(index);
					stIvtPointer.setName(ivtPointerSetting.getName());
					stIvtPointer.setStartAddress(UtilsText
							.safeString("0x" + Long.toHexString(ivtPointerSetting.getInitialStartAddressVal())));
					stIvtPointer.setSize(
							UtilsText.safeString(Long.toString(ivtPointerSetting.getInitialPointerSizeVal())));
					stIvtPointer.setFilePath(ivtPointerSetting.getFilePath().getInitValue());
					stIvtPointer.setLocked(ivtPointerSetting.getAddrLocked().getInitialState());
					stIvtPointer.setReserved(isReserved);

					for (CustomFieldSetting customField : ivtPointerSetting.getCustomFields()) {
						StorageCustomFieldSetting stCustomField = new StorageCustomFieldSetting(customField.getId());
						stCustomField.setValue(customField.getCurrentStrValue());
						stCustomField.setDisabled(customField.getCurrentDisableState().get());
						stIvtPointer.getCustomFields().add(stCustomField);
					}

					// The default sign state needs the model pointer; if none exists by that name
					// signing is stored as off.
					IVTPointer ivtPointer = IVTUtils.getPointerByName(ivtImage, ivtPointerSetting.getName());
					if (ivtPointer != null) {
						stIvtPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(ivtPointer));
						IVTUtils.checkCustomFieldState(ivtPointer);
					} else {
						stIvtPointer.setSignImage(false);
					}

					stIvtRecords.getIvtPointers().add(index, stIvtPointer);

					// A disabled pointer has its address and size settings filled with the default
					// memory value narrowed to a byte; an enabled one gets the base value plus its
					// initial start address and its initial size.
					if (ivtPointerSetting.getCurrentDisableState().get()) {
						final byte defaultMemValue = (byte) (ivtPointerSetting.hasDefaultMemoryValue()
								? ivtPointerSetting.getDefaultMemoryValue() : IVTUtils.getDefaultMemoryValue());
						ivtPointerSetting.getStartAddress().setValueToWrite(defaultMemValue);
						ivtPointerSetting.getPointerSize().setValueToWrite(defaultMemValue);
					} else {
						ivtPointerSetting.getStartAddress()
								.setValueToWrite(IVTUtils.getMemoryBaseAddrValue()
										+ ivtPointerSetting.getInitialStartAddressVal());
						ivtPointerSetting.getPointerSize()
								.setValueToWrite(ivtPointerSetting.getInitialPointerSizeVal());
					}

					// reset module settings to default
					resetStorageModuleStructSettingToDefault(ivtPointerSetting);

					index++;
				}// ivtPointerSetting.isVisible
			}
		}// stIvtRecords != null
	}

	/**
	 * Resets the stored main struct of the module tied to this pointer; it does nothing when the
	 * image, records, module, components, main struct or stored struct is missing.
	 */
	public static void resetStorageModuleStructSettingToDefault(IVTPointerSetting ivtPointerSetting) {
		StorageIVTRecords stIvtRecords = getStIvtRecords();
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();

		if (ivtImage != null && stIvtRecords != null) {
			AModuleStructSetting moduleStructSetting = IVTUtils.getModuleStructSettingByPointer(ivtImage,
					ivtPointerSetting);
			if (moduleStructSetting != null) {
				final CustomComponents customComponents = moduleStructSetting.getComponents();
				if (customComponents != null) {
					StructSetting mainStructSetting = customComponents.getMainStructSetting();
					if (mainStructSetting != null) {
						final StorageBootStructSetting stStruct = stIvtRecords
								.getStructFromStorageByName(mainStructSetting.getId());

						if (stStruct != null) {
							BootStorageUtils.resetStorageStructSettingToDefaults(stStruct, mainStructSetting);
						}
					}
				}
			}
		}
	}

	/**
	 * Refreshes each pointer's reserved flag from storage, or from establishComponentState when it
	 * has no stored entry. Configured pointers also get their component address and size reset to
	 * initial values, while custom pointers only get the reserved flag.
	 */
	public static void updatePointersStateFromStorage(IVTImage ivtImage) {
		for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
			final IVTPointerSetting ivtPointerSetting = ivtPointer.getIvtPointerXmlSetting();
			if (ivtPointerSetting != null) {
				boolean isReserved = false;
				final StorageIVTPointer stPointer = getIvtPointerFromStorage(ivtPointer.getName());
				if (stPointer != null) {
					isReserved = stPointer.isReserved();
				} else {
					isReserved = ivtImage.establishComponentState(ivtPointerSetting);
				}

				ivtPointer.setReserved(isReserved);
				IVTUtils.updatePointerSettingAddress(ivtPointer,
						IVTUtils.getMemoryBaseAddrValue() + ivtPointerSetting.getInitialStartAddressVal());
				IVTUtils.updatePointerSettingSize(ivtPointer, ivtPointerSetting.getInitialPointerSizeVal());
			} else {
				final CustomPointerSetting customPointerSetting = ivtPointer.getCustomPointerXmlSetting();
				if (customPointerSetting != null) {
					boolean isReserved = false;
					final StorageIVTPointer stPointer = getIvtPointerFromStorage(ivtPointer.getName());
					if (stPointer != null) {
						isReserved = stPointer.isReserved();
					} else {
						isReserved = ivtImage.establishComponentState(customPointerSetting);
					}
					ivtPointer.setReserved(isReserved);
				}
			}
		}
	}

	/**
	 * Stored sign flags win; pointers without a storage entry get the GMAC default sign state, and
	 * each pointer's custom field state is then rechecked.
	 */
	public static void updatePointersSignImageFromStorage(IVTImage ivtImage) {
		for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
			final StorageIVTPointer stPointer = getIvtPointerFromStorage(ivtPointer.getName());
			if (stPointer != null) {
				ivtPointer.setSignImage(stPointer.signImage());
			} else {
				ivtPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(ivtPointer));
			}
			IVTUtils.checkCustomFieldState(ivtPointer);
		}
	}

	public static void updateStorageIvtImageSignImage(IVTImage ivtImage) {
		final StorageIVTRecords stIvtRecords = getStIvtRecords();
		if (stIvtRecords != null) {
			StorageIVTImage stImage = stIvtRecords.getIvtImage();

			boolean currentSignImageState = ivtImage.getIvtImageMemSeg().getSignImageProperty().get();
			// Writes and notifies only when the segment's sign flag differs from storage.
			if (stImage.signImage() != currentSignImageState) {
				stImage.setSignImage(currentSignImageState);
				IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stImage,
						Messages.IVT_Image_Configuration_Changed);
			}
		}
	}

	public static void updateStorageIvtPointerSignImage(IVTPointer ivtPointer) {
		final StorageIVTPointer stPointer = getIvtPointerFromStorage(ivtPointer.getName());
		if (stPointer != null) {
			if (stPointer.signImage() != ivtPointer.getSignImageProperty().get()) {
				stPointer.setSignImage(ivtPointer.getSignImageProperty().get());
				IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stPointer,
						Messages.IVT_Image_Configuration_Changed);
			}
		}
	}

	/**
	 * Stored custom fields overwrite the model's value and disabled state; fields missing from
	 * storage are added using the model's current values.
	 */
	private static void updateIvtImageCustomFieldsFromStorage(IVTImage ivtImage, StorageIVTImage stIvtImage) {
		for (CustomFieldSetting customField : ivtImage.getIvtImageMemSeg().getCustomFields()) {
			StorageCustomFieldSetting stCustomField = stIvtImage.getCustomFieldByName(customField.getId());
			if (stCustomField != null) {
				customField.setCurrentStrValue(stCustomField.getValue());
				customField.setCurrentDisableState(stCustomField.isDisabled());
			} else {
				stCustomField = new StorageCustomFieldSetting(customField.getId());
				stCustomField.setValue(customField.getCurrentStrValue());
				stCustomField.setDisabled(customField.getCurrentDisableState().get());
				stIvtImage.getCustomFields().add(stCustomField);
			}
		}
	}

	/**
	 * Same two-way rule as for the image: stored field into model, or a new stored field from the
	 * model when none exists.
	 */
	private static void updatePointerCustomFieldsFromStorage(IVTPointer ivtPointer, StorageIVTPointer stPointer) {
		for (CustomFieldSetting customField : ivtPointer.getCustomFields()) {
			StorageCustomFieldSetting stCustomField = stPointer.getCustomFieldByName(customField.getId());
			if (stCustomField != null) {
				customField.setCurrentStrValue(stCustomField.getValue());
				customField.setCurrentDisableState(stCustomField.isDisabled());
			} else {
				stCustomField = new StorageCustomFieldSetting(customField.getId());
				stCustomField.setValue(customField.getCurrentStrValue());
				stCustomField.setDisabled(customField.getCurrentDisableState().get());
				stPointer.getCustomFields().add(stCustomField);
			}
		}
	}

	public static void updateIvtImageCustomFieldsInStorage(IVTImage ivtImage) {
		for (CustomFieldSetting customField : ivtImage.getIvtImageMemSeg().getCustomFields()) {
			updateCustomFieldInStorage(ivtImage.getIvtImageMemSeg(), customField);
		}
	}

	/**
	 * The outer lookup only skips the loop for pointers without storage;
	 * updateCustomFieldInStorage looks the pointer up again for each field.
	 */
	public static void updatePointerCustomFieldsInStorage(IVTPointer ivtPointer) {
		final StorageIVTPointer stPointer = getIvtPointerFromStorage(ivtPointer.getName());
		if (stPointer != null) {
			for (CustomFieldSetting customField : ivtPointer.getCustomFields()) {
				updateCustomFieldInStorage(ivtPointer, customField);
			}
		}
	}

	/**
	 * Pointer segments go to the stored pointer with the same name and any other segment goes to
	 * the stored image. Only existing stored fields are updated, missing ones are not created, and
	 * no notification is sent.
	 */
	public static void updateCustomFieldInStorage(MemorySegment memSegment, CustomFieldSetting customField) {
		if (memSegment instanceof IVTPointer) {
			IVTPointer ivtPointer = (IVTPointer) memSegment;
			final StorageIVTPointer stPointer = getIvtPointerFromStorage(ivtPointer.getName());
			if (stPointer != null) {
				StorageCustomFieldSetting stCustomField = stPointer.getCustomFieldByName(customField.getId());
				if (stCustomField != null) {
					if (!stCustomField.getValue().equals(customField.getCurrentStrValue())) {
						stCustomField.setValue(customField.getCurrentStrValue());
					}

					if (stCustomField.isDisabled() != customField.getCurrentDisableState().get()) {
						stCustomField.setDisabled(customField.getCurrentDisableState().get());
					}
				}
			}
		} else {
			final StorageIVTRecords stIvtRecords = getStIvtRecords();
			if (stIvtRecords != null) {
				final StorageIVTImage stImage = stIvtRecords.getIvtImage();
				StorageCustomFieldSetting stCustomField = stImage.getCustomFieldByName(customField.getId());
				if (stCustomField != null) {
					if (!stCustomField.getValue().equals(customField.getCurrentStrValue())) {
						stCustomField.setValue(customField.getCurrentStrValue());
					}

					if (stCustomField.isDisabled() != customField.getCurrentDisableState().get()) {
						stCustomField.setDisabled(customField.getCurrentDisableState().get());
					}
				}
			}
		}
	}

	/**
	 * Both system-image pointers start as reserved and stay so whenever the owning pointer is
	 * reserved. Otherwise a binary file derives their state through
	 * IVTUtils.isMemorySegmentReserved and any other case keeps each segment's current reserved
	 * property.
	 */
	public static void updateSysImgReservedState(IVTPointer ivtPointer, PointerConfiguration pointerConfiguration,
			boolean isBinaryFile) {
		boolean isSysImgReserved = true;
		boolean isSysImgBackupReserved = true;

		// if the pointer/module is not disabled
		if (!ivtPointer.isReserved()) {
			if (isBinaryFile) {
				isSysImgReserved = IVTUtils.isMemorySegmentReserved(pointerConfiguration.getSysImgPointerSegment());
				isSysImgBackupReserved = IVTUtils
						.isMemorySegmentReserved(pointerConfiguration.getSysImgBackupPointerSegment());
			} else {
				isSysImgReserved = pointerConfiguration.getSysImgPointerSegment().getReservedProperty().get();
				isSysImgBackupReserved = pointerConfiguration.getSysImgBackupPointerSegment().getReservedProperty()
						.get();
			}
		}

		// SysImgPointerSetting reserved property
		pointerConfiguration.getSysImgPointerSegment().setReserved(isSysImgReserved);
		IntegerSetting sysImgPointerSetting = pointerConfiguration
				.getSysImgAddressSettingBySegment(pointerConfiguration.getSysImgPointerSegment());
		if (sysImgPointerSetting != null) {
			setPointerModuleReservedProperty(sysImgPointerSetting, isSysImgReserved, pointerConfiguration);

			// A reserved pointer's value is replaced by its byte width filled with the default
			// memory byte, e.g. a 4-byte pointer becomes four copies of that byte, which gives the
			// same result in either byte order.
			if (isSysImgReserved) {
				int currentPointerSize = sysImgPointerSetting.getSizeValueInBytes();
				// fill pointers buffer with default values
				byte[] pointerBuff = new byte[currentPointerSize];
				Arrays.fill(pointerBuff, IVTUtils.getDefaultMemoryValue());
				// now convert back to long
				sysImgPointerSetting
						.setValueToWrite(UctUtils.getLongValueFromByteArray(pointerBuff, 0, currentPointerSize));
			}
		}

		// SysImgBackupPointerSetting reserved property
		pointerConfiguration.getSysImgBackupPointerSegment().setReserved(isSysImgBackupReserved);
		IntegerSetting sysImgBackupPointerSetting = pointerConfiguration
				.getSysImgAddressSettingBySegment(pointerConfiguration.getSysImgBackupPointerSegment());
		if (sysImgBackupPointerSetting != null) {
			setPointerModuleReservedProperty(sysImgBackupPointerSetting, isSysImgBackupReserved, pointerConfiguration);

			if (isSysImgBackupReserved) {
				int currentPointerSize = sysImgBackupPointerSetting.getSizeValueInBytes();
				// fill pointers buffer with default values
				byte[] pointerBuff = new byte[currentPointerSize];
				Arrays.fill(pointerBuff, IVTUtils.getDefaultMemoryValue());
				// now convert back to long
				sysImgBackupPointerSetting
						.setValueToWrite(UctUtils.getLongValueFromByteArray(pointerBuff, 0, currentPointerSize));
			}
		}
	}

	/**
	 * Appends a stored entry for a new custom pointer at the end, with index equal to the previous
	 * list size; custom fields and the sign flag are not stored here, and no notification is sent.
	 */
	public static void createStorageForCustomPointer(IVTPointer customPointer) {
		StorageIVTRecords stIvtRecords = getStIvtRecords();
		if (stIvtRecords != null) {
			int index = stIvtRecords.getIvtPointers().size();

			final StorageIVTPointer stIvtPointer = new StorageIVTPointer();
			stIvtPointer.setIndex(index);
			stIvtPointer.setName(customPointer.getName());
			stIvtPointer.setStartAddress(UtilsText
					.safeString("0x" + Long.toHexString(customPointer.getStartAddress())));
			stIvtPointer.setSize(UtilsText
					.safeString(Long.toString(customPointer.getSizeProperty().get())));
			stIvtPointer.setFilePath(UtilsText
					.safeString(customPointer.getFilePathProperty().get()));
			stIvtPointer.setLocked(customPointer.getLockedProperty().get());
			stIvtPointer.setReserved(customPointer.isReserved());

			stIvtRecords.getIvtPointers().add(index, stIvtPointer);
		}
	}

	public static void deleteStorageForCustomPointer(IVTPointer customPointer) {
		StorageIVTRecords stIvtRecords = getStIvtRecords();
		if (stIvtRecords != null) {
			final StorageIVTPointer stIvtPointer = stIvtRecords
					.getPointerFromStorageByName(customPointer.getName());

			// Removal and notification happen only if a stored pointer with that name is found.
			if (stIvtPointer != null) {
				stIvtRecords.getIvtPointers().remove(stIvtPointer);

				IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stIvtPointer,
						Messages.IVT_Image_Configuration_Changed);
			}
		}
	}

	/**
	 * @param ivtPointer
	 *            the ivt pointer that is updated based on storage information
	 * @param storagePointer
	 *            the specific storage pointer instance
	 * @param stIvtRecords
	 *            the storage ivt records object
	 */
	private static void updatePointerFromStorage(IVTPointer ivtPointer, StorageIVTPointer storagePointer,
			StorageIVTRecords stIvtRecords) {
		// update pointers attributes - start address, size, locked / reserved state, checkboxes
		StorageIVTUtils.updatePointerAttributes(storagePointer, ivtPointer);

		// Only PointerConfiguration modules carry stored struct settings, so other module kinds
		// get just the attribute update.
		final APointerModule pointerModule = ivtPointer.getPointerModule();
		if (pointerModule instanceof PointerConfiguration) {
			updatePointerConfigurationFromStorage((PointerConfiguration) pointerModule, stIvtRecords);
		}
	}

	private static boolean isCustomPointer(StorageIVTPointer stIvtPointer) {
		// Custom pointers are recognised solely by the name prefix in Messages.CustomPointerLbl,
		// so any stored pointer whose name starts with that label counts as custom in the match
		// and count logic.
		return stIvtPointer.getName().startsWith(Messages.CustomPointerLbl);
	}

	/**
	 * Counts stored entries carrying the custom-pointer name prefix;
	 * storagePointersMatchImagePointers relies on this count.
	 */
	public static int getNumberOfCustomPointers(ArrayList<@NonNull StorageIVTPointer> stIvtPointers) {
		int result = 0;
		for (StorageIVTPointer stIvtPointer : stIvtPointers) {
			if (isCustomPointer(stIvtPointer)) {
				result++;
			}
		}
		return result;
	}

}
