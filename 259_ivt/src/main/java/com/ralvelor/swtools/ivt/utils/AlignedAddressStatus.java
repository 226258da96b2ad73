package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.setting.APointerSetting;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;

/**
 * AlignedAddressStatus conditions for a MemorySegment using
 * IVTController mcu configuration object
 *
 */
public class AlignedAddressStatus {
		
	private MemorySegment segment;
	
	private boolean isStartAddressReserved;
	private boolean isEndAddressReserved;	
	private boolean isStartAddressAligned;
	private boolean isOverlappingReservedSegments;
	private boolean isStartAddressInRange;
	private boolean isEndAddressInRange;
	
	/**
	 * All flags start false, so until updateValidationFields finds a setting, isNotAligned and
	 * isNotInRange return true and isNotValid reports invalid.
	 */
	AlignedAddressStatus(MemorySegment segment) {
		this.segment = segment;
		this.isStartAddressReserved = false;
		this.isEndAddressReserved = false;
		this.isStartAddressAligned = false;
		this.isOverlappingReservedSegments = false;
		this.isStartAddressInRange = false;
		this.isEndAddressInRange = false;		
	}
	
	/**
	 * Leaves the flags unchanged when no image is loaded or no matching pointer or integer setting
	 * is found. A fresh instance then stays invalid.
	 */
	public void updateValidationFields(long startAddrValue, long endAddrValue) {
		IVTImage ivtImage = IVTController.getInstance().getIVTImage();
		
		if(ivtImage != null) {
			// The segment is matched to a pointer by name. A segment with no pointer of that name
			// is treated as an integer setting.
			IVTPointer ivtPointerInstance = IVTUtils.getPointerByName(ivtImage, segment.getName());
			
			// if MemorySegment is related to IVTPointer
			if(ivtPointerInstance != null) {				
				// pointer can have IVTPointer tag or CustomPointer tag
				IVTPointerSetting ivtPointerSetting = ivtPointerInstance.getIvtPointerXmlSetting();
				APointerSetting.IVTStartAddress startAddrSetting = null;
				
				if(ivtPointerSetting != null) {  
					startAddrSetting = ivtPointerSetting.getStartAddress();
				} else {  // it could be CustomPointer
					CustomPointerSetting customPointerSetting = ivtPointerInstance.getCustomPointerXmlSetting();
					if(customPointerSetting != null) {
						startAddrSetting = customPointerSetting.getStartAddress();
					}
				}
				
				if(startAddrSetting != null) {				
					this.isStartAddressReserved = IVTUtils.isValueReserved(startAddrSetting.getReservedValuesRefList(), startAddrValue);
					// The last byte of the segment is start plus size minus one: start 0x2000 with
					// size 0x100 gives 0x20FF. The reserved checks use this computed end, while
					// the range checks use the endAddrValue argument.
					this.isEndAddressReserved = IVTUtils.isValueReserved(startAddrSetting.getReservedValuesRefList(), (startAddrValue + segment.getSizeProperty().get()) - 1);		
					this.isStartAddressAligned = IVTUtils.isValueAligned(startAddrValue, IVTController.getInstance().getIvtConfig().getConstraints(), startAddrSetting.getAlignToValueRefs());
					this.isOverlappingReservedSegments = IVTUtils.isOverlappingReservedSegments(segment, startAddrValue, startAddrSetting.getReservedValuesRefList());
					// The range is checked against the pointer's own limits.
					this.isStartAddressInRange = IVTUtils.isPointerAddressInRange(ivtPointerInstance, startAddrValue);
					this.isEndAddressInRange = IVTUtils.isPointerAddressInRange(ivtPointerInstance, endAddrValue);				
				}
			} else { // if MemorySegment is related to a setting with type integer (dtimStartAddress, itcmStartAddress, life_cycle_address, etc.)
				IntegerSetting startAddressIntegerSetting = IVTUtils.getIntegerSettingByMemorySegment(segment);
				if(startAddressIntegerSetting != null) {
					this.isStartAddressReserved = IVTUtils.isValueReserved(startAddressIntegerSetting.getReservedValuesRefs(), startAddrValue);
					this.isEndAddressReserved = IVTUtils.isValueReserved(startAddressIntegerSetting.getReservedValuesRefs(), (startAddrValue + segment.getSizeProperty().get() - 1));
					this.isStartAddressAligned = IVTUtils.isValueAligned(startAddrValue, IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints(), startAddressIntegerSetting.getAlignToValueRefs());
					this.isOverlappingReservedSegments = IVTUtils.isOverlappingReservedSegments(segment, startAddrValue, startAddressIntegerSetting.getReservedValuesRefs());
					// The range is checked against the integer setting's own limits.
					this.isStartAddressInRange = IVTUtils.isIntegerValueInRange(startAddressIntegerSetting, startAddrValue);
					this.isEndAddressInRange = IVTUtils.isIntegerValueInRange(startAddressIntegerSetting, endAddrValue);	
				}
			}
		}		
	}

	/** Returns true if the start or the end address of the current MemorySegment is reserved */
	public boolean isReserved() {
		// True when either end lands on a reserved value.
		if (this.isStartAddressReserved == false && this.isEndAddressReserved == false) {
			return false;
		}
		return true;
	}
	
	/** Returns true if the start address of the MemorySegment is NOT aligned */
	public boolean isNotAligned() {		
		return !this.isStartAddressAligned;
	}
	
	/**
	 * Returns true if the current MemorySegment from the given pointer overlaps
	 * with a reserved memory space 
	 */
	public boolean isOverlapping() {
		return this.isOverlappingReservedSegments;
	}
	
	/**
	 * Returns true if the current MemorySegment from the given pointer 
	 * has the start or the end address outside the memory space
	 */
	public boolean isNotInRange() {
		if(!this.isStartAddressInRange || !this.isEndAddressInRange) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns false if the current MemorySegment from the given pointer
	 * has all the conditions valid (not reserved, aligned, not overlapping 
	 * with reserved memories and in range)
	 * Inverted condition for better code readability
	 */
	public boolean isNotValid() {
		// Invalid as soon as any single check fails.
		if(!isReserved() && !isNotAligned() && !isOverlapping() && !isNotInRange()) {
			return false;
		}
		
		return true;
	}
}
