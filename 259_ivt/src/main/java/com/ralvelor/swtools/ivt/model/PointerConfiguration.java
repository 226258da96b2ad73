/*
 * Keeps two memory pointers, a primary and a backup SYS-IMG pointer, in step with the address,
 * size, locked and reserved settings of one configuration struct. The constructor builds both
 * pointers from their settings. The update methods map a setting id to one of the two pointers and
 * copy the new state across, and the reset overrides restore pointer state from the settings'
 * initial values. updateIntegerSettingsEnState chooses which integer settings are disabled from
 * the reserved flags of the parent pointer and the two pointers. Both pointers' visibility is
 * bound to the parent pointer's.
 */
package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.ExpressionComponents;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.setting.ConfigStructSetting;
import com.ralvelor.swtools.ivt.utils.IVTUtils;

import java.util.List;

public class PointerConfiguration extends APointerModule {

	/**
	 * Both pointers are created once in the constructor and never reassigned, so the lookup
	 * methods below can match a pointer against these fields with equals.
	 */
	private IVTPointer sysImgPointer;
	private IVTPointer sysImgBackupPointer;

	public PointerConfiguration(ConfigStructSetting configStruct, IVTPointer parentPtr) {
		super(configStruct, parentPtr);

		// Both pointers start unreserved whatever their struct setting says, and their visibility
		// then follows the parent pointer through the binding.
		sysImgPointer = createSysImgPointer("SYS-IMG Pointer", "sys_img_pointer_addr", "sys_img_pointer_size");
		sysImgPointer.setReserved(false);
		sysImgPointer.getVisibleProperty().bind(getParentPointer().getVisibleProperty());

		sysImgBackupPointer = createSysImgPointer("SYS-IMG Pointer (backup)", "sys_img_pointer_backup_addr", "sys_img_pointer_backup_size");
		sysImgBackupPointer.setReserved(false);
		sysImgBackupPointer.getVisibleProperty().bind(getParentPointer().getVisibleProperty());
	}

	/**
	 * The address is parsed from the setting's XML hex initial value. The size comes from the
	 * value expression when the setting has one and expression components exist; otherwise it is
	 * parsed as a decimal initial value and also stored as the value to write. If either setting
	 * is missing, address and size both stay 0.
	 */
	private IVTPointer createSysImgPointer(String sysImgSegmentName, String sysImgPointerAddressId, String sysImgPointerSizeId) {

		IntegerSetting sysImgPointerAddressSetting = getIntegerSettingById(sysImgPointerAddressId);
		IntegerSetting sysImgPointerSizeSetting = getIntegerSettingById(sysImgPointerSizeId);

		long sysImgPointerAddressValue = 0;
		long sysImgPointerSizeValue = 0;
		if ((sysImgPointerAddressSetting != null) && (sysImgPointerSizeSetting != null)) {
			sysImgPointerAddressValue = NumberFormatValidator.getDecimalLongFromXmlHex(sysImgPointerAddressSetting.getInitValue());
			ExpressionComponents valueExpressionComponents = getModuleStruct().getExpressionComponents();
			if (sysImgPointerSizeSetting.hasValueExpression() && valueExpressionComponents != null) {
				sysImgPointerSizeValue = sysImgPointerSizeSetting.getValueExpressionResult(valueExpressionComponents);
			} else {
				sysImgPointerSizeValue = NumberFormatValidator.getIntFromStringDecimal(sysImgPointerSizeSetting.getInitValue());
				sysImgPointerSizeSetting.setValueToWrite(sysImgPointerSizeValue);
			}
		}
		return new IVTPointer(null, null, sysImgPointerAddressValue, sysImgPointerSizeValue,
				sysImgSegmentName, "N/A", false, true);
	}

	/**
	 * Settings whose id belongs to neither pointer resolve to null and are ignored. Address ids
	 * copy the value to write, while size ids prefer the expression result, matching how
	 * createSysImgPointer derived the size.
	 */
	public void updateSysImgPointerValues(IntegerSetting integerSetting) {
		IVTPointer sysPointer = getSysImgPointerByIntegerSetting(integerSetting);
		if (sysPointer != null) {
			if ((integerSetting.getId().equals("sys_img_pointer_addr") || integerSetting.getId().equals("sys_img_pointer_backup_addr")))
				sysPointer.setAddress(integerSetting.getValueToWrite());
			else if ((integerSetting.getId().equals("sys_img_pointer_size") || integerSetting.getId().equals("sys_img_pointer_backup_size"))) {
				ExpressionComponents valueExpressionComponents = getModuleStruct().getExpressionComponents();
				if (integerSetting.hasValueExpression() && valueExpressionComponents != null) {
					sysPointer.setSize(integerSetting.getValueExpressionResult(valueExpressionComponents));
				} else
					sysPointer.setSize(integerSetting.getValueToWrite());
			}
		}
	}

	/**
	 * Any text other than a case-insensitive "true", including null, means unlocked. The setting's
	 * locked state and the pointer are only changed when the setting has a locked setting, so the
	 * two always change together.
	 */
	public void updateSysImgPointerLockedState(IntegerSetting integerSetting, @Nullable String lockedState) {
		boolean sysPointerLocked = "true".equalsIgnoreCase(lockedState) ? true : false;
		IVTPointer sysPointer = getSysImgPointerByIntegerSetting(integerSetting);
		if (sysPointer != null) {
			ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
			if (lockedSetting != null) {
				lockedSetting.setCurrentState(sysPointerLocked);
				sysPointer.setLocked(sysPointerLocked);
			}
		}
	}

	/**
	 * As with the locked state, null or anything but a case-insensitive "true" clears the reserved
	 * flag; unrelated struct ids change nothing.
	 */
	public void updateSysImgPointerReservedState(StructSetting structSetting, @Nullable String reservedState) {
		boolean sysPointerReserved = "true".equalsIgnoreCase(reservedState) ? true : false;
		IVTPointer sysPointer = getSysImgPointerByStructSetting(structSetting);
		if (sysPointer != null) {
			sysPointer.setReserved(sysPointerReserved);
		}
	}

	/**
	 * Each integer setting of the module is passed through, and those with other ids fall out in
	 * updateSysImgPointerValues.
	 */
	public void updateAllSysImgPointersValues() {
		List<IntegerSetting> integerSettingsList = getIntegerSettingsList();

		integerSettingsList.forEach((IntegerSetting is) -> {
			updateSysImgPointerValues(is);
		});
	}

	public IVTPointer getSysImgPointer() {
		return sysImgPointer;
	}

	public IVTPointer getSysImgBackupPointer() {
		return sysImgBackupPointer;
	}

	/**
	 * The address id and the size id of the same pointer both map to that pointer; for example,
	 * "sys_img_pointer_backup_size" returns the backup pointer.
	 */
	public @Nullable IVTPointer getSysImgPointerByIntegerSetting(IntegerSetting integerSetting) {
		if ((integerSetting.getId().equals("sys_img_pointer_addr") || integerSetting.getId().equals("sys_img_pointer_size")))
			return sysImgPointer;
		else if ((integerSetting.getId().equals("sys_img_pointer_backup_addr") || integerSetting.getId().equals("sys_img_pointer_backup_size")))
			return sysImgBackupPointer;
		else
			return null;
	}

	public @Nullable IVTPointer getSysImgPointerByStructSetting(StructSetting structSetting) {
		if (structSetting.getId().equals("sys_img_pointer"))
			return sysImgPointer;
		else if (structSetting.getId().equals("sys_img_pointer_backup"))
			return sysImgBackupPointer;
		else
			return null;
	}

	/**
	 * Only the children of the top-level struct settings are searched, not the top-level structs
	 * themselves; the first child with a matching id wins. Returns null if the module has no
	 * components or nothing matches.
	 */
	public @Nullable StructSetting getStructSettingById(String id) {
		CustomComponents customComponents = getModuleStruct().getComponents();
		if (customComponents != null) {
			for (StructSetting structSetting : customComponents.getStructSettingsList()) {
				for (StructSetting child : structSetting.getStructSettingList()) {
					if (child.getId().equals(id))
						return child;
				}
			}
		}
		return null;
	}

	/**
	 * Reverse of getSysImgPointerByIntegerSetting: a pointer other than the two owned here gives
	 * null.
	 */
	public @Nullable IntegerSetting getSysImgAddressSettingByPointer(IVTPointer sysPointer) {
		if (sysPointer.equals(sysImgPointer))
			return getIntegerSettingById("sys_img_pointer_addr");
		else if (sysPointer.equals(sysImgBackupPointer))
			return getIntegerSettingById("sys_img_pointer_backup_addr");
		else
			return null;
	}

	public @Nullable IntegerSetting getSysImgSizeSettingByPointer(IVTPointer sysPointer) {
		if (sysPointer.equals(sysImgPointer))
			return getIntegerSettingById("sys_img_pointer_size");
		else if (sysPointer.equals(sysImgBackupPointer))
			return getIntegerSettingById("sys_img_pointer_backup_size");
		else
			return null;
	}

	/**
	 * Three exclusive cases. A reserved parent disables every integer setting of the module.
	 * Otherwise, if either pointer is reserved, each SYS-IMG struct is disabled according to its
	 * own pointer's flag, so an unreserved sibling is re-enabled. Otherwise the disable conditions
	 * of every config struct in the whole IVT image are evaluated again; without a loaded image
	 * nothing happens.
	 */
	public void updateIntegerSettingsEnState() {

		if (getParentPointer().isReserved()) {
			getIntegerSettingsList().forEach((IntegerSetting is) -> {
				is.setCurrentDisableState(true);
			});
		}
		else if (getSysImgPointer().isReserved() || getSysImgBackupPointer().isReserved()) {
			StructSetting sysImgStruct = getStructSettingById("sys_img_pointer");
			if (sysImgStruct != null)
				setComponentDisableState(sysImgStruct, getSysImgPointer().isReserved());

			sysImgStruct = getStructSettingById("sys_img_pointer_backup");
			if (sysImgStruct != null)
				setComponentDisableState(sysImgStruct, getSysImgBackupPointer().isReserved());
		}
		else {
			IVTImage ivtImage = IVTController.getInstance().getIVTImage();
			if (ivtImage != null) {
				for (ConfigStructSetting configStruct : ivtImage.getIvtConfig().getConfigStructSettingsList()) {
					CustomComponents configCustomComponents = configStruct.getComponents();
					if (configCustomComponents != null) {
						for (StructSetting structSetting : configCustomComponents.getStructSettingsList()) {
							establishIntegerSettingState(ivtImage, structSetting);
							for (StructSetting childStruct : structSetting.getStructSettingList()) {
								establishIntegerSettingState(ivtImage, childStruct);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Disable conditions are tried in list order, and the first one for which the image check
	 * returns true ends the search for that setting.
	 */
	private static void establishIntegerSettingState(IVTImage ivtImage, StructSetting structSetting) {
		for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
			for (ABaseComponentSetting.DisableCondition dc : integerSetting.getDisableConditionsList()) {
				if (ivtImage.checkComponentStateGivenByStructSettings(integerSetting, structSetting, dc)) {
					break;
				}
			}
		}
	}

	/**
	 * Reserving or freeing the whole module also reserves or frees both pointers, so their flags
	 * match the components' disable state.
	 */
	@Override
	public void setAllComponentsDisableState(boolean value) {
		super.setAllComponentsDisableState(value);
		getSysImgPointer().setReserved(value);
		getSysImgBackupPointer().setReserved(value);
	}

	/**
	 * The base reset runs first, then the locked and reserved flags are restored from the
	 * settings' initial state.
	 */
	@Override
	public void resetAllSettings() {
		super.resetAllSettings();
		resetSysImgPointerLockedProperty(sysImgPointer);
		resetSysImgPointerLockedProperty(sysImgBackupPointer);
		resetSysImgPointersReservedProperty();
	}

	/**
	 * A pointer without a matching integer setting or locked setting keeps its current locked
	 * flag.
	 */
	protected void resetSysImgPointerLockedProperty(@Nullable IVTPointer sysPointer) {
		if (sysPointer != null) {
			IntegerSetting integerSetting = IVTUtils.getIntegerSettingByMemorySegment(sysPointer);
			if (integerSetting != null) {
				ValueLockedSetting integerLockedSetting = integerSetting.getLockedSetting();
				if (integerLockedSetting != null) {
					sysPointer.setLocked(integerLockedSetting.getInitialState());
				}
			}
		}
	}

	/**
	 * Unlike the update methods, this comparison is case-sensitive: only the exact text "true"
	 * reserves a pointer. A missing struct or a null property leaves that pointer's reserved flag
	 * unchanged.
	 */
	protected void resetSysImgPointersReservedProperty() {
		StructSetting structSetting = getStructSettingById("sys_img_pointer");
		if (structSetting != null) {
			String reservedValue = structSetting.getReservedPropertyValue();
			if (reservedValue != null) {
				boolean condition = reservedValue.equals("true");
				sysImgPointer.setReserved(condition);
			}
		}

		structSetting = getStructSettingById("sys_img_pointer_backup");
		if (structSetting != null) {
			String reservedValue = structSetting.getReservedPropertyValue();
			if (reservedValue != null) {
				boolean condition = reservedValue.equals("true");
				sysImgBackupPointer.setReserved(condition);
			}
		}
	}

	/**
	 * After the base class resets the value, the matching pointer's address or size is synced
	 * again so the pointer does not keep the old value.
	 */
	@Override
	public void resetIntegerSettingValue(IntegerSetting integerSetting) {
		super.resetIntegerSettingValue(integerSetting);
		updateSysImgPointerValues(integerSetting);

	}
}
