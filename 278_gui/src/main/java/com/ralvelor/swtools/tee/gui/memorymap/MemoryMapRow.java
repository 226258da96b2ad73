package com.ralvelor.swtools.tee.gui.memorymap;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;

/**
 * Data model for a row of MemoryMap
 *
 */
public class MemoryMapRow {

    private final BigIntRegion region;
    @Nullable
    private final String addressSpace;
    /**
     * Height is the only field that can change after construction.
     */
    private int height;
    private final int numTextLines;
    /**
     * Scale 0 when the size is below 1; otherwise 1 for 0x1000 bytes, rising to 10 for the largest
     * base area.
     */
    private double logScale;

    /**
     * Set for gap rows, which the factory creates with a negative height and zero text lines.
     */
    private final boolean empty;

    /**
     * Constructor
     * @param region
     * @param addressSpace
     * @param height
     * @param numTextLines
     * @param logScale
     * @param empty
     */
    public MemoryMapRow(BigIntRegion region, @Nullable String addressSpace,
                        int height, int numTextLines, double logScale, boolean empty) {
        this.region = region;
        this.addressSpace = addressSpace;
        this.height = height;
        this.numTextLines = numTextLines;
        this.logScale = logScale;
        this.empty = empty;
    }

    /**
     * @return the region
     */
    public BigIntRegion getRegion() {
        return this.region;
    }


    /**
     * @return the addressSpace
     */
    public @Nullable String getAddressSpace() {
        return this.addressSpace;
    }


    /**
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * @param rowHeight the height to set
     */
    public void setHeight(int rowHeight) {
        height = rowHeight;
    }

    /** Get the number of text lines */
    int getNumLines() {
        return numTextLines;
    }

    /**
     * Get log image scaling coefficient
     * @return the log image scaling coefficient.
     */
    public double getLogScale() {
        return logScale;
    }

    /**
     * 
     * @return true if the row is for empty memory
     */
    public boolean isEmpty() {
        return empty;
    }
}
