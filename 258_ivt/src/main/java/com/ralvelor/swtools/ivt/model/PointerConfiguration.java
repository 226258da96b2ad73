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

/**
 * Pointer module that owns two segments, one for the SYS-IMG pointer and one for its backup, and
 * keeps them in step with their settings.
 */
public class PointerConfiguration extends APointerModule
{
    private MemorySegment                       sysImgPointerSegment;
    private MemorySegment                       sysImgBackupPointerSegment;

    public PointerConfiguration( ConfigStructSetting configStruct, IVTPointer parent )
    {
        super( configStruct, parent );

        sysImgPointerSegment = createSysImgMemorySegment( "SYS-IMG Pointer", "sys_img_pointer_addr",
            "sys_img_pointer_size" );
        // The factory creates segments as reserved, so the reserved flag is cleared here.
        // Visibility then follows the pointer's visible property.
        sysImgPointerSegment.setReserved( false );
        sysImgPointerSegment.getVisibleProperty().bind( getIvtPointer().getVisibleProperty() );

        sysImgBackupPointerSegment = createSysImgMemorySegment( "SYS-IMG Pointer (backup)",
            "sys_img_pointer_backup_addr", "sys_img_pointer_backup_size" );
        sysImgBackupPointerSegment.setReserved( false );
        sysImgBackupPointerSegment.getVisibleProperty().bind( getIvtPointer().getVisibleProperty() );
    }

    /**
     * Create a memory segment from the address and size settings with the given ids.
     * @param sysImgSegmentName the name of the segment.
     * @param sysImgPointerAddressId the setting id for the pointer address.
     * @param sysImgPointerSizeId the setting id for the pointer size.
     */
    private MemorySegment createSysImgMemorySegment( String sysImgSegmentName,
        String sysImgPointerAddressId,
        String sysImgPointerSizeId )
    {
        IntegerSetting sysImgPointerAddressSetting = this.getIntegerSettingById( sysImgPointerAddressId );
        IntegerSetting sysImgPointerSizeSetting = this.getIntegerSettingById( sysImgPointerSizeId );

        // Both values stay 0 unless both settings are found. In that case the segment is at
        // address 0 with size 0.
        long sysImgPointerAddressValue = 0;
        long sysImgPointerSizeValue = 0;

        // the values for the address and the size of the memory segment are stored in IntegerSettings
        // but access is done by their Ids.
        if( ( sysImgPointerAddressSetting != null ) && ( sysImgPointerSizeSetting != null ) )
        {
            // The address comes from the setting's init value, written as XML hex. The size comes
            // only from the value expression, so with no expression or no expression components it
            // stays 0.
            sysImgPointerAddressValue = NumberFormatValidator
                    .getDecimalLongFromXmlHex( sysImgPointerAddressSetting.getInitValue() );
            ExpressionComponents valueExpressionComponents = this.getModuleStruct().getExpressionComponents();
            if( ( sysImgPointerSizeSetting.hasValueExpression() ) && ( valueExpressionComponents != null ) )
            {
                sysImgPointerSizeValue = sysImgPointerSizeSetting.getValueExpressionResult( valueExpressionComponents );
            }
        }

        // for Pointer to configuration data the segment can not be locked
        return new MemorySegment( sysImgPointerAddressValue, sysImgPointerSizeValue, sysImgSegmentName, false, true );
    }

    /**
     * Update specific info in the memory segment (based on the given setting) :
     *  - the start address for the addr setting
     *  - the size for the size setting
     * @param integerSetting the IntegerSetting whose info will be used to update the memory segment.
     */
    public void updateMemorySegmentValues( IntegerSetting integerSetting )
    {
        MemorySegment memorySegment = this.getSegmentByIntegerSetting( integerSetting );
        if( memorySegment != null )
        {
            // Address ids move the start address, and size ids recompute the size from the
            // expression. When there is no expression, or no components, the size stays unchanged.
            if( integerSetting.getId().equals( "sys_img_pointer_addr" )
                || integerSetting.getId().equals( "sys_img_pointer_backup_addr" ) )
            {
                memorySegment.setAddress( integerSetting.getValueToWrite() );
            }
            else if( ( integerSetting.getId().equals( "sys_img_pointer_size" ) )
                || ( integerSetting.getId().equals( "sys_img_pointer_backup_size" ) ) )
            {
                ExpressionComponents valueExpressionComponents = this.getModuleStruct().getExpressionComponents();
                if( ( integerSetting.hasValueExpression() ) && ( valueExpressionComponents != null ) )
                {
                    memorySegment.setSize( integerSetting.getValueExpressionResult( valueExpressionComponents ) );
                }
            }
        }
    }

    /**
     * Update the locked state of the given setting and of its memory segment
     * @param integerSetting the IntegerSetting to update
     * @param lockedState the new locked state
     */
    public void updateMemorySegmentLockedState( IntegerSetting integerSetting, @Nullable String lockedState )
    {
        // Only "true", in any case, locks; null or any other string unlocks. Nothing changes when
        // the setting has no locked setting. When it has one, the setting and the segment are
        // updated together, and the segment change refreshes the menu lock buttons.
        boolean isLocked = Boolean.TRUE.toString().equalsIgnoreCase( lockedState );
        MemorySegment memorySegment = this.getSegmentByIntegerSetting( integerSetting );
        if( memorySegment != null )
        {
            ValueLockedSetting lockedSetting = integerSetting.getLockedSetting();
            if( lockedSetting != null )
            {
                lockedSetting.setCurrentState( isLocked );
                memorySegment.setLocked( isLocked );
            }
        }
    }

    /**
     * Update the reserved property of the memory segment associated to the given struct setting
     * @param structSetting the structSetting whose segment is updated
     * @param reservedState the new reserved state
     */
    public void updateMemorySegmentReservedState( StructSetting structSetting, @Nullable String reservedState )
    {
        // Only "true", in any case, reserves; null or any other string clears the reserved flag.
        boolean isReserved = Boolean.TRUE.toString().equalsIgnoreCase( reservedState );
        MemorySegment memorySegment = this.getSegmentByStructSetting( structSetting );
        if( memorySegment != null )
        {
            memorySegment.setReserved( isReserved );
        }
    }
    


    /**
     * Update the info in the memory segments for all IntegerSettings from this pointer module
     */
    public void updateAllMemorySegmentsValues()
    {
        for( IntegerSetting integerSetting : this.getIntegerSettingsList() )
        {
            updateMemorySegmentValues( integerSetting );
        }
    }

    public MemorySegment getSysImgPointerSegment()
    {
        return sysImgPointerSegment;
    }

    public MemorySegment getSysImgBackupPointerSegment()
    {
        return sysImgBackupPointerSegment;
    }

    /**
     * Return the memory segment associated to the given integer setting. 
     * @param integerSetting an integer setting
     * @return a MemorySegment
     */
    public @Nullable MemorySegment getSegmentByIntegerSetting( IntegerSetting integerSetting )
    {
        // The address id and the size id of one pointer both map to the same segment.
        if( ( integerSetting.getId().equals( "sys_img_pointer_addr" ) )
            || ( integerSetting.getId().equals( "sys_img_pointer_size" ) ) )
        {
            return sysImgPointerSegment;
        }
        else if( ( integerSetting.getId().equals( "sys_img_pointer_backup_addr" ) )
            || ( integerSetting.getId().equals( "sys_img_pointer_backup_size" ) ) )
        {
            return sysImgBackupPointerSegment;
        }
        return null;
    }

    /**
     * Return the memory segment associated to the given struct setting.
     * @param structSetting a struct setting
     * @return a MemorySegment
     */
    public @Nullable MemorySegment getSegmentByStructSetting( StructSetting structSetting )
    {
        if( structSetting.getId().equals( "sys_img_pointer" ) )
        {
            return sysImgPointerSegment;
        }
        else if( structSetting.getId().equals( "sys_img_pointer_backup" ) )
        {
            return sysImgBackupPointerSegment;
        }
        return null;
    }

    /**
     * Return a struct setting from this pointer module by the given id.
     * @param id the id of the struct setting to be searched
     * @return a StructSetting if found else null
     */
    public @Nullable StructSetting getStructSettingById( String id )
    {
        CustomComponents customComponents = this.getModuleStruct().getComponents();

        if( customComponents != null )
        {
            // Only the direct children of the top-level structs are searched. A top-level struct
            // never matches, and the first child with the id is returned.
            for( StructSetting structSetting : customComponents.getStructSettingsList() )
            {
                for( StructSetting childStructSetting : structSetting.getStructSettingList() )
                {
                    if( childStructSetting.getId().equals( id ) )
                    {
                        return childStructSetting;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Return the address setting associated to the given memory segment if any.
     * @param segment the memory segment
     * @return an integer setting
     */
    public @Nullable IntegerSetting getSysImgAddressSettingBySegment( MemorySegment segment )
    {
        // Matching goes through MemorySegment.equals, which compares names only.
        if( segment.equals( sysImgPointerSegment ) )
        {
            return getIntegerSettingById( "sys_img_pointer_addr" );
        }
        else if( segment.equals( sysImgBackupPointerSegment ) )
        {
            return getIntegerSettingById( "sys_img_pointer_backup_addr" );
        }
        return null;
    }

    /**
     * Update the enabled state of all integer settings of this pointer
     */
    public void updateIntegerSettingsEnState()
    {
        // The checks run in priority order. A reserved pointer disables every integer setting.
        // Otherwise, if either segment is reserved, each pointer struct takes its own segment's
        // reserved state, so the other struct is re-enabled. Only when nothing is reserved are the
        // disable conditions evaluated.
        if( getIvtPointer().isReserved() )
        {
            getIntegerSettingsList().forEach( setting -> setting.setCurrentDisableState( true ) );
        }
        else if( getSysImgPointerSegment().isReserved() || getSysImgBackupPointerSegment().isReserved() )
        {
            // disable the sys-img pointer structures according to the reserved state of their segments
            StructSetting structSetting = getStructSettingById( "sys_img_pointer" );
            if( structSetting != null )
            {
                setComponentDisableState( structSetting, getSysImgPointerSegment().isReserved() );
            }
            structSetting = getStructSettingById( "sys_img_pointer_backup" );
            if( structSetting != null )
            {
                setComponentDisableState( structSetting, getSysImgBackupPointerSegment().isReserved() );
            }
        }
        else
        {
            // check if there are any disabling conditions in the structures

            IVTImage ivtImage = IVTController.getInstance().getIVTImage();
            // get each module from the image
            if( ivtImage != null )
            {
                // Walks every config struct of the whole image, not just this module, down to one
                // level of child structs.
                for( ConfigStructSetting configStructSetting : ivtImage.getIvtConfig().getConfigStructSettingsList() )
                {
                    CustomComponents configStructComponents = configStructSetting.getComponents();
                    if( configStructComponents != null )
                    {
                        for( StructSetting structSetting : configStructComponents.getStructSettingsList() )
                        {
                            establishIntegerSettingState( ivtImage, structSetting );

                            for( StructSetting childStruct : structSetting.getStructSettingList() )
                            {
                                establishIntegerSettingState( ivtImage, childStruct );
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Establish the state (enabled/disabled) of an integer setting having disabling conditions
     * @param ivtImage the IVT Image container with all the optionIds and their values
     * @param structSetting the struct setting searched
     */
    private static void establishIntegerSettingState( IVTImage ivtImage, StructSetting structSetting )
    {
        for( IntegerSetting integerSetting : structSetting.getIntegerSettingList() )
        {
            for( ABaseComponentSetting.DisableCondition disableCondition : integerSetting.getDisableConditionsList() )
            {
                // Once a condition reports the setting disabled, later conditions for that setting
                // are not checked, so the order of the list matters.
                boolean componentDisabled = ivtImage.checkComponentStateGivenByStructSettings( integerSetting,
                    structSetting,
                    disableCondition );

                if( componentDisabled )
                {
                    break;
                }
            }
        }
    }

    @Override
    public void setAllComponentsDisableState( boolean value )
    {
        // Integer settings are handled by the base class, and the segments only follow through
        // their reserved flag.
        super.setAllComponentsDisableState( value );

        // for the sys-img pointer segments only the reserved property is set
        this.getSysImgPointerSegment().setReserved( value );
        this.getSysImgBackupPointerSegment().setReserved( value );
    }

    @Override
    public void resetAllSettings()
    {
        // The base reset runs first. The segments then take the locked flag's initial state and
        // the struct's reserved value. A missing setting, locked setting or reserved value leaves
        // that flag as it is.
        super.resetAllSettings();

        this.resetSysImgSegmentLockedProperty( sysImgPointerSegment );
        this.resetSysImgSegmentLockedProperty( sysImgBackupPointerSegment );
        this.resetSysImgSegmentsReservedProperty();
    }

    /**
     * Reset the locked property of the system boot image segment to the initial state
     * @param sysImgSegment the segment to reset
     */
    protected void resetSysImgSegmentLockedProperty( @Nullable MemorySegment sysImgSegment )
    {
        if( sysImgSegment != null )
        {
            IntegerSetting integerSetting = IVTUtils.getIntegerSettingByMemorySegment( sysImgSegment );
            if( integerSetting != null )
            {
                ValueLockedSetting integerLockedSetting = integerSetting.getLockedSetting();
                if( integerLockedSetting != null )
                {
                    sysImgSegment.setLocked( integerLockedSetting.getInitialState() );
                }
            }
        }
    }

    /**
     * Reset the reserved property of the system boot image segments to the initial state
     */
    protected void resetSysImgSegmentsReservedProperty()
    {
        StructSetting structSetting = getStructSettingById( "sys_img_pointer" );
        if( structSetting != null )
        {
            String reservedValue = structSetting.getReservedPropertyValue();
            if( reservedValue != null )
            {
                // This match is exact and case-sensitive, unlike updateMemorySegmentReservedState,
                // which ignores case.
                boolean condition = reservedValue.equals( "true" );
                sysImgPointerSegment.setReserved( condition );
            }
        }
        structSetting = getStructSettingById( "sys_img_pointer_backup" );
        if( structSetting != null )
        {
            String reservedValue = structSetting.getReservedPropertyValue();
            if( reservedValue != null )
            {
                boolean condition = reservedValue.equals( "true" );
                sysImgBackupPointerSegment.setReserved( condition );
            }
        }
    }

    @Override
    public void resetIntegerSettingValue( IntegerSetting integerSetting )
    {
        // After the value resets, the matching segment is synced again. Settings that are not
        // segment address or size settings are ignored.
        super.resetIntegerSettingValue( integerSetting );
        this.updateMemorySegmentValues( integerSetting );
    }
}
