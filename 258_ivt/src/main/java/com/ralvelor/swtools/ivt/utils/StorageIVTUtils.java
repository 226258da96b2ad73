/*
 * Keeps the in-memory IVT model (image segment, pointers, struct settings, custom fields,
 * life-cycle segment) in step with the persisted IVT records held by the shared configuration
 * singleton. updateIvtImageFromStorage loads records into the model and fills any missing records
 * from model defaults. The update*Storage* methods copy model edits back: some return whether
 * anything changed, others call IVTController.handleSettingChange themselves. The reset methods
 * rewrite records from the XML settings' initial values. Addresses are stored as "0x"-prefixed
 * lowercase hex strings and sizes as decimal strings, and Long.decode reads both back.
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

/**
 * Static helpers only, with no fields: every call looks up the records again through
 * getStIvtRecords, so nothing is cached between calls.
 */
public class StorageIVTUtils {

	/**
	 * Returns null when the shared configuration has no IVT tool. Every public caller below checks
	 * for null and does nothing in that case.
	 */
	public static @Nullable StorageIVTRecords getStIvtRecords() {

		StorageIVTTool stIvtTool = SharedConfigurationFactory
				.getSharedConfigurationSingleton().getTools().getIVTTool();
		if (stIvtTool != null) {

			return stIvtTool.getIvtRecords();
		}
		return null;
	}

	/**
	 * Scans all stored structs and does not stop at the first hit, so a scalar id found in several
	 * structs is overwritten in each of them. The comparison is on strings, so "0x10" replacing
	 * "16" counts as a change. Returns false when there are no records, no match, or the value is
	 * already equal.
	 */
	public static boolean updateStorageScalarSetting(ABaseComponentSetting scalarSetting, String value) {

		boolean storageChanged = false;
		StorageIVTRecords ivtRecords = getStIvtRecords();

		if (ivtRecords != null) {
			for (StorageBootStructSetting currentStStruct : ivtRecords.getStorageStructSettingsList()) {
				StorageBootScalarSetting stScalarSetting = currentStStruct.getScalarSettingByName(scalarSetting.getId());
				if (stScalarSetting != null) {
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
	 * Returns the first stored scalar whose name matches the setting id, in list order. This
	 * differs from updateStorageScalarSetting, which touches every match.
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

	/**
	 * Matches names without regard to case and returns the first hit. updatePointersFromStorage
	 * and storagePointersMatchImagePointers compare names case-sensitively instead.
	 */
	public static @Nullable StorageIVTPointer getIvtPointerFromStorage(String pointerName) {

		StorageIVTRecords stIvtRecords = getStIvtRecords();

		if (stIvtRecords != null) {
			for (StorageIVTPointer stIvtPointer : stIvtRecords.getIvtPointers()) {
				if (stIvtPointer.getName().equalsIgnoreCase(pointerName)) {
					return stIvtPointer;
				}
			}
		}
		return null;
	}

	/**
	 * Stores the address as "0x" plus Long.toHexString, for example 4096 becomes "0x1000". The
	 * result is false when the pointer has no stored entry or the string is already identical.
	 */
	public static boolean updateStorageIvtPointerAddress(IVTPointer ivtPointer, long value) {

		String stValue;
		boolean storageChanged = false;
		StorageIVTPointer stIvtPointer = getIvtPointerFromStorage(ivtPointer.getName());
		stValue = UtilsText.safeString("0x" + Long.toHexString(value));

		if (stIvtPointer != null && !stIvtPointer.getStartAddress().equals(stValue)) {
			stIvtPointer.setStartAddress(stValue);
			storageChanged = true;
		}

		return storageChanged;
	}

	/**
	 * Sizes are stored in decimal, for example 256 becomes "256". updatePointerAttributes reads
	 * them back with Long.decode.
	 */
	public static boolean updateStorageIvtPointerSize(IVTPointer ivtPointer, long value) {

		String stValue;
		boolean storageChanged = false;
		StorageIVTPointer stIvtPointer = getIvtPointerFromStorage(ivtPointer.getName());
		stValue = UtilsText.safeString(Long.toString(value));

		if (stIvtPointer != null && !stIvtPointer.getSize().equals(stValue)) {
			stIvtPointer.setSize(stValue);
			storageChanged = true;
		}

		return storageChanged;
	}

	/**
	 * Copies only the reserved flag from the model pointer to its stored entry. It reports true
	 * only when the two flags differed.
	 */
	public static boolean updateStorageIvtPointerState(IVTPointer ivtPointer) {

		boolean storageChanged = false;
		StorageIVTPointer stIvtPointer = getIvtPointerFromStorage(ivtPointer.getName());
		if (stIvtPointer != null) {
			if (stIvtPointer.isReserved() != ivtPointer.isReserved()) {
				stIvtPointer.setReserved(ivtPointer.isReserved());
				storageChanged = true;
			}
		}

		return storageChanged;
	}

	/**
	 * Before calling this method make sure that IVTImage is created
	 * If not use {@link IVTController#setIvtConfig()}
	 * */
	public static void updateIvtImageFromStorage(IVTImage currentIvtImage, StorageIVTTool stIvtTool) {

		// The controller's IVT config is refreshed before anything is read from the records.
		IVTController.getInstance().setIvtConfig();
		StorageIVTRecords stIvtRecords = stIvtTool.getIvtRecords();

		// Missing records are created and attached to the tool, so every following step writes
		// into the same object that the tool holds.
		if (stIvtRecords == null) {
			stIvtRecords = new StorageIVTRecords();
			stIvtTool.setIvtRecords(stIvtRecords);
		}
		// Both records are used below without null checks, so the records object must always
		// supply them.
		StorageIVTImage stIvtImage = stIvtRecords.getIvtImage();
		StorageIVTAutomaticAlign stAutomaticAlign = stIvtRecords.getAutomaticAlign();

		// Struct settings are loaded first. The life-cycle step then takes its address from an
		// integer setting's value to write, not from the stored string, and the pointer step
		// relies on struct entries already existing.
		createOrUpdateStorageStructSettings(currentIvtImage, stIvtRecords);
		createOrUpdateLifeCycleFromStorage(currentIvtImage, stIvtRecords);
		updateIVTImageMemorySegment(currentIvtImage, stIvtImage);
		updateAutomaticAlignStartAddress(currentIvtImage, stAutomaticAlign);
		updatePointersFromStorage(currentIvtImage, stIvtRecords);
		// Modules are assigned only after the pointer list has been either updated from storage or
		// reloaded.
		IVTUtils.setPointersModules(currentIvtImage);
	}

	/**
	 * Covers the top-level struct settings and then those inside each config struct's components;
	 * config structs with null components are skipped. After each struct is synchronised, its
	 * enabled state is recomputed from the image.
	 */
	private static void createOrUpdateStorageStructSettings(IVTImage currentIvtImage, StorageIVTRecords stIvtRecords) {

		for (StructSetting structSetting : currentIvtImage.getIvtConfig().getIVTComponents().getStructSettingList()) {

			createOrUpdateStorageStructSetting(stIvtRecords, structSetting);
			IVTUtils.updateStructSettingEnState(currentIvtImage, structSetting);
		}
		for (ConfigStructSetting configStructSetting : currentIvtImage.getIvtConfig().getConfigStructSettingsList()) {
			CustomComponents configStructComponents = configStructSetting.getComponents();
			if (configStructComponents != null) {

				for (StructSetting structSetting : configStructComponents.getStructSettingsList()) {

					createOrUpdateStorageStructSetting(stIvtRecords, structSetting);
					IVTUtils.updateStructSettingEnState(currentIvtImage, structSetting);
				}
			}
		}
	}

	/**
	 * An existing stored struct overwrites the model. A missing one is created from the model and
	 * appended, leaving the model unchanged. Stored entries are only ever added here, never
	 * removed.
	 */
	private static void createOrUpdateStorageStructSetting(StorageIVTRecords stIvtRecords, StructSetting structSetting) {

		StorageBootStructSetting stStruct = stIvtRecords.getStructFromStorageByName(structSetting.getId());
		if (stStruct != null) {

			BootStorageUtils.updateStructSettingFromStorage(structSetting, stStruct);
		} else {
			stStruct = BootStorageUtils.createStorageStructSetting(structSetting);
			stIvtRecords.getStorageStructSettingsList().add(stStruct);
		}
	}

	/**
	 * An empty stored start address marks first use: the segment is set from defaults and those
	 * defaults are written back to storage. Otherwise the segment is taken from storage. In both
	 * branches the size comes from the header's image length and is never stored.
	 */
	private static void updateIVTImageMemorySegment(IVTImage currentIvtImage, StorageIVTImage stIvtImage) {

		// IVT Image
		MemorySegment ivtImageMemSeg = currentIvtImage.getIvtImageMemSeg();

		ivtImageMemSeg.setAddrHexFormat(true);
		IVTImageSetting imageSetting = currentIvtImage.getIvtImageSetting();
		// The segment's custom-field list is replaced from the image setting only when IVTUtils
		// decides it should be.
		if (IVTUtils.shouldUpdateCustomFieldsList(currentIvtImage)) {
			ivtImageMemSeg.setCustomFields(imageSetting.getCustomFields());
		}
		ImageHeader headerSetting = currentIvtImage.getIvtHeaderSetting();

		if (stIvtImage.getStartAddress().isEmpty()) {
			ivtImageMemSeg.setSize(headerSetting.getImageLengthValue());
			ivtImageMemSeg.setAddress(IVTUtils.getIvtImageAddrInitValue());

			// Set signImage
			boolean defaultSignImageState = GenerateGmacUtils.getIvtSignImgDefState(currentIvtImage);
			ivtImageMemSeg.setSignImage(defaultSignImageState);

			// Set init address
			stIvtImage.setStartAddress(UtilsText
					.safeString("0x" + Long.toHexString(IVTUtils.getIvtImageAddrInitValue())));
			// Set init locked
			ValueLockedSetting ivtAddressLocked = imageSetting.getAddrLocked();

			// Without a lock setting, the locked state of neither the segment nor the record is
			// touched.
			if (ivtAddressLocked != null) {

				ivtImageMemSeg.setLocked(ivtAddressLocked.getInitialState());
				stIvtImage.setLocked(ivtAddressLocked.getInitialState());
			}

			// Set init signImage
			stIvtImage.setSignImage(defaultSignImageState);

			// Runs before the loop, so the disable states copied into storage below are the ones
			// this check left in place.
			IVTUtils.checkCustomFieldState(ivtImageMemSeg);

			for (CustomFieldSetting customField : ivtImageMemSeg.getCustomFields()) {

				// On first use, each field is reset to its init value. A stored entry is created
				// if absent and then overwritten, so any stale stored value is replaced.
				customField.setCurrentStrValue(customField.getInitValue());

				StorageCustomFieldSetting stCustomFieldSetting = stIvtImage
						.getCustomFieldByName(customField.getId());

				if (stCustomFieldSetting == null) {
					stCustomFieldSetting = new StorageCustomFieldSetting(customField.getId());
					stIvtImage.getCustomFields().add(stCustomFieldSetting);
				}

				stCustomFieldSetting.setValue(customField.getCurrentStrValue());
				stCustomFieldSetting.setDisabled(customField.getCurrentDisableState().get());

			}

		} else {
			// Long.decode accepts "0x1A", "#1A" and "26", and reads a leading zero as octal ("010"
			// gives 8). A non-numeric string throws NumberFormatException, which this method does
			// not catch.
			long currentAddr = Long.decode(stIvtImage.getStartAddress());
			ivtImageMemSeg.setSize(headerSetting.getImageLengthValue());
			ivtImageMemSeg.setAddress(currentAddr);
			ivtImageMemSeg.setLocked(stIvtImage.isLocked());

			// Stored custom fields are applied to the segment, and any field without a stored
			// entry gets one created from the model's current value.
			updateIvtImageCustomFieldsFromStorage(currentIvtImage, stIvtImage);

			ivtImageMemSeg.setSignImage(stIvtImage.signImage());
		}
	}

	/**
	 * An empty stored align address is filled with the init value in hex, and the same value is
	 * applied to the image. Otherwise the stored string is decoded with Long.decode.
	 */
	private static void updateAutomaticAlignStartAddress(IVTImage currentIvtImage,
			StorageIVTAutomaticAlign stAutomaticAlign) {

		// Automatic Align
		if (!stAutomaticAlign.getStartAddress().isEmpty()) {
			currentIvtImage
					.setAlignStartAddressValue(Long.decode(stAutomaticAlign.getStartAddress()));
		} else {
			stAutomaticAlign.setStartAddress(UtilsText.safeString(
					"0x" + Long.toHexString(IVTUtils.getAlignAddressInitValue())));

			currentIvtImage.setAlignStartAddressValue(IVTUtils.getAlignAddressInitValue());
		}
	}

	/**
	 * Stored pointers are applied only when the list is non-empty and matches the image's pointers
	 * by count and names. Otherwise the image reloads its pointers, and the stored list is left as
	 * it is here.
	 */
	private static void updatePointersFromStorage(IVTImage currentIvtImage, StorageIVTRecords stIvtRecords) {

		ArrayList<@NonNull StorageIVTPointer> stIvtPointers = stIvtRecords.getIvtPointers();
		if (!stIvtPointers.isEmpty()
				&& storagePointersMatchImagePointers(currentIvtImage, stIvtPointers)) {

			for (StorageIVTPointer storagePointer : stIvtPointers) {

				// Exact, case-sensitive name match. Stored pointers with no model counterpart are
				// skipped.
				IVTPointer ivtPointer = currentIvtImage.getPointersList().stream()
						.filter(pointer -> storagePointer.getName().equals(pointer.getName()))
						.findAny()
						.orElse(null);

				if (ivtPointer != null) {
					updatePointerAttributes(storagePointer, ivtPointer);

					APointerModule pointerModule = ivtPointer.getPointerModule();

					// Only configuration modules have their struct settings loaded from storage
					// here.
					if (pointerModule instanceof PointerConfiguration) {

						PointerConfiguration pointerConfiguration = (PointerConfiguration) pointerModule;
						updatePointerConfigurationFromStorage(pointerConfiguration, stIvtRecords);
					}
				}
			}
		} else {
			currentIvtImage.reloadIVTPointers();
		}
	}

	/**
	 * Looks up the fixed struct "life_cycle_config" and scalar "life_cycle_address". A missing
	 * struct changes nothing. A missing scalar, or a segment without an integer setting, removes
	 * the segment from the image.
	 */
	private static void createOrUpdateLifeCycleFromStorage(IVTImage currentIvtImage, StorageIVTRecords stIvtRecords) {

		StorageBootStructSetting lifeCycleStructSetting = stIvtRecords
				.getStructFromStorageByName("life_cycle_config");
		if (lifeCycleStructSetting != null) {

			StorageBootScalarSetting lifeCycleScalarSetting = lifeCycleStructSetting
					.getScalarSettingByName("life_cycle_address");
			if (lifeCycleScalarSetting != null) {

				// The segment is created on demand. It is read back and null-checked because the
				// creation call gives nothing back.
				if (currentIvtImage.getLifeCycleMemSeg() == null) {
					IVTUtils.createLifeCycleMemSegment();
				}

				MemorySegment lifeCycle = currentIvtImage.getLifeCycleMemSeg();
				if (lifeCycle != null) {

					IntegerSetting integerSetting = IVTUtils.getIntegerSettingByMemorySegment(lifeCycle);
					if (integerSetting != null) {
						lifeCycle.setAddress(integerSetting.getValueToWrite());
						ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
						if (lockedSetting != null) {

							// The stored lock is a string: only "true" in any case locks the
							// segment. Any other text, including null, unlocks it.
							boolean isLocked = "true".equalsIgnoreCase(lifeCycleScalarSetting.isLocked());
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
	 * Requires equal counts and every stored name to exist among the model pointers. With
	 * duplicates the check can still pass: model A,B against storage A,A returns true, and B then
	 * keeps its model values.
	 */
	private static boolean storagePointersMatchImagePointers(IVTImage currentIvtImage,
			ArrayList<@NonNull StorageIVTPointer> stIvtPointers) {

		if (currentIvtImage.getPointersList().size() != stIvtPointers.size()) {
			return false;
		}

		for (StorageIVTPointer storagePointer : stIvtPointers) {
			if (!currentIvtImage.getPointersList().stream()
					.anyMatch(pointer -> storagePointer.getName().equals(pointer.getName()))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * The address and size fall back to the XML initial values when the stored string is neither
	 * valid decimal nor hex, and to 0 when there is no XML setting. The address is shown in hex
	 * and the size in decimal. The disable state mirrors the reserved flag.
	 */
	private static void updatePointerAttributes(StorageIVTPointer stIVTPointer, IVTPointer ivtPointer) {

		ivtPointer.setFilePath(stIVTPointer.getFilePath());

		long address = 0;
		IVTPointerSetting xmlSetting = ivtPointer.getXmlSetting();

		// Unlike the image start address, the stored string is validated first, so a malformed
		// value falls back instead of throwing.
		if (NumberFormatValidator.isValidDecimal(stIVTPointer.getStartAddress())
				|| NumberFormatValidator.isValidHexadecimal(stIVTPointer.getStartAddress())) {

			address = Long.decode(stIVTPointer.getStartAddress());
		} else {
			if (xmlSetting != null) {
				address = xmlSetting.getInitialStartAddressVal();
			}
		}

		ivtPointer.setAddrHexFormat(true);
		ivtPointer.setAddress(address);

		long size = 0;
		if (NumberFormatValidator.isValidDecimal(stIVTPointer.getSize())
				|| NumberFormatValidator.isValidHexadecimal(stIVTPointer.getSize())) {

			size = Long.decode(stIVTPointer.getSize());
		} else {
			if (xmlSetting != null) {
				size = xmlSetting.getInitialPointerSizeVal();
			}
		}
		ivtPointer.setSizeHexFormat(false);
		ivtPointer.setSize(size);

		ivtPointer.setLocked(stIVTPointer.isLocked());
		ivtPointer.setReserved(stIVTPointer.isReserved());
		ivtPointer.setSignImage(stIVTPointer.signImage());

		updatePointerCustomFieldsFromStorage(ivtPointer, stIVTPointer);

		IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
		if (pointerSetting != null) {
			pointerSetting.setCurrentDisableState(stIVTPointer.isReserved());
		}

		// The value written to the pointer setting is the memory base plus the stored offset. For
		// example, base 0x1000 and stored "0x200" give 0x1200. The size is written unchanged.
		IVTUtils.updatePointerSettingAddress(ivtPointer, IVTUtils.getMemoryBaseAddrValue() + address);
		IVTUtils.updatePointerSettingSize(ivtPointer, size);
	}

	/**
	 * Loads the pointer module's main struct from storage, or creates its storage entry from the
	 * model when none exists. Component state is refreshed in both cases. getModuleStruct is used
	 * without a null check.
	 */
	public static void updatePointerConfigurationFromStorage(PointerConfiguration pointerConfiguration,
			StorageIVTRecords stIvtRecords) {
		CustomComponents moduleComponents = pointerConfiguration.getModuleStruct().getComponents();
		if (moduleComponents != null) {
			StructSetting mainStructSetting = moduleComponents.getMainStructSetting();
			if (mainStructSetting != null) {

				StorageBootStructSetting stStruct = stIvtRecords.getStructFromStorageByName(mainStructSetting.getId());
				if (stStruct != null) {

					BootStorageUtils.updateStructSettingFromStorage(mainStructSetting, stStruct);
					// Segment values are refreshed after the stored values are loaded and before
					// the lock and reserved passes run.
					pointerConfiguration.updateAllMemorySegmentsValues();

					updateMemorySegmentLockedState(pointerConfiguration, mainStructSetting, stStruct);
					updateMemorySegmentReservedState(pointerConfiguration, mainStructSetting, stStruct);

				} else {
					StorageBootStructSetting stStructSetting = BootStorageUtils
							.createStorageStructSetting(mainStructSetting);
					stIvtRecords.getStorageStructSettingsList().add(stStructSetting);
				}
				pointerConfiguration.updateComponentsState();
			}
		}
	}

	/**
	 * Recursive walk. Integer settings at each level are matched by id against scalars of the
	 * current stored struct. A child struct descends into its stored counterpart, or keeps the
	 * parent's stored struct when no counterpart exists, so nested ids are then looked up one
	 * level up.
	 */
	protected static void updateMemorySegmentLockedState(PointerConfiguration pointerConfiguration,
			StructSetting structSetting, StorageBootStructSetting stStruct) {
		for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
			StorageBootScalarSetting stScalarSetting = stStruct.getScalarSettingByName(integerSetting.getId());
			if (stScalarSetting != null) {

				pointerConfiguration.updateMemorySegmentLockedState(integerSetting,
						stScalarSetting.isLocked());
			}
		}
		for (StructSetting childStructSetting : structSetting.getStructSettingList()) {

			StorageBootStructSetting parentStorageStructSetting = stStruct
					.getChildStructSettingByName(childStructSetting.getId());

			if (parentStorageStructSetting != null) {

				updateMemorySegmentLockedState(pointerConfiguration, childStructSetting,
						parentStorageStructSetting);

			} else {
				updateMemorySegmentLockedState(pointerConfiguration, childStructSetting,
						stStruct);
			}
		}
	}

	/**
	 * Goes only one level deep, with no recursion, and skips children that have no stored
	 * counterpart. The child segment is updated once per stored scalar, so the last scalar's
	 * reserved flag is the last value passed.
	 */
	protected static void updateMemorySegmentReservedState(PointerConfiguration pointerConfiguration,
			StructSetting structSetting, StorageBootStructSetting stStruct) {
		for (StructSetting childStructSetting : structSetting.getStructSettingList()) {

			StorageBootStructSetting parentStorageStructSetting = stStruct
					.getChildStructSettingByName(childStructSetting.getId());

			if (parentStorageStructSetting != null) {

				for (StorageBootScalarSetting scalarSetting : parentStorageStructSetting.getScalarSettings()) {
					StructSetting stSetting = pointerConfiguration.getStructSettingById(childStructSetting.getId());
					if (stSetting != null) {
						pointerConfiguration.updateMemorySegmentReservedState(stSetting, scalarSetting.isReserved());
					}
				}
			}
		}
	}

	/**
	 * Writes "true" or "false" into the matching stored scalar and notifies the controller, but
	 * only when the flag actually changes. The stored flag is read case-insensitively. newValue
	 * must be non-null because it is unboxed.
	 */
	public static void setPointerModuleReservedProperty(IntegerSetting integerSetting, Boolean newValue,
			PointerConfiguration pointerConfiguration) {

		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		if (stIvtRecords != null) {

			CustomComponents moduleComponents = pointerConfiguration.getModuleStruct().getComponents();
			if (moduleComponents != null) {
				StructSetting mainStructSetting = moduleComponents.getMainStructSetting();
				if (mainStructSetting != null) {

					StorageBootStructSetting stStruct = stIvtRecords
							.getStructFromStorageByName(mainStructSetting.getId());

					if (stStruct != null) {
						StorageBootScalarSetting scalarSetting = stStruct
								.getScalarSettingByName(integerSetting.getId());

						if (scalarSetting != null) {

							boolean isReserved = "true".equalsIgnoreCase(scalarSetting.isReserved());
							if (isReserved != newValue.booleanValue()) {
								scalarSetting.setReserved(String.valueOf(newValue.booleanValue()));
								IVTController.getInstance().handleSettingChange(
										IVTConstants.CHANGE,
										scalarSetting,
										Messages.IVT_Image_Configuration_Changed);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Resets the stored image address, lock, sign state and custom fields, the align address, and
	 * the existing top-level struct entries. Struct entries missing from storage are not created,
	 * and config structs are not visited. With no lock setting, the record is stored as locked.
	 */
	public static void resetStorageIvtImageToDefault() {
		IVTImageSetting ivtImageSetting = IVTController.getInstance().getIvtConfig().getIVTComponents()
				.getIvtImage();

		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		if (stIvtRecords != null) {

			stIvtRecords.getIvtImage()
					.setStartAddress(UtilsText.safeString(
							"0x" + Long.toHexString(IVTUtils.getIvtImageAddrInitValue())));
			ValueLockedSetting ivtAddressLocked = ivtImageSetting.getAddrLocked();
			stIvtRecords.getIvtImage()
					.setLocked(ivtAddressLocked != null ? ivtAddressLocked.getInitialState() : true);

			IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null) {

				stIvtRecords.getIvtImage().setSignImage(GenerateGmacUtils.getIvtSignImgDefState(ivtImage));

				// Custom fields are stored from the model's current values and disable states, not
				// from init values as in the first-load branch of updateIVTImageMemorySegment.
				for (CustomFieldSetting customField : ivtImage.getIvtImageMemSeg().getCustomFields()) {
					StorageCustomFieldSetting stCustomFieldSetting = stIvtRecords.getIvtImage()
							.getCustomFieldByName(customField.getId());

					if (stCustomFieldSetting == null) {
						stCustomFieldSetting = new StorageCustomFieldSetting(customField.getId());
						stIvtRecords.getIvtImage().getCustomFields().add(stCustomFieldSetting);
					}

					stCustomFieldSetting.setValue(customField.getCurrentStrValue());
					stCustomFieldSetting.setDisabled(customField.getCurrentDisableState().get());
				}

			} else {
				stIvtRecords.getIvtImage().setSignImage(false);
				stIvtRecords.getIvtImage().getCustomFields().clear();
			}

			stIvtRecords.getAutomaticAlign().setStartAddress(UtilsText
					.safeString("0x" + Long.toHexString(IVTUtils.getAlignAddressInitValue())));

			for (StructSetting structSetting : IVTController.getInstance().getIvtConfig().getIVTComponents()
					.getStructSettingList()) {

				StorageBootStructSetting stStruct = stIvtRecords.getStructFromStorageByName(structSetting.getId());

				if (stStruct != null) {
					BootStorageUtils.resetStorageStructSettingToDefaults(stStruct, structSetting);

				}
			}
		}
	}

	/**
	 * Blanks the flash image path, algorithm name and port. getIVTFlash is used without a null
	 * check.
	 */
	public static void resetIVTFlashStorageToDefault() {

		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		if (stIvtRecords != null) {
			stIvtRecords.getIVTFlash().setImagePath("");
			stIvtRecords.getIVTFlash().setAlgorithmName("");
			stIvtRecords.getIVTFlash().setPort("");
		}
	}

	/**
	 * Rebuilds the stored pointer list from scratch from the visible XML pointers. Hidden pointers
	 * take no index: for visible, hidden, visible the indexes are 0 and 1. Each entry is also
	 * written back into the XML setting's values to write, and the module's stored struct is
	 * reset.
	 */
	public static void resetStorageIvtPointersToDefault() {

		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();

		if (stIvtRecords != null) {

			IVTPointerTable pointerTableSetting = IVTController.getInstance().getIvtConfig().getIVTComponents()
					.getIVTPointerTable();

			stIvtRecords.getIvtPointers().clear();
			int index = 0;

			for (IVTPointerSetting ivtPointerSetting : pointerTableSetting.getIvtPointersList()) {

				if (ivtPointerSetting.isVisible()) {
					StorageIVTPointer stIvtPointer = new StorageIVTPointer();
					stIvtPointer.setIndex(index);
					stIvtPointer.setName(ivtPointerSetting.getName());
					stIvtPointer
							.setStartAddress(UtilsText.safeString(
									"0x" + Long.toHexString(ivtPointerSetting.getInitialStartAddressVal())));
					stIvtPointer.setSize(
							UtilsText.safeString(Long.toString(ivtPointerSetting.getInitialPointerSizeVal())));
					stIvtPointer.setFilePath(ivtPointerSetting.getFilePath().getInitValue());
					stIvtPointer.setLocked(ivtPointerSetting.getAddrLocked().getInitialState());
					// Reserved is taken from the setting's current disable state, not from an
					// initial value.
					stIvtPointer.setReserved(ivtPointerSetting.getCurrentDisableState().get());

					for (CustomFieldSetting customField : ivtPointerSetting.getCustomFields()) {
						StorageCustomFieldSetting stCustomField = new StorageCustomFieldSetting(customField.getId());
						stCustomField.setValue(customField.getCurrentStrValue());
						stCustomField.setDisabled(customField.getCurrentDisableState().get());
						stIvtPointer.getCustomFields().add(stCustomField);
					}

					IVTImage ivtImage = IVTController.getInstance().getIVTImage();
					if (ivtImage != null) {
						IVTPointer ivtPointer = IVTUtils.getPointerByName(ivtImage, ivtPointerSetting.getName());
						if (ivtPointer != null) {
							stIvtPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(ivtPointer));
							IVTUtils.checkCustomFieldState(ivtPointer);

						} else {
							stIvtPointer.setSignImage(false);
						}
					} else {
						stIvtPointer.setSignImage(false);
					}

					// Because index always equals the current list size, inserting at index
					// appends.
					stIvtRecords.getIvtPointers().add(index, stIvtPointer);

					// A disabled pointer gets the default memory byte as both address and size. An
					// enabled one gets the memory base plus its initial address, and its initial
					// size.
					if (ivtPointerSetting.getCurrentDisableState().get()) {
						byte defaultMemValue = IVTUtils.getDefaultMemoryValue();
						ivtPointerSetting.getStartAddress().setValueToWrite(defaultMemValue);
						ivtPointerSetting.getPointerSize().setValueToWrite(defaultMemValue);
					} else {
						ivtPointerSetting.getStartAddress().setValueToWrite(
								IVTUtils.getMemoryBaseAddrValue() + ivtPointerSetting.getInitialStartAddressVal());
						ivtPointerSetting.getPointerSize()
								.setValueToWrite(ivtPointerSetting.getInitialPointerSizeVal());
					}

					resetStorageModuleStructSettingToDefault(ivtPointerSetting);
					index++;
				}
			}
		}
	}

	/**
	 * Resets the stored main struct of the module linked to this pointer. Nothing happens if the
	 * image, records, module, components, main struct or stored struct is missing, and no entry is
	 * created.
	 */
	public static void resetStorageModuleStructSettingToDefault(IVTPointerSetting ivtPointerSetting) {

		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();

		if (ivtImage != null && stIvtRecords != null) {

			AModuleStructSetting moduleStructSetting = IVTUtils.getModuleStructSettingByPointer(ivtImage,
					ivtPointerSetting);

			if (moduleStructSetting != null) {

				CustomComponents customComponents = moduleStructSetting.getComponents();
				if (customComponents != null) {

					StructSetting mainStructSetting = customComponents.getMainStructSetting();

					if (mainStructSetting != null) {

						StorageBootStructSetting stStruct = stIvtRecords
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
	 * Reserved comes from the stored pointer when there is one, and otherwise from the image's
	 * component state. Address and size are always written from the XML initial values plus the
	 * memory base, not from storage.
	 */
	public static void updatePointersStateFromStorage(IVTImage ivtImage) {
		for (IVTPointer ivtPointer : ivtImage.getPointersList()) {

			IVTPointerSetting ivtPointerSetting = ivtPointer.getXmlSetting();
			if (ivtPointerSetting != null) {

				boolean isReserved = false;

				StorageIVTPointer stPointer = StorageIVTUtils.getIvtPointerFromStorage(ivtPointer.getName());
				if (stPointer != null) {
					isReserved = stPointer.isReserved();
				} else {
					isReserved = ivtImage.establishComponentState(ivtPointerSetting);
				}

				ivtPointer.setReserved(isReserved);
				IVTUtils.updatePointerSettingAddress(ivtPointer,
						IVTUtils.getMemoryBaseAddrValue() + ivtPointerSetting.getInitialStartAddressVal());
				IVTUtils.updatePointerSettingSize(ivtPointer, ivtPointerSetting.getInitialPointerSizeVal());
			}
		}
	}

	/**
	 * Sign state comes from storage or, when the pointer has no stored entry, from its default.
	 * The custom-field check runs for every pointer either way.
	 */
	public static void updatePointersSignImageFromStorage(IVTImage ivtImage) {
		for (IVTPointer ivtPointer : ivtImage.getPointersList()) {

			StorageIVTPointer stPointer = StorageIVTUtils.getIvtPointerFromStorage(ivtPointer.getName());
			if (stPointer != null) {
				ivtPointer.setSignImage(stPointer.signImage());
			} else {
				ivtPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(ivtPointer));
			}

			IVTUtils.checkCustomFieldState(ivtPointer);
		}
	}

	/**
	 * Compares the segment's sign property with the stored flag, and only on a difference updates
	 * the record and notifies the controller. Nothing happens without records.
	 */
	public static void updateStorageIvtImageSignImage(IVTImage ivtImage) {

		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		if (stIvtRecords != null) {

			StorageIVTImage stImage = stIvtRecords.getIvtImage();

			boolean currentSignImageState = ivtImage.getIvtImageMemSeg().getSignImageProperty().get();
			if (stImage.signImage() != currentSignImageState) {

				stImage.setSignImage(currentSignImageState);
				IVTController.getInstance().handleSettingChange(
						IVTConstants.CHANGE,
						stImage,
						Messages.IVT_Image_Configuration_Changed);
			}
		}
	}

	/**
	 * Pointer counterpart of updateStorageIvtImageSignImage. A pointer without a stored entry is
	 * ignored.
	 */
	public static void updateStorageIvtPointerSignImage(IVTPointer ivtPointer) {

		StorageIVTPointer stPointer = StorageIVTUtils.getIvtPointerFromStorage(ivtPointer.getName());
		if (stPointer != null && stPointer.signImage() != ivtPointer.getSignImageProperty().get()) {

			stPointer.setSignImage(ivtPointer.getSignImageProperty().get());
			IVTController.getInstance().handleSettingChange(
					IVTConstants.CHANGE,
					stPointer,
					Messages.IVT_Image_Configuration_Changed);
		}
	}

	/**
	 * Stored values overwrite the model. Fields missing from storage are created there from the
	 * model's current value and disable state. No change notification is sent.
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
	 * Same rule as the image variant, applied to a single pointer and its stored entry.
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

	/**
	 * Each field goes through updateCustomFieldInStorage, so every changed field sends its own
	 * notification.
	 */
	public static void updateIvtImageCustomFieldsInStorage(IVTImage ivtImage) {
		for (CustomFieldSetting customField : ivtImage.getIvtImageMemSeg().getCustomFields()) {
			updateCustomFieldInStorage(ivtImage.getIvtImageMemSeg(), customField);
		}
	}

	/**
	 * The stored pointer is looked up here only as a guard. updateCustomFieldInStorage looks it up
	 * again for each field.
	 */
	public static void updatePointerCustomFieldsInStorage(IVTPointer ivtPointer) {

		StorageIVTPointer stPointer = StorageIVTUtils.getIvtPointerFromStorage(ivtPointer.getName());
		if (stPointer != null) {

			for (CustomFieldSetting customField : ivtPointer.getCustomFields()) {
				updateCustomFieldInStorage(ivtPointer, customField);
			}
		}
	}

	/**
	 * IVTPointer segments are written to their stored pointer by name, and any other segment to
	 * the image record. Only existing stored fields are updated; missing ones are not created. At
	 * most one notification is sent per call, and only if the value or disabled flag changed.
	 */
	public static void updateCustomFieldInStorage(MemorySegment memSegment, CustomFieldSetting customField) {

		boolean storageChanged = false;

		if (memSegment instanceof IVTPointer) {
			IVTPointer ivtPointer = (IVTPointer) memSegment;
			StorageIVTPointer stPointer = StorageIVTUtils.getIvtPointerFromStorage(ivtPointer.getName());
			if (stPointer != null) {

				StorageCustomFieldSetting stCustomField = stPointer.getCustomFieldByName(customField.getId());
				if (stCustomField != null) {

					if (!stCustomField.getValue().equals(customField.getCurrentStrValue())) {

						stCustomField.setValue(customField.getCurrentStrValue());
						storageChanged = true;
					}

					if (stCustomField.isDisabled() != customField.getCurrentDisableState().get()) {

						stCustomField.setDisabled(customField.getCurrentDisableState().get());
						storageChanged = true;
					}
				}

				if (storageChanged) {
					IVTController.getInstance().handleSettingChange(
							IVTConstants.CHANGE,
							stPointer,
							Messages.IVT_Image_Configuration_Changed);
				}
			}
		} else {

			StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
			if (stIvtRecords != null) {

				StorageIVTImage stImage = stIvtRecords.getIvtImage();

				StorageCustomFieldSetting stCustomField = stImage.getCustomFieldByName(customField.getId());

				if (stCustomField != null) {

					if (!stCustomField.getValue().equals(customField.getCurrentStrValue())) {

						stCustomField.setValue(customField.getCurrentStrValue());
						storageChanged = true;
					}

					if (stCustomField.isDisabled() != customField.getCurrentDisableState().get()) {

						stCustomField.setDisabled(customField.getCurrentDisableState().get());
						storageChanged = true;
					}
				}

				if (storageChanged) {
					IVTController.getInstance().handleSettingChange(
							IVTConstants.CHANGE,
							stImage,
							Messages.IVT_Image_Configuration_Changed);
				}
			}
		}
	}
}
