package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;

/**
 * Used for checking if a segment has reserved start or end addresses,
 * is overlapping reserved segments, is aligned or is out of the memory range.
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
     * All flags start false. Until updateValidationFields runs, isNotAligned and isNotInRange are
     * true, so isNotValid is true.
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
     * Validates the new addresses and updates the correspondent validation
     * references
     *
     * @param startAddrValue
     * @param endAddrValue
     */
    public void updateValidationFields(long startAddrValue, long endAddrValue) {
        // With no IVT image, or no matching setting, every flag keeps its previous value.
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        if (ivtImage != null) {
            // A segment matching an IVT pointer by name is checked against that pointer's
            // start-address setting. Any other segment is checked against the integer setting
            // found for it.
            IVTPointer ivtPointerInstance = IVTUtils.getPointerByName(ivtImage, segment.getName());
            // for the segments which are defined in IVT
            if (ivtPointerInstance != null) {
                IVTPointerSetting ivtPointerSetting = ivtPointerInstance.getXmlSetting();
                if (ivtPointerSetting != null) {
                    isStartAddressReserved =
                            IVTUtils.isValueReserved(ivtPointerSetting.getStartAddress()
                                    .getReservedValuesRefList(), startAddrValue);
                    // The last byte is computed from the segment size, not from endAddrValue. For
                    // example, start 0x1000 with size 0x100 gives 0x10FF.
                    isEndAddressReserved =
                            IVTUtils.isValueReserved(ivtPointerSetting
                                    .getStartAddress().getReservedValuesRefList(), startAddrValue
                                    + segment.getSizeProperty().get() - 1);
                    // Alignment constraints come from the IVT config here, and from the MCU's IVT
                    // configuration in the other branch.
                    isStartAddressAligned =
                            IVTUtils.isValueAligned(
                                    startAddrValue,
                                    IVTController.getInstance().getIvtConfig().getConstraints(),
                                    ivtPointerSetting.getStartAddress().getAlignToValueRefs());
                    isOverlappingReservedSegments = IVTUtils
                            .isOverlappingReservedSegments(
                                    segment,
                                    startAddrValue,
                                    ivtPointerSetting
                                            .getStartAddress()
                                            .getReservedValuesRefList());
                    // The range checks use the endAddrValue argument, not the size-derived last
                    // byte.
                    isStartAddressInRange =
                            IVTUtils.isPointerAddressInRange(ivtPointerInstance, startAddrValue);
                    isEndAddressInRange = IVTUtils.isPointerAddressInRange(ivtPointerInstance, endAddrValue);
                }
            } else {
                IntegerSetting startAddressIntegerSetting = IVTUtils.getIntegerSettingByMemorySegment(segment);
                if (startAddressIntegerSetting != null) {
                    isStartAddressReserved =
                            IVTUtils.isValueReserved(startAddressIntegerSetting.getReservedValuesRefs(), startAddrValue);
                    isEndAddressReserved =
                            IVTUtils.isValueReserved(startAddressIntegerSetting.getReservedValuesRefs(),
                                    startAddrValue + segment.getSizeProperty().get() - 1);
                    isStartAddressAligned =
                            IVTUtils.isValueAligned(
                                    startAddrValue,
                                    IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints(),
                                    startAddressIntegerSetting.getAlignToValueRefs());
                    isOverlappingReservedSegments =
                            IVTUtils.isOverlappingReservedSegments(segment, startAddrValue,
                                    startAddressIntegerSetting.getReservedValuesRefs());
                    isStartAddressInRange = IVTUtils.isIntegerValueInRange(startAddressIntegerSetting, startAddrValue);
                    isEndAddressInRange = IVTUtils.isIntegerValueInRange(startAddressIntegerSetting, endAddrValue);
                }
            }
        }
    }

    /**
     * Checks if the current segment has start or end address reserved
     *
     * @return true if start or end address is reserved, false otherwise
     */
    public boolean isReserved() {
        return isStartAddressReserved || isEndAddressReserved;
    }

    /**
     * Checks if the current segment has start address aligned
     *
     * @return true if start address is not aligned, false otherwise
     */
    public boolean isNotAligned() {
        return !isStartAddressAligned;
    }

    /**
     * Checks if the current segment is overlapping reserved segments
     *
     * @return true if segment is overlapping reserved segments, false otherwise
     */
    public boolean isOverlapping() {
        return isOverlappingReservedSegments;
    }

    /**
     * Checks if the current segment is in memory range
     *
     * @return true if segment is not in memory range, false otherwise
     */
    public boolean isNotInRange() {
        // Both ends have to be in range; failing either one counts.
        return !isStartAddressInRange || !isEndAddressInRange;
    }

    /**
     * Checks if current segment is invalid
     *
     * @return true if segment has start or end address reserved, is not aligned,
     *         overlapping or not in memory range
     */
    public boolean isNotValid() {
        // True as soon as any one of the four checks fails.
        return isReserved() || isNotAligned() || isOverlapping() || isNotInRange();
    }

}
