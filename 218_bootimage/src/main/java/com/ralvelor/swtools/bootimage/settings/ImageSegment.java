/*
 * Plain holder that names a region of the output image by its start address and size, with an
 * optional byte buffer holding its data.
 */
package com.ralvelor.swtools.bootimage.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.nio.ByteBuffer;

public class ImageSegment {
    private String name;
    private int address;
    private int size;
    @Nullable
    private ByteBuffer bufferToWrite;

    /**
     * Stores the given buffer reference itself, so later writes to that buffer show through
     * getBufferToWrite.
     */
    public ImageSegment(String name, int address, int size, @Nullable ByteBuffer bufferToWrite) {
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

    public String getName() {
        return name;
    }

    // returns null if no data available
    @Nullable
    public ByteBuffer getBufferToWrite() {
        return bufferToWrite;
    }

    public void setBufferToWrite(ByteBuffer bufferToWrite) {
        this.bufferToWrite = bufferToWrite;
    }
}
