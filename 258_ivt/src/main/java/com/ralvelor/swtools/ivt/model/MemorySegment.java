/*
 * Models one named memory region in the IVT layout, with a start address, a size and display and
 * state flags held as validated observable properties. The two constructors set the same defaults,
 * differing only in whether the empty flag comes from the caller. A change to the locked flag is
 * pushed to the controller singleton so it can refresh the lock menu buttons. Derived values, such
 * as the inclusive end address, a size or address read from the matching integer setting, and the
 * overlap and custom field problems, are computed on each call rather than stored.
 */
package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.validation.IProblemSource;
import com.ralvelor.swtools.bootimage.validation.ValidatedSimpleBooleanProperty;
import com.ralvelor.swtools.bootimage.validation.ValidatedSimpleLongProperty;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.IVTProblemsManager;
import com.ralvelor.swtools.ivt.utils.IVTUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MemorySegment implements IProblemSource
{
    /**
     * Sole identity of a segment: equals and hashCode use only this field, so renaming a segment
     * changes how it compares and hashes.
     */
    protected String                            name;
    protected ValidatedSimpleLongProperty       startAddressProperty        = new ValidatedSimpleLongProperty();
    protected ValidatedSimpleLongProperty       sizeProperty                = new ValidatedSimpleLongProperty();
    protected ValidatedSimpleBooleanProperty    emptyProperty               = new ValidatedSimpleBooleanProperty();
    protected ValidatedSimpleBooleanProperty    sizeHexFormatProperty       = new ValidatedSimpleBooleanProperty();
    protected ValidatedSimpleBooleanProperty    addrHexFormatProperty       = new ValidatedSimpleBooleanProperty();
    protected ValidatedSimpleBooleanProperty    lockedProperty              = new ValidatedSimpleBooleanProperty();
    protected ValidatedSimpleBooleanProperty    reservedProperty            = new ValidatedSimpleBooleanProperty();
    protected ValidatedSimpleBooleanProperty    visibleProperty             = new ValidatedSimpleBooleanProperty();
    protected ValidatedSimpleBooleanProperty    signImageProperty           = new ValidatedSimpleBooleanProperty();

    /**
     * Settings attached to this segment; getCustomFieldsProblems walks this list, and
     * setCustomFields replaces the list reference itself.
     */
    private List <CustomFieldSetting>   customFields = new ArrayList <CustomFieldSetting> ();

    /**
     * Captured once in the constructor, so the controller singleton must already have its problems
     * manager when a segment is built.
     */
    private IVTProblemsManager ivtProblemsManager;
    
    public enum MEMORY_SEGMENT_TYPES { EMPTY_SEGMENT,
        MEMORY_SEGMENT,
        CONFLICT_SEGMENT,
        FULLY_OVERLAPPING_SEGMENTS, PARTIALLY_OVERLAPPING_SEGMENTS,
        MULTIPLE_OVERLAPPING_SEGMENTS} 

    /**
     * Builds a non-empty segment: addresses default to hex display, sizes to decimal, the segment
     * is visible and image signing is off.
     */
    public MemorySegment( long addr, long size, String name, boolean locked, boolean reserved )
    {
        this.startAddressProperty.set( addr );
        this.sizeProperty.set( size );
        this.name = name;
        this.emptyProperty.set( false );
        this.addrHexFormatProperty.set( true );
        this.sizeHexFormatProperty.set( false );
        this.lockedProperty.set( locked );
        this.reservedProperty.set( reserved );
        this.visibleProperty.set( true );
        this.signImageProperty.set( false );
        // Registered after the initial locked value is set, so construction itself raises no
        // change event; every later change to locked refreshes the menu lock buttons.
        this.lockedProperty.addListener( ( obs, oldValue, newValue ) -> IVTController.getInstance().updateMenuLockButtons() );
        this.ivtProblemsManager = IVTController.getInstance().getProblemsManager();
    }

    /**
     * Same defaults as the other constructor, but the caller chooses the empty flag.
     */
    public MemorySegment( long addr, long size, String name, boolean empty, boolean locked, boolean reserved )
    {
        this.startAddressProperty.set( addr );
        this.sizeProperty.set( size );
        this.name = name;
        this.emptyProperty.set( empty );
        this.addrHexFormatProperty.set( true );
        this.sizeHexFormatProperty.set( false );
        this.lockedProperty.set( locked );
        this.reservedProperty.set( reserved );
        this.visibleProperty.set( true );
        this.signImageProperty.set( false );
        this.lockedProperty.addListener( ( obs, oldValue, newValue ) -> IVTController.getInstance().updateMenuLockButtons() );
        this.ivtProblemsManager = IVTController.getInstance().getProblemsManager();
    }

    public ValidatedSimpleLongProperty getStartAddressProperty()
    {
        return startAddressProperty;
    }
    
    public long getStartAddress()
    {
        return startAddressProperty.get();
    }

    public void setAddress( long address )
    {
        this.startAddressProperty.set( address );
    }
    
    public boolean isAddrHexFormat()
    {
        return addrHexFormatProperty.get();
    }
    
    public void setAddrHexFormat( boolean hexFormat )
    {
        this.addrHexFormatProperty.set( hexFormat );
    }

    public ValidatedSimpleLongProperty getSizeProperty()
    {
        return sizeProperty;
    }

    public void setSize( long size )
    {
        this.sizeProperty.set( size );
    }

    public boolean isSizeHexFormat()
    {
        return sizeHexFormatProperty.get();
    }
    
    public void setSizeHexFormat( boolean hexFormat )
    {
        this.sizeHexFormatProperty.set( hexFormat );
    }
    
    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    /**
     * Inclusive last byte: start 0x1000 with size 0x100 gives 0x10FF. A size of zero yields start
     * minus one, and the sum is plain long arithmetic.
     */
    public long getEndAddress()
    {
        return this.startAddressProperty.get() + this.sizeProperty.get() - 1;
    }

    public boolean isEmpty()
    {
        return emptyProperty.get();
    }

    public void setLocked( boolean locked )
    {
        lockedProperty.set( locked );
    }

    public ValidatedSimpleBooleanProperty getLockedProperty()
    {
        return lockedProperty;
    }
    
    public boolean isLocked()
    {
        return lockedProperty.get();
    }

    public ValidatedSimpleBooleanProperty getReservedProperty()
    {
        return reservedProperty;
    }
    
    public boolean isReserved()
    {
        return reservedProperty.get();
    }
    
    public void setReserved( boolean reserved )
    {
        this.reservedProperty.set( reserved );
    }

    public ValidatedSimpleBooleanProperty getVisibleProperty()
    {
        return visibleProperty;
    }

    public boolean isVisible()
    {
        return visibleProperty.get();
    }
    
    public void setVisible( boolean visible )
    {
        this.visibleProperty.set( visible );
    }
    
    public ValidatedSimpleBooleanProperty getSignImageProperty()
    {
        return signImageProperty;
    }

    public void setSignImage( boolean signImage )
    {
        this.signImageProperty.set( signImage );
    }
    
    /**
     * Two segments with the same name are equal even when their addresses, sizes or flags differ.
     */
    @Override
    public boolean equals( @Nullable Object obj )
    {
        if( obj == this )
        {
            return true;
        }
        if( !( obj instanceof MemorySegment ) )
        {
            return false;
        }

        // Uses this segment's name as the receiver of equals, so the other segment's name may be
        // null without harm here.
        return this.name.equals( ( (MemorySegment)obj ).getName() );
    }

    @Override
    public int hashCode()
    {
        int result = 17;
        // Derived only from name, which keeps hashCode in step with equals.
        result = 31 * result + Objects.hash( name );
        return result;
    }

    /**
     * Looks the problem up through the controller singleton each time, not through the cached
     * manager field, and returns null when the manager reports no overlap for this segment.
     */
    public @Nullable IVTProblem getSegmentOverlappingProblem()
    {
        IVTProblem segmentOverlappingProblem = IVTController.getInstance().getProblemsManager().
                getSegmentOverlappingProblem( this );
        if( segmentOverlappingProblem != null )
        {
            return segmentOverlappingProblem;
        }
        return null;
    }

    /**
     * Falls back to 0 when IVTUtils finds no integer setting for this segment, so a result of 0
     * does not tell a missing setting apart from a zero size.
     */
    public int getSizeInBytesFromSetting()
    {
        IntegerSetting integerSetting = IVTUtils.getIntegerSettingByMemorySegment( this );
        int sizeInBytes = 0;
        if( integerSetting != null )
        {
            sizeInBytes = integerSetting.getSizeValueInBytes();
        }
        return sizeInBytes;
    }

    /**
     * Reads the value the setting would write, not startAddressProperty, so it can differ from
     * getStartAddress; it returns 0 when no setting matches.
     */
    public long getAddressFromSetting()
    {
        IntegerSetting integerSetting = IVTUtils.getIntegerSettingByMemorySegment( this );
        long address = 0;
        if( integerSetting != null )
        {
            address = integerSetting.getValueToWrite();
        }
        return address;
    }

    /**
     * Returns the live list, so changes made by the caller affect this segment.
     */
    public List <CustomFieldSetting> getCustomFields()
    {
        return customFields;
    }

    public void setCustomFields( List <CustomFieldSetting> customFields )
    {
        this.customFields = customFields;
    }

    public IVTProblemsManager getIvtProblemsManager()
    {
        return ivtProblemsManager;
    }

    /**
     * Builds a new list on each call, and only enabled, visible fields are checked. Each such
     * field adds up to two problems, the reserved problem first and then the invalid one, so three
     * qualifying fields can give up to six entries. A field that is disabled or hidden adds
     * nothing, and with no fields the list is empty.
     */
    public List <IVTProblem> getCustomFieldsProblems()
    {
        List <IVTProblem> problems = new ArrayList <IVTProblem>();

        for( CustomFieldSetting customField : customFields )
        {
            if( !customField.getCurrentDisableState().get() && customField.isVisible() )
            {
                IVTProblem reservedCustomFieldProblem = ivtProblemsManager.getReservedCustomFieldProblem( customField );
                if( reservedCustomFieldProblem != null )
                {
                    problems.add( reservedCustomFieldProblem );
                }
                IVTProblem invalidProblem = ivtProblemsManager.getInvalidCustomFieldProblem( customField );
                if( invalidProblem != null )
                {
                    problems.add( invalidProblem );
                }
            }
        }

        return problems;
    }

}
