package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.common.utils.NonNull;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleLongProperty;

/**
 * MemorySegment class contains the information about a memory segment in program memory
 */
public class MemorySegment {

    public enum MEMORY_SEGMENT_TYPES {
        @NonNull EMPTY_SEGMENT,
        @NonNull MEMORY_SEGMENT,
        @NonNull CONFLICT_SEGMENT,
        @NonNull FULLY_OVERLAPPING_SEGMENTS,
        @NonNull PARTIALLY_OVERLAPPING_SEGMENTS,
        @NonNull MULTIPLE_OVERLAPPING_SEGMENTS
    }
    /**
     * The start address of the memory segment
     */
    @NonNull
    protected SimpleLongProperty startAddr = new SimpleLongProperty();

    /**
     * The size of the memory segment
     */
    @NonNull
    protected SimpleLongProperty size = new SimpleLongProperty();

    /**
     * The name of the memory segment
     */
    @NonNull
    protected String name;

    /**
     * Specify if the memory segment is empty
     */
    @NonNull
    protected SimpleBooleanProperty isEmpty = new SimpleBooleanProperty();
    
    /**
     * Specify if the size is represented in hex format or not
     */
    @NonNull
    protected SimpleBooleanProperty isSizeHexFormat = new SimpleBooleanProperty();

    /**
     * Specify if the start address is represented in hex format or not
     */
    @NonNull
    protected SimpleBooleanProperty isAddrHexFormat = new SimpleBooleanProperty();

    /**
     * Location lock
     */
    @NonNull
    protected SimpleBooleanProperty locked = new SimpleBooleanProperty();

    /**
     * Reserved property of the memory segment
     */
    @NonNull
    protected SimpleBooleanProperty reserved = new SimpleBooleanProperty();

    /**
     * Parametrized constructor for a memory segment
     * 
     * @param addr
     *            the start address of the memory segment
     * @param size
     *            the size of the segment
     * @param name
     *            the name of the memory segment
     * @param locked
     *            if {@code true}, this memory segment is locked in
     *            memory
     * @param reserved
     *            if {@code true}, this memory segment is reserved for other purposes
     */
    public MemorySegment (long addr, long size, @NonNull String name, boolean locked, boolean reserved) {
        // This form always marks the segment as not empty. Addresses default to hex display and
        // sizes to decimal.
        this.startAddr.set(addr);
        this.size.set(size);
        this.name = name;
        this.isEmpty.set(false);
        this.isAddrHexFormat.set(true);
        this.isSizeHexFormat.set(false);
        this.locked.set(locked);
        this.reserved.set(reserved);
    }
    
    /**
     * Parametrized constructor for a memory segment
     * 
     * @param addr
     *            the start address of the memory segment
     * @param size
     *            the size of the segment
     * @param name
     *            the name of the memory segment
     * @param isEmpty
     *            if {@code true}, the memory segment is considered empty
     * @param locked
     *            if {@code true}, this memory segment is locked in
     *            memory
     * @param reserved
     *            if {@code true}, this memory segment is reserved for other purposes
     */
    public MemorySegment (long addr, long size, @NonNull String name, boolean isEmpty, boolean locked, boolean reserved) {
        // Same defaults as the other constructor, but the caller chooses the empty flag, as
        // MemoryLayout does for gap segments.
        this.startAddr.set(addr);
        this.size.set(size);
        this.name = name;
        this.isEmpty.set(isEmpty);
        this.isAddrHexFormat.set(true);
        this.isSizeHexFormat.set(false);
        this.locked.set(locked);
        this.reserved.set(reserved);
    }

    /**
     * Get the property of the start address of the memory segment
     * 
     * @return a {@code SimpleLongProperty} containing the start address of the
     *         memory segment
     */
    @NonNull
    public SimpleLongProperty getStartAddressProperty() {
        // Returns the live property, so setting or binding it changes this segment and notifies
        // its listeners.
        return startAddr;
    }

    /**
     * Get the start address of the memory segment
     * 
     * @return a {@code long} containing the start address of the memory segment
     */
    public long getStartAddress () {
        return startAddr.get();
    }

    /**
     * Set the address of the memory segment
     * 
     * @param address
     *            the address value
     */
    public void setAddress (long address) {
        // Only the start moves and the size is kept, so the end address shifts by the same amount.
        this.startAddr.set(address);
    }

    /**
     * Get the property of the format of the memory segment start address
     * 
     * @return a {@code SimpleBooleanProperty} containing {@code true} if the
     *         address has hex format. Otherwise {@code false}.
     */
    @NonNull
    public SimpleBooleanProperty getIsAddrHexFormatProperty() {
        return isAddrHexFormat;
    }

    /**
     * Set the address format of the memory segment
     * 
     * @param isHexFormat
     *            if {@code true}, the address of the memory segment is saved in
     *            hex format. If {@code false}, the address is saved in decimal
     *            format.
     */
    public void setIsAddrHexFormat (boolean isHexFormat) {
        // Changes only how the address is represented. The stored long value is the same either
        // way.
        this.isAddrHexFormat.set(isHexFormat);
    }

    /**
     * Get the property of the memory segment size
     * 
     * @return a {@code SimpleLongProperty} containing the size of the memory
     *         segment.
     */
    @NonNull
    public SimpleLongProperty getSizeProperty () {
        return size;
    }

    /**
     * Set the memory segment size value
     * 
     * @param size
     *            the memory segment size value
     */
    public void setSize (long size) {
        // The start stays fixed, so this moves the end address.
        this.size.set(size);
    }

    /**
     * Get the property of the format of the size
     * 
     * @return a {@code SimpleBooleanProperty} containing {@code true} if the
     *         size is represented in hex format. Otherwise {@code false}.
     */
    @NonNull
    public SimpleBooleanProperty getIsSizeHexFormatProperty() {
        return isSizeHexFormat;
    }

    /**
     * Set the size format
     * 
     * @param isHexFormat
     *            if {@code true}, the size of the memory segment is represented
     *            in hex format. If {@code false}, the size is represented in
     *            decimal format.
     */
    public void setIsSizeHexFormat(boolean isHexFormat) {
        // Changes only how the size is represented. The stored long value is the same either way.
        this.isSizeHexFormat.set(isHexFormat);
    }

    /**
     * Get the name of the memory segment
     * 
     * @return a {@code String} containing the name of the memory segment
     */
    @NonNull
    public String getName () {
        return name;
    }

    /**
     * Set the memory segment name
     * 
     * @param name
     *            the name of the memory segment
     */
    public void setName (@NonNull String name) {
        // The name is a plain field, not a property, so a rename notifies no listeners.
        this.name = name;
    }

    /**
     * Get the end address of the memory segment. The real memory segment size
     * is represented by {@code [getStartAddress(),getEndAddress()-1]} interval.
     * 
     * @return the end address of the memory segment
     */
    public long getEndAddress () {
        // The end is exclusive. A start of 0x1000 with size 0x200 gives 0x1200, and the last byte
        // is 0x11FF. A negative size gives an end below the start.
        return startAddr.get() + size.get();
    }
    
    /**
     * Get the property for the {@code isEmpty} field
     * 
     * @return {@code SimpleBooleanProperty} containing the state of the isEmpty
     *         flag
     */
    @NonNull
    public SimpleBooleanProperty isEmptyProperty () {
        // There is no setter for the empty flag. After construction it changes only through this
        // property.
        return isEmpty;
    }
    
    /**
     * Set the locked property
     * 
     * @param locked
     *        if {@code true}, the memory is locked
     */
    public void setLocked (boolean locked) {
        // For an IVTPointer this fires its lock listener, which updates the configuration state
        // even if nothing else changed.
        this.locked.set(locked);
    }

    /**
     * Get the property of the location {@code locked}
     * 
     * @return the property of the location {@code locked}
     */
    @NonNull
    public SimpleBooleanProperty getLockedProperty () {
        // Returning the property lets callers attach listeners, as the IVTPointer constructor
        // does.
        return this.locked;
    }
    
    /**
     * Get the property for the {@code reserved} field
     * 
     * @return {@code SimpleBooleanProperty} containing the state of the
     *         reserved field
     */
    @NonNull
    public SimpleBooleanProperty getReservedProperty() {
        // This is the same live property that MemoryLayout reads when it copies flags onto gap
        // segments.
        return this.reserved;
    }
    
    /**
     * Set the reserved property
     * 
     * @param reserved
     *            {@code true} to mark as reserved, {@code false} otherwise
     */
    public void setReserved(boolean reserved) {
        this.reserved.set(reserved);
    }
}
