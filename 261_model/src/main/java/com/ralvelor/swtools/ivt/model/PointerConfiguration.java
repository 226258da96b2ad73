/*
 * Keeps the primary and backup SYS-IMG pointer memory segments in step with the integer and struct
 * settings of this pointer module, which are matched by fixed IDs. The constructor builds each
 * segment from its settings' initial address and expression-derived size and binds the segment's
 * visibility to the parent pointer's. The update methods copy edits to address, size, locked and
 * reserved state onto the matching segment, and the reset methods restore those from the settings.
 * updateIntegerSettingsEnState decides which settings are disabled in three tiers: the whole entry
 * reserved, one pointer segment reserved, or otherwise the disable conditions of every setting in
 * the IVT image.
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

import javafx.beans.value.ObservableValue;

/**
 * Elements and functionality of the PointerConfiguration part in IVT.
 */
public class PointerConfiguration extends APointerModule {

    private MemorySegment sysImgPointerSegment;
    private MemorySegment sysImgBackupPointerSegment;


    /**
     * Constructor.
     *
     * @param configStruct - ConfigStructSetting object.
     * @param parent       - IVT parent.
     */
    public PointerConfiguration(ConfigStructSetting configStruct, IVTPointer parent) {
        super(configStruct, parent);
        // Runs after super(...) because createSysImgMemorySegment reads this module's settings
        // through inherited accessors.
        this.sysImgPointerSegment = this.createSysImgMemorySegment("SYS-IMG Pointer", "sys_img_pointer_addr", "sys_img_pointer_size");
        this.sysImgPointerSegment.setReserved(false);
        // The segment's visibility now follows the parent pointer's visibility, and JavaFX rejects
        // direct sets on a bound property, so visibility must only be changed through the parent.
        this.sysImgPointerSegment.getVisibleProperty().bind((ObservableValue) getIvtPointer().getVisibleProperty());

        this.sysImgBackupPointerSegment = this.createSysImgMemorySegment("SYS-IMG Pointer (backup)", "sys_img_pointer_backup_addr", "sys_img_pointer_backup_size");
        this.sysImgBackupPointerSegment.setReserved(false);
        this.sysImgBackupPointerSegment.getVisibleProperty().bind((ObservableValue) getIvtPointer().getVisibleProperty());
    }

    /**
     * Address comes from the address setting's initial XML hex value; size comes only from the
     * size setting's value expression, when that expression and the module's expression components
     * both exist. If either setting is missing, both stay 0, giving a segment at address 0 with
     * size 0.
     */
    private MemorySegment createSysImgMemorySegment(String sysImgSegmentName, String sysImgPointerAddressId, String sysImgPointerSizeId) {
        IntegerSetting sysImgPointerAddressSetting = this.getIntegerSettingById(sysImgPointerAddressId);
        IntegerSetting sysImgPointerSizeSetting = this.getIntegerSettingById(sysImgPointerSizeId);
        long sysImgPointerAddressValue = 0;
        long sysImgPointerSizeValue = 0;
        if (sysImgPointerAddressSetting != null && sysImgPointerSizeSetting != null) {
            sysImgPointerAddressValue = NumberFormatValidator
                    .getDecimalLongFromXmlHex(sysImgPointerAddressSetting.getInitValue());
            ExpressionComponents valueExpressionComponents = getModuleStruct().getExpressionComponents();
            if (sysImgPointerSizeSetting.hasValueExpression() && valueExpressionComponents != null) {
                sysImgPointerSizeValue = sysImgPointerSizeSetting.getValueExpressionResult(valueExpressionComponents);
            }
        }

        return new MemorySegment(sysImgPointerAddressValue, sysImgPointerSizeValue, sysImgSegmentName, false, true);
    }


    /**
     * @brief Updates the values of the specified memory segment.
     */
    public void updateMemorySegmentValues(IntegerSetting integerSetting) {
        MemorySegment memorySegment = this.getSegmentByIntegerSetting(integerSetting);
        // Settings that belong to neither SYS-IMG segment are ignored.
        if (memorySegment == null) {
            return;
        }

        //check address
        if (integerSetting.getId().equals("sys_img_pointer_addr") || integerSetting.getId().equals("sys_img_pointer_backup_addr")) {
            // Uses the current value to write, whereas the constructor used the initial value.
            memorySegment.setAddress(integerSetting.getValueToWrite());
        }
        //check for size
        else if (integerSetting.getId().equals("sys_img_pointer_size") || integerSetting.getId().equals("sys_img_pointer_backup_size")) {
            // Size is only recomputed through the value expression; without an expression or
            // expression components, the segment keeps its previous size.
            ExpressionComponents valueExpressionComponents = this.getModuleStruct().getExpressionComponents();
            if (integerSetting.hasValueExpression() && valueExpressionComponents != null) {
                memorySegment.setSize(integerSetting.getValueExpressionResult(valueExpressionComponents));
            }
        }
    }


    /**
     * @brief Updates the locked property in the specidfied memory segment.
     */
    public void updateMemorySegmentLockedState(IntegerSetting integerSetting, @Nullable String lockedState) {
        // Null or any text other than "true" (case-insensitive) counts as unlocked.
        boolean isLocked = "true".equalsIgnoreCase(lockedState);
        MemorySegment memorySegment = this.getSegmentByIntegerSetting(integerSetting);

        if (memorySegment == null) {
            return;
        }

        ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
        // The segment is left untouched when the setting has no locked setting, so the two locked
        // flags only change together.
        if (lockedSetting != null) {
            lockedSetting.setCurrentState(isLocked);
            memorySegment.setLocked(isLocked);
        }
    }


    /**
     * @brief Updates the reserved property in the specidfied memory segment.
     */
    public void updateMemorySegmentReservedState(StructSetting structSetting, @Nullable String reservedState) {
        // Null or any text other than "true" (case-insensitive) clears the reserved flag.
        boolean isReserved = "true".equalsIgnoreCase(reservedState);
        MemorySegment memorySegment = this.getSegmentByStructSetting(structSetting);

        if (memorySegment == null) {
            return;
        }

        memorySegment.setReserved(isReserved);
    }


    /**
     * @brief Updates the size and values of all memory segments.
     */
    public void updateAllMemorySegmentsValues() {
        // Every integer setting of the module is passed in; updateMemorySegmentValues returns
        // early for the ones that map to no segment.
        for (IntegerSetting integerSetting : this.getIntegerSettingsList()) {
            this.updateMemorySegmentValues(integerSetting);
        }
    }


    /**
     * @return - the 'SYS-IMG Pointer' memory segment.
     */
    public MemorySegment getSysImgPointerSegment() {
        return this.sysImgPointerSegment;
    }


    /**
     * @return - the 'SYS-IMG Pointer' backup memory segment.
     */
    public MemorySegment getSysImgBackupPointerSegment() {
        return this.sysImgBackupPointerSegment;
    }


    /**
     * @return corespondent MemorySegment for the given IntegerSetting.
     */
    public @Nullable MemorySegment getSegmentByIntegerSetting(IntegerSetting integerSetting) {
        // The address and size settings of one pointer both map to the same segment.
        if (integerSetting.getId().equals("sys_img_pointer_addr") || integerSetting.getId().equals("sys_img_pointer_size")) {
            return this.sysImgPointerSegment;
        } else if (integerSetting.getId().equals("sys_img_pointer_backup_addr") || integerSetting.getId().equals("sys_img_pointer_backup_size")) {
            return this.sysImgBackupPointerSegment;
        }
        return null;
    }


    /**
     * @return corespondent MemorySegment for the given StructSetting.
     */
    public @Nullable MemorySegment getSegmentByStructSetting(StructSetting structSetting) {
        if (structSetting.getId().equals("sys_img_pointer")) {
            return this.sysImgPointerSegment;
        } else if (structSetting.getId().equals("sys_img_pointer_backup")) {
            return this.sysImgBackupPointerSegment;
        }
        return null;
    }


    /**
     * @return StructSetting child from PointerConfiguration with given ID.
     */
    public @Nullable StructSetting getStructSettingById(String id) {
        // Searches only the children of each top-level struct, not the top-level structs
        // themselves or deeper levels, and returns the first ID match.
        CustomComponents customComponents = this.getModuleStruct().getComponents();
        if (customComponents != null) {
            for (StructSetting structSetting : customComponents.getStructSettingsList()) {
                for (StructSetting childStructSetting : structSetting.getStructSettingList()) {
                    if (childStructSetting.getId().equals(id)) {
                        return childStructSetting;
                    }
                }
            }
        }
        return null;
    }


    /**
     * @return IntegerSetting corresponding to the address value for the specified sys image memory segment.
     */
    public @Nullable IntegerSetting getSysImgAddressSettingBySegment(MemorySegment segment) {
        // Compares against the two owned segments with equals; any other segment gives null.
        if (segment.equals(this.sysImgPointerSegment)) {
            return this.getIntegerSettingById("sys_img_pointer_addr");
        } else if (segment.equals(this.sysImgBackupPointerSegment)) {
            return this.getIntegerSettingById("sys_img_pointer_backup_addr");
        }

        return null;
    }


    /**
     * @return IntegerSetting corresponding to the size value for the specified sys image memory segment.
     */
    public @Nullable IntegerSetting getSysImgSizeSettingBySegment(MemorySegment segment) {
        if (segment.equals(this.sysImgPointerSegment)) {
            return this.getIntegerSettingById("sys_img_pointer_size");
        } else if (segment.equals(this.sysImgBackupPointerSegment)) {
            return this.getIntegerSettingById("sys_img_pointer_backup_size");
        }

        return null;
    }


    /**
     * @brief Sets the disable state of the IntegerSettings based on the reserved state of the entry,
     * the reserved state of the sys image segments and the disable conditions of the settings.
     */
    public void updateIntegerSettingsEnState() {
        // Disable state for the entire entry
        if (this.getIvtPointer().isReserved()) {
            // A reserved entry disables every integer setting, and the early return skips the
            // per-segment and condition-based steps.
            this.getIntegerSettingsList().forEach(setting -> setting.setCurrentDisableState(true));
            return;
        }

        // Disable state only for the sys image pointer structs
        if (this.getSysImgPointerSegment().isReserved() || this.getSysImgBackupPointerSegment().isReserved()) {
            // Each pointer struct gets its own segment's reserved flag, so when only the backup is
            // reserved the primary struct is passed false. The return means disable conditions are
            // not evaluated while either segment is reserved.
            StructSetting structSetting = this.getStructSettingById("sys_img_pointer");
            if (structSetting != null)
                this.setComponentDisableState(structSetting, this.getSysImgPointerSegment().isReserved());
            structSetting = this.getStructSettingById("sys_img_pointer_backup");
            if (structSetting != null)
                this.setComponentDisableState(structSetting, this.getSysImgBackupPointerSegment().isReserved());
            return;
        }

        // Re-evaluates integer settings across every config struct of the whole IVT image, not
        // just this module; nothing happens if the controller holds no image.
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        if (ivtImage != null) {
            // evaluate the disable conditions of all settings
            for (ConfigStructSetting configStructSetting : ivtImage.getIvtConfig().getConfigStructSettingsList()) {
                CustomComponents configStructComponents = configStructSetting.getComponents();
                if (configStructComponents != null) {
                    for (StructSetting structSetting : configStructComponents.getStructSettingsList()) {
                        establishIntegerSettingState(ivtImage, structSetting);
                        for (StructSetting childStruct : structSetting.getStructSettingList()) {
                            establishIntegerSettingState(ivtImage, childStruct);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the struct's own integer settings are checked; the caller handles one level of child
     * structs. For each setting, conditions are checked in order and the loop stops at the first
     * one reporting the setting disabled.
     */
    private static void establishIntegerSettingState(IVTImage ivtImage, StructSetting structSetting) {
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            for (ABaseComponentSetting.DisableCondition disableCondition : integerSetting.getDisableConditionsList()) {
                boolean componentDisabled = ivtImage.checkComponentStateGivenByStructSettings(integerSetting, structSetting, disableCondition);
                if (componentDisabled) break;
            }
        }
    }


    /*
     * (non-Javadoc)
     * @see com.ralvelor.swtools.ivt.model.APointerModule#setAllComponentsDisableState(boolean)
     */
    @Override
    public void setAllComponentsDisableState(boolean value) {
        // Reserving or releasing the whole entry also marks both SYS-IMG segments reserved or not,
        // so they stay consistent with the disabled settings.
        super.setAllComponentsDisableState(value);
        this.getSysImgPointerSegment().setReserved(value);
        this.getSysImgBackupPointerSegment().setReserved(value);
    }


    /**
     * @brief Cascade reset the values. Resets the values of all the {@link IntegerSetting} children. Resets the locked property of the memory sections.
     */
    @Override
    public void resetAllSettings() {
        // The superclass resets the setting values first; the segments' locked and reserved flags
        // are then restored from the settings.
        super.resetAllSettings();

        // reset the locked property of the memory sections.
        this.resetSysImgSegmentLockedProperty(this.sysImgPointerSegment);
        this.resetSysImgSegmentLockedProperty(this.sysImgBackupPointerSegment);

        // reset the reserved property of the memory sections.
        this.resetSysImgSegmentsReservedProperty();
    }


    /**
     * If no integer setting maps to the segment, or it has no locked setting, the segment's locked
     * flag is left unchanged.
     */
    protected void resetSysImgSegmentLockedProperty(@Nullable MemorySegment sysImgSegment) {
        if (sysImgSegment != null) {
            IntegerSetting integerSetting = IVTUtils.getIntegerSettingByMemorySegment(sysImgSegment);
            if (integerSetting != null) {
                ValueLockedSetting integerLockedSetting = integerSetting.getLockedSetting();
                if (integerLockedSetting != null) {
                    sysImgSegment.setLocked(integerLockedSetting.getInitialState());
                }
            }
        }
    }


    /**
     * @brief Sync the reserved property of the {@link #sysImgPointerSegment} and {@link #sysImgBackupPointerSegment} with the string value from the settings.
     */
    protected void resetSysImgSegmentsReservedProperty() {
        // Unlike updateMemorySegmentReservedState, this compares case-sensitively to "true", and a
        // missing struct or missing reserved value leaves the segment's flag as it is.
        StructSetting structSetting = this.getStructSettingById("sys_img_pointer");

        String reservedValue;
        boolean condition;
        if (structSetting != null) {
            reservedValue = structSetting.getReservedPropertyValue();
            if (reservedValue != null) {
                condition = reservedValue.equals("true");
                this.sysImgPointerSegment.setReserved(condition);
            }
        }

        structSetting = this.getStructSettingById("sys_img_pointer_backup");
        if (structSetting != null) {
            reservedValue = structSetting.getReservedPropertyValue();
            if (reservedValue != null) {
                condition = reservedValue.equals("true");
                this.sysImgBackupPointerSegment.setReserved(condition);
            }
        }
    }


    /**
     * @brief Resets the value of the given {@link IntegerSetting} and updates the memory segment.
     */
    @Override
    public void resetIntegerSettingValue(IntegerSetting integerSetting) {
        // The superclass restores the value first so that updateMemorySegmentValues copies the
        // restored address or size onto the segment.
        super.resetIntegerSettingValue(integerSetting);
        this.updateMemorySegmentValues(integerSetting);
    }


}
