package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.utils.IVTUtils;

import java.util.ArrayList;

/**
 * MemoryLayout class contains a list of all pointers and empty segments in the current image
 */
public class MemoryLayout {
    
    /**
     * The image whose pointers are laid out. It has no access modifier, so it is visible to the
     * whole package.
     */
    @NonNull
    IVTImage image;
    
    /**
     * Constructor for a MemoryLayout object
     * 
     * @param   image
     *                  An IVTImage
     */
    public MemoryLayout (@NonNull IVTImage image) {
        this.image = image;
    }

    /**
     * Get the list of memory segments (pointers and empty segments) in the memory layout
     * 
     * @return
     *          return a list of memory segments
     */
    @NonNull
    public ArrayList<@NonNull MemorySegment> getMemorySegments () {
        
        // The result lists pointers in getPointersList order with empty segments between them,
        // then the image segment last. Nothing is sorted here, so each gap is measured against the
        // previous pointer in list order.
        ArrayList<@NonNull MemorySegment> memSegs = new ArrayList<@NonNull MemorySegment>();
        IVTPointer p;
        IVTPointerSetting pointerSetting;
        // Placeholder at address 0 with size 0. If no pointer has a setting, the final empty
        // segment starts at 0.
        MemorySegment prevSeg = new MemorySegment(0, 0, "Empty_memory_segment", true, false, false);
        
        for (IVTPointer pointer: image.getPointersList()) {
            // Pointers with no XML setting are left out of the layout entirely.
            pointerSetting = IVTUtils.getIvtPointerSettingFromXml(pointer);
            
            if (pointerSetting != null) {
                p = pointer;
                // Side effect: every listed pointer is re-attached to this layout's image.
                p.setIVTImage(image);
                // First time, first occurrence of a segment in memSegs
                if (memSegs.isEmpty()) {
                    memSegs.add(p);
                    prevSeg = p;
                } else {
                    // Add empty segment in the memSegs list
                    if (prevSeg.getEndAddress() != p.getStartAddressProperty().get()) {    // Is there an empty segment between prev & current segment
                        // The gap segment takes its lock and reserved flags from the pointer that
                        // follows it.
                        prevSeg = new MemorySegment(prevSeg.getEndAddress(), p.getStartAddressProperty().get() - prevSeg.getEndAddress(), "Empty_memory_segment", true, p.getLockedProperty().get(), p.getReservedProperty().get());
                        memSegs.add(prevSeg);
                        memSegs.add(p);
                        prevSeg = p;
                    } else {    // No empty segment between prev & current segment
                        memSegs.add(p);
                        prevSeg = p;
                    }
                }
            }
        }
        
        MemorySegment ivtImageSeg = image.getIvtImageMemSeg();
        
        // Add empty segment in the memSegs list
        prevSeg = new MemorySegment(prevSeg.getEndAddress(), ivtImageSeg.getStartAddressProperty().get() - prevSeg.getEndAddress(), "Empty_memory_segment", true, ivtImageSeg.getLockedProperty().get(), false);
        memSegs.add(prevSeg);
        memSegs.add(ivtImageSeg);
        
        return memSegs;
    }
}
