package com.ralvelor.swtools.ivt.model.setting;

import com.ralvelor.swtools.common.utils.NonNull;

/**
 * Class that models an image segment.
 */
public class ImageSegment {
    @NonNull
    private String name;
    /* Address where this segment must be written */
    private int address;
    /* The size of the segment */
    private int size;
    /* array of bytes that represents the buffer which must be written to the image */
    private byte[] bufferToWrite;

    /**
     * @param name
     *            of the segment
     * @param address
     *            = offset
     * @param size
     *            of the image setting
     * @param bufferToWrite
     *            of the image setting
     */
    public ImageSegment(@NonNull String name, int address, int size, byte[] bufferToWrite) {
        // The array is stored as given, not copied, so later changes to it show up in this
        // segment.
        this.name = name;
        this.address = address;
        this.size = size;
        this.bufferToWrite = bufferToWrite;

    }

    public int getAddress() {
        return address;
    }

    public int getSize() {
        return size;
    }

    public @NonNull String getName() {
        return name;
    }

    /**
     * This returns the stored array itself, so a caller that writes into it changes the segment.
     */
    public byte[] getBufferToWrite() {
        return bufferToWrite;
    }

}
